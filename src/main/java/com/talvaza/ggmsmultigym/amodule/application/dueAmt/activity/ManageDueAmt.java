/*
 * Shows the due amounts of gym or personal-training plans in a paged RecyclerView, loading 50-row
 * pages from the due_report endpoint of the stored base URL. loadFirstPage replaces dueList and
 * shows a progress dialog, and DueListResponseListener fills the list and wires LoadMoreCallback;
 * scrolling then runs LoadNextPageTask, which calls fetchDuePage to append rows. The identity of
 * dueList serves as a token: each response compares its captured list with the current one, so
 * rows from a superseded plan type are discarded. pagingState and page are shared between these
 * classes to allow one next-page fetch at a time and to count pages.
 */
package com.talvaza.ggmsmultigym.amodule.application.dueAmt.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talvaza.ggmsmultigym.dueamount.DueAmountAdapter;
import com.talvaza.ggmsmultigym.dueamount.DueAmountModel;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageDueAmt extends AppCompatActivity implements DueAmountAdapter.AdapterCallback {
    String baseUrl;
    /**
     * Replaced on every loadFirstPage call and never cleared in place; the listeners compare it by
     * reference to spot stale responses.
     */
    List<DueAmountModel> dueList;
    RecyclerView recyclerView;
    DueAmountAdapter adapter;
    ProgressDialog progressDialog;
    String gymSubsId;
    String orgId;
    RadioGroup planTypeGroup;
    RadioButton gymRadio;
    TextView totalText;
    TextView notFoundText;
    /**
     * The selected plan type, "gym" or "pt", set by the radio group before each reload.
     */
    String planType = "gym";

    /**
     * The total shown in the header, taken from the "allDue" intent extra when extras are present.
     */
    String allDue = "0";

    RequestQueue requestQueue;


    /**
     * Incremented by LoadNextPageTask before each later-page fetch; loadFirstPage builds its own
     * page=1 URL and does not read it.
     */
    int page = 1;
    /**
     * Empty when no next-page fetch is pending; LoadMoreCallback sets it to a non-empty value to
     * block further fetches.
     */
    String pagingState = "";
    /**
     * Requests one later page of the given plan type and appends its rows to the list that was
     * current when the request was made.
     */
    final void fetchDuePage(String planType, int page) {
        String URL;
        // Matching ignores case, so "PT" selects type=pt; any value other than gym or pt falls
        // back to the gym query.
        if (planType.equalsIgnoreCase("gym")){
            URL = baseUrl + "/due_report.php?type=gym&gymid="+gymSubsId+"&org_id="+orgId+"&page=" + page;
        } else if (planType.equalsIgnoreCase("pt")){
            URL = baseUrl + "/due_report.php?type=pt&gymid="+gymSubsId+"&org_id="+orgId+"&page=" + page;
        } else {
            URL = baseUrl + "/due_report.php?type=gym&gymid="+gymSubsId+"&org_id="+orgId+"&page=" + page;
        }

        // Captured so the response can tell whether a plan type switch has replaced dueList in the
        // meantime.
        final List<DueAmountModel> pageList = dueList;
        JsonArrayRequest request = new JsonArrayRequest(URL ,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Cleared before the stale check so that load-more can fire again even
                        // when this page is discarded.
                        pagingState = "";
                        if (pageList != dueList) return;
                        for (int i = 0; i < response.length(); i++) {
                            DueAmountModel dueAmountModel = new DueAmountModel();
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                dueAmountModel.setId(jsonObject.getString("id"));
                                dueAmountModel.setImage(jsonObject.getString("image"));
                                dueAmountModel.setMemberName(jsonObject.getString("member_name"));
                                dueAmountModel.setMemberAddress(jsonObject.getString("member_address"));
                                dueAmountModel.setCellPhone(jsonObject.getString("cell_phone"));
                                dueAmountModel.setAmount(jsonObject.getString("amount"));
                                dueAmountModel.setPaidAmount(jsonObject.getString("paid_amount"));
                                // planType here is the method parameter, which hides the field, so
                                // the keys follow the type this page was requested for.
                                if (planType.equalsIgnoreCase("gym")){
                                    dueAmountModel.setTax(jsonObject.getString("tax"));
                                    dueAmountModel.setStartDate(formatDate(jsonObject.getString("start_date")));
                                    dueAmountModel.setExpiryDate(formatDate(jsonObject.getString("expiry_date")));
                                } else {
                                    dueAmountModel.setTax(jsonObject.getString("pt_tax"));
                                    dueAmountModel.setStartDate(formatDate(jsonObject.getString("addon_start_date")));
                                    dueAmountModel.setExpiryDate(formatDate(jsonObject.getString("addon_expiry_date")));
                                }
                                dueAmountModel.setDueAmount(jsonObject.getString("due_amount"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                // Unlike the first-page listener, a row that fails to parse is
                                // skipped rather than added half filled.
                                continue;
                            }
                            dueList.add(dueAmountModel);
                        }
                        adapter.notifyDataSetChanged();
                        adapter.resetLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed later-page request only shows this toast; pagingState stays
                        // set, so no further page is fetched until a plan type switch reloads.
                        Toast.makeText(ManageDueAmt.this, "Loading data completed!", Toast.LENGTH_SHORT).show();
                    }
                });
        getRequestQueue().add(request);
    }
    /**
     * Resets the screen for a plan type and requests page 1; DueListResponseListener handles the
     * response.
     */
    private void loadFirstPage(String planType) {
        String URL;
        recyclerView.setVisibility(View.GONE);
        notFoundText.setVisibility(View.GONE);
        // A new list makes every response still in flight for the previous list stale.
        dueList = new ArrayList<>();
        // A new dialog is made per call, and the listeners dismiss whichever one this field holds
        // when they run.
        progressDialog = new ProgressDialog(ManageDueAmt.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        if (planType.equalsIgnoreCase("gym")){
            URL = baseUrl + "/due_report.php?type=gym&gymid="+gymSubsId+"&org_id="+orgId+"&page=1";
        } else if (planType.equalsIgnoreCase("pt")){
            URL = baseUrl + "/due_report.php?type=pt&gymid="+gymSubsId+"&org_id="+orgId+"&page=1";
        } else {
            URL = baseUrl + "/due_report.php?type=gym&gymid="+gymSubsId+"&org_id="+orgId+"&page=1";
        }
        Request<JSONArray> request = new JsonArrayRequest(URL ,new DueListResponseListener(this, planType),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed first page hides the list and shows the not-found text instead.
                        progressDialog.dismiss();
                        recyclerView.setVisibility(View.GONE);
                        notFoundText.setVisibility(View.VISIBLE);
                    }
                });

        // The retry method rethrows, so a failed attempt goes to the error listener.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                // Volley uses this value as the per-attempt timeout in milliseconds, so a single
                // attempt may wait up to 500000 ms.
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        getRequestQueue().add(request);
    }

    /**
     * Converts a yyyy-MM-dd date to the "MMM dd, yyyy" form in the default locale and returns null
     * when the text cannot be parsed. parse reads only a leading date, so text after it, such as a
     * time part, is ignored.
     */
    public String formatDate(String date){
        SimpleDateFormat spf= new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat spf2= new SimpleDateFormat("MMM dd, yyyy");
        Date newDate;
        String formattedDate;
        try {
            newDate = spf.parse(date);
            formattedDate = spf2.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = null;
        }
        return formattedDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views pick it up.
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_manage_due_amt);
        getSupportActionBar().setTitle("Due Amount");

        // The base URL, gym and organisation ids come from the session prefs and default to empty
        // strings when missing.
        SharedPreferences pref = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = pref.getString("userBaseUrl", "");
        String perString = pref.getString("userPermission","");
        gymSubsId = pref.getString("gymSubsID","");
        orgId = pref.getString("selectedorgId","");

        if (getIntent().getExtras() != null){
            allDue = getIntent().getStringExtra("allDue");
        }

        RelativeLayout relativeLayout = findViewById(R.id.mainrl);

        totalText = findViewById(R.id.tv_total);
        totalText.setText("Total Due: " + allDue);
        notFoundText = findViewById(R.id.tv_notfound);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
        notFoundText.setTypeface(type);
        notFoundText.setVisibility(View.GONE);
        planTypeGroup = findViewById(R.id.rg_plan_type);
        gymRadio = findViewById(R.id.rb_gym);
        RadioButton ptRadio = findViewById(R.id.rb_pt);
        // This is checked before the change listener is registered, so it does not trigger a load;
        // the explicit call at the end loads the first page once.
        gymRadio.setChecked(true);
        recyclerView = findViewById(R.id.rv_dueAmtRv);
        // With nested scrolling off, the list scrolls together with its parent layout.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                getBaseContext(), // current context
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Each switch between the two buttons sets planType and reloads from page 1, which drops
        // the old list and any responses pending for it.
        planTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                switch(checkedId) {
                    case R.id.rb_gym:
                        planType = "gym";
                        loadFirstPage(planType);
                        break;
                    case R.id.rb_pt:
                        planType = "pt";
                        loadFirstPage(planType);
                        break;
                }
            }
        });
        // Initial load for the default "gym" type.
        loadFirstPage(planType);
    }

    /**
     * Creates the queue lazily with the application context, and every request of this screen
     * shares it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads when the screen is destroyed; the queue exists
            // only if a request was ever made.
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
