/*
 * Shows the subcategories of one product category in a two-column grid and hosts the bottom bar
 * for home, categories, search and cart. onCreate resolves the category from the launching intent
 * or from the last one saved in "PrefCategorydetails", reads the session values used in request
 * URLs and counts the locally stored cart. It then sends two Volley requests, one for the
 * wish-list count and one for the subcategory list, through a single lazily created queue that
 * onDestroy stops. The subcategory response fills the static subCategories list and a
 * CategoryAdapter; if that request fails, the screen hands off to CatProduct for the whole
 * category and closes itself.
 */
package com.talvaza.commerce.product.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.MenuIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.category.CategoryAdapter;
import com.talvaza.commerce.category.CategoryItem;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.commerce.product.category.product.activity.CatProduct;
import com.talvaza.commerce.product.search.activity.SearchProduct;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.window.appLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory extends AppCompatActivity {
    private CategoryAdapter adapter;
    private RecyclerView recyclerView;
    String categoryId, categoryTitle;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Number of items in the locally stored cart, set once in onCreate; 0 makes the cart button
     * show a toast and hides the badge.
     */
    int cartCount = 0;
    /**
     * Filled from CartStorage only when a non-empty stored cart exists; otherwise left as it was.
     */
    public static List<CartItem> cartItems;
    LinearLayout cartLayout, searchLayout, categoryLayout, homeLayout;
    String baseUrl, userId, gymId, orgId;
    ProgressDialog progressDialog;
    TextView cartBadge;
    /**
     * Replaced with a fresh list at the start of every loadSubCategories call and then filled by
     * its response.
     */
    public static List<CategoryItem> subCategories = new ArrayList<>();
    int wishListCount;
    CartStorage cartStorage;
    CategoryItem categoryDetails;
    private RequestQueue requestQueue;

    /**
     * Creates the queue on first use so every request of this screen goes through one instance,
     * which onDestroy can stop.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }


    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen.
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_all_category_c);
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds2.tool_layout);
        /* Use the toolbar as the action bar */
        setSupportActionBar(toolbar);
        /* Toolbar back arrow enable */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Session values saved at login; missing keys become empty strings, which end up as they
        // are in the request URLs.
        SharedPreferences prefUrl = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = prefUrl.getString("userBaseUrl", "");
        gymId = prefUrl.getString("gymSubsID", "");
        prefUrl.getString("userGymUrl", "");
        orgId = prefUrl.getString("org_id", "");

        SharedPreferences preferences1 = getSharedPreferences("App_Session", MODE_PRIVATE);

        // An empty user id means no one is signed in, which the cart button uses to send the user
        // to appLogin.
        userId = preferences1.getString("user_Id", "");


        progressDialog = new ProgressDialog(this);
        cartStorage = new CartStorage();

        RelativeLayout rMainLayout = (RelativeLayout) findViewById(ResourceIds2.r_main_page);
        searchLayout = (LinearLayout) findViewById(ResourceIds2.lin_bttm_search);
        categoryLayout = (LinearLayout) findViewById(ResourceIds2.lin_bttm_category);
        homeLayout = (LinearLayout) findViewById(ResourceIds2.lin_bttm_home);
        cartLayout = (LinearLayout) findViewById(ResourceIds2.lin_bttm_cart);

        /* Cart button click event for display cart details */
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: not signed in opens login, an empty cart only shows a
                // toast, a missing pincode opens Pincode, and only then is CartDetails opened.
                if (!userId.isEmpty()) {
                    SharedPreferences Preferences = getSharedPreferences("App_Session", MODE_PRIVATE);
                    String userPincode = Preferences.getString("user_Pincode", "");
                    if (cartCount == 0) {
                        CustomToast tastyToast = CustomToast.makeText(getBaseContext(), getResources().getString(StringResourceIds.empty_cart), CustomToast.LENGTH_SHORT, 0);
                        tastyToast.show();
                    } else {
                        // A pincode stored as the text "null" in any letter case, or left empty,
                        // counts as not set.
                        if (userPincode.equalsIgnoreCase("null") || userPincode.equals("null") || userPincode.equals("")) {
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
        cartBadge = (TextView) findViewById(ResourceIds2.tv_payment_badge);

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
            }
        });

        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category and search buttons play the TransitionHelper reveal in the primary
                // color first and start the next screen only from onTransitionEnd.
                TransitionHelper.TransitionBuilder builder = TransitionHelper.create(SubCategory.this, v);
                builder.setColor(ColorResources.colorPrimary);
                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(SubCategory.this);

                            options.toBundle();
                        }

                        Intent intent = new Intent(getBaseContext(), AllCategories.class);
                        startActivity(intent);
                    }
                });
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionHelper.TransitionBuilder builder = TransitionHelper.create(SubCategory.this, v);
                builder.setColor(ColorResources.colorPrimary);
                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(SubCategory.this);

                            options.toBundle();
                        }
                        Intent intent = new Intent(getBaseContext(), SearchProduct.class);
                        startActivity(intent);
                    }
                });
            }
        });

        SharedPreferences spCategory = getSharedPreferences("PrefCategorydetails", Context.MODE_PRIVATE);
        // A CategoryItem extra takes priority; otherwise plain categoryId and categoryTitle string
        // extras are used. Whichever is found is saved to PrefCategorydetails, so the id and title
        // read below come from there.
        categoryDetails = (CategoryItem) getIntent().getSerializableExtra("Categorydetails");

        if (categoryDetails != null) {
            SharedPreferences.Editor spEditor = spCategory.edit();
            spEditor.putString("categoryId", categoryDetails.getCategoryId());
            spEditor.putString("categoryTitle", categoryDetails.getName());
            spEditor.apply();
            getSupportActionBar().setTitle(spCategory.getString("categoryTitle", ""));
        } else if (getIntent().getExtras() != null) {
            String categoryIdIntent = getIntent().getStringExtra("categoryId");
            String categoryIdTitle = getIntent().getStringExtra("categoryTitle");
            SharedPreferences.Editor spEditor = spCategory.edit();
            spEditor.putString("categoryId", categoryIdIntent);
            spEditor.putString("categoryTitle", categoryIdTitle);
            spEditor.apply();
            getSupportActionBar().setTitle(spCategory.getString("categoryTitle", ""));
        }

        ArrayList<CategoryItem> categories = new ArrayList<>();
        List<CategoryItem> liveproductscats = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(ResourceIds2.category_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        categoryId = spCategory.getString("categoryId", "");
        categoryTitle = spCategory.getString("categoryTitle", "");
        Log.e("SubCategoryId", ":00:" + categoryId);
        /* check the cart data */
        File myShoppingCartDir = new File(getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml");
        if (myShoppingCartDir.exists()) {
            SharedPreferences sharePref = getSharedPreferences("ManageCart", MODE_PRIVATE);
            String productId = sharePref.getString("Add_to_Cart", "");
            if (!productId.isEmpty()) {
                cartItems = new ArrayList<>(cartStorage.getItems(this));
                cartCount = cartItems.size();
            }
        }

        SharedPreferences sharePrefences = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);
        String productNo = sharePrefences.getString("wishListCounct", "");
        if (!productNo.isEmpty()) {
            Integer.parseInt(sharePrefences.getString("wishListCounct", ""));
        }
        // Both requests run asynchronously; the badge is drawn now from the cart count read above.
        loadWishList();
        updateCartBadge();
        loadSubCategories(categoryId);


    }

    private void loadSubCategories(String categoryId) {
        subCategories = new ArrayList<>();
        progressDialog.show();
        String url = baseUrl + "/cart/view_category.php?category_id=" + categoryId + "&gymid=" + gymId + "&org_id=" + orgId;
        Log.e("SubCate", url);
        Request<JSONArray> categorReq = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("sub_cat_response", String.valueOf(response));
                // Each array element becomes one CategoryItem marked "sub"; if a field is missing,
                // the JSONException is logged and the partly filled item is still added.
                for (int i = 0; i < response.length(); i++) {
                    CategoryItem category = new CategoryItem();
                    try {
                        JSONObject json = response.getJSONObject(i);
                        category.setCategoryId(json.getString("id"));
                        String image = json.getString("image");
                        // Spaces in the image path become %20 so the value works inside a URL,
                        // e.g. "new shoes.png" becomes "new%20shoes.png".
                        category.setImage(image.replace(" ", "%20"));
                        category.setName((json.getString("subcategory")));
                        category.setSubCategories("sub");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    subCategories.add(category);
                }
                // Trailing entry that opens all products of the category
                if (subCategories.size() > 0) {
                    // The view-all tile carries the parent category id and title, puts its label
                    // text in the image field and has an empty subcategory marker, unlike the
                    // "sub" entries above. An empty response gets no such tile and shows an empty
                    // grid.
                    CategoryItem viewAll = new CategoryItem();
                    viewAll.setCategoryId(categoryId);
                    viewAll.setImage("View All\nProducts");
                    viewAll.setName(categoryTitle);
                    viewAll.setSubCategories("");
                    subCategories.add(viewAll);
                }
                adapter = new CategoryAdapter(SubCategory.this, subCategories, "subcat");
                recyclerView.setAdapter(adapter);
                // Dismissed only after the adapter is set, so the dialog stays up until the grid
                // has its data.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure, including a timeout, leaves this screen: CatProduct is opened with
                // the same categoryDetails extra, which is null when this screen was started with
                // string extras only, and finish removes this screen from the back stack.
                progressDialog.dismiss();
                Intent intent = new Intent(SubCategory.this, CatProduct.class);
                intent.putExtra("Categorydetails", categoryDetails);
                intent.putExtra("ActivityName", "");
                startActivity(intent);
                overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);
                SubCategory.this.finish();
            }
        });

        categorReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley uses this as the request timeout in milliseconds, the same for every
                // attempt since retry never changes it.
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            // Rethrows the error, so a failed request is not retried and reaches the error listener.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(categorReq);
    }

    /**
     * Hides the badge for an empty cart and otherwise shows the count capped at two digits, e.g. 7
     * shows "7" and 150 shows "99". Visibility is changed only when it differs from the target
     * state.
     */
    private void updateCartBadge() {
        if (cartBadge != null) {
            if (cartCount == 0) {
                if (cartBadge.getVisibility() != View.GONE) {
                    cartBadge.setVisibility(View.GONE);
                }
            } else {
                cartBadge.setText(String.valueOf(Math.min(cartCount, 99)));
                if (cartBadge.getVisibility() != View.VISIBLE) {
                    cartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //load WishList products
    public void loadWishList() {
        // Builds the shortlist URL from the same session values; with an empty userId the request
        // still goes out with an empty customer_id.
        JsonArrayRequest wishListReq = new JsonArrayRequest(baseUrl + "/cart/view_shortlist.php?customer_id=" + userId + "&gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                SharedPreferences sharedpreferences = getSharedPreferences("WishListPreference",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // The count is the array length stored as text, e.g. a three-item response saves
                // "3", which is then read back into wishListCount.
                editor.putString("wishListCounct", String.valueOf(response.length()));
                editor.commit();
                wishListCount = Integer.parseInt(sharedpreferences.getString("wishListCounct", ""));
                // updateCartBadge reads only cartCount, so this redraw shows the cart total.
                updateCartBadge();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SharedPreferences sharedpreferences = getSharedPreferences("WishListPreference",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // On any error the whole WishListPreference file is cleared, so the stored count
                // is removed rather than left at an earlier value.
                editor.clear();
                editor.commit();
            }
        });
        queue().add(wishListReq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Inflates the filter menu; returning true makes it visible.
        menuInflater.inflate(MenuIds.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow opens MainActivity but, unlike onBackPressed, does not finish this
        // screen before passing the item on to super.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(intent);
            overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue so its dispatchers stop processing requests for this screen; the
        // null check covers a queue that was never created.
        if (requestQueue != null) requestQueue.stop();
    }


}
