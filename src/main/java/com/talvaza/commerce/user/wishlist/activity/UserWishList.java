/*
 * Shows the signed-in user's server-side shortlist of products and a bottom bar for home,
 * categories, search and cart, with a badge for the cart item count. onCreate reads session values
 * from the "App_Session" and "appSession" preference files, sets up the list, starts
 * fetchWishList, counts cart items through CartStorage and wires the bottom-bar buttons.
 * fetchWishList sends a Volley request whose success listener stores the item count under
 * "WishListPreference" and hands the array to populateWishList, which builds Product objects and
 * installs a new WishListAdapter. The adapter reports removals and cart changes back through the
 * CartUpdateListener callbacks, which refetch the list and recount the cart before refreshing the
 * badge.
 */
package com.talvaza.commerce.user.wishlist.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.commerce.product.search.activity.SearchProduct;
import com.talvaza.commerce.window.appLogin;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.wishlist.WishListAdapter;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.other.CartUpdateListener;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWishList extends AppCompatActivity implements CartUpdateListener {

    /**
     * Static, so every instance shares it. It is replaced with a fresh list copied from
     * CartStorage each time the cart is re-read, and is left untouched when the cart file is
     * missing or empty.
     */
    public static List<CartItem> cartItems;
    LinearLayout cartButton;
    TextView badgeText;
    String baseUrl, orgId, gymSubsId, userId;
    /**
     * Set from the count string stored after each successful fetch.
     */
    int wishListCount;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    private List<Product> wishListItems;
    CartStorage cartManager;
    LinearLayout homeButton, searchButton, categoryButton;
    /**
     * Only changes when the "ManageCart" preferences file exists and its "Add_to_Cart" entry is
     * non-empty. Otherwise it keeps its previous value, which is 0 on a fresh instance.
     */
    int cartCount = 0;
    /**
     * Created lazily on the first fetch, then reused by later fetches until onDestroy stops it.
     */
    private RequestQueue requestQueue;

    /**
     * Update cart badge with current item count
     */
    private void updateBadge() {
        // Skips all work while the badge view is not yet bound.
        if (badgeText != null) {
            // A count of 0 hides the badge. Any other count is capped for display, so 150 items
            // shows "99" and 7 shows "7". Visibility is only written when it actually changes.
            if (cartCount == 0) {
                if (badgeText.getVisibility() != View.GONE) {
                    badgeText.setVisibility(View.GONE);
                }
            } else {
                badgeText.setText(String.valueOf(Math.min(cartCount, 99)));
                if (badgeText.getVisibility() != View.VISIBLE) {
                    badgeText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Rebuilds the whole list from the response, one Product per array element in order, then
     * replaces the adapter instead of updating the old one. Several keys go into setters with
     * other names as they stand: "category" into setProductId, "title" into setSku, "stock" into
     * setUrl, "weight" into setLabel and "price" into setRating.
     */
    public void populateWishList(JSONArray response) {
        wishListItems = new ArrayList<>();
        Product product;
        for (int i = 0; i < response.length(); i++) {
            product = new Product();
            // If a key is absent, getString throws part-way through. The remaining setters are
            // skipped, but the partly filled product is still added below, so the list length
            // always equals the array length.
            try {
                JSONObject object = response.getJSONObject(i);
                product.setId(object.getString("id"));
                product.setSkuId(object.getString("skuid"));
                product.setProductId(object.getString("category"));
                product.setSubcategory(object.getString("subcategory"));
                product.setChildCategory(object.getString("childcategory"));
                product.setBrandId(object.getString("brand_id"));
                product.setSku(object.getString("title"));
                product.setProductType(object.getString("product_type"));
                product.setCategoryName(object.getString("category_name"));
                product.setSubcategoryName(object.getString("subcategory_name"));
                product.setChildCategoryName(object.getString("childcategory_name"));
                product.setBrandName(object.getString("brand_name"));
                product.setProductImage(object.getString("product_image"));
                product.setProductImage2(object.getString("product_image2"));
                product.setProductImage3(object.getString("product_image3"));
                product.setProductImage4(object.getString("product_image4"));
                product.setProductImage5(object.getString("product_image5"));
                product.setUrl(object.getString("stock"));
                product.setLabel(object.getString("weight"));
                product.setDescription(object.getString("description"));
                product.setHealthBenefits(object.getString("healthbenefits"));
                product.setHowToUse(object.getString("howtouse"));
                product.setSpecification(object.getString("specification"));
                //set null or empty price to --> 0
                if (object.getString("price") == null || object.getString("price").isEmpty() || object.getString("price").equalsIgnoreCase("null")) {
                    product.setRating("0");
                } else {
                    product.setRating(object.getString("price"));
                }
                //set null or empty wholesale price to --> price
                if (object.getString("wholesaler_price") == null || object.getString("wholesaler_price").isEmpty() || object.getString("wholesaler_price").equalsIgnoreCase("null")) {
                    product.setWholesalerPrice(object.getString("price"));
                } else {
                    product.setWholesalerPrice(object.getString("wholesaler_price"));
                }
                product.setTax(object.getString("tax"));
                product.setSpecial(object.getString("special"));
                product.setFeatured(object.getString("featured"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            wishListItems.add(product);
        }
        // Passing this activity as the listener is what routes the adapter's item-removed and
        // cart-changed events back to the callbacks below.
        adapter = new WishListAdapter(UserWishList.this, wishListItems, this);
        recyclerView.setAdapter(adapter);
        // Uses whatever cartCount holds now; the fetch itself does not recount the cart.
        updateBadge();
    }

    private WishListAdapter adapter;

    /**
     * Shows the progress dialog, and both Volley listeners dismiss it. userId is re-read from
     * "App_Session" on every call, so a login made after onCreate is picked up on the next fetch.
     */
    public void fetchWishList() {
        progressDialog.show();
        SharedPreferences sharedPreferences = getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = sharedPreferences.getString("user_Id", "");
        // Built from the session values read in onCreate. An empty userId still sends the request,
        // with an empty customer_id parameter.
        final String url = baseUrl + "/cart/view_shortlist.php?customer_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("ViewWishlistProd", url);
        // Request a JSON array response
        Request<JSONArray> stringRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                SharedPreferences sharedPreferences = getSharedPreferences("WishListPreference", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // The count is stored as a string under the key spelled "wishListCounct"; onCreate
                // reads the same key. For example, 3 shortlisted items are stored as "3".
                editor.putString("wishListCounct", String.valueOf(response.length()));
                editor.apply();
                // apply writes to the in-memory preferences at once, so this read already sees the
                // value just put, e.g. "3" parses to 3.
                wishListCount = Integer.parseInt(sharedPreferences.getString("wishListCounct", ""));
                populateWishList(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                SharedPreferences sharedPref = getSharedPreferences("WishListPreference", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // On any failure, the whole "WishListPreference" file is emptied, which removes
                // the stored count. The list and adapter already shown stay as they were.
                editor.clear();
                editor.apply();
            }
        });
        // The timeout is 500000 ms (500 seconds), with one retry and a backoff multiplier of 1.0,
        // so the retry waits just as long.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // One request queue is reused by every fetch and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(UserWishList.this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers when the activity is destroyed. The null check
        // covers a destroy before any fetch created the queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onItemRemoved() {
        // The fetch is asynchronous, so the badge is refreshed twice: once at the end of this
        // method with the recounted cart, and again when populateWishList runs on the response.
        fetchWishList();
        // Checks that the preferences XML file exists on disk before reading "ManageCart", so a
        // device that has never stored a cart skips the CartStorage read.
        String cartPath = getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml";
        File cartfile = new File(cartPath);
        if (cartfile.exists()) {
            SharedPreferences prefs = getSharedPreferences("ManageCart", MODE_PRIVATE);
            String cartData = prefs.getString("Add_to_Cart", "");
            if (!cartData.isEmpty()) {
                // Takes a copy of CartStorage's items; the badge count is the size of that copy.
                cartItems = new ArrayList<>(cartManager.getItems(this));
                cartCount = cartItems.size();
            }
        }

        updateBadge();
    }

    @Override
    public void onCartChanged() {
        // Same steps as onItemRemoved, so changes to one should be mirrored in the other.
        fetchWishList();
        String cartPath = getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml";
        File cartfile = new File(cartPath);
        if (cartfile.exists()) {
            SharedPreferences prefs = getSharedPreferences("ManageCart", MODE_PRIVATE);
            String cartData = prefs.getString("Add_to_Cart", "");
            if (!cartData.isEmpty()) {
                cartItems = new ArrayList<>(cartManager.getItems(this));
                cartCount = cartItems.size();
            }
        }

        updateBadge();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity instead of calling super, and finishes this activity.
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i);
        // Slides this screen out to the right as MainActivity slides in from the left.
        overridePendingTransition(AnimRes.slide_in_left_1,
                AnimRes.slide_out_right_1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls, and setSupportActionBar before
        // getSupportActionBar, or those lookups would return null.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_user_wish_list_c);
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds2.tool_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(StringResourceIds.w_product));
        progressDialog = new ProgressDialog(UserWishList.this);
        cartManager = new CartStorage();
        SharedPreferences sharedPreferences = getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = sharedPreferences.getString("user_Id", "");
        // The same local variable now points at a different file, "appSession". That file holds
        // the base URL, gym subscription id and org id that fetchWishList puts into its query.
        sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        String gymUrl = sharedPreferences.getString("userGymUrl", "");
        orgId = sharedPreferences.getString("org_id", "");
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceIds2.r_main_page);
        recyclerView = (RecyclerView) findViewById(ResourceIds2.wishlist_r_view);
        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Only queues the request. Its callbacks run later on the main thread, after the buttons
        // and the badge below have been bound.
        fetchWishList();
        searchButton = (LinearLayout) findViewById(ResourceIds2.lin_bttm_search);
        categoryButton = (LinearLayout) findViewById(ResourceIds2.lin_bttm_category);
        homeButton = (LinearLayout) findViewById(ResourceIds2.lin_bttm_home);
        cartButton = (LinearLayout) findViewById(ResourceIds2.lin_bttm_cart);
        badgeText = (TextView) findViewById(ResourceIds2.tv_payment_badge);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // TransitionHelper plays a primary-colour transition starting from the tapped
                // view, and only opens the next screen from its callback.
                TransitionHelper.TransitionBuilder builder01 = TransitionHelper.with(UserWishList.this, view);
                builder01.colorRes(ColorResources.colorPrimary);
                // the callback runs the navigation
                builder01
                        .launch(new TransitionHelper.TransitionCallback() {
                            @Override
                            public void onTransition() {
                                final Intent intent21;
                                // get the bundle if SDK >= LOLLIPOP, null otherwise
                                Bundle bundle = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(UserWishList.this);
                                    bundle = options.toBundle();
                                }
                                // Finally execute navigation
                                intent21 = new Intent(getBaseContext(), AllCategories.class);
                                startActivity(intent21);
                            }
                        });
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the same transition as the category button but opens the product search
                // screen.
                TransitionHelper.TransitionBuilder builder01 = TransitionHelper.with(UserWishList.this, view);
                builder01.colorRes(ColorResources.colorPrimary);
                // the callback runs the navigation
                builder01
                        .launch(new TransitionHelper.TransitionCallback() {
                            @Override
                            public void onTransition() {
                                final Intent intent21;
                                // get the bundle if SDK >= LOLLIPOP, null otherwise
                                Bundle bundle = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(UserWishList.this);
                                    bundle = options.toBundle();
                                }
                                // Finally execute navigation
                                intent21 = new Intent(getBaseContext(), SearchProduct.class);
                                startActivity(intent21);
                            }
                        });
            }
        });

        // Sets the initial badge count with the same file-exists and non-empty checks used by the
        // two callbacks above.
        String cartPath = getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml";
        File cartfile = new File(cartPath);
        if (cartfile.exists()) {
            SharedPreferences prefs = getSharedPreferences("ManageCart", MODE_PRIVATE);
            String cartData = prefs.getString("Add_to_Cart", "");
            if (!cartData.isEmpty()) {
                cartItems = new ArrayList<>(cartManager.getItems(this));
                cartCount = cartItems.size();
            }
        }
        SharedPreferences wishListPref = getSharedPreferences("WishListPreference", MODE_PRIVATE);
        if (!(wishListPref.getString("wishListCounct", "")).isEmpty()) {
            Integer.parseInt(wishListPref.getString("wishListCounct", ""));
        }


        updateBadge();
        // Chooses the destination in order. With no stored user id, it opens the login screen.
        // With an empty cart, it shows a toast and stays here. Otherwise, a pincode that is empty
        // or "null" opens the Pincode screen, and any other pincode opens CartDetails. For
        // example, a logged-in user with 2 items and pincode "" is sent to Pincode.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userId.isEmpty()) {
                    // The pincode is read fresh on each tap, so a pincode entered on the Pincode
                    // screen takes effect when the user returns and taps again.
                    SharedPreferences sharedPreferences = getSharedPreferences("App_Session", MODE_PRIVATE);
                    String newuserPin = sharedPreferences.getString("user_Pincode", "");
                    if (cartCount == 0) {
                        CustomToast.makeText(getBaseContext(), getResources().getString(StringResourceIds.empty_cart), CustomToast.LENGTH_SHORT, Toast.LENGTH_SHORT).show();
                    } else {
                        if (newuserPin.equalsIgnoreCase("null") || newuserPin.equals("null") || newuserPin.equals("")) {
                            Intent intent = new Intent(getBaseContext(), Pincode.class);
                            startActivity(intent);
                            overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                        } else {
                            Intent intent = new Intent(getBaseContext(), CartDetails.class);
                            startActivity(intent);
                            overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                        }
                    }
                } else {
                    Intent intent = new Intent(getBaseContext(), appLogin.class);
                    startActivity(intent);
                    overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow opens MainActivity with the same slide as onBackPressed. Unlike
        // onBackPressed, it does not finish this activity, and it still passes the event on to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(getBaseContext(), MainActivity.class);
                startActivity(i);
                overridePendingTransition(AnimRes.slide_in_left_1,
                        AnimRes.slide_out_right_1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
