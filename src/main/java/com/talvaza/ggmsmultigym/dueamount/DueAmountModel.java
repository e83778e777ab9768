/*
 * Holds one member's due-amount row as strings. DueAmountAdapter reads it through getters that
 * match the field names, while several setters use different names: setMemberAddress, setAmount,
 * setDueAmount, setExpiryDate, setCellPhone, setMemberName and setPaidAmount fill address, total,
 * due, expiry, contact, name and paid.
 */
package com.talvaza.ggmsmultigym.dueamount;

import java.io.Serializable;

public class DueAmountModel implements Serializable {
    private String name,address,contact,startDate,expiry,total,paid,tax,due,image;

    public String getAddress() {
        return address;
    }

    public String getTotal() {
        return total;
    }

    public String getDue() {
        return due;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getImage() {
        return image;
    }

    public String getContact() {
        return contact;
    }

    public String getName() {
        return name;
    }

    public String getPaid() {
        return paid;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTax() {
        return tax;
    }

    public void setMemberAddress(String address) {
        this.address = address;
    }

    /**
     * Stores the total amount shown in the card's total view.
     */
    public void setAmount(String total) {
        this.total = total;
    }

    /**
     * Stores the due value that getDue returns and that the reminder dialog uses to pre-fill its
     * amount.
     */
    public void setDueAmount(String due) {
        this.due = due;
    }

    public void setExpiryDate(String expiry) {
        this.expiry = expiry;
    }

    /**
     * Accepts a value and discards it, so no id is stored.
     */
    public void setId(String id) {

    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Stores the number returned by getContact.
     */
    public void setCellPhone(String contact) {
        this.contact = contact;
    }

    public void setMemberName(String name) {
        this.name = name;
    }

    /**
     * Stores the paid amount returned by getPaid.
     */
    public void setPaidAmount(String paid) {
        this.paid = paid;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }
}
