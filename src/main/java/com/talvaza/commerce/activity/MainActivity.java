/*
 * Shop home screen that reads the server base URL, organisation ids and signed-in customer id from
 * two preference files, then makes two Volley requests. One request stores the organisation's
 * address, email, phone and image library in "orgDetails", and the other fills a two-column grid
 * of popular products. Tiles open other shop screens, and the customer-only ones go to sign-in
 * when no customer id is stored. FilterPage's reply filters or sorts the already loaded list
 * without another request. The product adapter reports cart changes through onCartChanged, which
 * keeps the badge current.
 */
package com.talvaza.commerce.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.commerce.R;
import com.talvaza.commerce.brand.activity.AllBrands;
import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.cashback.CBHistory;
import com.talvaza.commerce.cashback.CBWallet;
import com.talvaza.commerce.model.Product;
import com.talvaza.commerce.other.CartUpdateListener;
import com.talvaza.commerce.popularproduct.adapter.ProductAdapter;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.commerce.product.category.filter.activity.FilterPage;
import com.talvaza.commerce.product.search.activity.SearchProduct;
import com.talvaza.commerce.product.shortlist.activity.ShortlistedProduct;
import com.talvaza.commerce.user.earn.InviteEarn;
import com.talvaza.commerce.user.profile.UserProfile;
import com.talvaza.commerce.user.referral.MyReferral;
import com.talvaza.commerce.user.wishlist.activity.UserWishList;
import com.talvaza.commerce.wallet.activity.MWallet;
import com.talvaza.commerce.window.appLogin;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop home: popular products, links to the shop's screens and the bottom bar. Also stores the
 * organisation's contact details in "orgDetails" for the order and invoice screens.
 */
