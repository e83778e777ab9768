/*
 * Holds one invoice row as strings, exactly as set, for display and for the extras that
 * PrintHistoryAdapter passes on. Several setters are named differently from the property they
 * fill, so the getter that reads a value back does not always share the setter's name.
 */
package com.talvaza.ggmsmultigym.printhistory;

import java.io.Serializable;

/**
 * Every field is a String, so the whole item is serializable and can be placed in an Intent or
 * Bundle.
 */
public class PrintHistoryItem implements Serializable {
    /**
     * All fields stay null until set. The adapter calls equalsIgnoreCase on dueAmount and
     * taxInclude, so those two must be set before the item is bound.
     */
    private String billDate ;
    private String invoiceNo ;
    private String planAmount ;
    private String discount ;
    private String dueAmount ;
    private String taxInclude ;
    private String tax ;
    private String taxRate ;
    private String total ;
    private String paidAmount ;
    private String invoiceId ;
    private String enrollmentFee;
    private String orgId;
    private String planType;

    /**
     * Fills tax, which is read back through getTax and shown next to the tax rate.
     */
    public void setTaxAmount(String tax) {
        this.tax = tax;
    }

    public void setTaxInclude(String taxInclude) {
        this.taxInclude = taxInclude;
    }

    /**
     * Fills total, which is read back by getTotal and shown as the invoice total.
     */
    public void setFinalAmount(String total) {
        this.total = total;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getEnrollmentFee() {
        return enrollmentFee;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPlanType() {
        return planType;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public String getTax() {
        return tax;
    }

    public String getTaxInclude() {
        return taxInclude;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Fills billDate, which is read by getBillDate, shown on the card and passed to AddPayment
     * when editing.
     */
    public void setEntryDate(String billDate) {
        this.billDate = billDate;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * Fills discount, which is read back by getDiscount.
     */
    public void setDiscountAmount(String discount) {
        this.discount = discount;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * Fills invoiceId, which is read by getInvoiceId and used for payment lookups and AddPayment
     * extras.
     */
    public void setId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setEnrollmentFee(String enrollmentFee) {
        this.enrollmentFee = enrollmentFee;
    }

    /**
     * Fills orgId, which is read back by getOrgId and sent as org_id when the invoice is fetched
     * for printing.
     */
    public void setGymId(String orgId) {
        this.orgId = orgId;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setPlanAmount(String planAmount) {
        this.planAmount = planAmount;
    }

    // The member code, shown on the receipts of the invoice's payments.
    private String memberId;

    public void setMemberId(String memberId) { this.memberId = memberId; }

    public String getMemberId() { return memberId; }
}
