/*
 * Serializable record of one exercise assignment: its date, name, note and category name, plus
 * assignment, plan, reference and exercise ids. It has only getters and setters with no checks, so
 * each field stays null until it is set. ExerciseAssignAdapter shows the date, name and category
 * and hands the whole object to its listener on edit or delete.
 */
package com.talvaza.ggmsmultigym.exercise.adapter;

import java.io.Serializable;

public class ExerciseAssign implements Serializable {
    /**
     * Eight independent string fields; none is derived from another.
     */
    private String date,  name, note,categoryName,assignId,planId,referenceId,exerciseId;

    public String getAssignId() {
        return assignId;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDate() {
        return date;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getPlanId() {
        return planId;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
