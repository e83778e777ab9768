/*
 * Displays an invoice for one order and exports it as a PDF. onCreate takes the order from the
 * intent, stores its values in the PrefOrderDetails preferences and reads them back for the total,
 * shipping, coupon and cashback fields. It fills the customer and company lines from two other
 * preference files, then requests the order's line items. When the JSON array arrives,
 * showOrderItems sums quantity times price into the subtotal, works out the coupon discount and
 * binds the list. The export button takes the shown amounts back out of the text views and hands
 * them, with the items, to PdfCreator.
 */
package com.talvaza.commerce.user.history.invoice.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.activemenu.MenuAdapter;
import com.talvaza.commerce.activemenu.MenuItem2;
import com.talvaza.commerce.activemenu.PdfCreator;
import com.talvaza.commerce.order.model.OrderItem;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintInvoice extends AppCompatActivity {

    // Rounds half up to the given number of decimal places
    public static double roundToDecimals(double d, int c)  {
        // A negative precision is rejected. Otherwise d is scaled by 10^c, rounded to a whole long
        // and divided back: d = 7.125 with c = 2 gives factor 100, Math.round(712.5) = 713, result
        // 7.13.
        if(c<0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, c);
        long temp = Math.round(d*factor);
        return temp/(double)factor;
    }

    RecyclerView.LayoutManager layoutManager;
    MenuAdapter itemAdapter;

    RequestQueue requestQueue;
    JsonArrayRequest orderRequest;

    /**
     * Replaced by a new empty list on each loadOrderItems call and filled by showOrderItems. Both
     * the adapter and the PDF export read it.
     */
    List<MenuItem2> orderItems;


    TextView clientNameView;
    TextView clientEmailView;
    TextView clientMobileView;
    TextView companyAddressView;
    TextView companyPhoneView;
    TextView companyEmailView;
    TextView invoiceNumberView;
    TextView invoiceDateView;
    TextView subtotalView;
    TextView shippingView;
    TextView totalView;
    TextView couponDiscountView;

    TextView cashbackDiscountView;

    String customerName;
    String customerEmail;
    String customerMobile;

    String baseUrl;
    String gymId;
    String orgId;

    /**
     * Unrounded running sum of quantity times price. It is reset at the start of every response,
     * so a repeated load does not double it.
     */
    double subtotalAmount = 0.0;
    String totalAmount = "";
    String shippingAmount = "";
    /**
     * Raw strings read back from PrefOrderDetails in onCreate. showOrderItems relies on them being
     * set before the item request is sent.
     */
    String couponCode;
    String couponValue;
    String couponMax;
    String couponDiscountType;
    String cashbackAmount;

    LinearLayout couponLayout;
    LinearLayout cashbackLayout;

    OrderItem order;
    PdfCreator pdfWriter;

    RecyclerView recyclerView;

    /**
     * Converts a server timestamp in yyyy-MM-dd HH:mm:ss form to an abbreviated month, day and
     * year string in the default locale. Text that does not parse is logged, and null is returned.
     */
    public String formatDate(String dbDatetime) {
        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat appFormat = new SimpleDateFormat("MMM dd, yyyy");

        String dDate = null;
        try {
            Date dbDate = dbFormat.parse(dbDatetime);
            dDate = appFormat.format(dbDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dDate;
    }

    public void loadOrderItems(String orderId) {
        // The order, gym and organisation ids are appended to the query string as they are,
        // without URL encoding.
        String URL = baseUrl + "/cart/view_order_orderid.php?order_id=" + orderId + "&gymid=" + gymId + "&org_id=" + orgId;
        Log.e("ViewOrder", URL);
        // The list is replaced before the request is queued, so items from an earlier load are
        // dropped even if this request fails.
        orderItems = new ArrayList<>();
        // Volley delivers the response on the main thread, which lets showOrderItems update views
        // directly. The error listener does nothing, so a failed request leaves the list empty and
        // the subtotal view untouched.
        orderRequest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        showOrderItems(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(orderRequest);
    }

    public void showOrderItems(JSONArray response) {
        subtotalAmount = 0.0;
        // Each element must carry product_name, product_quantity and product_price. An element
        // missing any of them, or whose quantity or price is not a number, is left out of both
        // the list and the subtotal.
        for (int i = 0; i < response.length(); i++) {
            MenuItem2 item = new MenuItem2();
            try {
                JSONObject obj = response.getJSONObject(i);
                item.setLine1(obj.getString("product_name"));
                item.setLine2(obj.getString("product_quantity"));
                item.setLine3(obj.getString("product_price"));
                // The line total is quantity times price: quantity "2" and price "49.5" give 99.0,
                // which is stored through setLine4 as "99.0" and added to the subtotal.
                double amount = Double.parseDouble(obj.getString("product_quantity")) * Double.parseDouble(obj.getString("product_price"));
                item.setLine4(""+amount);
                subtotalAmount += amount;
                orderItems.add(item);

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }

        subtotalView.setText("₹ " + roundToDecimals(subtotalAmount,2));

        // Coupon discount is taken in whole units and capped by the coupon maximum when one is set
        if(!couponCode.equals("") && couponDiscountType.equalsIgnoreCase("percentage")) {
            // The cast truncates toward zero: a subtotal of 999 with value "10" gives 99.9, which
            // is kept as 99. With couponMax "50" the discount becomes 50 and is shown as ₹ 50.0.
            int cAmount = (int) (subtotalAmount * Double.parseDouble(couponValue) / 100);
            double discount = cAmount;
            // A maximum counts only when it is not null, not empty and not the text "null". It
            // must then parse as an int.
            if(couponMax != null && !couponMax.equalsIgnoreCase("null") && !couponMax.isEmpty()) {
                int maxAmount = Integer.parseInt(couponMax);
                if(cAmount > maxAmount) {
                    discount = maxAmount;
                }
            }
            couponDiscountView.setText("₹ " + roundToDecimals(discount,2));
        }
        // This condition is the complement of the one above, so at most one branch runs. When
        // couponCode is empty, neither runs and the coupon view is not written.
        if(!couponCode.equals("") && !couponDiscountType.equalsIgnoreCase("percentage")) {
            // For a flat coupon the value itself is the discount, truncated, so "75.8" gives 75.
            // It is still capped by couponMax.
            int cAmount = (int) Double.parseDouble(couponValue);
            double discount = cAmount;
            if(couponMax != null && !couponMax.equalsIgnoreCase("null") && !couponMax.isEmpty()) {
                int maxAmount = Integer.parseInt(couponMax);
                if(cAmount > maxAmount) {
                    discount = maxAmount;
                }
            }
            couponDiscountView.setText("₹ " + roundToDecimals(discount,2));
        }

        // The adapter is built only after every element is parsed, so the list appears in one
        // step.
        itemAdapter = new MenuAdapter(orderItems);
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_print_invoice_c);

        getSupportActionBar().setTitle(getString(StringResourceIds.p_invoice));

        pdfWriter = new PdfCreator(this);

        // Customer name, email and mobile come from App_Session. The base URL and the gym and
        // organisation ids used by loadOrderItems come from appSession.
        SharedPreferences sharedPref = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        sharedPref.getString("user_Id", "");
        customerName = sharedPref.getString("user_Name", "");
        customerEmail = sharedPref.getString("user_Email", "");
        customerMobile = sharedPref.getString("user_Mobile", "");

        SharedPreferences sessionPref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sessionPref.getString("userBaseUrl", "");
        gymId = sessionPref.getString("gymSubsID", "");
        sessionPref.getString("userGymUrl", "");
        orgId = sessionPref.getString("org_id", "");

        invoiceNumberView = findViewById(ResourceIds2.inv_num);
        invoiceDateView = findViewById(ResourceIds2.inv_date);

        // The company contact lines come from orgDetails. The phone and email lines are prefixed
        // with string resources.
        SharedPreferences detailsPref = getSharedPreferences("orgDetails", Context.MODE_PRIVATE);
        String email = detailsPref.getString("email", "");
        String phone = detailsPref.getString("phone", "");
        String address = detailsPref.getString("address", "");

        clientNameView = findViewById(ResourceIds2.client_line_1);
        clientEmailView = findViewById(ResourceIds2.client_line_2);
        clientMobileView = findViewById(ResourceIds2.client_line_3);

        TextView cNameView = findViewById(ResourceIds2.com_detals_line_1);
        companyAddressView = findViewById(ResourceIds2.com_detals_line_2);
        companyPhoneView = findViewById(ResourceIds2.com_detals_line_3);
        companyEmailView = findViewById(ResourceIds2.com_detals_line_4);

        companyAddressView.setText(address);
        companyPhoneView.setText(getString(StringResourceIds.c_addr_4) + " " + phone);
        companyEmailView.setText(getString(StringResourceIds.c_addr_6) + " " + email);

        subtotalView = findViewById(ResourceIds2.subtotal_price);
        shippingView = findViewById(ResourceIds2.shipping_price);
        couponLayout = findViewById(ResourceIds2.ll_coupen_disc);
        couponDiscountView = findViewById(ResourceIds2.coupon_discount);
        totalView = findViewById(ResourceIds2.total_price);

        clientNameView.setText(customerName);
        clientEmailView.setText(customerEmail);
        clientMobileView.setText(customerMobile);

        SharedPreferences preferences = getSharedPreferences("PrefOrderDetails", Context.MODE_PRIVATE);

        // When the intent carries an order, its getter values are written to PrefOrderDetails
        // under fixed keys and read back below. apply() updates the in-memory values at once, so
        // the reads that follow see them before the disk write finishes. Without the extra, the
        // order last saved there is used.
        if (getIntent().getSerializableExtra("ordDetails") != null) {
            order = (OrderItem) getIntent().getSerializableExtra("ordDetails");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("ordId", order.getOrderId());
            editor.putString("ordDate", order.getDate());
            editor.putString("ordShipId", order.getOrderCode());
            editor.putString("ordTAmount", order.getTotal());
            editor.putString("ordTTaxAmount", order.getCurrency());
            editor.putString("ordShippingAmount", order.getCreatedBy());
            editor.putString("ordStatus", order.getStatus());
            editor.putString("couponcode", order.getEmail());
            editor.putString("couponvalue", order.getCity());
            editor.putString("couponmax", order.getDeliveryAddress());
            editor.putString("coupondiscamt", order.getPaymentMethod());
            editor.putString("coupondisctype", order.getPhone());
            editor.putString("cashbackdiscamt", order.getCustomerName());
            editor.apply();
        } else {
            order = new OrderItem();
            order.setOrderId(preferences.getString("ordId", ""));
            order.setDate(preferences.getString("ordDate", ""));
            order.setTotal(preferences.getString("ordTAmount", ""));
        }

        invoiceNumberView.setText("Invoice#" + order.getOrderId());
        invoiceDateView.setText(formatDate(order.getDate()));
        totalAmount = preferences.getString("ordTAmount", "");
        preferences.getString("ordTTaxAmount", "");
        shippingAmount = preferences.getString("ordShippingAmount", "");
        couponCode = preferences.getString("couponcode", "");
        preferences.getString("coupondiscamt", "");
        couponValue = preferences.getString("couponvalue","");
        couponMax = preferences.getString("couponmax","");
        couponCode = preferences.getString("couponcode", "");
        preferences.getString("coupondiscamt", "");
        couponDiscountType = preferences.getString("coupondisctype", "");
        cashbackAmount = preferences.getString("cashbackdiscamt", "");

        cashbackLayout = findViewById(ResourceIds2.ll_cashback_disc);
        cashbackDiscountView = findViewById(ResourceIds2.cashback_discount);

        // The shipping, cashback and total strings go through Double.parseDouble, so each must
        // hold a number. An empty value throws NumberFormatException.
        shippingView.setText("₹ " + roundToDecimals(Double.parseDouble(shippingAmount), 2));

        // The coupon row is shown for any non-empty code. Its amount is filled in later by
        // showOrderItems.
        if(couponCode.equals("")) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }

        // Only the exact string "0" hides the cashback row. Any other value, such as "0.00", is
        // parsed and shown.
        if(!cashbackAmount.equalsIgnoreCase("0"))
        {
            cashbackLayout.setVisibility(View.VISIBLE);
            cashbackDiscountView.setText("₹ " + roundToDecimals(Double.parseDouble(cashbackAmount), 2));
        } else {
            cashbackLayout.setVisibility(View.GONE);
            cashbackDiscountView.setText("₹ " + 0.0);
        }

        totalView.setText("₹ " + roundToDecimals(Double.parseDouble(totalAmount), 2));

        // The recycler view must be set up before loadOrderItems, because the response handler
        // sets its adapter.
        recyclerView = findViewById(ResourceIds2.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) layoutManager).setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        loadOrderItems(order.getOrderId());

        TextView exportpdf = findViewById(ResourceIds2.export_pdf);

        exportpdf.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The app-name folder and its invoice subfolder under the external files
                    // directory are created if absent.
                    String dir = String.valueOf(getExternalFilesDir(null) + "/" + getString(StringResourceIds.app_name));
                    File dirs = new File(dir);
                    if (!dirs.isDirectory()) {
                        dirs.mkdirs();
                    }

                    String dir2 = String.valueOf(getExternalFilesDir(null) + "/" + getString(StringResourceIds.app_name) + "/" + getString(StringResourceIds.invoice));
                    File dirs2 = new File(dir2);
                    if (!dirs2.isDirectory()) {
                        dirs2.mkdirs();
                    }

                    try {
                        // Keep only the numeric part of the displayed amounts
                        String sstotal = subtotalView.getText().toString().replaceAll("[^.0-9]", "");
                        String sshipping = shippingView.getText().toString().replaceAll("[^.0-9]", "");
                        String scoupondisc = couponDiscountView.getText().toString().replaceAll("[^.0-9]", "");
                        String scashbackdisc = cashbackDiscountView.getText().toString().replaceAll("[^.0-9]","");

                        // The order's id, its formatted date, the current item list and the
                        // order's own total go to PdfCreator along with the extracted amounts.
                        // File and document errors are only logged.
                        pdfWriter.createPdfInBackground(order.getOrderId(), formatDate(order.getDate()),
                                orderItems, order.getTotal(), sstotal, scoupondisc, sshipping, scashbackdisc);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        );

    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
