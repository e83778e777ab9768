/*
 * Serializable entry for the member header list, holding the label, caption text and id that
 * MemberHeaderAdapter shows and reports when a row is selected.
 */
package com.talvaza.ggmsmultigym.ui.header;

import java.io.Serializable;

public class HeaderItem implements Serializable {
    private String name;
    private String detail;
    private String id;

    public String getId() {
        return id;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    /**
     * memberImage is dropped; only the name, status and id are kept.
     */
    public HeaderItem(String memberImage , String memberName, String memberStatus, String memberId) {
        this.name = memberName;
        this.detail = memberStatus;
        this.id = memberId;
    }

    public HeaderItem() {
    }
}
