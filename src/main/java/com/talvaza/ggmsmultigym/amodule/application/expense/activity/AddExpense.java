/*
 * Builds a multi-line expense with a date, title and item rows, and posts it as a new record or as
 * an edit of one passed in the intent. onCreate loads session values and then requests the user
 * list. Only after that request succeeds or fails does setupForm pick add or edit mode and attach
 * the row adapter. On submit, collectFormData flattens the rows into one delimited description
 * string and a summed amount. validateAndSubmit then checks those fields and calls saveExpense or
 * updateExpense. A success opens ExpenseManager and finishes this screen; a server error keeps the
 * form open.
 */
package com.talvaza.ggmsmultigym.amodule.application.expense.activity;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.expense.adapter.DynamicExpenseAdapter;
import com.talvaza.ggmsmultigym.expense.adapter.ExpenseItem;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.DatePickerFragment;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExpense extends AppCompatActivity {
    LinearLayout rootLayout, addMoreLayout;
    ProgressDialog progressDialog;
    TextView dateView;
    EditText titleEdit;
    RecyclerView recyclerView;
    List<ExpenseItem> expenses;
    DynamicExpenseAdapter adapter;
    /**
     * Set by collectFormData; true only when the whole built description consists of characters
     * from its special-character class.
     */
    boolean hasInvalidChars;
    /**
     * description is the flattened item string sent to the server; date and title are read from
     * the form on each submit.
     */
    String permission, date, title, description = "", baseUrl, gymId, userId, orgId;
    Button submitButton;
    /**
     * Empty until setupForm runs, then "add" or "update"; validateAndSubmit sends any value other
     * than "add" down the update path.
     */
    String mode = "";
    /**
     * Each entry is "id~name", with the placeholder "0~Select User" first; it is handed to the row
     * adapter.
     */
    ArrayList<String> userList;
    /**
     * The record being edited, taken from the "expenseData" intent extra; it is only set in edit
     * mode.
     */
    ExpenseItem expense;
    /**
     * Row count used as the insert position for new blank rows.
     */
    int itemCount = 0;
    /**
     * Sum of the numeric row amounts, rebuilt from zero by each collectFormData call.
     */
    double totalAmountValue = 0;
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on first use; all three requests share it and onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AddExpense.this);
        }
        return requestQueue;
    }

    /**
     * Posts a new expense as form fields. On success it moves to ExpenseManager; on a server error
     * it shows the message in a dialog and stays on the form.
     */
    private void saveExpense() {
        progressDialog = new ProgressDialog(AddExpense.this);
        progressDialog.setTitle("please wait...");
        progressDialog.show();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/expenses.php?type=add".replaceAll(" ", "%20"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser parser = new JsonParser(response);
                        JSONObject job = parser.getJsonObject();
                        try {
                            String error = job.getString("error");
                            if (error.equals("false")) {
                                String msg = job.getString("msg");
                                AddMember.showMessage(AddExpense.this, msg, "s");
                                Intent intent = new Intent(getBaseContext(), ExpenseManager.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                finish();
                            } else {
                                hideKeyboard();
                                // Clears the built values after a rejected save; the next submit
                                // rebuilds them from the rows.
                                description = "";
                                totalAmountValue = 0;
                                String msg = job.getString("msg");
                                AlertDialog.Builder builder = new AlertDialog.Builder(AddExpense.this, R.style.MyDialogTheme);
                                builder.setCancelable(true);
                                builder.setMessage(msg);
                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert11 = builder.create();
                                alert11.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(rootLayout, "Expense not saved, please try again", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        description = "";
                        totalAmountValue = 0;
                        Snackbar.make(rootLayout, "Expense not saved, please try again", Snackbar.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("date", date);
                parameters.put("title", title);
                parameters.put("description", description);
                parameters.put("f_amount", String.valueOf(totalAmountValue));
                parameters.put("gymid", gymId);
                parameters.put("log_by", userId);
                parameters.put("org_id", orgId);
                return parameters;
            }
        };
        // This policy reports a 50000 ms timeout and rethrows in retry, so Volley does not
        // re-send the request after a failure.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        getRequestQueue().add(stringRequest);
    }

    /**
     * Same flow as saveExpense, but it posts to the edit endpoint and adds the id of the expense
     * being edited.
     */
    private void updateExpense() {
        progressDialog = new ProgressDialog(AddExpense.this);
        progressDialog.setTitle("updating...");
        progressDialog.show();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/expenses.php?type=edit".replaceAll(" ", "%20"),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser parser = new JsonParser(response);
                        JSONObject job = parser.getJsonObject();
                        try {
                            String error = job.getString("error");
                            if (error.equals("false")) {
                                String msg = job.getString("msg");
                                AddMember.showMessage(AddExpense.this, msg, "s");
                                Intent intent = new Intent(getBaseContext(), ExpenseManager.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                finish();
                            } else {
                                hideKeyboard();
                                description = "";
                                totalAmountValue = 0;
                                String msg = job.getString("msg");
                                AlertDialog.Builder builder = new AlertDialog.Builder(AddExpense.this, R.style.MyDialogTheme);
                                builder.setCancelable(true);
                                builder.setMessage(msg);
                                builder.setPositiveButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alert11 = builder.create();
                                alert11.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(rootLayout, "Expense not updated, please try again", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        description = "";
                        totalAmountValue = 0;
                        Snackbar.make(rootLayout, "Expense not updated, please try again", Snackbar.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                // expense is only assigned in edit mode, which is the mode that routes here.
                parameters.put("exp_id", expense.getId());
                parameters.put("date", date);
                parameters.put("title", title);
                parameters.put("description", description);
                parameters.put("f_amount", String.valueOf(totalAmountValue));
                parameters.put("gymid", gymId);
                parameters.put("log_by", userId);
                parameters.put("org_id", expense.getCategory());
                return parameters;
            }
        };
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        getRequestQueue().add(stringRequest);
    }

    /**
     * Expects collectFormData to have run first. It checks date, then title, then rows, and shows
     * only the first failure.
     */
    private void validateAndSubmit() {
        if (date.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, getString(R.string.date), Snackbar.LENGTH_LONG).show();
        } else if (title.isEmpty()) {
            hideKeyboard();
            Snackbar.make(rootLayout, "insert title first", Snackbar.LENGTH_LONG).show();
        } else if (hasInvalidChars || description.equals("")) {
            hideKeyboard();
            Snackbar.make(rootLayout, "Please add atleast an expense", Snackbar.LENGTH_LONG).show();
        } else {
            if (mode.equals("add")) {
                saveExpense();
            } else {
                updateExpense();
            }
        }
    }

    /**
     * Flattens the rows into "name,amount,user~" segments and sums the amounts. For example, rows
     * Rent/500/u1 and Tea/12.5/u2 give "Rent,500,u1~Tea,12.5,u2" and a total of 512.5.
     */
    private void collectFormData() {
        description = "";
        totalAmountValue = 0;
        date = dateView.getText().toString().trim();
        title = titleEdit.getText().toString().trim();
        for (ExpenseItem vo : expenses) {
            // Rows with an empty name add nothing to description or to the total, even if they
            // have an amount.
            if (!vo.getItemName().equalsIgnoreCase("")) {
                description = description + vo.getItemName().trim() + "," + vo.getItemAmount().trim() + "," + vo.getUserName() + "~";
                // Only amounts like "500", "-3" or "12.50" are summed; text such as "1,000" or
                // ".5" still goes into description but adds nothing to the total.
                if (!vo.getItemAmount().equalsIgnoreCase("") && vo.getItemAmount().matches("-?\\d+(\\.\\d+)?")) {
                    // Adding as BigDecimal values built from decimal strings keeps sums exact at
                    // each step, e.g. 0.1 plus 0.2 gives 0.3 rather than 0.30000000000000004.
                    totalAmountValue = new BigDecimal(String.valueOf(totalAmountValue)).add(new BigDecimal(vo.getItemAmount())).doubleValue();
                }
            }
        }
        String specialCharacters = ",-/@#$%^&_+=()~";
        Pattern pattern = Pattern.compile("[" + specialCharacters + "]+");
        Matcher matchPattern = pattern.matcher(description);
        // matches() needs the whole string to match, so one ordinary character anywhere makes this
        // false.
        hasInvalidChars = matchPattern.matches();
        // Drops the final "~" left by the last segment.
        description = trimTrailingSeparator(description.trim());
    }

    /**
     * Closes the soft keyboard before a snackbar or dialog appears; it does nothing when no view
     * has focus.
     */
    private void hideKeyboard() {
        View view = AddExpense.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) AddExpense.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void fillForm() {
        String eDate = expense.getDate();
        // The title box is filled from the expense's description value.
        String eTitle = expense.getDescription();
        titleEdit.setText(eTitle);
        dateView.setText(eDate);
        titleEdit.setSelection(titleEdit.getText().length());
    }

    /**
     * Fetches the gym's users for the row pickers. Whether the request succeeds or fails, it
     * finishes by calling setupForm, so the form is built only after this returns.
     */
    private void loadUsers() {
        progressDialog = new ProgressDialog(AddExpense.this);
        progressDialog.setTitle("please wait...");
        progressDialog.show();
        String requestAddress = baseUrl + "/view_user.php?gymid=" + gymId + "&org_id=" + orgId;
        userList = new ArrayList<>();
        JsonArrayRequest myReq = new JsonArrayRequest(requestAddress,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {
                        progressDialog.dismiss();
                        // The placeholder goes in first so it sits at index 0 with id 0, ahead of
                        // the real users.
                        userList.add("0~Select User");
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject job = array.getJSONObject(i);
                                userList.add(job.getString("id") + "~" + job.getString("name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        setupForm(userList);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // On failure the list holds only the placeholder, and the form is still
                        // built.
                        userList.add("0~Select User");
                        Snackbar.make(rootLayout, "Users Not Found!!", Snackbar.LENGTH_LONG).show();
                        setupForm(userList);
                    }
                }
        );
        getRequestQueue().add(myReq);
    }

    /**
     * An "expenseData" extra selects edit mode and the record's own item list. Without it, add
     * mode starts from the list made in onCreate.
     */
    private void setupForm(ArrayList<String> userList) {
        if (getIntent().getSerializableExtra("expenseData") != null) {
            expense = (ExpenseItem) getIntent().getSerializableExtra("expenseData");
            Objects.requireNonNull(getSupportActionBar()).setTitle("Edit Expense");
            submitButton.setText(getString(R.string.update));
            mode = "update";
            if (expense != null) {
                // Fill the edit form fields
                fillForm();
                // The adapter works on the record's own item list, and itemCount follows its size
                // so added rows go at the end.
                expenses = expense.getItems();
                itemCount = expenses.size();
                adapter = new DynamicExpenseAdapter(AddExpense.this, expenses, "edit",userList);
                recyclerView.setAdapter(adapter);
            }
        } else {
            Objects.requireNonNull(getSupportActionBar()).setTitle("Add Expense");
            submitButton.setText("Submit");
            mode = "add";
            // In add mode itemCount is still 0 on the first call, so exactly one blank row is
            // added.
            if (itemCount == 0) {
                expenses.add(itemCount, new ExpenseItem("", "", ""));
            }
            adapter = new DynamicExpenseAdapter(AddExpense.this, expenses, "add",userList);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Removes the last character and trims. For example "a,1,u~" becomes "a,1,u", and an empty
     * string comes back empty.
     */
    public String trimTrailingSeparator(String value) {
        if (value == null || value.length() == 0) {
            return value.trim();
        }
        return value.substring(0, value.length() - 1).trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_add_expense);
        SharedPreferences pref = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = pref.getString("userBaseUrl", "");
        gymId = pref.getString("gymSubsID", "");
        userId = pref.getString("userId", "");
        orgId = pref.getString("selectedorgId", "");
        permission = pref.getString("userPermission", "");
        rootLayout = findViewById(R.id.root);
        addMoreLayout = findViewById(R.id.ll_addmore);
        LinearLayout linearLayout1 = findViewById(R.id.llexp);
        dateView = findViewById(R.id.tv_eDate);
        titleEdit = findViewById(R.id.et_title);
        submitButton = findViewById(R.id.btn_submit);

        recyclerView = (RecyclerView) findViewById(R.id.rv_dynamic);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(AddExpense.this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setItemPrefetchEnabled(false);

        recyclerView.setLayoutManager(mLayoutManager);

        // get the current date
        Date currentTime = Calendar.getInstance().getTime();
        // The date defaults to today in yyyy-MM-dd form; only users with the exp_date permission
        // can change it.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
        dateView.setText(today);

        // Starts empty; rows are added in setupForm once the user request returns.
        expenses = new ArrayList<>();

        loadUsers();

        addMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a blank row at the end and notifies only that position, then scrolls so
                // the new row is visible.
                itemCount = expenses.size();
                expenses.add(itemCount, new ExpenseItem("", "", ""));
                adapter.notifyItemInserted(itemCount);
                // scroll to bottom when item added
                recyclerView.scrollToPosition(itemCount);
            }
        });

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission string is comma-delimited, so the surrounding commas require the
                // exact entry.
                if (permission.contains(",exp_date,")) {
                    DialogFragment newFragment = new DatePickerFragment();
                    Bundle args = new Bundle();
                    args.putString("showDialog", "expenseday");
                    newFragment.setArguments(args);
                    newFragment.show(AddExpense.this.getFragmentManager(), "Date Picker");
                } else
                    Toast.makeText(AddExpense.this, R.string.perm_req, Toast.LENGTH_SHORT).show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting first refreshes date, title, description and total before validation
                // reads them.
                collectFormData();
                validateAndSubmit();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no further queued requests are processed after the
        // screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
