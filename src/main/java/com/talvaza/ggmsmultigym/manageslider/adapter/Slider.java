/*
 * Mutable holder filled through setters; SliderAdapter shows name as title, heading as content,
 * imageUrl through Picasso and status through showStatus. Being Serializable lets the whole slider
 * go to the edit screen.
 */
package com.talvaza.ggmsmultigym.manageslider.adapter;

import java.io.Serializable;

/**
 * One website slider; status is "Showing" or "Hidden".
 */
public class Slider implements Serializable {
    private String id, name, heading, heading1, status, imageUrl;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getHeading() { return heading; }
    public String getHeading1() { return heading1; }
    public String getStatus() { return status; }
    public String getImageUrl() { return imageUrl; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setHeading(String heading) { this.heading = heading; }
    public void setHeading1(String heading1) { this.heading1 = heading1; }
    public void setStatus(String status) { this.status = status; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
