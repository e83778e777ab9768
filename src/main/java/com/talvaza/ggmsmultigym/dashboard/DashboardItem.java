/*
 * Serializable tile data: an icon resource, a label and a display value. The four-argument
 * constructor stores the last three and does not keep sortName. The no-argument constructor leaves
 * every field unset.
 */
package com.talvaza.ggmsmultigym.dashboard;

import java.io.Serializable;

public class DashboardItem implements Serializable {
   private int iconRes;
   private String label;
   private String value;

    public String getValue() {
        return value;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    public DashboardItem(){}
    public DashboardItem(String sortName, int iconRes, String label, String value) {
        this.iconRes = iconRes;
        this.label = label;
        this.value = value;
    }

}
