package com.talvaza.ggmsmultigym.ui.referral;

/**
 * One referred member; ReferredReport stores mem_id as name, m_prefix as referralCode, the member name as phone, cell_phone as email, the address as date and the referrer as status.
 */
public class Referral {
    private String name, email, phone, date, referralCode, status;

    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getDate() { return date; }
    public String getReferralCode() { return referralCode; }
    public String getStatus() { return status; }
    public void setName(String name) { this.name = name; }
    public void setEmail(String email) { this.email = email; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setDate(String date) { this.date = date; }
    public void setReferralCode(String referralCode) { this.referralCode = referralCode; }
    public void setStatus(String status) { this.status = status; }
}
