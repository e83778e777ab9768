/*
 * Manages the freebies attached to each plan. onCreate creates the request queue and calls
 * loadPlans, which fills planIds and the plan spinner. Each spinner selection calls loadFreebies
 * for the chosen plan, filling freebieIds in step with the list rows. Adding posts the typed name
 * for the selected plan, and tapping a row confirms and posts a delete of that row's id. Both go
 * through update, which clears the input and reloads the list once the post completes.
 */
package com.talvaza.ggmsmultigym.amodule.application.freebies;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.ManageRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The freebies that come with each plan (read by AddMember, RenewPlan and AddPayment through
 * freebies.php?type=planview): pick a plan, add a freebie, tap one to delete it.
 */
public class ManageFreebies extends AppCompatActivity {

    Spinner planSpinner;
    ListView freebieList;
    EditText freebieInput;
    String baseUrl, gymId, orgId, userId;
    /**
     * Each id list is indexed like the adapter it feeds: entry i is row i on screen, since ids and
     * names are appended in the same loop.
     */
    List<String> planIds = new ArrayList<>(), freebieIds = new ArrayList<>();
    /**
     * Created in onCreate before any load, so both loaders and onDestroy can use it without a null
     * check.
     */
    private RequestQueue requestQueue;

    private String selectedPlanId() {
        // Looks up the id at the spinner's current position, which relies on planIds and the
        // spinner's names sharing positions.
        return planIds.get(planSpinner.getSelectedItemPosition());
    }

    private void loadPlans() {
        // Called once from onCreate; ids are appended to planIds in the same order as the names
        // shown.
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/view_plan.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<String> names = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject o = response.getJSONObject(i);
                        planIds.add(o.getString("id"));
                        names.add(o.getString("plan_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The spinner reports its initial selection after the adapter is set, which runs
                // loadFreebies for the first plan.
                planSpinner.setAdapter(new ArrayAdapter<>(ManageFreebies.this, android.R.layout.simple_spinner_dropdown_item, names));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AddMember.showMessage(ManageFreebies.this, "No plan Found", "e");
            }
        });
        requestQueue.add(request);
    }

    private void loadFreebies() {
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/freebies.php?type=planview&plan_id=" + selectedPlanId() + "&gymid=" + gymId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<String> names = new ArrayList<>();
                // Cleared before refilling, so the ids match only the rows of the plan just
                // loaded.
                freebieIds.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject o = response.getJSONObject(i);
                        freebieIds.add(o.getString("id"));
                        names.add(o.getString("freebies_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                freebieList.setAdapter(new ArrayAdapter<>(ManageFreebies.this, android.R.layout.simple_list_item_1, names));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is emptied rather than left showing another plan's freebies.
                freebieList.setAdapter(null);
            }
        });
        requestQueue.add(request);
    }

    /**
     * Posts to freebies.php with the parameters (the type, "add" or "delete", first) in the query,
     * then reloads the plan's freebies.
     */
    private void update(String... params) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // The inner url call takes the caller's pairs and the outer one adds gymid and log_by;
        // deleting id 12 passes type, delete, id, 12, then the gym and the user.
        ManageRequests.post(this, progressDialog, ManageRequests.url(ManageRequests.url(baseUrl + "/freebies.php", params), "gymid", gymId,
                "log_by", userId), null, "error_msg", null, () -> {
            // Runs only after the post completes, so the input is cleared and the list refreshed
            // for the current plan.
            freebieInput.setText("");
            loadFreebies();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_manage_freebies);
        getSupportActionBar().setTitle("Manage Freebies");
        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        gymId = preferences.getString("gymSubsID", "");
        orgId = preferences.getString("selectedorgId", "");
        userId = preferences.getString("userId", "");
        requestQueue = Volley.newRequestQueue(this);
        planSpinner = findViewById(R.id.sp_plan);
        freebieList = findViewById(R.id.lv_freebies);
        freebieInput = findViewById(R.id.et_freebie);
        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadFreebies();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((Button) findViewById(R.id.btn_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = freebieInput.getText().toString().trim();
                // Checked before anything reads the selection, since selectedPlanId indexes into
                // planIds.
                if (planIds.isEmpty()) {
                    AddMember.showMessage(ManageFreebies.this, "Select Plan", "e");
                } else if (name.equals("")) {
                    AddMember.showMessage(ManageFreebies.this, "Enter Freebie", "e");
                } else {
                    update("type", "add", "plan_id", selectedPlanId(), "freebies_name", name);
                }
            }
        });
        freebieList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The prompt shows the tapped row's name from the adapter, and the captured
                // position picks the matching freebieIds entry for the delete.
                ManageRequests.confirm(ManageFreebies.this, "Do you want to Delete " + parent.getItemAtPosition(position) + " ?",
                        (dialog, which) -> update("type", "delete", "id", freebieIds.get(position)));
            }
        });
        loadPlans();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back starts a fresh dashboard and finishes; the up arrow below routes here too.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
