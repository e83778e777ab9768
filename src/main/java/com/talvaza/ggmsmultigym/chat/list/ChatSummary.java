/*
 * Row data for one chat in the chat list: id, unread marker id, display name, last message and
 * timestamp string, all set only through the five-argument constructor.
 */
package com.talvaza.ggmsmultigym.chat.list;

import java.io.Serializable;

public class ChatSummary implements Serializable {
    private String chatId;
    /**
     * Empty means nothing unread. ChatSummaryAdapter then hides the unread badge and opens the
     * chat without a server call.
     */
    private String unreadId;
    private String name;
    private String lastMessage;
    private String time;


    public ChatSummary() {
    }

    public ChatSummary(String chatId, String unreadId, String name, String lastMessage, String time) {
        this.chatId = chatId;
        this.unreadId=unreadId;
        this.name = name;
        this.lastMessage = lastMessage;
        this.time = time;
    }

    public String getUnreadId() {
        return this.unreadId;
    }
    public String getChatId() {
        return this.chatId;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public String getTime() {
        return this.time;
    }

    public String getName() {
        return this.name;
    }
}
