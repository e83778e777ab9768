/*
 * Collects a pincode from the user, checks it against the server's serviceable-area list, and
 * saves the server-confirmed pincode, city and state to the user's profile. A tap on the button
 * goes to checkPincode, whose success path calls updateUser. A successful update stores the
 * pincode locally and returns to MainActivity. Connection values (base URL, gym id, org id, user
 * id) are read from two preference files in onCreate and shared by both requests through fields.
 * One lazily built Volley queue carries both calls. The progress dialog shown on tap is closed by
 * whichever response path ends the chain.
 */
package com.talvaza.commerce.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.json.JsonArrayRequest;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

public class Pincode extends AppCompatActivity {

    /**
     * All four are filled in onCreate with "" as the default, so a missing preference yields a URL
     * or parameter built from an empty string rather than a null.
     */
    String orgId, baseUrl, gymSubsId, userId;
    ProgressDialog progressDialog;
    LinearLayout loginForm;
    private RequestQueue requestQueue;

    /**
     * Builds the queue on first use so both requests share one instance. onDestroy stops it only
     * if it was ever created.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Sends the pincode, city and state that checkPincode received from the server, not the raw
     * text the user typed. They are sent along with the user, gym and org ids. On success the
     * activity is replaced by MainActivity.
     */
    private void updateUser(final String pincode, final String city, final String state) {
        // This builder is used only for logging; the request itself posts the same values through
        // getParams() below.
        final Uri.Builder builder = Uri.parse(baseUrl + "/cart/update_user.php").buildUpon();
        builder.appendQueryParameter("s_pincode", pincode);
        builder.appendQueryParameter("s_city", city);
        builder.appendQueryParameter("s_state", state);
        builder.appendQueryParameter("id", userId);
        builder.appendQueryParameter("gymid", gymSubsId);
        builder.appendQueryParameter("org_id", orgId);
        Log.e("updateUserApi", builder.toString());
        Request<String> updateUserRequest = new StringRequest(Request.Method.POST, baseUrl + "/cart/update_user.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("UpdateUserResponse", response);

                // Dismissed before parsing so the dialog closes whether the JSON holds a success
                // or an error.
                progressDialog.dismiss();
                JsonResponse jsonResponse = new JsonResponse(response);
                JSONObject jsonObject = jsonResponse.toJsonObject();
                String error;

                try {
                    error = jsonObject.getString("error");
                    // The server reports success as the string "false" in the "error" field. Any
                    // other value takes the error branch and shows the server's error_msg.
                    if (error.equals("false")) {

                        // Only the pincode is kept locally under user_Pincode in App_Session. City
                        // and state are sent to the server but not stored here.
                        SharedPreferences.Editor editor = getSharedPreferences("App_Session", Context.MODE_PRIVATE).edit();
                        editor.putString("user_Pincode", pincode);
                        editor.apply();
                        editor.commit();
                        CustomToast.makeText(Pincode.this, getString(StringResourceIds.p_updated), CustomToast.LENGTH_SHORT,
                                Toast.LENGTH_LONG).show();

                        // Starting MainActivity and then finishing removes this screen from the
                        // back stack after a successful update.
                        Intent in = new Intent(Pincode.this, MainActivity.class);
                        startActivity(in);
                        finish();
                    } else {

                        String error_msg = jsonObject.getString("error_msg");
                        CustomToast.makeText(Pincode.this, error_msg, CustomToast.LENGTH_SHORT, 3).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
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
                params.put("s_pincode", pincode);
                params.put("s_city", city);
                params.put("s_state", state);
                params.put("id", userId);
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);

                return params;
            }
        };
        // The timeout is 50000 ms. Because retry() rethrows the error at once, a timeout or
        // failure is delivered straight to the error listener with no second attempt.
        updateUserRequest.setRetryPolicy(new RetryPolicy() {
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
        queue().add(updateUserRequest);
    }

    /**
     * The request asks whether the server serves this pincode. Only the first element of the
     * returned array is read. An object carrying "msg" means the area is not served: the dialog
     * closes and nothing else happens. Otherwise its pincode, city and state are passed on to
     * updateUser, and the dialog stays open until that request finishes. An empty array makes
     * getJSONObject(0) throw, which the catch handles by closing the dialog.
     */
    public void checkPincode(final String pincode) {
        Log.e("PincodeDetails", baseUrl + "/cart/view_pincode.php?pincode=" + pincode + "&gymid=" + gymSubsId + "&org_id=" + orgId);
        Request<JSONArray> pincodeRequest = new JsonArrayRequest(baseUrl + "/cart/view_pincode.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.e("Dtatata", "::" + response.toString());

                try {
                    JSONObject pincodeDetails = response.getJSONObject(0);
                    if (pincodeDetails.has("msg")) {
                        progressDialog.cancel();
                    } else {
                        updateUser(pincodeDetails.getString("pincode"), pincodeDetails.getString("city"), pincodeDetails.getString("state"));
                    }
                } catch (JSONException e) {
                    progressDialog.cancel();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or parse failure of this request is reported to the user as the area
                // not being served yet.
                progressDialog.cancel();
                CustomToast.makeText(Pincode.this, "Currently we are not available in this area. We will let you know once we are available.", CustomToast.LENGTH_SHORT, 3).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pincode", pincode);
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);
                return params;
            }
        };
        // Same single-attempt policy as in updateUser, but with a 500000 ms timeout.
        pincodeRequest.setRetryPolicy(new RetryPolicy() {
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
        queue().add(pincodeRequest);
    }

    /**
     * Posting the call queues it on the field's message queue, so the keyboard request runs after
     * the current touch event is processed. Disabled or non-focusable fields are skipped.
     */
    private void showKeyboard(final EditText et) {
        if (et.isEnabled() && et.isFocusable()) {
            et.post(new Runnable() {
                public void run() {
                    ((InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Pincode.this, MainActivity.class);
        startActivity(intent);

        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);

        String pin = getSharedPreferences("App_Session", Context.MODE_PRIVATE).getString("user_Otp", "");
        Objects.requireNonNull(pin);
        if (!pin.isEmpty()) {
            SharedPreferences.Editor editor1 = getSharedPreferences("App_Session", Context.MODE_PRIVATE).edit();
            editor1.clear();
            editor1.apply();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_pincode_c);
        // noinspection ConstantConditions
        getSupportActionBar().setTitle("Pincode");


        // The user id lives in App_Session, while the server and gym settings come from a separate
        // appSession file.
        SharedPreferences userDetails = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = userDetails.getString("user_Id", "");

        SharedPreferences sp_appSession = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sp_appSession.getString("userBaseUrl", "");
        gymSubsId = sp_appSession.getString("gymSubsID", "");
        String gymUrl = sp_appSession.getString("userGymUrl", "");
        orgId = sp_appSession.getString("org_id", "");

        loginForm = (LinearLayout) findViewById(ResourceIds2.login_form);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringResourceIds.updating));
        // Back cannot dismiss the dialog, so it closes only when a response or error listener
        // above dismisses or cancels it.
        progressDialog.setCancelable(false);

        final EditText pincodeField = findViewById(ResourceIds2.lgn_pincode);
        pincodeField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(pincodeField);
                // Returning false lets the EditText still handle the touch normally, such as
                // taking focus and placing the cursor.
                return false;
            }
        });

        Button cnLogin = (Button) findViewById(ResourceIds2.cnow_btn);
        cnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pincodeValue = pincodeField.getText().toString().trim();
                // Input is trimmed first, so a value of only spaces counts as blank and sends no
                // request.
                if (pincodeValue.isEmpty()) {
                    Snackbar.make(loginForm, "Pincode field is blank", Snackbar.LENGTH_SHORT).show();
                } else {
                    hideKeyboard(pincodeField);
                    progressDialog.show();
                    checkPincode(pincodeValue);
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }


}
