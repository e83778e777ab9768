/*
 * Mutable holder filled through setters; TrainerPtReportAdapter joins id and memberId with no
 * separator to form the member code and shows fromDate and toDate as one range. All values are
 * Strings and none is parsed.
 */
package com.talvaza.ggmsmultigym.trainerptreport;

/**
 * One member of a trainer's PT report; id holds the member prefix.
 */
public class TrainerPtReport2 {
    private String id, memberId, name, category, fromDate, toDate;

    public String getId() { return id; }
    public String getMemberId() { return memberId; }
    public String getName() { return name; }
    public String getCategory() { return category; }
    public String getFromDate() { return fromDate; }
    public String getToDate() { return toDate; }
    public void setId(String id) { this.id = id; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public void setName(String name) { this.name = name; }
    public void setCategory(String category) { this.category = category; }
    public void setFromDate(String fromDate) { this.fromDate = fromDate; }
    public void setToDate(String toDate) { this.toDate = toDate; }
}
