/*
 * Serializable holder for one plan's fields, all kept as strings and filled through setters.
 * PlanAdapter reads the getters to fill a row and passes the whole object to AddPlan as an Intent
 * extra, which relies on Serializable.
 */
package com.talvaza.ggmsmultigym.plan.model;

import java.io.Serializable;

/**
 * Every field is a String with no default, so any field that is never set reads back as null.
 * PlanAdapter's filter needs name to be set, and its pass check needs passes to be set when the
 * package name contains "olympia".
 */
public class PlanModel implements Serializable {
    private String id, name, type, amount, duration, validity, description,passes;
    private String assignedGym,gymId,discount,createdBy,gymCode,createdAt,updatedAt;

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public void setPasses(String passes) {
        this.passes = passes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAssignedGym(String assignedGym) {
        this.assignedGym = assignedGym;
    }

    /**
     * gymId is handed to OrganizationLoader when the assign dialog for this plan opens.
     */
    public void setGymId(String gymId) {
        this.gymId = gymId;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setGymCode(String gymCode) {
        this.gymCode = gymCode;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * id is posted as "id" when gyms are assigned and is passed to the listener when the plan's
     * delete button is tapped.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    public String getGymCode() {
        return gymCode;
    }

    public String getDiscount() {
        return discount;
    }

    public String getGymId() {
        return gymId;
    }

    public String getAssignedGym() {
        return assignedGym;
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

    public String getName() {
        return name;
    }

    public String getValidity() {
        return validity;
    }

    public String getPasses() {
        return passes;
    }

    public String getType() {
        return type;
    }


}
