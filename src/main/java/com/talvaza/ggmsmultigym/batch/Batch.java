/*
 * Holds one batch record as plain strings and is Serializable, so BatchAdapter can pass a whole
 * Batch to the edit screen as an Intent extra. The second group of accessors at the end are
 * aliases that read and write the same fields as the main getters and setters, so either naming
 * reaches the same state.
 */
package com.talvaza.ggmsmultigym.batch;

import java.io.Serializable;

public class Batch implements Serializable {
    /**
     * Every field is a String, including capacity and availability, which BatchAdapter only shows
     * as numbers when they match a numeric pattern. Start and end times are parsed as "HH:mm".
     */
    private String batchName,capacity,availability,startTime,endTime,id,gymId,assignedGym;

    public String getAvailability() {
        return availability;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getId() {
        return id;
    }

    public String getGymId() {
        return gymId;
    }

    public String getAssignedGym() {
        return assignedGym;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGymId(String gymId) {
        this.gymId = gymId;
    }

    public void setAssignedGym(String assignedGym) {
        this.assignedGym = assignedGym;
    }

    /**
     * Aliases: batch maps to batchName, limit to capacity, fromTime and toTime to startTime and
     * endTime, available to availability, and gymNames to assignedGym.
     */
    public void setBatch(String batch) { this.batchName = batch; }
    public String getLimit() { return capacity; }
    public void setLimit(String limit) { this.capacity = limit; }
    public String getFromTime() { return startTime; }
    public void setFromTime(String fromTime) { this.startTime = fromTime; }
    public String getToTime() { return endTime; }
    public void setToTime(String toTime) { this.endTime = toTime; }
    public void setAvailable(String available) { this.availability = available; }
    public void setGymNames(String gymNames) { this.assignedGym = gymNames; }
}
