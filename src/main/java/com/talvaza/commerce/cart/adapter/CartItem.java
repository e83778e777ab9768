/*
 * One cart line with every field held as text, set once by its constructor and read only through
 * getters, since there are no setters.
 */
package com.talvaza.commerce.cart.adapter;

/**
 * One cart line, kept by CartStorage as JSON. Lines are looked up by getProductId.
 */
public class CartItem {
    /**
     * quantity and rate must be numeric text because checkout parses them to sum quantity × rate.
     * In an order line, productId is sent as the product id and id as the variant id.
     */
    private String productId, id, size, title, image, brand, stock, unit, quantity, rate, discount, productCode;

    public CartItem(String productId, String id, String size, String title, String image, String brand, String stock,
                    String unit, String quantity, String rate, String discount, String productCode) {
        this.productId = productId;
        this.id = id;
        this.size = size;
        this.title = title;
        this.image = image;
        this.brand = brand;
        this.stock = stock;
        this.unit = unit;
        this.quantity = quantity;
        this.rate = rate;
        this.discount = discount;
        this.productCode = productCode;
    }

    public String getProductId() { return productId; }
    public String getId() { return id; }
    public String getSize() { return size; }
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public String getBrand() { return brand; }
    public String getStock() { return stock; }
    public String getUnit() { return unit; }
    public String getQuantity() { return quantity; }
    public String getRate() { return rate; }
    public String getDiscount() { return discount; }
    public String getProductCode() { return productCode; }
}
