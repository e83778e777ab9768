/*
 * Carries one team entry as strings: id, image URL, name, content, category, link, duration,
 * description, notes and status. It is Serializable so ManageTeamAdapter can attach it to an
 * Intent for AddTeamActivity. The fields are public and also have plain getters and setters, so
 * either route changes the same value.
 */
package com.talvaza.ggmsmultigym.manageteam;

import java.io.Serializable;

public class TeamItem implements Serializable {
    public String id;
    public String imageUrl;
    public String name;
    public String content;
    public String category;
    public String link;
    public String duration;
    public String description;
    public String notes;
    /**
     * ManageTeamAdapter compares this to "Showing" to choose between the hide and show icons.
     */
    public String status;

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public String getNotes() {
        return notes;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    /**
     * May be null or blank; the adapter treats both as no image and shows its placeholder.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
