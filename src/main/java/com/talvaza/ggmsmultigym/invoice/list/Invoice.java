/*
 * Holds one invoice row as plain text fields that are filled through setters and read back through
 * getters; nothing here parses or checks a value. InvoiceAdapter reads these getters to build each
 * list row and to match search text. Serializable lets an instance be carried whole through Java
 * serialization.
 */
package com.talvaza.ggmsmultigym.invoice.list;

import java.io.Serializable;

public class Invoice implements Serializable {

    private String invoiceNo;
    private String invoiceId;
    private String date;
    private String memberName;
    /**
     * Kept as text and shown as given. The adapter appends the payment mode in parentheses, so
     * neither side formats it as a number.
     */
    private String paidAmount;
    private String paymentMode;
    private String reference;
    /**
     * Only the exact value "1" makes the adapter dim the row and show the deleted marker. The
     * adapter calls equals on this value, so it must be set before the row is bound.
     */
    private String deletedFlag;

    public Invoice() {
    }

    public String getDate() {
        return date;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getMemberName() {
        return memberName;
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

    public String getDeletedFlag() {
        return deletedFlag;
    }

    // The value is not stored
    public void setUnused(String unused) {
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setDeletedFlag(String deletedFlag) {
        this.deletedFlag = deletedFlag;
    }
}
