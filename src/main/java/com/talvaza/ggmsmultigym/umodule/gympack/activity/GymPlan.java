/*
 * Shows the gym's plans from the server in a searchable list and takes a member from picking a
 * plan through a checkout dialog, payment and the server call that records the purchase. Plans
 * load once from onCreate through ManagePlan, and the adapter calls back onBuyPlan, which checks
 * price and duration before AddMemberPlan opens the dialog. The dialog fills fields shared with
 * the later requests (plan id and type, amounts, coupon, start and expiry dates), so a start date
 * must be picked before paying. Payment goes either to a web payment screen whose result comes
 * back in onActivityResult, or to the Razorpay checkout whose listener methods report back.
 * Success ends in savePlanPayment, which posts a renewal or an add-on, or in an order-status
 * update, and the branch taken at each step is chosen by substrings of the app's package name.
 */
package com.talvaza.ggmsmultigym.umodule.gympack.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.plan2.PlanAdapter;
import com.talvaza.ggmsmultigym.plan2.PlanBuyListener;
import com.talvaza.ggmsmultigym.plan2.PlanItem;
import com.talvaza.ggmsmultigym.helper.DateUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.upi.payment.PaymentCallback;
import com.talvaza.ggmsmultigym.upi.PaymentResponse;
import com.talvaza.ggmsmultigym.umodule.activity.UserHome;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GymPlan extends AppCompatActivity implements PlanBuyListener , PaymentCallback,
        PaymentResultListener {

    /**
     * Created lazily by queue() and shared by every request of this screen, so all of them stop
     * together in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Builds the Volley queue on first use only, so later requests reuse it instead of each one
     * starting its own queue.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Read once in onCreate from the two session stores and the launching intent, then sent with
     * every request below.
     */
    String baseUrl, gymId, orgId, userId;

    List<PlanItem> plans;
    RecyclerView recyclerView;
    PlanAdapter adapter;
    ProgressDialog progressDialog;
    String userEmail, userPhone;
    /**
     * Checkout state shared between the dialog, the payment callbacks and the save requests:
     * paidAmount keeps the plan price before any discount, payableAmount is what the member is
     * charged, and discountAmount and couponCode are set by commonCode.
     */
    String date = "", razorpayKey = "", planId = "", planType = "", paidAmount = "",
            planStartDate = "", planExpiryDate = "", payableAmount = "", discountAmount = "", couponCode = "";
    /**
     * Reset at the start of each coupon check and set only when the server reports status "0" for
     * the code.
     */
    boolean isCouponValid = false;

    /**
     * Sent by updateOrderStatus as id, order_id and trans_amt with every status the payment
     * callbacks report.
     */
    String transactionId = "", orderId = "", transAmount ="";

    /**
     * Reads the session, prepares the list and starts loading plans; the plan list is requested
     * here only, so it is not refreshed while the screen stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_gym_plan);
        getSupportActionBar().setTitle("Available Plans");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Today's date as yyyy-MM-dd, sent as the date field of the renewal and add-on requests.
        final Calendar c = Calendar.getInstance();
        Date today = c.getTime();
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        date = dateFormat.format(today);

        // The gym store supplies the server base URL and gym id that every request URL and
        // parameter set depends on; missing keys fall back to empty strings.
        SharedPreferences gymSubsSession = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = gymSubsSession.getString("userBaseUrl", "");
        String userPermission = gymSubsSession.getString("userPermission", "");
        gymId = gymSubsSession.getString("gymSubsID", "");

        // The member store supplies the user id sent as member_id and log_by, plus the email and
        // phone prefilled in the Razorpay checkout.
        SharedPreferences sharedPreference = getSharedPreferences("userappSession", Context.MODE_PRIVATE);
        userId = sharedPreference.getString("userId", "");
        // A walk-in has no member session: NewEnquiry hands its organisation on as the extra orgId.
        orgId = getIntent().hasExtra("orgId") ? getIntent().getStringExtra("orgId") : sharedPreference.getString("org_id", "");
        String org_name = sharedPreference.getString("org_name", "");
        userEmail = sharedPreference.getString("userGmail", "");
        userPhone = sharedPreference.getString("userCellno", "");

        // The Razorpay key is chosen by the package name; when neither check matches it stays
        // empty.
        if (getPackageName().contains("solitaire")) {
            razorpayKey ="RAZORPAY_KEY_ID_PLACEHOLDER_1";
        }

        if (getPackageName().contains("shapergym")) {
            razorpayKey = "RAZORPAY_KEY_ID_PLACEHOLDER_2";
        }

        recyclerView = findViewById(R.id.rv_managePlan);
        // Nested scrolling is turned off so the list scrolls together with its parent layout.
        recyclerView.setNestedScrollingEnabled(false);
        // Called after the session values are read, because the plan URL is built from baseUrl,
        // gymId and orgId.
        ManagePlan();
    }

    /**
     * Sets up the search field in the action bar and wires it to the plan filter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_pack, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setQueryHint("Search Here");
        searchView.setFocusable(false);
        searchView.setIconified(false);
        searchView.clearFocus();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Attaches the text listener that narrows the plan list as the member types.
        PlanSearch(searchView);
        return true;
    }

    /**
     * Filters on every keystroke; submitting the query does nothing extra, since onQueryTextSubmit
     * returns false and leaves it to the default handling.
     */
    private void PlanSearch(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is only created once plans arrive, so typing before that is ignored
                // rather than filtering a missing list.
                PlanAdapter c = adapter;
                if (c != null) {
                    c.getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    /**
     * Requests the plan list as a JSON array and turns each element into a PlanItem for a new
     * adapter.
     */
    private void ManagePlan() {
        recyclerView.setVisibility(View.VISIBLE);
        // A fresh list each call, so a later reload would not append duplicates to the earlier
        // result.
        plans = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // gymid and org_id are sent as query parameters and are not URL-encoded.
        String url = baseUrl + "/view_plan.php?gymid=" + gymId + "&org_id=" + orgId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        PlanItem planItem;
                        // Each element becomes a PlanItem; if a key is missing, getString throws,
                        // the fields set before it stay, and the partly filled item is still added
                        // to the list.
                        for (int i = 0; i < response.length(); i++) {
                            planItem = new PlanItem();
                            try {
                                JSONObject ar = response.getJSONObject(i);
                                planItem.setPlanId(ar.getString("id"));
                                planItem.setPlanName(ar.getString("plan_name"));
                                planItem.setCategory(ar.getString("type"));
                                planItem.setDuration(ar.getString("duo"));
                                planItem.setNote(ar.getString("pt_duo"));
                                planItem.setDescription(ar.getString("description"));
                                planItem.setAmount(ar.getString("price"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // adding planItem to the plan list
                            plans.add(planItem);
                        }
                        // The activity is passed both as context and as the PlanBuyListener, which
                        // routes a buy tap back to onBuyPlan.
                        adapter = new PlanAdapter(GymPlan.this, plans, GymPlan.this);
                        recyclerView.setAdapter(adapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any network or parse failure the list is hidden and a "No data Found"
                        // message is shown.
                        progressDialog.dismiss();
                        recyclerView.setVisibility(View.GONE);
                        AddMember.showMessage(GymPlan.this, "No data Found", "e");
                    }
                }
        );
        queue().add(jsonArrayRequest);
    }

    /**
     * Called from the adapter when a plan's buy action is used; the package name decides whether
     * the checkout dialog may open at all.
     */
    @Override
    public void onBuyPlan(String planid, String planname, String plan_type, String dURATION, String price) {
        if (getPackageName().contains("shapergym")) {
            // The pattern accepts an optional minus sign, digits and an optional fraction, so
            // "1200" and "12.5" pass while "", "1,200" and "12." fail.
            if (!price.matches("-?\\d+(\\.\\d+)?") || !dURATION.matches("-?\\d+(\\.\\d+)?")) {
                Toast.makeText(this, "Amount or Duration is not valid", Toast.LENGTH_SHORT).show();
            }
        } else if (getPackageName().contains("mightyfitness") || getPackageName().contains("solitaire") || getPackageName().contains("b2fitness")) {
            // The dialog opens only when both price and duration pass the numeric pattern.
            if (price.matches("-?\\d+(\\.\\d+)?") && dURATION.matches("-?\\d+(\\.\\d+)?")) {
                AddMemberPlan(planid, planname, plan_type, dURATION, price);
            } else {
                Toast.makeText(this, "Amount or Duration is not valid", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any package name not matched above gets only this message and cannot buy.
            Toast.makeText(this, "Please contact to your admin", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the full-screen checkout dialog for one plan and records its id, type and price in the
     * shared fields the payment and save steps read later.
     */
    @SuppressLint("SetTextI18n")
    private void AddMemberPlan(
            final String planid,
            final String plan_name,
            final String plan_type,
            final String duration,
            final String pAmount
    ) {
        planId = planid;
        planType = plan_type;
        paidAmount = pAmount;
        // Both amounts start at the plan price; paidAmount stays at that price while payableAmount
        // changes as coupons are applied or removed.
        payableAmount = pAmount;

        final Dialog BusinessSingleStatusDialog = new Dialog(this);
        BusinessSingleStatusDialog.setContentView(R.layout.dialog_member_renew_plan);
        BusinessSingleStatusDialog.setCancelable(false);
        ImageView closeDialogImg = BusinessSingleStatusDialog.findViewById(R.id.closeDialogImg);

        TextView tv_header = BusinessSingleStatusDialog.findViewById(R.id.tv_header);
        TextView tv_planName = BusinessSingleStatusDialog.findViewById(R.id.tv_planName);
        TextView tv_ustartdate = BusinessSingleStatusDialog.findViewById(R.id.tv_ustartdate);
        TextView tv_expiryDate = BusinessSingleStatusDialog.findViewById(R.id.tv_expiryDate);
        Button btn_payNow = BusinessSingleStatusDialog.findViewById(R.id.btn_payNow);
        EditText et_coupon = BusinessSingleStatusDialog.findViewById(R.id.et_coupon);
        TextView tv_apply = BusinessSingleStatusDialog.findViewById(R.id.tv_apply);
        RelativeLayout rlapply = BusinessSingleStatusDialog.findViewById(R.id.rlapply);
        LinearLayout llcodeapplied = BusinessSingleStatusDialog.findViewById(R.id.llcodeapplied);
        TextView tv_appliedcp = BusinessSingleStatusDialog.findViewById(R.id.tv_appliedcp);
        TextView tvDistValue = BusinessSingleStatusDialog.findViewById(R.id.tv_DistValue);
        TextView tvRemecoupon = BusinessSingleStatusDialog.findViewById(R.id.tv_removecp);

        // Two package-name checks hide the coupon entry, so for them payableAmount stays at the
        // full price.
        if (getPackageName().contains("mightyfitness") || getPackageName().contains("b2fitness")) {
            rlapply.setVisibility(View.GONE);
        }

        // The type is compared ignoring case, the same way savePlanPayment later decides between a
        // renewal and an add-on.
        if (plan_type.equalsIgnoreCase("gym") || plan_type.equalsIgnoreCase("combo")) {
            tv_header.setText("Renew Membership");
        } else {
            tv_header.setText("Get Addon Plan");
        }
        tv_planName.setText(plan_name);

        // The button label shows payableAmount and is rewritten by commonCode whenever a coupon
        // changes it.
        btn_payNow.setText("Pay " + payableAmount);

        // The expiry line appears once a start date is picked, and the apply link once enough
        // coupon text is typed.
        tv_expiryDate.setVisibility(View.GONE);
        tv_apply.setVisibility(View.GONE);

        llcodeapplied.setVisibility(View.GONE);

        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        et_coupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The apply link shows for codes of four or more characters, so "SAVE" shows it
                // and "SAV" hides it again.
                if (editable.length() > 3) {
                    tv_apply.setVisibility(View.VISIBLE);
                } else {
                    tv_apply.setVisibility(View.GONE);
                }
            }
        });

        // Sends the trimmed code with the plan price; the result updates the dialog views through
        // commonCode.
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCoupon(et_coupon.getText().toString().trim(), pAmount, llcodeapplied, tv_appliedcp, tvDistValue, btn_payNow, rlapply);
            }
        });

        // Passing an empty string makes commonCode clear the coupon and restore the full price.
        tvRemecoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonCode("", llcodeapplied, tv_appliedcp, tvDistValue, btn_payNow, rlapply);
            }
        });

        // Picking a date also computes the expiry from the plan duration, filling planStartDate
        // and planExpiryDate.
        tv_ustartdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDatePicker(tv_ustartdate, tv_expiryDate, duration);
            }
        });

        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusinessSingleStatusDialog.dismiss();
            }
        });

        // Paying requires a start date; the dialog is closed before the payment flow starts.
        btn_payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start-date text is empty until a date is picked, since the picker callback
                // is the only place that fills it.
                if (tv_ustartdate.getText().toString().trim().isEmpty()) {
                    Toast.makeText(GymPlan.this, "Please select plan start date", Toast.LENGTH_SHORT).show();
                } else {
                    BusinessSingleStatusDialog.dismiss();
                    // These builds pay through a separate web payment screen; request code 956 is
                    // what onActivityResult matches to handle its result.
                    if (getPackageName().contains("mightyfitness") || getPackageName().contains("b2fitness")) {
                        Intent intent = new Intent(GymPlan.this, PaymentWebview.class);
                        intent.putExtra("amount", payableAmount);
                        intent.putExtra("pName", plan_name);
                        startActivityForResult(intent, 956);
                    } else if (getPackageName().contains("solitaire")) {
                        // Razorpay expects the amount in the smallest currency unit
                        double total = Double.valueOf(payableAmount) * 100;
                        // For example payableAmount "899" gives total 89900.0, which reaches the
                        // checkout as the string "89900.0".
                        if (total > 0) {
                            // The description combines the app name, gym and organisation ids,
                            // plan name and duration on separate lines.
                            String description = getString(com.razorpay.R.string.app_name) + "\n" + gymId + "-" + orgId + "\n" + plan_name + "\n" + duration;
                            // Razorpay reports its outcome later through onPaymentSuccess or
                            // onPaymentError.
                            Razorpay("", description, "" + total, "");
                            final Calendar c = Calendar.getInstance();
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("ddMMyyyyhhmm", Locale.getDefault());
                            String formattedDate = df.format(c.getTime());
                            String referenceId = "B2#" + userId + "#" + formattedDate;
                        } else if (total == 0) {
                            // A coupon equal to the price leaves nothing to charge, so the plan is
                            // saved straight away without opening the checkout.
                            savePlanPayment("Razor");
                        } else {
                            Toast.makeText(GymPlan.this, "Try Again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GymPlan.this, "Please contact to admin", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The window is sized after show(), making the dialog fill the screen over a transparent
        // background.
        BusinessSingleStatusDialog.show();
        Window window = BusinessSingleStatusDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Computes the expiry as the start date plus the duration in days and stores it in
     * planExpiryDate for the save requests.
     */
    private void CalculatePlan(String planStartDate, TextView tv_planExpiryDate, String dURATION) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();

        try {
            // If the start date cannot be parsed, the calendar stays at the current time and the
            // duration is added from now.
            Date startDate = sdf.parse(planStartDate);
            c.setTime(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar carries the days across month and year ends; the duration must be a whole
        // number here, since parseInt rejects a value such as "12.5".
        c.add(Calendar.DATE, Integer.parseInt(dURATION));

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String endDate = sdf1.format(c.getTime());
        tv_planExpiryDate.setVisibility(View.VISIBLE);

        tv_planExpiryDate.setText("Your plan expiry date will be " + DateUtils.convertDateFormat(endDate, "yyyy-MM-dd", "MMM dd, yyyy"));
        // Kept as yyyy-MM-dd for the server while the text view shows the MMM dd, yyyy form.
        planExpiryDate = endDate;
    }

    /**
     * Checks a coupon code on the server for this member and gym, and applies it to the dialog
     * only when it is active and not larger than the plan price.
     */
    private void checkCoupon(String c_code, String planprice, LinearLayout llcodeapplied, TextView tv_appliedcp, TextView tvDistValue, Button btn_payNow, RelativeLayout rlapply) {
        // Cleared first so a failed or rejected check never leaves an earlier code marked valid.
        isCouponValid = false;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();

        // The check is a form POST with type "check"; the parameters come from getParams below.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/pay_code.php"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonResult = jsonParser.parseJson();
                try {
                    // The flag is compared as the string "false"; any other value shows the
                    // server's msg text in a dialog.
                    if (jsonResult.getString("error").equals("false")) {
                        String coupon_id = jsonResult.getString("id");
                        String coupon_code = jsonResult.getString("code");
                        String coupon_amount = jsonResult.getString("amount");
                        String couponstatus = jsonResult.getString("status");

                        // Only status "0" counts as valid; any other status shows the
                        // not-valid-for-this-plan dialog.
                        if (couponstatus.equalsIgnoreCase("0")) {
                            isCouponValid = true;
                        }

                        if (isCouponValid) {
                            // With price "500", a coupon of "600" is rejected, while "500" is
                            // accepted and makes the payable amount "0".
                            if (Double.parseDouble(coupon_amount) > Double.parseDouble(planprice)) {
                                androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(GymPlan.this, R.style.MyDialogTheme);
                                adb.setTitle("Coupon Invalid");
                                adb.setMessage("Sorry! Coupon Not Applicable, Try Another");
                                adb.setPositiveButton("Try Another", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                adb.setCancelable(false);
                                adb.show();
                            } else {
                                // Packed as "code,amount" for commonCode, which splits it on the
                                // comma.
                                String data = coupon_code + "," + coupon_amount;
                                commonCode(data, llcodeapplied, tv_appliedcp, tvDistValue, btn_payNow, rlapply);
                            }
                        } else {
                            androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(GymPlan.this, R.style.MyDialogTheme);
                            adb.setTitle("Coupon Invalid");
                            adb.setMessage("Sorry! This Coupon is not valid for this plan.");
                            adb.setPositiveButton("Try Another", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            adb.setCancelable(false);
                            adb.show();
                        }

                    } else {
                        androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(GymPlan.this, R.style.MyDialogTheme);
                        adb.setTitle("Sorry!");
                        adb.setMessage(jsonResult.getString("msg"));
                        adb.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        adb.setCancelable(false);
                        adb.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the progress dialog; the coupon stays unapplied.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Member id and gym id tie the check to the current member and gym.
                Map<String, String> params = new HashMap<>();
                params.put("type", "check");
                params.put("member_id", userId);
                params.put("code", c_code);
                params.put("gymid", gymId);
                return params;
            }
        };
        // Each attempt may wait 50000 ms, and retry rethrows the error, so Volley ends the request
        // at the first timeout or failure and calls the error listener without a second attempt.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue().add(stringRequest);

    }

    /**
     * Applies or clears a coupon in the dialog and recomputes payableAmount from paidAmount minus
     * discountAmount.
     */
    private void commonCode(String data, LinearLayout llcodeapplied, TextView tv_appliedcp, TextView tvDistValue, Button btn_payNow, RelativeLayout rlapply) {
        // The empty string means "no coupon": the entry row comes back, the discount becomes "0"
        // and the code is cleared.
        if (data.equals("")) {
            llcodeapplied.setVisibility(View.GONE);
            rlapply.setVisibility(View.VISIBLE);
            discountAmount = "0";
            couponCode = "";
        } else {
            // data is "code,amount"
            String[] sep = data.split(",");
            // Relies on the code itself containing no comma, since only the first two parts of the
            // split are read.
            couponCode = sep[0];
            String coupon_amount = sep[1];
            llcodeapplied.setVisibility(View.VISIBLE);
            rlapply.setVisibility(View.GONE);
            tv_appliedcp.setText(couponCode);
            tvDistValue.setText("-Rs " + coupon_amount);
            // Stored through Double, so an amount "100" becomes "100.0".
            discountAmount = Double.valueOf(coupon_amount) + "";
        }

        // Both values are truncated to whole numbers before subtracting: paid "999" less discount
        // "100.0" gives "899", and "999.5" less "100.75" also gives "899".
        payableAmount = (int)Double.parseDouble(paidAmount) - (int)(Double.parseDouble(discountAmount)) + "";
        btn_payNow.setText("Pay " + payableAmount);
    }

    /**
     * Opens the Razorpay checkout; the second parameter is used as the description text and the
     * amount must already be in the smallest currency unit.
     */
    public void Razorpay(String paymentId, String PACKAGE_NAME, String amount, String orderID) {
        final Checkout co = new Checkout();
        co.setKeyID(razorpayKey);
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(com.razorpay.R.string.app_name));
            options.put("description", PACKAGE_NAME + " Reference No. #" + paymentId);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            // The caller in this class passes an empty order id, so no order_id option is sent
            // from here.
            if (!orderID.equalsIgnoreCase("")){
                options.put("order_id", orderID);
            }
            // The currency is fixed to Indian rupees, matching the "Rs" shown for coupon
            // discounts.
            options.put("currency", "INR");
            options.put("amount", amount);

            // Prefills the checkout with the email and phone read from the member session in
            // onCreate.
            JSONObject preFill = new JSONObject();
            preFill.put("email", userEmail);
            preFill.put("contact", userPhone);
            options.put("prefill", preFill);
            co.open(GymPlan.this, options);
        } catch (Exception e) {
            // Any failure building the options or opening the checkout is shown as a toast, and no
            // payment starts.
            Toast.makeText(GymPlan.this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Razorpay success callback; the id it receives is not stored or sent with the save requests.
     */
    @Override
    public void onPaymentSuccess(String id) {
        try {
            Toast.makeText(GymPlan.this, "Payment Success", Toast.LENGTH_LONG).show();
            // One build only updates the order status here; the others record the plan itself
            // through savePlanPayment.
            if (getPackageName().contains("shapergym")) {
                updateOrderStatus(transactionId, orderId, transAmount, "success", gymId);
            } else {
                savePlanPayment("Razor");
            }
        } catch (Exception e) {
        }
    }

    /**
     * A Razorpay error only shows a toast; the code and message it receives are not used.
     */
    @Override
    public void onPaymentError(int i, String s) {
        try {
            Toast.makeText(GymPlan.this, "Payment failed", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    /**
     * The PaymentCallback outcomes each post their own status word to updateOrderStatus: failed,
     * success, cancel or pending.
     */
    @Override
    public void onPaymentFailed() {
        updateOrderStatus(transactionId, orderId, transAmount, "failed", gymId);
    }

    @Override
    public void onPaymentSucceeded() {
        updateOrderStatus(transactionId, orderId, transAmount, "success", gymId);
    }

    @Override
    public void onPaymentCancelled() {
        updateOrderStatus(transactionId, orderId, transAmount, "cancel", gymId);
    }

    @Override
    public void onPaymentTimeout() {
        updateOrderStatus(transactionId, orderId, transAmount, "pending", gymId);
    }

    /**
     * Handles the result of the web payment screen started with request code 956; other request
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 956) {
            if (resultCode == Activity.RESULT_OK) {
                // The payment screen reports "success" or "failed" in the result extra; other
                // values do nothing.
                String result = data.getStringExtra("result");
                if (result.equalsIgnoreCase("failed")) {
                    Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
                } else if (result.equalsIgnoreCase("success")) {
                    Toast.makeText(this, "Payment Success", Toast.LENGTH_SHORT).show();
                    // The payment-mode name sent to the server depends on which build made the
                    // payment.
                    if (getPackageName().contains("mightyfitness")) {
                        savePlanPayment("SenangPay");
                    } else if (getPackageName().contains("b2fitness")) {
                        savePlanPayment("EasyPay");
                    }
                }
            }
            // A cancel from the payment screen only shows a toast and records nothing.
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back simply closes the screen, leaving the plan list behind.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Posts a payment status for an order to the subscription endpoint and shows the server's msg
     * in a success-style message.
     */
    public void updateOrderStatus(String id, String order_id, String trans_amount, String s, String gymId) {
        // A local dialog that shadows the field, so it does not disturb a progress dialog another
        // request may be showing.
        ProgressDialog progressDialog = new ProgressDialog(GymPlan.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Processing");
        progressDialog.show();

        // A form POST with type "update_order_status"; the response is only shown, and no screen
        // change follows.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/plan_subscription.php"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonResult = jsonParser.parseJson();
                try {
                    AddMember.showMessage(GymPlan.this, jsonResult.getString("msg"), "s");
                } catch (JSONException e) {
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
                Map<String, String> params = new HashMap<>();
                params.put("type", "update_order_status");
                params.put("gymid", gymId);

                params.put("id", id);
                params.put("order_id", order_id);
                params.put("trans_amt", trans_amount);
                params.put("trans_status", s);

                return params;
            }
        };
        // The same single-attempt, 50000 ms timeout policy as the coupon check.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue().add(stringRequest);
    }

    /**
     * Shows a date picker starting at today and, on a pick, stores the start date and derives the
     * expiry through CalculatePlan.
     */
    private void showStartDatePicker(final TextView tv_ustartdate, final TextView tv_expiryDate, final String dURATION) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The picker opens on today's year, month and day read from a fresh Calendar.
        DatePickerDialog datePickerDialog = new DatePickerDialog(GymPlan.this, android.app.AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The month from the picker is zero-based, so 1 is added: day 5 of month
                        // index 2 becomes "5-3-" plus the year, read back as dd-MM-yyyy.
                        String strDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date startDate = null;
                        try {
                            startDate = formatter.parse(strDate);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        // Reformatted as yyyy-MM-dd, the form shown in the dialog and sent to the
                        // server.
                        SimpleDateFormat ymdDate = new SimpleDateFormat("yyyy-MM-dd");
                        String strDate_ = ymdDate.format(startDate);
                        tv_ustartdate.setText(strDate_ + "");
                        // Stored before the expiry is computed so the pay button and the save
                        // requests see a matching pair of dates.
                        planStartDate = strDate_;
                        CalculatePlan(strDate_, tv_expiryDate, dURATION);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // start date may be chosen from today up to 45 days ahead
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        // The upper bound is 45 days from the moment the picker opens, not from the picked date.
        Calendar newDate = Calendar.getInstance();
        newDate.add(Calendar.DATE, 45);
        datePickerDialog.getDatePicker().setMaxDate(newDate.getTimeInMillis());
    }

    // gym and combo plans are renewals, every other plan type is an add-on
    private void savePlanPayment(String paymentMode) {
        if (planType.equalsIgnoreCase("gym") || planType.equalsIgnoreCase("combo")) {
            renewMembership(paymentMode);
        } else {
            addAddonPlan(paymentMode);
        }
    }

    /**
     * Posts the add-on plan with its dates, price and coupon, then returns to the user home screen
     * on success.
     */
    private void addAddonPlan(final String paymentMode) {
        progressDialog = new ProgressDialog(GymPlan.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        // Only "Group X" is rewritten, in any letter case: non-letters are stripped and the rest
        // lowercased, so "Group X" becomes "groupx".
        if (planType.equalsIgnoreCase("Group X")) {
            planType = planType.replaceAll("[^A-Za-z]+", "").toLowerCase();
        }

        // The space replacement applies only to the path literal, not to baseUrl.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/add_addon.php".replaceAll(" ", "%20")
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonResult = jsonParser.parseJson();
                try {
                    // On success the home screen starts and this one finishes; on failure the
                    // server's error_msg is shown and the dialog data is kept.
                    if (jsonResult.getString("error").equals("false")) {
                        String Msg = jsonResult.getString("msg");
                        AddMember.showMessage(GymPlan.this, Msg, "s");
                        Intent NFact = new Intent(getBaseContext(), UserHome.class);
                        startActivity(NFact);
                        finish();
                    } else {
                        String Msg = jsonResult.getString("error_msg");
                        Toast.makeText(GymPlan.this, Msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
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
                // Fields for trainers, cheques, cards and surcharges are sent empty because only a
                // fully paid online purchase is recorded here.
                Map<String, String> params = new HashMap<>();
                params.put("plan_type", planType);
                params.put("date", date);
                params.put("member_id", userId);
                params.put("plan_id", planId);
                params.put("plan_start_date", planStartDate);
                params.put("plan_expiry_date", planExpiryDate);

                params.put("trainer_id", "");
                params.put("t_start_date", "");
                params.put("t_expiry_date", "");
                params.put("trainer_shift", "");

                params.put("details", "");
                params.put("payment_method", paymentMode);
                params.put("cheque_no", "");
                params.put("bank_name", "");
                params.put("cheque_date", "");
                params.put("card_no", "");
                params.put("card_transaction_detail", "");
                params.put("online_payment_method", "");
                params.put("transaction_detail", "");
                // paid_amount and plan_amount both carry the price before discount, with the
                // discount sent separately in discount_amount.
                params.put("paid_amount", paidAmount);
                params.put("reminder_date", "");
                params.put("surcharge", "");
                params.put("surcharge_persent", "");
                params.put("tax_string", "");
                params.put("discount_type", "");
                params.put("discount", "");
                // discountAmount and couponCode hold whatever commonCode last set.
                params.put("discount_amount", discountAmount);
                params.put("pay_code", couponCode);
                params.put("plan_amount", paidAmount);
                params.put("tax_amount", "");
                // The purchase is recorded as fully paid, so nothing is left due.
                params.put("due_amount", "0");
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                params.put("log_by", userId);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue().add(stringRequest);
    }

    /**
     * Posts a membership renewal for gym and combo plans, then returns to the user home screen on
     * success.
     */
    private void renewMembership(final String paymentMode) {
        progressDialog = new ProgressDialog(GymPlan.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        // Uses the member renewal endpoint; its field names differ from the add-on request, such
        // as start_date instead of plan_start_date.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/member_renewal.php".replaceAll(" ", "%20")
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonResult = jsonParser.parseJson();
                try {
                    // On success a fixed renewal message is shown instead of the server's text.
                    if (jsonResult.getString("error").equals("false")) {
                        AddMember.showMessage(GymPlan.this, "Member Renewal successfully","s");
                        Intent NFact = new Intent(getBaseContext(), UserHome.class);
                        startActivity(NFact);
                        finish();
                    } else {
                        String Msg = jsonResult.getString("error_msg");
                        Toast.makeText(GymPlan.this, Msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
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
                // Unlike the add-on request, no plan type is sent; the plan is identified by
                // plan_id alone.
                Map<String, String> params = new HashMap<>();
                params.put("date", date);
                params.put("member_id", userId);

                params.put("cheque_no", "");
                params.put("bank_name", "");
                params.put("cheque_date", "");
                params.put("card_no", "");
                params.put("card_transaction_detail", "");
                params.put("online_payment_method", "");
                params.put("transaction_detail", "");

                params.put("plan_id", planId);
                params.put("start_date", planStartDate);
                params.put("expiry_date", planExpiryDate);
                params.put("payment_method", paymentMode);
                params.put("sir_charge", "");
                params.put("sir_charge_amt", "");
                params.put("tax_string", "");
                params.put("expiry_date_pt", "");
                // amount and paid_amount carry the undiscounted price, and the coupon travels in
                // discount_amount and pay_code.
                params.put("paid_amount", paidAmount);
                params.put("reminder_date", "");

                params.put("discount_type", "");
                params.put("discount", "");
                params.put("discount_amount", discountAmount);
                params.put("pay_code", couponCode);
                params.put("amount", paidAmount);
                params.put("tax_amount", "");
                params.put("due_amount", "0");
                params.put("gymid", gymId);
                params.put("log_by", userId);

                params.put("org_id",orgId);
                return params;
            }
        };
        // The same single-attempt, 50000 ms timeout policy as the other requests.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue().add(stringRequest);
    }

    /**
     * The up arrow closes the screen like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onPaymentResult(PaymentResponse response) {

    }

    /**
     * Stops the shared queue if it was ever created, cancelling pending requests so their
     * callbacks do not reach views of a finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
