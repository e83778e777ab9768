/*
 * Runs a product search screen: text typed into a search field on a second toolbar is sent, after
 * a 500 ms pause, to prod_search.php under the stored base URL, together with the gym and org ids
 * read from shared preferences, and the JSON array that comes back fills a RecyclerView. onCreate
 * reads the session values, wires the bottom bar (home, categories, search, cart) and builds the
 * search toolbar through setupToolbar, which must run before onCreateOptionsMenu expands the
 * search item. Text changes go through setupQueryListener to searchProducts, whose Volley response
 * is handed to showProducts. Along the way the progress layout, the start layout, the description
 * text and the list swap visibility.
 */
package com.talvaza.commerce.product.search.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.DimenResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.MenuIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.activity.Pincode;
import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.search.ProductSearchAdapter;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.window.appLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 * In this java class we implement our search module which take the input from user
 * and return the list of products related to search.
 * */


public class SearchProduct extends AppCompatActivity {

    LinearLayout bottomCartLayout, bottomHomeLayout, bottomCategoryLayout,bottomSearchLayout;
    private RecyclerView productRecycler;
    private ProductSearchAdapter productAdapter;
    RelativeLayout initialLayout, progressLayout;
    String orgId, userId;
    RecyclerView.LayoutManager layoutManager;
    Toolbar mainToolbar;
    Toolbar searchToolbar;
    List<Product> productList;
    JsonArrayRequest searchRequest;
    RequestQueue requestQueue;
    private final Handler searchHandler = new Handler();

    TextView descriptionText, paymentBadge;
    MenuItem searchMenuItem;
    Menu menu;
    /**
     * Static, so every SearchProduct instance and any other class reading it share one list; it is
     * only reassigned when a saved cart is found, so otherwise it keeps whatever value it last
     * had.
     */
    public static List<CartItem> cartItems;
    CartStorage cartManager;
    /**
     * Stays 0 unless onCreate finds saved cart items; it drives both the badge and the empty-cart
     * toast in the cart click handler.
     */
    int cartCount = 0;
    /**
     * Both come from the appSession preferences and are concatenated as they are into the search
     * URL.
     */
    String gymSubsId, baseUrl;


