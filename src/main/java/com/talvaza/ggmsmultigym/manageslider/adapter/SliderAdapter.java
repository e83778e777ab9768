/*
 * Shows each slider with its name, heading and Picasso-loaded image, keyed by id, and lets its
 * status pick the hide or show icon.
 */
package com.talvaza.ggmsmultigym.manageslider.adapter;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.talvaza.ggmsmultigym.amodule.website.slider.activity.AddSliderActivity;
import com.talvaza.ggmsmultigym.helper.WebRowsAdapter;

import java.util.List;

/**
 * Website sliders; edit opens AddSliderActivity, hide, show and delete go to the host.
 */
public class SliderAdapter extends WebRowsAdapter<Slider> {

    /**
     * Adds no methods to ActionListener; it only narrows what the constructor accepts.
     */
    public interface SliderActionListener extends ActionListener {
    }

    public SliderAdapter(Context context, List<Slider> items, SliderActionListener listener) {
        // The edit icon sends the slider under "sliderdata".
        super(context, items, listener, AddSliderActivity.class, "sliderdata");
    }

    @Override
    protected String id(Slider item) {
        return item.getId();
    }

    @Override
    protected void bind(ViewHolder h, Slider item) {
        h.title.setText(item.getName());
        h.content.setText(item.getHeading());
        Picasso.with(context).load(item.getImageUrl()).into(h.image);
        showStatus(h, item, item.getStatus());
    }
}
