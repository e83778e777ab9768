/*
 * Lists the products of one category or subcategory in a two-column grid and hosts a bottom bar
 * for search, categories, home and cart. onCreate reads session values, records the chosen
 * category in the "PrefCategorydetails" preferences, works out the cart count from stored cart
 * data, starts the wishlist request, and then calls loadProducts with the id and type read back
 * from those preferences. parseProducts turns the response into the static productList, which
 * backs a new ProductAdapter. onWishlistChanged and onCartChanged are the CartUpdateListener
 * hooks that redraw the list and the badge. Back and the toolbar home button both go through
 * navigateBack, which picks the screen to return to from an intent extra.
 */
package com.talvaza.commerce.product.category.product.activity;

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
import com.talvaza.commerce.category.CategoryItem;
import com.talvaza.commerce.product.adapter.ProductAdapter;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.other.CartUpdateListener;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.commerce.product.search.activity.SearchProduct;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.window.appLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatProduct extends AppCompatActivity implements CartUpdateListener {

    /**
     * Static, so the parsed products and cart items outlive this instance and can be reached as
     * CatProduct.productList and CatProduct.cartItems; productList is replaced with a new list at
     * each loadProducts call.
     */
    public static List<Product> productList;
    public static List<CartItem> cartItems;
    RecyclerView.LayoutManager layoutManager;
    private ProductAdapter productAdapter;
    private RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Overwritten during parsing with each product's category id and name, so they end up holding
     * the last parsed product's values; navigateBack sends them on, and they stay empty strings if
     * nothing was parsed.
     */
    String categoryId = "", categoryTitle = "";
    String baseUrl, gymSubsId, orgId, userId;
    /**
     * cartCount drives the badge and the cart button checks and stays 0 unless stored cart data is
     * found; wishListCount is set only from the wishlist response.
     */
    int cartCount = 0, wishListCount;
    LinearLayout searchButton, categoryButton, homeButton, cartButton;
    CartStorage cartRepository;
    CategoryItem category;
    TextView badgeView;
    private RequestQueue requestQueue;

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_cat_product_c);

        Toolbar commonToolbar = findViewById(ResourceIds2.tool_layout);
        setSupportActionBar(commonToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Server base URL, gym subscription id and org id come from the "appSession" file; every
        // URL built in this class appends the gym and org ids as query parameters.
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        sharedPreferences.getString("userGymUrl", "");
        orgId = sharedPreferences.getString("org_id", "");

        // The user id comes from a separately named "App_Session" file; an empty id is treated as
        // a guest by the cart button and by parseProducts.
        SharedPreferences sh = getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = sh.getString("user_Id", "");

        progressDialog = new ProgressDialog(this);
        cartRepository = new CartStorage();

        RelativeLayout rootView = findViewById(ResourceIds2.r_main_page);

        searchButton = findViewById(ResourceIds2.lin_bttm_search);
        categoryButton = findViewById(ResourceIds2.lin_bttm_category);
        homeButton = findViewById(ResourceIds2.lin_bttm_home);
        cartButton = findViewById(ResourceIds2.lin_bttm_cart);
        // Decision order: no user id opens the login screen; otherwise an empty cart shows a
        // warning toast; otherwise a missing pin code opens Pincode. Only a signed-in user with
        // items and a pin code reaches CartDetails.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!userId.isEmpty()) {
                    // The pin code is reread on every click rather than cached, so a pin saved on
                    // the Pincode screen counts the next time the button is pressed.
                    SharedPreferences sh = getSharedPreferences("App_Session", MODE_PRIVATE);
                    String getPin = sh.getString("user_Pincode", "");
                    if (cartCount == 0) {
                        CustomToast.makeText(getBaseContext(), getResources().getString(StringResourceIds.empty_cart), CustomToast.LENGTH_SHORT, 0).show();
                    } else {
                        // A pin counts as missing when it is empty or the literal text "null" in
                        // any letter case; for example "NULL" sends the user to Pincode.
                        if (getPin.equalsIgnoreCase("null") || getPin.equals("null") || getPin.equals("")) {
                            startActivity(new Intent(getBaseContext(), Pincode.class));
                            overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                        } else {
                            startActivity(new Intent(getBaseContext(), CartDetails.class));
                            overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                        }
                    }
                } else {
                    startActivity(new Intent(getBaseContext(), appLogin.class));
                    overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                }
            }
        });
        badgeView = findViewById(ResourceIds2.tv_payment_badge);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category and search buttons follow one pattern: a reveal transition from the
                // tapped view in colorPrimary, and the next activity starts only when the
                // transition callback finishes.
                TransitionHelper.TransitionBuilder builder =
                        TransitionHelper.reveal(CatProduct.this, v);
                builder.setColor(ColorResources.colorPrimary);
                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onFinish() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions
                                    .makeSceneTransitionAnimation(CatProduct.this);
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
            public void onClick(View v) {
                TransitionHelper.TransitionBuilder builder =
                        TransitionHelper.reveal(CatProduct.this, v);
                builder.setColor(ColorResources.colorPrimary);
                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onFinish() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions
                                    .makeSceneTransitionAnimation(CatProduct.this);
                            options.toBundle();
                        }

                        Intent intent = new Intent(getBaseContext(), SearchProduct.class);

                        startActivity(intent);
                    }
                });
            }
        });

        // Category detail
        SharedPreferences shCategory = getSharedPreferences("PrefCategorydetails", MODE_PRIVATE);
        // The category can arrive in three ways: a serialized CategoryItem extra, a plain
        // "category" string extra, or no extras at all. In the last case nothing is written, and
        // the values stored by an earlier launch are reused.
        category = (CategoryItem) getIntent().getSerializableExtra("Categorydetails");
        if (category != null) {
            SharedPreferences.Editor editorCategory = shCategory.edit();
            // The subcategories value is stored as the category type; loadProducts and
            // parseProducts both treat the value "sub", in any case, as a subcategory.
            editorCategory.putString("categoryId", category.getCategoryId());
            editorCategory.putString("categoryTitle", category.getName());
            editorCategory.putString("categoryType", category.getSubCategories());
            editorCategory.apply();
            // The title is read back from the file just written; apply() updates the in-memory
            // preferences at once, so the new name is returned here.
            getSupportActionBar().setTitle(shCategory.getString("categoryTitle", ""));

        } else {
            if (getIntent().getExtras() != null) {
                String cat = getIntent().getStringExtra("category");
                SharedPreferences.Editor editorCategory = shCategory.edit();
                editorCategory.putString("categoryId", cat);
                // Title and type are blanked on this path, so loadProducts uses the category_id
                // query and parseProducts takes the screen title from the products' category_name.
                editorCategory.putString("categoryTitle", "");
                editorCategory.putString("categoryType", "");
                editorCategory.apply();
            }
        }

        // Category wise product filter
        recyclerView = (RecyclerView) findViewById(ResourceIds2.category_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // Two-column grid; the adapter is attached later, in parseProducts.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // Cart count
        File preferencesFile = new File(getApplicationInfo().dataDir + "/shared_prefs/" + "ManageCart.xml");
        if (preferencesFile.exists()) {
            SharedPreferences sharedpreferences = getSharedPreferences("ManageCart", Context.MODE_PRIVATE);
            if (!sharedpreferences.getString("Add_to_Cart", "").isEmpty()) {
                CatProduct.cartItems = new ArrayList<>(cartRepository.getItems(CatProduct.this));
                cartCount = CatProduct.cartItems.size();
            }
        }

        // Wishlist count
        SharedPreferences sh3 = getSharedPreferences("WishListPreference", MODE_PRIVATE);
        if (!sh3.getString("wishListCounct", "").isEmpty()) {
            Integer.parseInt(sh3.getString("wishListCounct", ""));
        }
        // The wishlist response redraws the badge again when its callback runs; the
        // updateCartBadge call below sets it right away from cartCount.
        loadWishlistCount();

        updateCartBadge();
        // Runs last, after the RecyclerView has its layout manager, because parseProducts attaches
        // the adapter to it; the id and type come from the preferences, not straight from the
        // intent.
        loadProducts(shCategory.getString("categoryId", ""), shCategory.getString("categoryType", ""));
    }

    private void loadProducts(String categoryId, String categoryType) {
        // The dialog is dismissed in both the success and the error callback, so it does not stay
        // up once either has run.
        progressDialog.show();

        String productUrl;
        // The type chooses the query key: type "Sub" with id "12" gives
        // all_product.php?subcategory_id=12&user_id=..., while any other type, including empty,
        // gives category_id=12.
        if (categoryType.equalsIgnoreCase("sub")) {
            productUrl = baseUrl + "/cart/all_product.php?subcategory_id=" + categoryId + "&user_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        } else {
            productUrl = baseUrl + "/cart/all_product.php?category_id=" + categoryId + "&user_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        }
        Log.e("CategoryUrl", productUrl);
        // The static list is replaced before the request is queued, so it stays empty until the
        // response is parsed.
        CatProduct.productList = new ArrayList<>();
        Request<JSONArray> request = new JsonArrayRequest(productUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        parseProducts(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        CustomToast.makeText(getBaseContext(), "Unable to load products. Please try again.", CustomToast.LENGTH_SHORT, 0).show();
                    }
                });

        // Setting timeout Method to define the socket timeout
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
        queue().add(request);
    }

    /**
     * Turns each JSON object into a Product and appends it. If a field lookup throws, that product
     * is skipped because the add comes at the end of the try block.
     */
    private void parseProducts(JSONArray productList) {
        for (int i = 0; i < productList.length(); i++) {
            JSONObject jsonObjectProduct;
            Product productModal = new Product();
            try {
                jsonObjectProduct = productList.getJSONObject(i);
                productModal.setId(jsonObjectProduct.getString("id"));
                productModal.setSkuId(jsonObjectProduct.getString("skuid"));
                productModal.setProductId(jsonObjectProduct.getString("category"));
                productModal.setSubcategory(jsonObjectProduct.getString("subcategory"));
                productModal.setChildCategory(jsonObjectProduct.getString("childcategory"));
                productModal.setBrandId(jsonObjectProduct.getString("brand_id"));
                productModal.setSku(jsonObjectProduct.getString("title"));
                productModal.setProductType(jsonObjectProduct.getString("product_type"));
                productModal.setCategoryName(jsonObjectProduct.getString("category_name"));
                productModal.setSubcategoryName(jsonObjectProduct.getString("subcategory_name"));
                productModal.setChildCategoryName(jsonObjectProduct.getString("childcategory_name"));
                productModal.setBrandName(jsonObjectProduct.getString("brand_name"));
                productModal.setProductImage(jsonObjectProduct.getString("product_image"));
                productModal.setProductImage2(jsonObjectProduct.getString("product_image2"));
                productModal.setProductImage3(jsonObjectProduct.getString("product_image3"));
                productModal.setProductImage4(jsonObjectProduct.getString("product_image4"));
                productModal.setProductImage5(jsonObjectProduct.getString("product_image5"));
                productModal.setUrl(jsonObjectProduct.getString("stock"));
                productModal.setLabel(jsonObjectProduct.getString("weight"));
                productModal.setDescription(jsonObjectProduct.getString("description"));
                productModal.setHealthBenefits(jsonObjectProduct.getString("healthbenefits"));
                productModal.setHowToUse(jsonObjectProduct.getString("howtouse"));
                productModal.setSpecification(jsonObjectProduct.getString("specification"));
                // A price that is empty or the text "null" is stored as "0"; for example "null"
                // becomes "0" and "149" is kept as it is.
                if (jsonObjectProduct.getString("price") != null && !jsonObjectProduct.getString("price").isEmpty() && !jsonObjectProduct.getString("price").equalsIgnoreCase("null"))
                    productModal.setRating(jsonObjectProduct.getString("price"));
                else
                    productModal.setRating("0");
                // When wholesaler_price is empty or "null", the response's own price string is
                // copied into it.
                if (jsonObjectProduct.getString("wholesaler_price") != null && !jsonObjectProduct.getString("wholesaler_price").isEmpty() && !jsonObjectProduct.getString("wholesaler_price").equalsIgnoreCase("null"))
                    productModal.setWholesalerPrice(jsonObjectProduct.getString("wholesaler_price"));
                else
                    productModal.setWholesalerPrice(jsonObjectProduct.getString("price"));

                productModal.setTax(jsonObjectProduct.getString("tax"));
                productModal.setSpecial(jsonObjectProduct.getString("special"));
                productModal.setFeatured(jsonObjectProduct.getString("featured"));

                // Guests always get shortlist "0"; signed-in users get the value under the
                // response key "shorlist".
                if (userId.isEmpty())
                    productModal.setShortlist("0");
                else
                    productModal.setShortlist(jsonObjectProduct.getString("shorlist"));

                // The title falls back to category_name only when no stored title exists, which is
                // the plain "category" extra path. It is set again for every product, so the last
                // product's name stays.
                SharedPreferences sharedpreferences = getSharedPreferences("PrefCategorydetails", Context.MODE_PRIVATE);
                if (sharedpreferences.getString("categoryTitle", "").isEmpty()) {
                    getSupportActionBar().setTitle(jsonObjectProduct.getString("category_name"));
                }
                categoryId = jsonObjectProduct.getString("category");
                categoryTitle = jsonObjectProduct.getString("category_name");
                CatProduct.productList.add(productModal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter gets the same static list for both list arguments and this instance as its
        // CartUpdateListener, plus "SubCatPrd" as the last argument when the stored type is "sub"
        // and an empty string otherwise.
        SharedPreferences shCategory = getSharedPreferences("PrefCategorydetails", MODE_PRIVATE);
        if (shCategory.getString("categoryType", "").equalsIgnoreCase("sub"))
            productAdapter = new ProductAdapter(this, CatProduct.productList, CatProduct.productList, "", CatProduct.this, "SubCatPrd");
        else
            productAdapter = new ProductAdapter(this, CatProduct.productList, CatProduct.productList, "", CatProduct.this, "");

        recyclerView.setAdapter(productAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hidden at zero; otherwise shows the count capped at 99, so 5 shows "5" and 150 shows "99".
     * Visibility changes only when it differs from the current state, and a null badgeView makes
     * this a no-op.
     */
    private void updateCartBadge() {
        if (badgeView != null) {
            if (cartCount == 0) {
                if (badgeView.getVisibility() != View.GONE) {
                    badgeView.setVisibility(View.GONE);
                }
            } else {
                badgeView.setText(String.valueOf(Math.min(cartCount, 99)));
                if (badgeView.getVisibility() != View.VISIBLE) {
                    badgeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The response's array length becomes the wishlist count. It is stored as a string under
     * "wishListCounct" in "WishListPreference" and parsed back into wishListCount, so an array of
     * 3 entries gives 3.
     */
    public void loadWishlistCount() {
        JsonArrayRequest Viewshortlist = new JsonArrayRequest(baseUrl + "/cart/view_shortlist.php?customer_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        SharedPreferences sharedpreferences = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor wishEditor = sharedpreferences.edit();
                        wishEditor.putString("wishListCounct", String.valueOf(response.length()));
                        wishEditor.apply();
                        SharedPreferences sh3 = getSharedPreferences("WishListPreference", MODE_PRIVATE);
                        wishListCount = Integer.parseInt(sh3.getString("wishListCounct", ""));
                        updateCartBadge();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the whole WishListPreference file is cleared, so the next
                        // onCreate finds no stored "wishListCounct".
                        SharedPreferences sharedpreferences = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.clear();
                        editor.apply();
                    }
                });
        queue().add(Viewshortlist);
    }

    /**
     * productAdapter is assigned only in parseProducts, so this hook expects a product response to
     * have been parsed already.
     */
    @Override
    public void onWishlistChanged() {
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Repeats onCreate's cart check. If the file is missing or "Add_to_Cart" is empty, cartCount
     * keeps its previous value rather than dropping to 0; the badge is redrawn either way.
     */
    @Override
    public void onCartChanged() {
        File preferencesFile = new File(getApplicationInfo().dataDir + "/shared_prefs/" + "ManageCart.xml");
        if (preferencesFile.exists()) {
            SharedPreferences sharedpreferences = getSharedPreferences("ManageCart", Context.MODE_PRIVATE);
            if (!sharedpreferences.getString("Add_to_Cart", "").isEmpty()) {
                cartItems = new ArrayList<>(cartRepository.getItems(CatProduct.this));
                cartCount = cartItems.size();
            }
        }
        updateCartBadge();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button (android.R.id.home) goes through navigateBack, and the superclass
        // still receives the item afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateBack();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so Back does not simply pop this activity; navigateBack
        // starts the destination explicitly and then finishes this one.
        navigateBack();
    }

    /**
     * The destination defaults to MainActivity; only an "ActivityName" extra equal to "SubCat" in
     * any case selects SubCategory, so "subcat" leads to SubCategory and "Search" leads to
     * MainActivity.
     */
    private void navigateBack() {
        String activityName = "com.talvaza.commerce.activity.MainActivity";
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("ActivityName")) {
                activityName = getIntent().getStringExtra("ActivityName");
            }
        }

        String backActivityName;
        if (activityName.equalsIgnoreCase("SubCat")) {
            backActivityName = "com.talvaza.commerce.product.activity.SubCategory";
        } else {
            backActivityName = "com.talvaza.commerce.activity.MainActivity";
        }

        try {
            // The class is loaded by its fully qualified name, so renaming or moving SubCategory
            // or MainActivity sends navigation into the ClassNotFoundException branch, which only
            // calls finish().
            Class<?> destinationActivity = Class.forName(backActivityName);
            Intent intent = new Intent(CatProduct.this, destinationActivity);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("categoryTitle", categoryTitle);
            startActivity(intent);
            overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
            finish();
        } catch (ClassNotFoundException e) {
            finish();
        }
    }
}
