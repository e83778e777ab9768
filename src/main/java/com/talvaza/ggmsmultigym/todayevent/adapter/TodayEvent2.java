/*
 * Holds one event for display, with every field kept as a plain string. EventAdapter reads all of
 * them: the name and code joined as a title, the text fields as they are, and the start and end
 * dates run through its formatDate. Nothing is checked or converted here.
 */
package com.talvaza.ggmsmultigym.todayevent.adapter;

import java.io.Serializable;

public class TodayEvent2 implements Serializable {

    private String eventName;
    private String description;
    private String organizer;
    private String status;
    /**
     * EventAdapter parses this as yyyy-MM-dd; null or empty shows as blank text.
     */
    private String endDate;
    /**
     * Same format and handling as endDate.
     */
    private String startDate;
    /**
     * EventAdapter appends this directly to the event name.
     */
    private String eventCode;

    public String getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setId(String s) {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
