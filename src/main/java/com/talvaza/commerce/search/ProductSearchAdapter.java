/*
 * Lists products in a RecyclerView with two kinds of row: a product row, or a spinner row wherever
 * the list holds null. A scroll listener set up in the constructor calls a LoadMoreListener as the
 * end of the list nears. getFilter narrows the shown list to products whose SKU or rating contains
 * the query. Binding builds each image URL from a base URL kept in shared preferences and loads it
 * with Glide. Clicks open the product screen, or the pincode screen if no pincode has been saved.
 */
package com.talvaza.commerce.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.other.LoadMoreListener;
import com.talvaza.commerce.product.activity.DisplayProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * items is the list on screen and is replaced by filter results, while allItems is the source
     * that every filter pass searches.
     */
    private List<Product> items;
    private List<Product> allItems; //complete list of all Products including filter and non-filtered

    private int lastVisible;
    /**
     * Despite its name, the scroll listener stores the layout manager's total item count here.
     */
    private int firstVisible;
    String gymUrl;
    /**
     * Becomes true once a load-more request fires, and blocks further requests while it stays
     * true.
     */
    private boolean loading;

    private LoadMoreListener loadMoreListener;
    /**
     * How many rows short of the end still count as near the end.
     */
    private int threshold = 5;
    /**
     * Set by the constructor for this instance; it must be an Activity because bind and click
     * cast it.
     */
    Context appContext;

    public ProductSearchAdapter(Context context, List<Product> items, List<Product> allItems, RecyclerView recyclerView) {
        this.appContext = context;
        this.items = items;
        this.allItems = allItems;

        // The listener is added only for a LinearLayoutManager, because
        // findLastVisibleItemPosition comes from that class; other layout managers get no
        // load-more calls.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisible = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    // With 40 items and the last visible row at position 35, 40 <= 35 + 5 holds,
                    // so a load is requested; at position 34 it would not be.
                    if (!loading && firstVisible <= (lastVisible + threshold)) {
                        if (loadMoreListener != null)
                            loadMoreListener.onLoadMore();
                        // loading is set even when no listener is attached, so a later scroll does
                        // not retry.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charSequenceString = charSequence.toString();
                List<Product> result;
                // An empty query returns allItems itself rather than a copy, so publishResults
                // makes items and allItems the same list.
                if (charSequenceString.isEmpty()) { //display all Products
                    result = allItems;
                } else { //display Products whose fields contain the sub-string
                    ArrayList<Product> filteredList = new ArrayList<>();
                    for (Product oneProduct : allItems) {
                        // Matching is a case-insensitive substring test on SKU and rating; for
                        // example, the query "ab" matches the SKU "XAB12".
                        if (oneProduct.getSku().toUpperCase().contains(charSequenceString.toUpperCase()) || oneProduct.getSku().toLowerCase().contains(charSequenceString.toLowerCase()) || oneProduct.getRating().toLowerCase().contains(charSequenceString.toLowerCase()) || oneProduct.getRating().toLowerCase().contains(charSequenceString.toLowerCase())) {
                            filteredList.add(oneProduct);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, and notifyDataSetChanged redraws every
                // row because any number of rows may have changed.
                items = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for a loading row. Type 1 makes onCreateViewHolder build a
        // ProductHolder, and type 0 a ProgressHolder.
        return items.get(position) != null ? 1 : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Context c = appContext;
        Activity a = (Activity) c;
        // Preferences are read again on each bind, and userGymUrl also goes into the gymUrl field
        // as the start of the image URL.
        SharedPreferences sh = c.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String baseURL = sh.getString("userBaseUrl", "");
        String userSubscriptionID = sh.getString("gymSubsID", "");
        gymUrl = sh.getString("userGymUrl", "");
        String org_ID = sh.getString("org_id", "");
        if (holder instanceof ProductHolder) {
            final Product product = items.get(i);
            ProductHolder userViewHolder = (ProductHolder) holder;
            // The holder keeps a reference to the product it shows.
            userViewHolder.product = product;
            userViewHolder.name.setText(product.getSku());

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(ResourceIds.logo);
            requestOptions.priority(Priority.HIGH);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // With gymUrl G and brand B, the request loads G + "/private_admin/upload/product/" +
            // B + ".jpg". The logo placeholder shows until that image arrives, and RESOURCE
            // caching keeps the decoded image on disk.
            RequestBuilder requestBuilder = Glide.with(appContext).load(gymUrl + "/private_admin/upload/product/" + product.getBrand() + ".jpg").apply(requestOptions);
            requestBuilder.into(((ProductHolder) holder).icon);
            ((ProductHolder) holder).icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences preferences = appContext.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                    String productPincodeS = preferences.getString("user_Pincode", "");
                    // Either an empty value or the text "null", in any case, counts as no pincode.
                    if (!productPincodeS.equalsIgnoreCase("null") && !(productPincodeS.equals("null")) && !productPincodeS.equals("")) {
                        Intent nextScreen = new Intent(appContext, DisplayProduct.class);
                        nextScreen.putExtra("ProductDetails", product);
                        ((Activity) appContext).startActivityForResult(nextScreen, i);
                        // The product screen slides in from the right while the list slides out to
                        // the left.
                        a.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    } else {
                        // Without a pincode the Pincode screen opens with no result expected,
                        // sliding up from the bottom.
                        appContext.startActivity(new Intent(appContext, Pincode.class));
                        a.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    }
                }
            });
            ((ProductHolder) holder).detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences preferences = appContext.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                    String productPincodeS = preferences.getString("user_Pincode", "");
                    if (!productPincodeS.equalsIgnoreCase("null") && !(productPincodeS.equals("null")) && !productPincodeS.equals("")) {
                        Intent nextScreen = new Intent(appContext, DisplayProduct.class);
                        nextScreen.putExtra("ProductDetails", product);
                        ((Activity) appContext).startActivityForResult(nextScreen, i);
                        a.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    } else {
                        appContext.startActivity(new Intent(appContext, Pincode.class));
                        a.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    }
                }
            });
        } else {
            ((ProgressHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // i is the view type from getItemViewType: 1 inflates a product row, and any other value
        // inflates a progress row.
        if (i == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.search_product_menu_c, viewGroup, false);
            viewHolder = new ProductHolder(view);
        } else {
            View loadView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.progress_item_c, viewGroup, false);
            viewHolder = new ProgressHolder(loadView);
        }
        return viewHolder;
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public LinearLayout detail;
        public Product product;

        public ProductHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ResourceIds2.product_icon);
            name = (TextView) view.findViewById(ResourceIds2.product_name);
            detail = (LinearLayout) view.findViewById(ResourceIds2.lin_product_detail);
        }
    }

    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(ResourceIds2.progressBar);
        }
    }
}
