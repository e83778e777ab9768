/*
 * Lets a gym user buy a pack of SMS or MMS messages (the second panel is the WhatsApp one) and pay
 * for it online. onCreate reads session values, starts a lookup of the organisation's country and
 * wires up two purchase panels. Either pay button calls submitSubscription, which posts a pending
 * subscription, stores the returned subscription and order ids in fields and opens a contact
 * dialog. Once the mobile and email pass the checks, an organisation in India goes to Razorpay
 * checkout; any other gets a thank-you message and the screen closes. The Razorpay callbacks then
 * report success or failure using those ids and the message count that openCheckout saved.
 */
package com.talvaza.ggmsmultigym.amodule.application.subscription;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.global.PayUResultHandler;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.AnimatedTextSlider;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the Razorpay result listener, so checkout outcomes arrive in
 * onPaymentSuccess and onPaymentError on this same instance.
 */
public class Subscription extends AppCompatActivity implements  PaymentResultListener {

    SliderLayout topSlider;

    LinearLayout smsLayout,whatsappLayout;
    RadioButton chkSms,chkWhatsapp;
    EditText smsCountInput;
    Button smsPayButton,whatsappPayButton;
    ProgressDialog progressDialog;
    /**
     * Receives forwarded activity results and posts the final order status to the server; it is
     * built in onCreate with the dashboard activity's class name.
     */
    PayUResultHandler razorpayHelper;
    /**
     * Server id of the latest pending subscription. It is cleared at the start of each
     * submitSubscription, so a failed post leaves it empty, and the payment callbacks read it
     * later.
     */
    String subscriptionId = "";
    RadioGroup typeGroup,whatsappPlanGroup;
    RadioButton rb10k,rb25k,rb50k,rb100k;


