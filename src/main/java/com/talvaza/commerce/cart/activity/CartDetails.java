/*
 * Checkout screen that totals the cart kept by CartStorage, lists the customer's shipping
 * addresses fetched from the server, and posts the order. The coupon lives in the "CouponDiscount"
 * preferences. CouponActivity is opened with the subtotal, and on RESULT_OK showTotals rereads the
 * amount from those preferences; any quantity change or removal clears it. The chosen address id
 * is read from the "OrderAddress" preferences when ordering. A successful order clears both the
 * stored cart and the coupon before OrderPlaced opens with the server's order id.
 */
package com.talvaza.commerce.cart.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.commerce.R;
import com.talvaza.commerce.address.Address;
import com.talvaza.commerce.address.AddressAdapter;
import com.talvaza.commerce.address.AddressListener;
import com.talvaza.commerce.cart.adapter.CartActionListener;
import com.talvaza.commerce.cart.adapter.CartAdapter;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.coupon.CouponActivity;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout: the stored cart, the coupon chosen in CouponActivity, the delivery address chosen in
 * the address list, and the order itself.
 */
public class CartDetails extends AppCompatActivity implements CartActionListener, AddressListener {
    /**
     * Request code for CouponActivity; only this code together with RESULT_OK refreshes the
     * totals.
     */
    static final int COUPON_REQUEST = 1;
    RecyclerView cartRecycler, addressRecycler;
    TextView subtotalText, discountText, payableText;
    CartStorage cartStorage = new CartStorage();
    List<Address> addresses = new ArrayList<>();
    String baseUrl, gymSubsId, orgId, userId;
    /**
     * Set by showTotals and read again when the order parameters are built.
     */
    double subtotal, couponAmount;
    private RequestQueue requestQueue;

    /**
     * CartStorage may return null, so callers always get a list, empty when nothing is stored.
     */
    private List<CartItem> storedItems() {
        List<CartItem> items = cartStorage.getItems(this);
        return items == null ? new ArrayList<CartItem>() : items;
    }

    /**
     * Redraws the cart with a fresh adapter over the stored items, then recomputes the totals.
     */
    private void showCart() {
        cartRecycler.setAdapter(new CartAdapter(this, storedItems(), this));
        showTotals();
    }

    /** Totals from the stored cart; the coupon amount is the one CouponActivity stored. */
    private void showTotals() {
        // Reset before summing because showTotals runs again after each change. Each line adds
        // quantity × rate, both parsed from text: 2 × "150" plus 1 × "99.5" gives 399.5.
        subtotal = 0;
        for (CartItem item : storedItems()) {
            subtotal += Double.parseDouble(item.getQuantity()) * Double.parseDouble(item.getRate());
        }
        String amount = getSharedPreferences("CouponDiscount", MODE_PRIVATE).getString("couponAmt", "");
        // An empty couponAmt means no coupon; with a stored "50", the payable amount for 399.5
        // becomes 349.5.
        couponAmount = amount.isEmpty() ? 0 : Double.parseDouble(amount);
        // Doubles print in Java's default form, so 399.5 shows as "399.5" and 400 as "400.0".
        subtotalText.setText(getString(R.string.subtotal) + ": ₹ " + subtotal);
        discountText.setText(getString(R.string.c_discount) + ": ₹ " + couponAmount);
        payableText.setText(getString(R.string.t_payable) + ": ₹ " + (subtotal - couponAmount));
    }

