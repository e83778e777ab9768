/*
 * Takes a name and mobile number for a new enquiry and posts them, with the device's ANDROID_ID
 * and the orgId extra, to new_enquiry.php under the session's gym URL. When the response carries
 * an "error" key, it records the enquiry in the "enqSession" preferences, opens GymPlan with the
 * same orgId and closes this screen. Back and up both simply finish the activity.
 */
package com.talvaza.ggmsmultigym.amodule.application.enquiry.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.umodule.gympack.activity.GymPlan;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEnquiry extends AppCompatActivity {

    /**
     * Created for each submission and dismissed by either listener, so it stays on screen until
     * the request ends.
     */
    ProgressDialog progressDialog;
    String gymUrl;
    private RequestQueue requestQueue;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_enquiry);
        getSupportActionBar().setTitle("Basic Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Comes only from the launching intent and is passed unchanged into the request body, the
        // saved session and the GymPlan intent.
        final String orgId = getIntent().getStringExtra("orgId");
        SharedPreferences sharedPref = getSharedPreferences("appSession", MODE_PRIVATE);
        String baseUrl = sharedPref.getString("userBaseUrl","");
        // Base of the request URL, read from "appSession" under "userGymUrl".
        gymUrl = sharedPref.getString("userGymUrl","");

        final EditText nameInput = findViewById(R.id.et_name);
        final EditText phoneInput = findViewById(R.id.et_mobile);
        Button submit = findViewById(R.id.btn_submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();

                // Checks run in order and stop at the first failure, so an empty name is reported
                // even when the phone is also empty.
                if (name.isEmpty()) {
                    Toast.makeText(NewEnquiry.this,"Name is empty",Toast.LENGTH_SHORT).show();
                } else if(phone.isEmpty()){
                    Toast.makeText(NewEnquiry.this,"Mobile number is empty",Toast.LENGTH_SHORT).show();
                } else if(phone.length() < 10){
                    Toast.makeText(NewEnquiry.this,"Mobile is invalid",Toast.LENGTH_SHORT).show();
                } else {
                    submitEnquiry(name, phone,orgId);
                }
            }
        });

    }

    private void submitEnquiry(final String name, final String phone, final String orgId){
        final String deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        progressDialog = new ProgressDialog(NewEnquiry.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        Request<String> postRequest = new StringRequest(Request.Method.POST, gymUrl+"/new_enquiry.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss(); //Dismissing the progress dialog
                        JSONObject jsonObject = new JsonParser(response).parseJson();
                        try {
                            // getString throws JSONException when the response has no "error" key,
                            // which skips the session write and the navigation below. An error
                            // answer shows its message and stays on the form.
                            if (!jsonObject.getString("error").equals("false")) {
                                Toast.makeText(NewEnquiry.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            SharedPreferences sharedPref = getSharedPreferences("enqSession", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // Written with apply, which saves asynchronously, before GymPlan is
                            // started.
                            editor.putString("isEnquiry","1");
                            editor.putString("orgId",orgId);
                            editor.apply();

                            Intent intent = new Intent(getBaseContext() ,GymPlan.class);
                            intent.putExtra("orgId",orgId);
                            startActivity(intent);
                            // finish removes this form from the back stack, so going back from
                            // GymPlan does not return to it.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss(); //Dismissing the progress dialog
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  user = new HashMap<String, String>();
                user.put("device_id",deviceId);
                user.put("name", name);
                user.put("number", phone);
                user.put("gymid",getString(R.string.main_gym_id));
                user.put("org_id",orgId);
                return user;
            }
        };
        postRequest.setRetryPolicy(new RetryPolicy(){
            @Override
            public int getCurrentTimeout() {
                // Each attempt waits up to 50000 ms before timing out.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError { throw volleyError; }

        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(NewEnquiry.this);
        }
        requestQueue.add(postRequest);

    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing before the super call closes the form the same way as onBackPressed.
        finish();
        return super.onSupportNavigateUp();
    }
}
