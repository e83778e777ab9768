/*
 * Shows a paged referral report. On creation it reads the server base URL and the gym and
 * organisation ids from the "appSession" preferences, fetches page 1 from reports.php as a JSON
 * array, turns each object into a Referral, and binds the list to a RecyclerView through
 * ReferralAdapter. Once the list holds more than 99 rows, the adapter's load-more callback shows a
 * null placeholder row and waits three seconds, then appendPage fetches the next page into the
 * same list. Both requests share the fields page, loadMoreState and referredMembers, and go
 * through one Volley queue that is built lazily and stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.referralReport.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.ui.referral.Referral;
import com.talvaza.ggmsmultigym.ui.referral.ReferralAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

public class ReferredReport extends AppCompatActivity {
    private RequestQueue requestQueue;

    String baseUrl, gymSubsId, orgId;

    ProgressBar progressBar;
    RelativeLayout contentLayout;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ReferralAdapter adapter;
    /**
     * Both responses append to this one list, so the adapter sees every page in order; the only
     * other change is the temporary null placeholder.
     */
    List<Referral> referredMembers = new ArrayList<>();

    /**
     * Empty means a load-more may start. It is set to "one time" while a page is pending and
     * cleared only when appendPage gets a response, so scrolling cannot queue overlapping page
     * requests.
     */
    String loadMoreState = "";
    /**
     * Starts at 1 for the first request and is incremented just before each appendPage call.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_referred_report);

        getSupportActionBar().setTitle("Member Referred Report");

        SharedPreferences preferences = this.getSharedPreferences("appSession",MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl","");
        gymSubsId = preferences.getString("gymSubsID", "");
        orgId = preferences.getString("selectedorgId", "");


        contentLayout = (RelativeLayout) findViewById(R.id.rel_content);
        progressBar = (ProgressBar) findViewById(R.id.pbar);
        // Both views start hidden; loadReferredReports then shows the progress bar, and only a
        // successful first response shows the content.
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_report);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        loadReferredReports();
    }

    private void loadReferredReports() {

        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        String url =baseUrl+"/reports.php?gymid=" + gymSubsId + "&type=refer_report&page="+page+"&org_id="+orgId ;
         Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < response.length(); i++) {
                    Referral member = new Referral();
                    try {
                        // getString throws when a key is missing, so an object lacking any of
                        // these keys goes to the catch below and is never added to the list.
                        JSONObject object = response.getJSONObject(i);

                        member.setName(object.getString("mem_id"));
                        member.setReferralCode(object.getString("m_prefix"));
                        member.setPhone(object.getString("member_name"));
                        member.setEmail(object.getString("cell_phone"));
                        member.setDate(object.getString("member_address"));

                        // org.json returns the text "null" for a JSON null value, so a null
                        // referrer is stored as an empty status.
                        if (object.getString("referrer_name") != null && !object.getString("referrer_name").equals("null")) {
                            member.setStatus(object.getString("referrer_name"));
                        } else {
                            member.setStatus("");
                        }

                        referredMembers.add(member);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                // The adapter is built only after all rows are added. loadReferredReports runs
                // only from onCreate, so this happens once.
                adapter = new ReferralAdapter(recyclerView,referredMembers);
                recyclerView.setAdapter(adapter);
                adapter.setOnLoadMoreListener(new ReferralAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {

                        // The test uses the total row count. A first page of 100 rows gives size
                        // 100 > 99 and starts page 2, while a first page of 99 or fewer never
                        // triggers load-more.
                        if (referredMembers.size()> 99 && loadMoreState.equals("")){
                            loadMoreState="one time";

                            // A null entry at the end marks the pending row. It is removed before
                            // the next page's rows are added, so no null remains in the list
                            // afterwards.
                            referredMembers.add(null);
                            adapter.notifyItemInserted(referredMembers.size() - 1);

                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            referredMembers.remove(referredMembers.size() - 1);
                                            // After the removal, the size equals the placeholder's
                                            // old index. For example, 101 entries including the
                                            // null become 100, and position 100 is reported
                                            // removed.
                                            adapter.notifyItemRemoved(referredMembers.size());

                                            page++;
                                            appendPage(page);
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
                // Any failure of the first page, including an error passed straight through by the
                // retry policy below, leaves both views hidden.
                contentLayout.setVisibility(View.GONE);
                AddMember.showMessage(ReferredReport.this, "No Data Found", "e");
            }
        });

        // The 500000 values are passed as this retry policy's getCurrentRetryCount() and
        // getCurrentTimeout(), and its retry() rethrows the error passed to it.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }
        });

        queue().add(jsonArrayRequest);

    }

    private void appendPage(int page){

        String url =baseUrl+"/reports.php?gymid=" + gymSubsId + "&type=refer_report&page="+page+"&org_id="+orgId ;
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Cleared before parsing so the next scroll past the end can request another page.
                loadMoreState ="";
                for (int i = 0; i < response.length(); i++) {
                    Referral member = new Referral();
                    try {
                        JSONObject object = response.getJSONObject(i);

                        member.setName(object.getString("mem_id"));
                        member.setReferralCode(object.getString("m_prefix"));
                        member.setPhone(object.getString("member_name"));
                        member.setEmail(object.getString("cell_phone"));
                        member.setDate(object.getString("member_address"));

                        if (object.getString("referrer_name") != null && !object.getString("referrer_name").equals("null")) {
                            member.setStatus(object.getString("referrer_name"));
                        } else {
                            member.setStatus("");
                        }

                        referredMembers.add(member);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Every row is redrawn because the number of appended rows is not tracked.
                // resetLoading then lets the adapter raise onLoadMore again.
                adapter.notifyDataSetChanged();
                adapter.resetLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page is reported as the end of the data. loadMoreState still holds "one
                // time" here, so onLoadMore requests no further pages.
                AddMember.showMessage(ReferredReport.this, "Loading data completed", "s");
            }
        });

        // This is the same policy as the first request. Because retry rethrows, Volley makes a
        // single attempt and any failure reaches the error listener above.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }
        });

        queue().add(jsonArrayRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id== android.R.id.home){
            finish();
        }
        // Returns true for every item, not only Home.
        return true;
    }

    private RequestQueue queue() {
        // Built on first use and then reused, so the first request and every appended page share
        // one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check avoids creating a queue only to stop it when no request was ever added.
        if (requestQueue != null) requestQueue.stop();
    }
}
