/*
 * Holds one product as plain Strings with a getter and setter per field, and parses or checks no
 * value. The second group of setters, named after server keys, writes into the same fields as the
 * plain setters, so a field can be filled under either name and read back through the plain
 * getter: setFeatured then getStock returns the featured value. Whichever setter runs last for a
 * field wins. Serializable lets a Product go into an Intent extra. compareTo treats any two
 * products as equal.
 */
package com.talvaza.commerce.model;

import java.io.Serializable;

public class Product implements Serializable, Comparable<Product> {

    private String description;
    private String price;
    private String stock;
    private String imageUrl;
    private String discount;
    private String brand;

    private String size;
    private String color;
    private String material;
    private String weight;
    private String quantity;
    private String sku;

    private String productId;
    private String type;
    private String title;
    private String category;

    private String rating;
    private String review;
    private String tag;

    private String createdAt;
    private String url;
    private String thumbnail;

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getStock() {
        return stock;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDiscount() {
        return discount;
    }

    public String getBrand() {
        return brand;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getMaterial() {
        return material;
    }

    public String getWeight() {
        return weight;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSku() {
        return sku;
    }

    public String getRating() {
        return rating;
    }

    public String getCategory() {
        return category;
    }

    public String getReview() {
        return review;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * note and the fields after it are declared further down; Java lets methods use a field
     * regardless of where it is declared.
     */
    public String getNote() {
        return note;
    }

    public String getStatus() {
        return status;
    }

    public String getVariant() {
        return variant;
    }

    public String getVendor() {
        return vendor;
    }

    public String getLabel() {
        return label;
    }

    public String getShipping() {
        return shipping;
    }

    private String note;

    private String status;

    private String variant;
    private String vendor;

    private String label;
    private String shipping;


    public void setType(String type) {
        this.type = type;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * setChildCategoryName writes this same summary field.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    /**
     * setWholesalerPrice writes this same field, so the price and the wholesaler price are one
     * value.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * setFeatured also writes stock, so getStock and getFeatured return the same value.
     */
    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductId() {
        return productId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    private String summary;

    // The same fields under the names of the server's keys (id is kept in brand, title in sku ...).
    public void setId(String v) { brand = v; }
    /**
     * Each of these setters writes a field that already has its own setter, so two names share one
     * slot. Calling setSkuId then setCategory leaves only the second value in category.
     */
    public void setSkuId(String v) { category = v; }
    /**
     * getSubCategoryId returns this value, and setNote overwrites the same field.
     */
    public void setSubcategory(String v) { note = v; }
    public void setChildCategory(String v) { thumbnail = v; }
    public void setBrandId(String v) { type = v; }
    public void setProductType(String v) { vendor = v; }
    public void setCategoryName(String v) { title = v; }
    public void setSubcategoryName(String v) { status = v; }
    public void setChildCategoryName(String v) { summary = v; }
    public void setBrandName(String v) { createdAt = v; }
    /**
     * The five image setters fill size, color, material, weight and quantity, so getSize returns
     * the first image, getColor the second, and so on.
     */
    public void setProductImage(String v) { size = v; }
    public void setProductImage2(String v) { color = v; }
    public void setProductImage3(String v) { material = v; }
    public void setProductImage4(String v) { weight = v; }
    public void setProductImage5(String v) { quantity = v; }
    /**
     * imageUrl ends up holding the health benefits text, not a URL.
     */
    public void setHealthBenefits(String v) { imageUrl = v; }
    public void setHowToUse(String v) { discount = v; }
    public void setSpecification(String v) { tag = v; }
    public void setWholesalerPrice(String v) { price = v; }
    public void setTax(String v) { variant = v; }
    public void setSpecial(String v) { review = v; }
    public void setFeatured(String v) { stock = v; }
    public void setShortlist(String v) { shipping = v; }
    /**
     * These read the same fields as getNote, getPrice and getStock.
     */
    public String getSubCategoryId() { return note; }
    public String getWholesalerPrice() { return price; }
    public String getFeatured() { return stock; }

    /**
     * Returns 0 for every pair. A stable sort such as Collections.sort leaves the order unchanged,
     * and a sorted set would keep only one product.
     */
    @Override
    public int compareTo(Product product) {
        return 0;
    }
}
