/*
 * Shows a customer's past orders and their delivery progress. onCreate reads the server base URL
 * and ids from two preference files, then loadOrders fetches a JSON array over Volley.
 * populateOrders turns each element into an OrderItem with a five-step status timeline and hands
 * the list to a RecyclerView adapter. A bottom bar leads to home, categories, search and the cart,
 * and the cart badge count comes from saved cart data. Back and the toolbar up arrow both go to
 * the screen named in backActivityName, which onCreate picks from the launching intent.
 */
package com.talvaza.commerce.user.history.order.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.order.model.OrderHistoryAdapter;
import com.talvaza.commerce.order.model.OrderItem;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.commerce.product.search.activity.SearchProduct;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.timeline.Status;
import com.talvaza.commerce.timeline.TimelineItem;
import com.talvaza.commerce.window.appLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

public class OrderHistory extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Created empty in onCreate and only ever appended to, so every call to populateOrders adds to
     * the entries already in it.
     */
    private List<OrderItem> orders;
    private OrderHistoryAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    ProgressDialog progressDialog;
    LinearLayout searchButton, cartButton, categoryButton, homeButton;
    /**
     * baseUrl and orgId come from the "appSession" preferences; backActivityName holds a fully
     * qualified class name that the back handlers resolve by reflection.
     */
    String baseUrl, orgId, activityName, backActivityName;
    CartStorage cartStore;
    /**
     * gymSubsId comes from "appSession" but userId comes from the separate "App_Session" file; an
     * empty userId makes the cart button open the login screen instead.
     */
    String gymSubsId, userId;
    TextView badgeView;
    /**
     * Stays 0 unless saved cart data is found in onCreate, and a value of 0 both hides the badge
     * and blocks opening the cart.
     */
    int cartCount = 0;
    private RequestQueue requestQueue;

    /**
     * Builds the Volley queue on first use and reuses it afterwards, so onDestroy only has a queue
     * to stop if a request was actually made.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Static, so the cart list loaded here stays reachable after this activity is gone; it is only
     * replaced when the saved cart entry is non-empty.
     */
    public static List<CartItem> cartItems;
    private void updateCartBadge() {
        // badgeView is only looked up partway through onCreate, so calls before that lookup do
        // nothing.
        if (badgeView == null) {
            return;
        }

        if (cartCount == 0) {
            // Hide badge for zero values
            if (badgeView.getVisibility() != View.GONE) {
                badgeView.setVisibility(View.GONE);
            }
        } else {
            // Set the text (cap at 99)
            badgeView.setText(String.valueOf(Math.min(cartCount, 99)));
            // Ensure badge is visible
            if (badgeView.getVisibility() != View.VISIBLE) {
                badgeView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadOrders() {
        // Needs progressDialog, orders and recyclerView to exist already, which is why onCreate
        // calls this only after setting them up.
        progressDialog.show();
        // The customer, gym and organisation ids from onCreate are appended as query parameters;
        // if any was missing from preferences it is sent as an empty value.
        String url = baseUrl + "/cart/view_c_all_order.php" + "?customer_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("OrderHistory", url);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray o_res) {
                // Volley calls both listeners on the main thread, so the dialog and the
                // RecyclerView can be touched directly here.
                progressDialog.dismiss();
                populateOrders(o_res);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes, no message is shown and the list stays as it was.
                progressDialog.dismiss();
            }
        });
        // Sets a 500000 ms timeout with one retry; a backoff multiplier of 1.0 makes Volley double
        // the timeout for the retry, to 1000000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        queue().add(jsonArrayRequest);
    }

    List<TimelineItem> statusSteps;
    /**
     * Maps each array element to one OrderItem, fills defaults for blank fields and attaches a
     * timeline built from the status text, then rebuilds the adapter over the whole orders list.
     */
    public void populateOrders(JSONArray o_res) {

        for (int i = 0; i < o_res.length(); i++) {
            OrderItem order = new OrderItem();

            // getString throws when a key is absent, which jumps to the catch below; the order is
            // still added with only the fields set before the missing key.
            try {
                JSONObject obj = o_res.getJSONObject(i);
                order.setOrderId(obj.getString("id"));
                order.setOrderCode(obj.getString("shipping_id"));

                // A JSON null comes back from getString as the text "null", so both that text and
                // an empty string fall back to "0", as in the next three blocks.
                if (obj.getString("total") != null && !obj.getString("total").equals("null") && !obj.getString("total").equals("")) {
                    order.setTotal(obj.getString("total"));
                } else {
                    order.setTotal("0");
                }

                if (obj.getString("total_tax") != null && !obj.getString("total_tax").equals("null") && !obj.getString("total_tax").equals("")) {
                    // The setter names do not match the JSON keys: total_tax goes into the
                    // currency slot, shipping into createdBy and cbwallet_loss into customerName.
                    order.setCurrency(obj.getString("total_tax"));
                } else {
                    order.setCurrency("0");
                }

                if (obj.getString("shipping") != null && !obj.getString("shipping").equals("null") && !obj.getString("shipping").equals("")) {
                    order.setCreatedBy(obj.getString("shipping"));
                } else {
                    order.setCreatedBy("0");
                }

                if (obj.getString("cbwallet_loss") != null && !obj.getString("cbwallet_loss").equals("null") && !obj.getString("cbwallet_loss").equals("")) {
                    order.setCustomerName(obj.getString("cbwallet_loss"));
                } else {
                    order.setCustomerName("0");
                }

                // get_upto is the only field checked with has(), so it may be absent without
                // aborting the rest of the mapping; absent, null or empty all become "".
                if (obj.has("get_upto")) {
                    if (obj.getString("get_upto") != null && !obj.getString("get_upto").equals("null") && !obj.getString("get_upto").equals("")) {
                        order.setDeliveryAddress(obj.getString("get_upto"));
                    } else {
                        order.setDeliveryAddress("");
                    }
                } else {
                    order.setDeliveryAddress("");
                }

                order.setDate(obj.getString("order_date"));
                order.setStatus(obj.getString("status"));

                // Unlike the totals above, the coupon fields keep an empty string as it is and
                // only turn the text "null" into "", with no "0" default.
                if (obj.getString("coupon_code") != null && !obj.getString("coupon_code").equals("null")) {
                    order.setEmail(obj.getString("coupon_code"));
                } else {
                    order.setEmail("");
                }

                if (obj.getString("coupon_value") != null && !obj.getString("coupon_value").equals("null")) {
                    order.setCity(obj.getString("coupon_value"));
                } else {
                    order.setCity("");
                }

                if (obj.getString("coupon_discount_amt") != null && !obj.getString("coupon_discount_amt").equals("null")) {
                    order.setPaymentMethod(obj.getString("coupon_discount_amt"));
                } else {
                    order.setPaymentMethod("");
                }

                if (obj.getString("coupon_plan") != null && !obj.getString("coupon_plan").equals("null")) {
                    order.setPhone(obj.getString("coupon_plan"));
                } else {
                    order.setPhone("");
                }

                // A new list for each order, so orders do not share timelines even though the
                // field is reused.
                statusSteps = new ArrayList<>();

                // Status is matched ignoring case against five fixed values; any other text, such
                // as "cancelled", leaves the list empty and the order shows no timeline steps.
                if (order.getStatus().equalsIgnoreCase("placed")) {
                    statusSteps.add(new TimelineItem("1", "Placed", "", Status.ACTIVE));
                    statusSteps.add(new TimelineItem("2", "Verification", "", Status.INACTIVE));
                    statusSteps.add(new TimelineItem("3", "Packing", "", Status.INACTIVE));
                    statusSteps.add(new TimelineItem("4", "Out For Delivery", "", Status.INACTIVE));
                    statusSteps.add(new TimelineItem("5", "Delivered", "", Status.INACTIVE));
                }

                if (order.getStatus().equalsIgnoreCase("verification")) {
                    statusSteps.add(new TimelineItem("1", "Placed", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("2", "Verification", "", Status.ACTIVE));
                    statusSteps.add(new TimelineItem("3", "Packing", "", Status.INACTIVE));
                    statusSteps.add(new TimelineItem("4", "Out For Delivery", "", Status.INACTIVE));
                    statusSteps.add(new TimelineItem("5", "Delivered", "", Status.INACTIVE));
                }

                // For example, "Packing" marks Placed and Verification as COMPLETED, Packing as
                // ACTIVE, and the last two steps as INACTIVE.
                if (order.getStatus().equalsIgnoreCase("packing")) {
                    statusSteps.add(new TimelineItem("1", "Placed", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("2", "Verification", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("3", "Packing", "", Status.ACTIVE));
                    statusSteps.add(new TimelineItem("4", "Out For Delivery", "", Status.INACTIVE));
                    statusSteps.add(new TimelineItem("5", "Delivered", "", Status.INACTIVE));
                }

                // The match text is "out-of-delivery" exactly, while the step label reads "Out For
                // Delivery".
                if (order.getStatus().equalsIgnoreCase("out-of-delivery")) {
                    statusSteps.add(new TimelineItem("1", "Placed", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("2", "Verification", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("3", "Packing", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("4", "Out For Delivery", "", Status.ACTIVE));
                    statusSteps.add(new TimelineItem("5", "Delivered", "", Status.INACTIVE));
                }

                if (order.getStatus().equalsIgnoreCase("delivered")) {
                    statusSteps.add(new TimelineItem("1", "Placed", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("2", "Verification", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("3", "Packing", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("4", "Out For Delivery", "", Status.COMPLETED));
                    statusSteps.add(new TimelineItem("5", "Delivered", "", Status.COMPLETED));
                }

                // Skipped when a JSONException is thrown earlier, so such an order carries no
                // timeline set here.
                order.setProducts(statusSteps);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Outside the try, so even an element that failed partway is added to the list.
            orders.add(order);
        }

        // A new adapter is created on every call over the same shared list rather than notifying
        // an existing one.
        adapter = new OrderHistoryAdapter(OrderHistory.this, orders);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        // Resolves the stored class name at run time; both names set in onCreate are fixed
        // strings.
        Class<?> clss = null;
        try {
            clss = Class.forName(backActivityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Does not call super, so this screen is not finished here; the resolved screen is started
        // on top with a slide-in from the left.
        Intent intent = new Intent(getBaseContext(), clss);
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and repeats the back-press
        // navigation, then still passes the item on to super.
        if (item.getItemId() == android.R.id.home) {
            Class<?> clss = null;
            try {
                clss = Class.forName(backActivityName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getBaseContext(), clss);
            startActivity(intent);
            overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_order_history_c);

        Toolbar toolbar = findViewById(ResourceIds2.tool_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Order History");

        // "appSession" and "App_Session" are distinct preference files; missing keys all default
        // to an empty string.
        SharedPreferences appSession = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appSession.getString("userBaseUrl", "");
        gymSubsId = appSession.getString("gymSubsID", "");
        String userGymUrl = appSession.getString("userGymUrl", "");
        orgId = appSession.getString("org_id", "");

        SharedPreferences sharedPreferences4 = getSharedPreferences(
                "App_Session", Context.MODE_PRIVATE);
        userId = sharedPreferences4.getString("user_Id", "");

        progressDialog = new ProgressDialog(this);
        cartStore = new CartStorage();

        RelativeLayout r_main_page = (RelativeLayout) findViewById(ResourceIds2.r_main_page);
        recyclerView = findViewById(ResourceIds2.ord_hist_r_view);
        orders = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Starts the network fetch before the bottom bar is wired up; the result arrives
        // asynchronously and fills the list whenever it returns.
        loadOrders();

        searchButton = findViewById(ResourceIds2.lin_bttm_search);
        categoryButton = findViewById(ResourceIds2.lin_bttm_category);
        homeButton = findViewById(ResourceIds2.lin_bttm_home);
        cartButton = findViewById(ResourceIds2.lin_bttm_cart);
        badgeView = findViewById(ResourceIds2.tv_payment_badge);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent home = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(home);
                overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);

            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The category and search buttons play a colour transition from the tapped view
                // first and start the next activity only when that transition ends.
                TransitionHelper.TransitionBuilder transitionBuilder = TransitionHelper.from(OrderHistory.this, v);
                transitionBuilder.setColor(ColorResources.colorPrimary);
                transitionBuilder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Bundle options = ActivityOptions.makeSceneTransitionAnimation(
                                    OrderHistory.this).toBundle();
                        }
                        Intent intent = new Intent(getBaseContext(), AllCategories.class);
                        startActivity(intent);
                    }
                });
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TransitionHelper.TransitionBuilder transitionBuilder = TransitionHelper.from(OrderHistory.this, v);
                transitionBuilder.setColor(ColorResources.colorPrimary);
                transitionBuilder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Bundle options = ActivityOptions.makeSceneTransitionAnimation(
                                    OrderHistory.this).toBundle();
                        }
                        Intent intent = new Intent(getBaseContext(), SearchProduct.class);
                        startActivity(intent);
                    }
                });
            }
        });
        /////////*************count badge**********////
        File file = new File(getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml");
        // The count is read only when the ManageCart preference file already exists and its
        // "Add_to_Cart" entry is non-empty; otherwise cartCount stays 0 and cartItems keeps its
        // previous value.
        if (file.exists()) {
            SharedPreferences mprefs = getSharedPreferences("ManageCart", Context.MODE_PRIVATE);
            String json = mprefs.getString("Add_to_Cart", "");
            if (!json.isEmpty()) {
                cartItems = new ArrayList<CartItem>(cartStore.getItems(OrderHistory.this));
                cartCount = cartItems.size();
            }
        }
        SharedPreferences mprefs1 = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);
        int wishListCounct;
        if (!mprefs1.getString("wishListCounct", "").isEmpty()) {
            wishListCounct = Integer.parseInt(mprefs1.getString("wishListCounct", ""));
        }
        // Runs after badgeView is found and after the cart count is read, so the badge reflects
        // the saved cart when the screen opens.
        updateCartBadge();
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: no user id opens login, an empty cart shows a toast, a
                // missing pincode opens the Pincode screen, and only then does the cart itself
                // open.
                if (!userId.isEmpty()) {
                    SharedPreferences prf = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
                    String pinCode = prf.getString("user_Pincode", "");
                    if (cartCount == 0) {
                        CustomToast.makeText(getBaseContext(), getResources().getString(StringResourceIds.empty_cart), CustomToast.LENGTH_SHORT, 0).show();
                    } else if (pinCode.equalsIgnoreCase("null") || pinCode.equals("null") || pinCode.equals("")) {
                        Intent intent = new Intent(getBaseContext(), Pincode.class);
                        startActivity(intent);
                        overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    } else {
                        Intent i = new Intent(getBaseContext(), CartDetails.class);
                        startActivity(i);
                        overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    }
                } else {
                    Intent home = new Intent(getBaseContext(), appLogin.class);
                    startActivity(home);
                    overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                }
            }
        });

        /**
         * get ActivityName from intent
         */
        // backActivityName is assigned only here. It uses the profile screen when the intent came
        // from UserProfile, and the main screen otherwise.
        activityName = getIntent().getStringExtra("ActivityName");
        if ("UserProfile".equals(activityName)) {
            backActivityName = "com.talvaza.commerce.user.profile.UserProfile";
        } else {
            backActivityName = "com.talvaza.commerce.activity.MainActivity";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue only if queue() ever created it, so pending requests are not run after
        // the activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
