/*
 * Shows products the customer has not shortlisted as a stack of swipe cards, fetched from a server
 * whose base URL, gym id and org id are read from shared preferences. A right swipe posts the
 * card's product to the shortlist endpoint and then refreshes the stored shortlist count. A left
 * swipe only moves past the card. All network calls go through one lazily created Volley queue,
 * which is stopped in onDestroy. The bottom bar leads to home, categories, search and cart, and
 * the cart badge shows the item count read from the locally stored cart when the screen is
 * created.
 */
package com.talvaza.commerce.product.shortlist.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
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
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.shortlist.ShortlistAdapter;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.commerce.product.search.activity.SearchProduct;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.window.appLogin;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.fls.swipestack.SwipeStack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

public class ShortlistedProduct extends AppCompatActivity {

    private SwipeStack cardStack;
    private FloatingActionButton addButton;
    private ImageView swipeLeftButton;
    private ImageView swipeRightButton;

    /**
     * Used only in onCreate to load the saved cart items whose count drives the badge and the cart
     * button.
     */
    CartStorage cartManager;
    /**
     * Stays 0 unless the saved cart has items, and 0 both hides the badge and makes the cart
     * button show the empty-cart toast.
     */
    int cartCount = 0;
    /**
     * Static, so the list loaded here outlives this activity instance and is visible to other
     * classes.
     */
    public static List<CartItem> cartItems;
    /**
     * Written by fetchShortlistCount from the stored count but not read by updateCartBadge, which
     * shows cartCount.
     */
    int wishlistCount;
    RelativeLayout mainLayout;
    /**
     * Replaced with a new list on each load, and the adapter is built on it, so swipeIndex
     * positions refer to this list.
     */
    private List<Product> products;
    ProgressDialog progressDialog;
    /**
     * An empty string means no logged-in user, which sends shortlist and cart actions to the login
     * screen.
     */
    String customerId;
    private ShortlistAdapter productAdapter;
    /**
     * Index into products of the card currently on top, kept in step with the swipe positions the
     * stack reports.
     */
    private int swipeIndex;
    LinearLayout searchButton, categoryButton,homeButton,cartButton;
    TextView cartBadge;
    String gymSubsId,baseUrl,orgId;
    private RequestQueue requestQueue;

