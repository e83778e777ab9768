/*
 * Lets staff renew an existing member's plan. It takes the member record passed in the starting
 * intent, fetches the plan list, the tax list and optional freebies from the server, and collects
 * dates, discount, payment details and paid amount on one form. Every edit to the paid amount or
 * discount, every tax toggle and the submit button run readInputs, which copies the form into
 * string fields, and then recalculateAmounts, which derives the discount, tax and due amounts into
 * double fields. Checking or unchecking a tax row comes back through onChecked and onUnchecked,
 * which rebuild taxPercent and taxString through updateTaxes. On submit, validateAndSubmit runs an
 * ordered chain of checks, and only the branches at its end call submitRenewal, which sends the
 * string and double fields and returns to member management on success.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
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
import com.talvaza.ggmsmultigym.member.adapter.MemberRecord;
import com.talvaza.ggmsmultigym.tax.adapter.Tax;
import com.talvaza.ggmsmultigym.tax.adapter.TaxAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.DatePickerFragment;
import com.talvaza.ggmsmultigym.helper.JsonParser;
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
 * Implements TaxAdapter.OnMemberCheckListener so the tax list adapter can report each checked or
 * unchecked row back here. Most data lives in two layers: views found in onCreate, and plain
 * string fields refreshed from those views by readInputs. Every calculation and the request read
 * the string fields, not the views.
 */
public class RenewPlan extends AppCompatActivity implements TaxAdapter.OnMemberCheckListener {
    private RequestQueue requestQueue;

    /**
     * Copy of the name input taken by readInputs. It is null until readInputs first runs, and
     * validateAndSubmit rejects an empty value.
     */
    String memberName;
    String date;
    String reminderDate;
    /**
     * Plan price text copied from amountInput. While it is empty, recalculateAmounts skips all
     * arithmetic, so the due and tax fields keep their previous values.
     */
    String amount = "";
    /**
     * Today's date, refreshed each time showDatePicker opens and used as the dialog's first
     * selection.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;
    EditText dueAmountInput,amountBeforeTaxInput,taxAmountInput;
    TextView startDateView,expiryDateView,ptExpiryDateView;
    /**
     * Defaults to "0". recalculateAmounts also writes "0" back when the input is empty, so the
     * subtraction always has a number to parse.
     */
    String paidAmount = "0";
    String startDate;
    String expiryDate;
    String chequeNo = "";
    String bankName = "";
    String chequeDate;
    String ptExpiryDate = "";
    /**
     * Added to the plan price in every branch of recalculateAmounts, so it must always parse as a
     * number.
     */
    String surcharge = "0";
    String cardNo = "";
    String cardTransactionDetail = "";
    String onlinePaymentMethod = "";
    String transactionDetail = "";
    /**
     * Raw text of discountInput. It is read together with discountType, the spinner label, which
     * is compared case-insensitively against "Discount Type", "Percent" and "Amount" in
     * recalculation, validation and the request.
     */
    String discount = "";
    String discountType = "";
    TextView reminderDateView;
    /**
     * Per-user discount limits from the session preferences, kept as raw strings.
     * validateAndSubmit treats one as a limit only when it matches a signed decimal pattern, so an
     * empty or non-numeric value changes which branch of the limit check applies.
     */
    String userDiscountPercent,userDiscountAmount;
    ProgressDialog progressDialog;
    /**
     * Session values read in onCreate. baseUrl prefixes every request URL, gymId goes into each
     * query and the request, and logUserId is sent as log_by.
     */
    String gymId, baseUrl, logUserId;
    LinearLayout rootLayout;
    EditText memberNameInput;
    LinearLayout chequeLayout, cardLayout, onlineLayout;
    Spinner planSpinner, discountTypeSpinner, paymentTypeSpinner;

    /**
     * Six parallel lists filled by loadPlans. The same index in each describes one plan; index 0
     * is the "Select Plan" placeholder with empty values, and the plan spinner's position is used
     * directly as the index.
     */
    ArrayList<String> planNames;
    ArrayList<String> planIds;
    ArrayList<String> planDurations;
    ArrayList<String> ptDurations;
    ArrayList<String> planPrices;
    ArrayList<String> planTypes;
    /**
     * Label lists backing the discount and payment spinners. The selected label is copied into
     * discountType or paymentMethod.
     */
    ArrayList<String> discountTypes;
    ArrayList<String> paymentMethods;

    ArrayAdapter<String> planAdapter;
    ArrayAdapter<String> discountTypeAdapter;
    ArrayAdapter<String> paymentTypeAdapter;

    DatePickerDialog datePickerDialog;
    TextView dateView, chequeDateView;

    /**
     * Id of the selected plan. It is empty while the placeholder is selected, which
     * validateAndSubmit reports as "Select Plan".
     */
    String planId = "";
    LinearLayout ptExpiryLayout;
    /**
     * Label of the selected payment row, sent unchanged as payment_method, for example "Card
     * Payment".
     */
    String paymentMethod = "";
    EditText amountInput, chequeNoInput, bankNameInput,
            cardNoInput, cardTransactionDetailInput, onlinePaymentMethodInput,
            transactionDetailInput, paidAmountInput,discountInput;

    /**
     * Name, day count and personal training day count of the selected plan. updateExpiryDates
     * parses the counts as integers, and an empty ptDuration means the plan has no personal
     * training part.
     */
    String selectedPlan, planDuration, ptDuration;
    /**
     * Set to "update" when the screen opens with member data and left empty otherwise. The last
     * branch of validateAndSubmit submits whenever it is not "add".
     */
    String mode = "";
    Button submitButton;
    /**
     * Record passed as the "memberData" extra. The loaders, the request and the old plan sheet
     * read its id, org id, plan id and dates.
     */
    MemberRecord member;
    BottomSheetDialog oldPlanSheet;
    LinearLayout amountBeforeTaxLayout;
    /**
     * Sum of the checked tax percentages, rebuilt by updateTaxes. Zero means no tax is applied and
     * the before-tax row is hidden.
     */
    double taxPercent = 0.0;
    CheckBox taxInclusiveCheck;
    RecyclerView taxList;
    TaxAdapter taxAdapter;
    /**
     * Comma-terminated join rebuilt by updateTaxes and sent with a "{," prefix as tax_string.
     */
    String taxString = "";

