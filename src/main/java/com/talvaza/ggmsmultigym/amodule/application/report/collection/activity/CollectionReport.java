/*
 * Shows a paged list of payment collections for a date range, with a running total. onCreate reads
 * the session values and an optional preset range from the intent, then loadReport requests page
 * 1. CollectionPageListener handles that reply: it builds the adapter and attaches a
 * LoadMoreListener, whose LoadMoreTask calls loadPage to append later pages into the same items
 * list. The range comes from a menu preset, the intent or showRangeDialog, and is sent to the
 * server as the collection parameter. items, adapter, page, loadState and total are
 * package-visible because those helper classes read and write them directly.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.collection.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.collectionreport.CollectionReportAdapter;
import com.talvaza.ggmsmultigym.collectionreport.CollectionReport2;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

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

/**
 * Implements CollectionSource so that CollectionPageListener can pass this activity to the adapter
 * as its source.
 */
public class CollectionReport extends AppCompatActivity implements CollectionReportAdapter.CollectionSource{
    private RequestQueue requestQueue;
    RecyclerView recyclerView;
    /**
     * Rows shown by the adapter, including a null placeholder while a page loads. loadReport
     * replaces the list and later pages append to it.
     */
    List<CollectionReport2> items;
    CollectionReportAdapter adapter;
    ProgressBar progressBar;
    LinearLayout resultLayout;
    TextView rangeText, totalText;
    FloatingActionButton dateFab;
    String baseUrl, gymId, orgId;
    /**
     * type is the collection parameter: either a preset word such as "all" or "today", or a query
     * fragment beginning "&date=" or "&date1=" built by the dialog. dateMode is "day" or "range",
     * following the dialog's radio buttons.
     */
    String type = "all", rangeLabel = "Total", fromDate = "", toDate = "", dateMode = "day";
    int year ,month ,dayOfMonth ;
    DatePickerDialog datePickerDialog;
    /**
     * Number of the last requested page. loadReport resets it to 1 and LoadMoreTask increments it
     * before each further request.
     */
    int page = 1;
    /**
     * Empty means another page may be requested. LoadMoreListener sets it to a non-empty marker
     * and loadPage's reply clears it, so one page is pending at a time.
     */
    String loadState="";
    /**
     * Last "total" value read from page 1's rows, shown in brackets next to the range.
     */
    String total = "0";


