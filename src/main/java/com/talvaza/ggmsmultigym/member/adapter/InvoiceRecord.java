/*
 * Holds one invoice row's display values as strings: bill date, invoice number, amount and the
 * print button label, which InvoiceAdapter shows. It is Serializable. setId and setType accept a
 * value but discard it, so only the four getters return data.
 */
package com.talvaza.ggmsmultigym.member.adapter;

import java.io.Serializable;

public class InvoiceRecord implements Serializable {

    private String billDate;
    private String invoiceNo;
    private String amount;
    private String printLabel;

    public String getAmount() {
        return amount;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getPrintLabel() {
        return printLabel;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setPrintLabel(String printLabel) {
        this.printLabel = printLabel;
    }

    // The value is not stored
    public void setId(String invoiceId) {}

    // The value is not stored
    public void setType(String memberId) {}
}
