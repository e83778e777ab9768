/*
 * Signs a shop customer in by posting the typed username and password, with the gym and
 * organisation ids from the "appSession" preferences, to the server's cart login endpoint. When
 * the reply's "error" is "false", the returned profile is copied into the separate "App_Session"
 * preferences and the screen chosen in onCreate is started by class name, then this one finishes.
 * Any other reply shows the server's "msg". onCreate must run before loginUser, because it fills
 * baseUrl, both ids, the progress dialog and targetClassName.
 */
package com.talvaza.commerce.window;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.talvaza.commerce.R;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop sign-in. Stores the customer in "App_Session" and opens the screen named by the
 * "ActivityName" extra, or the shop home.
 */
public class appLogin extends AppCompatActivity {
    EditText usernameField, passwordField;
    LinearLayout mainLayout;
    ProgressDialog progressDialog;
    /**
     * Read from "appSession" in onCreate, where absent keys become empty strings; activityName
     * holds the raw "ActivityName" extra and is null when none was passed.
     */
    String baseUrl, gymId, orgId, activityName;
    /**
     * Fully qualified name of the screen opened after sign-in; defaults to the shop home, is
     * replaced in onCreate for four recognised extras, and is resolved only when a login succeeds.
     */
    String targetClassName = "com.talvaza.commerce.activity.MainActivity";
    /**
     * Created on the first login attempt and stopped in onDestroy; null until then.
     */
    private RequestQueue requestQueue;

    private void loginUser(final String username, final String password) {
        // The dialog is dismissed first thing in both the success and the error listener, so every
        // attempt ends with it closed.
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl + "/cart/login.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject user = new JsonResponse(response).getJson();
                try {
                    // Success is the text "false", compared as a string; a reply without "error"
                    // throws JSONException and ends in the generic connection message.
                    if (user.getString("error").equals("false")) {
                        // The class is looked up before any preference is written, so an unknown
                        // name leaves the stored session untouched and goes to the catch.
                        Class<?> target = Class.forName(targetClassName);
                        // Each getString throws if its key is absent, and that happens before
                        // apply, so a reply missing any profile field saves nothing.
                        SharedPreferences.Editor editor = getSharedPreferences("App_Session", MODE_PRIVATE).edit();
                        editor.putString("user_Id", user.getString("id"));
                        editor.putString("user_Name", user.getString("name"));
                        editor.putString("user_Mobile", user.getString("mobile"));
                        editor.putString("user_Email", user.getString("email"));
                        editor.putString("user_RCode", user.getString("referral_code"));
                        editor.putString("user_Pincode", user.getString("pincode"));
                        editor.putString("user_Dob", user.getString("d_o_b"));
                        editor.apply();
                        startActivity(new Intent(appLogin.this, target));
                        overridePendingTransition(R.anim.slide_in_right_1, R.anim.slide_out_left_1);
                        // Finishing after starting the target means back from the destination does
                        // not return to this form.
                        finish();
                    } else {
                        CustomToast.makeText(appLogin.this, user.getString("msg"), CustomToast.LENGTH_SHORT, 3).show();
                    }
                } catch (JSONException | ClassNotFoundException e) {
                    e.printStackTrace();
                    CustomToast.makeText(appLogin.this, getString(R.string.conn_data), CustomToast.LENGTH_SHORT, 3).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                CustomToast.makeText(appLogin.this, getString(R.string.conn_data), CustomToast.LENGTH_SHORT, 3).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST body; gymId and orgId may be empty strings if
                // "appSession" lacked them.
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                return params;
            }
        };
        // The queue is made once per activity and reused by later attempts.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // requestQueue is still null if no login was ever attempted, hence the check.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /** Opens the screen with the reveal transition, as the sibling screens do. */
    private void open(View view, final Intent intent) {
        // The intent is started only from the transition callback, so the new screen opens after
        // the reveal from the tapped view has run.
        TransitionHelper.create(this, view).setColor(R.color.colorPrimary).setCallback(new TransitionHelper.TransitionCallback() {
            @Override
            public void onTransition() {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_login);
        setTitle(R.string.shop_login_title);

        SharedPreferences appSession = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = appSession.getString("userBaseUrl", "");
        gymId = appSession.getString("gymSubsID", "");
        orgId = appSession.getString("org_id", "");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pls_wait));

        // Same targets as appRegister; "CartDetails" and no extra both land on the shop home.
        activityName = getIntent().getStringExtra("ActivityName");
        // The literal comes first so a null extra falls through every test without a
        // NullPointerException and keeps the default class.
        if ("CatProduct".equals(activityName)) {
            targetClassName = "com.talvaza.commerce.product.category.product.activity.CatProduct";
        } else if ("DisplayProduct".equals(activityName)) {
            targetClassName = "com.talvaza.commerce.product.activity.DisplayProduct";
        } else if ("ShortlistedProduct".equals(activityName)) {
            targetClassName = "com.talvaza.commerce.product.shortlist.activity.ShortlistedProduct";
        } else if ("SearchProduct".equals(activityName)) {
            targetClassName = "com.talvaza.commerce.product.search.activity.SearchProduct";
        }

        mainLayout = findViewById(R.id.login_main);
        usernameField = findViewById(R.id.login_username);
        passwordField = findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before the emptiness test, so whitespace-only input
                // counts as empty and the trimmed text is what gets posted.
                String username = usernameField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                if (username.isEmpty() || password.isEmpty()) {
                    Snackbar.make(mainLayout, getString(R.string.f_all), Snackbar.LENGTH_SHORT).show();
                } else {
                    loginUser(username, password);
                }
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appLogin.this, appRegister.class);
                // Forwarded only when present, so registration receives the same destination and a
                // missing extra stays missing.
                if (activityName != null) {
                    intent.putExtra("ActivityName", activityName);
                }
                open(v, intent);
            }
        });
        findViewById(R.id.login_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v, new Intent(appLogin.this, appForgotPwd.class));
            }
        });
    }
}
