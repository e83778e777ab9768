/*
 * Holds one diet assignment as strings: dates, a diet name, a category name and an id. It is
 * Serializable so it can travel in an Intent. The setters' names do not match the fields they
 * fill: setGymId writes assignId and setAssignId writes memberName.
 */
package com.talvaza.ggmsmultigym.diet;

import java.io.Serializable;

public class DietAssign implements Serializable {
    private String assignId,assignDate,dietName,categoryName, memberName,endDate;


    // Getters and Setters
    public String getAssignId() {
        return assignId;
    }
    /**
     * Returns the value passed to setAssignId.
     */
    public String getMemberName() {
        return memberName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public String getEndDate() {
        return endDate;
    }
    public String getDietName() {
        return dietName;
    }


    /**
     * This is the only setter that fills assignId, so getAssignId returns the value passed here.
     */
    public void setGymId(String assignId) {
        this.assignId = assignId;
    }
    /**
     * The assignment id is kept in the memberName slot, which AssignDiet reads for edit and delete.
     */
    public void setAssignId(String memberActiveStatus) {
        this.memberName = memberActiveStatus;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public void setDietName(String dietName) {
        this.dietName = dietName;
    }


}
