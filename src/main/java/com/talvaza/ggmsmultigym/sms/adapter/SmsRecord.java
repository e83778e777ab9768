/*
 * Serializable bean for one sent message row, holding date, mobile, message, count, type and
 * branch name as strings that SmsAdapter reads when binding.
 */
package com.talvaza.ggmsmultigym.sms.adapter;

import java.io.Serializable;

public class SmsRecord implements Serializable {

    private String date;
    private String mobile;
    private String message;
    /**
     * Kept as text. SmsAdapter treats an empty string as no count and shows any other value in
     * parentheses.
     */
    private String count;
    private String type;
    /**
     * May be null, empty or the word "null"; SmsAdapter hides the branch line in all three cases.
     */
    private String branchName;
    public String getBranchName() { return branchName; }
    public String getDate() {
        return date;
    }
    public String getMessage() {
        return message;
    }
    public String getMobile() {
        return mobile;
    }
    public String getCount() {
        return count;
    }
    public String getType() {
        return type;
    }
    public void setBranchName(String branchName) { this.branchName = branchName; }
    public void setDate(String date) {
        this.date = date;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setCount(String count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }

    // The value is not stored.
    public void setId(String s) {}
}
