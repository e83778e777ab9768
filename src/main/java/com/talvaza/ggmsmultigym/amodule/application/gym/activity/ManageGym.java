package com.talvaza.ggmsmultigym.amodule.application.gym.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.gymlist.GymItem;
import com.talvaza.ggmsmultigym.gymlist.GymListAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the organisations of the gym in GymListAdapter's "manage" mode; the row popup edits one in
 * OrganizationDetail or asks here to delete it, and the menu adds one.
 */
public class ManageGym extends AppCompatActivity implements GymListAdapter.OnGymActionListener {

    RecyclerView gymList;
    ProgressDialog progressDialog;
    String baseUrl, gymSubsId, userId, userPermission;

    private void loadOrganizations() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/view_org.php?gymid=" + gymSubsId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                List<GymItem> gyms = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // Each GymItem slot is the one OrganizationDetail fills its form field from.
                        JSONObject o = response.getJSONObject(i);
                        GymItem g = new GymItem();
                        g.setOrgId(o.getString("id"));
                        g.setSelectedGymName(o.getString("name"));
                        g.setGymName(o.getString("address"));
                        g.setGymCode(o.getString("address2"));
                        g.setCity(o.getString("city"));
                        g.setGymSubtitle(o.getString("state"));
                        g.setGymPhone(o.getString("email"));
                        g.setMobile(o.getString("phone"));
                        g.setDescription(o.getString("website"));
                        g.setWebsite(o.getString("owner_contact"));
                        g.setEmail(o.getString("gst_no"));
                        g.setFees(o.getString("enrollment"));
                        g.setPincode(o.getString("transfer"));
                        g.setState(o.getString("m_prefix"));
                        g.setDistrict(o.getString("terms"));
                        g.setTiming(o.getString("otp_verify"));
                        g.setImageUrl(o.getString("auto_msg"));
                        g.setGymAddress(o.getString("tc_view"));
                        g.setOwnerName(o.getString("country"));
                        g.setOwnerMobile(o.getString("currency"));
                        g.setGymImage(o.getString("logo"));
                        gyms.add(g);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                gymList.setAdapter(new GymListAdapter(ManageGym.this, gyms, ManageGym.this, "manage", ""));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(ManageGym.this, "No data Found", "e");
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    private void deleteOrganization(String orgId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        Uri.Builder builder = Uri.parse(baseUrl + "/edit_org.php").buildUpon();
        builder.appendQueryParameter("delete", orgId);
        builder.appendQueryParameter("gymid", gymSubsId);
        builder.appendQueryParameter("log_by", userId);
        StringRequest request = new StringRequest(Request.Method.POST, builder.build().toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject obj = new JsonParser(response).parseJson();
                try {
                    if (obj.getString("error").equals("false")) {
                        AddMember.showMessage(ManageGym.this, "Organization Deleted Successfully", "s");
                        loadOrganizations();
                    } else {
                        AddMember.showMessage(ManageGym.this, obj.getString("error_msg"), "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onGymSelected(final String orgId, String gymName, int position) {
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Confirm?")
                .setMessage("Do you want to Delete " + gymName + " ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteOrganization(orgId);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_manage_gym);
        getSupportActionBar().setTitle("Manage Organization");
        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        gymSubsId = preferences.getString("gymSubsID", "");
        userId = preferences.getString("userId", "");
        userPermission = preferences.getString("userPermission", "");
        gymList = findViewById(R.id.rv_managegym);
        gymList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        loadOrganizations();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (userPermission.contains(",add_org_details,"))
            getMenuInflater().inflate(R.menu.menu_add_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_addItem) {
            startActivity(new Intent(this, OrganizationDetail.class));
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
