/*
 * Mutable holder of one transaction's date, type, invoice number, invoice amount, tax and total,
 * all Strings filled through setters, so amounts are shown exactly as received.
 */
package com.talvaza.ggmsmultigym.transactiondetail;

/**
 * One transaction of a member.
 */
public class TransactionDetail {
    private String date, type, invoiceNo, invoiceAmount, tax, total;

    public String getDate() { return date; }
    public String getType() { return type; }
    public String getInvoiceNo() { return invoiceNo; }
    public String getInvoiceAmount() { return invoiceAmount; }
    public String getTax() { return tax; }
    public String getTotal() { return total; }
    public void setDate(String date) { this.date = date; }
    public void setType(String type) { this.type = type; }
    public void setInvoiceNo(String invoiceNo) { this.invoiceNo = invoiceNo; }
    public void setInvoiceAmount(String invoiceAmount) { this.invoiceAmount = invoiceAmount; }
    public void setTax(String tax) { this.tax = tax; }
    public void setTotal(String total) { this.total = total; }
}
