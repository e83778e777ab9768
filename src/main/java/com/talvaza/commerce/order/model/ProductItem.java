/*
 * Serializable record of one ordered product, with all values kept as strings and read through
 * getters by the product list adapter.
 */
package com.talvaza.commerce.order.model;

import java.io.Serializable;

public class ProductItem implements Serializable {
    public String name;
    public String image;
    public String qty;
    public String price;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    // Server key names: the product id names its image file.
    public void setProductId(String v) { image = v; }
    /**
     * These setters write the same fields as setName, setQty and setPrice, so either set of
     * setters fills the values the getters return. Price and qty must be numeric text for the list
     * to bind.
     */
    public void setProductName(String v) { name = v; }
    public void setProductQuantity(String v) { qty = v; }
    public void setProductPrice(String v) { price = v; }
}
