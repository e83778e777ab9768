/*
 * Value object for one filter choice: a display label plus min and max bounds kept as strings,
 * which the adapters store into preferences unchanged.
 */
package com.talvaza.commerce.filter.adapter;

import java.io.Serializable;

public class PriceRange implements Serializable, Comparable<PriceRange> {

    private String Label;
    private String MinValue;
    private String MaxValue;

    /**
     * Leaves the label and both bounds null.
     */
    public PriceRange() {
    }

    public String getLabel() {
        return Label;
    }

    public String getMinValue() {
        return MinValue;
    }

    public String getMaxValue() {
        return MaxValue;
    }

    public PriceRange(String mLabel, String mMinValue, String mMaxValue) {
        Label = mLabel;
        MinValue = mMinValue;
        MaxValue = mMaxValue;
    }

    @Override
    public int compareTo(PriceRange o) {
        return 0;
    }
}
