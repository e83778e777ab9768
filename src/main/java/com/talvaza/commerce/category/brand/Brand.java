/*
 * Holds a brand's id, name and image file name in mutable fields that are null until set. It is
 * Serializable so a whole Brand can travel as an Intent extra, as BrandAdapter does when opening
 * BrandProduct.
 */
package com.talvaza.commerce.category.brand;

import java.io.Serializable;

public class Brand implements Serializable {
    private String brandId;
    private String brandName;
    private String brandImage ;
    public Brand(){
    }

    public String getBrandId() {
        return brandId ;
    }

    public String getBrandImage() {
        return brandImage ;
    }

    public String getBrandName() {
        return brandName ;
    }

    public void setBrandId(String brand_id) {
        this.brandId = brand_id ;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage ;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName ;
    }
}
