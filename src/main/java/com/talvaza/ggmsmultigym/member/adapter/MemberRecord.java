package com.talvaza.ggmsmultigym.member.adapter;

import java.io.Serializable;

/**
 * Plain serializable holder for one member row; every field is a String, so numbers and dates are
 * kept exactly as given and any parsing or arithmetic is left to callers.
 */
public class MemberRecord implements Serializable{

    /**
     * Leaves every field null; a getter returns null until its setter has run.
     */
    public MemberRecord() {
    }
    public String getGender() {
        return gender;
    }

    public void setMemberName(String x) {
        this.memberName = x;
    }


    public String getMemberName() {
        return memberName;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String x) {
        this.height = x;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String x) {
        this.startDate = x;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String x) {
        this.discount = x;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String x) {
        this.plan = x;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String x) {
        this.status = x;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String x) {
        this.extra = x;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String x) {
        this.idNo = x;
    }

    /**
     * Amount is one of the few setters placed away from its getter; it writes the same field that
     * getAmount reads.
     */
    public void setAmount(String x) {
        this.amount = x;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String x) {
        this.refCode = x;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String x) {
        this.addr = x;
    }

    public String getAadhar() {
        return aadhar;
    }

    public void setAadhar(String x) {
        this.aadhar = x;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String x) {
        this.occupation = x;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String x) {
        this.fee = x;
    }

    public String getAmount() {
        return amount;
    }

    public String getJoinDate() {

        return joinDate;
    }
    public void setJoinDate(String x) {

        this.joinDate = x;
    }
    public String getSubsId() {

        return subsId;
    }
    public void setSubsId(String x) {

        this.subsId = x;
    }
    /**
     * Start and end times are stored as given text, with no check that the end comes after the
     * start.
     */
    public void setStartTime(String x) {

        this.startTime = x;
    }
    public String getPaid() {

        return paid;
    }
    public void setPaid(String x) {

        this.paid = x;
    }
    public String getDue() {

        return due;
    }
    public void setDue(String x) {

        this.due = x;
    }
    public String getBalance() {

        return balance;
    }
    public void setBalance(String x) {

        this.balance = x;
    }
    public void setEndTime(String x) {

        this.endTime = x;
    }
    public String getStartTime() {

        return startTime;
    }
    public void setPhoto(String x) {

        this.photo = x;
    }
    public String getEndTime() {

        return endTime;
    }
    public void setAge(String x) {

        this.age = x;
    }
    public String getPhoto() {

        return photo;
    }
    /**
     * Stored under the field named pref, which getPref returns unchanged.
     */
    public void setPref(String x) {

        this.pref= x;
    }
    public String getAge() {

        return age;
    }
    /**
     * Id, code, gymId and subsId are separate fields; setting one never changes another.
     */
    public void setId(String x) {

        this.id = x;
    }
    public String getPref() {

        return pref;
    }
    public String getMode() {

        return mode;
    }
    public void setMode(String x) {

        this.mode = x;
    }
    public String getRenewDate() {

        return renewDate;
    }
    public void setRenewDate(String x) {

        this.renewDate = x;
    }
    public String getEndDate() {

        return endDate;
    }
    public String getId() {

        return id;
    }
    public void setEndDate(String x) {

        this.endDate = x;
    }
    public String getRemarks() {

        return remarks;
    }
    public void setRemarks(String x) {

        this.remarks = x;
    }
    public String getNotes() {

        return notes;
    }
    public void setNotes(String x) {

        this.notes = x;
    }
    /**
     * The field named pkg is set here and read back by getPkg.
     */
    public void setPkg(String x) {
        this.pkg = x;
    }

    // The value is not stored.
    public void setUserName(String x) {
    }

    /**
     * Since setUserName drops its argument, this returns null unless the field is set some other
     * way inside this class.
     */
    public String getUserName() {
        return userName;
    }

    public void setPhone(String x) {
        this.phone = x;
    }

    /**
     * Contact and phone are distinct fields; writing one leaves the other as it was.
     */
    public void setContact(String x) {
        this.contact = x;
    }


    public String getContact() {
        return contact;
    }

    public String getNextDue() {

        return nextDue;
    }
    public void setTrainer(String x) {
        this.trainer = x;
    }

    public String getPkg() {

        return pkg;
    }
    public void setNextDue(String x) {
        this.nextDue = x;
    }

    public String getPhone() {

        return phone;
    }
    /**
     * Address and addr are separate fields with separate accessors, so a value written to one is
     * not visible through the other.
     */
    public void setAddress(String x) {
        this.address = x;
    }

    public void setDob(String x) {
        this.dob = x;
    }

    public String getTrainer() {

        return trainer;
    }


    public void setGymId(String x) {
        this.gymId = x;
    }

    /**
     * Gender and sex are also separate fields; callers must read the same one they wrote.
     */
    public void setGender(String x) {
        this.gender = x;
    }

    public void setCreatedBy(String x) {

        this.createdBy = x;
    }

    public String getCreatedBy() {

        return createdBy;
    }

    public String getAddress() {
        return address;
    }



    public String getDob() {
        return dob;
    }
    public void setSex(String x) {
        this.sex = x;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String x) {
        this.city = x;
    }

    public String getCode() {

        return code;
    }
    public void setCode(String x) {
        this.code = x;
    }
    private String memberName;
    private String phone;
    private String address;
    private String city;
    private String dob;
    private String gender;
    private String height;
    private String startDate;
    private String endDate;
    private String status;
    private String plan;
    private String amount;
    private String trainer;
    private String pkg;


    /**
     * Money values such as fee, discount, paid, due and balance are kept as text, so no sum or
     * rounding is enforced between them.
     */
    private String fee  ;
    private String discount ;
    private String paid ;
    private String due ;
    private String balance;

    private String mode;
    private String remarks;
    private String notes;
    private String nextDue;
    private String renewDate;
    private String id;
    private String code;
    private String joinDate;

    /**
     * The gymId getter sits among the fields, yet it reads the same field that setGymId writes.
     */
    public String getGymId() {
        return gymId;
    }

    private String gymId;
    private String subsId;
    private String userName;
    private String createdBy;
    private String photo;
    private String contact;
    private String age;
    private String sex;
    private String startTime;
    private String pref;
    private String endTime;
    private String idNo;
    private String addr;
    private String aadhar;
    private String occupation;

    private String refCode;
    private String extra;


}
