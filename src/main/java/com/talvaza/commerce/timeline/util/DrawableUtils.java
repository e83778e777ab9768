/*
 * Loads vector drawables through the support library, with the context's theme applied, and can
 * tint them with a color resource.
 */
package com.talvaza.commerce.timeline.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class DrawableUtils {

    public static Drawable getDrawable(Context context, int drawableId) {
        return VectorDrawableCompat.create(context.getResources(), drawableId, context.getTheme());
    }

    public static Drawable getTintedDrawable(Context context, int drawableId, int tintColor) {
        Drawable drawable = getDrawable(context, drawableId);
        // tintColor is a color resource id that is resolved here. SRC_IN paints that color over
        // the drawable's opaque pixels, keeping its shape.
        drawable.setColorFilter(ContextCompat.getColor(context, tintColor), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

}
