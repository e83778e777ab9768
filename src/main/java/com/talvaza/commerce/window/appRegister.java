/*
 * Shows a sign-up form, checks its fields locally and posts them to cart/register.php. onCreate
 * reads the base URL, gym id and org id from the appSession preferences and checks the network
 * once. It also picks the activity to open after sign-up from the ActivityName extra, and wires
 * keyboard handling and the links back to appLogin. A valid register click copies the field text
 * into instance fields that registerUser and its getParams override read when the request is sent.
 * On success the reply's user details are saved to the App_Session preferences, the chosen
 * activity is started and this one finishes; a server or network error is shown in a dialog.
 */
package com.talvaza.commerce.window;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.other.NetworkUtils;
import com.talvaza.commerce.other.TransitionHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import com.android.volley.Request;

public class appRegister extends androidx.appcompat.app.AppCompatActivity {
    EditText nameField;
    EditText mobileField;
    EditText emailField;
    EditText passwordField;
    EditText confirmPasswordField;
    EditText referralField;
    /**
     * These five strings and referral are snapshots of the form taken on each register click;
     * getParams reads them when Volley builds the request body, so they must be set before
     * registerUser runs.
     */
    String fullName;
    String mobile;
    String email;
    String password;
    String confirmPassword;
    /**
     * Starts as an empty string so it has a value before the first click; an empty referral field
     * also sends an empty string.
     */
    String referral = "";
    String referralCode;
    String baseUrl,gymId,orgId;

    Button registerButton;

    ProgressDialog progressDialog;
    /**
     * User details read from a successful reply and written to the App_Session preferences.
     */
    String userId;
    String userName;
    String userMobile;
    String userEmail;

