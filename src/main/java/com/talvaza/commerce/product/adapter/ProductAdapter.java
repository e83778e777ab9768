/*
 * Shows products as RecyclerView rows with an image, prices, a wishlist toggle, a share button and
 * a cart quantity stepper, and lets the host filter the rows by text. Every bind reloads session
 * values into fields, and the click handlers and the three POST helpers read those fields, so a
 * row's network calls use whatever the latest bind stored. Cart changes go through the CartStorage
 * held in cartManager. findInCart decides for each row whether the stepper shows the cart label or
 * a stored quantity. Wishlist and cart outcomes go back through the CartUpdateListener, and the
 * detail screen is opened for result with the adapter position as request code.
 */
package com.talvaza.commerce.product.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.other.CartUpdateListener;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.product.activity.DisplayProduct;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.window.appLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

/**
 * Keeps two lists: items is what is displayed and gets replaced by the filter, while allItems is
 * the full source that the filter searches. The context passed in must be an Activity, because
 * binding casts it and uses it for transitions and for startActivityForResult.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> implements Filterable {
    private Context context;
    private List<Product> items;
    private List<Product> allItems;

    /**
     * The value "display" selects the category_product_menu_one_c row layout in
     * onCreateViewHolder, and any other value selects category_product_menu_c. It must not be
     * null, since equals is called on it.
     */
    String layoutMode;
    ProgressDialog shareDialog;
    String quantityText;
    /**
     * Shared between binding and the click handlers. The handlers recompute it with findInCart
     * before using it, because binding other rows overwrites it.
     */
    int cartItemIndex;
    CartUpdateListener listener;
    CartStorage cartManager;
    /**
     * Static, so every adapter instance shares one snapshot. It is reassigned from
     * cartManager.getItems after each lookup, add, update and removal.
     */
    public static List<CartItem> cartItems;
    Double discount=0.0;
    /**
     * A side output of findInCart: the quantity of the last product it found in the cart.
     * onBindViewHolder reads it right after the lookup.
     */
    String cartQuantityCache="";
    String baseUrl;
    /**
     * Loaded from the session preferences on every bind and then reused by the request helpers and
     * the image and share URLs.
     */
    String userId,gymSubsId,gymUrl;
    String orgId;
    Activity activity;

    View inflatedView;
    ProgressDialog progressDialog;
    private String sourceName;
    private static RequestQueue requestQueue;

    /**
     * Creates one Volley queue lazily on the application context. All adapter instances share it,
     * and it does not keep a reference to an Activity.
     */
    private static RequestQueue queue(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    // Constructor to initialize the context and the data list
    public ProductAdapter(Context context, List<Product> items, List<Product> allItems, String layoutMode, CartUpdateListener listener, String sourceName) {
        // items is bound as given. After the first publishResults it refers to the filter's result
        // list instead.
        this.context = context;
        this.items = items;
        this.allItems = allItems;
        this.layoutMode = layoutMode;
        this.listener = listener;

        // Only affects the ActivityName extra sent when the product image is tapped.
        this.sourceName = sourceName;
    }
    /**
     * Every row uses the same layout, chosen by layoutMode, and viewType is ignored. The created
     * view is also stored in inflatedView, which only ever holds the most recently created row.
     */
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutMode.equals("display")) {
            inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.category_product_menu_one_c, parent, false);
        } else {
            inflatedView = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.category_product_menu_c, parent, false);
        }
        return new ProductViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // A new ProgressDialog replaces the field on each bind. addToWishlist therefore uses
        // whichever dialog the latest bind created.
        progressDialog=new ProgressDialog(context);
        activity=(Activity)context;
        // The user id comes from the App_Session preferences, while the URLs, subscription id and
        // org id come from a separate appSession file. An empty string stands for a missing value.
        userId = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE).getString("user_Id", "");
        SharedPreferences session = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = session.getString("userBaseUrl","");
        gymSubsId=session.getString("gymSubsID","");
        gymUrl = session.getString("userGymUrl","");
        orgId=session.getString("org_id","");
        // Product fields are used by role here. sku is the shown name, and brand is the id used
        // for the image file, the cart and the wishlist. vendor is the product kind, rating is the
        // selling price and price is the struck-through list price.
        Product product = items.get(position);
        holder.productName.setText(product.getSku());
        // Glide shows the app logo until the image arrives, caches the decoded resource on disk
        // and loads it at high priority.
        RequestOptions options = new RequestOptions()
                .placeholder(ResourceIds.logo)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH);;
        // Set the image URL to the ImageView
        RequestBuilder<Drawable> drawableTypeRequest = Glide.with(context).load(gymUrl+ "/private_admin/upload/product/"+ product.getBrand()+".jpg").apply(options);
        drawableTypeRequest.thumbnail(0.1f);
        drawableTypeRequest.into(holder.productIcon);
        // A "Variable" product hides both discount views and shows the view-more text instead of a
        // price. Its stepper buttons open the detail screen instead of changing the cart.
        if(product.getVendor().equals("Variable")){
            holder.productPrice.setVisibility(View.VISIBLE);
            holder.productPriceOff.setVisibility(View.GONE);
            holder.priceOffPercent.setVisibility(View.GONE);
            holder.productPrice.setText(context.getResources().getString(StringResourceIds.view_more));
        }
        // "Simple" products show the selling price, the struck-through list price and the saving.
        // Each value is set only when its string is non-blank, and a non-numeric string makes
        // parseDouble throw. For example, price "500" and rating "449.5" give ₹449.5, a struck
        // ₹500.0, and a discount of 50.5 shown as ₹50.5 followed by the off text. Vendors other
        // than these two leave the price views as the recycled row had them.
        if(product.getVendor().equals("Simple")){
            holder.productPrice.setVisibility(View.VISIBLE);
            holder.productPriceOff.setVisibility(View.VISIBLE);
            holder.priceOffPercent.setVisibility(View.VISIBLE);
            holder.productPriceOff.setPaintFlags(holder.productPriceOff.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (!product.getRating().trim().isEmpty()) {
                holder.productPrice.setText("\u20B9" + roundTo(Double.parseDouble(product.getRating()),2));
            }
            if (!product.getPrice().trim().isEmpty()) {
                holder.productPriceOff.setText("\u20B9" + roundTo(Double.parseDouble(product.getPrice()),2));
                if (!product.getRating().trim().isEmpty()) {
                    discount=Double.valueOf(product.getPrice()) - Double.valueOf(product.getRating()) ;
                    holder.priceOffPercent.setText("\u20B9" + roundTo(discount,2)+context.getResources().getString(StringResourceIds.off));
                }
            }

        }
        // Tapping the image passes through a gate that every row handler repeats. With no stored
        // user id, the login screen opens. A pincode that is empty or the text "null" opens the
        // pincode screen. Only after both checks does the detail screen open. The preferences are
        // read at tap time, so logging in elsewhere takes effect without rebinding.
        holder.productIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences session = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                String prefId = session.getString("user_Id", "");
                String user_Pincode = session.getString("user_Pincode","");
                if (prefId.isEmpty()) {
                    Intent intent=new Intent(context, appLogin.class);
                    context.startActivity(intent);
                    activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                } else {
                    if (user_Pincode.equalsIgnoreCase("null") || user_Pincode.equals("null") || user_Pincode.equals("")) {
                        Intent intent=new Intent(context, Pincode.class);
                        context.startActivity(intent);
                        activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    } else {
                        // The adapter position is the request code, so the host's onActivityResult
                        // can tell which row opened the detail screen. putExtra accepting product
                        // means Product is Serializable or Parcelable.
                        Intent intent_product_details = new Intent(context, DisplayProduct.class);
                        intent_product_details.putExtra("ProductDetails", product);
                        // Conditionally set the ActivityName extra
                        if (sourceName.equalsIgnoreCase("BrandsPed")) {
                            intent_product_details.putExtra("ActivityName", "BrnProduct");
                        } else if (sourceName.equalsIgnoreCase("SubCatPrd")) {
                            intent_product_details.putExtra("ActivityName", "SubCatPrd");
                        } else {
                            intent_product_details.putExtra("ActivityName", "CatProduct");
                        }
                        ((Activity) context).startActivityForResult(intent_product_details, position);
                        activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    }
                }
            }
        });

        // Tapping the text area follows the same login and pincode gate but always sends
        // "CatProduct", whatever sourceName is.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences session = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                String prefId = session.getString("user_Id", "");
                String user_Pincode = session.getString("user_Pincode","");
                if (prefId.isEmpty()) {
                    Intent intent=new Intent(context, appLogin.class);
                    context.startActivity(intent);
                    activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                } else {
                    if (user_Pincode.equalsIgnoreCase("null") || user_Pincode.equals("null") || user_Pincode.equals("")) {
                        Intent intent=new Intent(context, Pincode.class);
                        context.startActivity(intent);
                        activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    } else {
                        Intent intent_product_details = new Intent(context, DisplayProduct.class);
                        intent_product_details.putExtra("ProductDetails", product);
                        intent_product_details.putExtra("ActivityName", "CatProduct");
                        ((Activity) context).startActivityForResult(intent_product_details, position);
                        activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    }
                }

            }

        });

        // shipping holds the wishlist flag. "1" shows the remove button, while any other value,
        // null or the text "null" shows the add button. Every branch sets both buttons, because
        // rows are recycled.
        if (product.getShipping() != null && !product.getShipping().equals("null")) {
            if (product.getShipping().equals("1")) {
                holder.addWishlistButton.setVisibility(View.GONE);
                holder.removeWishlistButton.setVisibility(View.VISIBLE);
            } else {
                holder.addWishlistButton.setVisibility(View.VISIBLE);
                holder.removeWishlistButton.setVisibility(View.GONE);
            }
        } else {
            holder.addWishlistButton.setVisibility(View.VISIBLE);
            holder.removeWishlistButton.setVisibility(View.GONE);
        }
        holder.addWishlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. The helper marks the item at that index once
                // the server replies.
                addToWishlist(product.getBrand(), position);
            }
        });

        holder.removeWishlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromWishlist(product.getBrand(), position);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price in the share text is the rating rounded to two places, or empty when
                // rating is blank. The name passed is the sku.
                shareProduct(gymUrl + "/private_admin/upload/product/" + product.getBrand() + ".jpg",  product.getRating().trim().isEmpty() ? "" : roundTo(Double.parseDouble(product.getRating()),2) + "",product.getSku(),product.getBrand(),product.getProductId());
            }
        });

        // findInCart also fills cartQuantityCache, so the else branch shows the stored quantity
        // for this product. cartManager already exists here, because a ViewHolder is always
        // created before it is bound.
        cartItemIndex = findInCart(product.getBrand()); // index of the item in the cart, or -1
        if (cartItemIndex == -1) {
            holder.decreaseButton.setVisibility(View.GONE);
            holder.quantityDisplay.setText(context.getResources().getString(StringResourceIds.cart)); // Set the initial quantity display
        } else {
            holder.decreaseButton.setVisibility(View.VISIBLE);
            holder.quantityDisplay.setText(cartQuantityCache);
        }

        // For "Variable" products the plus button only opens the detail screen, behind the login
        // and pincode gate. For other products it compares the shown quantity with the stock,
        // which is taken from the url field. Either value that fails to parse counts as 0.
        holder.increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.getVendor().equalsIgnoreCase("Variable")) {
                    SharedPreferences session = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                    String prefId = session.getString("user_Id", "");
                    String user_Pincode = session.getString("user_Pincode","");
                    if (prefId.isEmpty()) {
                        Intent intent=new Intent(context, appLogin.class);
                        context.startActivity(intent);
                        activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    } else {
                        if (user_Pincode.equalsIgnoreCase("null") || user_Pincode.equals("null") || user_Pincode.equals("")) {
                            Intent intent=new Intent(context, Pincode.class);
                            context.startActivity(intent);
                            activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                        } else {
                            Intent intent_product_details = new Intent(context, DisplayProduct.class);
                            intent_product_details.putExtra("ProductDetails", product);
                            intent_product_details.putExtra("ActivityName", "CatProduct");
                            ((Activity) context).startActivityForResult(intent_product_details, position);
                            activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                        }
                    }

                } else {
                    String stockString = product.getUrl().trim(); // Trim whitespace
                    long stockQuantity = 0; // Initialize to 0
                    // Safely parse the stock quantity
                    try {
                        stockQuantity = Long.parseLong(stockString);
                    } catch (NumberFormatException e) {
                        // a non-numeric stock counts as 0
                    }
                    // Retrieve the current quantity from the display
                    String currentQuantityString = holder.quantityDisplay.getText().toString().trim(); // Trim whitespace
                    long currentQuantity = 0; // Initialize to 0
                    // Safely parse the current quantity
                    try {
                        currentQuantity = Long.parseLong(currentQuantityString);
                    } catch (NumberFormatException e) {
                        // a non-numeric display (e.g. the cart label) counts as 0
                    }
                    // Check for sufficient stock
                    if (stockQuantity <= 0) {
                        CustomToast.makeText(context, "No Stock Available, Please wait for the next stock.", CustomToast.LENGTH_SHORT, 3).show();
                    }
                    String itemName = "";
                    quantityText = holder.quantityDisplay.getText().toString().trim();
                    // Recomputed at tap time, because binds of other rows may have changed the
                    // field since this row was bound.
                    cartItemIndex = findInCart(product.getBrand());
                    // While the display shows the cart label, the parsed quantity is 0, so the
                    // first add needs stock above 0 and goes through the server check. Once a
                    // number is shown, each tap adds one until stock is reached. With stock 3, a
                    // display of 2 becomes 3 and a display of 3 stays.
                    if (quantityText.equals(context.getResources().getString(StringResourceIds.cart))) {
                        // When the quantity is 'Cart' and we are adding for the first time
                        if (currentQuantity < stockQuantity) { // Check if adding to cart is allowed based on stock
                            // Call the method to check order and add to cart
                            checkOrderAndAddToCart(product.getBrand(), position, holder.decreaseButton, holder.quantityDisplay);
                        }
                    } else {
                        // When the quantity is already a number and we are incrementing it
                        if (currentQuantity < stockQuantity) { // Check for incrementing beyond stock
                            holder.decreaseButton.setVisibility(View.VISIBLE);
                            int newQuantity = Integer.valueOf(quantityText) + 1;
                            holder.quantityDisplay.setText(newQuantity + "");
                            // Update the cart with the new item
                            cartManager.updateItem(context, new CartItem(product.getBrand(), itemName, product.getVendor(), product.getSku(), product.getSize(), product.getCreatedAt(), product.getUrl(), product.getLabel(), String.valueOf(newQuantity), product.getRating(), product.getPrice(), ""), cartItemIndex);
                            cartItems = new ArrayList<>(cartManager.getItems(context));
                        }
                    }
                }
            }
        });
        // For "Variable" products the minus button goes through the same detail gate. Otherwise a
        // shown quantity above 1 drops by one and updates the stored entry. A quantity of 1
        // removes the entry, restores the cart label and hides the minus button.
        holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.getVendor().equalsIgnoreCase("Variable")) {
                    SharedPreferences session = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                    String prefId = session.getString("user_Id", "");
                    String user_Pincode = session.getString("user_Pincode","");
                    if (prefId.isEmpty()) {
                        Intent intent=new Intent(context, appLogin.class);
                        context.startActivity(intent);
                        activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    } else {
                        if (user_Pincode.equalsIgnoreCase("null") || user_Pincode.equals("null") || user_Pincode.equals("")) {
                            Intent intent=new Intent(context, Pincode.class);
                            context.startActivity(intent);
                            activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                        } else {
                            Intent intent_product_details = new Intent(context, DisplayProduct.class);
                            intent_product_details.putExtra("ProductDetails", product);
                            intent_product_details.putExtra("ActivityName", "CatProduct");
                            ((Activity) context).startActivityForResult(intent_product_details, position);
                            activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                        }
                    }

                } else {

                    quantityText = holder.quantityDisplay.getText().toString().trim();
                    cartItemIndex = findInCart(product.getBrand());
                    // The check compares text, so "1" is the only value that triggers removal. Any
                    // other text must parse as an integer, or Integer.valueOf throws.
                    if (!quantityText.equals("1")) {
                        int newQuantity = Integer.valueOf(quantityText) - 1;
                        holder.quantityDisplay.setText(newQuantity + "");
                        //Update Items
                        cartManager.updateItem(context, new CartItem(product.getBrand(), "", product.getVendor(), product.getSku(), product.getSize(), product.getCreatedAt(), product.getUrl(), product.getLabel(), String.valueOf(newQuantity), product.getRating(), product.getPrice(), ""), cartItemIndex);
                        cartItems = new ArrayList<>(cartManager.getItems(context));
                    } else {
                        holder.quantityDisplay.setText(context.getResources().getString(StringResourceIds.cart));
                        holder.decreaseButton.setVisibility(View.GONE);
                        // Removes by the index findInCart returned just above, which points at
                        // this product's entry. Among the minus-button paths, only this removal
                        // notifies the listener.
                        cartManager.removeItem(context, cartItemIndex);
                        cartItems = new ArrayList<>(cartManager.getItems(context));
                        // Notify the listener that the cart has changed
                        if (listener != null) {
                            listener.onCartChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Each call returns a new Filter. Android's Filter runs performFiltering on a worker thread
     * and publishResults on the main thread.
     */
    @Override
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Product> result;
                // An empty query restores the full list. Otherwise a row matches when its sku
                // contains the query ignoring case, when its rating or price text contains the
                // lower-cased query, or when its lower-cased title contains it. For example, "25"
                // matches a row priced "250".
                if (charString.isEmpty()) {
                    result = allItems;
                } else {
                    ArrayList<Product> filteredList = new ArrayList<>();
                    for (Product row : allItems) {
                        if (row.getSku().toUpperCase().contains(charString.toUpperCase())||row.getSku().toLowerCase().contains(charString.toLowerCase())||row.getRating().contains(charString.toLowerCase())||row.getPrice().contains(charString.toLowerCase())||row.getTitle().toLowerCase().contains(charString.toLowerCase())||row.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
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
                // items becomes either allItems itself or a new list, and getItemCount follows it
                // from then on.
                items = (ArrayList<Product>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    // ViewHolder class to hold references to the views of each item
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, productPrice, productPriceOff, priceOffPercent;
        public ImageView productIcon;
        public LinearLayout detailLayout;
        ImageView addWishlistButton,removeWishlistButton,shareButton;
        TextView increaseButton, decreaseButton, quantityDisplay;

        /**
         * Looks up each row view once per holder. Each new holder also replaces the adapter's
         * cartManager with a fresh CartStorage, so all cart calls use the most recently created
         * one.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(ResourceIds2.product_name);
            productPrice = (TextView) itemView.findViewById(ResourceIds2.product_price);
            productPriceOff = (TextView) itemView.findViewById(ResourceIds2.product_price_off);
            priceOffPercent = (TextView) itemView.findViewById(ResourceIds2.product_price_off_percentage);
            productIcon = (ImageView) itemView.findViewById(ResourceIds2.product_icon);
            detailLayout = (LinearLayout) itemView.findViewById(ResourceIds2.lin_product_detail);
            addWishlistButton = (ImageView)itemView.findViewById(ResourceIds2.lin_add_wishlist);
            removeWishlistButton = (ImageView)itemView.findViewById(ResourceIds2.lin_remove_wishlist);
            shareButton = (ImageView)itemView.findViewById(ResourceIds2.share_image);
            increaseButton = itemView.findViewById(ResourceIds2.tsone_increase_quantity);
            decreaseButton = itemView.findViewById(ResourceIds2.tsone_decrease_quantity);
            quantityDisplay = itemView.findViewById(ResourceIds2.tsone_display_quantity);
            cartManager = new CartStorage();
        }
    }
    /**
     * Asks the server about this product before the first add to cart. The values are posted as
     * form parameters, and reqUrl carries the same values as a query string but is only logged. If
     * the reply's error field is "false", the server message is shown and nothing is added. Any
     * other value sets the row to 1, stores a new cart entry with quantity 1 and notifies the
     * listener.
     */
    private void checkOrderAndAddToCart(String item_id, int position, TextView decreaseButton, TextView quantityDisplay) {
        Product product = items.get(position);
        Uri.Builder builder = Uri.parse(baseUrl+"/cart/check_user_porder.php").buildUpon();
        builder.appendQueryParameter("u_id", userId);
        builder.appendQueryParameter("p_id", item_id);
        builder.appendQueryParameter("gymid", gymSubsId);
        builder.appendQueryParameter("org_id", orgId);
        final String reqUrl = builder.toString();
        Log.e("PrdCheckOrderUrl",reqUrl);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A missing error or msg key throws JSONException. The exception is only printed,
                // so the row stays unchanged.
                JSONObject jsonResponse = new JsonResponse(response).getJson();
                try {
                    String error = jsonResponse.getString("error");
                    if (error.equals("false")) {
                        String message = jsonResponse.getString("msg");
                        CustomToast.makeText(context, message, CustomToast.LENGTH_SHORT, 3).show();
                    } else {
                        decreaseButton.setVisibility(View.VISIBLE);
                        quantityDisplay.setText("1");
                        // Add to the cart
                        cartManager.addItem(context, new CartItem(product.getBrand(), "", product.getVendor(), product.getSku(), product.getSize(), product.getCreatedAt(), product.getUrl(), product.getLabel(), "1", product.getRating(), product.getPrice(), ""));
                        cartItems = new ArrayList<>(cartManager.getItems(context));
                        // Notify the listener that the cart has changed
                        if (listener != null) {
                            listener.onCartChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Volley sends network failures and non-success HTTP statuses to this listener, which only
        // shows a toast.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.makeText(context, "Something went wrong, please try again.", CustomToast.LENGTH_SHORT, 3).show();
            }
        };
        // The parameters below are sent with the request. The listener acts on a successful
        // response, and network errors show a message.
        StringRequest customRequest = new StringRequest(Request.Method.POST, baseUrl+"/cart/check_user_porder.php", responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("u_id", userId);
                params.put("p_id", item_id);
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);
                return params;
            }
        };
        queue(context).add(customRequest);
    }
    /**
     * Removes a product from the wishlist on the server, reading the user id fresh from
     * App_Session instead of the field. When error is "false", the item's flag becomes "0" and the
     * listener is told. Otherwise the server message is shown. No progress dialog is used here.
     */
    private void removeFromWishlist(String item_id, int position) {

        SharedPreferences session = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String c_id = session.getString("user_Id", "");
        Uri.Builder builder = Uri.parse(baseUrl+"/cart/remove_item_wishlist.php").buildUpon();
        builder.appendQueryParameter("c_id", c_id);
        builder.appendQueryParameter("p_id", item_id);
        builder.appendQueryParameter("gymid", gymSubsId);
        builder.appendQueryParameter("org_id", orgId);
        Uri uri = builder.build();
        final String reqUrl = uri.toString();

        Log.e("Removetowishlist",reqUrl);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonResponse = new JsonResponse(response).getJson();
                try {
                    String error = jsonResponse.getString("error");
                    if (error.equals("false")) {
                        // Only the model flag changes here. The row's buttons swap when the row is
                        // next bound and reads this flag.
                        items.get(position).setShipping("0");
                        // Notify the listener that the wishlist has changed
                        if (listener != null) {
                            listener.onWishlistChanged();
                        }
                    } else {
                        String message = jsonResponse.getString("msg");
                        CustomToast.makeText(context, message, CustomToast.LENGTH_SHORT, 3).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.makeText(context, "Something went wrong, please try again.", CustomToast.LENGTH_SHORT, 3).show();
            }
        };
        StringRequest customRequest = new StringRequest(Request.Method.POST, baseUrl+"/cart/remove_item_wishlist.php",responseListener, errorListener)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("c_id", c_id);
                params.put("p_id", item_id);
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);
                return params;
            }
        };

        queue(context).add(customRequest);
    }
    // Method to add an item to the wishlist
    private void addToWishlist(String item_id, int position) {

        // Uses the userId stored at the last bind. An empty id opens the login screen with
        // ActivityName "CatProduct". Otherwise a progress dialog covers the request and is
        // dismissed on both the success and the error path.
        if (!userId.isEmpty()) {
            progressDialog.show();
            Uri.Builder builder = Uri.parse(baseUrl+"/cart/add_shortlist.php").buildUpon();
            builder.appendQueryParameter("customer_id", userId);
            builder.appendQueryParameter("product_id", item_id);
            builder.appendQueryParameter("gymid", gymSubsId);
            builder.appendQueryParameter("org_id", orgId);
            Uri uri = builder.build();
            final String reqUrl = uri.toString();
            Log.e("Addtowishlist",reqUrl);

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    JSONObject jsonResponse = new JsonResponse(response).getJson();
                    try {
                        String error = jsonResponse.getString("error");
                        if (error.equals("false")) {
                            String message = jsonResponse.getString("msg");
                            CustomToast.makeText(context, message, CustomToast.LENGTH_SHORT, 1).show();
                            // After showing the server message, the flag becomes "1", so the next
                            // bind shows the remove button.
                            items.get(position).setShipping("1");
                            // Notify the listener that the wishlist has changed
                            if (listener != null) {
                                listener.onWishlistChanged();
                            }
                        } else {
                            String message = jsonResponse.getString("msg");
                            CustomToast.makeText(context, message, CustomToast.LENGTH_SHORT, 3).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // The error path only closes the dialog and shows no message.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            };
            StringRequest customRequest = new StringRequest(Request.Method.POST, baseUrl+"/cart/add_shortlist.php", responseListener, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Add parameters
                    params.put("customer_id", userId);
                    params.put("product_id", item_id);
                    params.put("gymid", gymSubsId);
                    params.put("org_id", orgId);
                    return params;
                }
            };

            queue(context).add(customRequest);
        } else {
            // User is not logged in, navigate to login activity
            Intent intent = new Intent(context, appLogin.class);
            intent.putExtra("ActivityName", "CatProduct");
            context.startActivity(intent);
            activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
        }
    }
    /**
     * Scales by a power of ten, applies Math.round and divides back, so ties round toward positive
     * infinity. For example, roundTo(19.996, 2) scales to about 1999.6, rounds to 2000 and returns
     * 20.0. Negative places throw IllegalArgumentException.
     */
    public static double roundTo(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
    public int findInCart(String item_id) {

        // Returns -1 when the ManageCart preferences file does not exist yet, or when its
        // Add_to_Cart string is empty.
        File sharedPreferenceFile = new File(context.getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml");

        if(sharedPreferenceFile.exists())

        {
            String jsonCartStr = context.getSharedPreferences("ManageCart", Context.MODE_PRIVATE).getString("Add_to_Cart", "");

            if(!jsonCartStr.isEmpty())

            {
                    // Reloads the shared snapshot and scans it in order. The first entry whose
                    // product id equals item_id wins, and its quantity is left in
                    // cartQuantityCache. With no match the method returns -1 and leaves
                    // cartQuantityCache as it was.
                    cartItems = new ArrayList<>(cartManager.getItems(context));

                for (int i = 0; i < cartItems.size(); i++) {

                    CartItem item = cartItems.get(i);

                    if (item_id.equals(item.getProductId())) {
                        cartQuantityCache=item.getQuantity();
                        return i;
                    }


                }


            }

        }

        return -1;
    }
    /**
     * Loads the image with Picasso and shares it together with a text line. Nothing happens if the
     * image fails to load. When it loads, a "Please Wait..." dialog shows for one second before
     * the chooser opens.
     */
    private void shareProduct(String imageUrl, String price, String title, String brand, String id) {
        shareDialog=new ProgressDialog(context);
        Log.e("shareImageUrl",imageUrl);
        Picasso.with(context).load(imageUrl).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                shareDialog.show();
                shareDialog.setMessage("Please Wait...");
                String text;
                // The price is included only when it parses to a non-zero number. Title " Shoe "
                // with price "249.0" gives "Shoe, ₹249.0", while price "0.0" gives just "Shoe".
                if (price != null && !price.equals("") && Double.parseDouble(price) != 0) {
                    text = title.trim() + ", \u20B9" + price;

                }else {
                    text = title.trim();

                }
                Log.e("skjdvcds", text);
                // Picasso calls onBitmapLoaded on the main thread, so this Handler posts back to
                // the main looper after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareDialog.dismiss();
                        // Share logic with the bitmap and text
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // The stream is null if saveBitmapToUri failed.
                        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content
                        // URI.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(bitmap));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(StringResourceIds.share_image)));
                    }
                },1000);


            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }


    // Save Bitmap to URI
    public Uri saveBitmapToUri(Bitmap bitmap) {
        // Writes the bitmap as a PNG into the app's external pictures folder, named with the
        // current milliseconds so repeated shares get separate files. PNG is lossless, so the
        // quality value 90 has no effect. Returns null when writing fails.
        Uri bmpUri = null;
        try {
            // Save the bitmap to the app's external pictures directory
            File imagesFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(imagesFolder);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();

            // Android N and above get a content URI from the file provider, older versions a file URI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bmpUri = FileProvider.getUriForFile(context, "com.talvaza.commerce.fileProvider", imagesFolder);
            } else {
                bmpUri = Uri.fromFile(imagesFolder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
