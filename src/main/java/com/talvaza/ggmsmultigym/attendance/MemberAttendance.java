/*
 * Plain serializable holder for one member's attendance row, kept as strings and read by
 * AttendanceAdapter. Only setReserved drops its argument; every other setter stores its value in
 * the matching field.
 */
package com.talvaza.ggmsmultigym.attendance;

import java.io.Serializable;

public class MemberAttendance implements Serializable {




    /**
     * Shown in the logs row, which is visible only in some builds.
     */
    private  String allLogs;

    private  String memberId;

    /**
     * Hidden by the adapter when it is null, empty or the text "null".
     */
    private  String gymPrefix;
    private  String joinDate;

    private  String expiry;

    /**
     * Parsed as an integer by the adapter only when it matches an optional minus followed by
     * digits; a negative value tints the row red. It must not be null for member rows.
     */
    private  String remaining;
    private  String name;

    private  String contactNumber;

    private  String inTime;

    private  String outTime;
    /**
     * A file name appended to the gym URL's "/upload/" path. It must be non-null for member rows,
     * and "" selects the default image.
     */
    private  String image;

    public String getAllLogs() {
        return allLogs;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getGymPrefix() {
        return gymPrefix;
    }

    public String getImage() {
        return image;
    }
    public String getInTime() {
        return inTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getContactNumber() {
        return contactNumber;
    }
    public String getName() {
        return name;
    }

    public String getOutTime() {
        return outTime;
    }
    public String getRemaining() {
        return remaining;
    }
    // Accepted but not stored
    public void setReserved(String photo) {
    }
    public void setAllLogs(String allLogs) {
        this.allLogs = allLogs;
    }
    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }
    public void setGymPrefix(String gymPrefix) {
        this.gymPrefix = gymPrefix;
    }


    public void setImage(String image) {
        this.image = image;
    }

    public void setInTime(String in_time) {
        this.inTime = in_time;
    }
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setContactNumber(String contact_number) {
        this.contactNumber = contact_number;
    }


    public void setName(String name) {
        this.name = name;
    }
    public void setOutTime(String out_time) {
        this.outTime = out_time;
    }
    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

}
