/*
 * Serializable holder of one payment row's id, invoice number, date, amount and mode, all stored
 * as text. PaymentHistoryAdapter shows the date, amount and mode, and sends paymentId and
 * invoiceNo with delete requests.
 */
package com.talvaza.ggmsmultigym.ui.payment;

import java.io.Serializable;

public class PaymentItem implements Serializable  {
    /**
     * paymentId is never displayed; it only identifies the payment in delete requests.
     */
    private String paymentId;
    private String invoiceNo;
    private String paymentDate;
    private String amountPaid;
    private String paymentMode;

    public String getAmountPaid() {
        return amountPaid;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }
    // Setters

    public void setAmountPaid(String amountPaid) {
        this.amountPaid = amountPaid;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public PaymentItem() {
    }
    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

}
