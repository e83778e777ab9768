/*
 * Supplies product rows to an AdapterView such as a ListView, showing each product's SKU, its
 * rating text and an image. getView reuses a recycled row when one is passed in, keeping its
 * ShortlistHolder in the row's tag so the child views are looked up only when the row is first
 * inflated. Each call reads the base image URL from shared preferences and loads the picture with
 * Glide.
 */
package com.talvaza.commerce.shortlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.model.Product;

import java.util.List;

public class ShortlistAdapter extends BaseAdapter {

    private Context context;
    private List<Product> items;

    public ShortlistAdapter(Context context, List<Product> items) {
        this.items = items;
        this.context = context;
    }

    public Product getItem(int i) {
        return items.get(i);
    }


    public long getItemId(int i) {
        // The position doubles as the id, so an id only matches its product while the list order
        // stays the same.
        return i;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortlistHolder viewHolder;
        SharedPreferences sh = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String baseURL = sh.getString("userBaseUrl","");
        String userSubscriptionID = sh.getString("gymSubsID","");
        String gymUrl = sh.getString("userGymUrl","");
        String org_ID = sh.getString("org_id","");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no row is free to reuse. The new row stores its holder as its
        // tag, so a later call that reuses the row can fetch the holder with getTag.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.shortlist_menu_c, parent, false);
            viewHolder = new ShortlistHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShortlistHolder) convertView.getTag();
        }

        viewHolder.name.setText(getItem(position).getSku());
        // The view named price shows the product's rating value.
        viewHolder.price.setText(getItem(position).getRating());
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(ResourceIds.logo);
        requestOptions.priority(Priority.HIGH);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The URL has the form gymUrl + "/private_admin/upload/product/" + brand + ".jpg", the
        // same pattern the search list uses, so both lists can share cached images.
        RequestBuilder requestBuilder = Glide.with(context).load(gymUrl + "/private_admin/upload/product/" + getItem(position).getBrand() + ".jpg").apply(requestOptions);
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(viewHolder.image);

        return convertView;
    }

    private class ShortlistHolder {

        private TextView name, price;
        private ImageView image;

        public ShortlistHolder(View v) {
            image = (ImageView) v.findViewById(ResourceIds2.product_image);
            name = (TextView) v.findViewById(ResourceIds2.product_name);
            price = (TextView) v.findViewById(ResourceIds2.product_price);
        }
    }
}