    /**
     * Requests page pagenum of the same range and appends its rows to items. It then notifies the
     * existing adapter, whereas page 1 builds a new adapter.
     */
    void loadPage(String range, String rangeLabel, final int pagenum){
        final List<CollectionReport2> pageItems = items;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl+"/coll_range.php?type=all&collection="+range+"&page="+pagenum+"&gymid="+gymId+"&org_id="+orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (pageItems != items) {
                    return;
                }
                // Clearing loadState first lets the next scroll to the end request yet another
                // page.
                loadState = "";
                for(int i=0; i<response.length(); i++){
                    CollectionReport2 item = new CollectionReport2();
                    // Unlike page 1, these rows get no status and do not update total. An element
                    // that fails to parse is still added with the fields set before the failure,
                    // because items.add sits outside the try.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        item.setNote(jsonObject.getString("id"));
                        item.setCdate(formatDate(jsonObject.getString("entry_date")));
                        item.setRemark(jsonObject.getString("member_id"));
                        item.setName(jsonObject.getString("member_name"));
                        item.setInvno(jsonObject.getString("invoice_no"));
                        item.setPaymentMode(jsonObject.getString("payment_method"));
                        item.setPaidAmt(jsonObject.getString("amount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    items.add(item);

                }
                adapter.notifyDataSetChanged();

                adapter.resetLoading();
            }
        }, new Response.ErrorListener() {
            // A failure is shown as a success message and leaves loadState set, so no further
            // pages are requested for this range.
            @Override
            public void onErrorResponse(VolleyError error) {

                AddMember.showMessage(CollectionReport.this, "Loading data completed", "s");
            }
        });

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                int req_timeout = 500000;
                return req_timeout;
            }

            @Override
            public int getCurrentRetryCount() {
                int req_timeout = 500000;
                return req_timeout;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(jsonArrayRequest);
    }

    /**
     * Opens a date picker starting on today and writes the chosen day into textView as yyyy-MM-dd,
     * the format the OK handler parses and sends. year, month and dayOfMonth are refreshed to
     * today on every call.
     */
    private void showDatePicker(final TextView textView, String mode) {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(CollectionReport.this,
                new DatePickerDialog.OnDateSetListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int yr, int monthOfYear, int day) {
                        // The picker's month is zero-based, hence the +1. Day 5 with month index 2
                        // gives "5-3-" followed by the year; dd-MM-yyyy still parses this because
                        // single-digit fields are accepted.
                        String chosenDate = day+"-"+(monthOfYear+1)+"-"+yr;

                        DateFormat originalformat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = null;
                        try {
                            date = originalformat.parse(chosenDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String formattedDate = targetFormat.format(date);

                        textView.setText(formattedDate);

                    }
                }, year, month, dayOfMonth);
        datePickerDialog.show();
        // Allows only moments up to one second before now, so today can be picked but future days
        // cannot.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Dialog for choosing one day or a from/to range. On OK it sets type and rangeLabel and
     * reloads. Because it is not cancelable, only its two buttons close it.
     */
    private void showRangeDialog() {
        final Dialog overDueDialog = new Dialog(CollectionReport.this);
        overDueDialog.setContentView(R.layout.dialog_collrange);
        overDueDialog.setCancelable(false);
        // Each opening starts in day mode, matching the radio button checked below.
        dateMode = "day";

        RadioGroup rg_report =  overDueDialog.findViewById(R.id.rg_reportby);
        RadioButton rb_date =  overDueDialog.findViewById(R.id.rb_date);
        RadioButton rb_daterange =  overDueDialog.findViewById(R.id.rb_daterange);

        rb_date.setChecked(true);
        final LinearLayout lldate = overDueDialog.findViewById(R.id.lldate);
        final LinearLayout llfrom = overDueDialog.findViewById(R.id.llfrom);
        final LinearLayout llto = overDueDialog.findViewById(R.id.llto);

        final TextView tv_date =  overDueDialog.findViewById(R.id.tv_date);
        final TextView tv_fromdate =  overDueDialog.findViewById(R.id.tv_fromdate);
        final TextView tv_todate =  overDueDialog.findViewById(R.id.tv_todate);

        lldate.setVisibility(View.VISIBLE);
        llfrom.setVisibility(View.GONE);
        llto.setVisibility(View.GONE);

        rg_report.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching mode only toggles which rows are visible. Text already in the hidden
                // fields is kept and is read again if the user switches back.
                switch(checkedId){
                    case R.id.rb_date:
                        dateMode = "day";
                        lldate.setVisibility(View.VISIBLE);
                        llfrom.setVisibility(View.GONE);
                        llto.setVisibility(View.GONE);

                        break;
                    case R.id.rb_daterange:
                        dateMode = "range";
                        lldate.setVisibility(View.GONE);
                        llfrom.setVisibility(View.VISIBLE);
                        llto.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });


        Button btn_cancle =  overDueDialog.findViewById(R.id.btn_cancle);
        Button btn_ok =  overDueDialog.findViewById(R.id.btn_ok);

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tv_date, dateMode);

            }
        });
        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tv_fromdate, dateMode);

            }
        });
        tv_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(tv_todate, dateMode);

            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overDueDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Day mode sends a date parameter. Range mode sends date1 and date2. All are
                // yyyy-MM-dd text from showDatePicker.
                if(dateMode.equals("day")) {
                    if(tv_date.getText().toString().trim().equals("")){
                        AddMember.showMessage(CollectionReport.this, "Select Date","e");

                    } else{
                        overDueDialog.dismiss();
                        type = "&date="+tv_date.getText().toString().trim();
                        // formatDate turns the yyyy-MM-dd text into the MMM dd, yyyy form used for
                        // the heading.
                        rangeLabel = formatDate(tv_date.getText().toString().trim());
                        loadReport(type, rangeLabel);
                    }
                } else{
                    if(tv_fromdate.getText().toString().trim().equals("")){
                        AddMember.showMessage(CollectionReport.this, "Select Date From","e");

                    } else if(tv_todate.getText().toString().trim().equals("")){
                        AddMember.showMessage(CollectionReport.this, "Select Date To","e");

                    } else{
                        fromDate = tv_fromdate.getText().toString().trim();
                        toDate = tv_todate.getText().toString().trim();
                        // type and rangeLabel are overwritten here even when the range is rejected
                        // below, and the dialog then stays open.
                        type = "&date1="+fromDate+"&date2="+toDate;
                        rangeLabel = formatDate(fromDate)+" To "+formatDate(toDate);
                        DateFormat originalformat = new SimpleDateFormat("yyyy-MM-dd");
                        Date startDate = null, endDate = null;
                        try {
                            startDate = originalformat.parse(fromDate);
                            endDate = originalformat.parse(toDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The start must be strictly before the end. An equal pair or a reversed
                        // pair keeps the dialog open with a message.
                        if(startDate.before(endDate)) {
                            overDueDialog.dismiss();
                            loadReport(type, rangeLabel);
                        } else if(startDate.equals(endDate)){
                            AddMember.showMessage(CollectionReport.this, "Start date and End date should not be same!!!","e");
                        } else{
                            AddMember.showMessage(CollectionReport.this, "Start date should be before end date!!!","e");
                        }

                    }
                }

            }
        });

        overDueDialog.show();
        overDueDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Starts a report from page 1. It resets page, gives items a new list, hides the results and
     * shows the progress bar until CollectionPageListener or the error callback switches them
     * back. range goes into the URL unchanged, so a dialog fragment such as "&date=..." adds its
     * own parameter right after collection=.
     */
    private void loadReport(String range, final String rangeLabel) {
         page = 1;
        total = "0";
        rangeText.setText(rangeLabel.trim());
        recyclerView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        // The old adapter still holds the previous list until page 1's reply builds a new adapter
        // over this one.
        items = new ArrayList<>();
        loadState = "";
        progressBar.setVisibility(View.VISIBLE);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl+"/coll_range.php?type=all&collection="+range+"&page=1&gymid="+gymId+"&org_id="+orgId,
                new CollectionPageListener(CollectionReport.this, range, rangeLabel), new Response.ErrorListener() {
            // On failure the result block shows a zero count and the list stays hidden.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                totalText.setText("(0)");


            }
        });

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                int req_timeout = 500000;
                return req_timeout;
            }

            @Override
            public int getCurrentRetryCount() {
                int req_timeout = 500000;
                return req_timeout;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(jsonArrayRequest);
    }


    /**
     * Used both for row entry dates and for range headings. The month name follows the device's
     * default locale, and each call makes its own formatters, so no state is shared.
     */
    public String formatDate(String dbDate){

        String currentDate = dbDate;

        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfDestination = new SimpleDateFormat("MMM dd, yyyy");

        // parse the string into Date object and reformat it; null if it cannot be parsed
        String strDate = null;
        try {
            strDate = sdfDestination.format(sdfSource.parse(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Session values must be read before loadReport builds its URL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_collection_report);

        getSupportActionBar().setTitle("Collection Report");

        RelativeLayout mainrl = (RelativeLayout) findViewById(R.id.mainrl);
        SharedPreferences userSession = getSharedPreferences("appSession", Context.MODE_PRIVATE);

        baseUrl = userSession.getString("userBaseUrl", "");
        gymId = userSession.getString("gymSubsID","");
        orgId = userSession.getString("selectedorgId","");

        Bundle extras = getIntent().getExtras();
        // With extras present, the caller's type and range replace the "all"/"Total" defaults.
        // Otherwise the full collection is loaded.
        if(extras != null) {
            type = getIntent().getStringExtra("type");
            rangeLabel = getIntent().getStringExtra("range");
        }

        progressBar = (ProgressBar) findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);

        resultLayout = (LinearLayout) findViewById(R.id.llResult);
        rangeText = (TextView) findViewById(R.id.tv_range);
        TextView totalRangeText = (TextView) findViewById(R.id.tv_tcollection);
        totalText = (TextView) findViewById(R.id.total_range);
        resultLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_collection);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);

        // loadReport touches recyclerView, progressBar, resultLayout and the text views, so it
        // runs only after all of them are found.
        loadReport(type, rangeLabel);

        dateFab = (FloatingActionButton) findViewById(R.id.fabdate);
        dateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRangeDialog();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_collection, menu);
        return true;
    }

    /**
     * Each preset sets type to the word sent as collection and rangeLabel to its heading, then
     * reloads from page 1.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection
        switch (menuItem.getItemId()) {
            case R.id.menu_all:
                type = "all";
                rangeLabel = "Total";
                    loadReport(type, rangeLabel);

                return true;

            case R.id.menu_today:
                type = "today";
                rangeLabel = "Today";
                    loadReport(type, rangeLabel);

                return true;

            case R.id.menu_week:
                type = "7days";
                rangeLabel = "This Week";
                    loadReport(type, rangeLabel);

                return true;

            case R.id.menu_month:
                type = "month";
                rangeLabel = "This Month";
                    loadReport(type, rangeLabel);

                return true;

            case R.id.menu_year:
                type = "year";
                rangeLabel = "This Year";
                    loadReport(type, rangeLabel);

                return true;

            // Home closes the screen and falls through to default. Like every other item it is
            // reported as handled.
            case android.R.id.home:
                finish();

            default:
                break;
        }

        return true;
    }

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
