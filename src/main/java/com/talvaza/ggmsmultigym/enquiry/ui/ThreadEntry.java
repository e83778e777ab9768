/*
 * Holds one follow-up history entry for ThreadHistoryAdapter. Only setFollowupDate and setEntry
 * store their argument, so logDate is never assigned here and getLogDate returns null.
 */
package com.talvaza.ggmsmultigym.enquiry.ui;

import java.io.Serializable;

public class ThreadEntry implements Serializable {
    private String logDate,followupDate,entry;

    public String getFollowupDate() {
        return followupDate;
    }

    public String getLogDate() {
        return logDate;
    }

    public String getEntry() {
        return entry;
    }

    public void setFollowupDate(String followupDate) {
        this.followupDate = followupDate;
    }

    public void setLogDate(String logDate) {
    }
    public void setFollowupDateStub(String fd) {
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }
    /**
     * Discards its argument; setEntry is the method that stores the text.
     */
    public void setEntryStub(String entry) {
    }
}
