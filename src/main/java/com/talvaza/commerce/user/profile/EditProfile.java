/*
 * Lets a signed-in user edit their name, email, mobile and date of birth. onCreate pre-fills the
 * fields from the "App_Session" preferences and reads the server address and gym and organisation
 * ids from the separate "appSession" preferences. On submit, name, email and mobile must be
 * non-empty, then updateUser posts the values with a Volley StringRequest. When the response's
 * "error" field reads "false", the same values are written back to "App_Session" and the user is
 * sent to MainActivity. The request queue is created on the first submit and stopped in onDestroy.
 */
package com.talvaza.commerce.user.profile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends AppCompatActivity {
    DatePickerDialog datePickerDialog;
    /**
     * Set to today's date each time showDatePicker runs and used only as the dialog's initial
     * selection; month is zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int dayOfMonth;

    /**
     * A new dialog replaces this field on each updateUser call, and the callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    ProgressDialog  progressDialog;
    /**
     * Loaded once in onCreate; a missing preference becomes an empty string, so an empty baseUrl
     * leaves only the path in the request URL.
     */
    String baseUrl, orgId,gymSubsId,userId,userName,userMobile,userEmail,userDob;

    EditText nameEditText,emailEditText,phoneEditText;
    Button submitButton;
    TextView dobTextView;
    /**
     * Created on the first updateUser call and reused for later submits.
     */
    private RequestQueue requestQueue;
    /**
     * Form-posts the profile to baseUrl + "/cart/update_user.php"; dob can be empty because the
     * click handler does not check it. The progress dialog cannot be cancelled, so the screen
     * stays blocked until the success or error listener dismisses it.
     */
    private void updateUser(final String name , final String email , final String mobile, final String dob) {
        progressDialog = new ProgressDialog(EditProfile.this);
        progressDialog.setMessage(getString(StringResourceIds.updating));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The query string built here is only logged; the values actually sent come from getParams
        // below, whose keys match these.
        Uri.Builder builder = Uri.parse(baseUrl+"/cart/update_user.php").buildUpon();
        builder.appendQueryParameter("name",name);
        builder.appendQueryParameter("mobile",mobile);
        builder.appendQueryParameter("email",email);
        builder.appendQueryParameter("d_o_b",dob);
        builder.appendQueryParameter("id",userId);
        builder.appendQueryParameter("gymid",gymSubsId);
        builder.appendQueryParameter("org_id",orgId);
        Log.e("UpdateUserApi",builder.build().toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl+"/cart/update_user.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("UpdateUserResponse", response);
                progressDialog.dismiss();
                // A missing "error" or "error_msg" key makes getString throw JSONException, and
                // the catch below shows that exception text as a toast.
                JSONObject obj = new JsonResponse(response).toJsonObject();
                try {
                    String mError = obj.getString("error");
                    // getString renders a JSON boolean false as "false" too, so both forms count
                    // as success; any other value is treated as failure and the server's error_msg
                    // is shown.
                    if(mError.equals("false"))
                    {
                        // Writes to "App_Session", the file onCreate reads, so reopening this
                        // screen shows the saved values.
                        SharedPreferences.Editor editor = getSharedPreferences("App_Session", MODE_PRIVATE).edit();
                        editor.putString("user_Name",name);
                        editor.putString("user_Mobile",mobile);
                        editor.putString("user_Email",email);
                        editor.putString("user_Dob",dob);
                        editor.apply();
                        editor.commit();
                        // The last CustomToast argument is 1 here and 3 on every error path in
                        // this class.
                        CustomToast.makeText(EditProfile.this,getString(StringResourceIds.p_updated),CustomToast.LENGTH_SHORT,1).show();
                        Intent intent = new Intent(EditProfile.this, MainActivity.class);
                        startActivity(intent);
                        // finish() removes this screen from the back stack, so going back from
                        // MainActivity does not return to the form.
                        finish();
                    }
                    else{
                        String mErrorMsg = obj.getString("error_msg");
                        CustomToast.makeText(EditProfile.this,mErrorMsg,CustomToast.LENGTH_SHORT,3).show();
                    }
                } catch (JSONException e) {

                    progressDialog.dismiss();
                    e.printStackTrace();
                    CustomToast.makeText(EditProfile.this,e.toString(),CustomToast.LENGTH_SHORT,3).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses arrive here, and the
                // VolleyError text is shown to the user as is.
                progressDialog.dismiss();
                CustomToast.makeText(EditProfile.this,error.toString(),CustomToast.LENGTH_SHORT,3).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name",name);
                params.put("mobile",mobile);
                params.put("email",email);
                params.put("d_o_b",dob);
                params.put("id",userId);
                params.put("gymid",gymSubsId);
                params.put("org_id",orgId);
                return params;
            }
        };
        // getCurrentTimeout gives a 50000 ms socket timeout, and retry rethrows the error at once,
        // so a failed attempt is not resent and goes straight to the error listener.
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
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(EditProfile.this);
        }
        requestQueue.add(stringRequest);

    }
    /**
     * Opens the picker at today's date and writes the chosen date into dobView as dd/MM/yyyy. For
     * example, 5 March 2001 arrives with month index 2, becomes "5-3-2001", is parsed with
     * dd-MM-yyyy and is shown as "05/03/2001".
     */
    private void showDatePicker(final TextView dobView ) {

        // Opens a date picker with today preselected

        final Calendar c = Calendar.getInstance();
        year = c.get(c.YEAR);
        month = c.get(c.MONTH);
        dayOfMonth = c.get(c.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker reports a zero-based month, hence the +1 before parsing.
                String TIME = dayOfMonth + "-" + (month + 1) + "-" + year;
                Date date = null;
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    date = sdf.parse(TIME);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                String s = formatter.format(date);
                dobView.setText(s);

            }
        }, year, month, dayOfMonth);

        datePickerDialog.show();

        // disable future date selection

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    /**
     * Does nothing when no view has focus.
     */
    protected void hideKeyboard(){
        // hide the soft keyboard from the focused view
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads when this screen is torn down; the queue is still
        // null if the user never submitted.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_edit_profile_c);
        /*  ToolBar */

        getSupportActionBar().setTitle(getString(StringResourceIds.e_profile));

        nameEditText = findViewById(ResourceIds2.et_name);
        emailEditText = findViewById(ResourceIds2.et_email);
        phoneEditText = findViewById(ResourceIds2.et_ph_number);
        dobTextView = findViewById(ResourceIds2.tv_dob);
        submitButton = findViewById(ResourceIds2.btn_submit);
        // Two preference files are read: "appSession" for connection and gym settings, and
        // "App_Session" for the logged-in user's profile.
        SharedPreferences spref = this.getSharedPreferences("appSession", MODE_PRIVATE);

        baseUrl = spref.getString("userBaseUrl","");
        gymSubsId = spref.getString("gymSubsID","");
        spref.getString("userGymUrl","");
        orgId = spref.getString("org_id","");
        SharedPreferences sessionPref     = this.getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = sessionPref.getString("user_Id","");
        userName = sessionPref.getString("user_Name","");
        userMobile = sessionPref.getString("user_Mobile","");
        userEmail = sessionPref.getString("user_Email","");
        userDob = sessionPref.getString("user_Dob","");
        nameEditText.setText(userName);
        phoneEditText.setText(userMobile);
        emailEditText.setText(userEmail);
        // The stored date keeps whatever format it was saved in; only dates chosen in the picker
        // are sure to be dd/MM/yyyy.
        dobTextView.setText(userDob);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                String name = nameEditText.getText().toString();
                String email = emailEditText.getText().toString();
                String mobile = phoneEditText.getText().toString();
                String dob = dobTextView.getText().toString();

                // Checks run in the order name, email, mobile, and only the first empty field is
                // reported; formats are not checked, and input that is only whitespace passes.
                if(name.isEmpty())
                {
                    CustomToast.makeText(EditProfile.this,getString(StringResourceIds.e_name),CustomToast.LENGTH_SHORT,3).show();
                }
                else if (email.isEmpty())
                {
                    CustomToast.makeText(EditProfile.this,getString(StringResourceIds.e_email),CustomToast.LENGTH_SHORT,3).show();
                }
                else if (mobile.isEmpty())
                {
                    CustomToast.makeText(EditProfile.this,getString(StringResourceIds.e_mob),CustomToast.LENGTH_SHORT,3).show();
                }else {

                    updateUser(name,email,mobile,dob);


                }
            }
        });

        // The date cannot be typed in; tapping the field and using the picker is the only way to
        // change it.
        dobTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(dobTextView);
            }
        });
    }
}
