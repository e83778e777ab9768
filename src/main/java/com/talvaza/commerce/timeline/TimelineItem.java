/*
 * Holds one timeline entry's id, title, description and status, and can be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order: id, title, description, then status.
 */
package com.talvaza.commerce.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TimelineItem implements Parcelable,Serializable {

    private String id;
    private String title;
    private String description;
    private Status status;

    public TimelineItem() {
    }



    public String getTitle() {
        return title;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // Status is written as its ordinal, with -1 for null. Reordering the Status constants
        // changes the ordinals, so the writer and the reader must share one enum definition.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    public TimelineItem(String id, String title, String description, Status status) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.status = status;
    }

    protected TimelineItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        int tmpStatus = in.readInt();
        // The -1 marker restores a null status. Any other value indexes Status.values().
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
    }

    public static final Parcelable.Creator<TimelineItem> CREATOR = new Parcelable.Creator<TimelineItem>() {
        @Override
        public TimelineItem createFromParcel(Parcel source) {
            return new TimelineItem(source);
        }

        @Override
        public TimelineItem[] newArray(int size) {
            return new TimelineItem[size];
        }
    };
}
