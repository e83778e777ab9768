/*
 * Lists a gym's body measurement records page by page, and lets the user delete a record, search
 * the list or open the add screen. Values from the "appSession" preferences build every request
 * URL. onCreate runs loadMeasurements, which fetches page 1, builds a fresh adapter over the
 * measurements list and registers a load-more listener. Once at least 50 records are held, that
 * listener shows a null loading row, waits three seconds and calls loadMeasurementPage to append
 * the next page to the same list. Deletes come back from the adapter through onDelete, and a
 * successful delete reloads from page 1. All requests go through one lazily created Volley queue
 * that onDestroy stops.
 */
package com.talvaza.ggmsmultigym.amodule.application.measurement.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.measurement.Measurement;
import com.talvaza.ggmsmultigym.measurement.MeasurementAdapter;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;

/**
 * The adapter calls back through this listener with the id of the row to remove.
 */
public class ManageMeasurement extends AppCompatActivity implements MeasurementAdapter.OnMeasurementDeleteListener {
    /**
     * Created on first use by queue(), so it stays null until a request is made.
     */
    private RequestQueue requestQueue;

    RecyclerView measurementRecycler;
    MeasurementAdapter adapter;
    List<Measurement> measurements;

    ProgressDialog progressDialog;
    String baseUrl;
    String permissions;
    String gymSubsId;
    String userId;
    String orgId;

    RelativeLayout rootLayout;
    FloatingActionButton addButton;

    ProgressBar progressBar;

    /**
     * Reset to 1 by loadMeasurements and pre-incremented before each extra fetch, so the first
     * extra request asks for page 2.
     */
    int pageNumber = 1;
    /**
     * Empty means a next-page fetch may start; "one time" blocks further load-more triggers until
     * loadMeasurementPage gets a successful response and clears it.
     */
    String loadMoreState ="";

    @Override
    public void onDelete(String measureId) {
        deleteMeasurement(measureId);

    }

    private void deleteMeasurement(String measureId) {
        // A new dialog is made on each call, and both the success and error listeners dismiss it
        // first.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.show();
        // The delete is a POST whose only data are query parameters: the record id, the gym
        // subscription id and the acting user's id.
        Uri.Builder builder = Uri.parse(baseUrl + "/update_measurement.php").buildUpon();
        builder.appendQueryParameter("delete", measureId);
        builder.appendQueryParameter("gymid",gymSubsId);
        builder.appendQueryParameter("log_by",userId);
        String builtUrl = builder.build().toString();
        builtUrl = builtUrl.replaceAll(" ", "%20");


        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                builtUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //If we are getting success from server
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject json = jsonParser.parseJson();
                        try {
                            String error = json.getString("error");
                            // Any value other than the string "false" counts as failure, and
                            // error_msg is shown in a snackbar; a missing key throws
                            // JSONException, which is only printed.
                            if (error.equals("false")) {
                                ActivityUtils.showToast(ManageMeasurement.this, "Measurement Deleted Successfully", "s");
                                // Reloads from page 1 with a new list and adapter, so pages loaded
                                // past the first are dropped after a delete.
                                loadMeasurements();
                            } else {

                                String errorMsg = json.getString("error_msg");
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
                        // A network failure only closes the dialog and shows no message.
                        progressDialog.dismiss();
                    }
                }) {};

