/*
 * Holds one member's details as plain String fields, with no parsing, validation or derived
 * values, and implements Serializable so the whole record can be serialized. Many fields can be
 * reached under several accessor names: getName, getMemberName and setMemberName all touch
 * memberName, and getMobile, getCellPhone, setCellPhone, getContact and setContact all touch
 * contact. Look-alike names often map to different fields: gender and sex, address and addr, phone
 * and contact, and id, memId and memberId are each stored separately, and setting one never
 * changes the other.
 */
package com.talvaza.ggmsmultigym.member.adapter;

import java.io.Serializable;

/**
 * Every field starts as null and keeps that value until a setter that writes it is called; the
 * no-argument constructor sets nothing.
 */
public class MemberRecord implements Serializable{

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

    /**
     * startDate and startTime are separate fields, as are endDate and endTime; endDate is also
     * read and written as getExpiryDate and setExpiryDate.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String x) {
        this.startDate = x;
    }

    /**
     * Also returned by getDiscountAmount; discountType and discountPercent are stored apart and
     * never feed into this value.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String x) {
        this.discount = x;
    }

    /**
     * getPlanName and setPlanName read and write this same field, while planId and planType are
     * separate.
     */
    public String getPlan() {
        return plan;
    }

    public void setPlan(String x) {
        this.plan = x;
    }

    /**
     * Unrelated to blockStatus, which has its own field and accessors further down.
     */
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

