/*
 * Holds one tax report row as plain strings (date, code, rate, amount, remarks, name) plus a
 * nested list of child items. TaxReportAdapter reads the row fields for display and turns each
 * child into a name-only copy for its horizontal name list. No value is checked or converted here,
 * so formats are whatever the source supplies.
 */
package com.talvaza.ggmsmultigym.taxreport.adapter;

import java.io.Serializable;
import java.util.List;

public class TaxItem implements Serializable {

    /**
     * TaxReportAdapter parses this as yyyy-MM-dd.
     */
    private String date;
    private String code;
    private String remarks;
    private String amount;
    private String name;
    private String rate;
    /**
     * Must be non-null for any item bound by TaxReportAdapter, which loops over it directly; of
     * each child only the name is used there.
     */
    private List<TaxItem> children;

    /**
     * Leaves every field null.
     */
    public TaxItem() {
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public String getRate() {
        return rate;
    }

    public List<TaxItem> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setChildren(List<TaxItem> children) {
        this.children = children;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Name-only form used when TaxReportAdapter copies child names; all other fields, including
     * children, stay null.
     */
    public TaxItem(String name) {
        this.name = name;
    }
}
