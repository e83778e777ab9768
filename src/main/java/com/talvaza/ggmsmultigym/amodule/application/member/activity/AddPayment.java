/*
 * Records a part payment against one member invoice, or edits that invoice's plan, discount, tax
 * and payment details, by talking to PHP endpoints through Volley. onCreate reads the session
 * preferences and uses the "action" extra to pick one of two layouts and bind its views, then
 * calls loadInvoice, which fetches the member's invoices and keeps the one whose number matches.
 * In edit mode that response fills the form and chains setupPaymentMethodSpinner,
 * setupDiscountSpinner, loadTaxes and loadPlans. Their listeners run readInputs then
 * calculateAmounts to keep the tax and due fields current. On submit the string fields are
 * validated and posted to one endpoint, and a successful add or edit restarts the activity with
 * the same intent. Every request goes through one lazily created queue that onDestroy stops.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.DatePickerFragment;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.ui.payment.PaymentHistoryAdapter;
import com.talvaza.ggmsmultigym.ui.payment.PaymentItem;
import com.talvaza.ggmsmultigym.tax.adapter.Tax;
import com.talvaza.ggmsmultigym.tax.adapter.TaxAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment rows shown in the history sheet report deletions through onDelete, and tax rows report
 * checkbox changes through onChecked and onUnchecked. Most state sits in package-private fields
 * declared next to the methods that use them, so the order in which those methods run matters.
 */
public class AddPayment extends AppCompatActivity implements PaymentHistoryAdapter.OnPaymentDeleteListener, TaxAdapter.OnMemberCheckListener {
    /**
     * Created on first use by queue() and shared by every request. It stays null until then, which
     * is why onDestroy checks it before calling stop.
     */
    private RequestQueue requestQueue;

    /**
     * Every request method creates a new dialog and stores it here, and the response handlers
     * dismiss whatever this field holds when they run. In edit mode loadInvoice dismisses its own
     * dialog before it calls loadPlans, which then stores a new one.
     */
    ProgressDialog progressDialog;
    /**
     * Set by showPaymentHistory. deletePayment's success handler dismisses it, and delete requests
     * only come from the adapter that lives inside this sheet.
     */
    BottomSheetDialog bottomSheetDialog;

    //EXTRAS
    String activity, action = "";

    //SharedPrefrences
    String userId, baseUrl, gymId;