    /**
     * Does not call super, so the activity is not finished; instead MainActivity is started on top
     * with a slide animation.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i);
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
    }


    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_search_product_c);

        mainToolbar = (Toolbar) findViewById(ResourceIds2.tool_layout);
        setSupportActionBar(mainToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(StringResourceIds.search_product));
        setupToolbar();

        // Session data lives in two preference files: App_Session holds the user id, and
        // appSession holds the base URL and ids used by searchProducts. A missing key yields an
        // empty string, not null.
        SharedPreferences preferences = getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = preferences.getString("user_Id", "");
        SharedPreferences preferences_Webset = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = preferences_Webset.getString("userBaseUrl", "");
        gymSubsId = preferences_Webset.getString("gymSubsID", "");
        String gymUrl = preferences_Webset.getString("userGymUrl", "");
        orgId = preferences_Webset.getString("org_id", "");
        // Must exist before the cart file check below, which reads items through it.
        cartManager = new CartStorage();

        // content and progressBar are looked up but only used as locals here.
        RelativeLayout content = (RelativeLayout) findViewById(ResourceIds2.r_main_page);
        progressLayout = (RelativeLayout) findViewById(ResourceIds2.rel_progress);
        ProgressBar progressBar = (ProgressBar) findViewById(ResourceIds2.pbar);

        productRecycler = (RecyclerView) findViewById(ResourceIds2.recy_all_product_after_search);
        productRecycler.setNestedScrollingEnabled(true);
        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        productRecycler.setLayoutManager(layoutManager);
        productList = new ArrayList<>();
        descriptionText = findViewById(ResourceIds2.dec_text_view);
        initialLayout = findViewById(ResourceIds2.r_layout_1);


        // Each of the four bottom-bar layouts gets a click listener below; the views must exist in
        // a_search_product_c or the listener calls fail.
        bottomSearchLayout = findViewById(ResourceIds2.lin_bttm_search);

        bottomCategoryLayout = findViewById(ResourceIds2.lin_bttm_category);
        bottomHomeLayout = findViewById(ResourceIds2.lin_bttm_home);
        bottomCartLayout = findViewById(ResourceIds2.lin_bttm_cart);

        paymentBadge = findViewById(ResourceIds2.tv_payment_badge);

        // Home
        bottomHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent tohomeactivity = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(tohomeactivity);

                overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);


            }
        });


        // Category

        bottomCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TransitionHelper plays a colour transition from the tapped view, and only when
                // it ends is the next screen started.
                final TransitionHelper.TransitionBuilder builder = TransitionHelper.create(SearchProduct.this, v);

                builder.setColor(ColorResources.colorPrimary);

                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The transition options are built but not passed to startActivity
                            ActivityOptions.makeSceneTransitionAnimation(
                                    SearchProduct.this).toBundle();

                            Intent intent = new Intent(getBaseContext(), AllCategories.class);
                            startActivity(intent);


                        } else {
                            Intent intent = new Intent(getBaseContext(), AllCategories.class);
                            startActivity(intent);

                        }
                    }
                });

            }
        });

        // Search

        bottomSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a fresh SearchProduct on top of this one, using the same transition as the
                // category button.
                final TransitionHelper.TransitionBuilder builder = TransitionHelper.create(SearchProduct.this, v);

                builder.setColor(ColorResources.colorPrimary);

                builder.start(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The transition options are built but not passed to startActivity
                            ActivityOptions.makeSceneTransitionAnimation(
                                    SearchProduct.this).toBundle();

                            Intent intent = new Intent(getBaseContext(), SearchProduct.class);
                            startActivity(intent);


                        } else {
                            Intent intent = new Intent(getBaseContext(), SearchProduct.class);
                            startActivity(intent);

                        }
                    }
                });

            }
        });


        // Checks for the saved cart file on disk first, so the cart is read only when one has been
        // written; with no file or an empty Add_to_Cart string, cartCount stays 0.
        File sharedPreferenceFile_addtocart = new File(getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml");
        if (sharedPreferenceFile_addtocart.exists()) {

            SharedPreferences preferences1 = getSharedPreferences("ManageCart", MODE_PRIVATE);
            String productArrayList = preferences1.getString("Add_to_Cart", "");

            if (!productArrayList.isEmpty()) {

                // Copied into a new ArrayList, and cartCount is taken from its size, so a saved
                // cart of 3 items gives a badge of 3.
                cartItems = new ArrayList<>(cartManager.getItems(this));

                cartCount = cartItems.size();

            }
        }

        SharedPreferences preferences2 = getSharedPreferences("WishListPreference", MODE_PRIVATE);
        String wishListPrefrence = preferences2.getString("wishListCounct", "");

        if (!wishListPrefrence.isEmpty()) {
            // The parsed count is kept only in this local; a non-numeric stored value would make
            // parseInt throw here.
            int wishListCounct = Integer.parseInt(preferences2.getString("wishListCounct", ""));

        }

        // Called after the cart count is read, so the badge reflects the saved cart when the
        // screen first appears.
        updateCartBadge();


        // Cart
        bottomCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The checks run in order: no user id goes to login, an empty cart shows a toast,
                // a missing pincode goes to Pincode, and only then is CartDetails opened.
                if (!userId.isEmpty()) {
                    SharedPreferences preferences = getSharedPreferences("App_Session", MODE_PRIVATE);
                    String pin = preferences.getString("user_Pincode", "");
                    if (cartCount == 0) {


                        CustomToast.makeText(getBaseContext(), getResources().getString(StringResourceIds.empty_cart), CustomToast.LENGTH_SHORT, 0).show();

                    } else {
                        // Treats an empty pincode and the literal text "null" in any letter case
                        // (for example "NULL") as no pincode.
                        if (pin.equalsIgnoreCase("null") || pin.equals("null") || pin.equals("")) {


                            Intent intent = new Intent(getBaseContext(), Pincode.class);
                            startActivity(intent);
                            overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                        } else {
                            Intent toCartDetail = new Intent(getBaseContext(), CartDetails.class);
                            startActivity(toCartDetail);
                            overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);

                        }

                    }


                } else {
                    Intent i = new Intent(getBaseContext(), appLogin.class);


                    startActivity(i);
                    overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);

                }

            }
        });


    }




    /**
     * Debounces typing: an empty query restores the start views, and anything else shows the
     * progress layout and searches the latest text after 500 ms.
     */
    private void setupQueryListener(final SearchView searchView) {


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(final String query) {

                // Each non-empty change hides the other views and schedules a search 500 ms later.
                // Earlier posts are cancelled, so only the latest text is searched.
                searchHandler.removeCallbacksAndMessages(null);
                // Example: typing "s", "so", "soap" within 500 ms leaves only the "soap" post,
                // because each change removed the earlier one.
                if (!query.isEmpty()) {
                    descriptionText.setVisibility(View.GONE);
                    initialLayout.setVisibility(View.GONE);
                    productRecycler.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);

                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The progress layout is hidden here and shown again at once by
                            // searchProducts, which keeps it visible until the response or error
                            // arrives.
                            progressLayout.setVisibility(View.GONE);

                            searchProducts(query);
                        }
                    }, 500);
                }

                // Clearing the text, including through the close button, brings back the start
                // layout and description and hides the result list; the pending search was already
                // removed above.
                if (TextUtils.isEmpty(query)) {
                    descriptionText.setVisibility(View.VISIBLE);
                    productRecycler.setVisibility(View.GONE);
                    initialLayout.setVisibility(View.VISIBLE);
                }

                // Returning false lets SearchView run its default handling as well.
                return false;

            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is not handled here; searches run only from text changes.
                return false;
            }

        });
    }


    /**
     * Null-checked because the badge view may be missing from the layout. Counts above 99 are
     * capped, so 150 items shows "99"; visibility is only set when it changes.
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
     * Rebuilds productList from scratch for each response and attaches a new adapter, so results
     * of an earlier search never mix with the new ones.
     */
    public void showProducts(JSONArray response) {
        productList.clear();

                for (int i = 0; i < response.length(); i++) {
                    Product product = new Product();
                    // The try is per element, so an object missing any of these keys is skipped
                    // (getString throws) while the rest of the array is still listed.
                    try {
                        JSONObject json = response.getJSONObject(i);
                        // Each JSON key is stored through the setter on its own line, so renaming
                        // a key or a setter changes what the adapter receives.
                        product.setBrand(json.getString("id"));
                        product.setCategory(json.getString("skuid"));
                        product.setProductId(json.getString("category"));
                        //Calling Subcategory here
                        product.setNote(json.getString("subcategory"));
                        //Calling childcategory
                        product.setThumbnail(json.getString("childcategory"));
                        //Calling brand_id here

                        product.setType(json.getString("brand_id"));

                        product.setSku(json.getString("title"));
                        product.setVendor(json.getString("product_type"));
                        //Calling category Name here
                        product.setTitle(json.getString("category_name"));
                        //Calling subcategoryname
                        product.setStatus(json.getString("subcategory_name"));
                        //Calling childcategory name here
                        product.setSummary(json.getString("childcategory_name"));
                        //Calling brand_name here
                        product.setCreatedAt(json.getString("brand_name"));
                        //Calling product_image
                        product.setSize(json.getString("product_image"));
                        //Calling image2
                        product.setColor(json.getString("product_image2"));
                        //Calling image3
                        product.setMaterial(json.getString("product_image3"));
                        //Calling image4
                        product.setProductImage4(json.getString("product_image4"));
                        product.setQuantity(json.getString("product_image5"));
                        product.setUrl(json.getString("stock"));
                        product.setLabel(json.getString("weight"));
                        product.setDescription(json.getString("description"));
                        product.setImageUrl(json.getString("healthbenefits"));
                        product.setDiscount(json.getString("howtouse"));
                        product.setTag(json.getString("specification"));
                        // The rating field gets price when it is non-empty and not "null";
                        // otherwise it gets "0". Example: price "" gives "0", and price "250"
                        // gives "250".
                        if (json.getString("price") != null && !json.getString("price").isEmpty() && !json.getString("price").equalsIgnoreCase("null")) {
                            product.setRating(json.getString("price"));
                        } else {
                            product.setRating("0");
                        }
                        // The price field prefers wholesaler_price and falls back to the raw price
                        // text. Example: wholesaler "200" with price "250" stores "200", and
                        // wholesaler "null" stores "250".
                        if (json.getString("wholesaler_price") != null && !json.getString("wholesaler_price").isEmpty() && !json.getString("wholesaler_price").equalsIgnoreCase("null")) {
                            product.setPrice(json.getString("wholesaler_price"));
                        } else {
                            product.setPrice(json.getString("price"));
                        }
                        product.setVariant(json.getString("tax"));
                        product.setReview(json.getString("special"));
                        product.setStock(json.getString("featured"));
                        productList.add(product);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The same list is passed as both of the first two adapter arguments.
                productAdapter = new ProductSearchAdapter(this, productList, productList, productRecycler);
                productRecycler.setAdapter(productAdapter);
                // Shows the results and hides the start views even when the array is empty,
                // leaving an empty list on screen.
                productRecycler.setVisibility(View.VISIBLE);
                descriptionText.setVisibility(View.GONE);
                initialLayout.setVisibility(View.GONE);


    }

    // Shows or hides the view with a circular reveal centred near its right edge
    public void circularReveal(final int viewInt, int offset, boolean addOverflows, final boolean revealFromRight) {
        // Centre x starts at the view width and moves left, y is the vertical middle, and the
        // radius equals that x. Example: width 1080, action button width 144 px, offset 1 gives
        // 1080 - (144 - 72) = 1008; an overflow width of 108 px then gives 900.
        final View myView = findViewById(viewInt);
        int width = myView.getWidth();

        if (offset > 0) {
            width -= offset * getResources().getDimensionPixelSize(DimenResources.abc_action_button_min_width_material)
                    - getResources().getDimensionPixelSize(DimenResources.abc_action_button_min_width_material) / 2;


        }
        if (addOverflows) {
            width -= getResources().getDimensionPixelSize(DimenResources.abc_action_button_min_width_overflow_material);
        }

        int cx = width;
        int cy = myView.getHeight() / 2;

        Animator anim;
        // revealFromRight grows the circle from 0 to width to show the view; otherwise it shrinks
        // from width to 0 to hide it.
        if (revealFromRight) {
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, (float) 0.0, (float) width);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, (float) width, (float) 0.0);
        }

        anim.setDuration(220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the hiding animation changes visibility at the end; a reveal leaves the
                // view VISIBLE as set before start.
                if (!revealFromRight) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);

                }
            }
        });

        // make the view visible and start the animation
        if (revealFromRight) {
            // Must be visible before start, or the growing reveal would animate an unseen view.
            myView.setVisibility(View.VISIBLE);
        }

        // start the animation
        anim.start();
    }


    /**
     * Needs menu from setupToolbar, since it looks up the search item's action view from that
     * menu.
     */
    public void setupSearchView() {
        // Submit is switched off because searches are started by text changes only.
        final SearchView searchView = (SearchView) menu.findItem(ResourceIds2.action_filter_search).getActionView();

        searchView.setSubmitButtonEnabled(false);

        ImageView closeBtn = (ImageView) searchView.findViewById(ResourceIds2.search_close_btn);
        closeBtn.setImageResource(ResourceIds.ic_close);

        EditText searchText = (EditText) searchView.findViewById(ResourceIds2.search_src_text);

        searchText.setHint(getResources().getString(StringResourceIds.search_here));
        // Hint and typed text are both drawn in white.
        searchText.setHintTextColor(0xFFFFFFFF);
        searchText.setTextColor(0xFFFFFFFF);

        setupQueryListener(searchView);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing with submit false fires onQueryTextChange with an empty string, which
                // restores the start views without starting a search.
                searchView.setQuery("", false);

                // Close the keyboard after closing search
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }


    /**
     * Builds a GET URL with the keyword passed through Uri.encode, so "red soap" is sent as
     * "red%20soap", and replaces any in-flight request so only the latest search can deliver
     * results.
     */
    public void searchProducts(String key) {

        progressLayout.setVisibility(View.VISIBLE);

        String url = baseUrl+"/cart/prod_search.php?keyword=" + Uri.encode(key) + "&gymid=" + gymSubsId + "&org_id="+orgId;
        Log.e("SearchProd", url);

        // Cancelling the previous request means a slower earlier search cannot overwrite newer
        // results through showProducts.
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        searchRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressLayout.setVisibility(View.GONE);
                showProducts(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the spinner is hidden; the list keeps whatever was shown before.
                progressLayout.setVisibility(View.GONE);
            }
        });
        // The timeout is 500000 ms, and retry rethrows the error at once, so Volley reports a
        // failure without trying again.
        searchRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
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
        // The request queue is created once and reused for later searches.
        if (requestQueue == null) {
            // Created lazily on the first search and stopped in onDestroy.
            requestQueue = Volley.newRequestQueue(SearchProduct.this);
        }
        requestQueue.add(searchRequest);
    }


    /**
     * Inflates menu_search_c into the search toolbar and keeps the menu and search item in fields;
     * onCreateOptionsMenu and setupSearchView depend on both being set.
     */
    public void setupToolbar() {
        searchToolbar = (Toolbar) findViewById(ResourceIds2.searchtoolbar);

        if (searchToolbar != null) {
            searchToolbar.inflateMenu(MenuIds.menu_search_c);
            menu = searchToolbar.getMenu();


            // The navigation icon hides the search toolbar: a shrinking reveal on Lollipop and
            // above, or GONE on older versions.
            searchToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Use circular reveal on lollipop +
                        circularReveal(ResourceIds2.searchtoolbar, 1, true, false);
                    } else {
                        // Default animation pre-lollipop
                        searchToolbar.setVisibility(View.GONE);
                    }

                }
            });

            searchMenuItem = menu.findItem(ResourceIds2.action_filter_search);
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true allows the search item to expand.
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing the search view also hides the whole search toolbar, the same way
                    // the navigation icon does.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Use circular reveal on lollipop +
                        circularReveal(ResourceIds2.searchtoolbar, 1, true, false);
                    } else {
                        // Default animation pre-lollipop
                        searchToolbar.setVisibility(View.GONE);
                    }
                    // Returning true allows the collapse to proceed.
                    return true;
                }
            });


            setupSearchView();
        } else {
            Log.d("toolbar", "setSearchtollbar: NULL");
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_product, menu);
        // Shows the search toolbar and expands the search field as soon as the menu is created, so
        // the screen opens ready for typing; this needs searchToolbar and searchMenuItem from
        // setupToolbar.
        searchToolbar.setVisibility(View.VISIBLE);
        searchMenuItem.expandActionView();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up navigation starts MainActivity without finishing this activity, matching
            // onBackPressed.
            case android.R.id.home:
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
            default:
                break;
        }

        // The search menu item reopens the search toolbar with a growing reveal (or VISIBLE before
        // Lollipop) and expands the field again.
        if (item.getItemId() == ResourceIds2.search) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circularReveal(ResourceIds2.searchtoolbar, 1, true, true);
            } else {
                // Default animation pre-lollipop
                searchToolbar.setVisibility(View.VISIBLE);
            }
            searchMenuItem.expandActionView();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so queued searches are not sent once the activity is gone; it may be
        // null if no search was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
