/*
 * Shows a gym user activity log: a user list and an org list on top, and below them a paged log
 * list that can be narrowed to one day or a date range. onCreate reads the session values, then
 * loadUsers fetches the users and starts the first loadLogs. Choosing a user, an org or a date
 * filter calls loadLogs again, which resets paging and hands page 1 to LogPageListener. Later
 * pages flow through LogScrollListener, LoadMoreTask and fetchLogPage, all sharing the logs,
 * logAdapter, pageNumber, loadingState and filter fields kept here. All requests go through one
 * lazily built Volley queue that onDestroy stops.
 */
package com.talvaza.ggmsmultigym.amodule.application.userLog.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.gym.activity.OrganizationLoader;
import com.talvaza.ggmsmultigym.loghistory.LogAdapter;
import com.talvaza.ggmsmultigym.loghistory.LogItem;
import com.talvaza.ggmsmultigym.user.list.UserListAdapter;
import com.talvaza.ggmsmultigym.user.list.UserModel;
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
import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;

public class ULogHistory extends AppCompatActivity implements UserListAdapter.UserSelectionListener, OrganizationLoader.OrgSelectionListener {
    /**
     * Null until queue() first builds it; onDestroy stops it only if it was built.
     */
    private RequestQueue requestQueue;
    RecyclerView usersList, branchList;
    UserListAdapter userAdapter;
    List<UserModel> users;
    ImageView dateFab;

