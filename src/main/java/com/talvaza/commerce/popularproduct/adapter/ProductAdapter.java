/*
 * Shows a scrolling list of products, each with an image, name, prices, wishlist toggle, share
 * button and a quantity stepper tied to a cart kept on the device. onBindViewHolder reloads
 * session values from SharedPreferences into adapter fields, and the wishlist and order-check
 * helpers read those fields, so a row must have been bound before its buttons send anything. Cart
 * reads and writes go through CartStorage; after each change the static cartItems snapshot is
 * rebuilt and the CartUpdateListener, when set, is told. Products whose vendor is "Variable" open
 * the detail screen instead of changing a quantity. Network calls are POST requests on one static
 * Volley queue.
 */
package com.talvaza.commerce.popularproduct.adapter;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.other.CartUpdateListener;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.product.activity.DisplayProduct;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.window.appLogin;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's product list as given, not a copy, so wishlist responses that change an
 * element's getShipping value change the caller's list too.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private List<Product> products;
    private Context context;
    /**
     * Filled from SharedPreferences on every bind and read later by the request helpers, so they
     * hold whatever the latest bind loaded and are null until the first bind.
     */
    String baseUrl, orgId, userId, gymSubsId, gymUrl;
    /**
     * Replaced with a new dialog on every bind; addToWishlist shows and dismisses whichever one
     * the latest bind created.
     */
    ProgressDialog wishlistDialog;
    /**
     * Set by casting context in onBindViewHolder, so the adapter needs an Activity as its context
     * or binding throws ClassCastException.
     */
    Activity activity;
    ProgressDialog shareDialog;
    /**
     * Keeps the latest share Target reachable from the adapter while Picasso loads the image into
     * it.
     */
    Target shareTarget;
    /**
     * Static, so every adapter instance shares one queue, created lazily by getRequestQueue.
     */
    private static RequestQueue requestQueue;
    String quantityText;
    Double discount = 0.0;
    /**
     * Index into the stored cart from the most recent lookup, or -1 when absent; it is shared by
     * all rows, so each handler looks it up again before using it.
     */
    int cartIndex;

    /**
     * Assigned in the ProductViewHolder constructor, so it stays null until the first view holder
     * is created.
     */
    com.talvaza.commerce.cartstorage.CartStorage cartStore;
    /**
     * Snapshot of the stored cart, rebuilt after every lookup and every change; being public and
     * static, it is shared by all instances.
     */
    public static List<CartItem> cartItems;

    /**
     * May be null; every callback below checks it before calling.
     */
    private CartUpdateListener listener;

    /**
     * Set only when findCartIndex finds a match and never cleared on a miss, so it keeps the
     * quantity of the last product found.
     */
    String cartQuantity="";

    // Looks the product up in the stored cart and remembers its quantity when found.
    private int findCartIndex(String productId) {
        // The cart is read only when the ManageCart preferences file already exists and its
        // Add_to_Cart entry is non-empty; otherwise the result is -1 and cartStore is not
        // consulted.
        File file = new File(context.getApplicationInfo().dataDir + "/shared_prefs/ManageCart" +".xml");
        if(file.exists()){
            SharedPreferences cartEncResponse= context.getSharedPreferences("ManageCart", Context.MODE_PRIVATE);
            String response= cartEncResponse.getString("Add_to_Cart", "");
            if(!response.isEmpty()) {
                // The returned index points into this fresh list, which is the index updateItem
                // and removeItem are later given.
                cartItems = new ArrayList<>(cartStore.getItems(context));
                for (int i = 0; i < cartItems.size(); i++) {
                    CartItem item = cartItems.get(i);
                    // The first matching entry wins, so if the same id appears twice the earlier
                    // index is returned; productId must be non-null.
                    if (productId.equals(item.getProductId())) {
                        cartQuantity = item.getQuantity();
                        return i;
                    }
                }
            }
        }
        return -1; // Product not found in cart
    }

    /**
     * The queue is built with the application context, so it does not keep the current Activity
     * alive.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public ProductAdapter(Context context, List<Product> products, CartUpdateListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.popular_product_menu_c, parent, false);
        return new ProductViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {

        // A new progress dialog per bind, replacing the field that addToWishlist uses.
        wishlistDialog = new ProgressDialog(context);
        activity = (Activity) context;
        // The user id and the server and organisation values are read again on each bind, so a
        // login or setting change shows up when rows rebind.
        SharedPreferences sharedPreferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_Id", "");
        SharedPreferences gymBaseUrlSession = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = gymBaseUrlSession.getString("userBaseUrl", "");
        gymSubsId = gymBaseUrlSession.getString("gymSubsID", "");
        gymUrl = gymBaseUrlSession.getString("userGymUrl", "");
        orgId = gymBaseUrlSession.getString("org_id", "");
        // This product and position are captured by all the click handlers below and used as the
        // list index and request code when they fire.
        Product product = products.get(position);
        // The visible name comes from getSku.
        holder.productName.setText(product.getSku());

        // Uses the app logo as a placeholder, high priority, and caching of the decoded image on
        // disk.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(ResourceIds.logo);
        requestOptions.priority(Priority.HIGH);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Load the image with Glide
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(gymUrl + "/private_admin/upload/product/" + product.getBrand() + ".jpg").apply(requestOptions);
        // The builder is configured by calls whose return values are dropped; the CheckResult lint
        // suppression on this method covers that.
        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(holder.productIcon);

        // getVendor is compared with equals, so it must be non-null; a "Variable" product shows
        // only the view-more text in the price slot.
        if (product.getVendor().equals("Variable")) {
            holder.productPrice.setVisibility(View.VISIBLE);
            holder.productPriceOff.setVisibility(View.GONE);
            holder.productPriceOffPercent.setVisibility(View.GONE);
            holder.productPrice.setText(context.getResources().getString(StringResourceIds.view_more));
        }
        // A "Simple" product shows the selling price, the struck-through list price and the
        // discount; any other vendor value leaves visibility as it was.
        if (product.getVendor().equals("Simple")) {
            holder.productPrice.setVisibility(View.VISIBLE);
            holder.productPriceOff.setVisibility(View.VISIBLE);
            holder.productPriceOffPercent.setVisibility(View.VISIBLE);
            holder.productPriceOff.setPaintFlags(holder.productPriceOff.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // getRating is treated as the selling price and must parse as a double when non-empty;
            // for example "449.999" shows "₹450.0".
            if (!product.getRating().trim().isEmpty()) {
                holder.productPrice.setText("₹" + roundTo(Double.parseDouble(product.getRating()), 2));
            }

            if (!product.getPrice().trim().isEmpty()) {
                holder.productPriceOff.setText("₹" + roundTo(Double.parseDouble(product.getPrice()), 2));
                // Discount is list price minus selling price, for example 500 - 450 shows "₹50.0"
                // followed by the "off" text. This line also parses rating, so it runs only when
                // rating is set.
                if (!product.getRating().trim().isEmpty()) {
                    discount = Double.valueOf(product.getPrice()) - Double.valueOf(product.getRating());
                    holder.productPriceOffPercent.setText("₹" + roundTo(discount, 2) + context.getResources().getString(StringResourceIds.off));
                }
            }
        }

        // Tapping the details area sends a logged-out user to login, a user with no pincode to the
        // Pincode screen, and everyone else to the product detail screen.
        holder.productDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                String userId = sharedPreferences.getString("user_Id", "");
                String pinCode = sharedPreferences.getString("user_Pincode", "");
                if (userId.isEmpty()) {
                    Intent intent = new Intent(context, com.talvaza.commerce.window.appLogin.class);
                    context.startActivity(intent);
                    activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                } else {
                    // A pincode counts as missing when it is empty or the text "null" in any
                    // letter case.
                    if (!pinCode.equalsIgnoreCase("null") && !pinCode.equals("null") && !pinCode.equals("")) {
                        Intent intent = new Intent(context, DisplayProduct.class);
                        intent.putExtra("ProductDetails", product);
                        ((Activity) context).startActivityForResult(intent, position);
                        activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    } else {
                        Intent intent = new Intent(context, Pincode.class);
                        context.startActivity(intent);
                        activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    }
                }
            }
        });


        // Tapping the image follows the same login, pincode and detail flow as the details area.
        holder.productIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                String userId = sharedPreferences.getString("user_Id", "");
                String pinCode = sharedPreferences.getString("user_Pincode", "");
                if (userId.isEmpty()) {
                    Intent intent = new Intent(context, com.talvaza.commerce.window.appLogin.class);
                    context.startActivity(intent);
                    activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                } else {
                    if (!pinCode.equalsIgnoreCase("null") && !pinCode.equals("null") && !pinCode.equals("")) {
                        Intent intent = new Intent(context, DisplayProduct.class);
                        intent.putExtra("ProductDetails", product);
                        ((Activity) context).startActivityForResult(intent, position);
                        activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                    } else {
                        Intent intent = new Intent(context, Pincode.class);
                        context.startActivity(intent);
                        activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    }
                }
            }
        });


        // getShipping is used as the wishlist flag: "1" shows the remove icon, and anything else,
        // including null or the text "null", shows the add icon.
        if (product.getShipping() != null && !product.getShipping().equals("null")) {
            if (product.getShipping().equals("1")) {
                holder.addWishlistIcon.setVisibility(View.GONE);
                holder.removeWishlistIcon.setVisibility(View.VISIBLE);
            } else {
                holder.addWishlistIcon.setVisibility(View.VISIBLE);
                holder.removeWishlistIcon.setVisibility(View.GONE);
            }
        } else {
            holder.addWishlistIcon.setVisibility(View.VISIBLE);
            holder.removeWishlistIcon.setVisibility(View.GONE);
        }

        // The captured position lets the response handler mark the right list element after the
        // server confirms.
        holder.addWishlistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToWishlist(product.getBrand(), position);
            }
        });

        holder.removeWishlistIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromWishlist(product.getBrand(), position);
            }
        });

        // Sharing sends the same image URL that the row displays.
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared price is the selling price (rating) rounded to two places. An empty
                // rating shares no price; other non-numeric ratings make parseDouble throw here.
                shareProduct(gymUrl + "/private_admin/upload/product/" + product.getBrand() + ".jpg", product.getRating().trim().isEmpty() ? "" : "" + (roundTo(Double.parseDouble(product.getRating()), 2)), product.getSku(), product.getBrand(), product.getProductId());
            }
        });

        // getBrand is the id used for the cart lookup; a match also sets cartQuantity for the
        // label below.
        cartIndex = findCartIndex(product.getBrand());

        // A product not in the cart shows the cart text and no minus button; one in the cart shows
        // its stored quantity.
        if (cartIndex == -1) {
            holder.decreaseQuantity.setVisibility(View.GONE);
            holder.displayQuantity.setText(context.getResources().getString(StringResourceIds.cart));
        } else {
            holder.decreaseQuantity.setVisibility(View.VISIBLE);
            holder.displayQuantity.setText(cartQuantity);
        }
        // The plus button either opens the detail flow for "Variable" products or raises the
        // quantity against the stock count.
        holder.increaseQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.getVendor().equalsIgnoreCase("Variable")) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                    String userId = sharedPreferences.getString("user_Id", "");
                    String pinCode = sharedPreferences.getString("user_Pincode", "");
                    if (userId.isEmpty()) {
                        Intent intent = new Intent(context, com.talvaza.commerce.window.appLogin.class);
                        context.startActivity(intent);
                        activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    } else {
                        if (!pinCode.equalsIgnoreCase("null") && !pinCode.equals("null") && !pinCode.equals("")) {
                            Intent intent = new Intent(context, DisplayProduct.class);
                            intent.putExtra("ProductDetails", product);
                            ((Activity) context).startActivityForResult(intent, position);
                            activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                        } else {
                            Intent intent = new Intent(context, Pincode.class);
                            context.startActivity(intent);
                            activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                        }
                    }
                } else {
                    // getUrl is read as the available stock count.
                    String actualQuantity = product.getUrl().trim();
                    String productQuantity = holder.displayQuantity.getText().toString().trim();
                    cartIndex = findCartIndex(product.getBrand());

                    // Text that does not parse, such as the cart label or an empty stock value,
                    // counts as 0; for example stock "5" and label "Cart" give subInt 5 and
                    // productInt 0.
                    long subInt = 0;
                    try {
                        subInt = Long.parseLong(actualQuantity);
                    } catch (NumberFormatException e) {
                    }

                    long productInt = 0;
                    try {
                        productInt = Long.parseLong(productQuantity);
                    } catch (NumberFormatException e) {
                    }
                    String noStockText = "No Stock Available, Please wait for the next stock.";
                    // The toast does not stop the handler; with stock 0 or less and a label of 0
                    // or more, neither branch below can add anything.
                    if ((subInt <= 0)) {
                        CustomToast.makeText(context, noStockText, CustomToast.LENGTH_SHORT, 3).show();
                    }

                    quantityText = holder.displayQuantity.getText().toString().trim();
                    // A label equal to the cart text means the row is not in the cart, so the
                    // server is asked first and the item is added only by checkUserOrder's
                    // response.
                    if (quantityText.equals(context.getResources().getString(StringResourceIds.cart))) {
                        if (productInt < subInt && cartIndex == -1) {
                            checkUserOrder(product.getBrand(), position, holder.decreaseQuantity, holder.displayQuantity);
                        }
                    } else {
                        // Increments only while the shown count is below stock; for example stock
                        // 5 with label "4" becomes 5, and a further tap does nothing.
                        if (productInt < subInt) {
                            holder.decreaseQuantity.setVisibility(View.VISIBLE);
                            // Integer.valueOf throws NumberFormatException if the label is neither
                            // the cart text nor a number.
                            int increment = Integer.valueOf(quantityText) + 1;
                            holder.displayQuantity.setText("" + increment);

                            cartIndex = findCartIndex(product.getBrand());
                            // The entry at cartIndex is replaced by a new CartItem carrying the
                            // new count, with the other fields copied from the product.
                            cartStore.updateItem(context, new com.talvaza.commerce.cart.adapter.CartItem(product.getBrand(), "", product.getVendor(), product.getSku(), product.getSize(), product.getCreatedAt(), product.getUrl(), product.getLabel(), String.valueOf(increment), product.getRating(), product.getPrice(), ""), cartIndex);
                            // The snapshot is rebuilt before the listener runs, so listeners
                            // reading cartItems see the new count.
                            cartItems = new ArrayList<>(cartStore.getItems(context));
                            if (listener != null) {
                                listener.onCartChanged();
                            }
                        }
                    }
                }
            }
        });


        // The minus button mirrors the plus button: "Variable" products open the detail flow,
        // others lower the count or remove the item.
        holder.decreaseQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (product.getVendor().equalsIgnoreCase("Variable")) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                    String userId = sharedPreferences.getString("user_Id", "");
                    String pinCode = sharedPreferences.getString("user_Pincode", "");
                    if (userId.isEmpty()) {
                        Intent intent = new Intent(context, com.talvaza.commerce.window.appLogin.class);
                        context.startActivity(intent);
                        activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    } else {
                        if (!pinCode.equalsIgnoreCase("null") && !pinCode.equals("null") && !pinCode.equals("")) {
                            Intent intent = new Intent(context, DisplayProduct.class);
                            intent.putExtra("ProductDetails", product);
                            ((Activity) context).startActivityForResult(intent, position);
                            activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                        } else {
                            Intent intent = new Intent(context, Pincode.class);
                            context.startActivity(intent);
                            activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                        }
                    }
                }
                else {
                    quantityText = holder.displayQuantity.getText().toString().trim();
                    cartIndex = findCartIndex(product.getBrand());
                    // If the item is no longer stored, the row resets to the cart label and the
                    // listener is still notified.
                    if (cartIndex == -1) {
                        holder.displayQuantity.setText(context.getResources().getString(StringResourceIds.cart));
                        holder.decreaseQuantity.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onCartChanged();
                        }
                    } else if (!quantityText.equals("1")) {
                        int decrement = Integer.valueOf(quantityText) - 1;
                        holder.displayQuantity.setText("" + decrement);

                        cartStore.updateItem(context, new com.talvaza.commerce.cart.adapter.CartItem(product.getBrand(), "", product.getVendor(), product.getSku(), product.getSize(), product.getCreatedAt(), product.getUrl(), product.getLabel(), String.valueOf(decrement), product.getRating(), product.getPrice(), ""), cartIndex);
                        cartItems = new ArrayList<>(cartStore.getItems(context));
                        if (listener != null) {
                            listener.onCartChanged();
                        }
                    } else {
                        holder.displayQuantity.setText(context.getResources().getString(StringResourceIds.cart));
                        holder.decreaseQuantity.setVisibility(View.GONE);

                        cartStore.removeItem(context, cartIndex);
                        cartItems = new ArrayList<>(cartStore.getItems(context));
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
        return products.size();
    }

    /**
     * Caches the row's views once so binding does not search the layout each time.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView productName, productPrice, productPriceOff, productPriceOffPercent;
        public ImageView productIcon;
        ImageView addWishlistIcon, removeWishlistIcon, shareIcon;
        public LinearLayout productDetailLayout;
        TextView increaseQuantity, decreaseQuantity, displayQuantity;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(ResourceIds2.product_name);
            productPrice = itemView.findViewById(ResourceIds2.product_price);
            productPriceOff = itemView.findViewById(ResourceIds2.product_price_off);
            productPriceOffPercent = itemView.findViewById(ResourceIds2.product_price_off_percentage);
            productIcon = itemView.findViewById(ResourceIds2.product_icon);
            productDetailLayout = itemView.findViewById(ResourceIds2.lin_product_detail);
            addWishlistIcon = itemView.findViewById(ResourceIds2.lin_add_wishlist);
            removeWishlistIcon = itemView.findViewById(ResourceIds2.lin_remove_wishlist);
            shareIcon = itemView.findViewById(ResourceIds2.share_prd);
            increaseQuantity = itemView.findViewById(ResourceIds2.tsone_increase_quantity);
            decreaseQuantity = itemView.findViewById(ResourceIds2.tsone_decrease_quantity);
            displayQuantity = itemView.findViewById(ResourceIds2.tsone_display_quantity);
            // Each new holder replaces the adapter's shared cartStore; findCartIndex relies on at
            // least one holder existing before it runs.
            cartStore = new CartStorage();
        }
    }

    // Writes the bitmap to a PNG in the app's pictures folder so it can be shared.
    private Uri saveBitmapToUri(Bitmap bitmap) {
        // Returns null when writing fails, and the caller puts that null in the share intent.
        Uri result = null;
        try {
            // The timestamp in the name makes each share write a new file instead of overwriting
            // the last one.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();

            // From API 24 a file Uri passed to another app throws FileUriExposedException, so a
            // content Uri from FileProvider is used; getUriForFile needs a provider with this
            // authority whose paths cover the file.
            if (Build.VERSION.SDK_INT < 24) {
                result = Uri.fromFile(file);
            } else {
                result = FileProvider.getUriForFile(context, "com.talvaza.commerce.fileProvider", file);
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * The product is read from the list at call time by position; the request carries the user,
     * product, gym and organisation ids as POST form fields.
     */
    private void checkUserOrder(String productId, int currentPosition, TextView decreaseQuantity, TextView displayQuantity) {
        Product product = products.get(currentPosition);
        Uri.Builder builder = Uri.parse(baseUrl + "/cart/check_user_porder.php").buildUpon();
        builder.appendQueryParameter("u_id", userId);
        builder.appendQueryParameter("p_id", productId);
        builder.appendQueryParameter("gymid", gymSubsId);
        builder.appendQueryParameter("org_id", orgId);
        // The query-string builder is used only for this log line; the request itself sends the
        // same values through getParams.
        Log.e("PrdCheckOrder", builder.toString());

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // If "error" or "msg" is missing, JSONException is caught and printed and the row
                // is left unchanged.
                JsonResponse jsonResponse = new JsonResponse(response);
                JSONObject jsonObject = jsonResponse.getJsonObject();
                try {
                    String error = jsonObject.getString("error");
                    // When the server returns "error" as "false", its message is shown and nothing
                    // is added; any other value adds the product with quantity "1" and shows the
                    // minus button.
                    if (error.equals("false")) {
                        String msg = jsonObject.getString("msg");
                        CustomToast.makeText(context, msg, CustomToast.LENGTH_SHORT, 3).show();

                    } else {
                        decreaseQuantity.setVisibility(View.VISIBLE);
                        displayQuantity.setText("1");

                        cartStore.addItem(context, new CartItem(product.getBrand(), "", product.getVendor(), product.getSku(), product.getSize(), product.getCreatedAt(), product.getUrl(), product.getLabel(), "1", product.getRating(), product.getPrice(), ""));
                        cartItems = new ArrayList<>(cartStore.getItems(context));
                        if (listener != null) {
                            listener.onCartChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // On network failure nothing is added and an error message is shown.
        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.makeText(context, "Unable to connect, please try again.", CustomToast.LENGTH_SHORT, 3).show();
            }
        };


        // Volley calls getParams when it builds the body, so it reads userId and the other fields
        // as they are when the request is sent.
        StringRequest addressReq = new StringRequest(Request.Method.POST, baseUrl + "/cart/check_user_porder.php", responseListener, errListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("u_id", userId);
                params.put("p_id", productId);
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);

                return params;
            }
        };
        // One request queue is shared by every call.
        RequestQueue queue_edit = getRequestQueue();
        queue_edit.add(addressReq);
    }

    /**
     * No progress dialog is shown; on success the product's flag becomes "0", and the icons follow
     * it the next time the row is bound.
     */
    private void removeFromWishlist(String productId, int currentPosition) {
        Uri.Builder builder = Uri.parse(baseUrl + "/cart/remove_item_wishlist.php").buildUpon();
        builder.appendQueryParameter("c_id", userId);
        builder.appendQueryParameter("p_id", productId);
        builder.appendQueryParameter("gymid", gymSubsId);
        builder.appendQueryParameter("org_id", orgId);

        Uri myuri = builder.build();
        Log.e("Removetowishlist", myuri.toString());
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonResponse jsonResponse = new JsonResponse(response);
                JSONObject jsonObject = jsonResponse.getJsonObject();
                try {
                    String error = jsonObject.getString("error");
                    // Only an "error" value of "false" counts as success; the toast shows fixed
                    // text instead of the server message.
                    if (error.equals("false")) {
                        String msg = jsonObject.getString("msg");
                        CustomToast.makeText(context, "Item Removed From Wishlist", CustomToast.LENGTH_SHORT, 1).show();
                        products.get(currentPosition).setShipping("0");

                        if (listener != null) {
                            listener.onWishlistChanged();
                        }
                    } else {
                        String msg = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.makeText(context, "Unable to connect, please try again.", CustomToast.LENGTH_SHORT, 3).show();
            }
        };
        StringRequest addressReq = new StringRequest(Request.Method.POST, baseUrl + "/cart/remove_item_wishlist.php", responseListener, errListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("c_id", userId);
                params.put("p_id", productId);
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);
                return params;
            }
        };
        RequestQueue queue_edit = getRequestQueue();
        queue_edit.add(addressReq);
    }

    /**
     * userId is the value loaded by the latest bind; when empty, login opens with an ActivityName
     * extra of "CatProduct" and nothing is sent.
     */
    private void addToWishlist(String productId, int currentPosition) {
        if (!userId.isEmpty()) {
            wishlistDialog.show();
            Uri.Builder builder = Uri.parse(baseUrl + "/cart/add_shortlist.php").buildUpon();
            builder.appendQueryParameter("customer_id", userId);
            builder.appendQueryParameter("product_id", productId);
            builder.appendQueryParameter("gymid", gymSubsId);
            builder.appendQueryParameter("org_id", orgId);

            Uri myuri = builder.build();
            Log.e("Addtowishlist", myuri.toString());
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The dialog is dismissed first on both the success and error paths, so it
                    // closes whatever the server returns.
                    wishlistDialog.dismiss();
                    JsonResponse jsonResponse = new JsonResponse(response);
                    JSONObject jsonObject = jsonResponse.getJsonObject();
                    try {
                        String error = jsonObject.getString("error");
                        if (error.equals("false")) {
                            String msg = jsonObject.getString("msg");
                            CustomToast.makeText(context, msg, CustomToast.LENGTH_SHORT, 1).show();
                            // Setting the flag to "1" makes the row show the remove icon the next
                            // time it is bound.
                            products.get(currentPosition).setShipping("1");

                            if (listener != null) {
                                listener.onWishlistChanged();
                            }
                        } else {
                            String msg = jsonObject.getString("msg");
                            CustomToast.makeText(context, msg, CustomToast.LENGTH_SHORT, 3).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    wishlistDialog.dismiss();
                }
            };
            StringRequest addressReq = new StringRequest(Request.Method.POST, baseUrl + "/cart/add_shortlist.php", responseListener, errListener) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("customer_id", userId);
                    params.put("product_id", productId);
                    params.put("gymid", gymSubsId);
                    params.put("org_id", orgId);


                    return params;
                }
            };
            RequestQueue queue_edit = getRequestQueue();
            queue_edit.add(addressReq);
        } else {
            Intent intent = new Intent(context, com.talvaza.commerce.window.appLogin.class);
            intent.putExtra("ActivityName", "CatProduct");
            context.startActivity(intent);
            activity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
        }
    }

    /**
     * Multiplies by 10^precision, rounds to a long and divides back; for example 123.456 with
     * precision 2 gives 12345.6, then 12346, then 123.46.
     */
    public static double roundTo(double value, int precision) {
        // Negative precision is rejected because it would give a fractional factor that the long
        // cast turns into 0.
        if (precision < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, precision);
        value = value * factor;
        // Math.round saturates at the long range, so very large products of value and factor are
        // clamped, not wrapped.
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * The bitmap is fetched with Picasso, a wait dialog is shown, and after one second a share
     * chooser opens with the saved image and a caption.
     */
    private void shareProduct(String prdImage, String prdDiscountPrice, String prdName, String prdId, String url) {
        shareDialog = new ProgressDialog(context);

        Log.e("ShareImageUrl", prdImage);
        Picasso.with(context).load(prdImage)
                .into(shareTarget = new Target() {
                    String text;

                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        // The dialog appears only after the bitmap has loaded; if loading fails,
                        // nothing is shown and nothing is shared.
                        shareDialog.show();
                        shareDialog.setMessage(context.getResources().getString(StringResourceIds.pls_wait));
                        // The price is added only when it parses to a non-zero number; for example
                        // name "Shoe " with price "450.0" gives "Shoe, ₹450.0", while price "0.0"
                        // gives just "Shoe".
                        if (prdDiscountPrice != null && !prdDiscountPrice.equals("") && Double.parseDouble(prdDiscountPrice) != 0) {
                            text = prdName.trim() + ", ₹" + prdDiscountPrice;
                        } else {
                            text = prdName.trim();
                        }
                        Log.e("skjdvcds", text);
                        // After a fixed one-second delay the dialog closes and the image file is
                        // written just before the chooser opens.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shareDialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(bitmap));
                                intent.putExtra(Intent.EXTRA_TEXT, text);
                                // The read grant lets the receiving app open the content Uri from
                                // FileProvider.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                context.startActivity(Intent.createChooser(intent, "Share Image"));
                            }
                        }, 1000);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
    }

}
