/*
 * Holds one plan's details as plain strings for MyPlanAdapter to display and to use for chat, QR
 * and review actions. Amounts, dates and flags are stored without parsing, and fields never set
 * stay null. Two setters write into fields that other setters also fill, and setId stores nothing,
 * so the value a getter returns depends on which setter ran last.
 */
package com.talvaza.ggmsmultigym.plan;

import java.io.Serializable;

public class PlanItem implements Serializable {

    /**
     * Money values stay as raw strings; MyPlanAdapter concatenates them, so a null shows as the
     * text "null", for example in "amount/null".
     */
    private String planName,startDate,endDate,planAmount,discountAmount,finalAmount,taxAmount,paidAmount,dueAmount,planDuration,taxType;
    /**
     * chatFlag is compared with "1", and rating is later parsed and rounded by the adapter.
     */
    private String taxTotal,chatFlag,trainerId,chatHeader,rating,review,trainerPlanId;


    /**
     * setEnrollmentFee also writes this field, so whichever of the two runs last decides
     * getTaxTotal.
     */
    public void setTaxTotal(String taxTotal) {
        this.taxTotal = taxTotal;
    }

    /**
     * setInvoiceNo also writes this field, so the last call decides what the adapter shows in
     * parentheses after the plan name.
     */
    public void setPlanDuration(String planDuration) {
        this.planDuration = planDuration;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPlanAmount(String planAmount) {
        this.planAmount = planAmount;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTrainerId(String trainerId) {
        this.trainerId = trainerId;
    }

    public void setTrainerPlanId(String trainerPlanId) {
        this.trainerPlanId = trainerPlanId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReview(String review) {
        this.review = review;
    }

    /**
     * Only "1", ignoring case, makes the adapter show the chat, QR and rate icons.
     */
    public String getChatFlag() {
        return chatFlag;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    /**
     * Only "1", ignoring case, switches the tax label to "Tax Inc./Enrollment".
     */
    public String getTaxType() {
        return taxType;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTaxTotal() {
        return taxTotal;
    }

    public String getPlanDuration() {
        return planDuration;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public String getTrainerId() {
        return trainerId;
    }

    public String getChatHeader() {
        return chatHeader;
    }

    public String getTrainerPlanId() {
        return trainerPlanId;
    }

    /**
     * May be null, "null" or empty; the adapter then leaves the rating bar untouched.
     */
    public String getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }

    public void setChatFlag(String chatFlag) {
        this.chatFlag = chatFlag;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    // accepts a value but does not store it
    public void setId(String ignored) {
    }
    /**
     * Shares storage with taxTotal, so an enrollment fee appears after the slash in the adapter's
     * tax field.
     */
    public void setEnrollmentFee(String enrollmentFee) { this.taxTotal = enrollmentFee; }
    /**
     * Shares storage with planDuration, so the invoice number replaces the duration in the plan
     * name's parentheses.
     */
    public void setInvoiceNo(String invoiceNo) { this.planDuration = invoiceNo; }
}
