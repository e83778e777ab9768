/*
 * Mutable holder filled through setters; TransactionReportAdapter shows memberPrefix joined to
 * memId as the member code and labels credit, debit and due, while a tap sends id, not memId, with
 * the member name. All amounts stay Strings.
 */
package com.talvaza.ggmsmultigym.transactionreport;

/**
 * One member's credit, debit and due in the transaction report.
 */
public class TransactionReport2 {
    private String id, memId, memberName, memberPrefix, credit, debit, due;

    public String getId() { return id; }
    public String getMemId() { return memId; }
    public String getMemberName() { return memberName; }
    public String getMemberPrefix() { return memberPrefix; }
    public String getCredit() { return credit; }
    public String getDebit() { return debit; }
    public String getDue() { return due; }
    public void setId(String id) { this.id = id; }
    public void setMemId(String memId) { this.memId = memId; }
    public void setMemberName(String memberName) { this.memberName = memberName; }
    public void setMemberPrefix(String memberPrefix) { this.memberPrefix = memberPrefix; }
    public void setCredit(String credit) { this.credit = credit; }
    public void setDebit(String debit) { this.debit = debit; }
    public void setDue(String due) { this.due = due; }
}
