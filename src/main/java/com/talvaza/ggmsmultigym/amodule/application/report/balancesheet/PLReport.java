/*
 * Profit-and-loss screen that loads collection rows and expense rows from the server for a chosen
 * period. It shows each list in its own tab, along with the collection total, the expense total
 * and their difference. A load starts in loadCollection; its first-page reply
 * (CollectionPageListener) starts loadExpenses, and that reply (ExpensePageListener) computes
 * profit. Later pages arrive through the load-more listeners, the delayed tasks and
 * loadCollectionPage or loadExpensePage. The period comes from intent extras, the menu or the date
 * filter dialog, and is kept in filterType and rangeLabel. All requests share one lazily created
 * Volley queue, which is stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.balancesheet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.talvaza.ggmsmultigym.collectionreport.CollectionReport2;
import com.talvaza.ggmsmultigym.collectionreport.CollectionReportAdapter;
import com.talvaza.ggmsmultigym.expense.adapter.ExpenseItem;
import com.talvaza.ggmsmultigym.expense.adapter.ExpenseAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

public class PLReport extends AppCompatActivity implements CollectionReportAdapter.CollectionSource {
    private RequestQueue requestQueue;

    /**
     * These are reset to today each time showDatePicker opens and serve only as the picker's
     * starting date.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    DatePickerDialog datePickerDialog;
    TextView expenseText;
    TextView collectionText;
    TextView profitText;
    TextView filterTypeText;
    /**
     * The server root, gym id and organization id are read from shared preferences in onCreate;
     * each one defaults to the empty string.
     */
    String baseUrl;
    String gymId;
    RecyclerView collectionRecycler, expenseRecycler;
    /**
     * The adapter is recreated by each first-page reply; the next-page code notifies whichever
     * adapter is current.
     */
    CollectionReportAdapter collectionAdapter;
    ImageView dateButton;
    ProgressBar progressBar;
    /**
     * A new list replaces this one on each loadCollection; next-page replies compare the list they
     * captured against this field to drop stale rows.
     */
    List<CollectionReport2> collectionList;
    /**
     * A new list replaces this one on each loadExpenses, which page replies check the same way.
     */
    List<ExpenseItem> expenseList;
    ExpenseAdapter expenseAdapter;
    /**
     * This is the period sent as the collection query value: either a keyword such as "all" or
     * "today", or a fragment like "&date=..." built by the filter dialog. rangeLabel holds the
     * matching text shown in filterTypeText.
     */
    String filterType = "all";
    String rangeLabel = "Total";
    LinearLayout collectionLayout, expenseLayout;
    /**
     * These hold the last range chosen in the dialog, in yyyy-MM-dd form.
     */
    String fromDate = "", toDate = "";
    /**
     * The value is "day" or "range", following the dialog's radio buttons, and it decides which
     * fields OK validates.
     */
    String filterMode = "day";
    String orgId;
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * These are the page numbers last requested; loadCollection resets both to 1, and the delayed
     * load tasks pre-increment them.
     */
    int collectionPage=1,expensePage=1;
    /**
     * The empty string means no next-page request is outstanding. The load-more listeners set "one
     * time", and only the page replies set it back.
     */
    String collectionLoadMarker ="";
    String expenseLoadMarker ="";
    /**
     * Requests one further page of collection rows, appends them to collectionList and refreshes
     * the adapter. Unlike first-page rows, these rows get no status, and collectionTotal does not
     * change.
     */
    final void loadCollectionPage(String type, String range, int page) {
        // With type "all" and page 2, the query reads
        // type=all&collection=all&page=2&gymid=...&org_id=...; a dialog filter such as "&date=..."
        // leaves collection empty and adds its own date parameter.
        String ecollectionUrl = baseUrl+"/coll_range.php?type=all&collection=" + type + "&page=" + page + "&gymid=" + gymId+"&org_id="+orgId;

        // This captures the list the request is for, because loadCollection may replace the field
        // before the reply arrives.
        final List<CollectionReport2> targetList = collectionList;
        Request<JSONArray> getvendornextPageRequest = new JsonArrayRequest(ecollectionUrl, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                // The marker is cleared before the staleness check, so even a reply for an old
                // list frees paging for the new one.
                collectionLoadMarker = "";
                // A newer loadCollection has replaced the list, so these rows belong to an earlier
                // filter and are dropped.
                if (targetList != collectionList) {
                    return;
                }

                for (int i = 0; i < response.length(); i++) {
                    CollectionReport2 item = new CollectionReport2();
                    try {
                        JSONObject user = response.getJSONObject(i);


                        item.setNote(user.getString("id"));
                        String vdate = formatDate(user.getString("entry_date"));
                        item.setCdate(vdate);
                        item.setRemark(user.getString("member_id"));
                        item.setName(user.getString("member_name"));
                        item.setInvno(user.getString("invoice_no"));
                        item.setPaymentMode(user.getString("payment_method"));
                        item.setPaidAmt(user.getString("amount"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The row is added even when a key was missing, carrying only the fields set
                    // before the exception.
                    collectionList.add(item);

                }

                collectionAdapter.notifyDataSetChanged();
                collectionAdapter.resetLoading();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure of a next-page request is shown as this "s" message. The marker is
                // not cleared on this path, so later load-more calls request no further page.
                AddMember.showMessage(PLReport.this,"Loading data completed","s");
            }
        });

        // Each attempt may wait up to 500000 ms. retry rethrows the error, so Volley makes no
        // second attempt and the error listener runs; the other three requests use the same
        // policy.
        getvendornextPageRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        queue().add(getvendornextPageRequest);
    }

    /**
     * Works like loadCollectionPage for expenses, except that each row also overwrites
     * expenseTotal, truncated to int. The expense and profit labels are not refreshed here.
     */
    final void loadExpensePage(String type, String range, int page) {
        String eexpenseUrl = baseUrl+"/exp_range.php?type=all&collection=" +type + "&page=" + page + "&gymid=" + gymId+"&org_id="+orgId;

        final List<ExpenseItem> targetList = expenseList;
        Request<JSONArray> getExpensenextPageRequest = new JsonArrayRequest(eexpenseUrl, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                // As with collections, the marker is cleared before the stale-list check.
                expenseLoadMarker="";
                if (targetList != expenseList) {
                    return;
                }
                for (int i = 0; i < response.length(); i++) {
                    ExpenseItem item = new ExpenseItem();
                    try {
                        JSONObject user = response.getJSONObject(i);
                        item.setExpId(user.getString("exp_id"));
                        item.setGymId(user.getString("gym_id"));
                        String vdate = formatDate(user.getString("date"));
                        item.setDate(vdate);
                        item.setDescription(user.getString("description"));
                        item.setAmount(user.getString("amount"));
                        item.setAttachment(null);

                        // A row is added only when every key before this line parsed, because the
                        // add sits inside the try.
                        expenseList.add(item);

                        expenseTotal = (int) Double.parseDouble(user.getString("total"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                expenseAdapter.notifyDataSetChanged();
                expenseAdapter.resetLoading();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AddMember.showMessage(PLReport.this,"Loading data completed","s");
            }
        });

        getExpensenextPageRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        queue().add(getExpensenextPageRequest);
    }

    /**
     * The collection total is kept as the server's string; profit is computed from it with
     * Integer.parseInt, and loadCollection resets it to "0".
     */
    String collectionTotal = "0";
    /**
     * The expense total is kept as an int, truncated from the server's decimal string.
     */
    int expenseTotal = 0;

    /**
     * Opens a date picker that starts at today and writes the chosen date into onViewId as
     * yyyy-MM-dd.
     */
    private void showDatePicker(final TextView onViewId, final String type) {

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);


        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {


                        // monthOfYear is zero-based, so day 5 of the first month gives
                        // "5-1-<year>"; the single-digit fields still parse with dd-MM-yyyy and
                        // format as "<year>-01-05".
                        String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date da = null;
                        try {
                            da = inputFormat.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String datevalue = outputFormat.format(da);
                        onViewId.setText(datevalue);



                    }
                }, selectedYear, selectedMonth, selectedDay);
        datePickerDialog.show();
        // The limit is applied after show: any date later than one second before now cannot be
        // picked, so no future day is selectable.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);

    }

    /**
     * Builds the custom-period dialog. It is not cancelable, so only Cancel or a valid OK closes
     * it, and a valid OK starts loadCollection with a new filterType and rangeLabel.
     */
    private void showFilterDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_collrange);
        dialog.setCancelable(false);

        // The mode is reset to match the radio button checked below, whatever was chosen last
        // time.
        filterMode = "day";

        final RadioGroup radioGroup = dialog.findViewById(R.id.rg_reportby);
        final RadioButton rdbDate = dialog.findViewById(R.id.rb_date);
        final RadioButton rdbRange = dialog.findViewById(R.id.rb_daterange);

        // This is checked before the listener is attached, so the day-mode visibility is set
        // directly below instead of through the listener.
        rdbDate.setChecked(true);

        final LinearLayout lldate = dialog.findViewById(R.id.lldate);
        final LinearLayout llfrom = dialog.findViewById(R.id.llfrom);
        final LinearLayout llto = dialog.findViewById(R.id.llto);

        final TextView tvDate = dialog.findViewById(R.id.tv_date);
        final TextView tvFrom = dialog.findViewById(R.id.tv_fromdate);
        final TextView tvTo = dialog.findViewById(R.id.tv_todate);

        lldate.setVisibility(View.VISIBLE);
        llfrom.setVisibility(View.GONE);
        llto.setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_date) {

                    filterMode = "day";

                    lldate.setVisibility(View.VISIBLE);
                    llfrom.setVisibility(View.GONE);
                    llto.setVisibility(View.GONE);

                } else if (i == R.id.rb_daterange) {

                    filterMode = "range";

                    lldate.setVisibility(View.GONE);
                    llfrom.setVisibility(View.VISIBLE);
                    llto.setVisibility(View.VISIBLE);
                }
            }
        });

        Button btncancel = dialog.findViewById(R.id.btn_cancle);
        Button btnok = dialog.findViewById(R.id.btn_ok);

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDatePicker(tvDate, filterMode);

            }
        });

        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tvFrom, filterMode);

            }
        });

        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tvTo, filterMode);

            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterMode.equals("day")) {

                    if (tvDate.getText().toString().trim().equals("")) {

                        AddMember.showMessage(PLReport.this,"Select Date","e");
                    } else {

                        dialog.dismiss();
                        // The day filter is a query fragment; appended after "collection=", it
                        // gives "collection=&date=<yyyy-MM-dd>".
                        filterType = "&date=" + tvDate.getText().toString().trim();
                        rangeLabel = formatDate(tvDate.getText().toString().trim());
                        loadCollection(filterType, rangeLabel);
                    }
                } else {
                    if (tvFrom.getText().toString().trim().equals("")) {

                        AddMember.showMessage(PLReport.this,"Select Date From","e");
                    } else if (tvTo.getText().toString().trim().equals("")) {


                        AddMember.showMessage(PLReport.this,"Select Date To","e");

                    } else {

                        fromDate = tvFrom.getText().toString().trim();
                        toDate = tvTo.getText().toString().trim();

                        // A from value A and a to value B give "&date1=A&date2=B" and the label
                        // "<A formatted> To <B formatted>"; both fields are assigned before the
                        // order check below.
                        filterType = "&date1=" + fromDate + "&date2=" + toDate;
                        rangeLabel = formatDate(fromDate) + " To " + formatDate(toDate);

                        // Both dates come from the picker as yyyy-MM-dd, the same pattern used to
                        // parse them here.
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

                        Date dateObj1 = null, dateobj2 = null;
                        try {

                            dateObj1 = format1.parse(fromDate);
                            dateobj2 = format1.parse(toDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Only a strictly earlier start date is accepted. Equal and reversed dates
                        // each get their own message, and the dialog stays open.
                        if (dateObj1.before(dateobj2)) {

                            dialog.dismiss();

                            loadCollection(filterType, rangeLabel);
                        } else {
                            if (dateObj1.equals(dateobj2)) {
                               AddMember.showMessage(PLReport.this,"Start date and End date should not be same!!!","e");
                            } else {
                                AddMember.showMessage(PLReport.this,"Start date should be before end date!!!","e");

                            }
                        }
                    }
                }
            }
        });

        dialog.show();
        // The layout is set after show, widening the dialog to the screen width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Starts a full reload: it resets totals, labels and page numbers, replaces the collection
     * list, hides both lists behind the progress bar and requests page 1. CollectionPageListener
     * continues the chain on success; on failure, the error listener still loads expenses so that
     * the expense tab and profit are filled.
     */
    private void loadCollection(String type, String range) {
        collectionTotal = "0";
        collectionText.setText("Collection : " +collectionTotal);
        expenseTotal = 0;
        expenseText.setText("Expense : " +expenseTotal);
        // With both totals just reset, this shows 0.
        int totalpl = Integer.parseInt(collectionTotal) - expenseTotal;
        profitText.setText(""+totalpl);
         collectionPage=1; expensePage=1;
         filterTypeText.setText(range.trim());
        collectionList = new ArrayList<>();
        collectionRecycler.setVisibility(View.GONE);
        expenseRecycler.setVisibility(View.GONE);
        // The collection reply hides the bar and shows the collection list; the error path only
        // hides the bar.
        progressBar.setVisibility(View.VISIBLE);
        String ecollectionUrl = baseUrl+"/coll_range.php?type=all&collection=" + type + "&page=1&gymid=" + gymId +"&org_id="+orgId;
        Request<JSONArray> collectionRequest = new JsonArrayRequest(ecollectionUrl,new CollectionPageListener(this,type,range),new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                collectionTotal = "0";
                collectionText.setText("Collection : " + collectionTotal);
                // This uses the fields, not the parameters; every caller passes those fields, so
                // the values match.
                loadExpenses(filterType,rangeLabel);
            }
        });
        collectionRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue().add(collectionRequest);
    }

    /**
     * Replaces the expense list and requests page 1 of expenses, and ExpensePageListener fills the
     * totals and the adapter. Both callers run after the collection reply or error, so
     * collectionTotal is already set when profit is computed.
     */
    final void loadExpenses(String type, String range) {
        expenseList = new ArrayList<>();
        String eexpenseUrl = baseUrl+"/exp_range.php?type=all&collection=" + type + "&page=1&gymid=" + gymId +"&org_id="+orgId;
        Request<JSONArray> getexpense = new JsonArrayRequest(eexpenseUrl, new ExpensePageListener(this, type, range),new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                expenseTotal = 0;
                expenseText.setText("Expense : " +expenseTotal);
                // On failure, profit equals the collection total: "5000" minus 0 shows "5000".
                int totalpl = Integer.parseInt(collectionTotal) - expenseTotal;
                profitText.setText(""+totalpl);

            }
        });
        getexpense.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        queue().add(getexpense);
    }

    /**
     * Turns a yyyy-MM-dd string into "MMM dd, yyyy" text, with the month name in the default
     * locale, and returns null when parsing fails. parse reads from the start and ignores trailing
     * characters, so a value with a time after the date still formats.
     */
    public String formatDate(String ddate)
    {
        String oldFormat="yyyy-MM-dd";
        String newFormat="MMM dd, yyyy";
        String formatted=null;
        SimpleDateFormat inputFormat = new SimpleDateFormat(oldFormat);
        SimpleDateFormat outputFormat = new SimpleDateFormat(newFormat);

        Date dd=null;
        try {
            dd=inputFormat.parse(ddate);
            formatted = outputFormat.format(dd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }
    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");

        setContentView(R.layout.a_pl_report_m);
        getSupportActionBar().setTitle("P&L Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        expenseText = findViewById(R.id.tv_expense);
        collectionText = findViewById(R.id.tv_collection);
        profitText = findViewById(R.id.tv_profit);
        filterTypeText = findViewById(R.id.tv_filterType);
        collectionLayout = findViewById(R.id.llCollection);
        expenseLayout = findViewById(R.id.llExpense);
        collectionLayout.setVisibility(View.VISIBLE);
        // The collection content shows first, matching the first tab added below.
        expenseLayout.setVisibility(View.GONE);

        // These values come from the "appSession" preferences, and missing keys become empty
        // strings in the request URLs.
        SharedPreferences preferences=this.getSharedPreferences("appSession",Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl","");
        gymId = preferences.getString("gymSubsID","");
        orgId = preferences.getString("selectedorgId","");

        // Without extras, the defaults "all" and "Total" stay; with extras, both values come from
        // "type" and "range".
        if (getIntent().getExtras() == null) {

        } else {
            filterType = getIntent().getStringExtra("type");
            rangeLabel = getIntent().getStringExtra("range");
        }

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        TabLayout.Tab tabCollection = tabLayout.newTab();
        tabCollection.setText("Collection");
        tabLayout.addTab(tabCollection);

        TabLayout.Tab tabExpense = tabLayout.newTab();
        tabExpense.setText("Expense");
        tabLayout.addTab(tabExpense);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tabs are told apart by their text, case-insensitively, and any tab not labeled
        // "collection" shows the expense layout.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if(tab.getText().toString().equalsIgnoreCase("collection")){
                    collectionLayout.setVisibility(View.VISIBLE);
                    expenseLayout.setVisibility(View.GONE);
                }else{
                    collectionLayout.setVisibility(View.GONE);
                    expenseLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        progressBar = findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        collectionRecycler = findViewById(R.id.rv_collection);
        collectionRecycler.setNestedScrollingEnabled(false);
        expenseRecycler = findViewById(R.id.rv_expense);
        expenseRecycler.setNestedScrollingEnabled(false);
        // This call must come after the progress bar and recyclers are looked up, since
        // loadCollection changes their visibility right away.
        loadCollection(filterType, rangeLabel);
        dateButton = findViewById(R.id.fabdate);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showFilterDialog();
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
     * Each period item sets the keyword sent to the server and its label, then reloads, while the
     * home item finishes the activity. The method returns true for every item, so the event always
     * counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_today) {
            filterType = "today";
             rangeLabel = "Today";

            loadCollection(filterType, rangeLabel);

        } else if (item.getItemId() == R.id.menu_week) {

            filterType = "7days";
            rangeLabel = "This Week";

            loadCollection(filterType, rangeLabel);
        } else if (item.getItemId() == R.id.menu_month) {

            filterType = "month";
            rangeLabel = "This Month";

            loadCollection(filterType, rangeLabel);
        } else if (item.getItemId() == R.id.menu_year) {

            filterType = "year";
            rangeLabel = "This Year";

            loadCollection(filterType, rangeLabel);
        } else if (item.getItemId() == R.id.menu_all) {

            filterType = "all";
             rangeLabel = "Total";

            loadCollection(filterType, rangeLabel);
        } else if (item.getItemId() == android.R.id.home) {

            finish();
        }
        return true;
    }

    /**
     * One queue serves the activity and is created on the first request.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping halts the queue's dispatchers, so requests still waiting in it are not sent
        // after the activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
