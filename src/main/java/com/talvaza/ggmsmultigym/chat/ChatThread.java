/*
 * Holds one conversation summary for the messenger list: chat id, header, last message and a time
 * string. MessengerAdapter shows the header, last message and formatted time, and passes the id
 * and header on when a row is tapped.
 */
package com.talvaza.ggmsmultigym.chat;

import java.io.Serializable;

public class ChatThread implements Serializable {
    private String chatId;
    private String header;
    private String lastMessage;
    private String time;

    public ChatThread(String chatId, String header, String lastMessage, String time) {
        this.chatId = chatId;
        this.header = header;
        this.lastMessage = lastMessage;
        this.time = time;

    }

    public String getChatId() {
        return chatId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getTime() {
        return time;
    }

    public String getHeader() {
        return header;
    }

    public ChatThread() {
    }
}
