/*
 * Serializable holder for one plan's fields, all kept as strings, which PlanAdapter reads for
 * display, filtering and the buy callback.
 */
package com.talvaza.ggmsmultigym.plan2;

import java.io.Serializable;

public class PlanItem implements Serializable {
    private String planId;
    private String planName;
    private String category;
    private String amount;
    private String duration;
    private String description;

    public String getPlanId() {
        return planId;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getPlanName() {
        return planName;
    }

    public String getCategory() {
        return category;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The note passed in is discarded, because no field stores it.
     */
    public void setNote(String note) {
    }
}
