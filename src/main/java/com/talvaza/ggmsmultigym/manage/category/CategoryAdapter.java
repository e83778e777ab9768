/*
 * Shows each category as a name and a Picasso-loaded image in the shared web row, keyed by its id
 * for delete.
 */
package com.talvaza.ggmsmultigym.manage.category;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.talvaza.ggmsmultigym.amodule.website.category.activity.AddCategoryActivity;
import com.talvaza.ggmsmultigym.helper.WebRowsAdapter;

import java.util.List;

/**
 * Website categories; edit opens AddCategoryActivity, delete goes to the host.
 */
public class CategoryAdapter extends WebRowsAdapter<Category> {

    public CategoryAdapter(Context context, List<Category> items, ActionListener listener) {
        // The edit icon sends the category under the extra key "catdata".
        super(context, items, listener, AddCategoryActivity.class, "catdata");
    }

    @Override
    protected String id(Category item) {
        return item.getId();
    }

    @Override
    protected void bind(ViewHolder h, Category item) {
        h.title.setText(item.getName());
        Picasso.with(context).load(item.getImage()).into(h.image);
        // Categories have no content or status, so those views and both status icons are hidden on
        // every bind; showStatus is never called here.
        h.content.setVisibility(View.GONE);
        h.status.setVisibility(View.GONE);
        h.hide.setVisibility(View.GONE);
        h.show.setVisibility(View.GONE);
    }
}