    //construct
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys fall back to empty strings. baseUrl prefixes every endpoint path, and gymId
        // and userId go out with most requests as gymid and log_by.
        SharedPreferences session = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = session.getString("userBaseUrl", "");
        userId = session.getString("userId", "");
        gymId = session.getString("gymSubsID", "");
        // Views are bound only when extras are present. The listeners registered after this block
        // use views bound by bindViews or bindEditViews.
        if (getIntent().getExtras() != null) {
            action = getIntent().getStringExtra("action");
            // Only the exact value "add" takes this branch, and any other value takes the edit
            // branch. readInputs and showPaymentHistory, by contrast, compare against "edit"
            // exactly.
            if (action.equals("add")) {
                //SET UP THEME
                ActivityUtils.applyTheme(AddPayment.this, "");

                // The add layout has no plan, tax, discount or paid-amount widgets. bindViews
                // leaves those fields null, so code that touches them has to stay behind the
                // action checks.
                setContentView(R.layout.a_add_payment);
                bindViews();
                getSupportActionBar().setTitle("Add Payment");
                submitButton.setText("Submit");

                //DATA FROM PREVIOUS ACTIVITY
                entryId = getIntent().getStringExtra("entryId");
                // These extras name the member and invoice. entryId and orgId are sent unchanged
                // with the add request.
                payName = getIntent().getStringExtra("addPayName");
                memberId = getIntent().getStringExtra("addPayId");
                invoiceNo = getIntent().getStringExtra("addPayInv");
                orgId = getIntent().getStringExtra("orgId");
                // Read only in this branch and forwarded as plan_type by addPayment.
                planTypeExtra = getIntent().getStringExtra("planType"); //plan category
                //DISPLAY ON VIEWS
                memberNameEdit.setText(payName);
                // An empty method name matches no list entry, so the spinner stays on the "Select
                // Your Payment Method" prompt, which validateAndAdd rejects until the user picks a
                // real method.
                setupPaymentMethodSpinner("");
                // With a non-empty mode and an action other than "edit", the response only fills
                // the invoice summary strings. dueAmountText from that summary caps the amount in
                // validateAndAdd, and no sheet is shown.
                loadInvoice(memberId, invoiceNo, "oncrete");
                //SET ENTRY DATE
                Date currentTime = Calendar.getInstance().getTime();
                // The entry date defaults to today in the same year-month-day pattern that
                // showDatePicker writes, so the server gets one format either way.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String c_date = formatter.format(currentTime);
                dateView.setText(c_date);
                //DATE
                reminderDateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reminder date goes through DatePickerFragment instead of
                        // showDatePicker. The "showDialog" argument "duedate" is the only input it
                        // receives here.
                        DialogFragment newFragment = new DatePickerFragment();
                        Bundle args = new Bundle();
                        args.putString("showDialog", "duedate");
                        newFragment.setArguments(args);
                        newFragment.show(getFragmentManager(), "Date Picker");
                    }
                });
            } else {
                //SET UP THEME
                ActivityUtils.applyTheme(AddPayment.this, "");

                // The edit layout carries the plan spinner, tenure dates, discount, tax list and
                // paid amount on top of the fields shared with the add layout.
                setContentView(R.layout.a_edit_invoice);
                //DATA FROM PREVIOUS ACTIVITY
                payName = getIntent().getStringExtra("addPayName");
                memberId = getIntent().getStringExtra("addPayId");
                invoiceNo = getIntent().getStringExtra("addPayInv");
                // The invoice date from the caller is shown in dateView and becomes entry_date
                // once readInputs runs.
                invoiceDate = getIntent().getStringExtra("addPayDate");
                // invoiceId is the invoice's row id and is sent as "id" by editAddon and
                // updateInvoice.
                invoiceId = getIntent().getStringExtra("addPayInvID");
                // planCategory chooses the plan filter in loadPlans, the start-date rules in
                // validateAndUpdate and the endpoint used for the update.
                planCategory = getIntent().getStringExtra("addplanType");
                orgId = getIntent().getStringExtra("orgId");
                // bindEditViews runs after this line and calls equalsIgnoreCase on this value, so
                // it must be read first.
                activity = getIntent().getStringExtra("activity");
                //DISPLAY ON VIEWS
                bindEditViews();
                getSupportActionBar().setTitle("Edit Invoice");
                submitButton.setText("Update");
                memberNameEdit.setText(payName);
                // Because action is not "add", the response fills the form fields, loads taxes and
                // plans, and chains the spinner setups.
                loadInvoice(memberId, invoiceNo, "oncrete");
                // Shows the caller's invoice date, which readInputs later copies into entryDate.
                dateView.setText(invoiceDate);

                //DISCOUNT TYPE
                discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // discountType keeps the visible label. calculateAmounts and the request
                        // builders compare it, ignoring case, against "Discount Type", "Percent"
                        // and "Amount".
                        discountType = discountTypeList.get(i);
                        // The placeholder label means no discount, so the discount field is
                        // disabled. calculateAmounts then ignores any leftover text because it
                        // takes the no-discount branch.
                        if (discountType.equalsIgnoreCase("Discount Type")) {
                            discountEdit.setEnabled(false);
                        } else {
                            discountEdit.setEnabled(true);
                        }
                        // readInputs must run first because calculateAmounts reads the cached
                        // string fields, not the views.
                        readInputs();
                        calculateAmounts();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                //SPINNER Plan
                planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // The five plan lists are parallel, and position indexes all of them.
                        // Index 0 is the "Select Plan" placeholder, whose id, durations and price
                        // are empty strings.
                        selectedPlanName = planNames.get(position);
                        selectedPlanId = planIds.get(position);
                        selectedPlanDuo = planDuos.get(position);
                        selectedPlanPtDuo = ptDuos.get(position);
                        selectedPlanAmount = planPrices.get(position);
                        // This writes the selected plan's list price over the amount field,
                        // replacing the plan amount that loadInvoice put there.
                        amountEdit.setText(selectedPlanAmount);

                        // The first selection event after the plans load is skipped, so the stored
                        // expiry date from the invoice is kept. Later picks recompute expiry from
                        // the start date plus the plan's duration in days.
                        if (firstSelection.equals("true")) {
                            firstSelection = "false";
                        } else {
                            // Both a start date and a non-empty duration are required. Picking the
                            // placeholder, whose duration is empty, therefore leaves the expiry
                            // date unchanged.
                            if (!startDateView.getText().toString().trim().equals("") && !selectedPlanDuo.isEmpty()) {
                                calculateExpiryDate(startDateView.getText().toString().trim());
                            }
                        }
                        readInputs();
                        calculateAmounts();
                        //check for freebies
                        if (!selectedPlanId.isEmpty()) {
                            if (getPackageName().contains("olympia")) {
                                loadFreebies(selectedPlanId);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                //DATE
                startDateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The start-date picker gets the current plan name and both durations in
                        // its arguments under the keys shown, read from the fields at the moment
                        // of the click.
                        DialogFragment newFragment = new DatePickerFragment();
                        Bundle args = new Bundle();
                        args.putString("showDialog", "sday");
                        args.putString("selectedplan", selectedPlanName);
                        args.putString("planduo", selectedPlanDuo);
                        args.putString("planPTduo", selectedPlanPtDuo);
                        newFragment.setArguments(args);
                        newFragment.show(getFragmentManager(), "Date Picker");
                    }
                });
                //tax inclusive check
                taxInclusiveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Switching between tax-inclusive and tax-exclusive changes how
                        // calculateAmounts splits the total, so it recomputes right away.
                        readInputs();
                        calculateAmounts();
                    }
                });
                //amount paid
                paidAmountEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Recalculates on every edit of the paid amount, so the due field follows
                        // each keystroke.
                        readInputs();
                        calculateAmounts();
                    }
                });
                //discount given
                discountEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Recalculates on every keystroke in the discount field. A lone "." is
                        // treated as a zero discount inside calculateAmounts.
                        readInputs();
                        calculateAmounts();
                    }
                });
            }
        }

        //SPINNER PAYMENT
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // paymentMethod holds the visible label, such as "Card Payment", and it is sent as
                // payment_method unchanged.
                paymentMethod = paymentMethodList.get(i);

                // "Cash" hides all three detail sections. The placeholder matches none of these
                // checks and leaves the visibility as it was.
                if (paymentMethod.equalsIgnoreCase("cash")) {
                    chequeLayout.setVisibility(GONE);
                    cardLayout.setVisibility(GONE);
                    onlineLayout.setVisibility(GONE);
                }
                if (paymentMethod.equalsIgnoreCase("cheque")) {
                    chequeLayout.setVisibility(VISIBLE);
                    cardLayout.setVisibility(GONE);
                    onlineLayout.setVisibility(GONE);
                }
                if (paymentMethod.equalsIgnoreCase("card payment")) {
                    chequeLayout.setVisibility(GONE);
                    cardLayout.setVisibility(VISIBLE);
                    onlineLayout.setVisibility(GONE);
                }
                if (paymentMethod.equalsIgnoreCase("online payment")) {
                    chequeLayout.setVisibility(GONE);
                    cardLayout.setVisibility(GONE);
                    onlineLayout.setVisibility(VISIBLE);
                }
                // Cleared on every selection, so switching payment methods drops any cheque date
                // already picked.
                chequeDateView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //DATE
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dateView and chequeDateView use showDatePicker, which writes the picked
                // date straight into the view passed in.
                showDatePicker(dateView, "date");
            }
        });

        //DATE
        chequeDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(chequeDateView, "chqdate");
            }
        });

        //SUBMIT
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the views into the string fields before either validator runs, because
                // the validators only look at those fields.
                readInputs();
                if (action.equals("add")) {
                    validateAndAdd();
                } else {
                    // In edit mode this recomputes dueAmount from the freshest inputs, because
                    // validateAndUpdate rejects a negative dueAmount.
                    calculateAmounts();
                    validateAndUpdate();
                }
            }
        });
    }

    //OVERFLOW MENU IN ACTION BAR
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_upgrade, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    //ACTION BAR ITEM CLICKS
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Goes to the parent activity declared for this activity rather than the previous
                // screen.
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.menu_oldplan:
                // An empty mode makes loadInvoice open the payment history sheet instead of
                // filling the form.
                loadInvoice(memberId, invoiceNo, "");
                break;
            default:
        }
        return true;
    }

    //BACK NAVIGATION DEFINE
    @Override
    public void onBackPressed() {
        // Back always opens MemberManagment and finishes this activity, whatever screen started
        // it.
        Intent backSpace = new Intent(AddPayment.this, MemberManagment.class);
        startActivity(backSpace);
        finish();
    }

    //ADD PAYMENT
    private void addPayment() {
        // Sends the part payment. The success handler restarts the activity so that the due amount
        // shown is the server's new value.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Adding...");
        progressDialog.show();
        // The space replacement binds to the path literal alone, so baseUrl is joined unchanged.
        String url = baseUrl + "/add_partpayment.php".replaceAll(" ", "%20");
        Request<String> addPaymentRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // JsonParser turns the body into a JSONObject. The string "false" under "error"
                // marks success, and any other value shows "error_msg".
                JsonParser objJsonP = new JsonParser(response);
                JSONObject strObj = objJsonP.parse();
                try {
                    if ((strObj.getString("error")).equals("false")) {
                        //PROCESS SUCCESSFUL
                        AddMember.showMessage(AddPayment.this, "Payment added successfully", "s");
                        // finish followed by startActivity(getIntent()) relaunches the screen with
                        // the same extras, which reloads the invoice and resets the form.
                        finish();
                        startActivity(getIntent());
                    } else {
                        //PROCESS UNSUCESSFULL
                        String errormsg = strObj.getString("error_msg");
                        Snackbar.make(rootLayout, errormsg, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body without the expected keys is only logged, and the progress dialog has
                    // already been dismissed above.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //ERROR WHILE ADDING PAYMENT
                progressDialog.dismiss();
                // Network and server errors all show the same generic message.
                AddMember.showMessage(AddPayment.this, "Something went wrong", "e");
            }
        }) {
            //PARAMETERS TO BE SENT
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Values come from readInputs, which the submit click runs, together with the
                // intent extras and the session values read in onCreate.
                Map<String, String> params = new HashMap<>();
                params.put("member_id", memberId);
                params.put("entry_date", entryDate);
                params.put("amount", amount);
                params.put("invoice_no", invoiceNo);
                params.put("entry_id", entryId);
                // reminderDate is whatever text the reminder view holds and stays empty if the
                // user never picked a date.
                params.put("reminder_date", reminderDate);
                //MORE
                params.put("payment_method", paymentMethod);
                // All payment-detail fields are sent whatever the method is, so the fields of a
                // hidden section still go out with the text the user typed.
                params.put("cheque_no", chequeNo);
                params.put("bank_name", bankName);
                params.put("cheque_date", chequeDate);
                params.put("card_no", cardNo);
                params.put("card_transaction_detail", cardTransactionDetail);
                params.put("online_payment_method", onlinePaymentMethod);
                params.put("transaction_detail", transactionDetail);
                params.put("detail", details);
                //GYM , USERID
                params.put("gymid", gymId);
                // log_by identifies the signed-in user taken from the session preferences.
                params.put("log_by", userId);
                params.put("org_id", orgId);
                //PLAN TYPE
                params.put("plan_type", planTypeExtra);

                return params;
            }
        };
        //REQUEST QUEUE
        addPaymentRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                // Both timeout and retry values are set to 50000.
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                // Volley reads this value as milliseconds, so each attempt may take up to fifty
                // seconds.
                return 50000;
            }
        });
        queue().add(addPaymentRequest);
    }

    //DELETE PAYMENT
    private void deletePayment(final String id, final String memberId, final String invoice) {
        // Deletes one payment record of the invoice, after the user has confirmed in onDelete.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        // The ids go in the query string, percent-encoded by Uri.Builder. The POST itself sends no
        // body parameters.
        String url = baseUrl + "/delete_payment.php";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("id", id);
        builder.appendQueryParameter("invoice_no", invoice);
        builder.appendQueryParameter("member_id", memberId);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);
        url = builder.build().toString();
        StringRequest deleteMemberRequest = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser objJsonP = new JsonParser(response);
                JSONObject strObj = objJsonP.parse();
                try {
                    if ((strObj.getString("error")).equals("false")) {
                        //PROCESS SUCCESSFUL
                        AddMember.showMessage(AddPayment.this, "Payment deleted Successfully", "s");
                        bottomSheetDialog.dismiss();
                        // memberId here is the parameter passed in from the adapter, which hides
                        // the field. invoiceNo is still the field.
                        loadInvoice(memberId, invoiceNo, "");
                    } else {
                        //PROCESS UNSUCESSFULL
                        String errormsg = strObj.getString("error_msg");
                        // Server-side refusals appear as a message rather than a Snackbar, because
                        // the sheet may still be covering the layout.
                        AddMember.showMessage(AddPayment.this, errormsg, "e");
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //ERROR WHILE DELETING PAYMENT
                progressDialog.dismiss();
            }
        }) {
        };
        queue().add(deleteMemberRequest);
    }

    //ADDON EDIT
    private void editAddon() {
        // Used for invoices whose category is PT or groupx. It posts plan, amounts, tax, tenure,
        // discount and payment details to edit_addon.php.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        String url = baseUrl + "/edit_addon.php".replaceAll(" ", "%20");
        Request<String> editAddonRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser objJsonP = new JsonParser(response);
                JSONObject strObj = objJsonP.parse();

                try {
                    if ((strObj.getString("error")).equals("false")) {
                        //PROCESS SUCCESSFUL
                        AddMember.showMessage(AddPayment.this, "Addon Updated Successfully", "s");
                        // Same restart as after adding, so the edited invoice is reloaded from the
                        // server.
                        finish();
                        startActivity(getIntent());
                    } else {
                        //PROCESS UNSUCESSFULL
                        String errormsg = strObj.getString("error_msg");
                        Snackbar.make(rootLayout, errormsg, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //ERROR WHILE UPDATING ADDON
                progressDialog.dismiss();
            }
        }) {
            //PARAMETERS TO BE SENT
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("entry_date", entryDate);
                params.put("member_id", memberId);
                //INVOICE ID
                params.put("id", invoiceId);

                //AMOUNT
                params.put("invoice_no", invoiceNo);
                params.put("plan_id", selectedPlanId);
                // plan_amount is the selected plan's list price from the spinner, not the text in
                // amountEdit.
                params.put("plan_amount", selectedPlanAmount);
                // paidAmount is the raw paid-amount text, or "0" if calculateAmounts replaced an
                // empty value.
                params.put("paid_amount", paidAmount);
                params.put("details", details);

                //TAX
                //in edit taxstring will have a , as the first element
                String taxstring = "{," + AddPayment.this.taxString;
                params.put("tax_string", taxstring);
                // Rounded to whole units, so 123.45 is sent as "123".
                params.put("tax_amount", String.valueOf(Math.round(taxAmount)));

                //TENURE
                params.put("start_date", startDate);
                params.put("expiry_date", expiryDate);

                //DISCOUNT
                if (discountType.equalsIgnoreCase("Discount Type")) {
                    params.put("discount_type", "");
                    params.put("discount", "");
                } else {
                    params.put("discount_type", discountType.toLowerCase());
                    params.put("discount", discount);
                }

                //PAYMENT
                params.put("payment_method", paymentMethod);
                params.put("cheque_no", chequeNo);
                params.put("bank_name", bankName);
                params.put("cheque_date", chequeDate);
                params.put("card_no", cardNo);
                params.put("card_transaction_detail", cardTransactionDetail);
                params.put("online_payment_method", onlinePaymentMethod);
                params.put("transaction_detail", transactionDetail);

                //MORE
                params.put("gymid", gymId);
                params.put("log_by", userId);

                return params;
            }
        };
        //REQUEST QUEUE
        editAddonRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
        });
        queue().add(editAddonRequest);
    }

    //UPDATE INVOICE
    private void updateInvoice() {
        // Used for categories other than PT and groupx. The endpoint depends on the activity
        // extra.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        String url;
        // "addmember" callers post to edit_invoice.php, which also receives the plan and tenure.
        // Every other caller posts to edit_bill.php.
        if (activity.equalsIgnoreCase("addmember")) {
            url = baseUrl + "/edit_invoice.php";
        } else {
            url = baseUrl + "/edit_bill.php";
        }
        Request<String> editInvoiceRequest = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser objJsonP = new JsonParser(response);
                JSONObject strObj = objJsonP.parse();
                try {
                    if ((strObj.getString("error")).equals("false")) {
                        //PROCESS SUCCESSFUL
                        AddMember.showMessage(AddPayment.this, "Invoice Updated Successfully", "s");
                        finish();
                        startActivity(getIntent());
                    } else {
                        //PROCESS UNSUCESSFULL
                        String errormsg = strObj.getString("error_msg");
                        Snackbar.make(rootLayout, errormsg, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //ERROR WHILE UPDATING INVOICE
                progressDialog.dismiss();
            }
        }) {
            //PARAMETERS TO BE SENT
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> editInvoiceParams = new HashMap<>();
                //TENURE
                if (activity.equalsIgnoreCase("addmember")) {
                    editInvoiceParams.put("plan_id", selectedPlanId);
                    editInvoiceParams.put("start_datee", startDateView.getText().toString().trim());
                    editInvoiceParams.put("expiry_date", expiryDateView.getText().toString().trim());
                }

                //INVOICE ID
                editInvoiceParams.put("entry_date", entryDate);
                editInvoiceParams.put("member_id", memberId);
                editInvoiceParams.put("id", invoiceId);
                //AMOUNT
                editInvoiceParams.put("invoice_no", invoiceNo);
                editInvoiceParams.put("plan_amount", selectedPlanAmount);
                editInvoiceParams.put("paid_amount", paidAmount);
                editInvoiceParams.put("details", details);
                //TAX
                //in edit taxstring will have a , as the first element
                String taxstring = "{," + AddPayment.this.taxString;
                editInvoiceParams.put("tax_string", taxstring);
                // The checkbox state becomes "1" or "0", the same flag that loadInvoice reads from
                // tax_include.
                if (taxInclusiveCheck.isChecked()) {
                    editInvoiceParams.put("tax_include", "1");
                } else {
                    editInvoiceParams.put("tax_include", "0");
                }
                editInvoiceParams.put("tax_amount", String.valueOf(Math.round(taxAmount)));
                // Both the tax and due values are rounded from the calculateAmounts run that the
                // submit click performs just before validation.
                editInvoiceParams.put("due_amount", String.valueOf(Math.round(dueAmount)));

                //DISCOUNT
                if (discountType.equalsIgnoreCase("Discount Type")) {
                    editInvoiceParams.put("discount_type", "");
                    editInvoiceParams.put("discount", "");
                } else {
                    editInvoiceParams.put("discount_type", discountType.toLowerCase());
                    editInvoiceParams.put("discount", discount);
                }
                //PAYMENT
                editInvoiceParams.put("payment_method", paymentMethod);
                editInvoiceParams.put("cheque_no", chequeNo);
                editInvoiceParams.put("bank_name", bankName);
                editInvoiceParams.put("cheque_date", chequeDate);
                editInvoiceParams.put("card_no", cardNo);
                editInvoiceParams.put("card_transaction_detail", cardTransactionDetail);
                editInvoiceParams.put("online_payment_method", onlinePaymentMethod);
                editInvoiceParams.put("transaction_detail", transactionDetail);
                //MORE
                editInvoiceParams.put("gymid", gymId);
                editInvoiceParams.put("log_by", userId);

                return editInvoiceParams;
            }
        };
        //REQUEST QUEUE
        editInvoiceRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
        });
        queue().add(editInvoiceRequest);
    }

    // VALIDATE INPUTS
    private void validateAndAdd() {
        // memberName is the text of the member name field, which onCreate prefills with the
        // addPayName extra.
        if (memberName.isEmpty()) {
            Snackbar.make(rootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
        } else if (paymentMethod.equalsIgnoreCase("Select Your Payment Method")) {
            Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
        } else if (amount.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
        } else if (Double.parseDouble(amount) <= 0) {
            //AMOUNT MORE THAN 0
            Snackbar.make(rootLayout, "Enter Amount more than 0", Snackbar.LENGTH_LONG).show();
        } else if (Double.parseDouble(amount) > Double.parseDouble(dueAmountText)) {
            //AMOUNT NOT MORE THAN DUE
            Snackbar.make(rootLayout, "Paid Amount is more than Due Amount", Snackbar.LENGTH_LONG).show();
        } else {
            addPayment();
        }
    }

    //VALIDATION
    private void validateAndUpdate() {
        // The checks run in order and stop at the first failure. Passing all of them sends the
        // update either to editAddon or to updateInvoice, depending on planCategory.
        if (paymentMethod.equalsIgnoreCase("Select Your Payment Method")) {
            Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
        } else if (paidAmount.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Paid Amount", Snackbar.LENGTH_LONG).show();

        } else if (dueAmount < 0.0) {
            Snackbar.make(rootLayout, "Paid Amont is more than Due Amount", Snackbar.LENGTH_LONG).show();
        } else if (!invoicePlanType.equalsIgnoreCase("combo") && startDate.equals("") && planCategory.equalsIgnoreCase("PT")) {
            Snackbar.make(rootLayout, "Select start date", Snackbar.LENGTH_LONG).show();
        } else if (startDate.equals("") && planCategory.equalsIgnoreCase("groupx")) {
            Snackbar.make(rootLayout, "Select start date", Snackbar.LENGTH_LONG).show();
        } else {
            //UPDATE
            if (planCategory.equalsIgnoreCase("PT") || planCategory.equalsIgnoreCase("groupx")) {
                editAddon();
            } else {
                updateInvoice();
            }
        }
    }

    //CALCULATE ALL AMOUNTS BASED ON DISCOUNT TYPE
    double baseAmountValue, discountValue, taxAmount, taxPercentage;
    double totalAmount, dueAmount;

    /**
     * Works out the tax and due from the cached string fields. enrollFeeText comes from the loaded
     * invoice, not from the enrollment-fee view. With an empty amount, or a discount type that
     * matches no label, nothing is recomputed and the previous due and tax are shown again.
     */
    private void calculateAmounts() {
        // No-discount branch: the total is the plan amount plus the enrollment fee.
        if (discountType.equalsIgnoreCase("Discount Type")) {
            if (!amount.equals("")) {
                baseAmountValue = Double.parseDouble(amount);
                totalAmount = Double.parseDouble(amount) + Double.parseDouble(enrollFeeText);
                // An empty paid amount is treated as zero and written back to the field, so later
                // code and the update request see "0".
                if (paidAmount.equals("")) {
                    paidAmount = "0";
                }
                // With no tax selected the due is just total minus paid, and the before-tax row is
                // hidden.
                if (taxPercentage == 0) {
                    amountBeforeTaxLayout.setVisibility(GONE);
                    taxAmount = 0.0;
                    dueAmount = totalAmount - Double.parseDouble(paidAmount);
                } else {
                    // Inclusive tax is taken out of the total rather than added to it.
                    if (taxInclusiveCheck.isChecked()) {
                        amountBeforeTaxLayout.setVisibility(VISIBLE);
                        // With a total of 1180 and 18 percent tax, 118000 / 118 gives a base of
                        // 1000, and the tax is the remaining 180.
                        baseAmountValue = (totalAmount * 100) / (100 + taxPercentage);
                        amountBeforeTaxEdit.setText(String.valueOf(Math.round(baseAmountValue)));
                        taxAmount = totalAmount - ((totalAmount * 100) / (100 + taxPercentage));
                        // In the inclusive case the due does not include the tax a second time:
                        // 1180 minus the paid amount.
                        dueAmount = totalAmount - Double.parseDouble(paidAmount);
                    } else {
                        amountBeforeTaxLayout.setVisibility(GONE);
                        // Exclusive tax is added on top. A total of 1000 at 18 percent gives a tax
                        // of 180, and the due is 1180 minus the paid amount.
                        taxAmount = totalAmount * taxPercentage / 100;
                        dueAmount = totalAmount + (totalAmount * taxPercentage / 100) - Double.parseDouble(paidAmount);
                    }
                }
            }
        } else if (discountType.equalsIgnoreCase("Percent")) {
            if (!amount.equals("")) {
                // A lone "." can appear while the user types a decimal, and parsing it would fail,
                // so it counts as zero.
                if (discount.equals(".")) {
                    discountValue = 0.0;
                } else if (!amount.equals("") && !discount.equals("")) {
                    // Builds whose package name contains the marker apply the percentage to the
                    // plan amount only. The other builds also discount the enrollment fee.
                    if (getPackageName().contains("olympia")) {
                        // For example, an amount of 1000 at 10 percent gives a discount of 100
                        // here. In the other builds, with a fee of 200, it gives 120.
                        discountValue = Double.parseDouble(amount) * Double.parseDouble(discount) / 100;
                    } else {
                        //BOTH AMOUNT AND ENROLLMENT FEE HAS DISCOUNT
                        discountValue = (Double.parseDouble(amount) + Double.parseDouble(enrollFeeText)) * Double.parseDouble(discount) / 100;
                    }
                } else {
                    discountValue = 0.0;
                }
                baseAmountValue = Double.parseDouble(amount);
                // The discount comes off after the fee is added: 1000 + 200 - 120 gives a total of
                // 1080, and tax is then worked out on that figure.
                totalAmount = Double.parseDouble(amount) + Double.parseDouble(enrollFeeText) - discountValue;
                if (paidAmount.equals("")) {
                    paidAmount = "0";
                }
                if (taxPercentage == 0) {
                    amountBeforeTaxLayout.setVisibility(GONE);
                    taxAmount = 0.0;
                    dueAmount = totalAmount - Double.parseDouble(paidAmount);
                } else {
                    if (taxInclusiveCheck.isChecked()) {
                        amountBeforeTaxLayout.setVisibility(VISIBLE);
                        baseAmountValue = (totalAmount * 100) / (100 + taxPercentage);
                        amountBeforeTaxEdit.setText(String.valueOf(Math.round(baseAmountValue)));
                        taxAmount = totalAmount - ((totalAmount * 100) / (100 + taxPercentage));
                        dueAmount = totalAmount - Double.parseDouble(paidAmount);
                    } else {
                        amountBeforeTaxLayout.setVisibility(GONE);
                        taxAmount = totalAmount * taxPercentage / 100;
                        dueAmount = totalAmount + (totalAmount * taxPercentage / 100) - Double.parseDouble(paidAmount);
                    }
                }
            }
        } else if (discountType.equalsIgnoreCase("Amount")) {
            // Fixed-amount discount: the same flow as the percent branch, except that the discount
            // text is taken as a plain number.
            if (!amount.equals("")) {
                if (discount.equals(".")) {
                    discountValue = 0.0;
                } else if (!amount.equals("") && !discount.equals("")) {
                    // With an amount of 1000, a fee of 200 and a discount of 150, the total
                    // becomes 1050 before tax.
                    discountValue = Double.parseDouble(discount);
                } else {
                    discountValue = 0.0;
                }
                baseAmountValue = Double.parseDouble(amount);
                totalAmount = Double.parseDouble(amount) + Double.parseDouble(enrollFeeText) - discountValue;
                if (paidAmount.equals("")) {
                    paidAmount = "0";
                }
                if (taxPercentage == 0) {
                    amountBeforeTaxLayout.setVisibility(GONE);
                    taxAmount = 0.0;
                    dueAmount = totalAmount - Double.parseDouble(paidAmount);
                } else {
                    if (taxInclusiveCheck.isChecked()) {
                        amountBeforeTaxLayout.setVisibility(VISIBLE);
                        baseAmountValue = (totalAmount * 100) / (100 + taxPercentage);
                        amountBeforeTaxEdit.setText(String.valueOf(Math.round(baseAmountValue)));
                        taxAmount = totalAmount - ((totalAmount * 100) / (100 + taxPercentage));
                        dueAmount = totalAmount - Double.parseDouble(paidAmount);
                    } else {
                        amountBeforeTaxLayout.setVisibility(GONE);
                        taxAmount = totalAmount * taxPercentage / 100;
                        dueAmount = totalAmount + (totalAmount * taxPercentage / 100) - Double.parseDouble(paidAmount);
                    }
                }
            }
        }
        //set due amount
        dueAmountEdit.setText(String.valueOf(Math.round(dueAmount)));
        //set tax amount
        taxAmountEdit.setText(String.valueOf(Math.round(taxAmount)));
    }

    //DECLARE ALL VIEWS
    private EditText memberNameEdit, amountEdit, chequeNoEdit, bankNameEdit, cardNoEdit, cardDetailEdit, paymentMethodEdit, onlineDetailEdit, detailsEdit;
    private LinearLayout chequeLayout, cardLayout, onlineLayout;
    private TextView dateView, chequeDateView, reminderDateView;
    private Spinner paymentTypeSpinner;
    private Button submitButton;
    private LinearLayout rootLayout;
    /**
     * These views exist only in the edit layout and are set only by bindEditViews, so they stay
     * null in add mode.
     */
    EditText enrollFeeEdit, dueAmountEdit, paidAmountEdit, taxAmountEdit, discountEdit;
    Spinner planSpinner, discountTypeSpinner;
    LinearLayout amountBeforeTaxLayout;
    EditText amountBeforeTaxEdit;
    CheckBox taxInclusiveCheck;
    TextView startDateView, expiryDateView, freebiesView;

    //initialize, find views
    private void bindViews() {
        // Binds the add layout's views. planSpinner, paidAmountEdit, taxInclusiveCheck,
        // discountEdit, startDateView and the other edit-only fields remain null.
        memberNameEdit = findViewById(R.id.et_uName);
        amountEdit = findViewById(R.id.et_uAmount);

        chequeNoEdit = findViewById(R.id.et_payChequeno);
        bankNameEdit = findViewById(R.id.et_payCBankname);
        cardNoEdit = findViewById(R.id.et_paycardno);
        cardDetailEdit = findViewById(R.id.et_paycardTDetail);
        EditText cardSurchargeEdit = findViewById(R.id.et_paycardsurcharge);
        paymentMethodEdit = findViewById(R.id.et_paypmethod);
        onlineDetailEdit = findViewById(R.id.et_payonlineTDetail);
        detailsEdit = findViewById(R.id.et_details);
        chequeLayout = findViewById(R.id.llpayment_cheque);
        // The cheque, card and online sections start hidden and are shown by the payment spinner
        // listener.
        chequeLayout.setVisibility(GONE);
        cardLayout = findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(GONE);
        onlineLayout = findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(GONE);
        LinearLayout llpayment = findViewById(R.id.llpayment);

        // In add mode this view holds the reminder date that readInputs copies into reminderDate.
        reminderDateView = findViewById(R.id.tv_dueDateReminder);

        chequeDateView = findViewById(R.id.tv_chequeDate);
        dateView = findViewById(R.id.tv_udate);
        paymentTypeSpinner = findViewById(R.id.sp_upaymentType);

        submitButton = findViewById(R.id.btn_submit);
        rootLayout = findViewById(R.id.root);
    }

    /**
     * Binds the edit layout. It branches on activity, so onCreate must read that extra before
     * calling this method.
     */
    private void bindEditViews() {
        freebiesView = findViewById(R.id.tv_freebies);
        // Hidden until loadFreebies gets a successful response.
        freebiesView.setVisibility(GONE);

        memberNameEdit = findViewById(R.id.et_uName);
        amountEdit = findViewById(R.id.et_uAmount);
        chequeNoEdit = findViewById(R.id.et_payChequeno);
        bankNameEdit = findViewById(R.id.et_payCBankname);
        cardNoEdit = findViewById(R.id.et_paycardno);
        cardDetailEdit = findViewById(R.id.et_paycardTDetail);
        EditText cardSurchargeEdit = findViewById(R.id.et_paycardsurcharge);
        paymentMethodEdit = findViewById(R.id.et_paypmethod);
        onlineDetailEdit = findViewById(R.id.et_payonlineTDetail);
        detailsEdit = findViewById(R.id.et_details);
        enrollFeeEdit = findViewById(R.id.et_enrollFee);
        LinearLayout startDateLayout = findViewById(R.id.llstartdate);
        LinearLayout expiryDateLayout = findViewById(R.id.llexpDate);
        startDateView = findViewById(R.id.tv_ustartdate);
        expiryDateView = findViewById(R.id.tv_uExpiryDate);
        chequeLayout = findViewById(R.id.llpayment_cheque);
        chequeLayout.setVisibility(GONE);
        cardLayout = findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(GONE);
        onlineLayout = findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(GONE);
        LinearLayout llpayment = findViewById(R.id.llpayment);

        chequeDateView = findViewById(R.id.tv_chequeDate);
        dateView = findViewById(R.id.tv_udate);
        paymentTypeSpinner = findViewById(R.id.sp_upaymentType);

        planSpinner = findViewById(R.id.sp_uPlan);
        // addmember callers may change the plan and see the tenure dates. Other callers get a
        // locked plan spinner and hidden tenure rows.
        if (activity.equalsIgnoreCase("addmember")) {
            planSpinner.setEnabled(true);
            startDateLayout.setVisibility(VISIBLE);
            expiryDateLayout.setVisibility(VISIBLE);
        } else {
            planSpinner.setEnabled(false);
            startDateLayout.setVisibility(GONE);
            expiryDateLayout.setVisibility(GONE);
        }
        taxAmountEdit = findViewById(R.id.et_taxAmt);
        dueAmountEdit = findViewById(R.id.et_dueAmt);
        reminderDateView = findViewById(R.id.tv_dueDateReminder);

        submitButton = findViewById(R.id.btn_submit);
        rootLayout = findViewById(R.id.root);

        taxInclusiveCheck = findViewById(R.id.chk_taxIncusive);
        amountBeforeTaxEdit = findViewById(R.id.et_uAmountBeforeTax);
        amountBeforeTaxLayout = findViewById(R.id.llamountBeforeTax);
        // Shown by calculateAmounts only when an inclusive tax rate is above zero.
        amountBeforeTaxLayout.setVisibility(GONE);

        paidAmountEdit = findViewById(R.id.et_uPaidAmount);
        discountEdit = findViewById(R.id.et_discountgiven);
        discountTypeSpinner = findViewById(R.id.sp_udiscType);

        //TAX RECYCLER
        taxRecycler = findViewById(R.id.rv_mtax);
        // Nested scrolling is turned off so the tax list scrolls with the surrounding page instead
        // of on its own.
        taxRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        taxRecycler.setLayoutManager(layoutManager);
    }

    //DATA FROM VIEWS
    String payName, entryDate, memberName, amount = "", chequeNo = "", bankName = "", cardNo = "", cardTransactionDetail = "", onlinePaymentMethod = "", transactionDetail = "", details;
    String chequeDate, reminderDate;
    //ADD
    String paymentMethod = "";
    //INTENT FROM MEMBER ACTIVITY
    String memberId = "", invoiceNo, entryId;
    //INTENT
    String invoiceDate, invoiceId, planCategory, orgId;
    /**
     * Set by loadInvoice from plan_type. validateAndUpdate and loadPlans call equalsIgnoreCase on
     * it, so both depend on the invoice response having arrived.
     */
    String invoicePlanType;//COMBO OR NOT

    /**
     * "1" from the server means the invoice amounts already include tax. This changes both the
     * summary sum and the label in the history sheet.
     */
    String taxIncluded = "";

    //EDIT
    String planAmount = "0", taxAmountText = "0", enrollFeeText = "0", paidAmountText = "0", finalAmountText = "0", dueAmountText = "0", discountAmountText = "0";
    /**
     * Set by the plan spinner listener. selectedPlanDuo is a count of days as text, which
     * calculateExpiryDate parses as an int.
     */
    String selectedPlanId, selectedPlanName, selectedPlanDuo, selectedPlanPtDuo;
    String selectedPlanAmount;
    //ADDMEMBER BASED
    String invoicePlanId, paidAmount, discount, discountType = "", startDate, expiryDate;
    /**
     * firstSelection is the text flag the plan spinner listener checks to skip recomputing the
     * expiry date once.
     */
    String taxString = "", firstSelection = "true";
    String planName;

    /**
     * invoiceRowId is the row id of the matched invoice and is sent as "bill" when the payment
     * history loads.
     */
    String invoiceRowId = "", memberIdText = "";

    /**
     * Copies the views into the string fields. Edit-only views are read only when action equals
     * "edit", and the reminder date only otherwise, because each of those views is bound in one
     * layout only.
     */
    private void readInputs() {
        entryDate = dateView.getText().toString();
        memberName = memberNameEdit.getText().toString();
        amount = amountEdit.getText().toString();
        chequeNo = chequeNoEdit.getText().toString().trim();
        bankName = bankNameEdit.getText().toString().trim();
        chequeDate = chequeDateView.getText().toString().trim();
        cardNo = cardNoEdit.getText().toString().trim();
        cardTransactionDetail = cardDetailEdit.getText().toString().trim();
        onlinePaymentMethod = paymentMethodEdit.getText().toString().trim();
        transactionDetail = onlineDetailEdit.getText().toString().trim();
        details = detailsEdit.getText().toString().trim();
        if (action.equals("edit")) {
            startDate = startDateView.getText().toString().trim();
            expiryDate = expiryDateView.getText().toString().trim();
            discount = discountEdit.getText().toString().trim();
            // The paid amount is not trimmed, unlike most other fields.
            paidAmount = paidAmountEdit.getText().toString();
        } else {
            reminderDate = reminderDateView.getText().toString().trim();
        }
    }

    //TAX CHECKBOX CLICKS
    @Override
    public void onChecked(String tperc, String tid) {
        // Appends the rate and the id. updateTaxes then rebuilds the total rate and the id string
        // from the whole lists.
        selectedTaxAmounts.add(tperc);
        selectedTaxIds.add(tid);
        updateTaxes(selectedTaxAmounts, selectedTaxIds, "add");
    }

    @Override
    public void onUnchecked(String tperc, String tid) {
        // List.remove(Object) drops the first equal entry. With two taxes at "9", unchecking one
        // removes a single "9" and the sum stays correct at 9.
        selectedTaxAmounts.remove(tperc);
        selectedTaxIds.remove(tid);
        updateTaxes(selectedTaxAmounts, selectedTaxIds, "remove");
    }

    //ON PAYMENT DELETE
    @Override
    public void onDelete(final String paymentId, final String memberId, final String invoiceNumber) {
        // Deletion only happens after confirmation. The dialog cannot be cancelled, so the user
        // has to pick Yes or No.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddPayment.this, R.style.MyDialogTheme);
        builder.setTitle("Confirm?");
        builder.setMessage("Do you want to Delete payment ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The adapter supplies the ids, so the delete request and the reload that follows
                // use the member id passed in here.
                deletePayment(paymentId, memberId, invoiceNumber);
            }
        });

        // No only closes the dialog.
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    //DATE PICKER
    private int year, month, day;
    /**
     * Each call to showDatePicker replaces it, and the picker always opens on today's date.
     */
    DatePickerDialog datePickerDialog;

    /**
     * Opens a platform date picker and writes the chosen day into the given view as
     * year-month-day.
     */
    private void showDatePicker(final TextView txtView, final String datetype) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from zero, hence the +1. Day 5 with monthOfYear 0 gives
                // "5-1-" followed by the year, which is parsed and then reformatted with a
                // "-01-05" ending.
                String strDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy");

                Date date = null;
                try {
                    date = format.parse(strDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The reformatting adds zero padding, so the views hold the same pattern as the
                // default entry date.
                String date2dbstring = sdf.format(date);
                txtView.setText(date2dbstring);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    ArrayList<String> discountTypeList;
    ArrayAdapter<String> discountTypeAdapter;
    /**
     * Set only in add mode from the planType extra.
     */
    String planTypeExtra;

    //DISPLAY PAYMENT HISTORY CUSTOM BOTTOM SHEET
    private void showPaymentHistory() {
        // Builds the summary sheet from the strings that loadInvoice has just computed, so it only
        // makes sense when called from that response, which the empty-mode path does.
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_payhistory, null);
        TextView tv_caution = view.findViewById(R.id.tv_caution);
        TextView tv_mID = view.findViewById(R.id.tv_mID);
        TextView tv_planName = view.findViewById(R.id.tv_planName);
        TextView tv_planAmount = view.findViewById(R.id.tv_planAmt);
        TextView tv_discount = view.findViewById(R.id.tv_disc);
        TextView tv_taxAmount = view.findViewById(R.id.tv_taxAmt);
        TextView tv_finalAmount = view.findViewById(R.id.tv_finalAmt);
        TextView tv_paidAmount = view.findViewById(R.id.tv_paidamt);
        TextView tvDueAmount = view.findViewById(R.id.tv_dueAmt);
        TextView tv_enrollfee = view.findViewById(R.id.tv_enroll);
        TextView tvTaxType = view.findViewById(R.id.tv_taxType);
        // Inclusive invoices relabel the tax row, because their final amount does not add the tax
        // again.
        if (taxIncluded.equalsIgnoreCase("1")) {
            tvTaxType.setText("Tax Amt Inc.");
        }
        tv_mID.setText(memberIdText);
        tv_planName.setText(planName);
        tv_planAmount.setText(planAmount);
        tv_discount.setText(discountAmountText);
        tv_enrollfee.setText(enrollFeeText);
        tv_taxAmount.setText(taxAmountText);
        tv_finalAmount.setText(finalAmountText);
        tv_paidAmount.setText(paidAmountText);
        tvDueAmount.setText(dueAmountText);
        tv_caution.setVisibility(GONE);
        // The caution text is shown only when the screen is editing an invoice.
        if (action.equals("edit")) {
            tv_caution.setVisibility(VISIBLE);
        }

        RecyclerView rv_pHistory = view.findViewById(R.id.rv_payhistory);
        ProgressBar pbar_load = view.findViewById(R.id.pbar);
        pbar_load.setVisibility(GONE);
        rv_pHistory.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_pHistory.setLayoutManager(layoutManager);
        // The payments load asynchronously into the sheet's list. The progress bar is shown by
        // loadPayments and hidden when the request finishes.
        loadPayments(pbar_load, rv_pHistory, memberId, payName, invoiceRowId);

        view.findViewById(R.id.closeDialogImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // A new sheet is built on each call and the field is replaced, so the close button and
        // deletePayment dismiss the most recent one.
        bottomSheetDialog = new BottomSheetDialog(AddPayment.this);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    //LOAD INVOICE
    String freebiesList = "";

    /**
     * Fetches every invoice of the member and processes only the entry whose invoice_no equals
     * invoiceno. An empty mode opens the history sheet, while a non-empty mode in edit action
     * fills the form and chains the tax and plan loads.
     */
    private void loadInvoice(final String memberId, final String invoiceno, final String mode) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        progressDialog.show();
        // The member id and gym id are concatenated into the query string without encoding.
        String url = baseUrl + "/member_invoice.php?id=" + memberId + "&gymid=" + gymId;
        JsonArrayRequest loadPaymentsRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                //PROGRESSBAR STOP
                progressDialog.dismiss();
                //PARSE,READ AND PUSH DATA
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject res = response.getJSONObject(i);
                        String invoiceNumber = res.getString("invoice_no");
                        // If no entry matches, the summary strings keep their earlier values,
                        // which are "0" at first, and nothing is shown.
                        if (invoiceNumber.equals(invoiceno)) {
                            //VIEW BILL
                            //tax inclusive
                            taxIncluded = res.getString("tax_include");
                            //row id of the bill
                            invoiceRowId = res.getString("id");
                            //member id if present
                            if (res.has("mem_id")) {
                                // Members without a "mem_id" field get an empty display id.
                                memberIdText = res.getString("mem_id");
                            } else {
                                memberIdText = "";
                            }
                            //planid,plan_type,planname
                            invoicePlanId = res.getString("plan_id");
                            invoicePlanType = res.getString("plan_type");
                            planName = res.getString("plan_name");
                            // An empty plan name is shown as "NA" in the sheet.
                            if (planName.equals("")) {
                                planName = "NA";
                            }

                            //planamount
                            planAmount = res.getString("plan_amt");
                            // Accepts an optional minus sign, digits and an optional fraction.
                            // Anything else, including an empty value, becomes "0". Numbers are
                            // rounded, so "1499.50" becomes "1500".
                            if (!planAmount.matches("-?\\d+(\\.\\d+)?")) {//not a number
                                planAmount = "0";
                            } else {
                                planAmount = String.valueOf(Math.round(Double.parseDouble(planAmount)));
                            }
                            //tax amount
                            taxAmountText = res.getString("tax_amount");
                            if (!taxAmountText.matches("-?\\d+(\\.\\d+)?")) {//not a number
                                taxAmountText = "0";
                            } else {
                                taxAmountText = String.valueOf(Math.round(Double.parseDouble(taxAmountText)));
                            }
                            //enroll fee
                            enrollFeeText = res.getString("enrollment_fee");
                            if (!enrollFeeText.matches("-?\\d+(\\.\\d+)?")) {//not a number
                                enrollFeeText = "0";
                            } else {
                                enrollFeeText = String.valueOf(Math.round(Double.parseDouble(enrollFeeText)));
                            }
                            //discount amount
                            discountAmountText = res.getString("discount_amount");
                            // The same numeric check and rounding are used for the discount and
                            // paid amounts.
                            if (!discountAmountText.matches("-?\\d+(\\.\\d+)?")) {
                                discountAmountText = "0";
                            } else {
                                discountAmountText = String.valueOf(Math.round(Double.parseDouble(discountAmountText)));
                            }
                            //paid amount
                            paidAmountText = res.getString("paid_amount");
                            if (!paidAmountText.matches("-?\\d+(\\.\\d+)?")) {
                                paidAmountText = "0";
                            } else {
                                paidAmountText = String.valueOf(Math.round(Double.parseDouble(paidAmountText)));
                            }
                            //final amount=planamt(+taxamt if not included)+enrollfee-discount
                            if (taxIncluded.equalsIgnoreCase("1")) {
                                finalAmountText = String.valueOf(Math.round(Double.parseDouble(planAmount)
                                        + Double.parseDouble(enrollFeeText)
                                        - Double.parseDouble(discountAmountText)));
                                //due amount=finalAmount-paid
                                dueAmountText = String.valueOf(Math.round(Double.parseDouble(finalAmountText)
                                        - Double.parseDouble(paidAmountText)));
                                // Small overpayments count as settled: a due from -2 to 0 becomes
                                // "0", while -10 is kept. The texts hold whole numbers from
                                // Math.round, so parseInt can read them.
                                if ((Integer.parseInt(dueAmountText) <= 0) && (Integer.parseInt(dueAmountText) >= -2)) {
                                    dueAmountText = "0";
                                }
                            } else {
                                // Exclusive tax is added. With a tax of 180 the same example gives
                                // 1280, and a payment of 1281 gives -1, which becomes "0".
                                finalAmountText = String.valueOf(Math.round(Double.parseDouble(planAmount)
                                        + Double.parseDouble(taxAmountText)
                                        + Double.parseDouble(enrollFeeText)
                                        - Double.parseDouble(discountAmountText)));
                                //due amount=finalAmount-paid
                                dueAmountText = String.valueOf(Math.round(Double.parseDouble(finalAmountText)
                                        - Double.parseDouble(paidAmountText)));
                                if ((Integer.parseInt(dueAmountText) <= 0) && (Integer.parseInt(dueAmountText) >= -2)) {
                                    dueAmountText = "0";
                                }
                            }

                            // An empty mode comes from the menu item and from deletePayment, and
                            // it only opens the sheet.
                            if (mode.equals("")) {
                                showPaymentHistory();
                            } else if (action.equals("edit")) {
                                //BILL VIEW
                                //SET FILEDS
                                amountEdit.setText(planAmount);
                                paidAmountEdit.setText(paidAmountText);
                                enrollFeeEdit.setText(enrollFeeText);
                                // Only checks the box. The edit layout is bound fresh, so a
                                // non-inclusive invoice leaves it as the layout set it.
                                if (taxIncluded.equalsIgnoreCase("1")) {
                                    taxInclusiveCheck.setChecked(true);
                                }
                                //spinner payment method
                                String paymentmethod = res.getString("payment_method");
                                // The stored method must equal a list label exactly, including
                                // case, or the spinner stays on the prompt.
                                setupPaymentMethodSpinner(paymentmethod);
                                //discount type
                                String discountType = res.getString("discount_type");
                                // The discount type is matched ignoring case, so a stored
                                // "percent" selects "Percent".
                                setupDiscountSpinner(discountType);
                                String discountamount = res.getString("discount");
                                discountEdit.setText(discountamount);
                                //details
                                String details = res.getString("details");
                                detailsEdit.setText(details);
                                //taxid
                                String tids = res.getString("tax_id");
                                // tax_id comes in the form that the update requests send, for
                                // example "{,3,7,".
                                loadTaxes(tids);
                                //tenure
                                String strt = res.getString("start_datee");
                                String end = res.getString("expiry_date");
                                startDateView.setText(strt);
                                expiryDateView.setText(end);
                                //plans
                                loadPlans(invoicePlanId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //PROGRESSBAR STOP
                progressDialog.dismiss();
                // Covers network failures and responses that are not a JSON array.
                AddMember.showMessage(AddPayment.this, "Something went wrong", "e");
            }
        });
        //REQUEST QUEUE
        queue().add(loadPaymentsRequest);
    }

    //SETUP PAYMENT DISCOUNT TYPE SPINNER TO LOAD VIEW
    private void setupDiscountSpinner(String discounttype) {
        // Rebuilds the list on each call, with the placeholder at index 0, so no match leaves the
        // spinner on "Discount Type".
        discountTypeList = new ArrayList<>();
        discountTypeList.add("Discount Type");
        discountTypeList.add("Percent");
        discountTypeList.add("Amount");
        discountTypeAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, discountTypeList);
        discountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        discountTypeSpinner.setAdapter(discountTypeAdapter);
        for (int i = 0; i < discountTypeList.size(); i++) {
            // An empty type equals no label, so the substring call below never sees an empty
            // string.
            if (discounttype.equalsIgnoreCase(discountTypeList.get(i))) {
                // getPosition compares with equals, so the first letter is uppercased before the
                // lookup: "percent" becomes "Percent", at position 1.
                discounttype = discounttype.substring(0, 1).toUpperCase() + discounttype.substring(1);
                int pos = discountTypeAdapter.getPosition(discounttype);
                discountTypeSpinner.setSelection(pos);
            }
        }
    }

    //TAX RECYCLER
    TaxAdapter taxAdapter;
    List<Tax> taxList;
    private RecyclerView taxRecycler;
    /**
     * Holds the tax ids stored on the invoice and is used only to preselect rows once the gym's
     * tax list arrives.
     */
    List<String> existingTaxIds = new ArrayList<>();
    /**
     * selectedTaxAmounts holds rate strings and selectedTaxIds holds ids. loadTaxes and onChecked
     * append to both, and onUnchecked removes from both.
     */
    private List<String> selectedTaxAmounts = new ArrayList<>();
    private List<String> selectedTaxIds = new ArrayList<>();

    /**
     * Fetches the gym's taxes and preselects those listed on the invoice. "{,3,7," becomes "3,7,"
     * and split gives ["3","7"] because trailing empty parts are dropped, while "{," alone gives
     * one empty id that matches nothing.
     */
    private void loadTaxes(final String taxids) {
        String[] raw = taxids.replace("{,", "").split(",");
        for (int i = 0; i < raw.length; i++) {
            existingTaxIds.add(raw[i]);
        }
        taxList = new ArrayList<>();
        JsonArrayRequest viewTaxRequest = new JsonArrayRequest(baseUrl + "/view_tax.php?gymid=" + gymId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    Tax tax = new Tax();
                    try {
                        JSONObject res = response.getJSONObject(i);
                        tax.setId(res.getString("id"));
                        tax.setName(res.getString("tax"));
                        tax.setPercentage(res.getString("percentage"));
                    } catch (JSONException error) {
                        error.printStackTrace();
                    }
                    // A row whose JSON fails is still added, holding whatever setters ran before
                    // the failure.
                    taxList.add(tax);
                }
                // Each tax whose id is on the invoice has its rate and id copied into the selected
                // lists before the adapter is built.
                for (int m = 0; m < taxList.size(); m++) {
                    for (int n = 0; n < existingTaxIds.size(); n++) {
                        if (existingTaxIds.get(n).equals(taxList.get(m).getId())) {
                            selectedTaxAmounts.add(taxList.get(m).getPercentage());
                            selectedTaxIds.add(taxList.get(m).getId());
                        }
                    }
                }
                //UPDATE TAX PERCENTAGE STRING AND CALCULATE AMOUNTS
                updateTaxes(selectedTaxAmounts, selectedTaxIds, "add");

                // The adapter receives selectedTaxIds and reports checkbox changes back through
                // onChecked and onUnchecked.
                taxAdapter = new TaxAdapter(AddPayment.this, taxList, "addmember", AddPayment.this, selectedTaxIds);
                taxRecycler.setAdapter(taxAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //ERROR WHILE LOADING TAXES; an invoice that has taxes is not saved without them
                if (!taxids.replace("{,", "").replace(",", "").trim().isEmpty()) {
                    AddMember.showMessage(AddPayment.this, "Something went wrong", "e");
                    submitButton.setEnabled(false);
                }
            }
        });
        queue().add(viewTaxRequest);
    }

    //UPDATE TAX
    private void updateTaxes(List<String> taxAmounts, List<String> taxIds, String mode) {
        //percentages
        taxPercentage = 0.0;
        // Rebuilds everything from the full lists on each call. Inside the loop the list is never
        // empty, so "add" and "remove" both just add up the rates: "9" and "9" give 18. Empty
        // lists give 0 and "".
        taxString = "";
        for (String taxAmount : taxAmounts) {
            // Each rate must parse as a number, otherwise parseDouble throws here.
            double amt = Double.parseDouble(taxAmount);
            if (mode.equals("add")) {
                taxPercentage = taxPercentage + amt;
            } else if (mode.equals("remove")) {
                if (taxAmounts.size() == 0) {
                    taxPercentage = 0;
                } else {
                    taxPercentage = taxPercentage + amt;
                }
            }
        }
        // The amounts are recalculated before taxString is rebuilt, because calculateAmounts reads
        // only taxPercentage.
        readInputs();
        calculateAmounts();

        //tax id string
        for (String taxId : taxIds) {
            if (mode.equals("add")) {
                // Each id is followed by a comma, so ids 3 and 7 give "3,7,". The request builders
                // then put "{," in front.
                taxString = taxString + taxId + ",";
            } else if (mode.equals("remove")) {
                if (taxIds.size() == 0) {
                    taxString = "";
                } else {
                    taxString = taxString + taxId + ",";
                }
            }
        }
    }

    //LOAD PAYMENT HISTORY
    PaymentHistoryAdapter paymentHistoryAdapter;
    List<PaymentItem> paymentItems;

    /**
     * Fills the sheet's list with the payments of one bill. The adapter gets this activity as its
     * delete listener and the member's display id.
     */
    private void loadPayments(final ProgressBar pls, final RecyclerView paymentsRecycler, final String memberId, final String memberName, String invoiceno) {
        paymentItems = new ArrayList<>();
        pls.setVisibility(VISIBLE);
        // The invoiceno argument is the invoice's row id passed in by showPaymentHistory, not the
        // invoice number.
        JsonArrayRequest loadPaymentsRequest = new JsonArrayRequest(baseUrl + "/view_payments.php?bill=" + invoiceno + "&gymid=" + gymId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                pls.setVisibility(GONE);
                for (int i = 0; i < response.length(); i++) {
                    PaymentItem paymentItem = new PaymentItem();
                    try {
                        JSONObject res = response.getJSONObject(i);
                        paymentItem.setPaymentId(res.getString("id"));
                        paymentItem.setPaymentDate(res.getString("entry_date"));
                        paymentItem.setAmountPaid(res.getString("amount"));
                        paymentItem.setPaymentMode(res.getString("payment_method"));
                        paymentItem.setInvoiceNo(res.getString("invoice_no"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A payment whose JSON fails is still listed, holding whichever fields were
                    // set before the failure.
                    paymentItems.add(paymentItem);
                }
                // A new adapter is built for each load, so a reload after a deletion replaces the
                // whole list.
                paymentHistoryAdapter = new PaymentHistoryAdapter(AddPayment.this, paymentItems, memberId, memberName, AddPayment.this, memberIdText);
                paymentsRecycler.setAdapter(paymentHistoryAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //ERROR WHILE LOADING PAYMENTS
                pls.setVisibility(GONE);
            }
        });
        queue().add(loadPaymentsRequest);
    }

    //PAYMENT METHOD LIST
    ArrayList<String> paymentMethodList;
    /**
     * Rebuilt on each setupPaymentMethodSpinner call.
     */
    ArrayAdapter<String> paymentMethodAdapter;

    //SETUP PAYMENT METHOD SPINNER TO LOAD VIEW
    private void setupPaymentMethodSpinner(String pMethod) {
        //PAYMENT METHOD
        paymentMethodList = new ArrayList<>();
        // The prompt sits at index 0 and is what both validators treat as no method chosen.
        paymentMethodList.add("Select Your Payment Method");
        paymentMethodList.add("Cash");
        paymentMethodList.add("Cheque");
        paymentMethodList.add("Card Payment");
        paymentMethodList.add("Online Payment");

        //ARRAYADAPTER FOR SPINNER
        paymentMethodAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, paymentMethodList);
        paymentMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //SET ADAPTER TO SPINNER
        paymentTypeSpinner.setAdapter(paymentMethodAdapter);
        //SET SELECTED PAYMENT METHOD
        for (int i = 0; i < paymentMethodList.size(); i++) {
            // The match is exact and case-sensitive. An empty or unknown method leaves the spinner
            // on the prompt.
            if (pMethod.equals(paymentMethodList.get(i))) {
                int pos = paymentMethodAdapter.getPosition(pMethod);
                paymentTypeSpinner.setSelection(pos);
            }
        }
    }

    //CALCULATE EXPIRY DATE BASED ON START DATE AND PLAN DUO
    private void calculateExpiryDate(String startdate) {
        // Adds selectedPlanDuo days to the start date. A duration of "30" from the 1st of a 31-day
        // month gives the 31st. If the start date cannot be parsed, today's date is used instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar_exp = Calendar.getInstance();
        Date startdateString = Calendar.getInstance().getTime();
        try {
            startdateString = sdf.parse(startdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar_exp.setTime(startdateString);
        // Calendar carries over month and year ends. The duration must be an integer string, which
        // the caller checks only for emptiness.
        calendar_exp.add(Calendar.DATE, Integer.parseInt(selectedPlanDuo));
        Date expdate = calendar_exp.getTime();
        String expirydatestring = sdf.format(expdate);
        expiryDateView.setText(expirydatestring);
    }

    //PLAN SPINNER
    ArrayList<String> planNames, planIds, planDuos, ptDuos, planPrices;
    /**
     * Rebuilt on every loadPlans call, over planNames.
     */
    ArrayAdapter<String> planAdapter;

    /**
     * Loads the gym's plans, filtered by planCategory and invoicePlanType, and selects the
     * invoice's plan. The selection triggers the plan spinner listener.
     */
    private void loadPlans(String invoiceplanid) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading...");
        progressDialog.show();

        // All five lists are recreated together so that their positions stay aligned.
        planNames = new ArrayList<>();
        planIds = new ArrayList<>();
        planDuos = new ArrayList<>();
        ptDuos = new ArrayList<>();
        planPrices = new ArrayList<>();

        JsonArrayRequest viewPlansRequest = new JsonArrayRequest(baseUrl + "/view_plan.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();

                // The placeholder goes in before any server rows, so position 0 means no plan in
                // every list.
                planNames.add("Select Plan");
                planIds.add("");
                planDuos.add("");
                ptDuos.add("");
                planPrices.add("");
                String invoiceplanName = null;
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject res = response.getJSONObject(i);
                        // The label is built the same way as the list entries, for example
                        // "Monthly (30 Days)", so getPosition can find it later.
                        if (invoiceplanid.equals(res.getString("id"))) {
                            invoiceplanName = res.getString("plan_name") + " (" + res.getString("duo") + " Days)";
                        }
                        // PT invoices list only PT plans unless the plan type is combo, which
                        // lists every plan. groupx invoices list only groupx plans, and every
                        // other category lists all plans.
                        if (planCategory.equalsIgnoreCase("PT")) {
                            if (!invoicePlanType.equalsIgnoreCase("combo")) {
                                if (res.getString("type").equalsIgnoreCase("PT")) {
                                    planNames.add(res.getString("plan_name") + " (" + res.getString("duo") + " Days)");
                                    planIds.add(res.getString("id"));
                                    planDuos.add(res.getString("duo"));
                                    ptDuos.add(res.getString("pt_duo"));
                                    planPrices.add(res.getString("price"));
                                }
                            } else {
                                planNames.add(res.getString("plan_name") + " (" + res.getString("duo") + " Days)");
                                planIds.add(res.getString("id"));
                                planDuos.add(res.getString("duo"));
                                ptDuos.add(res.getString("pt_duo"));
                                planPrices.add(res.getString("price"));
                            }
                        } else if (planCategory.equalsIgnoreCase("groupx")) {
                            if (res.getString("type").equalsIgnoreCase("groupx")) {
                                planNames.add(res.getString("plan_name") + " (" + res.getString("duo") + " Days)");
                                planIds.add(res.getString("id"));
                                planDuos.add(res.getString("duo"));
                                ptDuos.add(res.getString("pt_duo"));
                                planPrices.add(res.getString("price"));
                            }
                        } else {
                            planNames.add(res.getString("plan_name") + " (" + res.getString("duo") + " Days)");
                            planIds.add(res.getString("id"));
                            planDuos.add(res.getString("duo"));
                            ptDuos.add(res.getString("pt_duo"));
                            planPrices.add(res.getString("price"));
                        }
                    } catch (JSONException error) {
                        error.printStackTrace();
                    }
                }
                planAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, planNames);
                planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                planSpinner.setAdapter(planAdapter);
                //FIND INVOICE PLAN NAME AND SET TO SPINNER POSITION
                if (invoiceplanName != null) {
                    int pos = planAdapter.getPosition(invoiceplanName);
                    planSpinner.setSelection(pos);
                } else {
                    int pos = planAdapter.getPosition("Select Plan");
                    planSpinner.setSelection(pos);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //ERROR WHILE LOADING PLANS
                progressDialog.dismiss();
                // After a failure the lists hold only the placeholder row.
                planNames.add("Select Plan");
                planIds.add("");
                planDuos.add("");
                ptDuos.add("");
                planPrices.add("");
                Snackbar.make(rootLayout, "Something Went Wrong!!", Snackbar.LENGTH_LONG).show();
            }
        });
        queue().add(viewPlansRequest);
    }

    //FREEBIES
    private void loadFreebies(final String planid) {
        // The text is reset before each request. The names are joined with ", " and keep a
        // trailing separator, for example "Towel, Bottle, ".
        freebiesList = "";
        String url = baseUrl + "/freebies.php?type=planview&plan_id=" + planid + "&gymid=" + gymId;
        JsonArrayRequest freebiesRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The view is shown on any successful response, even an empty array, which leaves
                // the text empty.
                freebiesView.setVisibility(VISIBLE);
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject freebies = response.getJSONObject(i);
                        freebiesList = freebiesList + freebies.getString("freebies_name") + ", ";
                        freebiesView.setText(freebiesList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //ERROR WHILE LOADING
                freebiesView.setVisibility(GONE);
            }
        });
        queue().add(freebiesRequest);
    }

    /**
     * Creates the queue on first use, so every request in this class shares one queue.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the activity is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }
}