        //Adding the string request to the queue
        queue().add(stringRequest);
    }



    /**
     * Appends one page to the existing list and keeps the current adapter, unlike
     * loadMeasurements, which rebuilds both and toggles the progress bar.
     */
    private void loadMeasurementPage(int page) {
        String requestUrl = baseUrl + "/view_measurement.php" + "?gymid=" + gymSubsId + "&org_id=" + orgId+ "&page="  + page;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The flag is cleared only on success; after an error it stays set, so no more
                // pages are requested while this list is shown.
                loadMoreState = "";
                for (int i = 0; i < response.length(); i++) {
                    Measurement record = new Measurement();

                    try {
                        JSONObject measurementInfo = response.getJSONObject(i);
                        Gson gsonBuilder = new Gson();
                        String jsonString = measurementInfo.toString();
                        // If reading an element throws, the empty Measurement created above is
                        // still added, so the list gains one row per response element.
                        record = gsonBuilder.fromJson(jsonString, Measurement.class);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    measurements.add(record);
                }
                adapter.notifyDataSetChanged();
                adapter.finishLoading();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure on a later page is reported as the end of the data, including a
                // response that Volley cannot parse as an array.
                Toast.makeText(ManageMeasurement.this, "Loading data completed", Toast.LENGTH_SHORT).show();

            }
        });
        queue().add(jsonArrayRequest);
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity by starting it explicitly, then closes this screen.
        startActivity(new Intent(ManageMeasurement.this, MainActivity.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_manage_measurement);
        getSupportActionBar().setTitle("Manage Measurement");

        //Shered Preference
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        // Each value falls back to an empty string when the session has no such key.
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        permissions = sharedPreferences.getString("userPermission", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        userId = sharedPreferences.getString("userId", "");
        orgId = sharedPreferences.getString("selectedorgId", "");
        //Floatingactionbutton for add
        addButton = (FloatingActionButton) findViewById(R.id.fabadd_expense);
        progressBar = (ProgressBar) findViewById(R.id.pbar);

        //RecyclerView
        measurementRecycler = (RecyclerView) findViewById(R.id.rv_manademeasuremet);

        measurementRecycler.setNestedScrollingEnabled(false);

        rootLayout = (RelativeLayout) findViewById(R.id.mainrl);


        // Must run after the views above are looked up, because it toggles progressBar and
        // measurementRecycler right away.
        loadMeasurements();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are a comma-separated string; matching with commas on both sides
                // avoids a hit on a longer name that merely contains add_measur.
                if (permissions.contains(",add_measur,")) {
                    // An org id containing "all" means no single gym is chosen, so adding is
                    // refused until one is selected.
                    if (orgId.contains("all")) {
                        Toast.makeText(getBaseContext(), "Please select a gym", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getBaseContext(), AddMeasurement.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
                }


            }
        });

    }




    private void loadMeasurements() {
        // A new list object on each call; the old adapter still holds the previous list, which is
        // why the response builds a new adapter.
        measurements = new ArrayList<>();
        pageNumber = 1;

        // The spinner shows and the list hides until the first page arrives or fails.
        progressBar.setVisibility(View.VISIBLE);
        measurementRecycler.setVisibility(View.GONE);

        String requestUrl = baseUrl + "/view_measurement.php" + "?gymid=" + gymSubsId + "&org_id=" + orgId+ "&page=1";
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(requestUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                measurementRecycler.setVisibility(View.VISIBLE);

                for (int i = 0; i < response.length(); i++) {
                    Measurement record = new Measurement();

                    try {
                        JSONObject measurementInfo = response.getJSONObject(i);
                        Gson gsonBuilder = new Gson();
                        String jsonString = measurementInfo.toString();
                        record = gsonBuilder.fromJson(jsonString, Measurement.class);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    measurements.add(record);
                }

                // The same list object is passed as both adapter arguments, and later appends and
                // the null loading row change that object in place.
                adapter = new MeasurementAdapter(getBaseContext(), measurements, measurements, ManageMeasurement.this, measurementRecycler);

                measurementRecycler.setAdapter(adapter);

                adapter.setLoadMoreListener(new MeasurementAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {

                        // Paging starts only once at least 50 records are held, and appended pages
                        // count toward that total: a first page of 50 allows page 2, but a first
                        // page of 30 never triggers a fetch.
                        if (measurements.size() > 49) {
                            if (loadMoreState.equals("")) {
                                loadMoreState = "one time";
                                // A null entry stands for the loading row, and the delayed
                                // runnable removes it before new records are appended.
                                measurements.add(null);
                                adapter.notifyItemInserted(measurements.size() - 1);
                                //Load more data for reyclerview
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Remove loading item
                                        measurements.remove(measurements.size() - 1);
                                        // After the last item is removed, the new size equals its
                                        // old index: 51 entries with the null at index 50 become
                                        // 50, so index 50 is reported as removed.
                                        adapter.notifyItemRemoved(measurements.size());
                                        //Load data
                                        loadMeasurementPage(++pageNumber);
                                    }
                                }, 3000);
                            }
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                measurementRecycler.setVisibility(View.GONE);
                ActivityUtils.showToast(ManageMeasurement.this, "No Measurement Found", "e");
            }
        });
        // Volley reads this timeout in milliseconds, so the request may wait up to 500 seconds
        // before failing.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            // The error hook passes the failure on, so the request gives up and the error handler runs.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        queue().add(jsonArrayRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        // The search box is the action view of the app_bar_search item inflated from the search
        // menu.
        final MenuItem menuItem = menu.findItem(R.id.app_bar_search);
        final SearchView searchView = (SearchView)MenuItemCompat.getActionView(menuItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                searchView.clearFocus();
                // The adapter stays null until the first page arrives, so a search before then is
                // ignored.
                if(adapter!=null) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the query restarts this activity with transitions suppressed, which
                // reloads page 1 and drops any filter and extra pages.
                if (s.isEmpty()){
                    ManageMeasurement.this.finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private RequestQueue queue() {
        // Every request from this activity shares this one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is stopped only if a request ever created it, so no queued request is
        // dispatched after the screen is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
