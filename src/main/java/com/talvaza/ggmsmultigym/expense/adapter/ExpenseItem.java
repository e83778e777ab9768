/*
 * Serializable expense record used at two levels: as a listed expense (date, total, id,
 * description, category) and as a single line (item name, amount, user), with a nested list of
 * lines for the expense. The three-argument constructor fills only the line fields. Several
 * setters at the end are extra names that write into the same fields.
 */
package com.talvaza.ggmsmultigym.expense.adapter;

import java.io.Serializable;
import java.util.List;

public class ExpenseItem implements Serializable {
    // Basic Expense Fields
    private String date;
    private String totalAmount;
    private String id;
    private String description;
    private String category;

    // Dynamic Expense Item Fields
    private String itemName;
    private String itemAmount;
    private String userName;
    private String userId;
    /**
     * Nested lines of this expense; as a field of a Serializable object it is serialized with it
     * when sent as an Intent extra.
     */
    private List<ExpenseItem> items;

    public ExpenseItem() {
        // Default constructor
    }

    /**
     * DynamicExpenseAdapter passes either a carried-over user or a spinner's id part as the third
     * argument, so userName may hold an id rather than a name.
     */
    public ExpenseItem(String itemName, String itemAmount, String userName) {
        this.itemName = itemName;
        this.itemAmount = itemAmount;
        this.userName = userName;
    }

    // Getters

    public String getDate() {
        return date;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    public String getItemName() {
        return itemName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public List<ExpenseItem> getItems() {
        return items;
    }

    public String getCategory() {
        return category;
    }

    // Setters

    public void setDate(String date) {
        this.date = date;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemAmount(String itemAmount) {
        this.itemAmount = itemAmount;
    }

    public void setNote(String note) {
        // The value is not stored
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setItems(List<ExpenseItem> items) {
        this.items = items;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    // Names the list screens use for the same fields; gym, attachment and item id are not kept.
    public void setExpId(String id) { this.id = id; }
    /**
     * Writes the same field as setDescription, so whichever runs last wins.
     */
    public void setTitle(String title) { this.description = title; }
    /**
     * setSumAmount and setAmount both write totalAmount; the later call replaces the earlier
     * value.
     */
    public void setSumAmount(String sumAmount) { this.totalAmount = sumAmount; }
    public void setAmount(String amount) { this.totalAmount = amount; }
    /**
     * Puts the line's description into itemName, the text the line editor shows as the product.
     */
    public void setItemDescription(String description) { this.itemName = description; }
    public void setGymId(String gymId) { }
    public void setAttachment(String attachment) { }
    public void setItemId(String itemId) { }
}
