/*
 * Runs a form screen that creates a new enquiry or edits an existing one on a remote server.
 * onCreate reads session values from shared preferences, binds the views, and picks the mode:
 * "update" when a MemberDetail arrives in the "enquiryData" extra, otherwise "add". It then starts
 * three Volley loads that fill the plan, enquiry-type and customer-category spinners, each with a
 * placeholder at index 0 that carries an empty id. The spinner listeners keep the chosen ids in
 * fields, and the submit button reads the inputs, checks the required ones and posts to the add or
 * update endpoint. Every request goes through one lazily created queue that is stopped in
 * onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.application.enquiry.activity;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.enquiry.ui.MemberDetail;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.DatePickerFragment;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEnquiry extends AppCompatActivity {
    /**
     * Created on first use by queue() and shared by the list loads and the submit requests;
     * onDestroy stops it only if it was ever created.
     */
    private RequestQueue requestQueue;
    LinearLayout rootLayout;
    String baseUrl, userId, userName, gymId, orgId;
    MemberDetail enquiry;
    String planDuration, planName;
    /**
     * Parallel lists: index i of each refers to the same plan. Index 0 is the "Select Plan"
     * placeholder, with an empty id, duration and price. loadPlans rebuilds all four before each
     * request.
     */
    ArrayList<String> planNames, planIds, planDurations, planPrices;
    ArrayAdapter<String> planAdapter;
    String enqTypeName;
    /**
     * Parallel name and id lists for the enquiry-type spinner, with the "Select Type" placeholder
     * and empty id at index 0.
     */
    ArrayList<String> enqTypeNames, enqTypeIds;
    ArrayAdapter<String> enqTypeAdapter;
    String custCatName;
    /**
     * Parallel name and id lists for the customer-category spinner, with the "Select Category"
     * placeholder and empty id at index 0.
     */
    ArrayList<String> custCatNames, custCatIds;
    ArrayAdapter<String> custCatAdapter;
    TextView eDateView, followUpDateView;
    EditText enquiryNoInput, nameInput, phoneInput, addressInput, descriptionInput, amountInput;
    Spinner enqTypeSpinner, planSpinner, custCatSpinner;
    Button submitButton;
    /**
     * mode is set once in onCreate to "add" or "update". It decides which endpoint submitEnquiry
     * calls and whether the loaders preselect a spinner item. The id fields start empty, so if no
     * selection callback has run they are posted as empty strings.
     */
    String nameText, addressText, phoneText, followUpDate, description, finalization, mode = "", planId = "", enqTypeId = "", custCatId = "", editId = "";
    ProgressDialog progressDialog;
    LinearLayout finalizationLayout;
    EditText finalizationInput;

    /**
     * Posts a new enquiry. It reads the field values that readFormFields stored and that
     * submitEnquiry has already checked, so it must only be reached through submitEnquiry.
     */
    private void addEnquiry() {
        progressDialog = new ProgressDialog(AddEnquiry.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        String addEnquiryURL = baseUrl + "/add_enquiry.php".replaceAll(" ", "%20");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, addEnquiryURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject object = jsonParser.parseJson();
                try {
                    // The server reports success as the string "false" in "error". Any other value
                    // is treated as a failure and its "error_msg" is shown in a snackbar.
                    if (object.getString("error").equals("false")) {
                        String mes = object.getString("msg");
                        AddMember.showMessage(AddEnquiry.this, mes, "s");
                        // Opens the enquiry list and finishes this activity, so Back does not
                        // return to the form that was just submitted.
                        Intent intent = new Intent(getBaseContext(), ManageEnquiry.class);
                        startActivity(intent);
                        finish();
                    } else {
                        String mes = object.getString("error_msg");
                        Snackbar.make(rootLayout, mes, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout only closes the dialog and shows no message, so the
                // user can tap submit again.
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("name", nameText);
                params.put("number", phoneText);
                params.put("address", addressText);
                params.put("ientry", description);
                params.put("iinq_type", enqTypeId);
                params.put("icust_type", custCatId);
                params.put("package", planId);
                // the follow-up value holds the date and the time separated by a space
                String date = followUpDate.substring(0, followUpDate.indexOf(" "));
                String time = followUpDate.substring(followUpDate.lastIndexOf(" ") + 1);
                params.put("ifollowup", date);
                params.put("ifollowuptime", time);
                params.put("gymid", gymId);
                params.put("log_by", userId);
                params.put("log_name", userName);
                params.put("org_id", orgId);
                return params;
            }
        };
        // retry always rethrows, so a request is never resent. The first timeout or failure goes
        // straight to onErrorResponse, and the retry count reported here is never used to resend.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // The timeout is in milliseconds, so each attempt waits up to 50 seconds.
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
        queue().add(stringRequest);
    }

    /**
     * Works like addEnquiry but posts to update_enquiry.php. It also sends editId, user_id and the
     * finalization text, and on success shows a fixed message instead of the server's "msg".
     */
    private void updateEnquiry() {
        progressDialog = new ProgressDialog(AddEnquiry.this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        String addEnquiryURL = baseUrl + ("/update_enquiry.php").replaceAll(" ", "%20");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, addEnquiryURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject object = jsonParser.parseJson();
                try {
                    if (object.getString("error").equals("false")) {
                        AddMember.showMessage(AddEnquiry.this, "Enquiry Updated Successfully", "s");
                        Intent intent = new Intent(getBaseContext(), ManageEnquiry.class);
                        startActivity(intent);
                        finish();
                    } else {
                        String mes = object.getString("error_msg");
                        Snackbar.make(rootLayout, mes, Snackbar.LENGTH_LONG).show();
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
                // editId is set by fillForm from the passed record's member id and tells the
                // server which enquiry to change.
                params.put("edit", editId);
                params.put("user_id", userId);
                params.put("name", nameText);
                params.put("number", phoneText);
                params.put("address", addressText);
                params.put("ientry", description);
                params.put("iinq_type", enqTypeId);
                params.put("icust_type", custCatId);
                params.put("package", planId);
                // the follow-up value holds the date and the time separated by a space
                String date = followUpDate.substring(0, followUpDate.indexOf(" "));
                String time = followUpDate.substring(followUpDate.lastIndexOf(" ") + 1);
                params.put("ifollowup", date);
                params.put("ifollowuptime", time);
                // Only the update request sends finalization. Its input is visible only in update
                // mode, though readFormFields reads it in both modes.
                params.put("ifinalization", finalization);
                params.put("gymid", gymId);
                params.put("log_by", userId);
                params.put("log_name", userName);
                params.put("org_id", enquiry.getPlan());
                return params;
            }
        };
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
                throw error;
            }
        });
        queue().add(stringRequest);
    }

    /**
     * Checks the required fields in a fixed order and stops at the first empty one, so only one
     * error is shown at a time. Address and the three spinners are not checked, and a placeholder
     * selection is posted as an empty id.
     */
    private void submitEnquiry() {
        if (nameText.isEmpty()) {
            Snackbar.make(rootLayout, "Oops! Name is empty", Snackbar.LENGTH_LONG).show();
            nameInput.setError("Oops! Name is empty");
            nameInput.requestFocus();

        } else if (phoneText.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Phone No.", Snackbar.LENGTH_LONG).show();
            phoneInput.setError("Enter Phone No.");
            phoneInput.requestFocus();

        } else if (followUpDate.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Follow Up Date", Snackbar.LENGTH_LONG).show();
            followUpDateView.requestFocus();

        } else if (description.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Description", Snackbar.LENGTH_LONG).show();
            descriptionInput.setError("Enter Description");
            descriptionInput.requestFocus();

        } else {
            // Any mode other than "add" goes to updateEnquiry. onCreate only ever sets "add" or
            // "update".
            if (mode.equals("add")) {
                addEnquiry();
            } else {
                updateEnquiry();
            }
        }
    }

    /**
     * Copies the current input text into the fields that submitEnquiry checks and getParams sends.
     * It must run before submitEnquiry on each tap so that edits made since the last tap are
     * included.
     */
    private void readFormFields() {
        eDateView.getText().toString();
        enquiryNoInput.getText().toString();
        nameText = nameInput.getText().toString();
        addressText = addressInput.getText().toString();
        phoneText = phoneInput.getText().toString();
        amountInput.getText().toString();
        followUpDate = followUpDateView.getText().toString();
        description = descriptionInput.getText().toString();
        finalization = finalizationInput.getText().toString();
    }

    /**
     * Fetches the categories for this gym and organisation and rebuilds the spinner. In update
     * mode it preselects the entry whose id equals selectedId. For example, a reply [{id "3",
     * cust_cat "X"}] with selectedId "3" gives names ["Select Category", "X"] and selects position
     * 1.
     */
    private void loadCustCategories(final String selectedId) {
        // The lists are replaced before the request goes out, so the selection listener reads the
        // new lists even before the reply arrives.
        custCatIds = new ArrayList<>(); custCatNames = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_custype.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String selected = null;
                custCatNames.add("Select Category");
                custCatIds.add("");
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // The match is made on id but the position is later found by name through
                        // getPosition, so if two entries share a name the first one is selected.
                        if (selectedId.equals(object.getString("id"))) {
                            selected = object.getString("cust_cat");
                        }
                        custCatNames.add(object.getString("cust_cat"));
                        custCatIds.add(object.getString("id"));
                    } catch (JSONException e) {
                        // An entry that fails to parse is logged and skipped, and the loop goes on
                        // with the next one.
                        e.printStackTrace();
                    }
                }
                custCatAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, custCatNames);
                custCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                custCatSpinner.setAdapter(custCatAdapter);
                // Only update mode moves the selection. If no id matched, the placeholder at
                // position 0 is selected.
                if (mode.equals("update")) {
                    if (selected != null) {
                        int spinnerPosition = custCatAdapter.getPosition(selected);
                        custCatSpinner.setSelection(spinnerPosition);
                    } else {
                        int spinnerPosition = custCatAdapter.getPosition("Select Category");
                        custCatSpinner.setSelection(spinnerPosition);
                    }
                }
                // Turns the spinner on once its adapter holds the loaded list.
                custCatSpinner.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the placeholder is added to the lists, but no adapter is set, so the
                // spinner keeps whatever adapter it already had.
                custCatNames.add("Select Category");
                custCatIds.add("");
                Snackbar.make(rootLayout, "Something Went Wrong in Cust Type!!", Snackbar.LENGTH_LONG).show();
            }
        });
        queue().add(jsonArrayRequest);
    }

    /**
     * Same flow as loadCustCategories, for enquiry types read from "inq_type", with "Select Type"
     * as the placeholder.
     */
    private void loadEnqTypes(final String selectedId) {
        enqTypeNames = new ArrayList<>(); enqTypeIds = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_inqtype.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String selected = null;
                enqTypeNames.add("Select Type");
                enqTypeIds.add("");
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        if (selectedId.equals(object.getString("id"))) {
                            selected = object.getString("inq_type");
                        }
                        enqTypeNames.add(object.getString("inq_type"));
                        enqTypeIds.add(object.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                enqTypeAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, enqTypeNames);
                enqTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                enqTypeSpinner.setAdapter(enqTypeAdapter);
                // Preselection happens only in update mode. If no id matched, the placeholder is
                // selected.
                if (mode.equals("update")) {
                    if (selected != null) {
                        int spinnerPosition = enqTypeAdapter.getPosition(selected);
                        enqTypeSpinner.setSelection(spinnerPosition);
                    } else {
                        int spinnerPosition = enqTypeAdapter.getPosition("Select Type");
                        enqTypeSpinner.setSelection(spinnerPosition);
                    }
                }
                enqTypeSpinner.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the placeholder is added to the lists and no adapter is set on
                // the spinner.
                enqTypeNames.add("Select Type");
                enqTypeIds.add("");
                Snackbar.make(rootLayout, "Something Went Wrong in Enq Type!!", Snackbar.LENGTH_LONG).show();
            }
        });
        queue().add(jsonArrayRequest);
    }

    /**
     * Runs only in update mode. It fills the text inputs from the passed record and starts the
     * three list loads with the record's stored ids, so each spinner can preselect that item when
     * its reply arrives.
     */
    private void fillForm() {
        editId = enquiry.getMemberId();
        String name = enquiry.getName(), addr = enquiry.getEmail(), phone = enquiry.getCity(), dob = enquiry.getAddress(), pending = enquiry.getPincode(), desc = enquiry.getGender(), typeId = enquiry.getDob(), amount = enquiry.getWeight(), catId = enquiry.getGoal();
        enquiryNoInput.setText(name);
        nameInput.setText(addr);
        addressInput.setText(dob);
        phoneInput.setText(phone);
        descriptionInput.setText(desc);
        followUpDateView.setText(pending);
        loadPlans(amount);
        loadCustCategories(catId);
        loadEnqTypes(typeId);
        // setSelection with the text length puts the cursor at the end of each prefilled input.
        enquiryNoInput.setSelection(enquiryNoInput.getText().length());
        nameInput.setSelection(nameInput.getText().length());
        addressInput.setSelection(addressInput.getText().length());
        phoneInput.setSelection(phoneInput.getText().length());
        descriptionInput.setSelection(descriptionInput.getText().length());
    }

    /**
     * Fetches the plans with their duration ("duo") and price into four parallel lists. In update
     * mode it preselects the plan whose id equals selectedId, found by name as in the other
     * loaders.
     */
    private void loadPlans(final String selectedId) {
        planNames = new ArrayList<>(); planIds = new ArrayList<>(); planDurations = new ArrayList<>(); planPrices = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_plan.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String selectedName = null;
                planNames.add("Select Plan");
                planIds.add("");
                planDurations.add("");
                planPrices.add("");
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        if (selectedId.equals(object.getString("id"))) {
                            selectedName = object.getString("plan_name");
                        }
                        planNames.add(object.getString("plan_name"));
                        planIds.add(object.getString("id"));
                        planDurations.add(object.getString("duo"));
                        planPrices.add(object.getString("price"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                planAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, planNames);
                planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                planSpinner.setAdapter(planAdapter);
                // If no plan id matched, the "Select Plan" placeholder at position 0 is selected.
                if (mode.equals("update")) {
                    if (selectedName != null) {
                        int spinnerPosition = planAdapter.getPosition(selectedName);
                        planSpinner.setSelection(spinnerPosition);
                    } else {
                        int spinnerPosition = planAdapter.getPosition("Select Plan");
                        planSpinner.setSelection(spinnerPosition);
                    }
                }
                planSpinner.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path adds the placeholder to all four lists so they stay the same
                // length, but it sets no adapter.
                planNames.add("Select Plan");
                planIds.add("");
                planDurations.add("");
                planPrices.add("");
                Snackbar.make(rootLayout, "Something Went Wrong in Plan!!", Snackbar.LENGTH_LONG).show();
            }
        });
        queue().add(jsonArrayRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_add_enquiry);

        // These session values must be read before any loader starts, because every request URL is
        // built from baseUrl, gymId and orgId. A missing key becomes an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        userId = sharedPreferences.getString("userId", "");
        userName = sharedPreferences.getString("userName", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        orgId = sharedPreferences.getString("selectedorgId", "");

        rootLayout = findViewById(R.id.root);
        eDateView = findViewById(R.id.tv_eDate);
        followUpDateView = findViewById(R.id.tv_followup_date);
        enquiryNoInput = findViewById(R.id.et_eno);
        nameInput = findViewById(R.id.et_uName);
        phoneInput = findViewById(R.id.et_eMobile);
        addressInput = findViewById(R.id.et_uAddress);
        amountInput = findViewById(R.id.et_uAmount);
        descriptionInput = findViewById(R.id.et_enq_desc);
        enqTypeSpinner = findViewById(R.id.sp_etype);
        planSpinner = findViewById(R.id.sp_uPlan);
        custCatSpinner = findViewById(R.id.sp_cust_cat);
        submitButton = findViewById(R.id.btn_submit);
        finalizationLayout = findViewById(R.id.llfinalization);
        finalizationInput = findViewById(R.id.et_efinalization);

        // The finalization section is hidden by default and shown only when an existing enquiry is
        // being edited.
        finalizationLayout.setVisibility(View.GONE);

        // The entry date starts as today, formatted yyyy-MM-dd in the device's default time zone.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = dateFormat.format(date);
        eDateView.setText(strDate);

        // The presence of the "enquiryData" extra alone chooses update mode, and the extra is cast
        // to MemberDetail.
        if (getIntent().getSerializableExtra("enquiryData") != null) {
            enquiry = (MemberDetail) getIntent().getSerializableExtra("enquiryData");
            getSupportActionBar().setTitle("Edit Enquiry");
            submitButton.setText("Update");
            mode = "update";
            if (enquiry != null) {
                fillForm();
                finalizationLayout.setVisibility(View.VISIBLE);
            }
        } else {
            getSupportActionBar().setTitle("Add Enquiry");
            submitButton.setText("Submit");
            mode = "add";
            // In add mode the lists load with an empty selectedId, and the loaders leave the
            // spinners at the placeholder.
            loadPlans("");
            loadEnqTypes("");
            loadCustCategories("");
        }
        // The listeners are attached after the loads start. Volley delivers replies on the main
        // thread only after onCreate returns, so the listeners are in place before any adapter is
        // set.
        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the four parallel plan lists. The placeholder at 0 gives an
                // empty planId and an empty price, which clears the amount field.
                planName = planNames.get(position);
                planId = planIds.get(position);
                planDuration = planDurations.get(position);
                String planPrice = planPrices.get(position);
                amountInput.setText(planPrice);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // empty implementations
            }
        });
        enqTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen type's id for getParams. Position 0 gives an empty id.
                enqTypeName = enqTypeNames.get(position);
                enqTypeId = enqTypeIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // empty implementations
            }
        });
        custCatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen category's id for getParams. Position 0 gives an empty id.
                custCatId = custCatIds.get(position);
                custCatName = custCatNames.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // empty implementations
            }
        });
        // Both date views open the same DatePickerFragment and are told apart only by the
        // "showDialog" argument, "enqday" here and "followday" below.
        eDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialog = new DatePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("showDialog", "enqday");
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "Date Picker");
            }
        });
        followUpDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialog = new DatePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("showDialog", "followday");
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), "Date Picker");
            }
        });
        // Each tap reads the inputs again before checking them, so the latest text is what gets
        // checked and posted.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readFormFields();
                submitEnquiry();
            }
        });
    }

    /**
     * Creates the queue on first use and returns the same one afterwards, so all requests share
     * it.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatch threads when the screen is destroyed. The null
        // check covers an activity that never sent a request.
        if (requestQueue != null) requestQueue.stop();
    }
}
