/*
 * Shows a gym's freeze requests in a paged list filtered by status, and lets an admin delete a
 * request or mark a freeze as started or ended. reloadList fetches page 1 for the chosen filter,
 * builds a fresh item list and adapter, and wires a load-more listener that later calls loadPage
 * to append further pages to that same list. Adapter actions arrive in onAction, which either
 * confirms a delete or opens a date dialog. deleteFreezeRequest and updateFreezeStatus post to the
 * same server script and, on success, call reloadList again with the current filter. Session
 * values read in onCreate feed every request URL, and all requests share one lazily created Volley
 * queue.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.member.adapter.FreezeRequestAdapter;
import com.talvaza.ggmsmultigym.member.adapter.MemberRecord;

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
 * Registered with each adapter as its action listener, so row buttons call back into onAction
 * here.
 */
public class FreezeRequest extends AppCompatActivity implements FreezeRequestAdapter.OnFreezeActionListener {

    RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every successful reloadList, so code that runs after a reload
     * sees the newest adapter.
     */
    FreezeRequestAdapter adapter;
    /**
     * Backing list shared with the adapter; reloadList swaps in a new list, and pending page loads
     * append to whichever list is current when their response arrives.
     */
    List<MemberRecord> items;
    RadioGroup radioGroup;
    ProgressDialog progressDialog;
    /**
     * Last chosen filter; delete and status updates reuse it so the list reloads under the same
     * filter the user is viewing.
     */
    String statusFilter = "all";
    String userId;
    String baseUrl;
    String gymId;
    String orgId;
    /**
     * Empty means no extra page load is pending; any other value blocks further load-more triggers
     * until loadPage succeeds or a reload clears it.
     */
    String loadMoreState = "";
    /**
     * Number of the last page requested; reset to 1 by reloadList and incremented just before each
     * loadPage call.
     */
    int pageNumber=1;
    RequestQueue requestQueue;

    @Override
    public void onBackPressed() {
        // Back always opens the dashboard and closes this screen, rather than returning to
        // whatever was below it in the stack.
        startActivity(new Intent(FreezeRequest.this, MainActivity.class));
        finish();
    }

