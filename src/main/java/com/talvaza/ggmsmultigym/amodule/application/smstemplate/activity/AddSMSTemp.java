/*
 * A form for adding an SMS template or editing an existing one, with a header field and a content
 * field. onCreate chooses the mode: if the launching intent carries an SmsTemplate under
 * "smsTempData", saveAction becomes "update" and the fields are filled in; otherwise it is "add".
 * The submit button trims and checks both fields, then calls submitNewTemplate or
 * submitTemplateUpdate. Both send a POST to wsms_master.php with every value in the query string.
 * When the JSON reply has error "false", they open ManageSMSTemplate and finish this form.
 */
package com.talvaza.ggmsmultigym.amodule.application.smstemplate.activity;

import android.app.ProgressDialog;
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
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.smstemplate.adapter.SmsTemplate;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

public class AddSMSTemp extends AppCompatActivity {

    EditText headerInput, contentInput;
    Button submitButton;
    String templateHeader, templateContent;
    /**
     * Empty until onCreate sets it. On submit, any value other than "add" takes the update path.
     */
    String saveAction = "";
    SmsTemplate editTemplate;
    /**
     * editTemplateId is set only by populateFields. In add mode it stays null and is read only by
     * submitTemplateUpdate.
     */
    String userId, gymId, baseUrl, editTemplateId;
    ProgressDialog progressDialog;
    LinearLayout rootLayout;
    RequestQueue requestQueue;



