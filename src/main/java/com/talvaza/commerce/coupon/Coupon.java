/*
 * Serializable holder for one coupon as read from the server, with every value kept as a string
 * and no parsing or checks. Each stored field has a plain getter and setter, and a few extra
 * setters accept a value only so callers can pass every server column.
 */
package com.talvaza.commerce.coupon;

import java.io.Serializable;

public class Coupon implements Serializable {

    /**
     * All values stay exactly as the server sent them; callers parse value and expiryDate
     * themselves and compare forceClose against "1".
     */
    private String couponId, name, code, description,type,value, expiryDate,forceClose;
    /**
     * upTo is compared with the order amount, uptoLimit caps the computed discount, and already
     * set to "1" makes the list show the coupon as expired.
     */
    private String upTo, uptoLimit, already;

    public String getAlready() {
        return already;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getForceClose() {
        return forceClose;
    }

    public String getName() {
        return name;
    }

    public String getUptoLimit() {
        return uptoLimit;
    }

    public String getType() {
        return type;
    }

    public String getUpTo() {
        return upTo;
    }

    public String getValue() {
        return value;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setAlready(String already) {
        this.already = already;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setForceClose(String forceClose) {
        this.forceClose = forceClose;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUptoLimit(String uptoLimit) {
        this.uptoLimit = uptoLimit;
    }

    public void setStartDate(String startDate) {
        // value is not kept
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpTo(String upTo) {
        this.upTo = upTo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setApplied(String applied) {
        // value is not kept
    }

    public void setMaxUser(String maxUser) {
        // value is not kept
    }
}
