package com.talvaza.ggmsmultigym.loghistory;

import java.io.Serializable;

/**
 * Plain holder for one log row. Every field is a String exactly as received, and the adapter
 * treats "" and "null" as absent.
 */
public class LogItem implements Serializable {
    private String taskName,branch,details,logDate,remark,deviceType;

    /**
     * Accepts a value and discards it; no field is written.
     */
    public void setUnused(String value) {
    }

    public String getBranch() {
        return branch;
    }

    public String getDetails() {
        return details;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

}
