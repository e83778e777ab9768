/*
 * Mutable holder of a plan's name, type, duo, price and collection, all Strings filled through
 * setters; PlanReportAdapter shows type with duo in brackets.
 */
package com.talvaza.ggmsmultigym.ui.plan;

/**
 * One plan in the plan report.
 */
public class PlanReport2 {
    private String planName, type, duo, price, collection;

    public String getPlanName() { return planName; }
    public String getType() { return type; }
    public String getDuo() { return duo; }
    public String getPrice() { return price; }
    public String getCollection() { return collection; }
    public void setPlanName(String planName) { this.planName = planName; }
    public void setType(String type) { this.type = type; }
    public void setDuo(String duo) { this.duo = duo; }
    public void setPrice(String price) { this.price = price; }
    public void setCollection(String collection) { this.collection = collection; }
}
