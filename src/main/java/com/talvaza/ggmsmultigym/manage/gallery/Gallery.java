/*
 * Mutable holder filled through setters; GalleryAdapter shows content as the row title and passes
 * status to showStatus, and being Serializable lets a whole picture travel to the edit screen.
 */
package com.talvaza.ggmsmultigym.manage.gallery;

import java.io.Serializable;

/**
 * One website gallery picture; status is "Showing" or "Hidden".
 */
public class Gallery implements Serializable {
    private String id, content, image, status;

    public String getId() { return id; }
    public String getContent() { return content; }
    public String getImage() { return image; }
    public String getStatus() { return status; }
    public void setId(String id) { this.id = id; }
    public void setContent(String content) { this.content = content; }
    public void setImage(String image) { this.image = image; }
    public void setStatus(String status) { this.status = status; }
}