    TextView freebiesView;
    /**
     * Name and price of the member's current plan, taken by loadPlans when a fetched plan id
     * equals member.getPlanId(). Both stay empty until that response arrives, or for good if no
     * plan matches.
     */
    String oldPlanName = "";
    String oldPlanAmount = "";
    /**tax percentages of the checked taxes on taxList**/
    private List<String> taxIds = new ArrayList<>();
    /**
     * Grows and shrinks in step with taxIds through onChecked and onUnchecked. The same list is
     * also handed to the TaxAdapter.
     */
    private List<String> taxValues = new ArrayList<>();
    List<Tax> taxItems;

    /**
     * Results of recalculateAmounts. baseAmount, taxAmount and dueAmount are sent rounded by
     * submitRenewal. amountWithSurcharge is the price after surcharge and discount that tax is
     * applied to. discountAmount is also checked against the user's discount limit.
     */
    double baseAmount = 0d,
            amountWithSurcharge = 0d,
            dueAmount = 0d,
            taxAmount = 0d,
            discountAmount = 0d;

    /**
     * Running text of freebie names, reset at the start of each loadFreebies call.
     */
    String freebies = "";
    String selectedPlanType;

    /**
     * Reads the session preferences and binds the form. Only when a "memberData" extra is present
     * does it fill the member's name, start the plan request and set up both fixed spinners.
     * Listeners are attached last. Each listener that changes a money input runs readInputs before
     * recalculateAmounts, because the calculation reads the string fields, not the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_renew_plan);
        // Keys missing from the session preferences become empty strings. For the two discount
        // limits, an empty string counts as non-numeric in the limit checks.
        SharedPreferences preferences = this.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        logUserId = preferences.getString("userId", "");
        gymId = preferences.getString("gymSubsID", "");
        userDiscountPercent = preferences.getString("user_discPer", "");
        userDiscountAmount = preferences.getString("user_discAmt", "");

        freebiesView = findViewById(R.id.tv_freebies);
        // Stays hidden until loadFreebies gets a successful response.
        freebiesView.setVisibility(View.GONE);

        memberNameInput = findViewById(R.id.et_uName);
        amountInput = findViewById(R.id.et_uAmount);
        chequeNoInput = findViewById(R.id.et_payChequeno);
        bankNameInput = findViewById(R.id.et_payCBankname);
        cardNoInput = findViewById(R.id.et_paycardno);
        cardTransactionDetailInput = findViewById(R.id.et_paycardTDetail);
        EditText surchargeInput = findViewById(R.id.et_paycardsurcharge);
        onlinePaymentMethodInput = findViewById(R.id.et_paypmethod);
        transactionDetailInput = findViewById(R.id.et_payonlineTDetail);
        paidAmountInput = findViewById(R.id.et_uPaidAmount);
        discountInput = findViewById(R.id.et_discountgiven);
        dueAmountInput = findViewById(R.id.et_dueAmt);
        taxAmountInput = findViewById(R.id.et_taxAmt);

        // The cheque, card and online sections and the personal training expiry row start hidden.
        // The payment spinner shows at most one payment section, and plan selection shows the
        // expiry row.
        chequeLayout = findViewById(R.id.llpayment_cheque);
        chequeLayout.setVisibility(View.GONE);
        cardLayout = findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(View.GONE);
        onlineLayout = findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(View.GONE);
        ptExpiryLayout = findViewById(R.id.llPtExpDate);
        ptExpiryLayout.setVisibility(View.GONE);

        LinearLayout paymentLayout = findViewById(R.id.llpayment);  // for PaymentMethod
        LinearLayout discountLayout = findViewById(R.id.llDisc);  // for DiscountType

        // get the date, startdate,exp date and due date from drop-down views (textview->to set data)
        chequeDateView = findViewById(R.id.tv_chequeDate);
        reminderDateView = findViewById(R.id.tv_dueDateReminder);
        dateView = findViewById(R.id.tv_udate);
        startDateView = findViewById(R.id.tv_ustartdate);
        expiryDateView = findViewById(R.id.tv_uExpiryDate);
        ptExpiryDateView = findViewById(R.id.tv_uPtExpiryDate);


        //get items from drop-down view (spinner)
        planSpinner = findViewById(R.id.sp_uPlan);
        discountTypeSpinner = findViewById(R.id.sp_udiscType);
        paymentTypeSpinner = findViewById(R.id.sp_upaymentType);
        // Disabled until loadPlans installs its adapter. If that request fails, the spinner stays
        // disabled.
        planSpinner.setEnabled(false);
        // initialize (inclusive amount of tax) check-box item from XML, sothat value can get true/false
        taxInclusiveCheck = findViewById(R.id.chk_taxIncusive);
        amountBeforeTaxInput = findViewById(R.id.et_uAmountBeforeTax);
        amountBeforeTaxLayout = findViewById(R.id.llamountBeforeTax);
        // The before-tax row starts hidden. recalculateAmounts shows it only for tax-inclusive
        // pricing with a nonzero tax.
        amountBeforeTaxLayout.setVisibility(View.GONE);

        submitButton = findViewById(R.id.btn_submit);
        rootLayout = findViewById(R.id.root);
        taxList = findViewById(R.id.rv_mtax);        // List of all the tax types
        taxList.setNestedScrollingEnabled(false);

        // The member-dependent setup runs only inside this block. loadTaxes below also reads
        // member.getOrgId(), as do the request and the old plan sheet.
        if (getIntent().getSerializableExtra("memberData") != null) {
            member = (MemberRecord) getIntent().getSerializableExtra("memberData");
            getSupportActionBar().setTitle("Add Membership Renewal");
            submitButton.setText("Submit");
            mode = "update";
            if (member != null) {
                setMemberName();
                loadPlans(member.getPlanId());
                setupDiscountSpinner();
                setupPaymentSpinner();
            }
        }

        // Pre-fills the transaction date with today as yyyy-MM-dd, the same format the date
        // pickers write.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String currentDate = simpleDateFormat.format(c);
        dateView.setText(currentDate);

        loadTaxes();

        // Copies the plan at position i out of each parallel list; position 0 gives the
        // placeholder with an empty id, price and durations. The price goes into amountInput,
        // which has no text watcher, so due and tax are recomputed only on the next paid,
        // discount, tax or submit event.
        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedPlan = planNames.get(i);
                planId = planIds.get(i);
                planDuration = planDurations.get(i);
                ptDuration = ptDurations.get(i);
                selectedPlanType = planTypes.get(i);
                String amt = planPrices.get(i);
                amountInput.setText(amt);

                //if member want to buy Personal Training facility
                if (!ptDuration.equals("")) {
                    ptExpiryLayout.setVisibility(View.VISIBLE);
                } else {
                    ptExpiryLayout.setVisibility(View.GONE);
                }

                // Freebies are fetched only for builds whose package name contains the checked
                // marker, and only for a real plan, not the placeholder.
                if (!planId.isEmpty() && getPackageName().contains("olympia")) {
                    loadFreebies(planId); // load freebies of the selected plan
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only stores the label. The discount amount changes on the next recalculation, not here.
        discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                discountType = discountTypes.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each of the four labels shows its own detail section and hides the others. The
        // placeholder row matches none of the checks, so the sections stay as they were.
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                paymentMethod = paymentMethods.get(i);
                if (paymentMethod.equalsIgnoreCase("cash")) {
                    chequeLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.GONE);
                }
                if (paymentMethod.equalsIgnoreCase("cheque")) {
                    chequeLayout.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.GONE);
                }
                if (paymentMethod.equalsIgnoreCase("card payment")) {
                    chequeLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    onlineLayout.setVisibility(View.GONE);
                }
                if (paymentMethod.equalsIgnoreCase("online payment")) {
                    chequeLayout.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.GONE);
                    onlineLayout.setVisibility(View.VISIBLE);
                }
                // The cheque date is cleared on every payment change, so readInputs sends it empty
                // unless a cheque date is picked again.
                chequeDateView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The tag passed to showDatePicker picks the follow-up: only "sday" also computes the
        // expiry dates, and the other tags just write the chosen date.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(dateView, "date");
            }
        });

        chequeDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(chequeDateView, "chqdate");
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(startDateView, "sday");
            }
        });

        // Unlike the other date views, the reminder uses DatePickerFragment with a "duedate"
        // argument. readInputs later sends whatever text reminderDateView holds.
        reminderDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment datePicker =new DatePickerFragment();
                Bundle bundle=new Bundle();
                bundle.putString("showDialog","duedate");
                datePicker.setArguments(bundle);
                datePicker.show(getFragmentManager(),"Date Picker");
            }
        });

        //recalculate and validate before submitting
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order matters: validateAndSubmit reads the string fields plus dueAmount and
                // discountAmount, so these are refreshed from the views and recomputed first.
                readInputs();
                recalculateAmounts();
                validateAndSubmit();
            }
        });

        // Switching between tax-inclusive and tax-added pricing changes how the same amount splits
        // into base and tax, so the figures are recomputed at once.
        taxInclusiveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                readInputs();
                recalculateAmounts();
            }
        });

        // Runs on every keystroke. Recalculation writes only the due, tax and before-tax fields,
        // and none of those has a watcher here, so it does not trigger itself again.
        paidAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                readInputs();
                recalculateAmounts();
            }
        });

        // Partial input such as a lone "." is treated in recalculateAmounts as a zero discount, so
        // typing a decimal does not stop the live update.
        discountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                readInputs();
                recalculateAmounts();
            }
        });
    }

    /**
     * Shows a progress dialog and queues a request whose getParams() override builds the form parameters
     * from the fields. The fields are read when that map is built, so readInputs and
     * recalculateAmounts must have run first, as the submit listener ensures.
     */
    private void submitRenewal() {
        progressDialog = new ProgressDialog(RenewPlan.this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        String Url = baseUrl + "/member_renewal.php".replaceAll(" ", "%20");
        Request<String> request = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed on every outcome: success, server error,
                        // unparsable reply and network failure.
                        progressDialog.dismiss();
                        JsonParser parser = new JsonParser(response);
                        JSONObject jsonObject = parser.parseJson();
                        try {
                            // The server reports success as the string "false" under "error"; any
                            // other value shows "error_msg" in a Snackbar. On success, the member
                            // management screen is started and this activity finishes, so Back
                            // does not return to the submitted form.
                            if (jsonObject.getString("error").equals("false")) {
                                AddMember.showMessage(RenewPlan.this, "Member Renewal successfully", "s");
                                Intent ui = new Intent(getBaseContext(), MemberManagment.class);
                                startActivity(ui);
                                finish();
                            } else {
                                String message = jsonObject.getString("error_msg");
                                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply missing "error", or missing "error_msg" on failure, ends
                            // here and shows the user nothing.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Snackbar.make(rootLayout, "Something Went Wrong!!", Snackbar.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("date", date);
                params.put("member_id", member.getId());
                params.put("cheque_no", chequeNo);
                params.put("bank_name", bankName);
                params.put("cheque_date", chequeDate);
                params.put("card_no", cardNo);
                params.put("card_transaction_detail", cardTransactionDetail);
                params.put("online_payment_method", onlinePaymentMethod);
                params.put("transaction_detail", transactionDetail);
                params.put("plan_id", planId);
                params.put("start_date", startDate);
                params.put("expiry_date", expiryDate);
                params.put("payment_method", paymentMethod);
                params.put("sir_charge", "");
                params.put("sir_charge_amt", "");
                // With taxString "5,12," the server receives "{,5,12,"; with no tax checked it
                // receives "{,".
                params.put("tax_string", "{,"+taxString);
                // Tells the server whether amount already contains tax, matching the branch
                // recalculateAmounts used.
                if (taxInclusiveCheck.isChecked())
                    params.put("tax_include", "1");
                else
                    params.put("tax_include", "0");

                params.put("expiry_date_pt", ptExpiryDate);
                params.put("paid_amount", paidAmount);
                params.put("reminder_date", reminderDate);

                // The placeholder label means no discount, so both fields go out empty. Otherwise
                // the label is lowercased, giving "percent" or "amount".
                if(discountType.equalsIgnoreCase("Discount Type")){
                    params.put("discount_type", "");
                    params.put("discount", "");
                } else {
                    params.put("discount_type", discountType.toLowerCase());
                    params.put("discount", discount);
                }
                // Amounts are rounded with Math.round, so 1000.4 becomes "1000" and 680.5 becomes
                // "681". baseAmount is the pre-tax part of the discounted price for tax-inclusive
                // pricing with a nonzero tax, and the plain plan price otherwise.
                params.put("amount", String.valueOf(Math.round(baseAmount)));
                params.put("tax_amount", String.valueOf(Math.round(taxAmount)));
                params.put("due_amount", String.valueOf(Math.round(dueAmount)));

                params.put("gymid", gymId);
                params.put("log_by", logUserId);
                params.put("org_id", member.getOrgId());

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
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(request);
    }

    /**
     * Requests the freebies of one plan and shows their names as one text; a network error hides
     * the view. Each name is followed by ", ", so freebies A and B show as "A, B, ". An empty
     * array makes the view visible without changing its text.
     */
    private void loadFreebies(String planId) {
        freebies = "";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl+ "/freebies.php?type=planview&plan_id=" + planId+"&gymid="+gymId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                freebiesView.setVisibility(View.VISIBLE);
                // Parsing json
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        freebies = freebies + obj.getString("freebies_name") + ", ";
                        freebiesView.setText(freebies);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                freebiesView.setVisibility(View.GONE);
            }
        });
        queue().add(jsonArrayRequest);
    }

