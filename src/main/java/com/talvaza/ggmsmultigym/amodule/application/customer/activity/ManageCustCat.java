/*
 * Lists customer categories and deletes them. loadCategories fetches a JSON array for either the
 * selected organisation or the recently added entries, depending on the radio filter, and installs
 * a new CustCatAdapter each time. The adapter calls back onCategoryAction: an empty id and name
 * mean reload, and anything else asks for confirmation, posts a delete and reloads on success. The
 * add menu item appears only when the stored permission string holds the add-category token, and
 * back always starts the dashboard and finishes.
 */
package com.talvaza.ggmsmultigym.amodule.application.customer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.custcat.CustCatAdapter;
import com.talvaza.ggmsmultigym.custcat.CustCatItem;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.ManageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer categories, assigned to the selected organisation or recently added (unassigned), as
 * ManageEnquiryType lists enquiry types; delete and reload requests come from CustCatAdapter.
 */
public class ManageCustCat extends AppCompatActivity implements CustCatAdapter.CustCatActionListener {

    RecyclerView categoryList;
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * filter is "ass" for categories of selectedOrgId and "unass" for recently added ones; it
     * starts as "ass", so the first load in onCreate asks for the selected organisation.
     */
    String baseUrl, userPermission, gymSubsId, userId, selectedOrgId, filter = "ass";

    private void loadCategories() {
        // A fresh dialog is made for each load, and both listeners dismiss it when the reply or
        // error arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Example: with gymSubsId "5" and filter "ass" the URL ends
        // "/view_custype.php?gymid=5&org_id=" plus the org id; any other filter ends it with
        // "&recent_added", a flag with no value.
        String url = baseUrl + "/view_custype.php?gymid=" + gymSubsId + (filter.equals("ass") ? "&org_id=" + selectedOrgId : "&recent_added");
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                List<CustCatItem> items = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    // The try sits inside the loop, so a row missing one of the four keys is
                    // skipped and the rest still load.
                    try {
                        JSONObject o = response.getJSONObject(i);
                        CustCatItem item = new CustCatItem();
                        item.setId(o.getString("id"));
                        item.setName(o.getString("cust_cat"));
                        item.setGymId(o.getString("gym_id"));
                        item.setGymNames(o.getString("gym_names"));
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The activity is passed both as context and as the action listener that receives
                // delete and reload requests.
                categoryList.setAdapter(new CustCatAdapter(ManageCustCat.this, items, ManageCustCat.this));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Clearing the adapter on error removes rows from the previous filter rather than
                // leaving them on screen.
                categoryList.setAdapter(null);
                AddMember.showMessage(ManageCustCat.this, "No data Found", "e");
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    public void onCategoryAction(final String id, String name) {
        // An empty id and name together is the adapter's reload signal; any real entry goes to the
        // confirmation, with its name in the prompt.
        if (id.equals("") && name.equals("")) {
            loadCategories();
        } else {
            ManageRequests.confirm(this, "Do you want to Delete " + name + " ?", (dialog, which) -> {
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Deleting...");
                // loadCategories is handed over as the completion callback, so the list refreshes
                // after a successful delete.
                ManageRequests.post(this, progressDialog, ManageRequests.url(baseUrl + "/update_custype.php", "delete", id, "gymid", gymSubsId,
                        "log_by", userId), null, "msg", "Customer Category Deleted Successfully", this::loadCategories);
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_manage_custcat);
        getSupportActionBar().setTitle("Manage Customer Category");
        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        userPermission = preferences.getString("userPermission", "");
        gymSubsId = preferences.getString("gymSubsID", "");
        userId = preferences.getString("userId", "");
        selectedOrgId = preferences.getString("selectedorgId", "");
        categoryList = findViewById(R.id.rv_custcat);
        categoryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((RadioGroup) findViewById(R.id.rg_asstype)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_ass selects "unass", and every change reloads at
                // once.
                filter = checkedId == R.id.rb_ass ? "ass" : "unass";
                loadCategories();
            }
        });
        loadCategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The token is matched with a comma on each side, so only a whole entry counts, and the
        // stored list must start and end with a comma for its first and last entries to match.
        if (userPermission.contains(",add_customer_cate,"))
            getMenuInflater().inflate(R.menu.menu_add_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_addItem) {
            startActivity(new Intent(this, AddCustCat.class));
        } else if (item.getItemId() == android.R.id.home) {
            // The home arrow goes through onBackPressed, so both lead to the dashboard.
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back starts a fresh dashboard and finishes, rather than popping to the previous screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Nulled after stopping, so any later load creates a new queue instead of using the
            // stopped one.
            requestQueue = null;
        }
        super.onDestroy();
    }
}
