/*
 * Holds one collection-report row as plain strings for the date, invoice number, name, paid amount
 * and payment mode, with getters and setters. CollectionReportAdapter reads them to fill each row.
 */
package com.talvaza.ggmsmultigym.collectionreport;

import java.io.Serializable;

public class CollectionReport2 implements Serializable {
    private String cdate;
    private String invno;
    private String name;
    /**
     * The paid amount and the payment mode are kept as display text; the adapter shows the mode in
     * brackets after the amount when the mode is not empty.
     */
    private String paidAmt;
    private String paymentMode;

    public String getCdate() {
        return cdate;
    }

    public String getInvno() {
        return invno;
    }

    public String getName() {
        return name;
    }

    public String getPaidAmt() {
        return paidAmt;
    }

    public String getPaymentMode() {
        return paymentMode;
    }


    public void setCdate(String cdate){
        this.cdate = cdate;
    }

    public void setInvno(String invno){
        this.invno = invno;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setPaidAmt(String paidAmt){
        this.paidAmt = paidAmt;
    }

    public void setPaymentMode(String paymentMode){
        this.paymentMode = paymentMode;
    }

    public void setNote(String note) { }
    public void setRemark(String remark) { }
    public void setStatus(String status) { }

}
