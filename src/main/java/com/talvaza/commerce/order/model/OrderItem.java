/*
 * Serializable record of one order with every value kept as a string, so the order list can put it
 * in an Intent extra and parses the total only where it is shown. Setters store values as given
 * with no checks, and every field is null until set.
 */
package com.talvaza.commerce.order.model;

import java.io.Serializable;
import java.util.List;

import com.talvaza.commerce.timeline.TimelineItem;

public class OrderItem implements Serializable {
    /**
     * Kept as text, but the order list parses it with Double.parseDouble, so it must hold a plain
     * number for the row to bind.
     */
    private String total;
    private String currency;
    /**
     * The products shown in the order row's horizontal list.
     */
    private List<TimelineItem> products;

    /**
     * Any of these may be null, but getStatus and getDate are dereferenced when a row binds.
     */
    private String customerName,email,paymentMethod,phone,deliveryAddress,city,date,orderId,orderCode,createdBy,status;

    public void setTotal(String total) {
        this.total = total;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProducts(List<TimelineItem> products) {
        this.products = products;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEmail() {
        return email;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDate() {
        return date;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    public String getCurrency() {
        return currency;
    }

    public List<TimelineItem> getProducts() {
        return products;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    // The same fields under the order's key names, as OrderHistory fills them.
    public String getShippingId() { return orderCode; }
    /**
     * Each alias returns a field that also has its own getter. Shipping id is orderCode, tax
     * amount is currency, shipping amount is createdBy, coupon code is email, coupon value is
     * city, coupon max is deliveryAddress, discount amount is paymentMethod, discount type is
     * phone and cashback is customerName. So a single setter, such as setCurrency, changes both
     * readings.
     */
    public String getTaxAmount() { return currency; }
    public String getShippingAmount() { return createdBy; }
    public String getCouponCode() { return email; }
    public String getCouponValue() { return city; }
    public String getCouponMax() { return deliveryAddress; }
    public String getCouponDiscountAmount() { return paymentMethod; }
    public String getCouponDiscountType() { return phone; }
    public String getCashbackDiscountAmount() { return customerName; }
}
