/*
 * Carries one row of the batch report as six strings with getters and setters, and is Serializable
 * so a whole row can be passed at once. BatchReportAdapter shows title and trainer as given, joins
 * prefix and code, and reformats both dates.
 */
package com.talvaza.ggmsmultigym.batchreport;

import java.io.Serializable;

public class BatchReport2 implements Serializable {
    /**
     * The start and end dates are read by the adapter in yyyy-MM-dd form, and an empty value is
     * shown as empty.
     */
    private String title,code,endDate,trainer,startDate,prefix;


    public String getPrefix() {
        return prefix;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getTrainer() {
        return trainer;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTrainer(String trainer) {
        this.trainer = trainer;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