    /**
     * Replaces the address list with the server's. An entry with a missing key is still added with
     * the fields set before it. There is no error listener, so failures are silent.
     */
    private void loadAddresses() {
        String url = baseUrl + "/cart/view_shipping.php?customer_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        requestQueue.add(new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                addresses.clear();
                for (int i = 0; i < response.length(); i++) {
                    Address address = new Address();
                    try {
                        JSONObject json = response.getJSONObject(i);
                        address.setAddressId(json.getString("id"));
                        address.setLine1(json.getString("address1"));
                        address.setLine2(json.getString("address2"));
                        address.setLocality(json.getString("landmark"));
                        address.setCity(json.getString("city"));
                        address.setState(json.getString("state"));
                        address.setPincode(json.getString("pincode"));
                        address.setPersonName(json.getString("contact_person"));
                        address.setContactNumber(json.getString("contact_number"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    addresses.add(address);
                }
                // This activity is passed as the adapter's AddressListener, and onAddressChanged
                // reloads this list.
                addressRecycler.setAdapter(new AddressAdapter(CartDetails.this, addresses, CartDetails.this));
            }
        }, null));
    }

    /**
     * Stops with a message when no address id is stored; otherwise sends one JSON line for each
     * stored cart item.
     */
    private void placeOrder() {
        final String addressId = getSharedPreferences("OrderAddress", MODE_PRIVATE).getString("Address_id", "");
        if (addressId.isEmpty()) {
            CustomToast.makeText(this, getString(R.string.shop_cart_no_address), CustomToast.LENGTH_SHORT, 2).show();
            return;
        }
        // Each line carries product id, variant id (the item's getId), name, quantity and rate as
        // stored text. A JSONException stops adding lines, and the order is sent with the lines
        // built so far.
        final JSONArray lines = new JSONArray();
        try {
            for (CartItem item : storedItems()) {
                lines.put(new JSONObject().put("product_id", item.getProductId()).put("variant_id", item.getId())
                        .put("product_name", item.getTitle()).put("product_quantity", item.getQuantity())
                        .put("product_price", item.getRate()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Coupon fields are read from these preferences when Volley asks for the parameters, not
        // at this point.
        final SharedPreferences coupon = getSharedPreferences("CouponDiscount", MODE_PRIVATE);
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl + "/cart/add_order.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject result = new JsonResponse(response).getJson();
                try {
                    // Success is the text "false" under "error". The cart and coupon are cleared
                    // only then, and finish closes checkout behind OrderPlaced.
                    if (result.getString("error").equals("false")) {
                        cartStorage.clearAll(CartDetails.this);
                        coupon.edit().clear().apply();
                        startActivity(new Intent(CartDetails.this, OrderPlaced.class).putExtra("orderId", result.getString("order_id")));
                        finish();
                    } else {
                        // Otherwise the server's msg is shown and the stored cart stays as it was.
                        CustomToast.makeText(CartDetails.this, result.getString("msg"), CustomToast.LENGTH_SHORT, 3).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.makeText(CartDetails.this, getString(R.string.conn_data), CustomToast.LENGTH_SHORT, 3).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("customer_id", userId);
                params.put("shipping_id", addressId);
                params.put("products", lines.toString());
                params.put("total", String.valueOf(subtotal - couponAmount));
                params.put("coupon_id", coupon.getString("couponId", ""));
                params.put("coupon_code", coupon.getString("couponName", ""));
                params.put("coupon_plan", coupon.getString("couponType", ""));
                params.put("coupon_value", coupon.getString("couponValue", ""));
                params.put("get_upto", coupon.getString("couponMin", ""));
                params.put("coupon_discount_amt", String.valueOf(couponAmount));
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);
                return params;
            }
        };
        requestQueue.add(request);
    }

    /**
     * A changed quantity changes the subtotal the coupon was chosen for (sent as finalAmt), so the
     * stored coupon is dropped and the totals show no discount.
     */
    @Override
    public void onQuantityChanged() {
        getSharedPreferences("CouponDiscount", MODE_PRIVATE).edit().clear().apply();
        showTotals();
    }

    /**
     * Also drops the coupon, and redraws the whole list because a line is gone.
     */
    @Override
    public void onItemRemoved() {
        getSharedPreferences("CouponDiscount", MODE_PRIVATE).edit().clear().apply();
        showCart();
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public void onAddressChanged() {
        loadAddresses();
    }

    /**
     * The coupon amount itself comes from preferences, not from the result Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUPON_REQUEST && resultCode == RESULT_OK) {
            showTotals();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_details);
        Toolbar toolbar = findViewById(R.id.tool_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.shop_cart_title);

        // Same preference files and keys as the shop home screen.
        SharedPreferences appSession = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = appSession.getString("userBaseUrl", "");
        gymSubsId = appSession.getString("gymSubsID", "");
        orgId = appSession.getString("org_id", "");
        userId = getSharedPreferences("App_Session", MODE_PRIVATE).getString("user_Id", "");
        // Created before loadAddresses below, which adds a request to it.
        requestQueue = Volley.newRequestQueue(this);

        cartRecycler = findViewById(R.id.cart_list);
        cartRecycler.setLayoutManager(new LinearLayoutManager(this));
        addressRecycler = findViewById(R.id.cart_addresses);
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));
        subtotalText = findViewById(R.id.cart_subtotal);
        discountText = findViewById(R.id.cart_discount);
        payableText = findViewById(R.id.cart_payable);
        findViewById(R.id.cart_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartDetails.this, CouponActivity.class);
                // Passes the subtotal before any coupon as text, e.g. "399.5".
                intent.putExtra("finalAmt", String.valueOf(subtotal));
                startActivityForResult(intent, COUPON_REQUEST);
            }
        });
        findViewById(R.id.cart_place_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });

        showCart();
        loadAddresses();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when checkout closes.
        requestQueue.stop();
        super.onDestroy();
    }
}
