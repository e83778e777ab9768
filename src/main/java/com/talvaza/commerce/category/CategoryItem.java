/*
 * Serializable record for one category or subcategory row, passed between screens as the
 * "Categorydetails" Intent extra; every field is a String and stays null until set.
 */
package com.talvaza.commerce.category;

import java.io.Serializable;

public class CategoryItem implements Serializable {
    private String image;
    private String name;
    private String categoryId;
    /**
     * Marker read in subcat binding: "sub" for a real subcategory, "" for the View All row.
     */
    private String subCategories;

    public String getCategoryId() {
        return categoryId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getSubCategories() {
        return subCategories;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubCategories(String subCategories) {
        this.subCategories = subCategories;
    }
}