    /**
     * Created on first use and then reused, so the shortlist, product and count requests all share
     * one queue that onDestroy can stop.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Posts customer, product, gym and org ids as form fields, or opens the login screen when no
     * customer id is stored. The progress dialog is dismissed on both success and network error,
     * so it never stays up after a reply.
     */
    private void addToShortlist(final String proID) {
        if (!customerId.isEmpty()) {
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/cart/add_shortlist.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            JsonResponse jsonResponse = new JsonResponse(response);
                            JSONObject jsonObj = jsonResponse.toJsonObject();
                            try {
                                // The server sends the flag as the text "false" rather than a
                                // boolean, so any other value, including "true", takes the failure
                                // branch. Both branches show the server's msg, but only success
                                // refreshes the shortlist count.
                                if (jsonObj.getString("error").equals("false")) {
                                    String res=jsonObj.getString("msg") ;
                                    final Snackbar snackbar = Snackbar.make(mainLayout, res, Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                    fetchShortlistCount();
                                }else {
                                    String res=jsonObj.getString("msg") ;
                                    final Snackbar snackbar = Snackbar.make(mainLayout, res, Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                }

                            } catch (JSONException e) {
                                // A missing "error" or "msg" key is only logged, so the user sees
                                // no message in that case.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("customer_id", customerId);
                    params.put("product_id", proID);
                    params.put("gymid", gymSubsId);
                    params.put("org_id", orgId);
                    return params;
                }
            };
            queue().add(stringRequest);
        } else {
            // The ActivityName extra tells the login screen which screen asked for login.
            Intent intent = new Intent(getBaseContext(), appLogin.class);
            intent.putExtra("ActivityName", "ShortlistedProduct");
            startActivity(intent);
            overridePendingTransition(com.talvaza.commerce.AnimRes.bottom_up, com.talvaza.commerce.AnimRes.bottom_up);
        }
    }

    /**
     * Fetches every product for this user, gym and org as a JSON array and keeps only the entries
     * whose "shorlist" field is not "1". It then builds a fresh adapter and resets the card stack.
     * The ids are put into the query string as they are, without encoding, and customerId may be
     * empty here.
     */
    private void loadShortlistedProducts() {
        products = new ArrayList<>();
        String urlJsonArry = baseUrl+"/cart/all_product_new.php"+"?user_id="+customerId+"&gymid="+gymSubsId+"&org_id="+orgId;
        Log.e("ProdWishlist", urlJsonArry);
        progressDialog.show();
        Request<JSONArray> req = new JsonArrayRequest(urlJsonArry,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        // Parsing json array response
                        // loop through each json object
                        for (int i = 0; i < response.length(); i++) {
                            Product product = new Product();
                            try {
                                JSONObject prod = response.getJSONObject(i);

                                // only products that are not shortlisted yet
                                if(!prod.getString("shorlist").equals("1")) {
                                    product.setId((prod.getString("id")));
                                    product.setSkuId((prod.getString("skuid")));
                                    product.setProductId(prod.getString("category"));
                                    product.setSubcategory((prod.getString("subcategory")));
                                    product.setChildCategory((prod.getString("childcategory")));
                                    product.setBrandId((prod.getString("brand_id")));
                                    product.setSku((prod.getString("title")));
                                    product.setProductType((prod.getString("product_type")));
                                    product.setCategoryName((prod.getString("category_name")));
                                    product.setSubcategoryName((prod.getString("subcategory_name")));
                                    product.setChildCategoryName((prod.getString("childcategory_name")));
                                    product.setBrandName((prod.getString("brand_name")));
                                    product.setProductImage(prod.getString("product_image"));
                                    product.setProductImage2(prod.getString("product_image2"));
                                    product.setProductImage3(prod.getString("product_image3"));
                                    product.setProductImage4(prod.getString("product_image4"));
                                    product.setProductImage5(prod.getString("product_image5"));
                                    // The stock and weight values are stored through setUrl and
                                    // setLabel, so code reading those getters gets stock and
                                    // weight.
                                    product.setUrl(prod.getString("stock"));
                                    product.setLabel((prod.getString("weight")));
                                    product.setDescription((prod.getString("description")));
                                    product.setHealthBenefits((prod.getString("healthbenefits").toString()));
                                    product.setHowToUse((prod.getString("howtouse").toString()));
                                    product.setSpecification((prod.getString("specification").toString()));
                                    // The price goes into the rating field, with "0" used when it
                                    // is empty or the text "null". For example, a price of "249"
                                    // gives rating "249", and a price of "null" gives "0".
                                    if (prod.getString("price") != null && !prod.getString("price").isEmpty() && !prod.getString("price").equalsIgnoreCase("null")) {
                                        product.setRating((prod.getString("price")));
                                    } else {
                                        product.setRating(("0"));
                                    }
                                    // When wholesaler_price is empty or "null", the raw price
                                    // string is copied instead, without the "0" default applied to
                                    // the rating.
                                    if (prod.getString("wholesaler_price") != null && !prod.getString("wholesaler_price").isEmpty() && !prod.getString("wholesaler_price").equalsIgnoreCase("null")) {
                                        product.setWholesalerPrice((prod.getString("wholesaler_price")));
                                    } else {
                                        product.setWholesalerPrice((prod.getString("price")));
                                    }
                                    product.setTax((prod.getString("tax")));
                                    product.setSpecial((prod.getString("special").toString()));
                                    product.setFeatured(prod.getString("featured"));
                                    products.add(product);
                                }
                            } catch (JSONException e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                        // The adapter and stack are rebuilt only here, after parsing, so the cards
                        // reflect the filtered list even when it is empty.
                        productAdapter = new ShortlistAdapter(ShortlistedProduct.this, products);
                        cardStack.setAdapter(productAdapter);
                        cardStack.resetStack();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        // Volley's timeout is in milliseconds, so 500000 waits about 500 seconds. The 1 and 1.0F
        // allow one retry with an unchanged timeout.
        int socketTimeout = 500000;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0F);

        req.setRetryPolicy(retryPolicy);
        // Adding request to request queue
        queue().add(req);
    }

    /**
     * Hides the badge at zero and otherwise shows the count capped at 99. For example, cartCount
     * 150 shows "99". The null check skips the update when the layout has no badge view.
     */
    private void updateCartBadge() {
        if (cartBadge != null) {
            if (cartCount == 0) {
                if (cartBadge.getVisibility() != View.GONE) {
                    cartBadge.setVisibility(View.GONE);
                }
            } else {
                // Visibility is changed only when it differs, which avoids a needless layout pass.
                cartBadge.setText(String.valueOf(Math.min(cartCount, 99)));
                if (cartBadge.getVisibility() != View.VISIBLE) {
                    cartBadge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Counts the entries the shortlist endpoint returns and stores that count as a string under
     * "wishListCounct" in WishListPreference. For example, a 3-element array stores "3" and sets
     * wishlistCount to 3. A network error clears that whole preference file, so the next onCreate
     * finds no stored count.
     */
    public void fetchShortlistCount() {
        JsonArrayRequest stringRequest = new JsonArrayRequest(baseUrl+"/cart/view_shortlist.php"+"?customer_id="+customerId+"&gymid="+gymSubsId+"&org_id="+orgId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonObject) {
                        int count = jsonObject.length();

                        SharedPreferences prefs;
                        prefs = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("wishListCounct", String.valueOf(count));
                        // commit() writes synchronously, so the read just below sees the new
                        // value.
                        editor.commit();

                        prefs = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);
                        wishlistCount = Integer.parseInt(prefs.getString("wishListCounct", ""));
                        updateCartBadge();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SharedPreferences prefs;
                prefs = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.commit();
            }
        });

        queue().add(stringRequest);
    }

    /**
     * Starts MainActivity and finishes this screen, so back always leads home, not to whatever
     * screen opened this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views below come from this layout, so it must be set before any findViewById call.
        setContentView(LayoutIds.a_shortlisted_product_c);

        Toolbar toolbar = (Toolbar) findViewById(ResourceIds2.tool_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(StringResourceIds.shortlist_prd));
        mainLayout = (RelativeLayout) findViewById(ResourceIds2.r_main_page);

        cartManager = new CartStorage();
        // The user, base URL, gym and org ids must be read before loadShortlistedProducts, which
        // builds its URL from them.
        SharedPreferences appPref = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        customerId = appPref.getString("user_Id", "");

        SharedPreferences sp = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl= sp.getString("userBaseUrl", "");
        gymSubsId= sp.getString("gymSubsID", "");
        String userGymUrl= sp.getString("userGymUrl", "");
        orgId = sp.getString("org_id", "");

        // Must be created before loadShortlistedProducts, which shows it at once.
        progressDialog = new ProgressDialog(this);
        cardStack = (SwipeStack) findViewById(ResourceIds2.all_product);
        swipeLeftButton = (ImageView) findViewById(ResourceIds2.buttonSwipeLeft);

        addButton = (FloatingActionButton) findViewById(ResourceIds2.buttonAdd);
        // Raises the add button above the card stack so cards do not cover it.
        addButton.bringToFront();

        swipeRightButton = (ImageView) findViewById(ResourceIds2.buttonSwipeRight);

        // The request is asynchronous, so the listener set just below is in place before any cards
        // exist to swipe.
        loadShortlistedProducts();

        swipeIndex = 0;
        cardStack.setListener(new SwipeStack.SwipeStackListener() {

            @Override
            public void onViewSwipedToLeft(int position) {
                // A left swipe only advances the index past the reported position.
                swipeIndex = position + 1;
            }

            @Override
            public void onViewSwipedToRight(int position) {
                // Reads swipeIndex before it is advanced, so the product shortlisted is the one
                // that was on top. For example, swiping card 0 right shortlists products.get(0),
                // then swipeIndex becomes 1. The id sent is whatever getBrand() returns for that
                // product.
                addToShortlist(products.get(swipeIndex).getBrand());
                swipeIndex = position + 1;
            }

            @Override
            public void onStackEmpty() {
                // Starting again at index 0 matches resetStack showing the first card again, so
                // the same products cycle until the list is reloaded.
                swipeIndex = 0;
                cardStack.resetStack();
            }
        });

        // The arrow buttons call the stack's own swipe methods, so the listener above still runs
        // and swipeIndex stays in step.
        swipeRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardStack.swipeTopViewToRight();
            }
        });

        swipeLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardStack.swipeTopViewToLeft();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardStack.onViewSwipedToLeft();
            }
        });
        searchButton=findViewById(ResourceIds2.lin_bttm_search);
        categoryButton=findViewById(ResourceIds2.lin_bttm_category);
        homeButton=findViewById(ResourceIds2.lin_bttm_home);
        cartBadge = findViewById(ResourceIds2.tv_payment_badge);
        cartButton= findViewById(ResourceIds2.lin_bttm_cart);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
            }
        });

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Categories and search open only after the color transition from the tapped view
                // ends, through the callback.
                TransitionHelper.TransitionBuilder builder = TransitionHelper.forActivity(ShortlistedProduct.this, view);
                builder.setColor(ColorResources.colorPrimary);
                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ActivityOptions.makeSceneTransitionAnimation(ShortlistedProduct.this).toBundle();
                        }
                        Intent intent = new Intent(getBaseContext(), AllCategories.class);
                        startActivity(intent);
                    }
                });
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                TransitionHelper.TransitionBuilder builder = TransitionHelper.forActivity(ShortlistedProduct.this, view);
                builder.setColor(ColorResources.colorPrimary);
                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ActivityOptions.makeSceneTransitionAnimation(ShortlistedProduct.this).toBundle();
                        }
                        Intent intent = new Intent(getBaseContext(), SearchProduct.class);
                        startActivity(intent);

                    }
                });

            }
        });

        // Reads saved cart items only when the ManageCart preference file exists and its
        // Add_to_Cart entry is non-empty. Otherwise cartCount stays 0.
        if (new File(getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml").exists()) {
            if (!getSharedPreferences("ManageCart", Context.MODE_PRIVATE).getString("Add_to_Cart", "").isEmpty()) {
                cartItems = new ArrayList<>(cartManager.getItems(this));
                cartCount = cartItems.size();
            }
        }


        SharedPreferences prefs = getSharedPreferences("WishListPreference", Context.MODE_PRIVATE);

        // Parses the stored shortlist count only when one is stored, since parsing an empty string
        // would throw NumberFormatException.
        if(!prefs.getString("wishListCounct", "").isEmpty()) {
            Integer.parseInt(prefs.getString("wishListCounct", ""));
        }

        // Called after cartBadge is looked up and cartCount is set, so the badge matches the saved
        // cart when the screen opens.
        updateCartBadge();

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a user the cart opens the login screen. With one, an empty cart shows a
                // toast, a missing or "null" pincode opens the pincode screen, and otherwise the
                // cart details open.
                if (!customerId.isEmpty()) {
                    SharedPreferences preferences = getSharedPreferences("App_Session", Context.MODE_PRIVATE);

                    // Despite its name, proID holds the user's saved pincode from App_Session.
                    String proID = preferences.getString("user_Pincode", "");
                    if (cartCount == 0) {

                        CustomToast.makeText(getBaseContext(), getResources().getString(StringResourceIds.empty_cart), CustomToast.LENGTH_SHORT, 0).show();

                    } else {
                        if (proID.equalsIgnoreCase("null") || proID.equals("null")||proID.equals("")) {

                            Intent intent = new Intent(getBaseContext(), Pincode.class);
                            startActivity(intent);
                            overridePendingTransition(com.talvaza.commerce.AnimRes.bottom_up, com.talvaza.commerce.AnimRes.bottom_up);

                        } else {
                            Intent intent = new Intent(getBaseContext(), CartDetails.class);
                            startActivity(intent);
                            overridePendingTransition(com.talvaza.commerce.AnimRes.bottom_up, com.talvaza.commerce.AnimRes.bottom_up);
                        }
                    }
                } else {
                    Intent intentUserActivity = new Intent(getBaseContext(), appLogin.class);
                    startActivity(intentUserActivity);

                    overridePendingTransition(com.talvaza.commerce.AnimRes.bottom_up, com.talvaza.commerce.AnimRes.bottom_up);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toolbar up opens MainActivity, like back, but this screen is not finished, and the
            // super result is still returned.
            case android.R.id.home:
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers when the activity is destroyed. The null check
        // covers the case where no request was ever made.
        if (requestQueue != null) requestQueue.stop();
    }
}
