/*
 * Mutable holder of a product's id, name, content, category, image and date, all kept as Strings
 * and filled through setters; being Serializable lets the whole product be put into an Intent
 * extra.
 */
package com.talvaza.ggmsmultigym.manageproduct.adapter;

import java.io.Serializable;

/**
 * One website product, passed to AddProductActivity as "productdata".
 */
public class Product implements Serializable {
    private String id, name, content, category, image, date;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getContent() { return content; }
    public String getCategory() { return category; }
    public String getImage() { return image; }
    public String getDate() { return date; }
    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setContent(String content) { this.content = content; }
    public void setCategory(String category) { this.category = category; }
    public void setImage(String image) { this.image = image; }
    public void setDate(String date) { this.date = date; }
}
