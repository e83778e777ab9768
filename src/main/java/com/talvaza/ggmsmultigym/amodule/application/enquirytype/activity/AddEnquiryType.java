/*
 * An Android screen that either creates a new enquiry type or renames an existing one through the
 * server's PHP endpoints. onCreate reads the session values from SharedPreferences and picks add
 * or update mode from whether an "enqtypedata" extra is present. In update mode it pre-fills the
 * field. The submit button trims the input, rejects empty text, then sends a POST through a lazily
 * built Volley queue. A reply whose "error" is "false" opens ManageEnquiryType and closes this
 * form. Any other reply shows the server's "msg" in a Snackbar.
 */
package com.talvaza.ggmsmultigym.amodule.application.enquirytype.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.enquirytype.adapter.EnquiryType;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEnquiryType extends AppCompatActivity {

    EditText enquiryTypeInput;
    Button submitButton;
    LinearLayout mainLayout;
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    EnquiryType existingEnquiryType;
    /**
     * Holds "add" or "update", set once in onCreate, and decides which request the submit button
     * sends.
     */
    String action = "";

    String baseUrl, enquiryType, logBy, gymId;
    /**
     * Stays empty in add mode; fillForm copies the existing id here so updateEnquiryType can send
     * it as "edit".
     */
    String editId = "";

    /**
     * Reads enquiryType, which the click handler sets just before calling, plus gymId and logBy
     * from the session.
     */
    private void addEnquiryType() {
        progressDialog = new ProgressDialog(AddEnquiryType.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        String url = baseUrl + "/add_inq_type.php";

        Uri.Builder builder = Uri.parse(url).buildUpon();

        // All values go in the URL query and none in the body, because the anonymous request
        // subclass overrides nothing.
        builder.appendQueryParameter("inq_type", enquiryType);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", logBy);

        String requestUrl = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before parsing so the dialog closes whatever the reply contains.
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject obj = jsonParser.parseJson();
                try {
                    // A reply without an "error" key throws JSONException, which is caught below,
                    // and the user is left on the form with no message.
                    if (obj.getString("error").equals("false")) {
                        AddMember.showMessage(AddEnquiryType.this, "Enquiry Type Added Successfully", "s");
                        // Starting a fresh list screen and finishing here means Back does not
                        // return to the submitted form.
                        Intent i = new Intent(getBaseContext(), ManageEnquiryType.class);
                        startActivity(i);
                        finish();
                    } else {
                        String message = obj.getString("msg");
                        Snackbar.make(mainLayout, message, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog closes and the form stays unchanged, so
                // the user can submit again.
                progressDialog.dismiss();
            }
        }) {


        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Works like addEnquiryType but posts to update_inqtype.php with the "edit" id. In update mode
     * onCreate has already run fillForm, so editId holds the edited record's id.
     */
    private void updateEnquiryType() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        String url = baseUrl + "/update_inqtype.php";

        Uri.Builder builder = Uri.parse(url).buildUpon();

        builder.appendQueryParameter("edit", editId);
        builder.appendQueryParameter("inq_type", enquiryType);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", logBy);

        String requestUrl = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject obj = jsonParser.parseJson();
                try {
                    if (obj.getString("error").equals("false")) {
                        AddMember.showMessage(AddEnquiryType.this, "Enquiry Type Updated Successfully", "s");
                        Intent i = new Intent(getBaseContext(), ManageEnquiryType.class);
                        startActivity(i);
                        finish();
                    } else {
                        String message = obj.getString("msg");
                        Snackbar.make(mainLayout, message, Snackbar.LENGTH_LONG).show();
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


        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Created on first use and reused for later submits; onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps pending requests from being dispatched after the activity is
        // gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    private void fillForm() {
        editId = existingEnquiryType.getId();
        String name = existingEnquiryType.getName();

        enquiryTypeInput.setText(name);
        // Puts the cursor after the pre-filled name, for example at position 7 for "Walk-in".
        enquiryTypeInput.setSelection(enquiryTypeInput.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_add_enquirytype);

        // Any missing key yields an empty string.
        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        preferences.getString("userPermission", "");
        gymId = preferences.getString("gymSubsID", "");
        logBy = preferences.getString("userId", "");

        enquiryTypeInput = (EditText) findViewById(R.id.et_enqtype);

        mainLayout = (LinearLayout) findViewById(R.id.mainll);

        submitButton = (Button) findViewById(R.id.btn_submit);

        // The presence of this extra alone selects update mode.
        if (getIntent().getSerializableExtra("enqtypedata") != null) {
            existingEnquiryType = (EnquiryType) getIntent().getSerializableExtra("enqtypedata");
            getSupportActionBar().setTitle("Edit Enquiry Type");
            submitButton.setText("Update");
            action = "update";
            if (existingEnquiryType != null) fillForm();
        } else {
            getSupportActionBar().setTitle("Add Enquiry Type");
            submitButton.setText("Submit");
            action = "add";
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes input made only of spaces count as empty.
                enquiryType = enquiryTypeInput.getText().toString().trim();

                if (enquiryType.equals("")) {
                    Snackbar.make(mainLayout, "Please insert w_enquiry type", Snackbar.LENGTH_LONG).show();
                } else {
                    // Any action other than "add" takes the update path.
                    if (action.equals("add")) addEnquiryType();
                    else updateEnquiryType();
                }
            }
        });

    }
}