    /**
     * Creates the queue on first use and reuses it for every later request, so onDestroy has a
     * single queue to stop.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(FreezeRequest.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue on destroy keeps queued requests from being dispatched after the
            // activity is gone; the null check covers a screen closed before any request.
            requestQueue.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_freeze_req);
        getSupportActionBar().setTitle("Freeze Requests");
        // Each session value defaults to an empty string when missing, and that empty value is
        // then placed into the request URLs as is.
        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        preferences.getString("userPermission", "");
        gymId = preferences.getString("gymSubsID", "");
        userId = preferences.getString("userId", "");
        orgId = preferences.getString("selectedorgId", "");

        LinearLayout mainll = (LinearLayout) findViewById(R.id.mainll);
        radioGroup = (RadioGroup) findViewById(R.id.rg_ftype);
        RadioButton rb_All = (RadioButton) findViewById(R.id.rb_all);
        RadioButton rb_Pending = (RadioButton) findViewById(R.id.rb_pending);
        RadioButton rb_Done = (RadioButton) findViewById(R.id.rb_done);
        recyclerView = (RecyclerView) findViewById(R.id.rv_managefRwq);
        // Turned off so the list can scroll smoothly inside the layout's outer container.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each button stores its filter before reloading, so later deletes and updates
                // reload under the same filter; an unknown id leaves both unchanged.
                switch (i) {
                    case R.id.rb_all:
                        statusFilter = "all";
                        reloadList("all");
                        break;

                    case R.id.rb_pending:
                        statusFilter = "pending";
                        reloadList("pending");
                        break;

                    case R.id.rb_done:

                        statusFilter = "done";
                        reloadList("done");
                        break;

                }

            }
        });
        // First load uses the field's initial value, so the screen opens on the unfiltered list
        // before any radio change.
        reloadList(statusFilter);
    }

    @Override
    public void onAction(MemberRecord data, String type) {
        // Action types are compared without regard to case; a type other than delete, start or end
        // is ignored.
        if (type.equalsIgnoreCase("delete")) {
            new AlertDialog.Builder(FreezeRequest.this, R.style.MyDialogTheme)
                    .setTitle("Confirm?")
                    .setMessage("Do you want to Delete ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is sent only after the user confirms; the negative
                            // button just closes the dialog.
                            deleteFreezeRequest(data.getId());
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setCancelable(false).show();

        } else if (type.equalsIgnoreCase("start")) {
            // Start and end share one dialog; the type decides its header, the preset date and the
            // status sent to the server.
            showFreezeDialog(data, type);

        } else if (type.equalsIgnoreCase("end")) {
            showFreezeDialog(data, type);
        }
    }

    /**
     * Sends the delete as a POST whose parameters all travel in the query string, tagged with the
     * gym and the acting user.
     */
    private void deleteFreezeRequest(String freezeId) {
        progressDialog = new ProgressDialog(FreezeRequest.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        Uri.Builder builderUri = Uri.parse(baseUrl + "/freeze_request.php").buildUpon();
        builderUri.appendQueryParameter("type", "delete");
        builderUri.appendQueryParameter("id", freezeId);
        builderUri.appendQueryParameter("gymid", gymId);
        builderUri.appendQueryParameter("log_by", userId);
        String url = builderUri.build().toString();
        // Any literal space left in the built URL is rewritten as %20 before the request is
        // queued.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JSONObject Jobject = new JsonParser(response).parseJson();
                        try {
                            // The server marks success with the string false in its error field;
                            // only then is the list reloaded, while both branches show the
                            // server's msg text.
                            if (Jobject.getString("error").equals("false")) {
                                reloadList(statusFilter);

                                Toast.makeText(FreezeRequest.this, Jobject.getString("msg"), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(FreezeRequest.this, Jobject.getString("msg"), Toast.LENGTH_SHORT).show();


                            }
                        } catch (JSONException e) {
                            // A reply without the expected fields only prints the trace; the
                            // dialog was already dismissed at the top of the handler.
                            progressDialog.dismiss();
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure closes the wait dialog without any message to the
                        // user.
                        progressDialog.dismiss();
                    }
                }) {
        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Posts a status change for one request together with the chosen date; the list reloads only
     * when the server reports success.
     */
    private void updateFreezeStatus(MemberRecord data, String fdate, String type) {
        progressDialog = new ProgressDialog(FreezeRequest.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        Uri.Builder builderUri = Uri.parse(baseUrl + "/freeze_request.php").buildUpon();
        builderUri.appendQueryParameter("type", "update_status");
        // A start action sends success_start and every other type sends success_end, so an end
        // action must not reach here as start.
        if (type.equalsIgnoreCase("start")) {
            builderUri.appendQueryParameter("status", "success_start");
        } else {
            builderUri.appendQueryParameter("status", "success_end");
        }

        builderUri.appendQueryParameter("id", data.getId());
        // The date comes from the dialog's text field, either the record's stored freeze date or a
        // picker choice in yyyy-MM-dd form.
        builderUri.appendQueryParameter("f_date", fdate);
        builderUri.appendQueryParameter("gymid", gymId);
        builderUri.appendQueryParameter("log_by", userId);


        String url = builderUri.build().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JSONObject Jobject = new JsonParser(response).parseJson();
                        try {
                            if (Jobject.getString("error").equals("false")) {
                                reloadList(statusFilter);
                                Toast.makeText(FreezeRequest.this, Jobject.getString("msg"), Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(FreezeRequest.this, Jobject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }) {
        };

        getRequestQueue().add(stringRequest);
    }


        /**
         * Fetches one further page for the given filter and appends its rows to the current list;
         * unlike reloadList it shows no wait dialog and keeps the existing adapter.
         */
        final void loadPage(int pNo,String ftype) {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                baseUrl + "/freeze_request.php?gymid=" + gymId + "&org_id=" + orgId + "&type=view&status=" + ftype + "&page=" + pNo,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                      
                        // Clearing the flag lets the next scroll to the end trigger one more page
                        // load.
                        loadMoreState="";
                        for (int i = 0; i < response.length(); i++) {
                            MemberRecord item = new MemberRecord();
                            try {
                                JSONObject o = response.getJSONObject(i);
                                item.setMemberId(o.getString("member_id"));
                                item.setGymPrefix(o.getString("gym_prefix"));
                                item.setId(o.getString("id"));
                                item.setMemId(o.getString("mem_id"));
                                item.setMemberName(o.getString("member_name"));
                                item.setMemberAddress(o.getString("member_address"));
                                item.setCellPhone(o.getString("cell_phone"));
                                item.setGender(o.getString("gender"));
                                item.setStartDate(o.getString("start_date"));
                                item.setExpiryDate(o.getString("expiry_date"));
                                item.setImage(o.getString("image"));
                                item.setPlanName(o.getString("plan_name"));
                                item.setPaidAmount(o.getString("paid_amount"));
                                item.setDueAmount(o.getString("due_amount"));
                                item.setAmount(o.getString("amount"));
                                item.setDateTime(o.getString("date_time"));
                                item.setStatus(o.getString("status"));
                                item.setFStartDate(o.getString("f_start_date"));
                                item.setFEndDate(o.getString("f_end_date"));
                                // verify and gym_id are optional in the reply and default to empty
                                // strings; every other field is read with getString, which throws
                                // when the field is absent.
                                if (o.has("verify")) {
                                    item.setVerify(o.getString("verify"));
                                } else {
                                    item.setVerify("");
                                }
                                if (o.has("gym_id")) {
                                    item.setGymId(o.getString("gym_id"));
                                } else {
                                    item.setGymId("");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                            // The item is added even when reading its fields threw, so a malformed
                            // row still appears with whatever fields were set before the failure.
                            items.add(item);

                        }
                        adapter.notifyDataSetChanged();
                        // Tells the adapter the pending load has finished so it can report the end
                        // of the list again.
                        adapter.resetLoading();

                    }
                },
                new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed page request is taken as the end of the data; loadMoreState stays set,
                // so no further pages are requested until the next reload.
                Toast.makeText(getApplicationContext(), "Loading data completed", Toast.LENGTH_LONG).show();

            }
        }

        );

        getRequestQueue().add(jsonArrayRequest);

    }


    /**
     * Opens a picker preset to today and writes the chosen day into the given field as yyyy-MM-dd.
     */
    private void showDatePicker(TextView tv_date) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picker's month starts at 0, hence the +1; day 5, month index 2 of
                        // year Y gives "5-3-Y", which the two formats below turn into "Y-03-05".
                        String masterD = (dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year;
                        @SuppressLint("SimpleDateFormat") DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date startDate = null;
                        try {
                            startDate = originalFormat.parse(masterD);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        @SuppressLint("SimpleDateFormat") DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String fDate = targetFormat.format(startDate);
                        tv_date.setText(fDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Builds a non-cancelable dialog preset with the record's freeze start or end date; the user
     * may keep it or pick another before confirming.
     */
    private void showFreezeDialog(MemberRecord data, String type) {

        final Dialog dialog = new Dialog(FreezeRequest.this);
        dialog.setContentView(R.layout.dialog_startfreeze);
        dialog.setCancelable(false);
        TextView header = (TextView) dialog.findViewById(R.id.header);
        TextView tv_fromDate = (TextView) dialog.findViewById(R.id.tv_fromdate);
        if (type.equalsIgnoreCase("start")) {
            tv_fromDate.setText(data.getFreezeStartDate());
            header.setText("Start Freeze");
        } else {
            tv_fromDate.setText(data.getFreezeEndDate());
            header.setText("End Freeze");
        }

        Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);

        tv_fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(tv_fromDate);
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank field shows an error and keeps the dialog open; otherwise the dialog
                // closes before the update request is sent.
                if (tv_fromDate.getText().toString().trim().equals("")) {
                    AddMember.showMessage(FreezeRequest.this, "Select Date", "e");
                } else {
                    dialog.dismiss();
                    updateFreezeStatus(data, tv_fromDate.getText().toString().trim(), type);
                }
            }
        });
        dialog.show();
        // The width is set after show so the dialog spans the screen width while its height fits
        // its content.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Starts the list over for a filter: resets paging, hides the list behind a wait dialog, and
     * on success installs a new list, adapter and load-more listener.
     */
    private void reloadList(String ftype) {
        pageNumber=1;
        loadMoreState = "";
        recyclerView.setVisibility(View.GONE);
        // A new list instance rather than a cleared one lets pending deferred page loads detect
        // that a reload has happened.
        items = new ArrayList<>();
        progressDialog = new ProgressDialog(FreezeRequest.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/freeze_request.php?gymid=" + gymId + "&org_id=" + orgId + "&type=view&status=" + ftype+"&page="+pageNumber,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < response.length(); i++) {
                            MemberRecord item = new MemberRecord();
                            try {
                                JSONObject o = response.getJSONObject(i);
                                item.setMemberId(o.getString("member_id"));
                                item.setGymPrefix(o.getString("gym_prefix"));
                                item.setId(o.getString("id"));
                                item.setMemId(o.getString("mem_id"));
                                item.setMemberName(o.getString("member_name"));
                                item.setMemberAddress(o.getString("member_address"));
                                item.setCellPhone(o.getString("cell_phone"));
                                item.setGender(o.getString("gender"));
                                item.setStartDate(o.getString("start_date"));
                                item.setExpiryDate(o.getString("expiry_date"));
                                item.setImage(o.getString("image"));
                                item.setPlanName(o.getString("plan_name"));
                                item.setPaidAmount(o.getString("paid_amount"));
                                item.setDueAmount(o.getString("due_amount"));
                                item.setAmount(o.getString("amount"));
                                item.setDateTime(o.getString("date_time"));
                                item.setStatus(o.getString("status"));
                                item.setFStartDate(o.getString("f_start_date"));
                                item.setFEndDate(o.getString("f_end_date"));
                                if (o.has("verify")) {
                                    item.setVerify(o.getString("verify"));
                                } else {
                                    item.setVerify("");
                                }
                                if (o.has("gym_id")) {
                                    item.setGymId(o.getString("gym_id"));
                                } else {
                                    item.setGymId("");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }

                            items.add(item);

                        }

                        // The admin mode string and the RecyclerView are passed so the adapter can
                        // show admin actions and notice when the user scrolls to the end.
                        adapter = new FreezeRequestAdapter(getBaseContext(), items, FreezeRequest.this, "admin", recyclerView);
                        recyclerView.setAdapter(adapter);
                        adapter.setLoadMoreListener(new FreezeRequestAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // only one pending page load at a time, and only once a full first page is shown
                                if(items.size()>19 && loadMoreState.equals("")) {
                                    loadMoreState="one Time";
                                    // A null entry at the end of the list stands for the loading
                                    // row until the delayed task removes it.
                                    items.add(null);
                                    adapter.notifyItemInserted(items.size() - 1);

                                    // Captures the list that was current when the load was
                                    // scheduled, for the identity check once the delay ends.
                                    final List<MemberRecord> pageItems = items;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // a reload since then has replaced the list
                                            if (pageItems != items) {
                                                return;
                                            }
                                            // remove progress item
                                            int index = items.size() - 1;
                                            items.remove(index);
                                            // After removal the size equals the removed index:
                                            // with 20 rows plus the null at index 20, index 20 is
                                            // removed and position 20 is reported.
                                            adapter.notifyItemRemoved(items.size());

                                            //Load data
                                          
                                                pageNumber = pageNumber + 1;
                                                // The incremented page number and the filter
                                                // captured by this reload go to loadPage, which
                                                // appends the rows and clears loadMoreState.
                                                loadPage(pageNumber,ftype);



                                        }
                                    }, 3000);
                                }
                            }
                        });




                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Any failure, including a reply with no rows, hides the list and reports
                        // that no data was found.
                        recyclerView.setVisibility(View.GONE);
                        AddMember.showMessage(FreezeRequest.this, "No Data Found", "e");
                    }
                }

        );

        getRequestQueue().add(jsonArrayRequest);

    }
}
