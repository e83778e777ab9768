/*
 * Shows the gym's batches in a RecyclerView and reloads them whenever the assigned/unassigned
 * radio choice changes, through a GET to batch_list.php that returns a JSON array. Rows are turned
 * into Batch objects and shown through a BatchAdapter, which reports row actions back via
 * onItemAction. An "assign" action reloads the list. A "delete" action asks for confirmation,
 * posts a delete to update_batch.php, and reloads on success. The current filter is kept in
 * assignFilter so every reload shows the same view. Users whose permission string holds
 * ",add_batch," get a menu item that opens AddBatch.
 */
package com.talvaza.ggmsmultigym.amodule.application.batch.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.batch.Batch;
import com.talvaza.ggmsmultigym.batch.BatchAdapter;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

public class ManageBatch extends AppCompatActivity implements BatchAdapter.BatchClickListener {
    private RequestQueue requestQueue;

    /**
     * Read once in onCreate from the "appSession" preferences. userPermission is used only when
     * building the options menu.
     */
    String baseUrl, userPermission, userId, gymId, orgId;
    /**
     * The current radio choice, "ass" by default. Loads triggered by assign and delete reuse it,
     * so the list keeps the same view.
     */
    String assignFilter = "ass";
    LinearLayout mainLayout;
    BatchAdapter adapter;
    /**
     * Replaced by a new list at the start of every load, before any data arrives.
     */
    List<Batch> batches;
    RecyclerView batchList;
    ProgressDialog progressDialog;
    RadioGroup assignTypeGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.applyTheme(this, "");

        setContentView(R.layout.a_manage_batch);

        getSupportActionBar().setTitle("Manage Batch");

