/*
 * Builds a toast whose view is a single padded white-text TextView filled with one of four colours
 * picked by type, with the duration passed straight through.
 */
package com.talvaza.ggmsmultigym.toast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast whose message is shown on the type's colour: 0 info, 1 success, 2 warning, 3 error.
 */
public class CustomToast extends Toast {
    /**
     * Holds the same value as Toast.LENGTH_SHORT.
     */
    public static final int currentType = LENGTH_SHORT;
    private static final int[] COLORS = {0xFF1976D2, 0xFF388E3C, 0xFFF57C00, 0xFFD32F2F};

    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast makeText(Context context, CharSequence msg, int duration, int type) {
        CustomToast toast = new CustomToast(context);
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(32, 20, 32, 20);
        // type indexes COLORS directly, so any value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException; the padding is in pixels.
        text.setBackgroundColor(COLORS[type]);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
