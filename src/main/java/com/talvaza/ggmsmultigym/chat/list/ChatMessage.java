/*
 * One chat message: text, optional image URL, timestamp string and sender id, which
 * ChatMessageAdapter compares with the session user to pick the bubble's side. With no setters,
 * values come only from the five-argument constructor, and the empty one leaves all fields null.
 */
package com.talvaza.ggmsmultigym.chat.list;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    private String message;
    private String imageUrl;
    private String date;
    private String senderId;

    public ChatMessage() {
    }

    public ChatMessage(String senderName, String message, String imageUrl, String date,String senderId) {
        this.message = message;
        this.imageUrl = imageUrl;
        this.date = date;
        this.senderId = senderId;
    }

    public String getMessage() {
        return this.message;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getDate() {
        return this.date;
    }

    public String getSenderId() {

        return this.senderId;
    }
}
