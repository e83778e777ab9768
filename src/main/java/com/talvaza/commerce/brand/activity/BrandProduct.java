/*
 * Shows one brand's products in a two-column grid and keeps a cart-count badge current. onCreate
 * reads session values from shared preferences and saves the brand passed in the intent, or reuses
 * the last saved one. It then starts a Volley request whose JSON array populateProducts turns into
 * Product objects for a ProductAdapter. The cart count is read from CartStorage at creation and
 * again each time a CartUpdateListener cart callback arrives, and updateCartBadge draws it. A
 * second request refreshes a wishlist count kept in preferences, and a bottom bar opens home,
 * cart, categories and search.
 */
package com.talvaza.commerce.brand.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.R;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.product.adapter.ProductAdapter;
import com.talvaza.commerce.category.brand.Brand;
import com.talvaza.commerce.other.CartUpdateListener;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.commerce.product.search.activity.SearchProduct;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.window.appLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandProduct extends AppCompatActivity implements CartUpdateListener {
    /**
     * Number of cart items last read from CartStorage; stays 0 until a non-empty Add_to_Cart
     * preference is found, and drives both the badge and the cart button.
     */
    int cartCount = 0;
    private RecyclerView productRecycler;
    private ProductAdapter productAdapter;
    CartStorage cartManager;
    /**
     * Static, so other classes can read it through the class itself; replaced with a fresh copy
     * whenever the cart is re-read in onCreate or onCartChanged.
     */
    public static List<CartItem> cartItems;
    TextView paymentBadge;
    /**
     * Static list that the adapter renders; loadProducts swaps in a new empty list before each
     * fetch and populateProducts appends to it.
     */
    public static List<Product> products;

    String gymSubsId;

    String orgId;

    /**
     * Empty when App_Session holds no user_Id; that case sets every product's shipping field to
     * "0" and sends the cart button to the login screen.
     */
    String userId;

    int wishListCount;
    Brand categoryDetails;
    LinearLayout homeButton, cartButton, categoryButton, searchButton;

    RecyclerView.LayoutManager layoutManager;
    ProgressDialog progressDialog;
    String baseUrl;
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on first use, so both requests share one queue, which onDestroy
     * stops.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Copies each JSON object into a Product through fixed key-to-setter pairs, then builds an
     * adapter over the whole list and shows the recycler. getString throws JSONException when a
     * key is missing; the catch only logs it, so that product is still added with only the fields
     * set before the missing key.
     */
    private void populateProducts(JSONArray searchProductArray) {
        for (int i = 0; i < searchProductArray.length(); i++) {
            Product product = new Product();
            try {
                JSONObject productresult = searchProductArray.getJSONObject(i);
                product.setBrand(productresult.getString("id"));
                product.setCategory(productresult.getString("skuid"));
                product.setProductId(productresult.getString("category"));
                product.setNote(productresult.getString("subcategory"));
                product.setThumbnail(productresult.getString("childcategory"));
                product.setType(productresult.getString("brand_id"));
                product.setSku(productresult.getString("title"));
                product.setVendor(productresult.getString("product_type"));
                product.setTitle(productresult.getString("category_name"));
                product.setStatus(productresult.getString("subcategory_name"));
                product.setSummary(productresult.getString("childcategory_name"));
                product.setCreatedAt(productresult.getString("brand_name"));
                product.setSize(productresult.getString("product_image"));
                product.setColor(productresult.getString("product_image2"));
                product.setMaterial(productresult.getString("product_image3"));
                product.setWeight(productresult.getString("product_image4"));
                product.setQuantity(productresult.getString("product_image5"));
                product.setUrl(productresult.getString("stock"));
                product.setLabel(productresult.getString("weight"));
                product.setDescription(productresult.getString("description"));
                product.setImageUrl(productresult.getString("healthbenefits"));
                product.setDiscount(productresult.getString("howtouse"));
                product.setTag(productresult.getString("specification"));
                // An empty price, or the text "null" in any case, becomes "0" for the rating
                // field; e.g. "NULL" gives "0" and "250" stays "250".
                if (productresult.getString("price") != null && !productresult.getString("price").isEmpty() && !productresult.getString("price").equalsIgnoreCase("null")) {
                    product.setRating(productresult.getString("price"));
                } else {
                    product.setRating("0");
                }

                // A usable wholesaler_price wins; otherwise the raw price string is used, which
                // here is not replaced by "0". E.g. wholesaler "180" with price "250" gives "180",
                // and wholesaler "null" gives "250".
                if (productresult.getString("wholesaler_price") != null && !productresult.getString("wholesaler_price").isEmpty() && !productresult.getString("wholesaler_price").equalsIgnoreCase("null")) {
                    product.setPrice(productresult.getString("wholesaler_price"));
                } else {
                    product.setPrice(productresult.getString("price"));
                }
                product.setVariant(productresult.getString("tax"));
                product.setReview(productresult.getString("special"));
                product.setStock(productresult.getString("featured"));
                // With no user the shorlist key is never read, so guests always get "0".
                if (userId.isEmpty()) {
                    product.setShipping("0");
                } else {
                    product.setShipping(productresult.getString("shorlist"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            products.add(product);
        }

        // A new adapter is created for each response instead of updating the old one, so
        // onWishlistChanged notifies whichever adapter was set last.
        productAdapter = new ProductAdapter(this, products, products, "", this, "BrandsPed");
        productRecycler.setAdapter(productAdapter);
        productRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the query from the brand id and session values by plain concatenation. The progress
     * dialog shown here is dismissed by both the success and the error listener.
     */
    private void loadProducts(String brand_id) {
        String url = baseUrl + "/cart/all_product.php?brand_id=" + brand_id + "&user_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        progressDialog.show();
        // Reset so that a repeated load does not append to products from an earlier response.
        products = new ArrayList<>();

        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {


            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                populateProducts(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        // Sets a 500000 ms timeout with one retry. With a multiplier of 1.0, Volley adds the
        // current timeout to itself, so the retry waits up to 1000000 ms before the error listener
        // runs.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        queue().add(jsonArrayRequest);
    }

    /**
     * Hides the badge at zero and otherwise shows the count capped at 99: 7 shows "7" and 150
     * shows "99". Visibility is only changed when it differs, and nothing happens while the badge
     * view is null.
     */
    private void updateCartBadge() {
        if (paymentBadge != null) {
            if (cartCount == 0) {
                if (paymentBadge.getVisibility() != View.GONE) {
                    paymentBadge.setVisibility(View.GONE);
                }
            } else {
                paymentBadge.setText(String.valueOf(Math.min(cartCount, 99)));
                if (paymentBadge.getVisibility() != View.VISIBLE) {
                    paymentBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Takes the wishlist count as the length of the returned array, saves it as a string under
     * WishListPreference, then reads it back into wishListCount. On error the whole preference
     * file is cleared, so any stored count is removed as well.
     */
    public void loadWishListCount() {
        String url = baseUrl + "/cart/view_shortlist.php?customer_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        JsonArrayRequest wishlistcountRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                SharedPreferences sharedPreferences = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("wishListCounct", String.valueOf(response.length()));
                editor.commit();

                // commit writes synchronously, so the value read here is the one just stored; an
                // empty response array gives "0", which parses to 0.
                wishListCount = Integer.parseInt(sharedPreferences.getString("wishListCounct", ""));
                updateCartBadge();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SharedPreferences sharedPreferences = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
            }
        });
        queue().add(wishlistcountRequest);


    }


    /**
     * Called through CartUpdateListener; only redraws the rows, because the product list itself is
     * unchanged.
     */
    @Override
    public void onWishlistChanged() {
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Re-reads the cart in the same way onCreate does. If the file is missing or Add_to_Cart is
     * empty, cartCount keeps its previous value before the badge is redrawn.
     */
    @Override
    public void onCartChanged() {
        // the cart is only read once its preference file has been written
        File shared_file= new File(getApplicationInfo().dataDir + "/shared_prefs/ManageCart" + ".xml");
        if (shared_file.exists() ) {
            SharedPreferences sF_Userinfo = getSharedPreferences("ManageCart", MODE_PRIVATE);
            String userInfo = sF_Userinfo.getString("Add_to_Cart","");
            if (!userInfo.isEmpty()) {
                cartItems = new ArrayList<>(cartManager.getItems(this));
                cartCount = cartItems.size();
            }
        }
        updateCartBadge();
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity with a slide animation and finishes this activity.
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left_1, R.anim.slide_out_right_1);
        finish();
    }

    /**
     * Session values must be read before loadProducts and loadWishListCount run, because both
     * build their URLs from baseUrl, userId, gymSubsId and orgId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_brand_peoduct_c);


        Toolbar toolbar = findViewById(R.id.tool_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sp.getString("userBaseUrl", "");
        gymSubsId = sp.getString("gymSubsID", "");
        sp.getString("userGymUrl", "");
        orgId = sp.getString("org_id", "");
        SharedPreferences sharedPreferences = getSharedPreferences("App_Session", MODE_PRIVATE);
        // The user id comes from a separate preference file, App_Session, not from appSession
        // above.
        userId = sharedPreferences.getString("user_Id", "");
        progressDialog = new ProgressDialog(this);
        cartManager = new CartStorage();
        RelativeLayout main_layout = findViewById(R.id.r_main_page);
        searchButton = findViewById(R.id.lin_bttm_search);
        categoryButton = findViewById(R.id.lin_bttm_category);
        homeButton = findViewById(R.id.lin_bttm_home);
        cartButton = findViewById(R.id.lin_bttm_cart);

        // Guests go to appLogin. A signed-in user with an empty cart gets a toast. With a stored
        // pincode the user goes to CartDetails, and otherwise to the Pincode screen first.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!userId.isEmpty()) {
                    String userPincode = sharedPreferences.getString("user_Pincode", "");

                    if (cartCount == 0) {
                        CustomToast.makeText(getBaseContext(), getResources().getString(R.string.empty_cart),CustomToast.LENGTH_SHORT,Toast.LENGTH_SHORT).show();
                    } else if (!userPincode.equalsIgnoreCase("null") && !userPincode.equals("null") && !userPincode.equals("")) {
                        startActivity(new Intent(getBaseContext(), CartDetails.class));
                        overridePendingTransition(R.anim.bottom_up, R.anim.bottom_up);
                    } else {
                        startActivity(new Intent(getBaseContext(), Pincode.class));
                        overridePendingTransition(R.anim.bottom_up, R.anim.bottom_up);
                    }
                } else
                {
                    startActivity(new Intent(getBaseContext(), appLogin.class));
                    overridePendingTransition(R.anim.bottom_up, R.anim.bottom_up);
                }
            }
        });

        paymentBadge = findViewById(R.id.tv_payment_badge);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                overridePendingTransition(R.anim.bottom_up, R.anim.bottom_up);
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category and search both play a TransitionHelper animation from the tapped view
                // in the primary color, and start the next activity only when onTransitionEnd
                // fires.
                TransitionHelper.TransitionBuilder builder = TransitionHelper.create(BrandProduct.this, view);
                builder.setColor(R.color.colorPrimary);
                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(BrandProduct.this);
                            options.toBundle();
                        }

                        Intent intent = new Intent(getBaseContext(), AllCategories.class);
                        startActivity(intent);
                    }
                });
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TransitionHelper.TransitionBuilder builder = TransitionHelper.create(BrandProduct.this, view);
                builder.setColor(R.color.colorPrimary);
                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(BrandProduct.this);
                            options.toBundle();
                        }

                        Intent intent = new Intent(getBaseContext(), SearchProduct.class);
                        startActivity(intent);
                    }
                });
            }
        });
        SharedPreferences sf_product_name = getSharedPreferences("PrefCategorydetails", MODE_PRIVATE);

        // A brand passed in the intent is saved to PrefCategorydetails. When the activity starts
        // without the extra, the last saved brand id and title are reused.
        categoryDetails = (Brand) getIntent().getSerializableExtra("Categorydetails");

        if (categoryDetails != null) {
            SharedPreferences.Editor editor = sf_product_name.edit();
            editor.putString("categoryId", categoryDetails.getBrandId());
            editor.putString("categoryTitle", categoryDetails.getBrandName());
            editor.apply();
        }

        // The title is read from preferences so that it works whether or not the intent carried a
        // brand; it is empty if no brand was ever saved.
        getSupportActionBar().setTitle(sf_product_name.getString("categoryTitle", ""));

        products = new ArrayList<>();
        productRecycler = findViewById(R.id.category_recycler_view);
        productRecycler.setNestedScrollingEnabled(false);
        // Two columns, so products are laid out in pairs per row.
        layoutManager = new GridLayoutManager(this, 2);
        productRecycler.setLayoutManager(layoutManager);

        sf_product_name.getString("categoryId", "");
        // Uses the saved brand id; if none was ever saved, the request goes out with an empty
        // brand_id.
        loadProducts(sf_product_name.getString("categoryId", ""));

        // Same cart read as onCartChanged, so the badge shows the stored cart count as soon as the
        // screen opens.
        File shared_file = new File(getApplicationInfo().dataDir + "/shared_prefs/ManageCart" + ".xml");
        if (shared_file.exists()) {
            SharedPreferences sF_Userinfo = getSharedPreferences("ManageCart", MODE_PRIVATE);
            String userInfo = sF_Userinfo.getString("Add_to_Cart", "");
            if (!userInfo.isEmpty()) {
                cartItems = new ArrayList<>(cartManager.getItems(this));
                cartCount = cartItems.size();
            }
        }
        SharedPreferences sharedPreferences1 = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);

        if (!sharedPreferences1.getString("wishListCounct", "").isEmpty()) {
            Integer.parseInt(sharedPreferences1.getString("wishListCounct", ""));

        }

        // The wishlist request runs asynchronously; the badge is drawn right away from the cart
        // count read above.
        loadWishListCount();
        updateCartBadge();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow opens MainActivity with the same slide animation as back. Unlike
        // onBackPressed, it does not finish this activity, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {

            startActivity(new Intent(getBaseContext(), MainActivity.class));
            overridePendingTransition(R.anim.slide_in_left_1, R.anim.slide_out_right_1);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only stops the queue if one was created; this stops its dispatchers so queued requests
        // are no longer processed once the activity is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }


}
