/*
 * Serializable record for one activity-log entry, read by LogAdapter. Its setters are named
 * differently from its getters: setPageName sets taskName, setGymBranch sets branch, setActionType
 * sets remark, setDevice sets deviceType, and setLogTime sets logDate.
 */
package com.talvaza.ggmsmultigym.loghistory;

import java.io.Serializable;

public class LogItem implements Serializable {
    /**
     * branch starts as "" so LogAdapter's equals("") check shows the bare task name when no branch
     * is set. The other fields start as null.
     */
    private String taskName,branch="",details,logDate,remark,deviceType;

    /**
     * The value is discarded; LogItem keeps no id.
     */
    public void setId(String value) {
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

    public void setGymBranch(String branch) {
        this.branch = branch;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDevice(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLogTime(String logDate) {
        this.logDate = logDate;
    }

    public void setActionType(String remark) {
        this.remark = remark;
    }

    public void setPageName(String taskName) {
        this.taskName = taskName;
    }

}
