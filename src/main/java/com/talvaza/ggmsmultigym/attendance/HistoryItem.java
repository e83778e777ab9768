/*
 * Holds one attendance-history row as five strings that are read by AttendanceHistoryAdapter. The
 * log-named setters write into the same fields as the plain setters.
 */
package com.talvaza.ggmsmultigym.attendance;

import java.io.Serializable;

public class HistoryItem implements Serializable {




    private  String date;

    private  String status;

    private  String name;

    private  String contactNumber;

    private  String inTime;

    public String getDate() {
        return date;
    }
    public String getContactNumber() {
        return contactNumber;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getInTime() {
        return inTime;
    }


    public void setDate(String date) {
        this.date = date;
    }
    public void setContactNumber(String contact_number) {
        this.contactNumber = contact_number;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInTime(String in_time) {
        this.inTime = in_time;
    }

    /**
     * setLogDate writes date, setLogTime writes inTime and setRemark writes contactNumber, so when
     * two setters target one field, whichever runs last wins.
     */
    public void setLogDate(String logDate) { this.date = logDate; }
    public void setLogTime(String logTime) { this.inTime = logTime; }
    /**
     * A remark set here is shown in the row's contact view.
     */
    public void setRemark(String remark) { this.contactNumber = remark; }
}
