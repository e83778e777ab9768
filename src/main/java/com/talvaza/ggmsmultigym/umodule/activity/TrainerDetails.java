/*
 * Shows one trainer's profile from the gym server and lets the signed-in member buy one of that
 * trainer's plans with online payment. onCreate reads the gym URL and member data from shared
 * preferences, then fetchTrainerDetails fills the labels, the achievements list, the image slider
 * and the plans list. The flow is: the book label opens the plans sheet, then onPlanSelected
 * stores the chosen plan and opens the buy-now sheet. Its submit button validates contact data and
 * calls bookTrainer, which gets an order id and starts checkout. onPaymentSuccess then calls
 * addTrainerAddon to record the plan. These steps pass data only through instance fields, so they
 * must run in this order.
 */
package com.talvaza.ggmsmultigym.umodule.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.daimajia.slider.library.SliderLayout;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.AnimatedTextSlider;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.ui.adapter.achievement.Trainer;
import com.talvaza.ggmsmultigym.ui.adapter.achievement.TrainerAdapter;
import com.talvaza.ggmsmultigym.plans.OnPlanClickListener;
import com.talvaza.ggmsmultigym.plans.PlanItem;
import com.talvaza.ggmsmultigym.plans.TrainerPlanAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * The activity is its own plan-click listener and payment-result listener, so both the plan
 * adapter and the checkout report back into this class.
 */
public class TrainerDetails extends AppCompatActivity implements OnPlanClickListener, PaymentResultListener {
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue lazily on first use. All three server requests share this queue,
     * and onDestroy stops it.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    SliderLayout slider;
    RecyclerView clientsList;
    TrainerAdapter achievementsAdapter;

    /**
     * Plan, order and payment fields start as empty strings. They are filled step by step:
     * onPlanSelected sets the plan fields, submit sets the dates and contact data, and bookTrainer
     * sets the order id. Later requests read them back in getParams.
     */
    String userId, trainerId = "", trainerName = "", selectedTrainerId = "", planId = "", planDuration = "", planAmount = "",
            planStartDate = "", planExpiryDate = "", orgId,payMobile="",payEmail="";
    TextView nameView, typeView, aboutView, qualificationView, startDateView, expiryDateView;
    RelativeLayout rootLayout;
    List<Trainer> achievements;
    List<PlanItem> plans;
    String gymUrl, gymSubsId, cellNo, userEmail;
    BottomSheetDialog sheetDialog;
    String trainerPlanId, orderId;
    /**
     * Maps a gallery image id to its full URL. Because it is a HashMap, slides come out in hash
     * order, not in server order.
     */
    HashMap<String, String> gallery = new HashMap<>();
    /**
     * Creates the plans list up front, so opening the plans sheet before the fetch finishes shows
     * an empty list instead of failing.
     */
    public TrainerDetails() {
        plans=new ArrayList<>();
        orderId=trainerPlanId="";
    }

