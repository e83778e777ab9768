/*
 * Mutable holder filled through setters, with every field a String, amount and duration included,
 * so nothing is parsed here. PlanAdapter joins name and duration for the title and shows amount as
 * content; being Serializable lets the plan be sent whole to the edit screen.
 */
package com.talvaza.ggmsmultigym.manageplan.adapter;

import java.io.Serializable;

/**
 * One website plan; status is "Showing" or "Hidden".
 */
public class Plan implements Serializable {
    private String id, name, amount, duration, content, status;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getAmount() { return amount; }
    public String getDuration() { return duration; }
    public String getContent() { return content; }
    public String getStatus() { return status; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setDuration(String duration) { this.duration = duration; }
    public void setContent(String content) { this.content = content; }
    public void setStatus(String status) { this.status = status; }
}
