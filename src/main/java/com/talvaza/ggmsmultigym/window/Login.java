/*
 * Signs a user in or starts a walk-in enquiry, both by posting to login.php under
 * AppConfig.baseUrl with the app's main_gym_id. The login button validates the trimmed inputs,
 * fixes the account type from the radio button and calls signIn. On success signIn stores the
 * gym's roots in appSession plus either the member profile in userappSession or the staff account
 * in appSession, then opens the matching home and finishes. newEnquiry fetches only the gym roots
 * and opens the scanner. Both share one lazily created Volley queue that onDestroy stops.
 */
package com.talvaza.ggmsmultigym.window;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.AppConfig;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.umodule.activity.MarkAttandance;
import com.talvaza.ggmsmultigym.umodule.activity.UserHome;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a staff user or a member in against the central API, stores the session and routes as
 * Splash does: staff to MainActivity, members to UserHome.
 */
public class Login extends AppCompatActivity {

    EditText usernameInput, passwordInput;
    RadioButton memberRadio;
    ProgressDialog progressDialog;
    /**
     * Copied from the inputs at click time and read later by getParams, so they must be set before
     * signIn. A second click overwrites them for any request not yet sent.
     */
    String username, password, type;
    private RequestQueue requestQueue;

    /**
     * Created on first use, so the queue exists only after a request; onDestroy checks for null
     * for that reason.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    private void signIn() {
        // A new dialog per sign-in attempt; the enquiry path shows none.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.baseUrl + "login.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject obj = new JsonParser(response).parseJson();
                try {
                    // Success is the exact string "false" in error; any other value shows the
                    // server's msg instead.
                    if (obj.getString("error").equals("false")) {
                        SharedPreferences.Editor app = getSharedPreferences("appSession", MODE_PRIVATE).edit();
                        app.putString("userBaseUrl", obj.getString("api_url") + obj.getString("api_folder"));
                        app.putString("userGymUrl", obj.getString("gym_url"));
                        app.putString("gymSubsID", obj.getString("gymid"));
                        app.putString("org_id", obj.getString("org_id"));
                        Intent intent;
                        // Shared keys are saved here before the member fields are read. If a
                        // member field is missing, appSession stays updated while userappSession
                        // is not written.
                        if (type.equals("member")) {
                            app.apply();
                            SharedPreferences.Editor user = getSharedPreferences("userappSession", MODE_PRIVATE).edit();
                            user.putString("userId", obj.getString("id"));
                            user.putString("usermem_id", obj.getString("mem_id"));
                            user.putString("userName", obj.getString("member_name"));
                            user.putString("userImage", obj.getString("image"));
                            user.putString("userGmail", obj.getString("gmail"));
                            user.putString("userCellno", obj.getString("cell_phone"));
                            user.putString("userhomeno", obj.getString("home_phone"));
                            user.putString("userAddress", obj.getString("member_address"));
                            user.putString("userVip", obj.getString("vip"));
                            user.putString("userDob", obj.getString("dob"));
                            user.putString("userGender", obj.getString("gender"));
                            user.putString("userDesig", obj.getString("designation"));
                            user.putString("userMarrAnni", obj.getString("marriage_anniversary"));
                            user.putString("userEmerName", obj.getString("emergency_name"));
                            user.putString("userEmerPhone", obj.getString("emergency_number"));
                            user.putString("userReferedBy", obj.getString("referred_by"));
                            user.putString("userDate", obj.getString("date"));
                            // org_id also goes into userappSession because member screens such as
                            // TransformAct read it from there.
                            user.putString("org_id", obj.getString("org_id"));
                            user.putString("org_name", obj.getString("org_name"));
                            user.putString("org_prefix", obj.getString("m_prefix"));
                            user.putString("isAutoLogout", obj.getString("auto_logout"));
                            user.apply();
                            intent = new Intent(getBaseContext(), UserHome.class);
                        } else {
                            app.putString("userId", obj.getString("id"));
                            app.putString("webBaseUrl", obj.getString("web_url"));
                            app.putString("cPassword", obj.getString("ukey"));
                            app.putString("uniqe_username", obj.getString("username"));
                            app.putString("userName", obj.getString("name"));
                            app.putString("userMobile", obj.getString("phone_no"));
                            app.putString("userEmail", obj.getString("email"));
                            app.putString("userAType", obj.getString("account_type"));
                            app.putString("userPermission", obj.getString("permission"));
                            app.putString("gymExpiry", obj.getString("end_date"));
                            app.putString("gymMultiple", obj.getString("multi_gym"));
                            app.putString("gymCount", obj.getString("org_count"));
                            app.putString("access_gymid", obj.getString("gym_id"));
                            app.putString("access_gymName", obj.getString("gym_names"));
                            app.putString("selectedorgId", obj.getString("org_id"));
                            app.putString("gymName", obj.getString("org_name"));
                            // Only these three fields are optional: when absent they are stored as
                            // "", while every other missing key throws.
                            app.putString("user_discPer", obj.has("disc_per") ? obj.getString("disc_per") : "");
                            app.putString("user_discAmt", obj.has("disc_amt") ? obj.getString("disc_amt") : "");
                            app.putString("user_opType", obj.has("op_type") ? obj.getString("op_type") : "");
                            app.apply();
                            intent = new Intent(getBaseContext(), MainActivity.class);
                        }
                        // Both destinations get the same act extra.
                        intent.putExtra("act", "splesh");
                        startActivity(intent);
                        // Finishing keeps Login out of the back stack of the signed-in screen.
                        finish();
                    } else {
                        AddMember.showMessage(Login.this, obj.getString("msg"), "e");
                    }
                } catch (JSONException e) {
                    // A missing field in a successful reply shows the same message as a network
                    // failure.
                    e.printStackTrace();
                    AddMember.showMessage(Login.this, getString(R.string.internet_unavailable), "e");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(Login.this, getString(R.string.internet_unavailable), "e");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                params.put("type", type);
                params.put("appid", getString(R.string.main_gym_id));
                return params;
            }
        };
        queue().add(request);
    }

    /** A walk-in's enquiry: the gym's roots from the central API, then the scanner in enquiry mode (it opens NewEnquiry). */
    private void newEnquiry() {
        // Posts only type and appid, with no credentials and no progress dialog; the reply must
        // still carry the gym roots.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.baseUrl + "login.php", response -> {
            JSONObject obj = new JsonParser(response).parseJson();
            try {
                // Only these three keys are written, overwriting any from an earlier sign-in;
                // org_id and both sessions' other keys are untouched.
                getSharedPreferences("appSession", MODE_PRIVATE).edit()
                        .putString("userBaseUrl", obj.getString("api_url") + obj.getString("api_folder"))
                        .putString("userGymUrl", obj.getString("gym_url")).putString("gymSubsID", obj.getString("gymid")).apply();
                // Login is not finished here, so Back from the scanner returns to it.
                startActivity(new Intent(this, MarkAttandance.class).putExtra("actName", "enquiry"));
            } catch (JSONException e) {
                AddMember.showMessage(Login.this, getString(R.string.internet_unavailable), "e");
            }
        }, error -> AddMember.showMessage(Login.this, getString(R.string.internet_unavailable), "e")) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "enquiry");
                params.put("appid", getString(R.string.main_gym_id));
                return params;
            }
        };
        queue().add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "tool");
        setContentView(R.layout.a_login);
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        memberRadio = findViewById(R.id.rb_member);
        Button loginButton = findViewById(R.id.btn_login);
        // The enquiry needs no username or password, so it skips the validation below.
        findViewById(R.id.btn_enquiry).setOnClickListener(v -> newEnquiry());
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                // Any state other than member checked, including neither radio button checked,
                // signs in as staff.
                type = memberRadio.isChecked() ? "member" : "staff";
                // Checked after trimming, so input made only of spaces counts as empty and is
                // rejected before any request.
                if (username.equals("")) {
                    AddMember.showMessage(Login.this, "Enter Username", "e");
                } else if (password.equals("")) {
                    AddMember.showMessage(Login.this, "Enter Password", "e");
                } else {
                    signIn();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the queue only if a request ever created it.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