    /**
     * Runs an ordered else-if chain: the first failing check shows a Snackbar, usually flags and
     * focuses the offending input, and sends nothing. submitRenewal is reached only at the end of
     * the chain. The method relies on readInputs and recalculateAmounts having just run, and
     * amount and discount must parse as numbers wherever they are compared.
     */
    private void validateAndSubmit() {
        if (memberName.isEmpty()) {
            Snackbar.make(rootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
        }else if (planId.isEmpty()) {
            Snackbar.make(rootLayout, "Select Plan", Snackbar.LENGTH_LONG).show();
        } else if (startDate.isEmpty()) {
            Snackbar.make(rootLayout, "Select Start Date", Snackbar.LENGTH_LONG).show();
        } else if (paymentMethod.equalsIgnoreCase("Select Your Payment Method")) {
            Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
        } else if (amount.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
            amountInput.setError("Enter Amount");
            amountInput.requestFocus();
        } else if (paidAmount.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Paid Amount", Snackbar.LENGTH_LONG).show();
            paidAmountInput.setError("Enter Paid Amount");
            paidAmountInput.requestFocus();
        } else if (!(discount.isEmpty()) && discountType.equalsIgnoreCase("Amount") && (int) dueAmount < 0) {
            Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            paidAmountInput.setError("Paid Amount cann't be more than Plan Amount");
            paidAmountInput.requestFocus();
        }else if (discountType.equalsIgnoreCase("Discount Type") && (int) dueAmount < 0) {
            Snackbar.make(rootLayout, "Paid Amount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            paidAmountInput.setError("Paid Amount cann't be more than Plan Amount");
            paidAmountInput.requestFocus();
        } else if (discountType.equalsIgnoreCase("Amount") && discount.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Discount", Snackbar.LENGTH_LONG).show();
            discountInput.setError("Enter Discount Amount");
            discountInput.requestFocus();
        } else if (discountType.equalsIgnoreCase("Percent") && discount.isEmpty()) {
            Snackbar.make(rootLayout, "Enter Discount", Snackbar.LENGTH_LONG).show();
            discountInput.setError("Enter Discount Percent");
            discountInput.requestFocus();
        } else if (!discount.isEmpty() && !discount.equals(".") && discountType.equalsIgnoreCase("Amount") && Double.parseDouble(discount) > Double.parseDouble(amount)) {
            Snackbar.make(rootLayout, "Discount cann't be more than Plan Amount", Snackbar.LENGTH_LONG).show();
            discountInput.setError("Discount cann't be more than Plan Amount");
            discountInput.requestFocus();
        } else if (!discount.isEmpty() && !discount.equals(".") && discountType.equalsIgnoreCase("Percent") && Double.parseDouble(discount) > Double.parseDouble("100")) {
            Snackbar.make(rootLayout, "Discount Percentage cann't be more than 100", Snackbar.LENGTH_LONG).show();
            discountInput.setError("Discount Percentage cann't be more than 100");
            discountInput.requestFocus();
        } else if (!discount.isEmpty() && discountType.equalsIgnoreCase("Discount Type")) {
            Snackbar.make(rootLayout, "Please select discount type", Snackbar.LENGTH_LONG).show();
            discountTypeSpinner.requestFocusFromTouch();
            discountTypeSpinner.performClick();
        }else if (getPackageName().contains("solitaire") && dueAmount!= 0) {
            Snackbar.make(rootLayout, "Please accept full payment", Snackbar.LENGTH_LONG).show();
            paidAmountInput.setError("Please accept full payment");
            paidAmountInput.requestFocus();
        } else if(getPackageName().contains("solitaire")) {
            if( userDiscountPercent.matches("-?\\d+(\\.\\d+)?") &&
                    userDiscountAmount.matches("-?\\d+(\\.\\d+)?")){
                // A percent limit of zero or less turns the percent check off, and the check
                // applies only when the discount text itself is a plain number.
                if (discountType.equalsIgnoreCase("Percent") &&
                        discountInput.getText().toString().trim().matches("-?\\d+(\\.\\d+)?") &&
                        Double.parseDouble(userDiscountPercent) > 0 &&
                        Double.parseDouble(discountInput.getText().toString().trim()) > Double
                                .parseDouble(userDiscountPercent)) {
                    Snackbar.make(rootLayout, "Not allowed to provide this much discount percent", Snackbar.LENGTH_LONG).show();
                    discountInput.setError("Not allowed to provide this much discount percent");
                    discountInput.requestFocus();
                } else if (discountAmount > Double.parseDouble(userDiscountAmount)) {
                    Snackbar.make(rootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                    discountInput.setError("Not allowed to provide this much discount percent. It exceeds the allowed discount amount");
                    discountInput.requestFocus();
                } else {
                    submitRenewal();
                }
            } else
                if(!userDiscountPercent.matches("-?\\d+(\\.\\d+)?") && !userDiscountAmount.matches("-?\\d+(\\.\\d+)?")){
                if(discountAmount == 0d)
                    submitRenewal();
                else {
                    Snackbar.make(rootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                    discountInput.setError("Not allowed to provide this much discount");
                    discountInput.requestFocus();
                }
            } else
                if(userDiscountPercent.matches("-?\\d+(\\.\\d+)?")){
                // With only a percent limit, amount-type discounts are not limited here.
                if (discountType.equalsIgnoreCase("Percent") &&
                        discountInput.getText().toString().trim().matches("-?\\d+(\\.\\d+)?") &&
                        Double.parseDouble(userDiscountPercent) > 0 &&
                        Double.parseDouble(discountInput.getText().toString().trim()) > Double
                                .parseDouble(userDiscountPercent)) {
                    Snackbar.make(rootLayout, "Not allowed to provide this much discount percent", Snackbar.LENGTH_LONG).show();
                    discountInput.setError("Not allowed to provide this much discount percent");
                    discountInput.requestFocus();
                } else submitRenewal();

            } else
                if (userDiscountAmount.matches("-?\\d+(\\.\\d+)?")){
                    if (discountAmount > Double.parseDouble(userDiscountAmount)){
                        Snackbar.make(rootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                        discountInput.setError("Not allowed to provide this much discount");
                        discountInput.requestFocus();
                    } else {
                        submitRenewal();
                    }
            }
        } else if (!mode.equals("add")) {
            submitRenewal();
        }
    }

    /**
     * Computes discountAmount, amountWithSurcharge, baseAmount, taxAmount and dueAmount from the
     * string fields, then shows due and tax rounded. The three branches share one tax rule and
     * differ only in the discount: none for the placeholder, amount times discount over 100 for
     * Percent, and the typed value for Amount. A discountType matching none of them, such as its
     * initial empty string, skips all arithmetic.
     */
    private void recalculateAmounts() {
        if (discountType.equalsIgnoreCase("Discount Type")){
            discountAmount = 0.0;
            if(!amount.equals("")){
                baseAmount = Double.parseDouble(amount);
                amountWithSurcharge = Double.parseDouble(amount) + Double.parseDouble(surcharge);
                if (paidAmount.equals("") || paidAmount.equals("."))
                    paidAmount = "0";

                // With no tax checked, nothing is added. Amount 1000 with paid 400 gives a due of
                // 600 and a tax of 0.
                if (taxPercent == 0.0){
                    amountBeforeTaxLayout.setVisibility(View.GONE);
                    taxAmount = 0.0 ;
                    dueAmount = amountWithSurcharge - Double.parseDouble(paidAmount);
                } else {
                    if (taxInclusiveCheck.isChecked()){
                        // Tax-inclusive example with amount 1180, tax 18 and paid 500: base is
                        // 1180*100/118 = 1000 and tax is 180. The due is 1180 - 500 = 680, because
                        // the price already contains the tax.
                        amountBeforeTaxLayout.setVisibility(View.VISIBLE);
                        // Amount without tax = amt * 100 / (100 + tax)
                        baseAmount = amountWithSurcharge * 100 / (100+taxPercent);
                        amountBeforeTaxInput.setText(String.valueOf(Math.round(baseAmount)));

                        //Tax = amt - (amt * 100 / (100+tax))
                        taxAmount = amountWithSurcharge
                                - (amountWithSurcharge * 100 / (100 + taxPercent));
                        //dueAmount = amount(tax inclusive) - paidAmount
                        dueAmount = amountWithSurcharge - Double.parseDouble(paidAmount);
                    } else {
                        // Tax-added example with amount 1000, tax 18 and paid 500: tax is 180 and
                        // the due is 1000 + 180 - 500 = 680, while baseAmount keeps the plan
                        // price.
                        amountBeforeTaxLayout.setVisibility(View.GONE);
                        //calculate due amount with tax after discount without tax inclusive
                        taxAmount = amountWithSurcharge * taxPercent / 100;
                        dueAmount = amountWithSurcharge + taxAmount
                                - Double.parseDouble(paidAmount);
                    }
                }
            }
        } else
            if (discountType.equalsIgnoreCase("Percent")){
            if(!amount.equals("")){
                // A lone "." cannot be parsed, so it counts as no discount until a digit follows,
                // and an empty discount also counts as zero. Example: amount 1000 with 10 gives
                // discountAmount 100 and a taxable 900, so 18 percent added tax makes taxAmount
                // 162 and the due 1062 minus paid.
                if (discount.equals("."))
                    discountAmount = 0.0;
                else if(amount.equals("")||discount.equals(""))
                    discountAmount = 0.0;
                else
                    discountAmount = Double.parseDouble(amount) * Double.parseDouble(discount) / 100 ;

                baseAmount = Double.parseDouble(amount);
                amountWithSurcharge = Double.parseDouble(amount) + Double.parseDouble(surcharge)
                        - discountAmount;

                if (paidAmount.equals("") || paidAmount.equals("."))
                    paidAmount = "0";

                if (taxPercent == 0.0){
                    amountBeforeTaxLayout.setVisibility(View.GONE);
                    taxAmount = 0.0 ;
                    dueAmount = amountWithSurcharge - Double.parseDouble(paidAmount);
                } else {
                    if (taxInclusiveCheck.isChecked()){
                        amountBeforeTaxLayout.setVisibility(View.VISIBLE);
                        // Amount without tax = amt * 100 / (100 + tax)
                        baseAmount = amountWithSurcharge * 100 / (100+taxPercent);
                        amountBeforeTaxInput.setText(String.valueOf(Math.round(baseAmount)));

                        //Tax = amt - (amt * 100 / (100+tax))
                        taxAmount = amountWithSurcharge
                                - (amountWithSurcharge * 100 / (100 + taxPercent));
                        //dueAmount = amount(tax inclusive) - paidAmount
                        dueAmount = amountWithSurcharge - Double.parseDouble(paidAmount);
                    } else {
                        amountBeforeTaxLayout.setVisibility(View.GONE);
                        //calculate due amount with tax after discount without tax inclusive
                        taxAmount = amountWithSurcharge * taxPercent/ 100;
                        dueAmount = amountWithSurcharge + taxAmount
                                - Double.parseDouble(paidAmount);
                    }
                }
            }
        } else
            if (discountType.equalsIgnoreCase("Amount")){
                if (!amount.equals("")){
                    // The typed value is subtracted directly: amount 1000 with discount 150 leaves
                    // 850 to tax. validateAndSubmit separately rejects a discount above the plan
                    // price.
                    if (discount.equals("."))
                        discountAmount = 0.0;
                    else if(amount.equals("")||discount.equals(""))
                        discountAmount = 0.0;
                    else
                        discountAmount = Double.parseDouble(discount) ;
                    baseAmount = Double.parseDouble(amount);
                    amountWithSurcharge = Double.parseDouble(amount) + Double.parseDouble(surcharge)
                            - discountAmount;
                    if (paidAmount.equals("") || paidAmount.equals("."))
                        paidAmount = "0";

                    if (taxPercent == 0.0){
                        amountBeforeTaxLayout.setVisibility(View.GONE);
                        taxAmount = 0.0 ;
                        dueAmount = amountWithSurcharge - Double.parseDouble(paidAmount);
                    } else {
                        if (taxInclusiveCheck.isChecked()){
                            amountBeforeTaxLayout.setVisibility(View.VISIBLE);
                            // Amount without tax = amt * 100 / (100 + tax)
                            baseAmount = amountWithSurcharge * 100 / (100+taxPercent);
                            amountBeforeTaxInput.setText(String.valueOf(Math.round(baseAmount)));

                            //Tax = amt - (amt * 100 / (100+tax))
                            taxAmount = amountWithSurcharge
                                    - (amountWithSurcharge * 100 / (100 + taxPercent));
                            //dueAmount = amount(tax inclusive) - paidAmount
                            dueAmount = amountWithSurcharge - Double.parseDouble(paidAmount);
                        } else {
                            amountBeforeTaxLayout.setVisibility(View.GONE);
                            //calculate due amount with tax after discount without tax inclusive
                            taxAmount = amountWithSurcharge * taxPercent/ 100;
                            dueAmount = amountWithSurcharge + taxAmount
                                    - Double.parseDouble(paidAmount);
                        }
                    }
                }
            }

        // Math.round rounds half up, so a due of 680.5 shows as 681. A negative due, meaning
        // overpayment, shows with its sign.
        dueAmountInput.setText(String.valueOf(Math.round(dueAmount)));
        taxAmountInput.setText(String.valueOf(Math.round(taxAmount)));
    }

    /**
     * Rebuilds taxPercent as the sum of values parsed as numbers, and taxString as each entry of
     * ids followed by a comma. Both start from zero or empty, so add and remove give the same
     * result for the same lists; for example, values "5" and "12" give 17, and ids "a" and "b"
     * give "a,b,". The recalculation runs between the two loops, so it already sees the new
     * taxPercent.
     */
    private void updateTaxes(List<String> values, List<String> ids, String action){
        taxPercent = 0.0;
        taxString = "";
        for (String s: values) {
            double taxRate = Double.parseDouble(s);
            if (action.equals("add"))
                taxPercent += taxRate;
            else if (action.equals("remove")){
                if (values.size() == 0)
                    taxPercent = 0.0;
                taxPercent += taxRate;
            }
        }
        readInputs();
        recalculateAmounts();
        for (String s: ids) {
            if (action.equals("add"))
                taxString += s+",";
            else if (action.equals("remove")){
                if (ids.size() == 0)
                    taxString = "";
                taxString += s+",";
            }
        }
    }

    /**
     * Copies every form view into its string field and writes nothing back. Date, name, amount and
     * paid amount are copied as typed, while reminder, cheque, card, online and discount text is
     * trimmed.
     */
    private void readInputs(){
        date = dateView.getText().toString();
        reminderDate = reminderDateView.getText().toString().trim();
        memberName = memberNameInput.getText().toString();
        amount = amountInput.getText().toString();
        paidAmount = paidAmountInput.getText().toString();
        startDate = startDateView.getText().toString();
        expiryDate = expiryDateView.getText().toString();
        ptExpiryDate = ptExpiryDateView.getText().toString();
        chequeNo = chequeNoInput.getText().toString().trim();
        bankName = bankNameInput.getText().toString().trim();
        chequeDate = chequeDateView.getText().toString().trim();
        cardNo = cardNoInput.getText().toString().trim();
        cardTransactionDetail = cardTransactionDetailInput.getText().toString().trim();
        onlinePaymentMethod = onlinePaymentMethodInput.getText().toString().trim();
        transactionDetail = transactionDetailInput.getText().toString().trim();
        discount = discountInput.getText().toString().trim();
    }

    /**
     * Called by the tax adapter when a row is checked. The id and value are appended to the two
     * lists in step, and the totals are rebuilt from those lists.
     */
    @Override
    public void onChecked(String id, String value) {
        taxIds.add(id);
        taxValues.add(value);
        updateTaxes(taxIds, taxValues, "add");
    }

    /**
     * List.remove(Object) drops only the first equal entry, so if two checked taxes share a
     * percentage, one copy stays after one of them is unchecked.
     */
    @Override
    public void onUnchecked(String id, String value) {
        taxIds.remove(id);
        taxValues.remove(value);
        updateTaxes(taxIds, taxValues, "remove");
    }

    /**
     * Opens a date dialog on today and writes the picked date into txtDate as yyyy-MM-dd. The
     * picker's month is zero-based, hence the +1. Day, month and year are joined as d-M-yyyy,
     * parsed with dd-MM-yyyy (which also accepts single digits), and reformatted, so every date
     * view holds the format updateExpiryDates parses.
     */
    private void showDatePicker(final TextView txtDate, String dateType) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DATE);
        datePickerDialog = new DatePickerDialog(RenewPlan.this, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String inputDateStr = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = null;
                        try {
                            date = inputFormat.parse(inputDateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String outputDateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        // A start date requires a chosen plan, because the expiry is derived from
                        // that plan's day count. Otherwise the date is not written and an error
                        // message is shown.
                        if (dateType.equals("sday")) {
                            if (selectedPlan != null && !selectedPlan.equalsIgnoreCase("Select Plan")) {
                                txtDate.setText(outputDateStr);
                                updateExpiryDates(outputDateStr);
                            } else {
                                AddMember.showMessage(RenewPlan.this, "Please Select Plan", "e");
                            }
                        }
                        else {
                            txtDate.setText(outputDateStr);
                        }
                    }
                }, pickerYear, pickerMonth, pickerDay);
        datePickerDialog.show();
        dateType.equals("sday");
    }

    /**
     * Builds a fresh bottom sheet on each call. It shows the member's id and current dates from
     * member, plus the old plan name and price found by loadPlans, which stay empty until the plan
     * list arrives.
     */
    private void showOldPlanSheet() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_oldplan, null);

        EditText et_mID = view.findViewById(R.id.et_mID);
        EditText et_oldplanName = view.findViewById(R.id.et_oldplanName);
        EditText et_oldplanAmount = view.findViewById(R.id.et_oldplanAmount);
        EditText et_oldsDate = view.findViewById(R.id.et_oldsDate);
        EditText et_oldeDate = view.findViewById(R.id.et_oldeDate);

        et_mID.setText(member.getMemberId());
        et_oldsDate.setText(member.getStartDate());
        et_oldeDate.setText(member.getExpiryDate());
        et_oldplanName.setText(oldPlanName);
        et_oldplanAmount.setText(oldPlanAmount);

        view.findViewById(R.id.closeDialogImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // oldPlanSheet is assigned below before show(), so it is already set by the time
                // the close icon can be tapped.
                oldPlanSheet.dismiss();
            }
        });

