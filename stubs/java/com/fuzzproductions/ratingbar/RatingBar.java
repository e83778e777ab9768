// Replacement for com.fuzzproductions:ratingbar (served by no registry): the platform star rating bar.
package com.fuzzproductions.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RatingBar extends android.widget.RatingBar {
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
