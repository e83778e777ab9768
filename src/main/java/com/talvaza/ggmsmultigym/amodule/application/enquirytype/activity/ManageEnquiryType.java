/*
 * An Android screen that lists a gym's enquiry types, deletes them after confirmation, and opens
 * the add form. onCreate reads the session values, sets up the RecyclerView and a radio group, and
 * loads the list with the default "ass" filter. Changing the radio choice stores a new filter and
 * reloads. Each load builds a fresh list and adapter. The adapter calls back onEnquiryTypeAction
 * either to reload or to ask for a delete. A successful delete posts to update_inqtype.php and
 * then reloads with the stored filter, so the current radio choice is kept.
 */
package com.talvaza.ggmsmultigym.amodule.application.enquirytype.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.enquirytype.adapter.EnquiryType;
import com.talvaza.ggmsmultigym.enquirytype.adapter.EnquiryTypeAdapter;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageEnquiryType extends AppCompatActivity implements EnquiryTypeAdapter.OnEnquiryTypeActionListener {

    RecyclerView enquiryTypeList;
    LinearLayout mainLayout;

    EnquiryTypeAdapter adapter;
    List<EnquiryType> enquiryTypes;
    ProgressDialog progressDialog;

    /**
     * filter holds "ass" or "unass". It is stored here so reloads triggered after a delete or by
     * the adapter use the current choice.
     */
    String baseUrl, userPermission, gymSubsId, userId, selectedOrgId, filter = "ass";

    RadioGroup assignTypeGroup;

    private RequestQueue requestQueue;

    /**
     * Built on the application context on first use; onDestroy stops it and clears the field.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Sends the id as "delete" to the same script that AddEnquiryType calls with "edit". The gym
     * id and user id travel in the URL query.
     */
    private void deleteEnquiryType(String id) {
        progressDialog = new ProgressDialog(ManageEnquiryType.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        String url = baseUrl + "/update_inqtype.php";

        Uri.Builder builder = Uri.parse(url).buildUpon();

        builder.appendQueryParameter("delete", id);
        builder.appendQueryParameter("gymid", gymSubsId);
        builder.appendQueryParameter("log_by", userId);

        String requestUrl = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject obj = jsonParser.parseJson();
                try {
                    if (obj.getString("error").equals("false")) {
                        AddMember.showMessage(ManageEnquiryType.this, "Enquiry Type Deleted Successfully", "s");
                        // On success the list is fetched again with the current filter, not edited
                        // in place.
                        loadEnquiryTypes(filter);
                    } else {
                        String message = obj.getString("msg");
                        Snackbar.make(mainLayout, message, Snackbar.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    // A malformed reply is reported the same way as a network failure.
                    AddMember.showMessage(ManageEnquiryType.this, "Unable to delete Enquiry Type", "e");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(ManageEnquiryType.this, "Unable to delete Enquiry Type", "e");
            }
        }) {


        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * The list is made visible first because a failed earlier load may have hidden it.
     */
    private void loadEnquiryTypes(String filter) {
        enquiryTypeList.setVisibility(View.VISIBLE);
        // A new list is used so rows from the previous filter are not kept.
        enquiryTypes = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        String url;

        // The comparison ignores case. "ass" sends the selected org id; any other value asks for
        // recently added types instead. For example, "unass" gives baseUrl +
        // "/view_inqtype.php?gymid=" + gymSubsId + "&recent_added". These values are concatenated
        // directly without Uri.Builder encoding.
        if (filter.equalsIgnoreCase("ass")) {
            url = baseUrl + "/view_inqtype.php?gymid=" + gymSubsId + "&org_id=" + selectedOrgId;
        } else {
            url = baseUrl + "/view_inqtype.php?gymid=" + gymSubsId + "&recent_added";
        }

        // This constructor form sends a GET and expects a JSON array at the top level.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                // The dialog is also dismissed after the loop, so an empty array closes it too.
                for (int i = 0; i < response.length(); i++) {
                    // The object is added even when a field is missing. If an item lacks
                    // "gym_names", it is still listed with the id, name and gym id that were set
                    // before the exception.
                    EnquiryType enquiryType = new EnquiryType();

                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        enquiryType.setId(jsonObject.getString("id"));
                        enquiryType.setName(jsonObject.getString("inq_type"));
                        enquiryType.setGymId(jsonObject.getString("gym_id"));
                        enquiryType.setGymName(jsonObject.getString("gym_names"));

                        progressDialog.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                    enquiryTypes.add(enquiryType);
                }

                progressDialog.dismiss();

                // Each load installs a new adapter that holds this list, with this activity as its
                // action listener.
                adapter = new EnquiryTypeAdapter(ManageEnquiryType.this, enquiryTypes, ManageEnquiryType.this);
                enquiryTypeList.setAdapter(adapter);

                // An indefinite Snackbar stays until it is replaced or dismissed. For three items
                // it reads "Total: 3 Enquiry Type".
                Snackbar.make(mainLayout, "Total: " + String.valueOf(enquiryTypes.size()) + " Enquiry Type", Snackbar.LENGTH_INDEFINITE).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure, including a non-array reply, hides the list and reports that no
                // data was found.
                progressDialog.dismiss();
                enquiryTypeList.setVisibility(View.GONE);
                AddMember.showMessage(ManageEnquiryType.this, "No data Found", "e");
            }
        });

        getRequestQueue().add(jsonArrayRequest);

    }

    @Override
    public void onEnquiryTypeAction(String id, String name) {

        // an empty id and name ask for the list to be reloaded
        if (id.equals("") && name.equals("")) {
            loadEnquiryTypes(filter);
        } else {
            // Not cancelable, so only Yes or No closes it; only Yes starts the delete.
            new AlertDialog.Builder(ManageEnquiryType.this, R.style.MyDialogTheme)
                    .setTitle("Confirm?")
                    .setMessage("Do you want to Delete " + name + " ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            deleteEnquiryType(id);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        // No only closes the dialog.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and ends this screen rather than returning to whichever
        // screen came before.
        startActivity(new Intent(ManageEnquiryType.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_manage_enquirytype);

        getSupportActionBar().setTitle("Manage Enquiry Type");

        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        userPermission = preferences.getString("userPermission", "");
        gymSubsId = preferences.getString("gymSubsID", "");
        userId = preferences.getString("userId", "");
        selectedOrgId = preferences.getString("selectedorgId", "");

        assignTypeGroup = (RadioGroup) findViewById(R.id.rg_asstype);
        RadioButton rb_ass = (RadioButton) findViewById(R.id.rb_ass);
        RadioButton rb_unass = (RadioButton) findViewById(R.id.rb_unass);

        mainLayout = (LinearLayout) findViewById(R.id.mainll);

        enquiryTypeList = (RecyclerView) findViewById(R.id.rv_enqType);
        enquiryTypeList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        enquiryTypeList.setLayoutManager(layoutManager);

        // Each radio change stores the new filter before loading, so later reloads reuse it.
        assignTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup1, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ass:
                        filter = "ass";
                        loadEnquiryTypes(filter);
                        break;
                    case R.id.rb_unass:
                        filter = "unass";
                        loadEnquiryTypes(filter);
                        break;
                }
            }
        });

        // The first load uses the field's initial "ass" value.
        loadEnquiryTypes(filter);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Clearing the field lets getRequestQueue build a new queue if one is needed again.
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // The commas make this match a whole entry in a comma-separated permission string. For
        // example, ",view,add_inquiry_type," matches, but a string where the entry is first and
        // has no leading comma does not.
        if (userPermission.contains(",add_inquiry_type,"))
            inflater.inflate(R.menu.menu_add_item, menu);

        // Returns true even when nothing was inflated, so the menu is simply empty.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.menu_addItem:
                // The dialog is shown for one second before AddEnquiryType opens. This screen
                // stays in the back stack. On success the form starts a new list screen of its
                // own.
                progressDialog = new ProgressDialog(ManageEnquiryType.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Intent i = new Intent(getBaseContext(), AddEnquiryType.class);
                        startActivity(i);
                    }
                }, 1000);
        }
        // Every item, including ones not handled above, is reported as consumed.
        return true;
    }
}
