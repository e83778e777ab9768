/*
 * Holds one bookable class plan as display strings, filled through setters and read by
 * ClassBookingAdapter. Amount and usedLimit are numeric text that the adapter compares. Avail and
 * availFitness are alternative availability texts, and one is shown depending on the build. Only
 * status "available" lets the request button fire.
 */
package com.talvaza.ggmsmultigym.ui.adapter.classbooking;

import java.io.Serializable;

public class ClassBooking implements Serializable {

    /**
     * Holds one yyyy-MM-dd date, two such dates joined by "~", or free text that is shown as is.
     */
    private String dateRange;
    private String classId;
    /**
     * Holds one HH:mm time, two times joined by "~", or free text that is shown as is.
     */
    private String time;
    private String planName;
    private String amount;
    private String trainer;
    private String avail;
    private String availFitness;
    private String usedLimit;
    /**
     * Compared against "available" without regard to case; any other value appears upper-cased on
     * the request button.
     */
    private String status;
    private String category;

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    public String getDateRange() {
        return dateRange;
    }

    public String getClassId() {
        return classId;
    }

    public String getAvail() {
        return avail;
    }

    public String getAvailFitness() {
        return availFitness;
    }

    public String getTime() {
        return time;
    }

    public String getPlanName() {
        return planName;
    }

    public String getTrainer() {
        return trainer;
    }

    public String getUsedLimit() {
        return usedLimit;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setAvail(String avail) {
        this.avail = avail;
    }

    public void setAvailFitness(String availFitness) {
        this.availFitness = availFitness;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setTrainer(String trainer) {
        this.trainer = trainer;
    }

    public void setUsedLimit(String usedLimit) {
        this.usedLimit = usedLimit;
    }

}
