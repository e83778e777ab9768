/*
 * Immutable value set wholly in the constructor, with no setters; ContactAdapter reads its title,
 * content and status for display.
 */
package com.talvaza.ggmsmultigym.manage.contact;

import java.io.Serializable;

/**
 * One contact entry of the website; block is ADDRESS, PHONE_NUMBERS or EMAIL_ADDRESS.
 */
public class Contact implements Serializable {
    /**
     * All five fields are final, so a changed contact means a new object.
     */
    private final String id, block, title, content, status;

    public Contact(String id, String block, String title, String content, String status) {
        this.id = id;
        this.block = block;
        this.title = title;
        this.content = content;
        this.status = status;
    }

    public String getId() { return id; }
    public String getBlock() { return block; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getStatus() { return status; }
}
