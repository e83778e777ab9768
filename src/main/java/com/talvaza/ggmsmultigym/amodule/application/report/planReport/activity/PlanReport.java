/*
 * Shows a plan report screen that fetches rows from the gym's reports endpoint and lists them in a
 * RecyclerView. Session values read in onCreate build every request URL. The reportBy field, set
 * by the radio group, picks whether the request is unfiltered, for one day, or for a from/to
 * range. Date pickers write yyyy-MM-dd text into their TextViews, and the single-date and to-date
 * pickers then call loadPlanReport, which reads those texts back. Each load replaces the list and
 * adapter before the request, then fills the new list when the response arrives.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.planReport.activity;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.talvaza.ggmsmultigym.ui.plan.PlanReportAdapter;
import com.talvaza.ggmsmultigym.ui.plan.PlanReport2;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanReport extends AppCompatActivity {

    /**
     * Read from the "appSession" preferences in onCreate and concatenated into every report URL
     * without encoding.
     */
    String baseUrl, gymId, orgId;
    ProgressBar progressBar;
    RelativeLayout contentLayout;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced with a fresh list on every load and mode switch, and a new adapter is built around
     * each one instead of notifying the old adapter.
     */
    List<PlanReport2> items = new ArrayList<>();
    PlanReportAdapter adapter;

    TextView dateView,toDateView,fromDateView;
    /**
     * Set to today's date by showDatePicker and used only as the dialog's starting date; the
     * onDateSet parameters with the same names shadow them.
     */
    int year, month, dayOfMonth;
    DatePickerDialog datePickerDialog;

    /**
     * One of "all", "date" or "range"; loadPlanReport picks the URL by it, and any other value
     * leaves the URL empty.
     */
    String reportBy="all";
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, the usual order when a theme must affect the inflated
        // views.
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_plan_report);
        getSupportActionBar().setTitle("Plan Report");
        //get the id of current logged in gym
        SharedPreferences prefs = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl","");
        gymId = prefs.getString("gymSubsID","");
        orgId = prefs.getString("selectedorgId","");

        //initialize the view
        contentLayout = (RelativeLayout) findViewById(R.id.rel_content);
        progressBar = (ProgressBar) findViewById(R.id.pbar);
        // Both stay hidden until loadPlanReport shows the progress bar and a successful response
        // reveals the content.
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_report);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        RelativeLayout toplayout = (RelativeLayout) findViewById(R.id.rel_date);
        dateView =(TextView) findViewById(R.id.tv_date);
        toplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "call" makes the picker reload the report as soon as a single date is chosen.
                showDatePicker(dateView,"","call");
            }
        });


        //To and From Date
        LinearLayout linearlayout = (LinearLayout)findViewById(R.id.llfrom);
        fromDateView =(TextView) findViewById(R.id.tv_fromdate);
        linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The from-date only fills its field; no request is made until the to-date is
                // picked.
                showDatePicker(fromDateView,"","");
            }
        });

        LinearLayout linearlayout2 = (LinearLayout)findViewById(R.id.llto);
        toDateView =(TextView) findViewById(R.id.tv_todate);
        linearlayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectFrom = fromDateView.getText().toString();
                // The from-date is required because the to-date picker uses it as its minimum
                // selectable date.
                if(selectFrom.isEmpty()) {
                    AddMember.showMessage(PlanReport.this, "Select Date From",  "e");
                } else {
                    // Passing the from-date text as the limit keeps the range ordered, and "call"
                    // sends the range request once the end date is set.
                    showDatePicker(toDateView,selectFrom,"call");
                }
            }
        });


        reportBy ="all";
        LinearLayout byDateLayout =(LinearLayout)findViewById(R.id.lin_date);
        LinearLayout byDateRangeLayout =(LinearLayout)findViewById(R.id.lin_range);
        RadioGroup rgbyReport = (RadioGroup)findViewById(R.id.rg_reportby);
        rgbyReport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Every mode switch clears all three date fields, so an old selection is never
                // sent with the new mode.
                switch (i) {
                    case R.id.rb_date :
                        reportBy ="date";
                        cancelPendingReport();
                        dateView.setText("");
                        toDateView.setText("");
                        fromDateView.setText("");
                        byDateLayout.setVisibility(View.VISIBLE);
                        byDateRangeLayout.setVisibility(View.GONE);
                        // The date and range modes show an empty list and wait for the user to
                        // pick dates before loading.
                        items =new ArrayList<>();
                        adapter = new PlanReportAdapter(recyclerView,items);
                        recyclerView.setAdapter(adapter);
                        break;
                    case R.id.rb_daterange :
                        reportBy ="range";
                        cancelPendingReport();
                        dateView.setText("");
                        toDateView.setText("");
                        fromDateView.setText("");
                        byDateLayout.setVisibility(View.GONE);
                        byDateRangeLayout.setVisibility(View.VISIBLE);
                        items =new ArrayList<>();
                        adapter = new PlanReportAdapter(recyclerView,items);
                        recyclerView.setAdapter(adapter);
                        break;
                    case R.id.rb_all :
                        reportBy ="all";
                        dateView.setText("");
                        toDateView.setText("");
                        fromDateView.setText("");
                        byDateLayout.setVisibility(View.GONE);
                        byDateRangeLayout.setVisibility(View.GONE);
                        // The all mode needs no input, so it reloads right away; the date
                        // arguments are not used in this mode.
                        loadPlanReport("","","");
                        break;
                }
            }
        });
        //first time load
        loadPlanReport("","","");

    }

    private void cancelPendingReport() {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * dd is sent for the date mode, and dd1 and dd2 for the range mode; only the parameters
     * matching reportBy reach the URL. For example, in range mode the query ends with dd1 set to
     * the from text, dd2 set to the to text, then org_id.
     */
    private void loadPlanReport(String dd,String dd1,String dd2){
        cancelPendingReport();
        // Clearing first means rows from a previous mode are not shown while the new request is
        // pending.
        items =new ArrayList<>();
        adapter = new PlanReportAdapter(recyclerView,items);
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        String url;
        if(reportBy.equals("all")){
            url = baseUrl + "/reports.php?gymid=" + gymId + "&type=plan_report&org_id=" + orgId;
        } else if(reportBy.equals("date")){
            url = baseUrl + "/reports.php?gymid=" + gymId + "&type=plan_report&dd=" + dd + "&org_id=" + orgId;
        } else if(reportBy.equals("range")){
            url = baseUrl + "/reports.php?gymid=" + gymId + "&type=plan_report&dd1=" + dd1 + "&dd2=" + dd2 + "&org_id=" + orgId;
        } else {
            url = "";
        }

        // Request a JSON array from the report URL.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        // Each element becomes one row. An element missing any field read here
                        // throws JSONException and is skipped, while the rest still load.
                        for (int i = 0; i < response.length(); i++) {
                            PlanReport2 psm = new PlanReport2();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                psm.setPlanName(obj.getString("plan_name"));
                                psm.setPrice(obj.getString("price"));
                                psm.setDuo(obj.getString("duo"));
                                psm.setType(obj.getString("type"));

                                // Android's org.json returns a JSON null as the text "null" from
                                // getString, so a plan with no collection shows "0" instead.
                                if(obj.getString("collection").equals("null")){
                                    psm.setCollection("0");
                                } else if(obj.getString("collection")!=null){
                                    psm.setCollection(obj.getString("collection"));
                                } else {
                                    psm.setCollection("0");
                                }

                                items.add(psm);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // The adapter is rebuilt around the filled list rather than notified of
                        // the additions.
                        adapter = new PlanReportAdapter(recyclerView,items);
                        recyclerView.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);

                        // Any network failure or unparsable body lands here, so the message is
                        // shown for errors as well as empty results.
                        AddMember.showMessage(PlanReport.this, "No Data Found",  "e");
                    }
                });

        // getCurrentTimeout is in milliseconds, so each attempt may wait 500000 ms, about 8.3
        // minutes; retry rethrows the error, so a failed attempt is not retried.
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
        jsonArrayRequest.setTag(this);
        // Add the request to the RequestQueue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * applyTo receives the picked date. When dateLimit is non-empty it is a yyyy-MM-dd minimum
     * date; otherwise the maximum is now. A callRequest of "call" reloads the report after the
     * pick.
     */
    private void showDatePicker(final TextView applyTo,final String dateLimit,final String callRequest) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog (PlanReport.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. For example, day 5 with month
                        // index 2 builds "5-3-<year>", which the parser reads as the 5th of March,
                        // and the output format writes as "<year>-03-05".
                        String dateReceived = dayOfMonth +"-"+(monthOfYear+1)+"-"+year;
                        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = null;
                        try {
                            date = inputFormat.parse(dateReceived);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // yyyy-MM-dd is both the form sent to the server and the form in which
                        // dateLimit is later parsed.
                        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String dateDisplay = outputFormat.format(date);

                        applyTo.setText(dateDisplay);
                        if(callRequest.equals("call")){
                            // Passes the picked date plus both range texts. loadPlanReport uses
                            // only the ones its current mode needs, so the same call serves the
                            // single-date picker and the to-date picker.
                            loadPlanReport(dateDisplay,fromDateView.getText().toString(),toDateView.getText().toString());
                        }
                    }
                }, year, month, dayOfMonth);
        datePickerDialog.show();
        if(dateLimit.equals("")){
            // Capping at one second before now keeps future days out while still allowing today.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        } else {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = inputFormat.parse(dateLimit);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Dates before the from-date cannot be picked for the to-date.
            datePickerDialog.getDatePicker().setMinDate(date.getTime());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home item is handled, closing the screen; true is returned for
        // every item, marking it consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }
}
