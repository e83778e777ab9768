/*
 * Binds a list of Product entries to wishlist rows that show a name, prices, a discount and an
 * image, and handles each row's actions. Tapping the add button or the detail area sends the user
 * to login, to pincode entry or to the product page, depending on session values read at tap time.
 * The remove button posts the product to a server endpoint through a request queue shared by every
 * adapter instance. On success, removing the last item leads back to MainActivity; otherwise the
 * CartUpdateListener is told. Session data comes from two preference files: appSession holds the
 * server and organization values, and App_Session holds the user id and pincode.
 */
package com.talvaza.commerce.wishlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.other.CartUpdateListener;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.product.activity.DisplayProduct;
import com.talvaza.commerce.window.appLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.content.res.AppCompatResources;
import com.android.volley.Request;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.WishListViewHolder> {
    /**
     * One field shared by all rows. Each Simple row with both prices overwrites it during bind, so
     * it only holds the last value computed.
     */
    Double savings = 0.0;
    /**
     * Written by each remove response. Like response below, it keeps only the most recent reply.
     */
    JsonResponse responseParser;
    JSONObject response;
    CartUpdateListener listener;
    /**
     * Holds the view inflated most recently, not the view of any particular row.
     */
    View itemView;

    private Context context;
    private List<Product> items;
    /**
     * Static, so every adapter instance shares one queue. It is created on the first remove, using
     * the application context.
     */
    private static RequestQueue requestQueue;

    /**
     * The context must be an Activity, because onBindViewHolder casts it. The listener may be
     * null; the remove callback checks for that.
     */
    public WishListAdapter(Context context, List<Product> items, CartUpdateListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    /**
     * Scales by 10^n, rounds to the nearest whole number with Math.round, then scales back. For
     * example, 19.987 with 2 gives 1998.7, which rounds to 1999 and returns 19.99. A negative
     * position count throws IllegalArgumentException.
     */
    public static double roundTo(double v, int decimalPositions) {
        if (decimalPositions < 0) {
            throw new IllegalArgumentException();
        }

        long factor = (long) Math.pow(10, decimalPositions);
        v = v * factor;
        double vr = Math.round(v);
        return vr / factor;
    }
    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(WishListViewHolder holder, int position) {
        // The cast throws ClassCastException if the adapter was built with a non-Activity context.
        final Activity hostActivity = (Activity) context;
        final Product product = items.get(position);
        // Of these session values, only gymurl is used during bind, for the image URL. The click
        // handlers read their own values again when tapped.
        SharedPreferences prefs = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String BaseUrl = prefs.getString("userBaseUrl", "");
        String gymsubsid = prefs.getString("gymSubsID", "");
        final String gymurl = prefs.getString("userGymUrl", "");
        String org_id = prefs.getString("org_id", "");

        holder.nameView.setText(product.getSku());
        // Variable products show only a fixed text in the price view, with the old price and
        // discount hidden. If the vendor is neither Variable nor Simple, neither branch runs, and
        // the recycled row keeps the visibility and text from its previous bind.
        if(product.getVendor().equals("Variable")){
            holder.priceView.setVisibility(View.VISIBLE);
            holder.oldPriceView.setVisibility(View.GONE);
            holder.discountView.setVisibility(View.GONE);
            holder.priceView.setText(context.getString(StringResourceIds.c_v_more));
        }
        // For Simple products, getRating holds the current price shown in priceView, and getPrice
        // holds the struck-through old price.
        if (product.getVendor().equals("Simple")) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.oldPriceView.setVisibility(View.VISIBLE);
            holder.discountView.setVisibility(View.VISIBLE);
            // OR-ing in the strike-through flag keeps the view's other paint flags.
            holder.oldPriceView.setPaintFlags( holder.oldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (!product.getRating().trim().isEmpty()) {
                // Prices are shown with the rupee sign and rounded to two decimals; for example,
                // 199.999 shows as ₹200.0.
                holder.priceView.setText("\u20B9"+roundTo(Double.parseDouble(product.getRating()),2));
            }
            if (!product.getPrice().trim().isEmpty()) {
                holder.oldPriceView.setText("\u20B9"+roundTo(Double.parseDouble(product.getPrice()),2));
                // The savings use the same fields shown on screen; for example a price of 500 and
                // a rating of 450 show 50.0. With an empty rating the discount is hidden.
                if (!product.getRating().trim().isEmpty()) {
                    savings = (Double.valueOf(product.getPrice()) - Double.valueOf(product.getRating()));
                    holder.discountView.setText("\u20B9"+roundTo(savings,2)+ " " + context.getString(StringResourceIds.off) );
                } else {
                    holder.discountView.setVisibility(View.GONE);
                }
            } else {
                // Without an old price there is nothing to compare against, so the old price and
                // the discount are both hidden.
                holder.oldPriceView.setVisibility(View.GONE);
                holder.discountView.setVisibility(View.GONE);
            }
        }
        // The logo shows while the image loads. The disk cache keeps the decoded resource, so a
        // recycled row can reload from it.
        BaseRequestOptions options = new RequestOptions()
                .placeholder(ResourceIds.logo)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


        // The image path is built from the session's userGymUrl and getBrand, which also serves as
        // the product id in the remove request.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(gymurl + "/private_admin/upload/product/"+product.getBrand()+".jpg")
                .apply(options);
        // A tenth-size thumbnail is requested first, and the full image replaces it when ready.
        requestBuilder.thumbnail(0.1f).into(holder.iconView);

        // Session values are read at tap time, so a login or pincode entered after binding takes
        // effect without rebinding. A pincode that is empty, or the text null in any letter case,
        // counts as missing.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences gpin = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                final String cid = gpin.getString("user_Id", "");
                final String code = gpin.getString("user_Pincode", "");
                if(cid.isEmpty()){
                    Intent loginIntent = new Intent(context, appLogin.class);
                    context.startActivity(loginIntent);
                    hostActivity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                }else if(code.equalsIgnoreCase("null") || code.equals("null")|| code.equals("")){
                    Intent pincodeIntent = new Intent(context, Pincode.class);
                    context.startActivity(pincodeIntent);
                    hostActivity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                }else {
                    Intent info = new Intent(context, DisplayProduct.class);
                    info.putExtra("ProductDetails", product);
                    ((Activity) context).startActivityForResult(info, position);
                    hostActivity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                }
            }
        });
        // This uses the same three-way routing as the add button; a change to one usually needs to
        // be made to the other.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences gpin = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                final String cid = gpin.getString("user_Id", "");
                final String code = gpin.getString("user_Pincode", "");
                if(cid.isEmpty()){
                    Intent loginIntent = new Intent(context, appLogin.class);
                    context.startActivity(loginIntent);
                    hostActivity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                }else if(code.equalsIgnoreCase("null") || code.equals("null")|| code.equals("")){
                    Intent pincodeIntent = new Intent(context, Pincode.class);
                    context.startActivity(pincodeIntent);
                    hostActivity.overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                }else {
                    Intent info = new Intent(context, DisplayProduct.class);
                    info.putExtra("ProductDetails", product);
                    ((Activity) context).startActivityForResult(info, position);
                    hostActivity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                }
            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id comes from App_Session, and the server and organization values from
                // appSession.
                SharedPreferences prefs = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                final String userId = prefs.getString("user_Id", "");
                final String productId = product.getBrand();
                SharedPreferences prefs1 = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
                String BaseUrl = prefs1.getString("userBaseUrl", "");
                final String gymsubsid = prefs1.getString("gymSubsID", "");
                String gymurl = prefs1.getString("userGymUrl", "");
                final String org_id = prefs1.getString("org_id", "");

                // This URL is the actual POST target. The four values travel in the form body from
                // getParams.
                final String url_site = BaseUrl + "/cart/remove_item_wishlist.php";

                Uri.Builder buildURL_site = Uri.parse(BaseUrl + "/cart/remove_item_wishlist.php").buildUpon();
                buildURL_site.appendQueryParameter("c_id", userId);
                buildURL_site.appendQueryParameter("p_id", productId);
                buildURL_site.appendQueryParameter("gymid", gymsubsid);
                buildURL_site.appendQueryParameter("org_id", org_id);

                // The query-string form built above is only written to the log.
                String reqquestUrl = buildURL_site.build().toString();
                Log.e("RemoveWishlist", reqquestUrl);
                StringRequest request_json = new StringRequest(Request.Method.POST, url_site,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The reply is parsed through JsonResponse, and the resulting
                                // object is kept in the shared response field.
                                responseParser = new JsonResponse(response);
                                WishListAdapter.this.response = responseParser.getJsonObject();
                                try {
                                    // The adapter does not remove the product from items itself.
                                    // It relies on the server's error flag being the string false.
                                    if (WishListAdapter.this.response.getString("error").equals("false")) {
                                        // When the removed product was the only row left, the app
                                        // moves to MainActivity instead of notifying the listener.
                                        if(items.size()==1){
                                            Intent intent = new Intent(context, MainActivity.class);
                                            context.startActivity(intent);
                                            hostActivity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                                        }else {
                                            if (listener != null) {
                                                listener.onItemRemoved();
                                            }
                                        }
                                    } else {
                                        // When the server reports an error, the message is read
                                        // and shown to the user.
                                        String message = WishListAdapter.this.response.getString("msg");
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A missing error or msg key is caught here, printed, and
                                    // nothing else happens.
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // Network and HTTP failures end here and change nothing on screen.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // These are the same four values that were logged as query parameters,
                        // sent here as POST form fields.
                        Map<String, String> params = new HashMap<>();
                        params.put("c_id", userId);
                        params.put("p_id", productId);
                        params.put("gymid", gymsubsid);
                        params.put("org_id", org_id);
                        return params;
                    }
                };
                // The request is added to the one shared queue, and the response
                // callback runs once the request finishes.
                if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                requestQueue.add(request_json);
            }
        });

        // AppCompatResources can load vector icons. The delete icon is set as the left compound
        // drawable on each bind.
        Drawable userdpdrawable = AppCompatResources.getDrawable(context, ResourceIds.ic_delete);
        holder.removeButton.setCompoundDrawablesWithIntrinsicBounds(userdpdrawable, null, null, null);
    }

    @Override
    public WishListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        itemView = inflater.inflate(LayoutIds.wish_list_menu_c, parent, false);
        return new WishListViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, since size is called directly.
        return items.size();
    }

    /**
     * An inner class that looks up each row view by id once per holder, so bind only sets values
     * and listeners. The remove control is a TextView, not a Button.
     */
    public class WishListViewHolder extends RecyclerView.ViewHolder {

        TextView nameView,priceView,oldPriceView,discountView;
        ImageView iconView;
        RelativeLayout detailLayout;
        Button addButton;
        TextView removeButton;

        public WishListViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(ResourceIds2.product_name);
            priceView = (TextView) itemView.findViewById(ResourceIds2.product_price);
            oldPriceView = (TextView) itemView.findViewById(ResourceIds2.product_price_off);
            discountView = (TextView) itemView.findViewById(ResourceIds2.product_price_off_percentage);
            iconView = itemView.findViewById(ResourceIds2.product_icon);
            detailLayout = itemView.findViewById(ResourceIds2.lin_product_detail);
            addButton = itemView.findViewById(ResourceIds2.add_product);
            removeButton = itemView.findViewById(ResourceIds2.remove_product);
        }
    }
}
