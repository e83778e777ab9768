/*
 * Shows a gym's expense records in a list loaded from the server's expenses.php endpoint, using
 * session values saved in SharedPreferences. onCreate reads those values, wires the views and
 * starts the first load. loadExpenses rebuilds the expenses list and the running total on every
 * call and hands the list to ExpenseAdapter. The adapter calls back into onExpenseAction, which
 * either confirms a delete or opens a bottom sheet with the record's line items. A successful
 * deleteExpense and every filter menu choice end by calling loadExpenses again with the stored
 * filterKey and filterLabel.
 */
package com.talvaza.ggmsmultigym.amodule.application.expense.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.expense.adapter.DynamicExpenseAdapter;
import com.talvaza.ggmsmultigym.expense.adapter.ExpenseAdapter;
import com.talvaza.ggmsmultigym.expense.adapter.ExpenseItem;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

public class ExpenseManager extends AppCompatActivity implements ExpenseAdapter.OnExpenseActionListener {
    private RequestQueue requestQueue;
    ExpenseAdapter expenseAdapter;
    FloatingActionButton addButton;
    String baseUrl, permission, gymSubsId, userId, orgId;
    TextView dateView, totalView;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    List<ExpenseItem> expenses;
    RelativeLayout mainLayout;
    SwipeRefreshLayout swipeRefresh;
    BottomSheetDialog bottomSheetDialog;
    ProgressBar progressBar;
    /**
     * Running sum of the loaded records' sum_amount values; loadExpenses resets it to zero before
     * each request so a reload does not add onto the previous figure.
     */
    double total = 0;
    /**
     * filterKey and filterLabel hold the last menu choice, so a reload after a delete keeps the
     * same heading instead of falling back to these "all" and "Total" defaults.
     */
    String filterKey = "all";
    String filterLabel = "Total";
    /**
     * Reassigned to a fresh list for each record parsed, so every ExpenseItem ends up owning its
     * own items list.
     */
    List<ExpenseItem> currentItems;
    DynamicExpenseAdapter itemsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_m_expense);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Manage Expense");

        // Every session value defaults to an empty string when its key is missing, so the URL
        // building and contains() checks below get an empty string rather than null from these
        // keys.
        SharedPreferences pref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = pref.getString("userBaseUrl", "");
        permission = pref.getString("userPermission", "");
        gymSubsId = pref.getString("gymSubsID", "");
        userId = pref.getString("userId", "");
        orgId = pref.getString("selectedorgId", "");

        swipeRefresh = findViewById(R.id.mswipeRefreshLayout);
        addButton = findViewById(R.id.fabadd_expense);
        mainLayout   = findViewById(R.id.rel_main);
        LinearLayout lldate = findViewById(R.id.lldate);
        LinearLayout llexpense = findViewById(R.id.llexpense);
        dateView = findViewById(R.id.tv_date2);
        TextView amountView = findViewById(R.id.tv_expense1);
        totalView = findViewById(R.id.tv_expense2);
        progressBar = findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv_expenses);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        // The response arrives asynchronously, after onCreate has returned and the listeners below
        // are in place.
        loadExpenses(filterKey, filterLabel);


        swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.White);
        swipeRefresh.setOnRefreshListener(() -> loadExpenses(filterKey, filterLabel));
        // Posting defers setRefreshing until the message queue runs it, after onCreate finishes.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });


        addButton.setOnClickListener(v -> {

            // contains() matches any org id holding "all" anywhere, not only the exact value;
            // adding needs one specific gym selected.
            if (orgId.contains("all")) {
                Toast.makeText(this, "Please select a Gym", Toast.LENGTH_SHORT).show();
            } else if (permission.contains(",add_exp,")) {
                Intent i = new Intent(ExpenseManager.this, AddExpense.class);
                startActivity(i);
            } else {
                Toast.makeText(this, getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
            }

        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling comes to rest, show() is called on the button.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addButton.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Because && binds tighter than ||, this reads dy > 0 || (dy < 0 && shown): any
                // downward scroll calls hide(), while an upward scroll does so only when the button
                // is showing.
                if (dy > 0 ||dy<0 && addButton.isShown())
                {
                    addButton.hide();
                }
            }
        });


    }

    private void loadExpenses(String type, String label) {
        total =0;
        // The spinner stays up and the list stays hidden until the response handler below changes
        // them.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        dateView.setText(label.trim());

        // Longer labels get smaller text: "This Month" (10 characters) gets 16 and a 15-character
        // label gets 14. A label of exactly 12 characters fails both tests and gets 12.
        if (label.length() < 12) {
            dateView.setTextSize(16);
        } else if (label.length() > 12 && label.length() < 18) {
            dateView.setTextSize(14);
        } else {
            dateView.setTextSize(12);
        }
        expenses = new ArrayList<>();

        // gymSubsId and orgId come from the session values read in onCreate; the filter goes as
        // collection, as the P&L report sends it to exp_range.php.
        String url = baseUrl + "/expenses.php?type=view&gymid=" + gymSubsId + "&org_id=" + orgId + "&collection=" + type;
        Request<JSONArray> eRequest = new JsonArrayRequest(url, response -> {

            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject object = response.getJSONObject(i);

                    // A record without a date is treated as an empty result: a message is shown
                    // and nothing is added to the list or the total.
                    if (!object.has("date")) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        AddMember.showMessage(this, "No Expanse Found", "e");
                    } else {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        ExpenseItem expenseItem = new ExpenseItem();
                        expenseItem.setId(object.getString("exp_id"));
                        expenseItem.setGymId(object.getString("gym_id"));
                        expenseItem.setDate(object.getString("date"));
                        expenseItem.setTitle(object.getString("title"));
                        expenseItem.setSumAmount(object.getString("sum_amount"));
                        expenseItem.setCategory(object.getString("org_id"));
                        currentItems = new ArrayList<>();

                        // getJSONArray throws if "items" is missing; the outer catch then drops
                        // the whole record before it is added or summed. A bad single item only
                        // loses that item through the inner catch.
                        JSONArray itemsArray = object.getJSONArray("items");
                        for (int j = 0; j < itemsArray.length(); j++) {
                            JSONObject itemsObject = itemsArray.getJSONObject(j);
                            try {
                                ExpenseItem item = new ExpenseItem();
                                item.setItemId("");
                                item.setItemDescription(itemsObject.getString("description"));
                                item.setItemAmount(itemsObject.getString("amount"));
                                item.setUserName(itemsObject.getString("user_name"));
                                item.setUserId(itemsObject.getString("user_id"));
                                currentItems.add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        expenseItem.setItems(currentItems);
                        expenses.add(expenseItem);
                        // Each sum is parsed as a decimal number before it is added
                        total += Double.parseDouble(object.getString("sum_amount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // total is a double, so String.valueOf shows a decimal point: sums "1250.75" and "300"
            // display as "1550.75".
            swipeRefresh.setRefreshing(false);
            totalView.setText(String.valueOf(total));
            // The adapter is replaced only when at least one record was parsed; otherwise the
            // previously set adapter stays attached.
            if (expenses.size() > 0) {
                expenseAdapter = new ExpenseAdapter(ExpenseManager.this, expenses, this, recyclerView);
                recyclerView.setAdapter(expenseAdapter);
            }
        }, error -> {
            // On a failed request the list is hidden and the total reads "0", without the decimal
            // place the success path shows.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            totalView.setText("0");
            swipeRefresh.setRefreshing(false);

        });
        // The anonymous RetryPolicy returns 500000 from both getCurrentTimeout() and
        // getCurrentRetryCount() and rethrows the error passed to retry(); deleteExpense uses the
        // same shape with 50000.
        eRequest.setRetryPolicy(new RetryPolicy() {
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
        // The request is handed to the screen's request queue; its callbacks run
        // later, so code after this line cannot rely on the new list.
        queue().add(eRequest);
    }

    /**
     * Converts yyyy-MM-dd text into the "MMM dd, yyyy" pattern using the device's default locale.
     * On a parse failure it returns null, so the sheet title would read "Expense On null".
     */
    public String formatDate(String strDate) {
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat output = new SimpleDateFormat("MMM dd, yyyy");
        Date date = null;
        String str = null;
        try {
            date = input.parse(strDate);
            str = output.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onExpenseAction(ExpenseItem item,String action) {
        if (action.equalsIgnoreCase("delete")) {
            // The dialog cannot be cancelled, so the user must answer; only the positive button
            // calls deleteExpense, while the negative one just closes it.
            new AlertDialog.Builder(this,R.style.MyDialogTheme).setTitle("confirm?").setMessage("Do you want to delete " + item.getDescription() + " ?")
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteExpense(item);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setCancelable(false).show();
        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.bottomsheet_viewexp, null);
            TextView txttitle = view.findViewById(R.id.tv_title);
            TextView noItem = view.findViewById(R.id.tv_noitem);
            LinearLayout llincome = view.findViewById(R.id.llincome);
            LinearLayout llexp = view.findViewById(R.id.llexp);

            txttitle.setText("Expense On " + formatDate(item.getDate()));
            llincome.setVisibility(View.GONE);
            llexp.setVisibility(View.VISIBLE);

            RecyclerView rvexpitems = view.findViewById(R.id.rv_expanseitems);
            ProgressBar pbar = view.findViewById(R.id.pbar);
            pbar.setVisibility(View.GONE);


            rvexpitems.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvexpitems.setLayoutManager(layoutManager);
            // The sheet's adapter receives the same list object the record holds, in "view" mode
            // with null as its fourth argument.
            itemsAdapter = new DynamicExpenseAdapter(this,item.getItems(), "view", null);
            rvexpitems.setAdapter(itemsAdapter);


            // The empty-items label is hidden only when there are items; otherwise it keeps the
            // visibility it was inflated with.
            if (item.getItems().size() > 0) {
                noItem.setVisibility(View.GONE);

            }


            View close = view.findViewById(R.id.button_close);
            // The listener reads the bottomSheetDialog field at click time, and the field is
            // assigned below before show(), so a click always finds the sheet it belongs to.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });


            // A new dialog is built for every view request and replaces the field's previous
            // reference.
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.show();

        }
    }

    private void deleteExpense(ExpenseItem item) {
        // The progress dialog is dismissed in both the success and error callbacks, so it closes
        // once the request finishes either way.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        String url = baseUrl + "/expenses.php?type=delete".replaceAll(" ", "%20");
        // getParams() below supplies the request parameters: the record's exp_id, gymid from gymSubsId and
        // log_by from userId.
        Request<String> request = new StringRequest(Request.Method.POST, url, response -> {
            progressDialog.dismiss();
            JsonParser jsonParser = new JsonParser(response);
            JSONObject object = jsonParser.parseJson();
            try {
                // Success is signalled by the string "false" in error; anything else takes the
                // error_msg branch. After success the list is reloaded with the current filter, so
                // the deleted record disappears and the total is recalculated.
                if (object.getString("error").equals("false")) {
                    AddMember.showMessage(this, object.getString("msg"), "s");
                    loadExpenses(filterKey, filterLabel);
                } else {
                    String errorMsg = object.getString("error_msg");
                    Snackbar.make(mainLayout, errorMsg, Snackbar.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
            AddMember.showMessage(this, "Something went wrong", "e");
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("exp_id", item.getId());
                params.put("gymid", gymSubsId);
                params.put("log_by", userId);
                return params;
            }
        };

        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue().add(request);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity and finishes this activity instead of the default back behaviour, so
        // coming back here needs a fresh launch.
        Intent i = new Intent(ExpenseManager.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_collection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.menu_month:
                filterKey = "month";
                filterLabel = "This Month";
                loadExpenses(filterKey, filterLabel);
                break;
            case R.id.menu_week:
                filterKey = "7days";
                filterLabel = "This Week";
                loadExpenses(filterKey, filterLabel);
                break;
            case R.id.menu_today:
                filterKey = "today";
                filterLabel = "Today";
                loadExpenses(filterKey, filterLabel);
                break;
            case R.id.menu_year:
                filterKey = "year";
                filterLabel = "This Year";
                loadExpenses(filterKey, filterLabel);
                break;
            case R.id.menu_all:
                filterKey = "all";
                filterLabel = "Total";
                loadExpenses(filterKey, filterLabel);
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
