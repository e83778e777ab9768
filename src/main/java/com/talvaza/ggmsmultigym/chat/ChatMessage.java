/*
 * Holds one chat message as strings: text, image reference, timestamp and sender id, which
 * ChatAdapter reads through the getters. It implements Serializable, so instances can be put into
 * Intents or Bundles.
 */
package com.talvaza.ggmsmultigym.chat;

import java.io.Serializable;

public class ChatMessage implements Serializable {
    private String content;
    private String image;
    private String date;
    private String senderId;

    public ChatMessage() {
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getSenderId() {
        return senderId;
    }

    public ChatMessage(String messageId, String content, String image, String date,String senderId) {
        this.content = content;
        this.image = image;
        this.date = date;
        this.senderId = senderId;
    }
}