    /**
     * Set to today each time showDatePicker opens and used as the picker's starting date.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    DatePickerDialog datePickerDialog;
    TextView filterDateText; RelativeLayout filterLayout;
     ImageView closeFilterButton; RecyclerView logList;
    /**
     * loadLogs replaces logs for each fresh load, and LogPageListener and fetchLogPage grow it;
     * while an extra page is pending, it ends with a null placeholder row.
     */
    List<LogItem> logs; LogAdapter logAdapter;
    /**
     * baseUrl, gymId, userId, orgId and accountType come from the appSession preferences;
     * selectedUserId is the user whose logs are shown, starting as the session user.
     */
    String baseUrl, gymId, userId, orgId, accountType, selectedUserId; ProgressBar userProgress, branchProgress, historyProgress;
    /**
     * loadingState is "" when no extra page is pending; LogScrollListener sets it to "one Time" to
     * block repeat fetches, and fetchLogPage clears it on success. pageNumber is the last page
     * requested and goes back to 1 on every fresh load.
     */
    String loadingState = ""; int pageNumber = 1;
    /**
     * Both dates empty means no date filter, only filterFromDate set means one day, and both set
     * means a range; the dates are yyyy-MM-dd strings as showDatePicker writes them.
     */
    String filterFromDate = "",filterToDate = "";String reportMode = "day"; // day, range
    /**
     * Org filter of the latest fresh load, which fetchLogPage repeats; "" means no org filter.
     */
    String filterOrgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_user_log_history);
        getSupportActionBar().setTitle("Log History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Missing keys fall back to "", which leaves the request URLs with empty values.
        SharedPreferences shrPrf = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = shrPrf.getString("userBaseUrl", "");
        gymId = shrPrf.getString("gymSubsID", "");
        userId = shrPrf.getString("userId", "");
        orgId = shrPrf.getString("selectedorgId", "");
        accountType = shrPrf.getString("userAType", "");
        RelativeLayout mainll = (RelativeLayout) findViewById(R.id.mainll);
        userProgress = (ProgressBar) findViewById(R.id.pbar_user);
        branchProgress = (ProgressBar) findViewById(R.id.pbar_branch);
        historyProgress = (ProgressBar) findViewById(R.id.pbar_history);
        usersList = (RecyclerView) findViewById(R.id.rv_users);
        branchList = (RecyclerView) findViewById(R.id.rv_branch);
        usersList.setNestedScrollingEnabled(false);
        branchList.setNestedScrollingEnabled(false);
        // The log spinner stays hidden until loadLogs starts a request.
        historyProgress.setVisibility(View.GONE);
        filterDateText = findViewById(R.id.tv_fdate);
        filterLayout = findViewById(R.id.frl);
        closeFilterButton = findViewById(R.id.iv_close);
        filterLayout.setVisibility(View.GONE);
        logList = (RecyclerView) findViewById(R.id.rv_userlog);
        logList.setNestedScrollingEnabled(false);
        // loadUsers also starts the first log load, for the session user, once the user request
        // succeeds or fails.
        loadUsers();
        OrganizationLoader organizationLoader = new OrganizationLoader(this);
        // This activity is passed as the OrgSelectionListener, so a chosen org arrives in
        // onOrgChosen.
        organizationLoader.loadOrganizations(branchProgress, branchList, "radio", "",this);
        dateFab = findViewById(R.id.fabdate);
        dateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
        closeFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both dates and passing "" as the org drops every filter, including any
                // org chosen earlier.
                filterLayout.setVisibility(View.GONE);filterFromDate = "";filterToDate = "";
                loadLogs(selectedUserId,filterFromDate,filterToDate,"");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_log, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every path returns true, marking the event as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.menu_mylog:
                // Reloads the users and switches the log back to the session user, keeping any
                // date filter, since loadUsers passes the current filter dates.
                loadUsers();
                break;
        }
        return true;
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like back, and both just finish the activity.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Fetches a follow-up page and appends it to the existing logs list; it sends the same date
     * and org filter as the last fresh load.
     */
    final void fetchLogPage(final String userId,final int pageNo){
        Request<JSONArray> array;
        // Example: gymId 7, userId 12, page 2 and a range filter give
        // user_log.php?gymid=7&user_id=12&page=2&date1=<from>&date2=<to>, followed by &org_id=<id>
        // when an org filter is set.
        String pageUrl = baseUrl +"/user_log.php?gymid=" + gymId + "&user_id="+userId+"&page=" + pageNo;
        // A to date without a from date adds no date parameter.
        if(!filterFromDate.isEmpty() && filterToDate.isEmpty()) {
            pageUrl = pageUrl + "&date=" + filterFromDate;
        } else if(!filterFromDate.isEmpty() && !filterToDate.isEmpty()) {
            pageUrl = pageUrl + "&date1=" + filterFromDate + "&date2=" + filterToDate;
        }
        if(!filterOrgId.equals("")){
            pageUrl = pageUrl + "&org_id=" + filterOrgId;
        }
        array = new JsonArrayRequest(pageUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Clearing the flag lets LogScrollListener ask for the next page again;
                // LoadMoreTask already removed the placeholder row before this request.
                loadingState = "";
                logList.setVisibility(View.VISIBLE);
                historyProgress.setVisibility(View.GONE);
                // Rows are appended after the existing entries, and an empty array adds nothing; a
                // row missing a key is still added with the fields parsed before it.
                for (int i = 0; i < response.length(); i++) {
                    LogItem tmp = new LogItem();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        tmp.setId(obj.getString("id"));
                        tmp.setPageName(obj.getString("page_name"));
                        tmp.setActionType(obj.getString("action_type"));
                        tmp.setLogTime(obj.getString("log_time"));
                        tmp.setDetails(obj.getString("details"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logs.add(tmp);
                }
                logAdapter.notifyDataSetChanged();
                logAdapter.resetLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure here ends with this toast, and loadingState keeps its non-empty
                // value, so no further page is requested until the next loadLogs.
                Toast.makeText(getApplicationContext(), "loading data completed!", Toast.LENGTH_LONG).show();
            }
        });

        // The timeout is 500000 ms (500 s) and retry rethrows the error, so Volley makes a single
        // attempt and hands its first failure to the error listener.
        array.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError ue) throws VolleyError {
                throw ue;
            }
        });
        queue().add(array);
    }

    private void showDatePicker(TextView textView) {
        final TextView dateText = textView;
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date each time, not on a date already chosen.
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog context = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1: picking day 5 of the third month gives
                // "5-3-<year>", which dd-MM-yyyy parses and yyyy-MM-dd writes out as
                // "<year>-03-05".
                String inputDateStr = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                DateFormat inputDF = new SimpleDateFormat("dd-MM-yyyy");
                Date date = null;
                try {
                    date = inputDF.parse(inputDateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String outputDateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                dateText.setText(outputDateStr);
            }
        }, selectedYear, selectedMonth, selectedDay);
        datePickerDialog = context;
        context.show();
        // Caps the picker one second before now, so no future day can be picked; it is set after
        // show() on the dialog's own DatePicker.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    }

    private void showFilterDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_collrange);
        dialog.setCancelable(false);
        // Each open starts in day mode to match the radio button checked below, whatever mode was
        // used last.
        reportMode = "day";
        RadioGroup rgReport = (RadioGroup) dialog.findViewById(R.id.rg_reportby);
        RadioButton rbdate = (RadioButton) dialog.findViewById(R.id.rb_date);
        RadioButton rbrage = (RadioButton) dialog.findViewById(R.id.rb_daterange);
        rbdate.setChecked(true);
        final LinearLayout lldate = (LinearLayout) dialog.findViewById(R.id.lldate);
        final LinearLayout llfrom = (LinearLayout) dialog.findViewById(R.id.llfrom);
        final LinearLayout llto = (LinearLayout) dialog.findViewById(R.id.llto);
        final TextView tvdate = (TextView) dialog.findViewById(R.id.tv_date);
        final TextView tvdatefrom = (TextView) dialog.findViewById(R.id.tv_fromdate);
        final TextView tvdateto = (TextView) dialog.findViewById(R.id.tv_todate);
        lldate.setVisibility(View.VISIBLE);
        llfrom.setVisibility(View.GONE);
        llto.setVisibility(View.GONE);
        // Switching mode only toggles which date rows show; dates picked in the other mode stay in
        // their views, but the Ok handler reads only the current mode's fields.
        rgReport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_date:
                        reportMode = "day";
                        lldate.setVisibility(View.VISIBLE);
                        llfrom.setVisibility(View.GONE);
                        llto.setVisibility(View.GONE);
                        break;
                    case R.id.rb_daterange:
                        reportMode = "range";
                        lldate.setVisibility(View.GONE);
                        llfrom.setVisibility(View.VISIBLE);
                        llto.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancle);
        final Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);

        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tvdate);
            }
        });
        tvdatefrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tvdatefrom);
            }
        });
        tvdateto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tvdateto);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Validates the current mode's fields, stores the filter, shows it in the filter bar and
        // reloads from page 1; a toast reports a missing or invalid date and the dialog stays
        // open.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(reportMode.equals("day")){
                    if(tvdate.getText().toString().trim().equals("")){
                        Toast.makeText(ULogHistory.this,"Select Date",Toast.LENGTH_SHORT).show();
                    } else{
                        dialog.dismiss();
                        filterFromDate = tvdate.getText().toString().trim();
                        filterToDate = "";
                        filterLayout.setVisibility(View.VISIBLE);
                        filterDateText.setText(formatDisplayDate(filterFromDate));
                        // Only the from date is set in day mode; filterToDate is cleared and an
                        // empty "to" is sent, giving the &date= query.
                        loadLogs(selectedUserId,filterFromDate,"", "");
                    }
                } else {
                    if(tvdatefrom.getText().toString().trim().equals("")){
                        Toast.makeText(ULogHistory.this,"Select Date From",Toast.LENGTH_SHORT).show();
                    } else if(tvdateto.getText().toString().trim().equals("")){
                        Toast.makeText(ULogHistory.this,"Select Date To",Toast.LENGTH_SHORT).show();
                    } else {
                        String fromdate = formatDisplayDate(tvdatefrom.getText().toString().trim());
                        String todate = formatDisplayDate(tvdateto.getText().toString().trim());
                        // The bar shows text such as "Mar 05, <year> To Mar 09, <year>".
                        String msg = fromdate + " To " + todate;
                        filterLayout.setVisibility(View.VISIBLE);
                        filterDateText.setText(msg);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date dateFrom = null;Date dateTo = null;
                        try {
                            // Both texts come from showDatePicker in yyyy-MM-dd, the pattern
                            // parsed here.
                            dateFrom = sdf.parse(tvdatefrom.getText().toString().trim());
                            dateTo = sdf.parse(tvdateto.getText().toString().trim());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Only a strictly earlier from date is accepted; equal dates are refused
                        // here and need day mode, and a reversed range is rejected.
                        if (dateFrom.before(dateTo)) {
                            dialog.dismiss();
                            filterFromDate = tvdatefrom.getText().toString().trim();
                            filterToDate = tvdateto.getText().toString().trim();
                            loadLogs(selectedUserId,filterFromDate,filterToDate, "");
                        } else if (dateFrom.equals(dateTo)) {
                            Toast.makeText(ULogHistory.this, "Start date and End date should not be same!!!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ULogHistory.this, "Start date should be before end date!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        // Widens the dialog window to the full width, with its height fitting the content.
        window.setLayout(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private void loadLogs(String uid, String from, String to, String orgid){
        // The list stays hidden behind the spinner until the response arrives; the new logs list
        // gets an adapter only when LogPageListener handles page 1.
        logs = new ArrayList<>();logList.setVisibility(View.GONE);
        historyProgress.setVisibility(View.VISIBLE);
        // Resetting pageNumber and loadingState restarts paging, and storing orgid lets
        // fetchLogPage repeat the same org filter on later pages.
        pageNumber = 1;loadingState = "";filterOrgId = orgid;
        String logUrl = baseUrl + "/user_log.php?gymid=" + gymId + "&user_id="+uid+"&page=" + pageNumber;
        if(!from.isEmpty() && to.isEmpty()) {
            logUrl = logUrl + "&date=" + from;
        } else if(!from.isEmpty() && !to.isEmpty()) {
            logUrl = logUrl + "&date1=" + from + "&date2=" + to;
        }
        if(!orgid.equals("")){
            logUrl = logUrl + "&org_id=" + orgid;
        }
        // LogPageListener receives uid, so later pages stay on this user even if selectedUserId
        // changes meanwhile.
        JsonArrayRequest array = new JsonArrayRequest(logUrl, new LogPageListener(this,uid) , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure both the spinner and the list are hidden, so no earlier logs stay
                // visible.
                historyProgress.setVisibility(View.GONE);logList.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Not found", Toast.LENGTH_SHORT).show();
            }
        });

        array.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError ue) throws VolleyError {
                throw ue;
            }
        });
        queue().add(array);
    }
    private void loadUsers() {
        // Resets the shown user to the session user before the request.
        selectedUserId = userId;
        users = new ArrayList<>();
        userProgress.setVisibility(View.VISIBLE);
        usersList.setVisibility(View.GONE);
        Request<JSONArray> array;
        array = new JsonArrayRequest(baseUrl +"/view_user.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                userProgress.setVisibility(View.GONE);
                usersList.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // Users with an empty permission are never listed.
                        if (obj.getString("permission").equals("")){

                        } else{
                            // An admin session lists every remaining user; any other session skips
                            // accounts whose account_type is "admin".
                            if(accountType.equalsIgnoreCase("admin")){
                                UserModel user = new UserModel();
                                user.setId(obj.getString("id") );
                                user.setName(obj.getString("name"));
                                user.setMobile(obj.getString("phone_no"));
                                user.setType(obj.getString("account_type"));
                                // The email value is stored through setCountry.
                                user.setCountry(obj.getString("email"));
                                user.setUsername(obj.getString("username"));
                                user.setStatus(obj.getString("permission"));
                                users.add(user);
                            }
                            else
                            if(obj.getString("account_type").equals("admin")){
                                // non-admin sessions do not list admin accounts
                            } else {
                                UserModel user = new UserModel();
                                user.setId(obj.getString("id") );
                                user.setName(obj.getString("name"));
                                user.setMobile(obj.getString("phone_no"));
                                user.setType(obj.getString("account_type"));
                                user.setCountry(obj.getString("email"));
                                user.setUsername(obj.getString("username"));
                                user.setStatus(obj.getString("permission"));
                                users.add(user);
                            }

                        }

                    } catch (JSONException e) {
                        // A row with a missing key is skipped, because the exception is thrown
                        // before users.add.
                        e.printStackTrace();
                    }
                }
                // Logs are requested once the user data is in, using the current filter dates and
                // no org filter.
                loadLogs(selectedUserId,filterFromDate,filterToDate,"");
                // The same users list is passed for both list arguments, with "log" as the last
                // argument; picks come back through onUserSelected.
                userAdapter = new UserListAdapter(getBaseContext(),users,users, ULogHistory.this,"log");
                usersList.setAdapter(userAdapter);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                userProgress.setVisibility(View.GONE);
                usersList.setVisibility(View.GONE);
                // A failed user request still loads the logs, so the log list does not depend on
                // the user list.
                loadLogs(selectedUserId,filterFromDate,filterToDate,"");
            }
        });

        queue().add(array);
    }
    /**
     * Converts yyyy-MM-dd to MMM dd, yyyy, e.g. "<year>-03-05" to "Mar 05, <year>", with month
     * names in the default locale; returns null when the input does not parse.
     */
    public String formatDisplayDate(String inputDate){
        SimpleDateFormat inspp = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outpp = new SimpleDateFormat("MMM dd, yyyy");
        String strDate = null;
        try {
            strDate = outpp.format(inspp.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    @Override
    public void onOrgChosen(String s, String id, int i) {
        // Uses the first argument as the org filter and keeps the current user and dates; the id
        // and int arguments are not read here.
        loadLogs(selectedUserId,filterFromDate,filterToDate,s);
    }

    @Override
    public void onUserSelected(String uid, String uname) {
        // Keeps the date filter but passes "" as the org, so choosing a user clears any org
        // filter.
        selectedUserId = uid;
        loadLogs(selectedUserId,filterFromDate,filterToDate,"");
    }

    private RequestQueue queue() {
        // One queue per activity instance, shared by every request in this class.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests still waiting are not processed after the
        // activity is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
