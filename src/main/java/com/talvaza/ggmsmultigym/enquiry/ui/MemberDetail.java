/*
 * Holds a member's details as strings, but most setter names do not match the field they write.
 * For example, setEnquiryNo fills name, setNumber fills city and setPackage fills weight. The
 * three getters at the end read those same fields under other names, so getEnquiryId returns the
 * same value as getName, getCellNo the same as getCity and getPlanId the same as getWeight.
 */
package com.talvaza.ggmsmultigym.enquiry.ui;

import java.io.Serializable;

public class MemberDetail implements Serializable {
    private String name,email,memberId,phone,address,city,state,gender,dob;
    private String weight,height,goal,plan,pincode;

    /**
     * Writes gender, which getGender returns.
     */
    public void setEntry(String gender) {
        this.gender = gender;
    }

    /**
     * Writes dob, which getDob returns.
     */
    public void setInqType(String dob) {
        this.dob = dob;
    }

    /**
     * Writes pincode, which getPincode returns.
     */
    public void setFollowUp(String pincode) {
        this.pincode = pincode;
    }

    public String getAddress() {
        return address;
    }

    public String getHeight() {
        return height;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getWeight() {
        return weight;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPlan() {
        return plan;
    }

    public String getPhone() {
        return phone;
    }

    public String getGoal() {
        return goal;
    }

    public String getState() {
        return state;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getPincode() {
        return pincode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Writes height, which getHeight returns.
     */
    public void setLastInqThread(String height) {
        this.height = height;
    }

    public void setNumber(String city) {
        this.city = city;
    }

    /**
     * Writes email, not name; the name field is filled by setEnquiryNo.
     */
    public void setName(String email) {
        this.email = email;
    }

    public void setEnquiryNo(String name) {
        this.name = name;
    }

    public void setPackage(String weight) {
        this.weight = weight;
    }

    /**
     * Writes memberId, which getMemberId returns.
     */
    public void setId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Writes plan, which getPlan returns.
     */
    public void setGymId(String plan) {
        this.plan = plan;
    }

    /**
     * Writes phone, which getPhone returns.
     */
    public void setUserId(String phone) {
        this.phone = phone;
    }

    /**
     * Writes goal, which getGoal returns.
     */
    public void setCustType(String goal) {
        this.goal = goal;
    }

    /**
     * Writes state, which getState returns.
     */
    public void setDate(String state) {
        this.state = state;
    }

    public String getEnquiryId() { return name; }
    public String getCellNo() { return city; }
    public String getPlanId() { return weight; }
}
