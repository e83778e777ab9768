/*
 * Lists the products of one order, each row showing name, image, unit price, quantity and line
 * total. onCreateViewHolder stores the image base URL from the userGymUrl preference.
 * onBindViewHolder loads each product image from that base with Glide and computes the line total
 * from the price and quantity strings.
 */
package com.talvaza.commerce.order.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;

import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder> {

    private Context context;
    private List<ProductItem> products;

    String baseUrl;

    public OrderProductAdapter(Context context, List<ProductItem> orderItems) {
        this.context = context;
        this.products = orderItems;
    }

    /**
     * Same rounding as in the order list: scale by 10 to the c, round, then scale back.
     */
    public static double roundToDecimals(double d, int c)
    {
        if (c < 0) {
            throw new IllegalArgumentException();
        }

        long temp = (long) Math.pow(10, c);

        return Math.round(d * temp) / (double) temp;
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final OrderProductAdapter.OrderProductViewHolder holder, int i) {
        // The cast requires the context to be an Activity.
        Activity activity = (Activity) context;
        final ProductItem Products = products.get(i);
        holder.nameText.setText(Products.getName());
        RequestOptions options=new RequestOptions();
        options.placeholder(ResourceIds.logo);
        options.priority(Priority.HIGH);
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The image path is the base URL, then /private_admin/upload/product/, the item's image
        // name and .jpg. The logo shows until the image loads, and the disk cache keeps the
        // decoded result rather than the source file.
        RequestBuilder<Drawable> requestBuilder=Glide.with(context).load(baseUrl+"/private_admin/upload/product/"+Products.getImage()+".jpg").apply(options);
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(holder.icon);
        // Price and quantity must parse as numbers, and both are read as doubles, so a quantity
        // such as 1.5 is accepted.
        holder.priceText.setText("₹ "+roundToDecimals(Double.parseDouble(Products.getPrice()),2));
        holder.qtyText.setText(context.getString(StringResourceIds.i_qty)+" : "+Products.getQty());
        // The line total is price times quantity before rounding, for example 12.5 times 3 gives
        // 37.5, shown as ₹ 37.5.
        double total = Double.parseDouble(Products.getPrice()) * Double.parseDouble(Products.getQty());
        holder.totalText.setText(context.getString(StringResourceIds.i_total)+" : ₹ "+ roundToDecimals(total,2));
    }
    @Override
    public OrderProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String baseUrl = sharedPreferences.getString("userBaseUrl","");
        String gymId = sharedPreferences.getString("gymSubsID","");
        // The field that builds image URLs takes the userGymUrl preference. A missing key leaves
        // it empty, and the image path then starts at /private_admin.
        this.baseUrl = sharedPreferences.getString("userGymUrl","");
        String orgId = sharedPreferences.getString("org_id", "");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.order_product_menu_c, parent, false);
        return new OrderProductAdapter.OrderProductViewHolder(itemView);
    }
    @Override
    public int getItemCount() {
        return products.size();
    }
    /**
     * Finds the five views once per inflated row.
     */
    public class OrderProductViewHolder extends RecyclerView.ViewHolder{
        TextView nameText, qtyText, priceText, totalText;
        ImageView icon;

        public OrderProductViewHolder(View view) {
            super(view);
            nameText=view.findViewById(ResourceIds2.product_name);
            icon =view.findViewById(ResourceIds2.product_icon);
            priceText =view.findViewById(ResourceIds2.product_price);
            qtyText =view.findViewById(ResourceIds2.product_qty);
            totalText = view.findViewById(ResourceIds2.product_total_price);
        }
    }
}
