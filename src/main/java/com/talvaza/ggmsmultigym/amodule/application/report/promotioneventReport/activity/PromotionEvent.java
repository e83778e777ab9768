/*
 * Lists promotion-event member rows from the gym's reports endpoint, fetching them page by page as
 * the user scrolls. loadFirstPage fetches the page held in the page field, builds the adapter and
 * registers a load-more listener. Guarded by loadState, that listener shows a null placeholder
 * row, waits three seconds and calls loadPage with the next page number. loadPage appends to the
 * same items list and notifies the existing adapter, so it depends on loadFirstPage having created
 * both. Session values from shared preferences build every URL.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.promotioneventReport.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.ui.promotion.Promotion;
import com.talvaza.ggmsmultigym.ui.promotion.PromotionAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionEvent extends AppCompatActivity {

    /**
     * Read once in onCreate from the "appSession" preferences and concatenated into each page URL.
     */
    String baseUrl, gymId, orgId;
    ProgressBar progressBar;
    RelativeLayout contentLayout;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by both loaders: the first page fills it and later pages are appended, so it keeps
     * growing while the activity lives.
     */
    List<Promotion> items = new ArrayList<>();
    PromotionAdapter adapter;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_promotion_event);
        getSupportActionBar().setTitle("Promotion Event Report");
        //get the id of current logged in gym
        SharedPreferences prefs = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl","");
        gymId = prefs.getString("gymSubsID","");
        orgId = prefs.getString("selectedorgId","");

        //initialize the view
        contentLayout = (RelativeLayout) findViewById(R.id.rel_content);
        progressBar = (ProgressBar) findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_report);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        requestQueue = Volley.newRequestQueue(this);
        //load promotion data
        loadFirstPage();
    }

    /**
     * Holds the last requested page number. It starts at 1 and is incremented before each further
     * request, so the second fetch asks for page 2.
     */
    int page=1;
    /**
     * Empty means another page may be requested; "one time" blocks further load-more triggers
     * until a page request succeeds.
     */
    String loadState = "";
    private void loadFirstPage(){
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // Only the page parameter changes between requests; loadPage builds the same query shape.
        String url = baseUrl +"/reports.php?gymid="+gymId+"&type=prom_event_report&page="+page+"&org_id="+orgId;
        // Request a JSON array from the report URL.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        // Elements missing any field read here throw JSONException and are
                        // skipped, so the list can hold fewer rows than the response.
                        for (int i = 0; i < response.length(); i++) {
                            Promotion pss = new Promotion();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                pss.setMemId(obj.getString("mem_id"));
                                pss.setMPrefix(obj.getString("m_prefix"));
                                pss.setMemberName(obj.getString("member_name"));
                                pss.setCellPhone(obj.getString("cell_phone"));
                                pss.setMemberAddress(obj.getString("member_address"));
                                pss.setAboutGym(obj.getString("about_gym"));
                                items.add(pss);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter = new PromotionAdapter(recyclerView,items);
                        recyclerView.setAdapter(adapter);

                        // The listener is registered only after a successful first page, so paging
                        // never starts if that request fails.
                        adapter.setLoadMoreListener(new PromotionAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore(){
                                // More pages are requested only once at least 100 rows are
                                // present. The loadState guard stops repeated scroll callbacks
                                // from queuing several loads at once.
                                if(items.size() > 99 && loadState.equals("")) {
                                    loadState = "one time";
                                    //add null as a placeholder item at the end
                                    items.add(null);
                                    // The null entry is now the last position, so its index is
                                    // size - 1.
                                    adapter.notifyItemInserted(items.size() - 1);

                                    // The placeholder stays visible for 3000 ms before the next
                                    // request is sent.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //remove placeholder item
                                            items.remove(items.size() - 1);
                                            // After removal, the size equals the placeholder's old
                                            // index. With 100 rows, the placeholder sat at index
                                            // 100 and the size is again 100.
                                            adapter.notifyItemRemoved(items.size());
                                            //load the next page
                                            loadPage(++page);
                                        }
                                    }, 3000);
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        AddMember.showMessage(PromotionEvent.this, "No Data Found",  "e");
                    }
                });

        // The timeout is in milliseconds, so each attempt may wait 500000 ms; retry does not count
        // attempts and rethrows.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // Add the request to the RequestQueue.
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Needs the adapter created by loadFirstPage, since this method only notifies it and never
     * sets one.
     */
    private void loadPage(int apage){
        String url = baseUrl +"/reports.php?gymid="+gymId+"&type=prom_event_report&page="+apage+"&org_id="+orgId;
        // Request a JSON array from the report URL.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Clearing the guard on any success, even an empty page, lets the next
                        // scroll to the end ask for the following page.
                        loadState = "";
                        for (int i = 0; i < response.length(); i++) {
                            Promotion pss = new Promotion();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                pss.setMemId(obj.getString("mem_id"));
                                pss.setMPrefix(obj.getString("m_prefix"));
                                pss.setMemberName(obj.getString("member_name"));
                                pss.setCellPhone(obj.getString("cell_phone"));
                                pss.setMemberAddress(obj.getString("member_address"));
                                pss.setAboutGym(obj.getString("about_gym"));
                                items.add(pss);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The whole list is redrawn, and resetLoading is called only after the new
                        // rows are in place.
                        adapter.notifyDataSetChanged();
                        adapter.resetLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error here is treated as the end of the data. loadState stays "one
                        // time", so no further pages are requested after it.
                        AddMember.showMessage(PromotionEvent.this, "Loading data completed",  "s");
                    }
                });

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // Add the request to the RequestQueue.
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, closing the screen; every item is reported as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }
}
