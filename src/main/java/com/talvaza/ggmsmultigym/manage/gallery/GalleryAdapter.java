/*
 * Shows each gallery picture with its content text as title and a Picasso-loaded image, keyed by
 * id, and lets its status pick the hide or show icon.
 */
package com.talvaza.ggmsmultigym.manage.gallery;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.talvaza.ggmsmultigym.amodule.website.gallery.activity.AddGalleryActivity;
import com.talvaza.ggmsmultigym.helper.WebRowsAdapter;

import java.util.List;

/**
 * Website gallery pictures; edit opens AddGalleryActivity, hide, show and delete go to the host.
 */
public class GalleryAdapter extends WebRowsAdapter<Gallery> {

    public GalleryAdapter(Context context, List<Gallery> items, ActionListener listener) {
        // The edit icon sends the picture under "gallerydata".
        super(context, items, listener, AddGalleryActivity.class, "gallerydata");
    }

    @Override
    protected String id(Gallery item) {
        return item.getId();
    }

    @Override
    protected void bind(ViewHolder h, Gallery item) {
        h.title.setText(item.getContent());
        // The content view is hidden because the content text already fills the title.
        h.content.setVisibility(View.GONE);
        Picasso.with(context).load(item.getImage()).into(h.image);
        showStatus(h, item, item.getStatus());
    }
}
