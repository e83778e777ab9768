/*
 * The callback a plan list invokes with the PlanItem whose book button was tapped.
 */
package com.talvaza.ggmsmultigym.plans;

public interface OnPlanClickListener {
    void onPlanSelected(PlanItem plan);
}
