/*
 * Lets the user create a new tax or edit an existing one, choosing the mode in onCreate by whether
 * the launching intent carries a serialized Tax under "tData". The base URL, gym id and user id
 * are read once from the "appSession" preferences and reused by every request. The submit handler
 * trims both fields and checks that neither is empty, then calls addTax or updateTax according to
 * mode. Each of these sends a POST through one lazily created Volley queue, with all values in the
 * query string. A reply whose "error" field is "false" returns to TaxManagment, and any other
 * reply shows the server's "msg".
 */
package com.talvaza.ggmsmultigym.amodule.application.taxmgt.activity;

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
import com.talvaza.ggmsmultigym.tax.adapter.Tax;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTax extends AppCompatActivity {

    EditText nameField, percentageField;
    Button submitButton;
    LinearLayout rootLayout;
    ProgressDialog progressDialog;
    /**
     * mode stays "" until onCreate sets it to "add" or "update"; editId stays "" in add mode and
     * is filled by fillForm in edit mode.
     */
    String baseUrl, gymId, userId, taxName, taxPercentage, mode =
            "", editId = "";
    /**
     * Set only in edit mode, from the intent extra.
     */
    Tax taxItem;
    private RequestQueue requestQueue;

    /**
     * Builds the queue on the application context the first time it is needed and returns the same
     * instance afterwards; onDestroy stops whichever instance exists.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    private void addTax() {

        // A new dialog is stored in the field on each submit so the callbacks below dismiss the
        // one just shown.
        progressDialog = new ProgressDialog(AddTax.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        Uri.Builder builder = Uri.parse(baseUrl + "/add_tax.php")
                .buildUpon();

        // appendQueryParameter encodes each value, so a name such as "GST 5" goes out as
        // "GST%205"; the later replaceAll only affects spaces elsewhere in the URL, such as in
        // baseUrl.
        builder.appendQueryParameter("tax", taxName);
        builder.appendQueryParameter("percentage", taxPercentage);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);
        String url = builder.build().toString();

        // Volley runs these callbacks on the main thread, so they can touch the views and start
        // activities directly.
        StringRequest request = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                JsonParser parser = new JsonParser(response);
                JSONObject finalResponse = parser.parseJson();

                try {
                    // Success is the string "false" in the "error" field, compared as text rather
                    // than as a boolean.
                    if (finalResponse.getString("error").equals("false")) {

                        AddMember.showMessage(AddTax.this, "Tax Added Successfully", "s");
                        // Starting a fresh TaxManagment and finishing this screen returns to a
                        // list that reloads in its onCreate, so the new tax shows up.
                        Intent intent = new Intent(getBaseContext(), TaxManagment.class);
                        startActivity(intent);
                        finish();

                    } else {

                        // The server's own message is shown and the form keeps its values so the
                        // user can correct them and submit again.
                        String msg = finalResponse.getString("msg");
                        Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A missing error or msg field lands here, so the user is told the save
                    // failed; the dialog was already dismissed above.
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Snackbar.make(rootLayout, "Could not save tax, please try again", Snackbar.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP failures close the dialog and show a message, leaving the form
                // as typed so the user can retry.
                progressDialog.dismiss();
                Snackbar.make(rootLayout, "Could not save tax, please try again", Snackbar.LENGTH_LONG).show();
            }
        }) {

        };

        // One request queue is shared by all submits of this screen.
        getRequestQueue().add(request);
    }

    /**
     * Follows the same request and reply handling as addTax, but posts to the update script and
     * adds the "edit" parameter carrying the id kept by fillForm.
     */
    private void updateTax() {

        progressDialog = new ProgressDialog(AddTax.this);
            progressDialog.setTitle("Updating...");
            progressDialog.show();
        Uri.Builder builder = Uri.parse(baseUrl + "//update_tax.php")
                .buildUpon();

        // editId was copied from the passed Tax in fillForm before any submit could happen.
        builder.appendQueryParameter("edit", editId);

        builder.appendQueryParameter("tax", taxName);

        builder.appendQueryParameter("percentage", taxPercentage);

        builder.appendQueryParameter("gymid", gymId);

        builder.appendQueryParameter("log_by", userId);

        String url = builder.build().toString();

        StringRequest request = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                JsonParser parser = new JsonParser(response);
                JSONObject finalResponse = parser.parseJson();
                try {
                    if (finalResponse.getString("error").equals("false")) {

                        AddMember.showMessage(AddTax.this, "Tax Updated Successfully", "s");

                        Intent intent = new Intent(getBaseContext(), TaxManagment.class);
                        startActivity(intent);
                        finish();

                    } else {

                        String msg = finalResponse.getString("msg");
                        Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Snackbar.make(rootLayout, "Could not update tax, please try again", Snackbar.LENGTH_LONG).show();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

        };

        getRequestQueue().add(request);

    }

    @Override
    protected void onDestroy() {
        // The queue is created only on the first submit, so it may still be null here.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Copies the passed tax into the form, keeps its id for updateTax, and puts the cursor at the
     * end of each field so typing appends.
     */
    private void fillForm() {
        editId = taxItem.getId();
        String name = taxItem.getName();
        String percentage = taxItem.getPercentage();

        nameField.setText(name);
        percentageField.setText(percentage);

        nameField.setSelection(nameField.getText().length());
        percentageField.setSelection(percentageField.getText().length());

    }


    @Override
    public void onBackPressed() {
        // Back starts a new list screen instead of returning to an earlier one, and finish removes
        // this form from the stack.
        startActivity(new Intent(AddTax.this, TaxManagment.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks it up.
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_add_tax);

        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        gymId = preferences.getString("gymSubsID", "");
        userId = preferences.getString("userId", "");

        nameField = (EditText) findViewById(R.id.et_tName);
        percentageField = (EditText) findViewById(R.id.et_tPercetage);
        rootLayout = (LinearLayout) findViewById(R.id.mainll);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // A passed tax item switches the screen into edit mode
        if (getIntent().getSerializableExtra("tData") != null){
            taxItem = (Tax) getIntent().getSerializableExtra("tData");
            getSupportActionBar().setTitle("Edit Tax");
            submitButton.setText("Update");
            mode = "update";

            // fillForm runs only when the cast produced a tax, since it reads from taxItem.
            if (taxItem != null)
                fillForm();

        } else {
            getSupportActionBar().setTitle("Add Tax");
            submitButton.setText("Submit");
            mode = "add";
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and
                // triggers the "Enter Tax Name" message.
                taxName = nameField.getText().toString().trim();
                taxPercentage = percentageField.getText().toString().trim();



                // Only emptiness is checked; the percentage is sent as the text typed.
                if (taxName.equals(""))
                    Snackbar.make(rootLayout, "Enter Tax Name", Snackbar.LENGTH_LONG).show();
                else if (taxPercentage.equals(""))
                    Snackbar.make(rootLayout, "Enter Tax Percentage", Snackbar.LENGTH_LONG).show();
                else {
                    // mode was fixed in onCreate, so a screen opened with a tax always updates and
                    // one opened without a tax always adds.
                    if (mode.equals("add"))
                        addTax();
                    else {
                        updateTax();
                    }

                }


            }
        });
    }

}
