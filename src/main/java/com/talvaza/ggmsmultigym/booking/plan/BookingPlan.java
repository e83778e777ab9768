/*
 * Holds one member's booked plan as plain text fields, filled through setters and read back by
 * BookingPlanAdapter to fill one list row. Being Serializable, an instance can travel inside an
 * Intent or Bundle.
 */
package com.talvaza.ggmsmultigym.booking.plan;

import java.io.Serializable;

public class BookingPlan implements Serializable {


    private String memberName;
    private String planName;
    private String startDate;
    /**
     * Amounts and dates are kept as already-formatted strings. Nothing here parses, validates or
     * computes with them, and the adapter shows them exactly as stored.
     */
    private String planAmount;
    private String commAmount;
    private String endDate;


    public String getCommAmount() {
        return commAmount;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public String getStartDate() {
        return startDate;
    }


    public void setCommAmount(String commAmount) {
        this.commAmount = commAmount;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanAmount(String planAmount) {
        this.planAmount = planAmount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUnused(String s) {
    }
}
