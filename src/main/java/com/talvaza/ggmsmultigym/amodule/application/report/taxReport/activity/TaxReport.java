/*
 * Shows a paged tax report for the gym and organisation saved in the appSession preferences. On
 * creation it first fetches the tax heads; only when they arrive does reload request page 1 of the
 * report, filtered by all, one date or a date range as chosen in the radio group and date pickers.
 * ReportResponseListener fills the shared entries list and adapter. Scrolling then drives
 * LoadMoreListener and RemoveLoadingRunnable, which call loadPage to append later pages. entries,
 * adapter, page, loadMoreState and the scratch fields taxDetails and totalTax are shared by all
 * these classes.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.taxReport.activity;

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

import androidx.appcompat.app.ActionBar;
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
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.taxreport.adapter.TaxHeadAdapter;
import com.talvaza.ggmsmultigym.taxreport.adapter.TaxItem;
import com.talvaza.ggmsmultigym.taxreport.adapter.TaxReportAdapter;
import com.talvaza.ggmsmultigym.tax.adapter.Tax;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxReport extends AppCompatActivity {
    RecyclerView reportList,headList;
    ProgressBar progressBar;
    TaxReportAdapter adapter;
    TaxHeadAdapter headAdapter;
    TextView dateText,toDateText,fromDateText;
    LinearLayout dateLayout;
    /**
     * Rows shown by the adapter. reload and the date and range choices replace the list, and page
     * responses append to it.
     */
    List<TaxItem > entries;
    /**
     * reportType picks the URL form in reload and loadPage: "all", "date" or "range". Any other
     * value leaves the URL empty.
     */
    String reportType="all",baseUrl,gymId,orgId;
    DatePickerDialog datePicker;
    int year,month,dayOfMonth;
    /**
     * taxDetails and totalTax are scratch for the entry being parsed; both response handlers reset
     * them for each entry.
     */
    List<TaxItem> taxDetails=new ArrayList<>();
    List<Tax> taxHeads;
    /**
     * Empty means a page may be requested. LoadMoreListener sets it, and only loadPage's success
     * handler clears it.
     */
    String loadMoreState="";
    /**
     * Last page requested; RemoveLoadingRunnable increments it before each loadPage call.
     */
    int page=1;
    double totalTax=0;
    RequestQueue requestQueue;

    /**
     * Created on first use and then reused, so onDestroy stops a queue only if one exists.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_tax_report);
        ActionBar ab = getSupportActionBar();
        // Fails fast with a NullPointerException when the theme provides no action bar.
        Objects.requireNonNull(ab);
        ab.setTitle("Tax Report");
        // Missing keys default to "", and that value goes into the request URLs unchanged.
        SharedPreferences appNmber=getSharedPreferences("appSession",MODE_PRIVATE);
        baseUrl=appNmber.getString("userBaseUrl", "");
        String theme=appNmber.getString("userGymUrl", "");
        gymId=appNmber.getString("gymSubsID", "");
        orgId=appNmber.getString("selectedorgId","");
        progressBar=findViewById(R.id.pbar);
        reportList=findViewById(R.id.rv_report);
        headList=findViewById(R.id.rv_head);
        dateLayout=findViewById(R.id.ll_date_main);
        reportList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getBaseContext(),RecyclerView.VERTICAL,false);
        reportList.setLayoutManager(layoutManager);
        // reverseLayout true lays the tax heads out from the end of the row.
        headList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL, true));
        RelativeLayout selectDate=findViewById(R.id.rel_date);
        dateText=findViewById(R.id.tv_date);
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "call" status makes a picked date trigger reload at once. The empty minimum
                // leaves no lower limit.
                showDatePicker(dateText,"","call");
            }
        });

        LinearLayout ll_fromdate=findViewById(R.id.llfrom);
        fromDateText=findViewById(R.id.tv_fromdate);
        ll_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The from date only fills its text; the report reloads when the to date is
                // picked.
                showDatePicker(fromDateText,"","");
            }
        });

        LinearLayout ll_todate=findViewById(R.id.llto);
        toDateText=findViewById(R.id.tv_todate);
        ll_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String from_date=fromDateText.getText().toString();
                // The to-date picker needs the from date, which becomes its earliest selectable
                // day.
                if (from_date.isEmpty()){
                    AddMember.showMessage(TaxReport.this,"Select Date From","e");
                }
                else{
                    showDatePicker(toDateText,from_date,"call");
                }
            }
        });

        reportType="all";
        LinearLayout lin_date=findViewById(R.id.lin_date);
        LinearLayout lin_range=findViewById(R.id.lin_range);
        RadioGroup group=findViewById(R.id.rg_reportby);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // "All" reloads at once. Date and range clear the list with an empty adapter and
                // wait for a picked date to reload.
                switch (i){
                    case R.id.rb_all:
                        reportType="all";
                        dateText.setText("");
                        toDateText.setText("");
                        fromDateText.setText("");
                        lin_date.setVisibility(View.GONE);
                        lin_range.setVisibility(View.GONE);
                        reload("","","");
                        break;

                    case R.id.rb_date:
                        reportType="date";
                        dateText.setText("");
                        toDateText.setText("");
                        fromDateText.setText("");
                        lin_date.setVisibility(View.VISIBLE);
                        lin_range.setVisibility(View.GONE);
                        entries=new ArrayList<>();
                        adapter=new TaxReportAdapter(TaxReport.this,reportList,entries);
                        reportList.setAdapter(adapter);
                        break;

                    case R.id.rb_daterange:
                        reportType="range";
                        dateText.setText("");
                        toDateText.setText("");
                        fromDateText.setText("");
                        lin_date.setVisibility(View.GONE);
                        lin_range.setVisibility(View.VISIBLE);
                        entries=new ArrayList<>();
                        adapter=new TaxReportAdapter(TaxReport.this,reportList,entries);
                        reportList.setAdapter(adapter);
                        break;
                }
            }
        });
        // The report itself is requested only after the heads arrive.
        loadHeads();
    }

    private void loadHeads() {
        // The date controls stay hidden until the heads load. On failure they stay hidden and no
        // report is requested.
        dateLayout.setVisibility(View.GONE);
        taxHeads=new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        // Heads come from view_tax.php for the saved gym and organisation, and the response must
        // be a JSON array.
        String allUrl= baseUrl+"/view_tax.php?gymid="+gymId+"&org_id="+orgId;
        JsonArrayRequest request= new JsonArrayRequest(allUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    Tax tax= new Tax();
                    try {
                        JSONObject jsonObject=response.getJSONObject(i);
                        tax.setId(jsonObject.getString("id"));
                        // The head label joins name and rate, e.g. tax "VAT" with percentage "5"
                        // gives "VAT(5%)".
                        tax.setName(jsonObject.getString("tax")+"("+jsonObject.getString("percentage")+"%)");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A head is added even when parsing failed, carrying whatever fields were set
                    // before the failure.
                    taxHeads.add(tax);

                }
                headAdapter=new TaxHeadAdapter(TaxReport.this,taxHeads);
                headList.setAdapter(headAdapter);
                dateLayout.setVisibility(View.VISIBLE);
                // The first report load uses no date filters, matching the initial "all" type.
                reload("","","");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                headList.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                dateLayout.setVisibility(View.GONE);
                AddMember.showMessage(TaxReport.this,"No Tax Found","e");
            }
        });
        getQueue().add(request);
    }

    private void reload(String date,String from_date,String to_date) {

        // A new list and adapter clear old rows before the request, so a failure leaves the list
        // empty.
        entries=new ArrayList<>();
        adapter=new TaxReportAdapter(TaxReport.this,reportList,entries);
        reportList.setAdapter(adapter);
        // The progress bar is hidden again by ReportResponseListener on success or by the error
        // listener.
        progressBar.setVisibility(View.VISIBLE);
        String repurl="";
        switch(reportType){
            case "all":
                // reload always asks for page 1; further pages come from loadPage.
                repurl = baseUrl + "/reports.php?gymid=" + gymId + "&type=tax_report&page=" + 1+"&org_id="+orgId;
                break;

            case "date":
                repurl = baseUrl + "/reports.php?gymid=" + gymId + "&type=tax_report&dd=" + date + "&page=" + 1+"&org_id="+orgId;
                break;

            case "range":
                repurl = baseUrl + "/reports.php?gymid=" + gymId + "&type=tax_report&dd1=" + from_date + "&dd2="+ to_date +"&page="+1+"&org_id="+orgId;
                break;

        }

        // ReportResponseListener keeps the filters, so later pages are fetched with the same ones.
        Request<JSONArray> request= new JsonArrayRequest(repurl, new ReportResponseListener(TaxReport.this,date,from_date,to_date), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar .setVisibility(View.GONE);
                AddMember.showMessage(TaxReport.this,"No Data Found","e");
            }
        });
        // This custom policy rethrows from retry, and its timeout is 500000 ms, about 8.3
        // minutes.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing means Volley makes no second attempt and passes the error straight to
                // the error listener.
                throw error;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }
        });
        getQueue().add(request);
    }

    // loads a further page of the report and appends it to the current list
    final void loadPage(int page,String date,String from_date,String to_date) {
        // Uses the same URL scheme as reload, with the given page number in place of 1.
        String repurl="";
        switch(reportType){
            case "all":
                repurl = baseUrl + "/reports.php?gymid=" + gymId + "&type=tax_report&page=" + page+"&org_id="+orgId;
                break;

            case "date":
                repurl = baseUrl + "/reports.php?gymid=" + gymId + "&type=tax_report&dd=" + date + "&page=" + page+"&org_id="+orgId;
                break;

            case "range":
                repurl = baseUrl + "/reports.php?gymid=" + gymId + "&type=tax_report&dd1=" + from_date + "&dd2="+ to_date +"&page="+page+"&org_id="+orgId;
                break;

        }

        Request<JSONArray> request= new JsonArrayRequest(repurl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Clearing the flag lets LoadMoreListener request another page after this one.
                loadMoreState="";
                for(int i=0;i<response.length();i++){
                    TaxItem item=new TaxItem();
                    try {
                        JSONObject jsonObject=response.getJSONObject(i);
                        item.setDate(jsonObject.getString("entry_date"));
                        item.setRate(jsonObject.getString("mem_id"));
                        item.setCode(jsonObject.getString("m_prefix"));
                        item.setAmount(jsonObject.getString("invoice_no"));

                        // A new child list for each entry keeps earlier items from sharing the
                        // same list.
                        taxDetails =new ArrayList<>();
                        totalTax =0;
                        JSONArray Json_taxdet = jsonObject.getJSONArray("taxDet");
                        for (int j = 0; j < Json_taxdet.length(); j++) {
                            JSONObject JSONObject_taxdet = Json_taxdet.getJSONObject(j);
                            try{
                                TaxItem taxItem= new TaxItem();
                                // Here a missing tax_amt makes getString throw, so the catch below
                                // skips only that detail.
                                if(JSONObject_taxdet.getString("tax_amt")!=null && !JSONObject_taxdet.getString("tax_amt").isEmpty()){
                                    totalTax += Double.parseDouble(JSONObject_taxdet.getString("tax_amt"));
                                    taxItem.setName(JSONObject_taxdet.getString("tax_amt"));
                                }
                                else {
                                    totalTax += 0;
                                    taxItem.setName("-");

                                }
                                taxDetails.add(taxItem);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        item.setRemarks(String.valueOf(totalTax));
                        item.setChildren(taxDetails);
                        // Rows are appended after the existing ones, so the list grows page by
                        // page.
                        entries.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The whole list is rebound rather than only the appended range.
                adapter.notifyDataSetChanged();
                adapter.resetLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failed page request ends here with the "s" message. loadMoreState stays "one
                // time", so LoadMoreListener asks for no further pages.
                progressBar .setVisibility(View.GONE);
                AddMember.showMessage(TaxReport.this,"Loading data completed","s");
            }
        });
        // Same no-retry policy as in reload.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }
        });
        getQueue().add(request);
    }

    private void showDatePicker(TextView dtxt,String min_dt,String status) {
        // The year, month and dayOfMonth fields are set to today, and the dialog opens there.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker=new DatePickerDialog(TaxReport.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based, so day 5 of month index 0 gives "5-1-yyyy", which the two
                // formats turn into "yyyy-01-05".
                String dt=dayOfMonth+"-"+(month+1)+"-"+year;
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                Date date= null;
                try {
                    date = format.parse(dt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DateFormat frmt= new SimpleDateFormat("yyyy-MM-dd");
                String  expdt=frmt.format(date);
                dtxt.setText(expdt);
                // Only "call" pickers reload, passing the picked date with the current from and to
                // texts; reload uses whichever the reportType needs.
                if(status.equals("call")){
                    reload(expdt,fromDateText.getText().toString(),toDateText.getText().toString());
                }
            }
        },year,month,dayOfMonth);
        datePicker.show();
        // Without a minimum, no date later than now minus one second can be picked. Otherwise the
        // from date in yyyy-MM-dd form becomes the earliest day.
        if(min_dt.equals("")){
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        }
        else{
            DateFormat f= new SimpleDateFormat("yyyy-MM-dd");
            Date min_date=null;
            try {
                min_date=f.parse(min_dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            datePicker.getDatePicker().setMinDate(min_date.getTime());
        }
    }
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue keeps pending requests from being dispatched after the activity
            // is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the activity, and every item is reported as handled by returning true.
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
