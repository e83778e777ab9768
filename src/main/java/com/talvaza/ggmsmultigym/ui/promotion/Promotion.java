/*
 * Mutable holder filled through setters; PromotionAdapter joins mPrefix and memId with no
 * separator as the member code and shows phone, address and aboutGym as plain lines. The mPrefix
 * accessors are named getMPrefix and setMPrefix.
 */
package com.talvaza.ggmsmultigym.ui.promotion;

/**
 * One member in the promotion-event report.
 */
public class Promotion {
    private String memId, mPrefix, memberName, memberAddress, cellPhone, aboutGym;

    public String getMemId() { return memId; }
    public String getMPrefix() { return mPrefix; }
    public String getMemberName() { return memberName; }
    public String getMemberAddress() { return memberAddress; }
    public String getCellPhone() { return cellPhone; }
    public String getAboutGym() { return aboutGym; }
    public void setMemId(String memId) { this.memId = memId; }
    public void setMPrefix(String mPrefix) { this.mPrefix = mPrefix; }
    public void setMemberName(String memberName) { this.memberName = memberName; }
    public void setMemberAddress(String memberAddress) { this.memberAddress = memberAddress; }
    public void setCellPhone(String cellPhone) { this.cellPhone = cellPhone; }
    public void setAboutGym(String aboutGym) { this.aboutGym = aboutGym; }
}
