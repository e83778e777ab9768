/*
 * Serializable holder for one receipt's fields, all kept as strings, set through setters and read
 * by ReceiptAdapter to fill and filter its rows.
 */
package com.talvaza.ggmsmultigym.receiptmgt;

import java.io.Serializable;

/**
 * All fields start null. ReceiptAdapter needs cancelled, customerName and invoiceNo to be set,
 * while a null reference only makes the row show the invoice number alone.
 */
public class ReceiptModel implements Serializable {
    private String date, invoiceNo, customerName, reference;
    private String paymentMode, paidAmount;
    /**
     * The text "1" marks the receipt as cancelled; ReceiptAdapter also passes this value to the
     * listener when delete is tapped.
     */
    private String cancelled;
    private String receiptId;

    public String getDate() {
        return date;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getReference() {
        return reference;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getCancelled() {
        return cancelled;
    }

     public void setDate(String date) {
        this.date = date;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public void setRemark(String remark) {
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }
}
