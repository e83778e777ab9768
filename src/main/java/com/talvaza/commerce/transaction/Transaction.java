/*
 * Holds one wallet transaction as eight public String fields, each with a getter and setter, and
 * is Serializable so instances can go through Java serialization. setSubject and setDescription
 * take an argument but change no field.
 */
package com.talvaza.commerce.transaction;

import java.io.Serializable;

public class Transaction implements Serializable {

    public String transactionId;
    public String title;
    public String name;
    public String wallet;
    /**
     * TransactionAdapter compares this with "cr" and "dr" to choose the sign and colour of the
     * amount.
     */
    public String type;
    /**
     * Stored as text, but TransactionAdapter parses it with Double.parseDouble, so it must hold a
     * decimal number.
     */
    public String amount;
    /**
     * Read with the pattern yyyy-MM-dd HH:mm:ss for display; any other form shows as empty text.
     */
    public String date;
    public String status;

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getWallet() {
        return wallet;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setSubject(String title) {
    }

    public void setDescription(String name) {
    }
}