    String userId, baseUrl;
    /**
     * amount and smsCount are shared by the SMS and WhatsApp panels, so whichever listener or
     * click handler ran last decides what gets posted. country starts empty and is filled by
     * fetchOrgCountry. pendingCount is set by openCheckout and gates the status report in the
     * payment callbacks.
     */
    String gymId, orgId,smsCount = "0",paymentMode = "Online Payment",orderId = "",amount = "",country = "",pendingCount = "";
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * Adds days minus one to start, so the start day counts as day one: with 365 the expiry lands
     * 364 calendar days later at the same clock time. It uses the same pattern as the callers'
     * start date; if parsing fails, start is returned unchanged and start and expiry are equal.
     */
    private String computeExpiryDate(String start, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date dt = sdf.parse(start);
            Calendar c = Calendar.getInstance();
            c.setTime(dt);
            c.add(Calendar.DATE, days - 1);
            Date newDt = c.getTime();
            return sdf.format(newDt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return start;
    }
    private void startRazorpayPayment(String subsId, String startDate, double totalAmount, String email, String phone, String paymentType, String n_site) {
        // Razorpay takes the amount in the smallest currency unit, so the total is multiplied by
        // 100: 540.0 becomes 54000.0 and is passed on as the string "54000.0". The description
        // puts the app name, gymId, payment type and message count on separate lines.
        double baseAmount = ((totalAmount) * 100.0);
        openCheckout(subsId, getString(com.razorpay.R.string.app_name) + "\n" + gymId + "\n" + paymentType + "\n" + n_site,
                baseAmount + "", email, phone, n_site);
    }

    private void fetchOrgCountry() {
        // Looks up the organisation for gymId and stores its country, which later decides between
        // checkout and the thank-you message. Until the reply arrives, country stays empty, and
        // empty counts as not India.
        progressDialog = new ProgressDialog(Subscription.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        JsonArrayRequest stringRequest = new JsonArrayRequest(
                baseUrl + "/view_org.php?gymid=" + gymId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                // If several objects come back, the last one with a country key wins. An object
                // without the key throws; the exception is logged and the previous value is kept.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        country = jsonObject.getString("country");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // A failure only shows a message; country keeps its earlier value.
                        AddMember.showMessage(Subscription.this, "Something went wrong!!", "e");
                    }
                });

        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Asks for a mobile number and email before payment. As called from submitSubscription,
     * paid_sms_status carries the subsId ("sms" or "mms"), which is shown upper-cased as the
     * title. n_site carries the message count, which travels on to openCheckout.
     */
    private void showContactDialog(String subsId, String startDate, String pendingStatus, String subamount,
                                   String paid_sms_status, String paymentType, String n_site) {
        LayoutInflater factory = LayoutInflater.from(Subscription.this);
        final View dialogLayout = factory.inflate(R.layout.popup_mobile_email, null);
        final Dialog dialog = new Dialog(Subscription.this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Back presses and outside taps can't dismiss the dialog; only the submit button or the
        // close icon closes it.
        dialog.setCancelable(false);
        SharedPreferences appSession = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        // The value stored under userEmail goes into userMobile and the one under userMobile into
        // userEmail. The checks below treat the first as an email and take digits from the second.
        String userMobile = appSession.getString("userEmail", "");
        String userEmail = appSession.getString("userMobile", "");
        TextView title = ((TextView) dialog.findViewById(butterknife.R.id.title));
        final EditText editEmail = ((EditText) dialog.findViewById(R.id.email));
        final EditText editMobile = ((EditText) dialog.findViewById(R.id.mobile));
        Button btnSubmit = ((Button) dialog.findViewById(R.id.submit));
        title.setText(paid_sms_status.toUpperCase());
        // A stored value that matches the email pattern is filled in and locked, so the user can't
        // edit it.
        if (userMobile.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+.[a-z]+")) {
            editEmail.setText(userMobile);
            editEmail.setEnabled(false);
        }
        // Every non-digit is stripped, so spaces, dashes and a plus sign disappear; if no digits
        // remain, the field is left blank.
        if (!userEmail.replaceAll("[^0-9]", "").isEmpty()) {
            editMobile.setText(userEmail.replaceAll("[^0-9]", ""));
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = editMobile.getText().toString().trim();
                String email = editEmail.getText().toString().trim();
                // Checks run in order and stop at the first error: a trimmed mobile of fewer than
                // 10 characters is rejected before the email is looked at.
                if (mobile.length() < 10) {
                    editMobile.setError("Invalid Mobile Number");
                } else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+.[a-z]+")) {
                    editEmail.setError("Invalid Email Address");
                } else {
                    dialog.dismiss();
                    // Only a country equal to India, ignoring case, starts checkout. Any other
                    // value, including the empty default, skips payment even though the pending
                    // subscription was already posted.
                    if (country.equalsIgnoreCase("India")) {
                        startRazorpayPayment(subsId, pendingStatus, Double.parseDouble(subamount), email, mobile, "razorpay", n_site);
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Subscription.this,R.style.MyDialogTheme);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("Thank You!");
                        alertDialogBuilder.setMessage("Your subscription request has been placed successfully, we will contact you shortly.");
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming the thank-you dialog also closes this screen.
                                finish();
                            }
                        });
                        alertDialogBuilder.create().show();
                    }
                }
            }
        });
        ((ImageView) dialog.findViewById(R.id.close_Button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a pending subscription. When the reply's error field is the string "false", it keeps
     * the returned id and order_id for the payment callbacks and opens the contact dialog. A
     * missing error field leaves error empty and goes to the message branch; a JSON exception is
     * only logged, and no dialog opens.
     */
    private void submitSubscription(String subsId, String subscriptionType, String startDate, String endDate, String paymentType, String subscriptionAmount,
                              String subscriptionSms) {
        // Cleared first so an earlier id can't be reported if this post fails.
        subscriptionId = "";
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setMessage("Processing");
        progressDialog.show();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/sms_subscription.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser parser = new JsonParser(response);
                        JSONObject json = parser.getJsonObject();
                        try {
                            String error = "";
                            if (json.has("error")) {
                                error = json.getString("error");
                            }
                            if (error.equals("false")) {
                                subscriptionId = json.getString("id");
                                orderId = json.getString("order_id");
                                // Only the Online Payment mode leads to the contact dialog; both
                                // pay buttons pass paymentMode, which holds that value.
                                if (paymentType.equals("Online Payment")) {
                                    // Argument order matters: orderId fills showContactDialog's
                                    // startDate slot, subsId its title slot and the message count
                                    // its n_site slot.
                                    showContactDialog(subscriptionId, orderId, "pending", subscriptionAmount, subsId, paymentType, subscriptionSms);
                                }
                            } else {
                                if (json.has("msg")) {
                                    String msg = json.getString("msg");
                                    AddMember.showMessage(Subscription.this, msg, "e");
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors only close the progress dialog, with no message shown.
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("type", "add");
                MyData.put("subs_id", subsId);
                MyData.put("payment_mode", paymentType);
                MyData.put("subs_type", subscriptionType);
                MyData.put("cur_date", startDate);
                MyData.put("exp_date", endDate);
                MyData.put("n_sms", subscriptionSms);
                MyData.put("amount", subscriptionAmount);
                MyData.put("status", "pending");
                MyData.put("gymid", gymId);
                MyData.put("gym_id", orgId);
                MyData.put("muid", userId);
                MyData.put("log_by", userId);
                return MyData;
            }
        };
        // Custom policy gives this request a 50-second timeout in place of Volley's default.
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

            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Adds one image slide per map entry, each with an empty extra string in its bundle. HashMap
     * iteration order isn't fixed, so the slide order isn't guaranteed.
     */
    private void setupSlider() {
        HashMap<String, Integer> image_urls = new HashMap<>();
        image_urls.put("Gym 1", R.drawable.slider1);
        image_urls.put("Gym 2", R.drawable.slider2);
        for (String name : image_urls.keySet()) {
            BaseSliderView textSliderView = new AnimatedTextSlider(this);
            textSliderView
                    .image(image_urls.get(name))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", "");
            topSlider.addSlider(textSliderView);
        }
        topSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
        topSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        topSlider.setCustomAnimation(new DescriptionAnimation());
        // Slides advance every 6000 ms.
        topSlider.setDuration(6000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Session values must be read before fetchOrgCountry, which builds its URL from baseUrl
        // and gymId.
        super.onCreate(savedInstanceState);

        ActivityUtils.applyTheme(this, "tool");
        setContentView(R.layout.a_subscription);

        SharedPreferences appSession = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userId = appSession.getString("userId", "");
        baseUrl = appSession.getString("userBaseUrl", "");
        gymId = appSession.getString("gymSubsID", "");
        orgId = appSession.getString("selectedorgId", "");

        razorpayHelper = new PayUResultHandler(this,com.talvaza.ggmsmultigym.amodule.application.
                dashborad.activity.MainActivity.class.getName());
        fetchOrgCountry();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.CollapsingTBlayout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setTitle("Subscription");

        smsLayout = (LinearLayout) findViewById(R.id.cvsms);
        chkSms = (RadioButton)findViewById(R.id.chk_sms);
        smsCountInput = (EditText) findViewById(R.id.et_smscount);
        smsPayButton = (Button) findViewById(R.id.smschoose);

        // Prices any count already in the input at start-up with the same rule as the text
        // watcher: 3000 or more shows count times 0.18.
        smsCount = smsCountInput.getText().toString().trim();
        if(!smsCount.equals(""))
        {
            if (Integer.parseInt(smsCount) >= 3000) {
                smsPayButton.setText("Pay Rs " + (Integer.parseInt(smsCount) * 0.18));
            }
        }


        topSlider = (SliderLayout) findViewById(R.id.top_slider);
        setupSlider();

        chkWhatsapp = (RadioButton)findViewById(R.id.chk_whatsapp);
        whatsappLayout = (LinearLayout)findViewById(R.id.cvwhatsapp);
        // The SMS panel shows first; the group listener swaps panels when the radio choice
        // changes.
        whatsappLayout.setVisibility(View.GONE);
        typeGroup = (RadioGroup)findViewById(R.id.r_group);
        chkSms.setChecked(true);

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(chkSms.isChecked())
                {
                    smsLayout.setVisibility(View.VISIBLE);
                    whatsappLayout.setVisibility(View.GONE);
                }else
                    if(chkWhatsapp.isChecked())
                {
                    smsLayout.setVisibility(View.GONE);
                    whatsappLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        whatsappPlanGroup = (RadioGroup)findViewById(R.id.r_group_whatsapp);
        rb10k = findViewById(R.id.rb_10k);
        rb25k = findViewById(R.id.rb_25k);
        rb50k = findViewById(R.id.rb_50k);
        rb100k = findViewById(R.id.rb_100k);
        whatsappPayButton = (Button) findViewById(R.id.whatsappchoose);
        // The 10k plan is preselected and its price shown, but amount and smsCount are set only
        // when the plan listener fires. The pay handler fills in this same plan when amount is
        // still empty.
        rb10k.setChecked(true);
        whatsappPayButton.setText("Pay Rs. 799");

        whatsappPlanGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each plan sets the price shown, the amount posted and the message count; for
                // example, 25k gives 1799 for 25000 messages.
                if(rb10k.isChecked())
                {
                    whatsappPayButton.setText("Pay Rs. 799");
                    amount = "799";
                    smsCount = "10000";
                }else
                if(rb25k.isChecked())
                {
                    whatsappPayButton.setText("Pay Rs. 1799");
                    amount = "1799";
                    smsCount = "25000";
                }else
                if(rb50k.isChecked())
                {
                    whatsappPayButton.setText("Pay Rs. 2999");
                    amount = "2999";
                    smsCount = "50000";
                }
                else
                if(rb100k.isChecked())
                {
                    whatsappPayButton.setText("Pay Rs. 3999");
                    amount = "3999";
                    smsCount = "100000";
                }
            }
        });


        TextView emailSupport = findViewById(R.id.tv_email_support);
        TextView callOne = findViewById(R.id.tv_call_one);
        TextView callTwo = findViewById(R.id.tv_call_two);

        emailSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chooser of email apps with the support mailbox as recipient.
                Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","info@vendor.example", null));
                startActivity(Intent.createChooser(Email, "Choose an Email client :"));
            }
        });
        callOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both call links send a tel: URI with ACTION_VIEW, which opens the dialer with
                // the number filled in rather than placing the call.
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel:910000000001"));
                startActivity(callIntent);
            }
        });

        callTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel:910000000002"));
                startActivity(callIntent);
            }
        });

        smsCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // A count of 3000 or more shows the price as count times 0.18, so 5000 gives "Pay
                // Rs 900.0". Smaller counts hide the button and set its text to Continue; an empty
                // field only hides it.
                smsCount = smsCountInput.getText().toString().trim();
                if(!smsCount.equals(""))
                {
                    if (Integer.parseInt(smsCount) >= 3000) {
                        String total = String.valueOf(Integer.parseInt(smsCount) * 0.18);
                        smsPayButton.setVisibility(View.VISIBLE);
                        smsPayButton.setText("Pay Rs " + total);
                    } else {
                        smsPayButton.setText("Continue");
                        smsPayButton.setVisibility(View.GONE);
                    }
                }
                else
                {
                    smsPayButton.setVisibility(View.GONE);
                }
            }
        });


        smsPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An organisation id containing "all" means no single organisation is chosen, so
                // the purchase is refused.
                if (orgId.contains("all")) {
                    Toast.makeText(Subscription.this,
                            "Pleases select an organisation", Toast.LENGTH_SHORT).show();
                } else {
                    String startDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).format(new Date());
                    // The text contains Pay only after a count of 3000 or more, so lower counts
                    // are never submitted. The amount is recomputed from smsCount (3000 gives
                    // 540.0), and the subscription runs 365 days from now.
                    if (smsPayButton.getText().toString().contains("Pay")) {
                        amount = String.valueOf(Integer.parseInt(smsCount) * 0.18);
                        String endDate = computeExpiryDate(startDate,365);
                        submitSubscription("sms", "SMS", startDate, endDate, paymentMode, amount,
                                smsCount);
                    }
                }
            }
        });


        whatsappPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orgId.contains("all")) {
                    Toast.makeText(Subscription.this,
                            "Pleases select an organisation", Toast.LENGTH_SHORT).show();
                } else {
                    String startDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).format(new Date());
                    if (whatsappPayButton.getText().toString().contains("Pay")) {
                        // amount is empty only if neither the plan listener nor the SMS click has
                        // set it; in that case the preselected 10k plan's values are used.
                        if(amount.equalsIgnoreCase(""))
                        {
                            amount = "799";
                            smsCount = "10000";
                        }
                        String endDate = computeExpiryDate(startDate,365);
                        // Posted with subsId mms and type MMS, where the SMS panel uses sms and
                        // SMS.
                        submitSubscription("mms", "MMS", startDate, endDate, paymentMode, amount,
                                smsCount);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the Razorpay options and opens checkout on this activity. n_site is saved in
     * pendingCount first so the payment callbacks can report the status. Currency is INR for India
     * and USD otherwise, and amount already arrives in the smallest unit. Any exception while
     * building or opening is shown as a toast.
     */
    public void openCheckout(String subsId, String description, String amount, String email, String mobile, String n_site) {
        pendingCount = n_site;
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(com.razorpay.R.string.app_name));
            options.put("description", description + " Reference No. #" + subsId);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            if (country.equalsIgnoreCase("India")) {
                options.put("currency", "INR");
            } else {
                options.put("currency", "USD");
            }
            options.put("amount", amount);
            JSONObject preFill = new JSONObject();
            preFill.put("email", email);
            preFill.put("contact", mobile);
            options.put("prefill", preFill);
            co.open(this, options);
        } catch (Exception e) {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the helper.
        razorpayHelper.onPaymentResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back starts the dashboard as a new activity and closes this one, instead of returning to
        // whatever screen came before.
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item starts the dashboard with a slide animation but doesn't finish this
        // activity, and the call still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent(getBaseContext(), MainActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPaymentError(int codeNumber, String errorResponse) {
        // On failure the user sees a toast, and the status is posted as failed only if
        // openCheckout set pendingCount. Exceptions are caught and logged inside the callback.
        try {
             Toast.makeText(this, "Payment failed", Toast.LENGTH_LONG).show();
               if(!pendingCount.equals("")) {
                 razorpayHelper.sendOrderStatus(subscriptionId, orderId, pendingCount, "failed");
            }
        } catch (Exception e) {
            Log.e("RazorPay", ":Error:Exception in onPaymentError", e);
        }
    }

    @Override
    public void onPaymentSuccess(String rzp_payment_id) {
        // Same as the error path but posts success; the Razorpay payment id itself isn't sent.
        try {
         Toast.makeText(this, "Payment Success", Toast.LENGTH_LONG).show();
                if(!pendingCount.equals("")) {
                    razorpayHelper.sendOrderStatus(subscriptionId, orderId, pendingCount, "success");
                }
        } catch (Exception e) {
            Log.e("RazorPay", ":Success:Exception in onPaymentSuccess", e);
        }
    }




}
