/*
 * Plain mutable holder filled through setters; Serializable so CategoryAdapter can send a whole
 * category to its edit screen as an Intent extra.
 */
package com.talvaza.ggmsmultigym.manage.category;

import java.io.Serializable;

/**
 * One website category: id, name and icon url.
 */
public class Category implements Serializable {
    private String id, name, image;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setImage(String image) { this.image = image; }
}
