package com.talvaza.commerce.other;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

/**
 * Slide that shows only its image.
 */
public class ImageSlide extends DefaultSliderView {
    public ImageSlide(Context context) {
        super(context);
    }
}
