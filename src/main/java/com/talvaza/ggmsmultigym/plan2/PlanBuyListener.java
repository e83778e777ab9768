/*
 * Receives a plan's id, name, category, duration and amount when its buy button is tapped.
 */
package com.talvaza.ggmsmultigym.plan2;

public interface PlanBuyListener {
    void onBuyPlan(String plan_id,String plan_name,String plan_cat,String plan_duration,String plan_amt);
}
