/*
 * Shows product categories in a RecyclerView and routes taps to the next screen. One adapter class
 * serves several modes, picked by the constructor's viewType string, and that string fixes both
 * the row layout and the bind logic for every row. In "all_category" mode a row expands in place:
 * a tap fetches that category's subcategories over Volley, builds a second CategoryAdapter in
 * "subcat" mode from the JSON and sets it on the row's nested grid. Binding copies the session
 * prefs into instance fields, and the fetch later reads them to build its URL, so a fetch depends
 * on an earlier bind.
 */
package com.talvaza.commerce.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.product.activity.SubCategory;
import com.talvaza.commerce.product.category.product.activity.CatProduct;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context must be an Activity, because binding casts it and every tap starts an activity for
 * result from it.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context context;
    private List<CategoryItem> items;
    /**
     * Fixed for the life of the adapter. It is one of "all_category", "main" or "subcat"; any
     * other string selects the default mode. The holder, onCreateViewHolder and onBindViewHolder
     * all switch on this field, not on the per-position view type.
     */
    private String viewType;
    /**
     * Holds the row view inflated most recently. Every onCreateViewHolder call overwrites it, and
     * its only use is to be passed to the new holder.
     */
    View inflatedView;
    /**
     * These four are refilled from the "appSession" prefs on every bind and are read by
     * loadSubCategoryItems. A missing key falls back to an empty string.
     */
    String baseUrl;
    String gymUrl;
    String gymSubsId;
    String orgId;
    /**
     * Static, so all adapters share it. Every fetch replaces it and hands the new list to a new
     * nested adapter, so an earlier nested adapter keeps its own older list.
     */
    public static List<CategoryItem> subCategoryItems;
    /**
     * Holds the nested adapter built by this adapter's most recent successful fetch; only that
     * last one is kept.
     */
    private CategoryAdapter subCategoryAdapter;
    /**
     * A single Volley queue for the whole process, created lazily on the first fetch.
     */
    private static RequestQueue requestQueue;

    public CategoryAdapter(Context context, List<CategoryItem> items, String viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    /**
     * Silences the lint check on the Glide calls whose returned builders are not used.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // Cast up front because the click handlers need overridePendingTransition. A context that
        // is not an Activity fails here with ClassCastException on the first bind.
        final Activity act = (Activity) context;
        final CategoryItem item = items.get(position);

        SharedPreferences pref = context.getSharedPreferences("appSession", context.MODE_PRIVATE);
        baseUrl = pref.getString("userBaseUrl", "");
        gymSubsId = pref.getString("gymSubsID", "");
        gymUrl = pref.getString("userGymUrl", "");

        orgId = pref.getString("org_id", "");

        // Branches on the adapter-wide mode, so every row of one adapter binds the same way.
        switch (viewType) {
            case "all_category":
                holder.titleText.setText(item.getName());
                // With gymUrl G and image a%20b.png the URL is
                // G/private_admin/upload/category_icon/a%20b.png.
                String path2 = gymUrl + "/private_admin/upload/category_icon/" + item.getImage();
                Log.e("image_path", ":Else:" + path2);

                RequestOptions requestOptions1 = new RequestOptions();
                requestOptions1.placeholder(ResourceIds.logo);
                requestOptions1.priority(Priority.HIGH);
                // RESOURCE keeps only the decoded, resized image in the disk cache, not the
                // original download.
                requestOptions1.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                RequestBuilder<Drawable> thumbnailRequest1 = Glide.with(context).load(path2).apply(requestOptions1);
                // Loads the same image at a tenth of the target size first, for example 20x20 px
                // for a 200x200 view, then swaps in the full image.
                thumbnailRequest1.thumbnail(0.1f);
                thumbnailRequest1.into(holder.iconImage);

                // The toggle keeps no flag of its own. The visibility of showSubIcon is the
                // open/closed state, and VISIBLE means closed.
                holder.showSubLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.showSubIcon.getVisibility() == View.VISIBLE) {
                            // Shows the spinner, swaps the icons and highlights the row before the
                            // fetch. The fetch callbacks then either reveal the grid or roll these
                            // changes back.
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.showSubIcon.setVisibility(View.GONE);
                            holder.hideSubIcon.setVisibility(View.VISIBLE);
                            holder.showSubLayout.setBackgroundColor(context.getResources().getColor(ColorResources.LightYellow));
                            // Every expand fetches again; nothing is cached between opens.
                            loadSubCategoryItems(holder.subRecyclerView, holder.progressBar, holder.subCardView, item,
                                    holder.showSubIcon, holder.hideSubIcon,holder.showSubLayout);
                        } else {
                            // Collapsing only hides views. The nested adapter stays set on the
                            // grid until the next expand replaces it.
                            holder.progressBar.setVisibility(View.GONE);
                            holder.showSubIcon.setVisibility(View.VISIBLE);
                            holder.hideSubIcon.setVisibility(View.GONE);
                            holder.subRecyclerView.setVisibility(View.GONE);
                            holder.subCardView.setVisibility(View.GONE);
                            holder.showSubLayout.setBackgroundColor(context.getResources().getColor(ColorResources.white));
                        }
                    }
                });

                break;
            case "main":


                holder.titleText.setText(item.getName());
                String path1 = gymUrl + "/private_admin/upload/category_icon/" + item.getImage();

                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(ResourceIds.logo);
                requestOptions.priority(Priority.HIGH);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(path1).apply(requestOptions);
                thumbnailRequest.thumbnail(0.1f);
                thumbnailRequest.into(holder.iconImage);

                // The icon and the title both open SubCategory with the item as a Serializable
                // extra. The request code is the adapter position, so the calling activity's
                // onActivityResult gets back which row was opened.
                holder.iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent0 = new Intent(context, SubCategory.class);
                        intent0.putExtra("Categorydetails", item);
                        ((Activity) context).startActivityForResult(intent0, position);
                        // Called right after startActivityForResult so that the slide animation
                        // applies to this transition.
                        act.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    }
                });

                holder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //start your next activity
                        Intent intent0 = new Intent(context, SubCategory.class);
                        intent0.putExtra("Categorydetails", item);
                        ((Activity) context).startActivityForResult(intent0, position);
                        act.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    }
                });

                break;
            case "subcat":
                // An empty marker means the synthetic "View All" row appended by
                // loadSubCategoryItems: its icon is hidden and its image field holds the label
                // text. Real subcategory rows carry "sub". A null marker would throw
                // NullPointerException here.
                if (item.getSubCategories().isEmpty()) {
                    holder.iconLayout.setVisibility(View.GONE);
                    holder.mainLayout.setWeightSum(1.0f);
                    holder.titleText.setText(item.getImage());
                } else {
                    holder.iconLayout.setVisibility(View.VISIBLE);
                    holder.mainLayout.setWeightSum(5.0f);
                    holder.titleText.setMaxLines(1);
                    holder.titleText.setText(item.getName());
                }
                // Subcategory icons come from the subcategory_icon folder. For the View All row
                // the URL is built from the label text, but its icon view is hidden.
                String path = gymUrl + "/private_admin/upload/subcategory_icon/" + item.getImage();

                RequestOptions requestOptions2 = new RequestOptions();
                requestOptions2.placeholder(ResourceIds.logo);
                requestOptions2.priority(Priority.HIGH);
                requestOptions2.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                RequestBuilder<Drawable> thumbnailRequest2 = Glide.with(context).load(path).apply(requestOptions2);
                thumbnailRequest2.thumbnail(0.1f);
                thumbnailRequest2.into(holder.iconImage);

                holder.iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Real rows and the View All row both open CatProduct, with ActivityName
                        // "SubCat". For View All the item carries the parent's id and name, so
                        // CatProduct receives the parent category.
                        Intent intent0 = new Intent(context, CatProduct.class);
                        intent0.putExtra("Categorydetails", item);
                        intent0.putExtra("ActivityName", "SubCat");
                        ((Activity) context).startActivityForResult(intent0, position);
                        act.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    }
                });

                holder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //start your next activity
                        Intent intent0 = new Intent(context, CatProduct.class);
                        intent0.putExtra("Categorydetails", item);
                        intent0.putExtra("ActivityName", "SubCat");
                        ((Activity) context).startActivityForResult(intent0, position);
                        act.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    }
                });
                break;
            // Any other mode lands here. It binds like "main" but opens CatProduct directly and
            // sends no ActivityName extra.
            default:
                holder.titleText.setText(item.getName());
                String path3 = gymUrl + "/private_admin/upload/category_icon/" + item.getImage();
                Log.e("image_path", "::" + path3);

                RequestOptions requestOptions3 = new RequestOptions();
                requestOptions3.placeholder(ResourceIds.logo);
                requestOptions3.priority(Priority.HIGH);
                requestOptions3.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                RequestBuilder<Drawable> thumbnailRequest3 = Glide.with(context).load(path3).apply(requestOptions3);
                thumbnailRequest3.thumbnail(0.1f);
                thumbnailRequest3.into(holder.iconImage);

                holder.iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent0 = new Intent(context, CatProduct.class);
                        intent0.putExtra("Categorydetails", item);
                        ((Activity) context).startActivityForResult(intent0, position);
                        act.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    }
                });

                holder.titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //start your next activity
                        Intent intent0 = new Intent(context, CatProduct.class);
                        intent0.putExtra("Categorydetails", item);
                        ((Activity) context).startActivityForResult(intent0, position);
                        act.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    }
                });
                break;
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The int viewType parameter is ignored; the mode string picks the layout, and "main" and
        // "subcat" share category_menu_c.
        if (this.viewType.equals("main")) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.category_menu_c, parent, false);
        } else if (this.viewType.equals("subcat")) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.category_menu_c, parent, false);
        } else if (this.viewType.equals("all_category")) {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_category_main_c, parent, false);
        } else {
            inflatedView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.category_menu_one_c, parent, false);
        }
        return new CategoryViewHolder(inflatedView);
    }

    /**
     * Fetches the subcategories of categItem and fills the nested grid of the expanded row. The
     * views passed in belong to that row, so both callbacks update that row only.
     */
    private void loadSubCategoryItems(final RecyclerView recyclerView, final ProgressBar progressBar, final CardView cardView,
                                      final CategoryItem categItem, final ImageView showIcon, final ImageView hideIcon,
                                      final LinearLayout showLayout) {

        // Reset before the request is sent; onResponse builds a fresh list again on success.
        subCategoryItems = new ArrayList<>();
        // Uses baseUrl, gymSubsId and orgId from the last bind, with values appended unencoded.
        // For category 7 it gives baseUrl/cart/view_category.php?category_id=7&gymid=S&org_id=O.
        String url = baseUrl + "/cart/view_category.php?category_id=" + categItem.getCategoryId() +
                "&gymid=" + gymSubsId + "&org_id=" + orgId;

        Log.e("ShowSubcat", url);

        // Volley delivers both listeners on the main thread, so they may change views directly.
        final Request<JSONArray> request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("sub_cat_response", String.valueOf(response));
                subCategoryItems = new ArrayList<>();
                // Each element needs id, image and subcategory. If one lookup throws, the item is
                // still added with only the fields set before it; a missing "subcategory" leaves
                // both the name and the marker null.
                for (int i = 0; i < response.length(); i++) {
                    CategoryItem categoryItem = new CategoryItem();
                    JSONObject object = null;
                    try {
                        object = response.getJSONObject(i);
                        categoryItem.setCategoryId(object.getString("id"));
                        // Only spaces are escaped: "red shoe.png" becomes "red%20shoe.png", and
                        // other characters pass through unchanged.
                        categoryItem.setImage(object.getString("image").replace(" ", "%20"));
                        categoryItem.setName(object.getString("subcategory"));
                        categoryItem.setSubCategories("sub");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    subCategoryItems.add(categoryItem);
                }
                // Appends the View All row only when at least one subcategory came back, so 3
                // subcategories give 4 cells, which fill 2 rows of the 2-column grid. An empty
                // array leaves an empty list, and the card is still shown.
                if (subCategoryItems.size() > 0) {
                    CategoryItem categoryItem = new CategoryItem();
                    categoryItem.setCategoryId(categItem.getCategoryId());
                    categoryItem.setImage("View All\nProducts");
                    categoryItem.setName(categItem.getName());
                    categoryItem.setSubCategories("");

                    subCategoryItems.add(categoryItem);
                }
                // The nested adapter runs in "subcat" mode, so its rows take the subcat branch of
                // onBindViewHolder.
                subCategoryAdapter = new CategoryAdapter(context, subCategoryItems, "subcat");
                recyclerView.setAdapter(subCategoryAdapter);

                // The grid is revealed only after setAdapter, so it appears already filled.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network, HTTP or parse failure restores the collapsed state that the click
                // handler had changed, then shows a short toast.
                progressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                showIcon.setVisibility(View.VISIBLE);
                hideIcon.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
                showLayout.setBackgroundColor(context.getResources().getColor(ColorResources.white));

                CustomToast.makeText(context, context.getResources().getString(StringResourceIds.no_subcategory), CustomToast.LENGTH_SHORT,
                        0).show();

            }
        });

        // Retry policy with 500000 for both values returned by c and b; a rethrows, so a
        // failed attempt is not retried.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley reads this as milliseconds, so one attempt may wait up to 500 seconds.
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // enqueue the request
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // The queue is built from the application context, so it outlives no Activity, and every
        // adapter, nested ones included, adds to it.
        requestQueue.add(request);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class, so it reads the outer adapter's viewType and context. Only the views of the
     * current mode are looked up and the rest stay null, which is why a holder must be bound in
     * the mode it was created in.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView iconImage;
        private LinearLayout mainLayout, iconLayout;

        LinearLayout showSubLayout;
        ImageView showSubIcon, hideSubIcon;
        ProgressBar progressBar;
        CardView subCardView;
        RecyclerView subRecyclerView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIds2.title);
            iconImage = itemView.findViewById(ResourceIds2.icon);

            if (viewType.equals("subcat")) {
                mainLayout = itemView.findViewById(ResourceIds2.ln_main);
                iconLayout = itemView.findViewById(ResourceIds2.ll_icon);

            }

            if (viewType.equals("all_category")) {
                showSubLayout = itemView.findViewById(ResourceIds2.ll_show_sub_cat);
                showSubIcon = itemView.findViewById(ResourceIds2.iv_show_subcat);
                hideSubIcon = itemView.findViewById(ResourceIds2.iv_hide_subcat);
                progressBar = itemView.findViewById(ResourceIds2.progress_bar);
                subCardView = itemView.findViewById(ResourceIds2.cv_sub_cat);
                subRecyclerView = itemView.findViewById(ResourceIds2.rv_sub_cat);
                // With nested scrolling off, the inner grid moves with the outer list instead of
                // scrolling on its own.
                subRecyclerView.setNestedScrollingEnabled(false);

                // Two columns, so the cells of the subcategory list pair up side by side.
                subRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));

            }
        }
    }
}
