/*
 * A serializable holder of one order's payment details: order id, customer name, email and phone,
 * description, amount and callback URL. Nothing in this class assigns the fields, so each field
 * getter on a newly constructed instance returns null.
 */
package com.talvaza.ggmsmultigym.upi.payment;

import java.io.Serializable;

public class PaymentInfo implements Serializable {

    private String orderId;
    private String customerName;
    private String customerEmail;
    private String customerPhone;
    private String description;
    /**
     * The amount is kept as text and returned unparsed.
     */
    private String amount;
    private String callbackUrl;
    public String getCallbackUrl(){
        return callbackUrl;
    }
    public String getAmount() {
        return amount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getDescription() {
        return description;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCurrency() {
        // The currency is fixed whatever the other fields hold.
        return "INR";
    }

}