    /**
     * Posts the booking to the gym server. A response with error "false" yields the order id, and
     * payment starts for planAmount. Otherwise error_msg, if present, is shown in a snackbar.
     * orderId is cleared first, so a failed booking cannot reuse an id from an earlier attempt.
     */
    private void bookTrainer(){
        final ProgressDialog progressDialog = new ProgressDialog(TrainerDetails.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        orderId="";

        String REGISTER_URL =  gymUrl+"/api/book_trainer.php";
        Request<String> stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jsonParser=new JsonParser(response);
                        JSONObject jsonObject=jsonParser.getJsonObject();
                        try {
                            if(jsonObject.getString("error").equals("false")){
                                orderId=jsonObject.getString("id");
                                // planAmount, set by onPlanSelected, must be numeric text here;
                                // for example "1500" parses to 1500.0.
                                startOrderPayment(orderId,Double.parseDouble(planAmount));
                            }else {
                                if(jsonObject.has("error_msg")){
                                    String errorMessage=jsonObject.getString("error_msg");
                                    Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gym_id", orgId);
                params.put("t_id", selectedTrainerId);
                params.put("tp_id", trainerPlanId);
                params.put("amount", planAmount);
                params.put("m_id", userId);
                params.put("pay_mode", "Online Payment");
                return params;
            }
        };
        // Sets a 50-second timeout. retry rethrows the error, so a failed or timed-out attempt is
        // not repeated and the error listener just closes the dialog.
        stringRequest.setRetryPolicy(new RetryPolicy(){

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        //Adding our request to the queue
        queue().add(stringRequest);
    }

    /**
     * Runs after a successful payment and records the purchase as a "PT" plan for this member. It
     * sends today's date, the chosen start and expiry dates, the trainer, and planAmount as both
     * the paid and the plan amount, with zero tax and zero due. It also sends the order id from
     * bookTrainer and status "success". On success it shows the server message and opens UserHome;
     * otherwise it shows error_msg in a snackbar.
     */
    private void addTrainerAddon() {
        long milliseconds = System.currentTimeMillis();

        // Create a date string.
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(milliseconds);

        String appname = getString(com.razorpay.R.string.app_name);
        String app_sms_desc = appname + "\n" + gymSubsId + "-" + orgId + "\n" + payMobile + "\n" + payEmail;
        final ProgressDialog progressDialog = new ProgressDialog(TrainerDetails.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        String REGISTER_URL = gymUrl + "/api/trainer_addon.php";

        Request<String> stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //Disimissing the progress dialog
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(s);
                        JSONObject response = jsonParser.getJsonObject();

                        try {
                            // getString throws JSONException if "error" or, on failure,
                            // "error_msg" is missing. The catch then only logs it, and nothing is
                            // shown to the member.
                            if (response.getString("error").equals("false")) {
                                String msg = response.getString("msg");
                                AddMember.showMessage(TrainerDetails.this, msg, "s");
                                Intent intent = new Intent(TrainerDetails.this.getBaseContext(), UserHome.class);
                                startActivity(intent);
                            } else {
                                String errorMsg = response.getString("error_msg");

                                Snackbar.make(rootLayout, errorMsg, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("plan_type", "PT");
                params.put("date", dateString);
                params.put("member_id", userId);
                params.put("plan_id", planId);
                params.put("plan_start_date", planStartDate);
                params.put("plan_expiry_date", planExpiryDate);
                params.put("trainer_id", selectedTrainerId);
                params.put("t_start_date", "");
                params.put("t_expiry_date", "");
                params.put("trainer_shift", "");
                params.put("details", "");
                params.put("payment_method", "Online Payment");
                params.put("cheque_no", "");
                params.put("bank_name", "");
                params.put("cheque_date", "");
                params.put("card_no", "");
                params.put("card_transaction_detail", "");
                params.put("online_payment_method", "");
                params.put("transaction_detail", "");
                params.put("paid_amount", planAmount);
                params.put("reminder_date", "");
                params.put("surcharge", "");
                params.put("surcharge_persent", "");
                params.put("tax_string", "{,");
                params.put("discount_type", "");
                params.put("discount", "");
                params.put("plan_amount", planAmount);
                params.put("tax_amount", "0");
                params.put("due_amount", "0");
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);
                params.put("log_by", selectedTrainerId);
                // orderId is the booking id that bookTrainer received before checkout opened.
                params.put("o_id", orderId);
                params.put("status", "success");
                return params;
            }

        };
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        //Adding our request to the queue
        queue().add(stringRequest);
    }

    /**
     * Builds the checkout options and opens the payment screen over this activity. The description
     * is appName followed by the order reference, the amount is the subunit string from
     * startOrderPayment, and email and mobile prefill the form. Any exception while building or
     * opening is shown as a toast.
     */
    public void openCheckout(String orderId,String appName, String price, String email,String mobileNum) {

        String RAZORPAY_KEY = "";

        // The checkout key id is chosen from the app's package name.
        if (getPackageName().contains("solitaire")) {
            RAZORPAY_KEY = "YOUR_RAZORPAY_KEY_ID";
        } else {
            RAZORPAY_KEY = "";
        }

        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();

        checkout.setKeyID(RAZORPAY_KEY);

        /**
         * Reference to current activity
         */
        final TrainerDetails activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            /**
             * Merchant Name
             */
            options.put("name", getString(com.razorpay.R.string.app_name));

            String desc=appName+" Reference No. #"+orderId;
            options.put("description", desc);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");

            /**
             * Amount is always passed in currency subunits
             * Eg: "500" = INR 5.00
             */
            options.put("amount", price);


            JSONObject preFill = new JSONObject();
            preFill.put("email", email);
            preFill.put("contact", mobileNum);

            options.put("prefill", preFill);

            // The outcome arrives later through onPaymentSuccess or onPaymentError on this
            // activity, not as a return value.
            checkout.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so back always closes this screen without going through the default
        // handling.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow closes the screen the same way as back.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Hides the content, reads the gym URL and subscription id from "appSession", and reads member
     * id, email, phone and org id from "userappSession". It then takes the trainer id and name
     * from the intent extras under the keys as spelled here and starts the details fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_trainer_details);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        // Stays hidden until fetchTrainerDetails succeeds. On a server error or a parse error it
        // remains invisible.
        rootLayout.setVisibility(View.INVISIBLE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences sharedPreferencesApp = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        gymUrl = sharedPreferencesApp.getString("userGymUrl", "");
        gymSubsId = sharedPreferencesApp.getString("gymSubsID", "");

        SharedPreferences sessionProfile = getSharedPreferences("userappSession", Context.MODE_PRIVATE);
        userId = sessionProfile.getString("userId", "");
        sessionProfile.getString("userName", "");
        userEmail = sessionProfile.getString("userGmail", "");
        cellNo = sessionProfile.getString("userCellno", "");
        orgId = sessionProfile.getString("org_id", "");

        nameView = (TextView) findViewById(R.id.tv_name);
        typeView = (TextView) findViewById(R.id.tv_type);
        aboutView = (TextView) findViewById(R.id.tv_about);
        qualificationView = (TextView) findViewById(R.id.tv_qualification);

        if (getIntent().getExtras() != null) {
            trainerId = getIntent().getStringExtra("trinerId");
            trainerName = getIntent().getStringExtra("trinerName");
            getSupportActionBar().setTitle(trainerName);
            nameView.setText(trainerName);
        }

        slider = (SliderLayout) findViewById(R.id.top_slider);

        clientsList = (RecyclerView) findViewById(R.id.rv_clients);
        clientsList.setNestedScrollingEnabled(false);
        // Achievements scroll horizontally inside the page, with nested scrolling off so the outer
        // layout scrolls smoothly.
        clientsList.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));

        TextView book = (TextView) findViewById(R.id.tv_bookTrainer);
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens whatever plans are loaded at that moment. Before the fetch completes, that
                // is the empty list from the constructor.
                TrainerDetails.this.showPlansSheet();
            }
        });

        fetchTrainerDetails();
    }