    /**
     * Reads the templateHeader and templateContent fields, so the click handler must assign them
     * before calling this.
     */
    private void submitNewTemplate(){
        progressDialog = new ProgressDialog(AddSMSTemp.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        String url = baseUrl + "/wsms_master.php";
        //Prepare url
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        // The header is sent under "type", the same key ManageSMSTemplate reads back as the
        // template name.
        uriBuilder.appendQueryParameter("type", templateHeader);
        uriBuilder.appendQueryParameter("content", templateContent);
        uriBuilder.appendQueryParameter("gymid", gymId);
        uriBuilder.appendQueryParameter("log_by", userId);
        uriBuilder.appendQueryParameter("action", "add");



        url = uriBuilder.build().toString();
        url = url.replaceAll(" ", "%20");

        StringRequest request;
        // The request body stays empty; every value goes in the query string of this POST.
        request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // If the reply has no "error" key, getString throws a JSONException. It is
                        // caught and only logged, so the dialog closes and the form stays as it
                        // was.
                        JSONObject jsonObject = new JsonParser(response).parseJson();

                        try {
                            if (jsonObject.getString("error").equals("false")) {
                                AddMember.showMessage(AddSMSTemp.this, "Template Added Successfully", "s");
                                Intent intent = new Intent(getBaseContext(), ManageSMSTemplate.class);
                                // Starts a new ManageSMSTemplate so the list is fetched again with
                                // the new entry. finish then removes this form so back does not
                                // return to it.
                                startActivity(intent);

                                //finish current activity
                                finish();
                            } else {
                                // On an add failure the text is read from "msg"; the update path
                                // reads "error_msg" instead.
                                String errorMsg = jsonObject.getString("msg");
                                //snackbar msg
                                Snackbar.make(rootLayout, errorMsg, Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error closes the dialog and says so; the typed text stays in
                        // place for another try.
                        progressDialog.dismiss();
                        AddMember.showMessage(AddSMSTemp.this, "Something went wrong", "e");
                    }
                }
        ) {
        };
        //request queue
        getRequestQueue().add(request);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AddSMSTemp.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Same flow as submitNewTemplate, with the template id added under "edit" and the action set
     * to "edit". It relies on populateFields having set editTemplateId.
     */
    private void submitTemplateUpdate(){
        progressDialog = new ProgressDialog(AddSMSTemp.this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        String url = baseUrl + "/wsms_master.php";
        //Prepare url
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter("edit", editTemplateId);
        uriBuilder.appendQueryParameter("type", templateHeader);
        uriBuilder.appendQueryParameter("content", templateContent);
        uriBuilder.appendQueryParameter("gymid", gymId);
        uriBuilder.appendQueryParameter("log_by", userId);
        uriBuilder.appendQueryParameter("action", "edit");


        url = uriBuilder.build().toString();
        url = url.replaceAll(" ", "%20");

        StringRequest request;
        request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JsonParser(response).parseJson();

                        try {
                            if (jsonObject.getString("error").equals("false")) {
                                AddMember.showMessage(AddSMSTemp.this, "Template Updated Successfully", "s");
                                Intent intent = new Intent(getBaseContext(), ManageSMSTemplate.class);
                                startActivity(intent);

                                //finish current activity
                                finish();
                            } else {
                                // A reply with error not "false" and no "error_msg" key throws
                                // here and is only logged, so no snackbar appears.
                                String errorMsg = jsonObject.getString("error_msg");
                                //snackbar msg
                                Snackbar.make(rootLayout, errorMsg, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in the add path, a failed request leaves the form unchanged with no
                        // message.
                        progressDialog.dismiss();
                    }
                }
        ) {
        };
        //request queue
        getRequestQueue().add(request);
    }

    /**
     * Copies the template passed in the intent into both inputs and keeps its id for the update
     * request.
     */
    private void populateFields(){
        editTemplateId = editTemplate.getId() ;
        String templateName = editTemplate.getName();
        // This local variable shadows the templateContent field, so the field stays unset until
        // the submit click assigns it.
        String templateContent = editTemplate.getContent();
        headerInput.setText(templateName);
        contentInput.setText(templateContent);
        // Puts the cursor at the end of each prefilled text.
        headerInput.setSelection(headerInput.getText().length());
        contentInput.setSelection(contentInput.getText().length());
    }

    @Override
    public void onBackPressed() {
        // Only finishes this activity. On success the form returns to the list by starting
        // ManageSMSTemplate itself.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_add_smstemp);

        //Session data
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        userId = sharedPreferences.getString("userId", "");

        //Views
        rootLayout = (LinearLayout) findViewById(R.id.mainll);
        headerInput = (EditText)findViewById(R.id.et_smstempHeader);
        contentInput  = (EditText)findViewById(R.id.et_smstempContent);
        submitButton = (Button)findViewById(R.id.btn_submit);

        //Find data is coming from edit button click
        if (getIntent().getSerializableExtra("smsTempData") != null) {
            //edit whatsapp template
            editTemplate = (SmsTemplate) getIntent().getSerializableExtra("smsTempData");
            // Edit mode, chosen because the intent carries a template.
            getSupportActionBar().setTitle("Edit WhatsApp SMS Temp.");
            submitButton.setText("Update");
            saveAction = "update";
            // If the extra is present, populateFields runs; it reads editTemplate directly.
            if (editTemplate != null) {
                populateFields();
            }
        } else {
            //new whatsapp template
            getSupportActionBar().setTitle("Add WhatsApp SMS Temp.");
            submitButton.setText("Submit");
            // Add mode leaves editTemplateId null; that is fine because only the update request
            // reads it.
            saveAction = "add";
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed, so input made only of whitespace counts as empty and is
                // rejected below.
                templateHeader = headerInput.getText().toString().trim();
                templateContent = contentInput.getText().toString().trim();
                // The header is checked first, so when both fields are empty only the header
                // message is shown.
                if (templateHeader.equals("")){
                    String msg= "Enter template header";
                    Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG).show();
                }else if (templateContent.equals("")){
                    String msg = "Enter template content";
                    Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG).show();
                }else {
                    // Any value other than "add", including the initial empty string, calls
                    // submitTemplateUpdate.
                    if (saveAction.equals("add")) {
                        submitNewTemplate();
                    } else {
                        submitTemplateUpdate();
                    }
                }

            }
        });
    }

}
