/*
 * Serializable tax with id, name and a percentage kept as a string. TaxAdapter lists it, sends it
 * whole to AddTax, and reports its percentage and id on checkbox taps.
 */
package com.talvaza.ggmsmultigym.tax.adapter;

import java.io.Serializable;

public class Tax implements Serializable {

    private String id;
    private String name;
    private String percentage;

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getPercentage() {
        return percentage;
    }

    public void setId(String id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