public class MainActivity extends AppCompatActivity implements CartUpdateListener {
    RecyclerView productRecycler;
    ProductAdapter productAdapter;
    TextView cartBadge;
    /**
     * Products from the last popular-product response in server order; onActivityResult filters
     * and sorts a copy, so this list stays as loaded.
     */
    List<Product> products = new ArrayList<>();
    CartStorage cartStorage = new CartStorage();
    /**
     * Number of stored cart lines as of the last onCartChanged; the cart tile reads this value
     * instead of reloading storage.
     */
    int cartCount;
    /**
     * Read once in onCreate; an empty userId means no customer is signed in.
     */
    String baseUrl, gymSubsId, orgId, userId;
    /**
     * Request code for FilterPage, checked in onActivityResult.
     */
    static final int FILTER = 1;
    /**
     * Created in onCreate before either load runs, and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Stores only the first object of the response. An empty array makes getJSONObject(0) throw;
     * the exception is caught, so nothing is written. A missing address, email or phone makes
     * getString throw and skips the whole write, while a missing imglibrary is stored as an empty
     * string. There is no error listener, so failures are silent.
     */
    private void loadOrgDetails() {
        String url = baseUrl + "/view_org.php?gymid=" + gymSubsId + "&id=" + orgId;
        requestQueue.add(new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONObject org = response.getJSONObject(0);
                    SharedPreferences.Editor editor = getSharedPreferences("orgDetails", MODE_PRIVATE).edit();
                    editor.putString("address", org.getString("address"));
                    editor.putString("email", org.getString("email"));
                    editor.putString("phone", org.getString("phone"));
                    editor.putString("imglibrary", org.optString("imglibrary"));
                    editor.apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null));
    }

    /**
     * Rebuilds the product list on each response and sets a new adapter rather than updating the
     * old one.
     */
    private void loadProducts() {
        String url = baseUrl + "/cart/popular_product.php?user_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        requestQueue.add(new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Cleared first so that a repeated load does not append duplicates.
                products.clear();
                for (int i = 0; i < response.length(); i++) {
                    Product product = new Product();
                    // A missing key stops filling this product at that field, but the catch lets
                    // the product still be added below with the fields set so far.
                    try {
                        JSONObject json = response.getJSONObject(i);
                        product.setId(json.getString("id"));
                        product.setSkuId(json.getString("skuid"));
                        // Keys map to differently named setters here: category to setProductId,
                        // stock to setUrl, weight to setLabel and price to setRating. price() in
                        // this class reads the selling price back through getRating.
                        product.setProductId(json.getString("category"));
                        product.setSubcategory(json.getString("subcategory"));
                        product.setChildCategory(json.getString("childcategory"));
                        product.setBrandId(json.getString("brand_id"));
                        product.setSku(json.getString("title"));
                        product.setProductType(json.getString("product_type"));
                        product.setCategoryName(json.getString("category_name"));
                        product.setSubcategoryName(json.getString("subcategory_name"));
                        product.setChildCategoryName(json.getString("childcategory_name"));
                        product.setBrandName(json.getString("brand_name"));
                        product.setProductImage(json.getString("product_image"));
                        product.setProductImage2(json.getString("product_image2"));
                        product.setProductImage3(json.getString("product_image3"));
                        product.setProductImage4(json.getString("product_image4"));
                        product.setProductImage5(json.getString("product_image5"));
                        product.setUrl(json.getString("stock"));
                        product.setLabel(json.getString("weight"));
                        product.setDescription(json.getString("description"));
                        product.setHealthBenefits(json.getString("healthbenefits"));
                        product.setHowToUse(json.getString("howtouse"));
                        product.setSpecification(json.getString("specification"));
                        product.setRating(json.getString("price"));
                        // An empty or literal "null" wholesaler price falls back to the selling
                        // price; for example "" with price "250" stores "250".
                        String listPrice = json.getString("wholesaler_price");
                        product.setWholesalerPrice(listPrice.isEmpty() || listPrice.equalsIgnoreCase("null") ? json.getString("price") : listPrice);
                        product.setTax(json.getString("tax"));
                        product.setSpecial(json.getString("special"));
                        product.setFeatured(json.getString("featured"));
                        // Without a signed-in customer every product is marked not shortlisted
                        // ("0"), and the shorlist key is not read.
                        product.setShortlist(userId.isEmpty() ? "0" : json.getString("shorlist"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    products.add(product);
                }
                productAdapter = new ProductAdapter(MainActivity.this, products, MainActivity.this);
                productRecycler.setAdapter(productAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the product load shows connection failures to the user.
                CustomToast.makeText(MainActivity.this, getString(R.string.conn_data), CustomToast.LENGTH_SHORT, 3).show();
            }
        }));
    }

    /** Opens a screen; those kept per customer go to sign-in first when nobody is signed in. */
    private void link(int viewId, final Class<?> screen, final boolean forCustomer) {
        // The check runs at each click, but it uses userId as read in onCreate.
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, forCustomer && userId.isEmpty() ? appLogin.class : screen));
            }
        });
    }

    /** Lists the loaded products within FilterPage's price and discount ranges ("" is no range), or in its order. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled results and a missing Intent.
        if (requestCode != FILTER || resultCode != RESULT_OK || data == null) return;
        // String.valueOf turns a missing extra into "null", which matches no mode below, so the
        // full list is shown in loaded order.
        String result = String.valueOf(data.getStringExtra("result"));
        List<Product> shown = new ArrayList<>();
        for (Product p : products) {
            // Only the "Filter" mode tests ranges; any other result keeps every product. A product
            // whose price or discount does not parse gives NaN, which fails both comparisons in
            // within, so that product is left out whenever that range is set.
            if (!result.equals("Filter") || (within(price(p), data.getStringExtra("PValue_1"), data.getStringExtra("PValue_2"))
                    && within(discount(p), data.getStringExtra("PDValue_1"), data.getStringExtra("PDValue_2")))) shown.add(p);
        }
        Comparator<Product> byPrice = new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) { return Double.compare(price(a), price(b)); }
        };
        Comparator<Product> byName = new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) { return a.getSku().compareToIgnoreCase(b.getSku()); }
        };
        // Collections.sort is stable, so products with equal keys keep their loaded order.
        // Double.compare ranks NaN above every number, which puts unparseable prices last in
        // low-to-high and first in high-to-low.
        if (result.equals("pLH")) Collections.sort(shown, byPrice);
        if (result.equals("pHT")) Collections.sort(shown, Collections.reverseOrder(byPrice));
        if (result.equals("AZ")) Collections.sort(shown, byName);
        if (result.equals("ZA")) Collections.sort(shown, Collections.reverseOrder(byName));
        // disc sorts by discount, highest first: discounts of 30, 0 and 120 end up as 120, 30, 0.
        if (result.equals("disc")) Collections.sort(shown, new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) { return Double.compare(discount(b), discount(a)); }
        });
        // A new adapter over the filtered copy; products itself is untouched, so a later filter
        // starts again from the full list.
        productAdapter = new ProductAdapter(this, shown, this);
        productRecycler.setAdapter(productAdapter);
    }

    /** The selling price (the product's rating field, as the list shows it). */
    private static double price(Product p) {
        return number(p.getRating());
    }

    /** The list price less the selling price, as the list shows it. */
    private static double discount(Product p) {
        return number(p.getPrice()) - price(p);
    }

    /**
     * Parses trimmed text, e.g. " 499 " to 499.0. Null (NullPointerException) or non-numeric text
     * (NumberFormatException) yields NaN instead of throwing.
     */
    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /**
     * A null or empty bound on either side means no range. Otherwise both ends are inclusive, so
     * within(500.0, "100", "500") is true. A bound that does not parse becomes NaN and makes the
     * result false.
     */
    private static boolean within(double value, String min, String max) {
        if (min == null || max == null || min.isEmpty() || max.isEmpty()) return true;
        return value >= number(min) && value <= number(max);
    }

    /**
     * Recounts lines in CartStorage and counts null storage as 0. The badge caps at 99, so 120
     * lines shows "99", and the badge is hidden at zero.
     */
    @Override
    public void onCartChanged() {
        List<CartItem> items = cartStorage.getItems(this);
        cartCount = items == null ? 0 : items.size();
        cartBadge.setText(String.valueOf(Math.min(cartCount, 99)));
        cartBadge.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebinds the tiles through the current adapter so their wishlist state is redrawn.
     */
    @Override
    public void onWishlistChanged() {
        productAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_main);
        Toolbar toolbar = findViewById(R.id.tool_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.shop_home_title);

        // The server address and organisation ids live in "appSession" and the customer id in
        // "App_Session"; missing values become empty strings.
        SharedPreferences appSession = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = appSession.getString("userBaseUrl", "");
        gymSubsId = appSession.getString("gymSubsID", "");
        orgId = appSession.getString("org_id", "");
        final SharedPreferences shopSession = getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = shopSession.getString("user_Id", "");

        productRecycler = findViewById(R.id.shop_products);
        productRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        cartBadge = findViewById(R.id.tv_payment_badge);

        link(R.id.shop_brands, AllBrands.class, false);
        link(R.id.shop_wishlist, UserWishList.class, true);
        link(R.id.shop_shortlist, ShortlistedProduct.class, false);
        link(R.id.shop_wallet, MWallet.class, true);
        link(R.id.shop_cashback, CBWallet.class, true);
        link(R.id.shop_invite, InviteEarn.class, true);
        link(R.id.shop_referrals, MyReferral.class, true);
        link(R.id.shop_cbhistory, CBHistory.class, true);
        // FilterPage answers with a range ("Filter") or an order (pLH, pHT, AZ, ZA, disc): onActivityResult.
        findViewById(R.id.shop_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, FilterPage.class), FILTER);
            }
        });
        link(R.id.shop_account, UserProfile.class, true);
        link(R.id.lin_bttm_category, AllCategories.class, false);
        link(R.id.lin_bttm_search, SearchProduct.class, false);
        // The cart needs a signed-in customer, something in the cart and a delivery pincode.
        findViewById(R.id.lin_bttm_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pincode is read at each click, so a pincode saved after onCreate is seen.
                // The literal text "null" counts as no pincode.
                String pincode = shopSession.getString("user_Pincode", "");
                if (userId.isEmpty()) {
                    startActivity(new Intent(MainActivity.this, appLogin.class));
                } else if (cartCount == 0) {
                    CustomToast.makeText(MainActivity.this, getString(R.string.empty_cart), CustomToast.LENGTH_SHORT, 2).show();
                } else if (pincode.isEmpty() || pincode.equalsIgnoreCase("null")) {
                    startActivity(new Intent(MainActivity.this, Pincode.class));
                } else {
                    startActivity(new Intent(MainActivity.this, CartDetails.class));
                }
            }
        });

        // Sets the badge from storage before any network call.
        onCartChanged();
        // The queue must exist before the two loads below, which add requests to it.
        requestQueue = Volley.newRequestQueue(this);
        loadOrgDetails();
        loadProducts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts when this screen returns to the front, because screens opened from here may
        // have changed the stored cart.
        onCartChanged();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers, so requests still waiting are not sent after the screen
        // closes.
        requestQueue.stop();
        super.onDestroy();
    }
}
