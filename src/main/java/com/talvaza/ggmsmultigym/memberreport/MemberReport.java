/*
 * Holds one member row of the member report as strings: ID prefix and suffix, name, mobile, plan,
 * total, due amount and expiry date, with getters and setters. MemberReportAdapter joins the two
 * ID parts, shows the amounts as given and reformats the expiry date.
 */
package com.talvaza.ggmsmultigym.memberreport;

import java.io.Serializable;

public class MemberReport implements Serializable {
    /**
     * The expiry date is either the literal NA or a yyyy-MM-dd date, and the total and due amount
     * are kept as display text, not numbers.
     */
    private String idPrefix,idSuffix,name,mobile,plan,total,dueAmount,expiryDate;



    public String getIdPrefix() {
        return idPrefix;
    }

    public String getTotal() {
        return total;
    }

    public String getDueAmount() {
        return dueAmount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIdSuffix() {
        return idSuffix;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPlan() {
        return plan;
    }

    public void setIdPrefix(String idPrefix) {
        this.idPrefix = idPrefix;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDueAmount(String dueAmount) {
        this.dueAmount = dueAmount;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIdSuffix(String idSuffix) {
        this.idSuffix = idSuffix;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setRemark(String remark) {
    }
}
