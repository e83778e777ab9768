/*
 * Shows one past order. onCreate takes the order summary from the intent extra, saves it to the
 * "PrefOrderDetails" preferences and then reads every shown value back from there, so opening the
 * screen without the extra shows the last saved order. It then sends two Volley GET requests on a
 * static shared queue, one for the shipping address and one for the ordered products, and fills
 * the summary views itself. The product callback rebuilds the subtotal and the coupon discount
 * from the returned rows using the coupon fields that onCreate read, so those fields must be set
 * before loadOrder is called.
 */
package com.talvaza.commerce.user.history.order.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.order.model.OrderItem;
import com.talvaza.commerce.order.model.OrderProductAdapter;
import com.talvaza.commerce.order.model.ProductItem;
import com.talvaza.commerce.user.history.invoice.activity.PrintInvoice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetails extends AppCompatActivity {
    private OrderProductAdapter itemsAdapter;
    private RecyclerView itemsRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate before loadOrder. showOrderItems appends each parsed row to it and hands
     * this same list to the adapter.
     */
    List<ProductItem> orderItems;
    JsonArrayRequest orderRequest;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    Button printInvoiceButton;

    String baseUrl;
    String gymSubsId;
    String orgId;
    /**
     * Holds the intent extra exactly as received and is passed on to PrintInvoice. It is null when
     * the intent had no "OrderDetails" extra, even though the values shown then come from the
     * saved preferences.
     */
    OrderItem orderInfo;

    String orderId;
    String orderDate;
    String shipId;
    String totalAmount;
    String shippingAmount;
    String orderStatus;

    TextView statusView;
    TextView orderIdView;
    TextView orderDateView;
    TextView subtotalView;
    TextView shippingChargeView;
    TextView couponAppliedView;
    TextView couponDiscountView;
    TextView cashbackDiscountView;
    TextView totalPayableView;

    TextView addressLine1View;
    TextView addressLine2View;
    TextView addressLine3View;
    TextView addressLine4View;

    String couponCode;
    String couponValue;
    String couponMax;
    String couponDiscountType;
    String cashbackDiscount;

    LinearLayout couponCodeLayout;
    LinearLayout couponDiscountLayout;
    LinearLayout cashbackLayout;

    /**
     * Sum of quantity times price over the parsed rows. It is reset at the start of showOrderItems
     * and is the base for a percentage coupon.
     */
    double subtotal = 0;

    /**
     * Static, so one queue is created lazily and reused by every instance for the life of the
     * process. It is built on the application context, so it holds no reference to an activity.
     */
    private static RequestQueue sharedQueue;

    private RequestQueue sharedQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    /**
     * Upper-cases a letter only when it starts the string or follows whitespace, and leaves all
     * other letters as they are. For example "pending" becomes "Pending", and "in-transit" becomes
     * "In-transit" because '-' is neither a letter nor whitespace.
     */
    public static String toTitleCase(String str) {
        char[] arr = str.toCharArray();
        boolean capitaliseNext;
        capitaliseNext = true;
        for (int i = 0; i < arr.length; i++) {
            if (Character.isLetter(arr[i])) {
                if (capitaliseNext) {
                    arr[i] = Character.toUpperCase(arr[i]);
                }
                capitaliseNext = false;
            } else capitaliseNext = Character.isWhitespace(arr[i]);
        }
        return new String(arr);
    }

    /**
     * Rounds half up at the given number of decimals. For example, with 12.3456 and 2 the power is
     * 100, 1234.56 rounds to 1235, and the result is 12.35. A negative place count throws.
     */
    public static double roundTo(double value, int decimalPlace) {
        if (decimalPlace < 0)
            throw new IllegalArgumentException();

        double power = (long) Math.pow(10, decimalPlace);
        value *= power;
        double roundedOffValue = Math.round(value);
        return roundedOffValue / power;
    }

    /**
     * Converts the server's "yyyy-MM-dd HH:mm:ss" text to a short month-name form in the default
     * locale. If parsing fails, the stack trace is printed and null is returned.
     */
    public String formatDate(String dateString) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outFormat = new SimpleDateFormat("MMM dd, yyyy");
        String dateStr = null;
        try {
            Date date = sourceFormat.parse(dateString);
            dateStr = outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public void loadOrder(String orderId) {
        progressDialog.show();
        // The order id and the session values are appended to the query string as they are, with
        // no encoding.
        String requestUrl = baseUrl + "/cart/view_order_orderid.php?order_id=" + orderId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("ViewOrder", requestUrl);
        orderRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                showOrderItems(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        // One queue is shared by all loads and is only used to add this request.
        requestQueue = sharedQueue();
        requestQueue.add(orderRequest);
    }

    /**
     * Called on the main thread with the product rows. Each row's quantity times price is added to
     * the subtotal; for example, "2" times "149.5" adds 299.0. The coupon discount is then derived
     * from that subtotal.
     */
    public void showOrderItems(JSONArray response) {
        subtotal = 0;
        for (int i = 0; i < response.length(); i++) {
            ProductItem order = new ProductItem();
            try {
                JSONObject jsonData = response.getJSONObject(i);
                order.setProductId(jsonData.getString("product_id"));
                order.setProductName(jsonData.getString("product_name"));
                order.setProductQuantity(jsonData.getString("product_quantity"));
                order.setProductPrice(jsonData.getString("product_price"));
                String quantity = jsonData.getString("product_quantity");
                String price = jsonData.getString("product_price");
                // A JSONException on any field, or a non-numeric quantity or price, leaves the row
                // out of both the list and the subtotal.
                double cost = Double.parseDouble(quantity) * Double.parseDouble(price);
                orderItems.add(order);
                subtotal += cost;
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // roundTo returns a double, so a whole amount prints with a trailing ".0", for example "₹
        // 299.0".
        subtotalView.setText("\u20B9 " + roundTo(subtotal, 2));

        // The shown discount is truncated to a whole amount and capped at couponMax when one is set
        double discount = 0.0;
        if (!couponCode.equals("")) {
            // Percentage coupon, with the type compared case-insensitively. For example, a
            // subtotal of 299 with value "10" gives 29.9, which is truncated to 29; with couponMax
            // "25" the shown discount becomes 25.
            if (couponDiscountType.equalsIgnoreCase("percentage")) {
                discount = (subtotal * Double.parseDouble(couponValue) / 100);
                int disInt = (int) discount;
                discount = disInt;
                if (couponMax != null) {
                    // The text "null" or an empty string means there is no cap. Otherwise
                    // couponMax must parse as a whole number for Integer.parseInt.
                    if (!couponMax.equalsIgnoreCase("null") && !couponMax.isEmpty()) {
                        int maxAmount = Integer.parseInt(couponMax);
                        if (disInt > maxAmount) {
                            discount = maxAmount;
                        }
                    }
                }
                couponDiscountView.setText("\u20B9 " + roundTo(discount, 2));
            }
        }


        if (!couponCode.equals("")) {
            // Every type other than "percentage" is treated as a flat amount. For example, value
            // "50.75" becomes 50 and is then capped like the percentage case. The discount only
            // fills its view; the total payable shown comes from the saved order total.
            if (!couponDiscountType.equalsIgnoreCase("percentage")) {
                discount = Double.parseDouble(couponValue);
                int disInt = (int) discount;
                discount = disInt;
                if (couponMax != null) {
                    if (!couponMax.equalsIgnoreCase("null") && !couponMax.isEmpty()) {
                        int maxAmount = Integer.parseInt(couponMax);
                        if (disInt > maxAmount) {
                            discount = maxAmount;
                        }
                    }
                }
                couponDiscountView.setText("\u20B9 " + roundTo(discount, 2));
            }
        }


        // The adapter is built only after the loop finishes, so it receives every row that parsed.
        itemsAdapter = new OrderProductAdapter(OrderDetails.this, orderItems);
        itemsRecyclerView.setAdapter(itemsAdapter);
    }

    /**
     * Fills the four address lines from the shipping record. It shares progressDialog with
     * loadOrder, so whichever request returns first closes the dialog.
     */
    public void loadShippingAddress(String shipId) {
        progressDialog.show();
        // This request uses the shared queue and is not stored in a field.
        Request<JSONArray> request = new JsonArrayRequest(baseUrl + "/cart/view_shipping_byid.php?id=" + shipId + "&gymid=" + gymSubsId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                // Each element overwrites the same four views, so when the response has several
                // records the last one is what stays on screen.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject ship = response.getJSONObject(i);
                        String addrLine1 = ship.getString("contact_person");
                        addressLine1View.setText(addrLine1);
                        String addrLine2 = ship.getString("address1") + "," + ship.getString("address2") + "," + ship.getString("landmark") + ",";
                        addressLine2View.setText(addrLine2);
                        String addrLine3 = ship.getString("city") + ", " + ship.getString("state") + " - " + ship.getString("pincode");
                        addressLine3View.setText(addrLine3);
                        // The fourth line is a string resource followed by " 0-" and the contact
                        // number.
                        String addrLine4 = getString(StringResourceIds.c_addr_4) + " 0-" + ship.getString("contact_number");
                        addressLine4View.setText(addrLine4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        // Long timeout and retry values for the shipping lookup
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        sharedQueue().add(request);
    }

    @Override
    public void onBackPressed() {
        // Starts the order history screen with a slide-from-left transition. super is not called,
        // so the default back handling does not run.
        Intent finish = new Intent(getBaseContext(), OrderHistory.class);
        startActivity(finish);
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_order_details_c);
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds2.tool_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(StringResourceIds.o_details));
        // A single dialog is shown by both requests.
        progressDialog = new ProgressDialog(this);
        // Session values come from two separate preference files, "appSession" and "App_Session".
        // Each missing key reads as an empty string.
        SharedPreferences userGymPrefs = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = userGymPrefs.getString("userBaseUrl", "");
        gymSubsId = userGymPrefs.getString("gymSubsID", "");
        String userGymUrl = userGymPrefs.getString("userGymUrl", "");
        orgId = userGymPrefs.getString("org_id", "");
        SharedPreferences userIdPrefs = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        String userId = userIdPrefs.getString("user_Id", "");

        SharedPreferences prefOrderDetails = getSharedPreferences("PrefOrderDetails", Context.MODE_PRIVATE);
        // The extra is null when the screen is started without it, and in that case nothing is
        // saved.
        OrderItem info = (OrderItem) getIntent().getSerializableExtra("OrderDetails");
        orderInfo = info;
        // Saving with apply() writes asynchronously, but the reads below see the edited values at
        // once through the same preferences object.
        if (info != null) {
            SharedPreferences.Editor prefOrder = prefOrderDetails.edit();
            prefOrder.putString("ordId", info.getOrderId());
            prefOrder.putString("ordDate", info.getDate());
            prefOrder.putString("ordShipId", info.getShippingId());
            prefOrder.putString("ordTAmount", info.getTotal());
            prefOrder.putString("ordTTaxAmount", info.getTaxAmount());
            prefOrder.putString("ordShippingAmount", info.getShippingAmount());
            prefOrder.putString("ordStatus", info.getStatus());
            prefOrder.putString("couponcode", info.getCouponCode());
            prefOrder.putString("couponvalue", info.getCouponValue());
            prefOrder.putString("couponmax", info.getCouponMax());
            prefOrder.putString("coupondiscamt", info.getCouponDiscountAmount());
            prefOrder.putString("coupondisctype", info.getCouponDiscountType());
            prefOrder.putString("cashbackdiscamt", info.getCashbackDiscountAmount());
            prefOrder.apply();
        }

        // Every value is read back from preferences whether or not an extra arrived, so a missing
        // extra shows the last saved order.
        orderId = prefOrderDetails.getString("ordId", "");
        orderDate = prefOrderDetails.getString("ordDate", "");
        shipId = prefOrderDetails.getString("ordShipId", "");
        totalAmount = prefOrderDetails.getString("ordTAmount", "");
        prefOrderDetails.getString("ordTTaxAmount", "");
        shippingAmount = prefOrderDetails.getString("ordShippingAmount", "");
        orderStatus = prefOrderDetails.getString("ordStatus", "");
        couponValue = prefOrderDetails.getString("couponvalue", "");
        couponMax = prefOrderDetails.getString("couponmax", "");
        couponCode = prefOrderDetails.getString("couponcode", "");
        String couponDiscountAmount = prefOrderDetails.getString("coupondiscamt", "");
        couponDiscountType = prefOrderDetails.getString("coupondisctype", "");
        cashbackDiscount = prefOrderDetails.getString("cashbackdiscamt", "");

        couponCodeLayout = findViewById(ResourceIds2.ll_coupen_code);
        couponDiscountLayout = findViewById(ResourceIds2.ll_coupen_disc);

        // Both requests start before the views below are looked up. Volley posts its responses to
        // the main thread, so the callbacks run only after onCreate has assigned those views and
        // the coupon fields.
        loadShippingAddress(shipId);
        itemsRecyclerView = (RecyclerView) findViewById(ResourceIds2.ord_hist_p_r_view);
        layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        itemsRecyclerView.setLayoutManager(layoutManager);
        orderItems = new ArrayList<>();
        loadOrder(orderId);
        statusView = (TextView) findViewById(ResourceIds2.order_status);
        orderIdView = (TextView) findViewById(ResourceIds2.order_item_id);
        orderDateView = (TextView) findViewById(ResourceIds2.order_item_date);
        subtotalView = (TextView) findViewById(ResourceIds2.order_item_subtotal);
        shippingChargeView = (TextView) findViewById(ResourceIds2.order_item_shipping_charge);
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceIds2.lin_coupon);
        couponDiscountView = (TextView) findViewById(ResourceIds2.coupon_discount);
        couponAppliedView = (TextView) findViewById(ResourceIds2.coupon_applied);
        cashbackLayout = (LinearLayout) findViewById(ResourceIds2.ll_cashback_disc);
        cashbackDiscountView = (TextView) findViewById(ResourceIds2.cashback_discount);
        totalPayableView = (TextView) findViewById(ResourceIds2.order_item_total_payable);
        addressLine1View = (TextView) findViewById(ResourceIds2.address_line_1);
        addressLine2View = (TextView) findViewById(ResourceIds2.address_line_2);
        addressLine3View = (TextView) findViewById(ResourceIds2.address_line_3);
        addressLine4View = (TextView) findViewById(ResourceIds2.address_line_4);
        // This status is spelled out because toTitleCase would turn it into "Out-of-delivery".
        if (orderStatus.equalsIgnoreCase("out-of-delivery")) {
            statusView.setText("Out For Delivery");
        } else {
            statusView.setText(toTitleCase(orderStatus));
        }
        // The id is shown with a "00" prefix, so "57" displays as "0057".
        orderIdView.setText("00" + orderId);


        // When there is no coupon code, both coupon rows are hidden and showOrderItems leaves the
        // discount view unset.
        if (couponCode.equals("")) {
            couponCodeLayout.setVisibility(View.GONE);
            couponDiscountLayout.setVisibility(View.GONE);
        } else {
            couponCodeLayout.setVisibility(View.VISIBLE);
            couponDiscountLayout.setVisibility(View.VISIBLE);
            couponAppliedView.setText(couponCode);
        }
        orderDateView.setText(formatDate(orderDate));
        // The shipping amount and the total must be numeric strings, because Double.parseDouble
        // throws on an empty or other non-numeric value.
        shippingChargeView.setText("\u20B9 " + roundTo(Double.parseDouble(shippingAmount), 2));
        totalPayableView.setText("\u20B9 " + roundTo(Double.parseDouble(totalAmount), 2));
        // Only the exact text "0" hides the cashback row. "0.00" would show it, and any other
        // value must be numeric for parseDouble.
        if (!cashbackDiscount.equalsIgnoreCase("0")) {
            cashbackLayout.setVisibility(View.VISIBLE);
            cashbackDiscountView.setText("\u20B9 " + roundTo(Double.parseDouble(cashbackDiscount), 2));
        } else {
            cashbackLayout.setVisibility(View.GONE);
            cashbackDiscountView.setText("");
        }
        printInvoiceButton = (Button) findViewById(ResourceIds2.btn_print_invoice);
        printInvoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invoice screen gets the "ordDetails" extra from orderInfo, which is null
                // when this screen was opened without its extra.
                Intent ordDet = new Intent(OrderDetails.this, PrintInvoice.class);
                ordDet.putExtra("ordDetails", orderInfo);
                startActivity(ordDet);
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button starts the order history screen with the same transition as
            // back, then falls through to super.
            case android.R.id.home:
                Intent finish = new Intent(getBaseContext(), OrderHistory.class);
                startActivity(finish);
                overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