    /**
     * idNo is its own field, distinct from id, memId, memberId and the doc1 to doc3 values that
     * getId1 to getId3 return.
     */
    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String x) {
        this.idNo = x;
    }

    /**
     * getFinalAmount and getTotalAmount both return what is stored here; the class never computes
     * it from fee, discount or tax.
     */
    public void setAmount(String x) {
        this.amount = x;
    }

    /**
     * Also returned by getReferredBy.
     */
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

    /**
     * Also returned by getUid.
     */
    public String getAadhar() {
        return aadhar;
    }

    public void setAadhar(String x) {
        this.aadhar = x;
    }

    /**
     * Also returned by getDesignation.
     */
    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String x) {
        this.occupation = x;
    }

    /**
     * Also returned by getPlanAmount.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String x) {
        this.fee = x;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Also returned by getAdmissionDate.
     */
    public String getJoinDate() {

        return joinDate;
    }
    public void setJoinDate(String x) {

        this.joinDate = x;
    }
    /**
     * subsId is separate from gymId, which getGymId and getOrgId return.
     */
    public String getSubsId() {

        return subsId;
    }
    public void setSubsId(String x) {

        this.subsId = x;
    }
    public void setStartTime(String x) {

        this.startTime = x;
    }
    /**
     * paid, due and balance are independent stored text. Setting paid to "600" on a record whose
     * fee is "1000" leaves due and balance as they were, which is null if they were never set.
     * getPaidAmount and setPaidAmount also use paid.
     */
    public String getPaid() {

        return paid;
    }
    public void setPaid(String x) {

        this.paid = x;
    }
    /**
     * Also returned by getDueAmount, and written by setDueAmount as well as setDue.
     */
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
    /**
     * getImage and getProfileImage return this field too, and setImage writes it.
     */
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
     * getGymPrefix and setGymPrefix use the same field.
     */
    public void setPref(String x) {

        this.pref= x;
    }
    public String getAge() {

        return age;
    }
    /**
     * id has no other names; getMid, getMemberNo and getMemberCode read memId instead.
     */
    public void setId(String x) {

        this.id = x;
    }
    public String getPref() {

        return pref;
    }
    /**
     * Also returned by getPaymentMethod; onlinePaymentMethod is a separate field.
     */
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
    /**
     * Also returned by getDetails; remarks is stored separately.
     */
    public String getNotes() {

        return notes;
    }
    public void setNotes(String x) {

        this.notes = x;
    }
    /**
     * pkg is independent of plan and of getPlanName.
     */
    public void setPkg(String x) {
        this.pkg = x;
    }

    // The value is not stored.
    public void setUserName(String x) {
    }

    /**
     * No code in this class assigns userName, so this returns null for records filled through the
     * setters.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Also returned by getHomePhone, while the mobile and cell-phone accessors use contact.
     */
    public void setPhone(String x) {
        this.phone = x;
    }

    public void setContact(String x) {
        this.contact = x;
    }


    public String getContact() {
        return contact;
    }

    /**
     * Also returned by getPayDate and getReminderDate.
     */
    public String getNextDue() {

        return nextDue;
    }
    /**
     * Also returned by getTrainerId.
     */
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
    public void setAddress(String x) {
        this.address = x;
    }

    public void setDob(String x) {
        this.dob = x;
    }

    public String getTrainer() {

        return trainer;
    }


    /**
     * Also returned by getOrgId.
     */
    public void setGymId(String x) {
        this.gymId = x;
    }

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

    /**
     * code is not what getMemberCode returns; that method reads memId.
     */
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

    // The names the screens use; each name reads or writes the one field named in it.
    private String memId, memberId, dateTime, verify, freezeStart, freezeEnd, email, anniversary, batch;
    private String blockStatus, vip, companyName, compGst, placeOfWork, emergencyName, emergencyNumber, doc1;
    private String doc2, doc3, permission, invoiceNo, receiptNo, receiptPt, planId, planType, ptExpiryDate;
    private String discountType, discountPercent, taxString, onlinePaymentMethod, chequeNo, bankName, cardNo;
    private String cardDetail, transactionDetail;
    /**
     * These three names also read memId. memberId below is a different field, so setting one and
     * reading the other gives null.
     */
    public String getMemId() { return memId; } public String getMid() { return memId; }
    public String getMemberNo() { return memId; } public String getMemberCode() { return memId; }
    public void setMemId(String x) { this.memId = x; }
    public String getMemberId() { return memberId; } public void setMemberId(String x) { this.memberId = x; }
    /**
     * getRequestDateTime reads what setDateTime writes.
     */
    public String getRequestDateTime() { return dateTime; } public void setDateTime(String x) { this.dateTime = x; }
    /**
     * getVerified reads what setVerify writes.
     */
    public String getVerified() { return verify; } public void setVerify(String x) { this.verify = x; }
    public String getFreezeStart() { return freezeStart; } public String getFreezeStartDate() { return freezeStart; }
    /**
     * setFStartDate and setFreezeStartDate both write freezeStart, so the later call wins; the two
     * freeze-end setters below share freezeEnd the same way.
     */
    public void setFStartDate(String x) { this.freezeStart = x; }
    public void setFreezeStartDate(String x) { this.freezeStart = x; }
    public String getFreezeEnd() { return freezeEnd; } public String getFreezeEndDate() { return freezeEnd; }
    public void setFEndDate(String x) { this.freezeEnd = x; } public void setFreezeEndDate(String x) { this.freezeEnd = x; }
    public String getEmail() { return email; } public void setEmail(String x) { this.email = x; }
    public String getAnniversary() { return anniversary; } public void setAnniversary(String x) { this.anniversary = x; }
    public String getBatch() { return batch; } public void setBatch(String x) { this.batch = x; }
    public String getBlockStatus() { return blockStatus; } public void setBlockStatus(String x) { this.blockStatus = x; }
    /**
     * Both getters return vip.
     */
    public String getVip() { return vip; } public String getVipStatus() { return vip; }
    public void setVip(String x) { this.vip = x; }
    public String getCompanyName() { return companyName; } public void setCompanyName(String x) { this.companyName = x; }
    public String getCompGst() { return compGst; } public void setCompGst(String x) { this.compGst = x; }
    public String getPlaceOfWork() { return placeOfWork; } public void setPlaceOfWork(String x) { this.placeOfWork = x; }
    public String getEmergencyName() { return emergencyName; } public void setEmergencyName(String x) { this.emergencyName = x; }
    public String getEmergencyNumber() { return emergencyNumber; }
    public void setEmergencyNumber(String x) { this.emergencyNumber = x; }
    /**
     * getId1 returns doc1, not id; getId2 and getId3 likewise return doc2 and doc3.
     */
    public String getDoc1() { return doc1; } public String getId1() { return doc1; }
    public void setDoc1(String x) { this.doc1 = x; }
    public String getDoc2() { return doc2; } public String getId2() { return doc2; }
    public void setDoc2(String x) { this.doc2 = x; }
    public String getDoc3() { return doc3; } public String getId3() { return doc3; }
    public void setDoc3(String x) { this.doc3 = x; }
    public String getPermission() { return permission; } public void setPermission(String x) { this.permission = x; }
    public String getInvoiceNo() { return invoiceNo; } public void setInvoiceNo(String x) { this.invoiceNo = x; }
    public String getReceiptNo() { return receiptNo; } public void setReceiptNo(String x) { this.receiptNo = x; }
    public String getReceiptPt() { return receiptPt; } public void setReceiptPt(String x) { this.receiptPt = x; }
    public String getPlanId() { return planId; } public void setPlanId(String x) { this.planId = x; }
    public String getPlanType() { return planType; } public void setPlanType(String x) { this.planType = x; }
    public String getPtExpiryDate() { return ptExpiryDate; } public void setPtExpiryDate(String x) { this.ptExpiryDate = x; }
    public String getDiscountType() { return discountType; } public void setDiscountType(String x) { this.discountType = x; }
    public String getDiscountPercent() { return discountPercent; }
    public void setDiscountPercent(String x) { this.discountPercent = x; }
    public String getTaxString() { return taxString; } public void setTaxString(String x) { this.taxString = x; }
    public String getOnlinePaymentMethod() { return onlinePaymentMethod; }
    public void setOnlinePaymentMethod(String x) { this.onlinePaymentMethod = x; }
    public String getChequeNo() { return chequeNo; } public void setChequeNo(String x) { this.chequeNo = x; }
    public String getBankName() { return bankName; } public void setBankName(String x) { this.bankName = x; }
    public String getCardNo() { return cardNo; } public void setCardNo(String x) { this.cardNo = x; }
    /**
     * getCardTransactionDetail returns cardDetail, not transactionDetail, which has its own pair
     * of accessors below.
     */
    public String getCardDetail() { return cardDetail; } public String getCardTransactionDetail() { return cardDetail; }
    public void setCardDetail(String x) { this.cardDetail = x; }
    public String getTransactionDetail() { return transactionDetail; }
    public void setTransactionDetail(String x) { this.transactionDetail = x; }
    public String getName() { return memberName; }
    public String getMobile() { return contact; } public String getCellPhone() { return contact; }
    public void setCellPhone(String x) { this.contact = x; }
    public String getHomePhone() { return phone; }
    public String getExpiryDate() { return endDate; } public void setExpiryDate(String x) { this.endDate = x; }
    /**
     * address, not addr, backs both of these methods.
     */
    public String getMemberAddress() { return address; } public void setMemberAddress(String x) { this.address = x; }
    public String getImage() { return photo; } public String getProfileImage() { return photo; }
    public void setImage(String x) { this.photo = x; }
    public String getGymPrefix() { return pref; } public void setGymPrefix(String x) { this.pref = x; }
    public String getPlanName() { return plan; } public void setPlanName(String x) { this.plan = x; }
    public String getPaidAmount() { return paid; } public void setPaidAmount(String x) { this.paid = x; }
    public String getDueAmount() { return due; } public void setDueAmount(String x) { this.due = x; }
    public String getFinalAmount() { return amount; } public String getTotalAmount() { return amount; }
    public String getOrgId() { return gymId; }
    public String getAdmissionDate() { return joinDate; }
    public String getDesignation() { return occupation; }
    public String getReferredBy() { return refCode; }
    public String getUid() { return aadhar; }
    public String getTrainerId() { return trainer; }
    public String getPaymentMethod() { return mode; }
    public String getDetails() { return notes; }
    public String getPlanAmount() { return fee; }
    public String getDiscountAmount() { return discount; }
    public String getPayDate() { return nextDue; } public String getReminderDate() { return nextDue; }
}