        oldPlanSheet = new BottomSheetDialog(RenewPlan.this);
        oldPlanSheet.setContentView(view);
        oldPlanSheet.show();
    }

    /**
     * Index 0 is the "Discount Type" placeholder, meaning no discount. The labels are compared
     * case-insensitively in recalculateAmounts, validateAndSubmit and submitRenewal, so renaming
     * one means changing those checks too.
     */
    private void setupDiscountSpinner() {
        discountTypes = new ArrayList<>();
        discountTypes.add("Discount Type");
        discountTypes.add("Percent");
        discountTypes.add("Amount");
        discountTypeAdapter = new ArrayAdapter<>(getBaseContext(),
                R.layout.spinner_item,
                discountTypes);
        discountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        discountTypeSpinner.setAdapter(discountTypeAdapter);
    }

    /**
     * Fetches the gym's taxes for the member's org and shows them in taxList. One Tax is added per
     * array element even when a field is missing, which leaves that field unset. The adapter is
     * built only after the whole array is parsed and reports row checks back through this
     * activity; a failed request leaves the list empty with no message.
     */
    private void loadTaxes() {
        taxItems = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_tax.php?gymid=" + gymId+"&org_id="+member.getOrgId(),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            Tax tax = new Tax();
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                tax.setId(obj.getString("id"));
                                tax.setName(obj.getString("tax"));
                                tax.setPercentage(obj.getString("percentage"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            taxItems.add(tax);
                        }
                        taxAdapter = new TaxAdapter(RenewPlan.this, taxItems, "addmember",
                                RenewPlan.this, taxValues);
                        taxList.setAdapter(taxAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
        queue().add(jsonArrayRequest);
    }

    /**
     * The name is shown read-only because the renewal is for the member passed in.
     */
    private void setMemberName() {
        memberNameInput.setText(member.getName());
        memberNameInput.setEnabled(false);
    }

    /**
     * Index 0 is the placeholder that validateAndSubmit rejects. The other labels pick detail
     * sections in the payment listener by case-insensitive match and are sent exactly as written.
     */
    private void setupPaymentSpinner() {
        paymentMethods = new ArrayList<>();
        paymentMethods.add("Select Your Payment Method");
        paymentMethods.add("Cash");
        paymentMethods.add("Cheque");
        paymentMethods.add("Card Payment");
        paymentMethods.add("Online Payment");
        paymentTypeAdapter = new ArrayAdapter<>(getBaseContext(),
                R.layout.spinner_item,
                paymentMethods);
        paymentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentTypeSpinner.setAdapter(paymentTypeAdapter);
    }

    /**
     * Adds the plan's day count to the start date for expiryDateView, and, when the plan has
     * personal training, that day count for ptExpiryDateView. For example, a 30-day plan with 10
     * training days gives an expiry 30 days and a PT expiry 10 days after the start, with
     * Calendar.add rolling over months and years. Changing only the plan does not rerun this;
     * picking the start date again does.
     */
    private void updateExpiryDates(String startDate) {
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        Calendar ptCal = Calendar.getInstance();

        try {
            // A parse failure only logs, which leaves both calendars at today; showDatePicker
            // always writes a date in the parsed format.
            cal.setTime(sdformat.parse(startDate));
            ptCal.setTime(sdformat.parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.add(Calendar.DATE, Integer.parseInt(planDuration));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String expDate = sdf.format(cal.getTime());
        expiryDateView.setText(expDate);
        // Without personal training, the PT expiry view keeps whatever text it already had.
        if (!ptDuration.equals("")) {
            ptCal.add(Calendar.DATE, Integer.parseInt(ptDuration));
            String ptdate = sdformat.format(ptCal.getTime());
            ptExpiryDateView.setText(ptdate);
        }
    }

    /**
     * Fetches the plans for the member's gym and org and fills the six parallel lists, always
     * starting with a placeholder row so that spinner position 0 means no plan. While parsing, it
     * also records the name and price of oldPlanId for the old plan sheet. Only a successful
     * response installs the adapter and enables the spinner.
     */
    private void loadPlans(final String oldPlanId) {
        // create lists for the plan details
        planNames = new ArrayList<>();
        planIds = new ArrayList<>();
        planDurations = new ArrayList<>();
        ptDurations = new ArrayList<>();
        planPrices = new ArrayList<>();
        planTypes = new ArrayList<>();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_plan.php?gymid=" + gymId+"&org_id="+member.getOrgId(),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        planNames.add("Select Plan");
                        planIds.add("");
                        planDurations.add("");
                        ptDurations.add("");
                        planPrices.add("");
                        planTypes.add("");
                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);

                                if (oldPlanId.equals(obj.getString("id"))){
                                    oldPlanName = obj.getString("plan_name");
                                    oldPlanAmount = obj.getString("price");
                                }
                                // Builds whose package name contains this marker list every plan
                                // type, and add a pass count when it is positive, as in "Gold (90
                                // Days) (5 Pass)". Other builds list only GYM and Combo plans,
                                // labelled as in "Gold (90 Days)".
                                if (getPackageName().contains("olympia")) {
                                    String passAllowns = obj.getString("pass_allowns");

                                    if (passAllowns.matches("-?\\d+(\\.\\d+)?") &&
                                            Double.parseDouble(passAllowns) > 0) {
                                        planNames.add(obj.getString("plan_name") + " ("+obj.getString("duo")+" Days) ("+obj.getString("pass_allowns")+" Pass)");
                                    } else {
                                        planNames.add(obj.getString("plan_name") + " ("+obj.getString("duo")+" Days)");
                                    }
                                    planIds.add(obj.getString("id"));
                                    planDurations.add(obj.getString("duo"));
                                    ptDurations.add(obj.getString("pt_duo"));
                                    planPrices.add(obj.getString("price"));
                                    planTypes.add(obj.getString("type"));
                                }
                                //otherwise only GYM and Combo plans are listed
                                else if (obj.getString("type").equalsIgnoreCase("GYM") ||
                                        obj.getString("type").equalsIgnoreCase("Combo")) {
                                    planNames.add(obj.getString("plan_name") + " ("+obj.getString("duo")+" Days)");
                                    planIds.add(obj.getString("id"));
                                    planDurations.add(obj.getString("duo"));
                                    ptDurations.add(obj.getString("pt_duo"));
                                    planPrices.add(obj.getString("price"));
                                    planTypes.add(obj.getString("type"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        planAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item,
                                planNames);
                        planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        planSpinner.setAdapter(planAdapter);
                        planSpinner.setEnabled(true);
                    }
                }, new Response.ErrorListener() {
            // On failure the placeholder row is added but no adapter is set, so the spinner stays
            // disabled and empty and only a generic message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                planNames.add("Select Plan");
                planIds.add("");
                planDurations.add("");
                ptDurations.add("");
                planPrices.add("");
                Snackbar.make(rootLayout, "Something Went Wrong!!", Snackbar.LENGTH_LONG).show();

            }

        });
        queue().add(jsonArrayRequest);
    }

    /**
     * Inflates the menu that holds the old plan entry handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upgrade, menu);
        return true;
    }

    /**
     * Up navigation returns to the declared parent activity, and the old plan entry opens the
     * sheet. Every item, handled or not, is reported as consumed by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.menu_oldplan:
                showOldPlanSheet();
            {
                return true;
            }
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