        // Session Data
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        userPermission = sharedPreferences.getString("userPermission", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        userId = sharedPreferences.getString("userId", "");
        orgId = sharedPreferences.getString("selectedorgId", "");

        mainLayout = findViewById(R.id.mainll);
        assignTypeGroup = findViewById(R.id.rg_asstype);
        RadioButton rbAss = findViewById(R.id.rb_ass);
        RadioButton rbUnAss = findViewById(R.id.rb_unass);

        // Get RecyclerView Object
        batchList = (RecyclerView) findViewById(R.id.rv_batch);
        batchList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        batchList.setLayoutManager(layoutManager);

        //RadioGroup Assign Type Listener
        assignTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio change stores the new filter and reloads immediately. An id matching
                // neither case changes nothing.
                switch (checkedId) {
                    case R.id.rb_ass:

                        assignFilter = "ass";
                        loadBatches(assignFilter);
                        break;

                    case R.id.rb_unass:

                        assignFilter = "unass";
                        loadBatches(assignFilter);
                        break;

                }

            }
        });

        // The first load uses the default "ass" filter directly, without waiting for a radio
        // event.
        loadBatches(assignFilter);

    }

    // Load Batches
    private void loadBatches(String filter) {

        // The list stays hidden while loading and is shown again only by the success callback.
        batchList.setVisibility(View.GONE);

        // A fresh list per call, filled in the response and handed to the new adapter, so rows
        // from an earlier load are never mixed in.
        final List<Batch> loaded = new ArrayList<>();
        batches = loaded;

        progressDialog = new ProgressDialog(ManageBatch.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        String url = "";
        // The "ass" check ignores case and adds org_id to the query. Any other filter sends
        // "recent_added" as a bare flag with no value. Values are joined into the URL as-is,
        // without encoding.
        if (filter.equalsIgnoreCase("ass"))
            url = baseUrl + "/batch_list.php?gymid=" + gymId + "&org_id=" + orgId;
        else
            url = baseUrl + "/batch_list.php?gymid=" + gymId + "&recent_added";

        // Constructed with just a URL, this request is a GET, and the reply must be a top-level
        // JSON array. Otherwise the error listener runs.
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                progressDialog.dismiss();

                batchList.setVisibility(View.VISIBLE);

                // Each array element becomes one Batch, so a reply of three objects yields three
                // rows.
                for (int i = 0; i < jsonArray.length(); i++) {

                    Batch batch = new Batch();
                    JSONObject jBatch = null;

                    // If a key is missing, getString throws and the remaining setters are skipped.
                    // The partly filled Batch is still added, so it counts toward the total.
                    try {
                        jBatch = jsonArray.getJSONObject(i);

                        batch.setId(jBatch.getString("id"));
                        batch.setBatchName(jBatch.getString("batch"));
                        batch.setGymId(jBatch.getString("gym_id"));
                        batch.setGymNames(jBatch.getString("gym_names"));
                        batch.setLimit(jBatch.getString("b_limit"));
                        batch.setFromTime(jBatch.getString("from_time"));
                        batch.setToTime(jBatch.getString("to_time"));
                        batch.setAvailable(jBatch.getString("available"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loaded.add(batch);
                }

                // A new adapter is built on each load. This activity is passed as the listener
                // that receives onItemAction, along with the "batch" argument.
                adapter = new BatchAdapter(ManageBatch.this, loaded, ManageBatch.this, "batch");
                batchList.setAdapter(adapter);

                // The count is always shown, including "Total: 0 Batch" for an empty array.
                Snackbar.make(mainLayout, "Total: " + String.valueOf(loaded.size()) + " Batch", Snackbar.LENGTH_SHORT).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                batchList.setVisibility(View.GONE);

                // Any Volley error, whether a network failure, an HTTP error or a non-array body,
                // is reported as "No Data Found" and leaves the list hidden.
                AddMember.showMessage(ManageBatch.this, "No Data Found", "e");
            }
        });

        queue().add(request);
    }

    // Handle batch item actions
    @Override
    public void onItemAction(Batch batch, String action) {

        // Reload batches after assignment
        if (action.equals("assign")) {

            loadBatches(assignFilter);

        } else if (action.equals("delete")) {

            // The dialog cannot be cancelled by tapping outside or pressing Back. Only "Yes"
            // deletes, and the negative button just closes it.
            new AlertDialog.Builder(this, R.style.MyDialogTheme)
                    .setTitle("Confirm?")
                    .setMessage("Do you want to Delete " + batch.getBatchName() + " ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            deleteBatch(batch.getId());
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setCancelable(false)
                    .show();

        }
    }

    // Delete Batch
    private void deleteBatch(String id) {
        progressDialog = new ProgressDialog(ManageBatch.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        // Deletion goes to the same script as editing, with "delete" instead of "edit" and no
        // batch fields.
        String url = baseUrl + "/update_batch.php";

        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("delete", id);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);

        String strUrl = builder.build().toString();

        StringRequest request = new StringRequest(Request.Method.POST, strUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                JSONObject resObj = new JsonParser(response).toJsonObject();

                // JSON Parsing
                try {
                    String error = "";

                    error = resObj.getString("error");

                    // On success the list is reloaded with the current filter. loadBatches opens
                    // its own new progress dialog.
                    if (error.equals("false")) {

                        AddMember.showMessage(ManageBatch.this, "Batch Deleted Successfully", "s");

                        // Refresh Batches
                        loadBatches(assignFilter);

                    } else {
                        String jMessage = resObj.getString("msg");
                        // The failure branch expects a "msg" key. If it is missing, the
                        // JSONException is only logged.
                        Snackbar.make(mainLayout, jMessage, Snackbar.LENGTH_LONG).show();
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
                // Network failures and HTTP error statuses both show this fixed message, and the
                // list is left as it was.
                AddMember.showMessage(ManageBatch.this, "Batch could not be deleted", "e");
            }
        }) {

        };

        queue().add(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        // The permission text is matched with commas on both sides, so ",view_batch,add_batch,"
        // matches but a bare "add_batch" with no surrounding commas does not. Without it no item
        // is inflated, though true is still returned.
        if (userPermission.contains(",add_batch,"))
            menuInflater.inflate(R.menu.menu_add_item, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Navigates up to the parent activity declared for this screen.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.menu_addItem:

                progressDialog = new ProgressDialog(ManageBatch.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();

                // Shows a progress dialog for 1000 ms, then opens AddBatch. This screen is not
                // finished, so it stays underneath.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        // Calling next Activity
                        Intent gotoNextActivity = new Intent(getBaseContext(), AddBatch.class);
                        startActivity(gotoNextActivity);
                    }
                }, 1000);


                return true;
        }
        // Any other menu item is also reported as handled, with no action taken.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Go to Dashboard Screen
        Intent mainIntent = new Intent(ManageBatch.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private RequestQueue queue() {
        // Creates one queue per activity instance on the first load and reuses it for later loads
        // and deletes.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing is stopped if no request was ever made, because only queue() creates the queue.
        if (requestQueue != null) requestQueue.stop();
    }

}
