package com.talvaza.ggmsmultigym.enquiry.ui;

import java.io.Serializable;

/**
 * Member profile held as text fields. It is Serializable so it can be passed between screens in an
 * Intent or a Bundle. No field is checked or converted, so any value set, including null, is
 * returned exactly as it was given.
 */
public class MemberDetail implements Serializable {
    /**
     * Measurements such as weight and height are plain strings as well, so any unit or format is
     * up to the caller.
     */
    private String name,email,memberId,phone,address,city,state,gender,dob;
    private String weight,height,goal,plan,pincode;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPincode(String pincode) {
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

    public void setHeight(String height) {
        this.height = height;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public void setState(String state) {
        this.state = state;
    }
}