    /**
     * Parsed body of the latest reply; the response listener writes it through appRegister.this
     * because the listener's own parameter has the same name.
     */
    JSONObject response;
    JsonResponse responseWrapper;
    /**
     * Set once in onCreate; register clicks use this stored value and do not check the network
     * again.
     */
    boolean hasInternet;
    LinearLayout mainLayout;
    String activityName;
    /**
     * Fully qualified class name of the activity opened after sign-up, chosen in onCreate and
     * loaded by Class.forName on success.
     */
    String targetClassName = "";
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on first use and returns the same instance afterwards; onDestroy
     * stops it.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Posts the request to the view's queue so it runs after the touch is handled; flag 1 is
     * SHOW_IMPLICIT, and disabled or unfocusable fields are skipped.
     */
    private void showKeyboard(final EditText ettext){
        if (ettext.isEnabled() && ettext.isFocusable()) {
            ettext.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager)
                            getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(ettext, 1);
                }
            });
        }
    }
    /**
     * Shows a blocking progress dialog and posts the form fields. Both listeners dismiss the
     * dialog, so any new path through them must do the same.
     */
    private void registerUser(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // This URL is used only for the log line and carries no password; the request posts to the
        // plain endpoint with the values in the body.
        Uri.Builder BuildURL = Uri.parse(baseUrl+"/cart/register.php").buildUpon();
        BuildURL.appendQueryParameter("name", fullName);
        BuildURL.appendQueryParameter("mobile", mobile);
        BuildURL.appendQueryParameter("email", email);
        BuildURL.appendQueryParameter("referral", referral);
        BuildURL.appendQueryParameter("gymid", gymId);
        BuildURL.appendQueryParameter("org_id", orgId);
        String myURL = BuildURL.build().toString();
        Log.e("Register", myURL);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl+"/cart/register.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                responseWrapper = new JsonResponse(response);
                appRegister.this.response = responseWrapper.getJson();
                try {
                    // org.json getString turns a boolean false into "false", so either form of the
                    // error value counts as success.
                    if(appRegister.this.response.getString("error").equals("false")) {

                        // Each key must be present; a missing one throws JSONException and nothing
                        // is saved or opened.
                        userId = appRegister.this.response.getString("id");
                        userName = appRegister.this.response.getString("name");
                        userMobile = appRegister.this.response.getString("mobile");
                        userEmail = appRegister.this.response.getString("email");
                        referralCode = appRegister.this.response.getString("referral_code");

                        Toast.makeText(appRegister.this, appRegister.this.response.getString("msg"), Toast.LENGTH_SHORT).show();

                        // Written to App_Session, which is a separate preferences file from
                        // appSession read in onCreate. apply() saves in the background, and the
                        // values are already in memory for the next activity.
                        SharedPreferences.Editor editor = getSharedPreferences("App_Session", MODE_PRIVATE).edit();
                        editor.putString("user_Id", userId);
                        editor.putString("user_Name", userName);
                        editor.putString("user_Mobile", userMobile);
                        editor.putString("user_Email", userEmail);
                        editor.putString("user_RCode", referralCode);
                        editor.apply();

                        Class<?> targetClass = null;
                        try {
                            // Loads the activity chosen in onCreate by name. If loading throws,
                            // only a stack trace is printed and targetClass stays null.
                            targetClass = Class.forName(targetClassName);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(appRegister.this, targetClass);
                        startActivity(intent);
                        // Slide animations replace the default transition; finish() removes this
                        // form from the back stack so Back does not return to it.
                        overridePendingTransition(AnimRes.slide_in_right_1,AnimRes.slide_out_left_1);
                        finish();
                    }
                    else{
                        // On failure the server text is read from msg, the same key used for the
                        // success message.
                        String errorMessage = appRegister.this.response.getString("msg");
                        AlertDialog.Builder builder = new AlertDialog.Builder(appRegister.this);
                        builder.setCancelable(false);
                        builder.setMessage(errorMessage);
                        // The empty listener means the button only closes the dialog, leaving the
                        // form filled for another attempt.
                        builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.create().show();
                    }
                }
                catch (JSONException e) {
                    // Catches a missing key or a non-string value; the user sees nothing beyond
                    // the closed progress dialog.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(appRegister.this);
                builder.setCancelable(false);
                // The resource-id overload of setMessage loads the text from resources.
                builder.setMessage(StringResourceIds.conn_data);
                builder.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.create().show();

            }
        }) {
            // Volley form-encodes this map as the POST body; unlike the logged URL it includes the
            // password.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", fullName);
                params.put("mobile", mobile);
                params.put("email", email);
                params.put("password", password);
                params.put("referral", referral);
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                return params;
            }
        };
        // Timeout and retry count both report 500000, and the timeout is read as milliseconds
        // (about 8.3 minutes). retry rethrows, so the first failure goes straight to
        // onErrorResponse with no second attempt.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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

        queue().add(stringRequest);
    }
    /**
     * Hides the soft keyboard using the window token of the given view, here the touched main
     * layout.
     */
    protected void hideKeyboard(View view){
        InputMethodManager imm  = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_app_register_c);

        // Checked once when the screen is created; the register handler relies on this stored
        // result.
        hasInternet = NetworkUtils.isNetworkAvailable(this.getBaseContext());

        nameField = findViewById(ResourceIds2.reg_fname);
        mobileField = findViewById(ResourceIds2.reg_mobile);
        emailField = findViewById(ResourceIds2.reg_email);
        passwordField = findViewById(ResourceIds2.reg_pwd);
        confirmPasswordField = findViewById(ResourceIds2.reg_cpwd);
        referralField = findViewById(ResourceIds2.et_referral_code);

        /* Getting preference data starts here */
        SharedPreferences userDetails = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = userDetails.getString("userBaseUrl", "");
        gymId = userDetails.getString("gymSubsID", "");
        // The value read here is not stored.
        userDetails.getString("userGymUrl", "");
        orgId = userDetails.getString("org_id", "");

        /* Getting preference data ends here  */

        if(getIntent().getExtras()!=null){
            // Each known ActivityName maps to one target class; CartDetails maps to MainActivity.
            // A name that matches none of the checks leaves targetClassName as the empty string it
            // started with.
            activityName = getIntent().getStringExtra("ActivityName");

            if(activityName.equals("CatProduct")){
                targetClassName = "com.talvaza.commerce.product.category.product.activity.CatProduct";
            }
            if(activityName.equals("DisplayProduct")){
                targetClassName = "com.talvaza.commerce.product.activity.DisplayProduct";
            }
            if(activityName.equals("CartDetails")){
                targetClassName = "com.talvaza.commerce.activity.MainActivity";
            }
            if(activityName.equals("ShortlistedProduct")){
                targetClassName = "com.talvaza.commerce.product.shortlist.activity.ShortlistedProduct";
            }
            if(activityName.equals("SearchProduct")){
                targetClassName = "com.talvaza.commerce.product.search.activity.SearchProduct";
            }

        }
        else {
            // Without extras the user is sent to MainActivity after sign-up.
            targetClassName = "com.talvaza.commerce.activity.MainActivity";
        }

        // Each field asks for the keyboard on touch and returns false, so the EditText still takes
        // focus and places its cursor.
        nameField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(nameField);
                return false;
            }
        });

        mobileField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(mobileField);
                return false;
            }
        });

        emailField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(emailField);
                return false;
            }
        });

        passwordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(passwordField);
                return false;
            }
        });

        confirmPasswordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(confirmPasswordField);
                return false;
            }
        });

        referralField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(referralField);
                return false;
            }
        });

        registerButton = findViewById(ResourceIds2.btnRegister);
        mainLayout = findViewById(ResourceIds2.ln_main);

        // Touching the layout outside the fields hides the keyboard; returning false lets the
        // touch carry on to the layout.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All inputs are trimmed, so a password of only spaces becomes empty and fails the
                // required check.
                fullName = nameField.getText().toString().trim();
                mobile = mobileField.getText().toString().trim();
                email = emailField.getText().toString().trim();
                password = passwordField.getText().toString().trim();
                confirmPassword = confirmPasswordField.getText().toString().trim();
                referral = referralField.getText().toString().trim();


                // Checks run in this order, and each failure shows one message and stops. No
                // network comes first, then empty name, mobile, email or password, then mobile
                // length, email format and password match.
                if(!hasInternet){

                    AlertDialog.Builder builderInternet = new AlertDialog.Builder(appRegister.this);
                    builderInternet.setCancelable(false);
                    builderInternet.setMessage(StringResourceIds.internet_unavailable);
                    builderInternet.setPositiveButton(getString(StringResourceIds.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builderInternet.create().show();

                }
                else if(fullName.equals("") || mobile.equals("") || email.equals("") || password.equals("")){
                    // Duration -1 is Snackbar.LENGTH_SHORT. The referral and confirm fields are
                    // not part of this required check.
                    Snackbar.make(mainLayout, getString(StringResourceIds.f_all), -1).show();
                }
                else if (!((mobile.length() >= 10) && (mobile.length() <= 10))){

                    // The two bounds together require exactly 10 characters: "98765" fails and
                    // "9876543210" passes. Only the length is checked here, not whether the
                    // characters are digits.
                    Snackbar.make(mainLayout, getString(StringResourceIds.mb_i_msg), -1).show();

                }
                else if(!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.[a-zA-Z]+")){

                    Snackbar.make(mainLayout, getString(StringResourceIds.eml_i_msg), -1).show();
                }
                else if (!password.equals(confirmPassword)){
                    // Compared after trimming, so "abc" and "abc " count as equal.
                    Snackbar.make(mainLayout, getString(StringResourceIds.p_dmatch), -1).show();
                }
                else {
                    // Reached only when every check has passed; registerUser reads the field
                    // values copied above.
                    registerUser();
                }

            }
        });

        /*--------------------- Effect For Back Button Starts From Here ---------------------*/

        final LinearLayout lin_back_login = findViewById(ResourceIds2.lin_back_login);
        lin_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TransitionHelper runs a colour transition from the tapped view, then
                // onTransition opens appLogin.
                final TransitionHelper.TransitionBuilder transition = TransitionHelper.create(appRegister.this, view);
                transition.setColor(ColorResources.colorPrimary);
                transition.setCallback(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransition() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            // The options bundle built here is not passed to startActivity, so the
                            // plain start below uses the default animation.
                            ActivityOptions.makeSceneTransitionAnimation(appRegister.this).toBundle();
                        }
                        Intent intentback_res = new Intent(getBaseContext(), appLogin.class);
                        startActivity(intentback_res);
                    }
                });
            }
        });

        // The login text behaves the same way as the back link and also opens appLogin.
        TextView tv_login = findViewById(ResourceIds2.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TransitionHelper.TransitionBuilder transition = TransitionHelper.create(appRegister.this, view);
                transition.setColor(ColorResources.colorPrimary);
                transition.setCallback(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransition() {
                        if (Build.VERSION.SDK_INT >= 21) {
                            ActivityOptions.makeSceneTransitionAnimation(appRegister.this).toBundle();
                        }
                        Intent intentlogin = new Intent(getBaseContext(), appLogin.class);
                        startActivity(intentlogin);
                    }
                });
            }
        });


        /*--------------------- Effect For Back Button Ends Here ---------------------*/
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatch threads so no queued request runs after the
        // activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