    /**
     * Converts the rupee amount to subunits by multiplying by 100 and turns the double into text.
     * For example, 1500.0 becomes "150000.0". The description combines the app name, subscription
     * and org ids, and the member's payment mobile and email.
     */
    private void startOrderPayment(String orderId,double trainAmt) {
        String appname = getString(com.razorpay.R.string.app_name);
        String app_sms_desc = appname + "\n" + gymSubsId + "-" + orgId + "\n" + payMobile + "\n" + payEmail;
        String actlAmount=""+(trainAmt*100);
        openCheckout(orderId,app_sms_desc,actlAmount,payEmail,payMobile);
    }

    /**
     * Opens a date picker starting at today, with past days blocked. The picked date is written to
     * dateText in yyyy-MM-dd form, and the expiry date is recomputed from it.
     */
    private void showDatePicker(TextView dateText) {
        final Calendar c = Calendar.getInstance();
        int year2 = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The picker's month is zero-based, so 1 is added. Day 5, month index 2 gives
                // "5-3-<year>", which is parsed as dd-MM-yyyy and reformatted as "<year>-03-05".
                String aFinalString = day + "-" + (month + 1) + "-" + year;
                DateFormat aFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date aSelectedDate = null;
                try {
                    aSelectedDate = aFormat.parse(aFinalString);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                SimpleDateFormat bFormat = new SimpleDateFormat("yyyy-MM-dd");
                String datetime = bFormat.format(aSelectedDate);
                dateText.setText(datetime);
                updateExpiryDate(datetime);
            }
        }, year2, month, day);

        datePickerDialog.show();
        // The minimum is one second before now, so the current day stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Builds a new bottom sheet listing the current plans. This activity is passed as the
     * OnPlanClickListener, and its onPlanSelected opens the buy-now sheet.
     */
    private void showPlansSheet() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.btmsheet_trainerplans, null);

        TextView close = (TextView) view.findViewById(R.id.tv_close);
        RecyclerView planList = (RecyclerView) view.findViewById(R.id.rv_planList);
        ProgressBar pbar = (ProgressBar) view.findViewById(R.id.pbar_plan);
        pbar.setVisibility(View.GONE);

        planList.setNestedScrollingEnabled(false);
        planList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        TrainerPlanAdapter adapter1 = new TrainerPlanAdapter(TrainerDetails.this, plans,TrainerDetails.this,"member");
        planList.setAdapter(adapter1);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the sheetDialog field at click time, so it dismisses whichever sheet was
                // assigned last.
                sheetDialog.dismiss();
            }
        });

        sheetDialog = new BottomSheetDialog(this);
        sheetDialog.setContentView(view);
        sheetDialog.show();
    }

    /**
     * Builds the purchase sheet. The start date defaults to today and the expiry is derived from
     * the plan duration. Mobile and email are prefilled from the session. Submit validates the
     * inputs before any server call.
     */
    private void showBuyNowSheet() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.btmsheet_trainerplans_buynow, null);

        TextView close = (TextView) view.findViewById(R.id.tv_close);
        // These fields must be set before updateExpiryDate runs, because it writes into
        // expiryDateView. That is why the call below comes after these lookups.
        startDateView = (TextView) view.findViewById(R.id.tv_ustartdate);
        expiryDateView = (TextView) view.findViewById(R.id.tv_uExpiryDate);

        final String currDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        startDateView.setText(currDate);
        updateExpiryDate(currDate);
        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(startDateView);
            }
        });

        EditText mobileInput = (EditText) view.findViewById(R.id.et_mobile);
        EditText emailInput = (EditText) view.findViewById(R.id.et_email_id);

        mobileInput.setText(cellNo);
        emailInput.setText(userEmail);

        // Puts the cursor at the end of the prefilled text.
        mobileInput.setSelection(mobileInput.getText().length());
        emailInput.setSelection(emailInput.getText().length());

        Button submit = (Button) view.findViewById(R.id.btn_submit);
        // With planAmount "1500", the button reads "Pay Now ₹1500/-".
        submit.setText("Pay Now ₹"+planAmount+"/-");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the sheet's values into fields at submit time. bookTrainer,
                // startOrderPayment and addTrainerAddon all read from these fields.
                planStartDate = startDateView.getText().toString().trim();
                planExpiryDate = expiryDateView.getText().toString().trim();

                payMobile = mobileInput.getText().toString().trim();
                payEmail = emailInput.getText().toString().trim();

                // Checks run in this order: blank mobile, mobile shorter than 10 characters, blank
                // email, then email pattern. The first failure shows a toast, focuses the field,
                // and stops before booking. Only the length of the mobile is checked; "98765"
                // fails, while any 10 or more characters pass.
                if (payMobile.equals("")) {
                    Toast.makeText(TrainerDetails.this, "Mobile field is blank.", Toast.LENGTH_SHORT).show();
                    mobileInput.setCursorVisible(true);
                    mobileInput.requestFocus();
                } else if (payMobile.length() < 10) {
                    Toast.makeText(TrainerDetails.this, "Invalid mobile.", Toast.LENGTH_SHORT).show();
                    mobileInput.setCursorVisible(true);
                    mobileInput.requestFocus();
                } else if (payEmail.equals("")) {
                    Toast.makeText(TrainerDetails.this, "Email field is blank.", Toast.LENGTH_SHORT).show();
                    emailInput.setCursorVisible(true);
                    emailInput.requestFocus();
                } else if (!payEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.[a-zA-Z]+")) {
                    Toast.makeText(TrainerDetails.this, "Invalid email.", Toast.LENGTH_SHORT).show();
                    emailInput.setCursorVisible(true);
                    emailInput.requestFocus();
                } else {
                    bookTrainer();
                }

            }
        });

        sheetDialog = new BottomSheetDialog(this);
        sheetDialog.setContentView(view);
        sheetDialog.show();
    }

    /**
     * Turns a rating string into a row of stars. Text that does not parse counts as 0. The number
     * is rounded to the nearest whole, with 0 giving no stars and 1 to 4 giving that many. For
     * example, "3.5" rounds to 4 and gives four stars, "abc" gives none, and "7" falls to the last
     * branch and gives five.
     */
    private String ratingToStars(String rating) {
        String star = "";
        double ratingInt = 0;
        try {
            ratingInt = Double.parseDouble(rating);
        } catch (NumberFormatException e1) {
        }

        int rounded = (int) Math.round(ratingInt);
        if (rounded == 0) {
            star = "";
        } else if (rounded == 1) {
            star = "⭐";
        } else if (rounded == 2) {
            star = "⭐⭐";
        } else if (rounded == 3) {
            star = "⭐⭐⭐";
        } else if (rounded == 4) {
            star = "⭐⭐⭐⭐";
        } else {
            star = "⭐⭐⭐⭐⭐";
        }
        return star;
    }

    /**
     * Adds the plan duration, in days, to the given yyyy-MM-dd date and shows the result as the
     * expiry. A duration that is not an integer counts as 1. With duration "30", the expiry is the
     * start plus 30 days. If the date fails to parse, the calendar keeps the current time, so the
     * result counts from now.
     */
    private void updateExpiryDate(String date) {
        int duration=1;
        try {
            duration=Integer.parseInt(planDuration);
        }catch (NumberFormatException e1){}

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(date));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        calendar.add(Calendar.DATE, duration);
        SimpleDateFormat datformatter1 = new SimpleDateFormat("yyyy-MM-dd");
        String expDateStr = datformatter1.format(calendar.getTime());
        expiryDateView.setText(expDateStr);
    }

    /**
     * Adds one slide per gallery entry. Each slide's caption is the image id, its picture is the
     * stored URL, and the id is also kept in the slide bundle under "extra". The slider then gets
     * the stack transition, a bottom-centre indicator, the description animation and a duration of
     * 15000 ms.
     */
    private void setupSlider() {
        for (String name : gallery.keySet()) {
            BaseSliderView textSliderView = new AnimatedTextSlider(this);
            textSliderView.description(name);
            textSliderView.image(gallery.get(name));
            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", name);
            slider.addSlider(textSliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Stack);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.setDuration(15000);
    }

    private void setupAchievements() {
        // Builds a new adapter in "client" mode over the achievements list that was just parsed.
        achievementsAdapter = new TrainerAdapter(TrainerDetails.this, achievements, "client");
        clientsList.setAdapter(achievementsAdapter);
    }

    /**
     * Posts the trainer id and, on error "false" (in any case), fills the page from the response:
     * labels, achievements, gallery and plans. The page is then revealed. Each key is read with
     * getString or getJSONArray, so any missing key throws JSONException. The catch leaves the
     * page hidden, and views already filled keep their values. A failed response shows error_msg
     * through AddMember.showMessage when it is present.
     */
    private void fetchTrainerDetails() {
        rootLayout.setVisibility(View.INVISIBLE);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Fetching details...");
        progressDialog.show();

        String url = gymUrl + "/api/trainer_details.php";
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.getJsonObject();
                try {
                    if (jsonObject.has("error") && jsonObject.getString("error").equalsIgnoreCase("false")) {
                        String profile_name=jsonObject.getString("name");
                        String boardNumber=jsonObject.getString("coach_type");
                        String phone_no=jsonObject.getString("phone_no");
                        String email=jsonObject.getString("email");
                        String gender=jsonObject.getString("gender");
                        String rating=jsonObject.getString("rating");
                        String about=jsonObject.getString("description");
                        String qualification=jsonObject.getString("exprience");


                        // A JSON null comes back from getString as the text "null", so it is
                        // replaced with an empty label.
                        if(boardNumber==null || boardNumber.equalsIgnoreCase("null")){
                        boardNumber="";
                    }

                        if(about==null || about.equalsIgnoreCase("null")){
                        about="";
                    }

                        if(qualification==null || qualification.equalsIgnoreCase("null")){
                        qualification="";
                    }
                        // The stars follow the coach type on the same label, for example "Yoga
                        // ⭐⭐⭐⭐".
                        String star=TrainerDetails.this.ratingToStars(""+rating);
                        typeView.setText(boardNumber + " "+star);
                        aboutView.setText(about);
                        aboutView.setText(about);
                        qualificationView.setText(qualification);

                        achievements = new ArrayList<>();
                        JSONArray achievArray = jsonObject.getJSONArray("achivements");
                        for (int i = 0; i < achievArray.length(); i++) {
                            JSONObject jObj = achievArray.getJSONObject(i);
                            String id = jObj.getString("id");
                            String full_attach = jObj.getString("full_attach");
                            achievements.add(new Trainer(id,full_attach));
                        }

                        TrainerDetails.this.setupAchievements();

                        gallery=new HashMap<>();
                        JSONArray galArray = jsonObject.getJSONArray("gallery");
                        for (int i = 0; i < galArray.length(); i++) {
                            JSONObject jObj = galArray.getJSONObject(i);
                            String id = jObj.getString("id");
                            String full_attach = jObj.getString("full_attach");

                            // full_attach is a path relative to the gym site, so it is joined to
                            // gymUrl with a slash.
                            String gallImgUrl="" + gymUrl + "/" + full_attach;

                            gallery.put(id, gallImgUrl);
                        }
                        TrainerDetails.this.setupSlider();

                        // The plans sheet opened after this point uses this fresh list.
                        plans = new ArrayList<>();
                        JSONArray planArray = jsonObject.getJSONArray("plans");

                        for (int i = 0; i < planArray.length(); i++) {
                            JSONObject jObj = planArray.getJSONObject(i);
                            String id = jObj.getString("id");
                            String pId = jObj.getString("plan_id");
                            String pname = jObj.getString("plan_name");
                            String duration = jObj.getString("duo");
                            String amount = jObj.getString("price");
                            String description = jObj.getString("description");
                            // Each plan carries this screen's trainer id and name. onPlanSelected
                            // later takes the trainer id from the item.
                            plans.add(new PlanItem(id,trainerId,TrainerDetails.this.trainerName,pId,pname,duration,amount,description));
                        }
                        rootLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (jsonObject.has("error_msg")) {
                            String errorMsg = jsonObject.getString("error_msg");
                            AddMember.showMessage(TrainerDetails.this,errorMsg, "");
                        }
                    }

                } catch (JSONException e1) {
                    progressDialog.dismiss();
                    e1.printStackTrace();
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
                params.put("t_id", trainerId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(stringRequest);
    }

    @Override
    public void onPlanSelected(PlanItem planItem) {
        trainerPlanId=planItem.getId();
        selectedTrainerId=planItem.getTrainerId();
        planItem.getTrainerName();
        planId=planItem.getPlanId();
        planItem.getPlanName();
        planDuration=planItem.getDuration();
        planAmount=planItem.getPrice();
        planItem.getDescription();

        showBuyNowSheet();

    }

    @Override
    public void onPaymentSuccess(String s) {
        try {
            Toast.makeText(this, "Payment Success", Toast.LENGTH_LONG).show();
            addTrainerAddon();
        } catch (Exception e1) {

        }

    }

    @Override
    public void onPaymentError(int code, String errorMsg) {
        try {
            Toast.makeText(this, "Payment failed", Toast.LENGTH_LONG).show();
        } catch (Exception e1) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
