/*
 * Records a paid add-on plan for one member. It fetches plans, trainers and taxes from the server,
 * works out discount, tax and due amounts as the user edits fields, validates the input, and posts
 * the result as form fields. Each recalculation first copies view text into string fields with
 * readInputs, then calls recalculateAmounts, which turns those strings into double totals and
 * writes the rounded due and tax amounts back. Tax changes reported by the adapter go through
 * updateTaxes. When the screen is opened with a serialized member record it runs in update mode
 * and preselects that record's plan; otherwise it runs in add mode. All requests share one lazily
 * created Volley queue, which is stopped when the activity is destroyed.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.talvaza.ggmsmultigym.member.adapter.MemberRecord;
import com.talvaza.ggmsmultigym.tax.adapter.Tax;
import com.talvaza.ggmsmultigym.tax.adapter.TaxAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.DatePickerFragment;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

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
 * Implements the tax adapter's check callbacks, so each tick or untick of a tax row feeds
 * updateTaxes. Most state lives in package-private fields shared by the listeners, the loaders and
 * the submit request.
 */
public class AddOn extends AppCompatActivity implements TaxAdapter.OnMemberCheckListener {
    /**
     * Null until the first request. queue() creates it, and onDestroy stops it.
     */
    private RequestQueue requestQueue;
    TaxAdapter taxAdapter;
    List<Tax> taxList;
    DatePickerDialog datePicker;
    /**
     * Year, Month and Day hold today's date as the picker's starting position. Month stays
     * zero-based, as Calendar returns it.
     */
    private int Year;
    private int Month;
    private int Day;
    /**
     * memberId and orgId come from the launching intent; baseUrl, userId and gymId come from the
     * appSession preferences. All of them are appended to request URLs or sent as form fields.
     */
    String memberId, gymId, userId, baseUrl, orgId;
    /**
     * planId stays empty until a real plan row is picked, and the placeholder row sets it back to
     * empty, which validateInput refuses. planExpiryDate is read from the expiry view by
     * readInputs, not computed here.
     */
    String planId = "", planType, planExpiryDate;
    /**
     * mode is "update" when a member record was passed in and "add" otherwise. validateInput and
     * loadPlans branch on it.
     */
    String reminderDate, mode = "";
    EditText memNameText, disAmoutText, taxAmountText, dueAmountText, amountText, bankNameText, chequeNoText, cardNoText, cardDetailText, onlineMethodText, onlineDetailText, paidAmountText, detailsText;
    TextView chequeDateText, dueDateText;
    String memberName, startDayUploadText, paymentMethod = "";
    Spinner planSpinner;
    Spinner typeSpinner;
    Spinner paymentSpinner, discountTypeSpinner;
    Button submitButton;
    LinearLayout llrootLayout, paymentLayout, discountLayout, chequeLayout, cardLayout, onlineLayout;

    /**
     * selectedTaxes holds the labels of ticked taxes and taxIds holds their ids, both in tick
     * order. taxIds is the same list object that is handed to the TaxAdapter.
     */
    private List<String> selectedTaxes = new ArrayList<>();
    private List<String> taxIds = new ArrayList<>();
    /**
     * taxPercent is the sum of the percentages of every ticked tax, and taxIdCom lists their ids,
     * each followed by a comma. updateTaxes rebuilds both from scratch on every change.
     */
    double taxPercent = 0.0;
    String taxIdCom = "";

    CheckBox ch_taxInclusive;
    LinearLayout llamountBeforeTax;
    EditText et_uAmountBeforeTax;
    /**
     * Totals set by recalculateAmounts. amount is the pre-tax plan amount, discountedAmount is the
     * entered amount less the discount, and taxAmount and dueAmount are derived from it.
     * submitAddOn sends them rounded to whole units.
     */
    double discountedAmount = 0;
    double amount = 0;
    double dueAmount = 0;
    double taxAmount = 0;
    double discountAmount = 0;
    /**
     * Payment detail values copied from their fields by readInputs. Each one is sent with the
     * request even when its layout is hidden for the chosen method.
     */
    String chequeNoValue = "", bankNameValue = "", chequeDateValue, cardNoValue = "", cardDetailValue = "", onlineMethodValue = "", onlineDetailValue = "";
    ArrayList<String> paymentList;
    ArrayList<String> discountTypeList;
    /**
     * Five parallel plan lists. Index i of each list describes the same spinner row, and index 0
     * is the "Select Plan" placeholder, whose id, duration, amount and type are all empty.
     */
    ArrayList<String> planNameList;
    ArrayList<String> planIdList;
    ArrayList<String> planDurationList;
    ArrayList<String> planAmountList;
    ArrayList<String> planTypeList;
    ArrayAdapter<String> paymentAdapter;
    ArrayAdapter<String> discountTypeAdapter;
    ArrayAdapter<String> planAdapter;
    ProgressDialog progressDialog;
    String selectedType, selectedPlan;
    /**
     * Raw text of the amount field. While it is empty, recalculateAmounts leaves every total
     * unchanged.
     */
    String amountEText = "";
    ArrayList<String> typeList;
    ArrayAdapter<String> typeAdapter;
    String planDays;
    /**
     * Per-user discount limits, kept as strings from preferences. validateInput applies a limit
     * only when its text matches the numeric pattern.
     */
    String discountPercentLimit, discountAmountLimit;
    TextView startDayText, planExpiry, billdate;
    MemberRecord data;
    LinearLayout trainerlayout, Detailslayout; // Trainer Layout
    Spinner trianerSpinner;

    /**
     * The trainer name and id lists run in parallel, with the placeholder at index 0 carrying an
     * empty id.
     */
    ArrayList<String> trainerList; // Trainer Field
    ArrayList<String> trainerIdList; // Trainer Field
    ArrayAdapter<String> trainerTypeAdapter; // Trainer Field
    String trainerId = "";
    String selectedTrainer;

    /**
     * Current discount spinner label: "Discount Type" means no discount, otherwise "Percent" or
     * "Amount". It stays empty in update mode because that spinner is never set up, so
     * recalculateAmounts matches none of its branches.
     */
    String discmode = "";
    /**
     * String copies of the discount, paid, bill-date and details fields, filled by readInputs.
     * When paidAmountValue is empty, recalculation replaces it with "0".
     */
    String disAmoutValue = "", paidAmountValue = "", billdateText, detailsValue = "";
    RecyclerView taxRecycler;

    @Override
    public void onChecked(String taxName, String taxId) {
        // Appends the label and id, then recomputes from the full lists, so the total always
        // covers every ticked tax.
        selectedTaxes.add(taxName);
        taxIds.add(taxId);
        updateTaxes(selectedTaxes, taxIds, "add");
    }

    @Override
    public void onUnchecked(String taxName, String taxId) {
        // List.remove(Object) drops only the first equal entry. If two rows share a label or an
        // id, only one copy of each is removed.
        selectedTaxes.remove(taxName);
        taxIds.remove(taxId);
        updateTaxes(selectedTaxes, taxIds, "remove");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String from = "";
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout picks it up. The
        // from argument is passed as an empty string.
        ActivityUtils.applyTheme(this, from);
        setContentView(R.layout.a_add_on);


        Intent intent = getIntent();
        // mName, mId and mOrg are read without a default, so any missing extra leaves its field
        // null.
        memberName = intent.getStringExtra("mName");
        memberId = intent.getStringExtra("mId");
        orgId = intent.getStringExtra("mOrg");
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        userId = sharedPreferences.getString("userId", "");
        gymId = sharedPreferences.getString("gymSubsID", "");

        // Both limits default to an empty string, which is not numeric, so validateInput treats a
        // missing limit as absent.
        discountPercentLimit = sharedPreferences.getString("user_discPer", "");
        discountAmountLimit = sharedPreferences.getString("user_discAmt", "");

        memNameText = findViewById(R.id.et_uName);
        memNameText.setText(memberName);
        billdate = findViewById(R.id.tv_billdate);
        amountText = findViewById(R.id.et_uAmount);
        chequeNoText = findViewById(R.id.et_payChequeno);
        bankNameText = findViewById(R.id.et_payCBankname);
        cardNoText = findViewById(R.id.et_paycardno);
        cardDetailText = findViewById(R.id.et_paycardTDetail);
        EditText surchargeText = findViewById(R.id.et_paycardsurcharge);
        onlineMethodText = findViewById(R.id.et_paypmethod);
        onlineDetailText = findViewById(R.id.et_payonlineTDetail);
        paidAmountText = findViewById(R.id.et_uPaidAmount);
        disAmoutText = findViewById(R.id.et_discountgiven);
        taxAmountText = findViewById(R.id.et_taxAmt);
        dueAmountText = findViewById(R.id.et_dueAmt);
        detailsText = findViewById(R.id.et_uDetails);
        chequeLayout = findViewById(R.id.llpayment_cheque);
        // The cheque, card and online detail layouts start hidden. The payment listener shows the
        // matching one once a method is picked.
        chequeLayout.setVisibility(View.GONE);
        cardLayout = findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(View.GONE);
        onlineLayout = findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(View.GONE);
        paymentLayout = findViewById(R.id.llpayment);
        discountLayout = findViewById(R.id.llDisc);
        chequeDateText = findViewById(R.id.tv_chequeDate);
        dueDateText = findViewById(R.id.tv_dueDateReminder);
        startDayText = findViewById(R.id.tv_ustartdate);
        planExpiry = findViewById(R.id.tv_uExpiryDate);
        planSpinner = findViewById(R.id.sp_uPlan);
        typeSpinner = findViewById(R.id.sp_uType);
        discountTypeSpinner = findViewById(R.id.sp_udiscType);
        paymentSpinner = findViewById(R.id.sp_upaymentType);
        trianerSpinner = findViewById(R.id.sp_uaddTrainer);
        // The plan spinner stays disabled until a plan request returns successfully and fills it.
        planSpinner.setEnabled(false);
        Detailslayout = findViewById(R.id.llDetails);
        trainerlayout = findViewById(R.id.lltrainer);
        // The trainer row is hidden until "PT" is picked in the type spinner.
        trainerlayout.setVisibility(View.GONE);

        submitButton = findViewById(R.id.btn_submit);
        llrootLayout = findViewById(R.id.root);

        ch_taxInclusive = findViewById(R.id.chk_taxIncusive);
        et_uAmountBeforeTax = findViewById(R.id.et_uAmountBeforeTax);
        llamountBeforeTax = findViewById(R.id.llamountBeforeTax);
        // The before-tax amount row is shown only while tax-inclusive totals are being computed.
        llamountBeforeTax.setVisibility(View.GONE);

        taxRecycler = findViewById(R.id.rv_mtax);
        taxRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        taxRecycler.setLayoutManager(layoutManager);

        // A MemberRecord under the memberData extra switches the screen to update mode.
        if (getIntent().getSerializableExtra("memberData") != null) {
            data = (MemberRecord) getIntent().getSerializableExtra("memberData");
            getSupportActionBar().setTitle("Update PT Add On");
            submitButton.setText("Update");
            mode = "update";

            if (data != null) {
                // In update mode the payment and discount inputs are hidden. The type, discount
                // and payment spinners are never given adapters, so their lists stay null and
                // paymentMethod and discmode stay empty strings.
                paymentLayout.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                startDayText.setEnabled(true);
                planExpiry.setEnabled(true);
                startDayText.setText(data.getStartDate());
                planExpiry.setText(data.getExpiryDate());
                // populateMemberData fills the fields, sets selectedType from the record and
                // starts loadPlans with that type.
                populateMemberData();
            }

        } else {

            getSupportActionBar().setTitle("Add PT Add On");
            submitButton.setText("Submit");
            mode = "add";
            // Add mode builds the type, discount and payment spinners from fixed labels and
            // fetches trainers from the server.
            setupTypeSpinner();
            loadTrainers();
            setupDiscountSpinner();
            setupPaymentSpinner();
        }
        // Taxes are loaded in both modes, so tax ticks and the tax-inclusive toggle still affect
        // the totals in update mode.
        loadTaxes();

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // "Group X" becomes "groupx", the letters-only lower-case form against which
                // loadPlans compares each plan's type.
                selectedType = typeList.get(position);
                if (selectedType.equalsIgnoreCase("Group X")){
                    selectedType = selectedType.replaceAll("[^A-Za-z]+", "");
                    selectedType = selectedType.toLowerCase();

                }
                // PT shows the trainer picker and hides the details field; any other real type
                // does the reverse. Each pick fetches the plan list again.
                if (!selectedType.equalsIgnoreCase("Select Your Type")) {
                    loadPlans(selectedType);
                    if (selectedType.equalsIgnoreCase("PT")) {
                        trainerlayout.setVisibility(View.VISIBLE);
                        Detailslayout.setVisibility(View.GONE);
                    } else {
                        trainerlayout.setVisibility(View.GONE);
                        Detailslayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    // With an empty type, loadPlans keeps only the "Select Plan" row plus any plan
                    // whose type contains no letters.
                    loadPlans("");

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes all five parallel lists, so the placeholder row sets planId and
                // planDays to empty. No watcher sits on the amount field, so writing the price
                // here does not refresh the totals; that happens on the next paid or discount
                // edit, tax change, or submit.
                selectedPlan = planNameList.get(position);
                planId = planIdList.get(position);
                planDays = planDurationList.get(position);
                planType = planTypeList.get(position);
                String planAmount = planAmountList.get(position);
                amountText.setText(planAmount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        trianerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The placeholder row sets trainerId to empty.
                selectedTrainer = trainerList.get(position);
                trainerId = trainerIdList.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the discount mode does not by itself recalculate the totals; the next
                // watched edit, tax change or submit picks up the new mode.
                discmode = discountTypeList.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Each method shows only its own detail layout. The placeholder matches no branch
                // and leaves the layouts as they were. The cheque date is cleared on every pick,
                // including re-picking the same method.
                paymentMethod = paymentList.get(position);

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
                chequeDateText.setText("");


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        chequeDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cheque date goes through the plain date branch of showDatePicker and is
                // written as yyyy-MM-dd.
                showDatePicker(chequeDateText, "chqdate");

            }
        });

        startDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A start date is accepted only after a real plan is picked, because the expiry
                // date is derived from the plan's duration.
                showDatePicker(startDayText, "sday");
            }
        });

        dueDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The due and bill dates use DatePickerFragment instead; it is told which field it
                // serves through the showDialog argument.
                DialogFragment newFragment = new DatePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("showDialog", "duedate");
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "Date Picker");

            }
        });

        billdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new DatePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("showDialog", "billdate");
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "Date Picker");

            }
        });

        // The bill date defaults to today in yyyy-MM-dd, the same format the pickers write.
        long times = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(times);
        billdate.setText(dateString);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit rereads every field and recomputes the totals before validating, so the
                // values sent match what the fields show at that moment.
                readInputs();
                recalculateAmounts();
                validateInput();
            }
        });
        ch_taxInclusive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Toggling tax-inclusive flips between backing tax out of the entered amount and
                // adding it on top.
                readInputs();
                recalculateAmounts();

            }
        });


        paidAmountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This is where we perform action right after text has been changed.
                readInputs();
                // Each keystroke in the paid field recomputes the due and tax amounts.
                recalculateAmounts();

            }
        });

        disAmoutText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This is where we perform action right after text has been changed.
                readInputs();
                // Each keystroke in the discount field recomputes the discount and, through it,
                // the tax and due amounts.
                recalculateAmounts();

            }
        });


    }

    /**
     * Both modes rebuild taxPercent and taxIdCom from the whole current lists, so the mode
     * argument does not change the result. Example: ticked labels "Tax 18%" and "Cess 2" give
     * taxPercent 20, and ids 3 and 5 give taxIdCom "3,5,".
     */
    private void updateTaxes(List<String> taxes, List<String> taxIds, String mode) {
        taxPercent = 0.0;
        taxIdCom = "";

        for (String tax : taxes) {
            // The percentage is taken from the digits and decimal point of the tax label
            String res = tax.replaceAll("[^0-9.]", "");
            // A label with no digits becomes "0", so it counts as zero percent and parseDouble is
            // never given an empty string.
            if (res.equalsIgnoreCase("")) {
                res = "0";
            }
            double percent = Double.parseDouble(res);

            if (mode.equals("add")) {
                taxPercent += percent;
            } else if (mode.equals("remove")) {
                if (taxes.size() == 0) {
                    taxPercent = 0.0;
                }
                taxPercent += percent;
            }
        }
        // The totals are refreshed as soon as the new percent is known. recalculateAmounts does
        // not read taxIdCom, so rebuilding the ids afterwards is enough.
        readInputs();
        recalculateAmounts();
        for (String taxid : taxIds) {
            if (mode.equals("add")) {
                taxIdCom = taxIdCom + taxid + ",";
            } else if (mode.equals("remove")) {
                if (taxIds.size() == 0) {
                    taxIdCom = "";
                }
                taxIdCom = taxIdCom + taxid + ",";
            }
        }
    }

    /**
     * Reads only the string copies made by readInputs, so readInputs has to run first. The three
     * branches differ only in how the discount is found; tax and due follow the same rules in
     * each. If no branch matches, or the amount is empty, the previous totals are written to the
     * fields again.
     */
    private void recalculateAmounts() {
        if(discmode.equalsIgnoreCase("Discount Type")){
            if (!amountEText.equals("")) {
                amount = Double.parseDouble(amountEText);


                // With no discount, the discounted amount is simply the entered amount.
                discountedAmount = Double.parseDouble(amountEText);

                if (paidAmountValue.equals("")) {
                    paidAmountValue = "0";
                }

                // With no tax ticked, due is the amount less the paid amount; for example 1000
                // with 400 paid gives 600.
                if (taxPercent == 0) {
                    llamountBeforeTax.setVisibility(View.GONE);
                    taxAmount = 0.0;
                    dueAmount = discountedAmount - Double.parseDouble(paidAmountValue);
                } else {

                    // The entered amount already includes tax, so the pre-tax amount is backed
                    // out. With 1180 and 18 percent tax, amount is 118000 / 118 = 1000 and
                    // taxAmount is 180. Due is 1180 less paid, because tax is not added a second
                    // time.
                    if (ch_taxInclusive.isChecked()) {
                        llamountBeforeTax.setVisibility(View.VISIBLE);
                        amount = (discountedAmount * 100) / (100 + taxPercent);
                        et_uAmountBeforeTax.setText(String.valueOf(Math.round(amount)));
                        taxAmount = discountedAmount - (discountedAmount * 100) / (100 + taxPercent);
                        dueAmount = discountedAmount - Double.parseDouble(paidAmountValue);
                    } else {
                        llamountBeforeTax.setVisibility(View.GONE);
                        taxAmount = (discountedAmount * taxPercent) / 100;
                        dueAmount = discountedAmount + taxAmount - Double.parseDouble(paidAmountValue);
                    }
                }

            }


        }else if(discmode.equalsIgnoreCase("Percent")) {
            if (!amountEText.equals("")) {
                // A lone dot counts as no discount, so parseDouble is never handed "."; an empty
                // field also counts as zero. Otherwise the discount is amount times percent over
                // 100; for example 10 on 1000 gives 100, leaving a discountedAmount of 900.
                if (disAmoutValue.equals(".")) {
                    discountAmount = 0.0;
                } else if (!amountEText.equals("")) {
                    if (!disAmoutValue.equals("")) {
                        discountAmount = (Double.parseDouble(amountEText) * Double.parseDouble(disAmoutValue)) / 100;
                    } else {
                        discountAmount = 0.0;
                    }
                }
                amount = Double.parseDouble(amountEText);

                discountedAmount = Double.parseDouble(amountEText) - discountAmount;
                if (paidAmountValue.equals("")) {
                    paidAmountValue = "0";
                }

                if (taxPercent == 0) {
                    llamountBeforeTax.setVisibility(View.GONE);
                    taxAmount = 0.0;
                    dueAmount = discountedAmount - Double.parseDouble(paidAmountValue);
                } else {

                    if (ch_taxInclusive.isChecked()) {
                        llamountBeforeTax.setVisibility(View.VISIBLE);
                        amount = (discountedAmount * 100) / (100 + taxPercent);
                        et_uAmountBeforeTax.setText(String.valueOf(Math.round(amount)));
                        taxAmount = discountedAmount - (discountedAmount * 100) / (100 + taxPercent);
                        dueAmount = discountedAmount - Double.parseDouble(paidAmountValue);
                    } else {
                        llamountBeforeTax.setVisibility(View.GONE);
                        taxAmount = (discountedAmount * taxPercent) / 100;
                        dueAmount = discountedAmount + taxAmount - Double.parseDouble(paidAmountValue);
                    }
                }

            }

        }
        else if(discmode.equalsIgnoreCase("Amount")) {
            if (!amountEText.equals("")) {
                // The discount field is taken as an absolute sum; for example 150 on 1000 leaves a
                // discountedAmount of 850. A lone dot or an empty field counts as zero.
                if (disAmoutValue.equals("."))
                    discountAmount = 0.0;
                else if (!amountEText.equals("") && !disAmoutValue.equals("")) {
                    discountAmount = Double.parseDouble(disAmoutValue);


                }
                else discountAmount = 0.0;
                amount = Double.parseDouble(amountEText);


                discountedAmount = Double.parseDouble(amountEText) - discountAmount;
                if (paidAmountValue.equals("")) {
                    paidAmountValue = "0";
                }

                if (taxPercent == 0) {
                    llamountBeforeTax.setVisibility(View.GONE);
                    taxAmount = 0.0;
                    dueAmount = discountedAmount - Double.parseDouble(paidAmountValue);
                } else {

                    if (ch_taxInclusive.isChecked()) {
                        llamountBeforeTax.setVisibility(View.VISIBLE);
                        amount = (discountedAmount * 100) / (100 + taxPercent);
                        et_uAmountBeforeTax.setText(String.valueOf(Math.round(amount)));
                        taxAmount = discountedAmount - (discountedAmount * 100) / (100 + taxPercent);
                        dueAmount = discountedAmount - Double.parseDouble(paidAmountValue);
                    } else {
                        llamountBeforeTax.setVisibility(View.GONE);
                        taxAmount = (discountedAmount * taxPercent) / 100;
                        dueAmount = discountedAmount + taxAmount - Double.parseDouble(paidAmountValue);
                    }
                }

            }

        }

        // Both totals are shown rounded to whole units. The doubles keep their fractions until
        // submitAddOn rounds them again for the request.
        dueAmountText.setText(String.valueOf(Math.round(dueAmount)));
        taxAmountText.setText(String.valueOf(Math.round(taxAmount)));

    }

    /**
     * This posts the add-on as form fields. On success it opens MemberManagment and closes this
     * screen; on an error reply it shows error_msg. A network failure closes the progress dialog
     * and shows a message.
     */
    private void submitAddOn() {
        // The dialog is dismissed in both the success and the error callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        String url = baseUrl + "/add_addon.php".replaceAll(" ", "%20");
        // The type listener may already have turned "Group X" into "groupx", so both forms are
        // matched here, and trainerId is cleared so that no trainer picked earlier under PT is sent.
        if(selectedType.equalsIgnoreCase("Group X") || selectedType.equalsIgnoreCase("groupx")){
            selectedType = selectedType.replaceAll("[^A-Za-z]+", "");
            selectedType = selectedType.toLowerCase();
            trainerId = "";
        }

        // POST request
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        JSONObject json = new JsonParser(response).parseJson();
                        try {
                            // The server's "error" value is compared as the string "false". If a
                            // key is missing, the resulting JSONException is only printed, and the
                            // dialog has already been dismissed.
                            String status = json.getString("error");
                            if (status.equals("false")) {
                                String message = json.getString("msg");
                                AddMember.showMessage(AddOn.this, message, "s");

                                Intent intent = new Intent(getBaseContext(), MemberManagment.class);
                                startActivity(intent);
                                finish();
                            } else {
                                String message = json.getString("error_msg");
                                Snackbar.make(llrootLayout, message, Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Snackbar.make(llrootLayout, "Something Went Wrong!!", Snackbar.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // tax_string is "{," followed by the comma-terminated ids; for example ids 3 and 5
                // give "{,3,5,", and no ticked tax gives "{,".
                String paramplan_duration = "{," + taxIdCom;
                Map<String, String> params = new HashMap<>();    // Define a hashmap for posting values to server
                params.put("plan_type", selectedType);
                params.put("date", billdateText);
                params.put("member_id", memberId);
                params.put("plan_id", planId);
                params.put("plan_start_date", startDayUploadText);
                params.put("plan_expiry_date", planExpiryDate);
                params.put("trainer_id", trainerId);
                // The trainer dates, shift and both surcharge fields are always sent empty from
                // this screen.
                params.put("t_start_date", "");
                params.put("t_expiry_date", "");
                params.put("trainer_shift", "");
                params.put("details", detailsValue);
                params.put("payment_method", "" + paymentMethod);
                params.put("cheque_no", "" + chequeNoValue);
                params.put("bank_name", "" + bankNameValue);
                params.put("cheque_date", "" + chequeDateValue);
                params.put("card_no", "" + cardNoValue);
                params.put("card_transaction_detail", cardDetailValue);
                params.put("online_payment_method", "" + onlineMethodValue);
                params.put("transaction_detail", onlineDetailValue);
                params.put("paid_amount", paidAmountValue);
                params.put("reminder_date", reminderDate);
                params.put("surcharge", "");
                params.put("surcharge_persent", "");
                params.put("tax_string", paramplan_duration);
                // tax_include is "1" when the amount was treated as tax-inclusive and "0"
                // otherwise.
                params.put("tax_include",  ch_taxInclusive.isChecked() ? "1" : "0");
                // The placeholder discount mode sends an empty type and discount. Otherwise it
                // sends "percent" or "amount" with the raw field text.
                if(discmode.equalsIgnoreCase("Discount Type")){
                    params.put("discount_type","");
                    params.put("discount", "");

                }
                else{
                    params.put("discount_type", discmode.toLowerCase());
                    params.put("discount", disAmoutValue);
                }
                // plan_amount is the pre-tax amount when tax is inclusive, so 1180 with 18 percent
                // included sends 1000 with a tax_amount of 180.
                params.put("plan_amount", String.valueOf(Math.round(amount)));
                params.put("tax_amount", String.valueOf(Math.round(taxAmount)));
               params.put("due_amount", String.valueOf(Math.round(dueAmount)));
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                params.put("log_by", userId);

                return params;
            }

        };
        // The timeout is 50 seconds, and the retry callback rethrows, so the request is not resent.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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

        // Adding the StringRequest object into requestQueue.
        queue().add(stringRequest);
    }

    /**
     * Checks run in order, and only the first failure is shown. When the package name contains the
     * marker tested below, full payment and the discount limits must pass before submitAddOn runs.
     * Outside such packages, submitAddOn is called only in add mode.
     */
    private void validateInput() {

        if (memberName.isEmpty())
            Snackbar.make(llrootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
        else if (selectedType.equalsIgnoreCase("Select Your Type")) {
            Snackbar.make(llrootLayout, "Select Type", Snackbar.LENGTH_LONG).show();
        } else if (planId.isEmpty()) {
            Snackbar.make(llrootLayout, "Select Paln", Snackbar.LENGTH_LONG).show();
        } else if (startDayUploadText.isEmpty()) {
            Snackbar.make(llrootLayout, "Select Start Date", Snackbar.LENGTH_LONG).show();
        } else if (paymentMethod.equalsIgnoreCase("Select Your Payment Method")) {
            Snackbar.make(llrootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
        }
        else if (paidAmountValue.isEmpty()) {
            Snackbar.make(llrootLayout, "Enter Paid Amount", Snackbar.LENGTH_LONG).show();
        } else if (amountEText.isEmpty()) {
            Snackbar.make(llrootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
        } else if (getPackageName().contains("solitaire") && dueAmount!=0) {
            Snackbar.make(llrootLayout, "Please accept full payment", Snackbar.LENGTH_LONG).show();
            paidAmountText.setError("Please accept full payment");
            paidAmountText.requestFocus();
        }
        else if (getPackageName().contains("solitaire")) {

            // Both limits numeric: the percent limit applies only in Percent mode, only to a
            // numeric typed value, and only when the limit is above zero. The amount limit is
            // compared with the computed discountAmount. With a percent limit of 10, typing 15 is
            // refused; with an amount limit of 100, 20 percent of 1000 (200) is refused.
            if ((discountPercentLimit.matches("-?\\d+(\\.\\d+)?") && discountAmountLimit.matches("-?\\d+(\\.\\d+)?"))) {
                if (discmode.equalsIgnoreCase("Percent") && disAmoutText.getText().toString().trim().matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(discountPercentLimit) > 0 && Double.parseDouble(disAmoutText.getText().toString().trim()) > Double.parseDouble(discountPercentLimit)) {
                    Snackbar.make(llrootLayout, "Not allowed to provide this much discount percent", Snackbar.LENGTH_LONG).show();

                    disAmoutText.setError("Not allowed to provide this much discount percent");
                    disAmoutText.requestFocus();

                } else if (discountAmount > Double.parseDouble(discountAmountLimit)) {
                    Snackbar.make(llrootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();

                    disAmoutText.setError("Not allowed to provide this much discount percent. It exceeds the allowed discount amount");
                    disAmoutText.requestFocus();

                } else {
                    submitAddOn();
                }
            } else if (!discountPercentLimit.matches("-?\\d+(\\.\\d+)?") && !discountAmountLimit.matches("-?\\d+(\\.\\d+)?")) {
                if (discountAmount == 0) {
                    submitAddOn();
                } else {
                    // Not allowed to provide any discount
                    Snackbar.make(llrootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                    disAmoutText.setError("Not allowed to provide this much discount");
                    disAmoutText.requestFocus();
                }
            } else if (discountPercentLimit.matches("-?\\d+(\\.\\d+)?")) {
                if (discmode.equalsIgnoreCase("Percent") && disAmoutText.getText().toString().trim().matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(discountPercentLimit) > 0 && Double.parseDouble(disAmoutText.getText().toString().trim()) > Double.parseDouble(discountPercentLimit)) {
                    Snackbar.make(llrootLayout, "Not allowed to provide this much discount percent", Snackbar.LENGTH_LONG).show();
                    disAmoutText.setError("Not allowed to provide this much discount percent");
                    disAmoutText.requestFocus();
                } else {
                    submitAddOn();
                }

            }
            else if (discountAmountLimit.matches("-?\\d+(\\.\\d+)?")) {
                if (discountAmount > Double.parseDouble(discountAmountLimit)) {
                    Snackbar.make(llrootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                    disAmoutText.setError("Not allowed to provide this much discount");
                    disAmoutText.requestFocus();
                } else {
                    submitAddOn();
                }

            }

        }
        else if (mode.equals("add")) {
            submitAddOn();
        }
    }

    /*Show Date Picker*/
    private void showDatePicker(final TextView textView, final String dateType) {
        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();
        Year = now.get(Calendar.YEAR); // Current year
        Month = now.get(Calendar.MONTH); // Current month
        Day = now.get(Calendar.DAY_OF_MONTH); // Current day
        /*Date Picker Dialog*/
        datePicker = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {

                        // DatePicker months are zero-based, hence the +1. The d-M-yyyy text is
                        // parsed with dd-MM-yyyy, which SimpleDateFormat accepts with single
                        // digits, then reformatted as yyyy-MM-dd; for example day 5 of month index
                        // 2 ends as a -03-05 suffix.
                        String date = selectedDay + "-" + (selectedMonth + 1) + "-"
                                + selectedYear;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Date convertedDate = null;
                        try {
                            convertedDate = sdf.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat sdfnewformat = new SimpleDateFormat("yyyy-MM-dd");
                        String finaldate = sdfnewformat.format(convertedDate);


                        if (dateType.equals("anni")) {
                            textView.setText(finaldate);
                        }
                        if (dateType.equals("sday")) {

                            // selectedPlan is null before any plan pick and equals "Select Plan"
                            // on the placeholder. In both cases the start date is refused and the
                            // expiry is left as it was.
                            if (selectedPlan != null && !selectedPlan.equalsIgnoreCase("Select Plan")){
                                textView.setText(finaldate);
                                updateExpiryDate(finaldate);
                            }
                            else{
                                AddMember.showMessage(AddOn.this, "Please Select Plan", "e");
                            }

                        } else {
                            // Every type other than sday shows the formatted date directly.
                            textView.setText(finaldate);
                        }


                    }
                }, Year, Month, Day);
        /*Show date picker dialog*/
        datePicker.show();

        if (dateType.equals("sday")) {
        }
        if (dateType.equals("bday")) {
            // For the bday and anni types the picker stops one second before now, so future dates
            // cannot be chosen.
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        }
        if (dateType.equals("anni")) {
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        }
    }


    /**
     * Copies each field's current text into the string fields. Every later calculation and the
     * submit request read these copies, not the views.
     */
    private void readInputs() {

        memberName = memNameText.getText().toString();
        billdateText = billdate.getText().toString().trim();
        amountEText = amountText.getText().toString();
        // A lone dot in the paid field is read as "0", so later parsing never sees ".".
        paidAmountValue = paidAmountText.getText().toString().equals(".") ? "0" : paidAmountText.getText().toString();
        startDayUploadText = startDayText.getText().toString();
        reminderDate = dueDateText.getText().toString().trim();
        planExpiryDate = planExpiry.getText().toString();
        detailsValue = detailsText.getText().toString();
        chequeNoValue = chequeNoText.getText().toString().trim();
        bankNameValue = bankNameText.getText().toString().trim();
        chequeDateValue = chequeDateText.getText().toString().trim();
        cardNoValue = cardNoText.getText().toString().trim();
        cardDetailValue = cardDetailText.getText().toString().trim();
        onlineMethodValue = onlineMethodText.getText().toString().trim();
        onlineDetailValue = onlineDetailText.getText().toString().trim();
        disAmoutValue = disAmoutText.getText().toString().trim();
    }


    // loaders


    private void setupTypeSpinner() {
        // Spinner element
        typeList = new ArrayList<String>();
        // These labels are matched as text elsewhere: "Select Your Type" is the placeholder, "PT"
        // shows the trainer row, and "Group X" is normalised to "groupx".
        typeList.add("Select Your Type");
        typeList.add("PT");
        typeList.add("Group X");

        // Spinner adapter
        typeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, typeList);

        // Drop down layout style - list view with radio button
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        typeSpinner.setAdapter(typeAdapter);
    }

    /**
     * Fetches every user for this gym and organisation and keeps only those whose account_type is
     * trainer. It builds name and id lists behind a "Select Trainer" placeholder that carries an
     * empty id.
     */
    private void loadTrainers() {
        trainerList = new ArrayList<String>();
        trainerIdList = new ArrayList<String>();

        // Creating the JsonArrayRequest class called arrayreq, passing the required parameters
        JsonArrayRequest arrayreq = new JsonArrayRequest(baseUrl + "/view_user.php?gymid=" + gymId + "&org_id=" + orgId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        //Adding id, name to respective arraylist from the JSONObject
                        trainerList.add("Select Trainer");
                        trainerIdList.add("");

                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject json = response.getJSONObject(i);

                                // The account type is matched case-insensitively. A user whose
                                // entry lacks a key is skipped by the JSONException handler.
                                if (json.getString("account_type").equalsIgnoreCase("trainer")) {
                                    trainerList.add(json.getString("name"));
                                    trainerIdList.add(json.getString("id"));
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                        // Creating Array Adapter with an array list to fill spinner items
                        trainerTypeAdapter = new ArrayAdapter<String>(AddOn.this.getBaseContext(), R.layout.spinner_item, trainerList);

                        // Drop down layout style- list view box
                        trainerTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        trianerSpinner.setAdapter(trainerTypeAdapter);
                        trianerSpinner.setEnabled(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the placeholder is added, but no adapter is set, so the
                        // trainer spinner has nothing to show.
                        trainerList.add("Select Trainer");
                        trainerIdList.add("");

                        Snackbar.make(llrootLayout, "Trainer Not Found!!", Snackbar.LENGTH_LONG).show();
                    }


                });

        // Adding the request to the screen's request queue
        queue().add(arrayreq);
    }


    private void setupDiscountSpinner() {
        // Spinner element
        discountTypeList = new ArrayList<String>();
        // "Discount Type" is the no-discount placeholder that recalculateAmounts and submitAddOn
        // test for; "Percent" and "Amount" are sent lower-cased.
        discountTypeList.add("Discount Type");
        discountTypeList.add("Percent");
        discountTypeList.add("Amount");

        // Spinner adapter
        discountTypeAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, discountTypeList);

        // Drop down layout style - list view with radio button
        discountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        discountTypeSpinner.setAdapter(discountTypeAdapter);

    }


    private void setupPaymentSpinner() {
        // Spinner element
        paymentList = new ArrayList<String>();
        // The payment listener matches these labels case-insensitively, and validateInput refuses
        // the first one.
        paymentList.add("Select Your Payment Method");
        paymentList.add("Cash");
        paymentList.add("Cheque");
        paymentList.add("Card Payment");
        paymentList.add("Online Payment");

        // Spinner adapter
        paymentAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, paymentList);

        // Drop down layout style - list view with radio button
        paymentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        paymentSpinner.setAdapter(paymentAdapter);
    }

    /**
     * Plan lists are swapped out for new ones when the request returns; until then the spinner
     * keeps its old adapter and the lists it reads.
     */
    private void loadPlans(String selType) {

        // Creating the JsonArrayRequest class called arrayreq, passing the required parameters
        JsonArrayRequest arrayreq = new JsonArrayRequest(baseUrl + "/view_plan.php?gymid=" + gymId + "&org_id=" + orgId,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        newPlanLists();

                        //Adding id, name to respective arraylist from the JSONObject
                        planNameList.add("Select Plan");
                        planIdList.add("");
                        planDurationList.add("");
                        planAmountList.add("");
                        planTypeList.add("");
                        // In update mode, selectedName captures the raw name of the record's own
                        // plan, which is used for preselection below.
                        String selectedName = null;

                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject json = response.getJSONObject(i);
                                // Only plans whose type (letters only, lower case) matches the selected type
                                if (selType.equalsIgnoreCase(json.getString("type").replaceAll("[^A-Za-z]+", "").toLowerCase())) {
                                    if (data != null && json.getString("id").equals(data.getPlanId())) selectedName = json.getString("plan_name");
                                    // When the package name contains the marker tested here,
                                    // labels gain the duration and, for a positive numeric pass
                                    // count, the pass count too; for example "Gold (30 Days) (12
                                    // Pass)".
                                    if (getPackageName().contains("olympia")) {

                                        String pass = json.getString("pass_allowns");

                                        if (!pass.matches("-?\\d+(\\.\\d+)?") || Double.parseDouble(pass) <= 0) {
                                            planNameList.add(json.getString("plan_name") + " (" + json.getString("duo") + " Days)");
                                        } else {
                                            planNameList.add(json.getString("plan_name") + " (" + json.getString("duo") + " Days) (" + json.getString("pass_allowns") + " Pass)");

                                        }
                                    } else {
                                        planNameList.add(json.getString("plan_name"));
                                    }

                                    // The other four lists are appended together with the name, so
                                    // every index still lines up with its spinner row.
                                    planIdList.add(json.getString("id"));
                                    planDurationList.add(json.getString("duo"));
                                    planAmountList.add(json.getString("price"));
                                    planTypeList.add(json.getString("type"));

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                        // Creating Array Adapter with an array list to fill spinner items
                        planAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, planNameList);

                        // Drop down layout style- list view box
                        planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        planSpinner.setAdapter(planAdapter);

                        // In update mode this selects the record's own plan by its raw name. For
                        // "olympia" builds the label has a suffix, so the name is not found and -1
                        // is passed to setSelection.
                        if (mode.equals("update")) {
                            int pos = planAdapter.getPosition(selectedName);
                            planSpinner.setSelection(pos);
                        }

                        // The spinner is enabled only on success. Until then, or after a failure,
                        // the plan cannot be changed.
                        planSpinner.setEnabled(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the lists are reset to just the placeholder. The adapter is
                        // replaced only if one already existed, so a first failure leaves the
                        // spinner without an adapter and still disabled.
                        newPlanLists();
                        // Spinner element
                        planNameList.add("Select Plan");
                        planIdList.add("");
                        planDurationList.add("");
                        planAmountList.add("");
                        planTypeList.add("");
                        if (planAdapter != null) {
                            planAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, planNameList);
                            planAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            planSpinner.setAdapter(planAdapter);
                        }
                        Snackbar.make(llrootLayout, "Something Went Wrong in Plan!!", Snackbar.LENGTH_LONG).show();

                    }


                });


        // Adding the request to the screen's request queue
        queue().add(arrayreq);
    }

    private void newPlanLists() {
        planNameList = new ArrayList<String>();
        planIdList = new ArrayList<String>();
        planDurationList = new ArrayList<String>();
        planAmountList = new ArrayList<String>();
        planTypeList = new ArrayList<String>();
    }

    /**
     * Adds planDays calendar days to the start date; for example a 30-day plan started on the 1st
     * of a 31-day month expires on the 31st, and Calendar carries across month and year ends.
     * planDays has to be a whole number, since it goes through Integer.parseInt.
     */
    private void updateExpiryDate(String startDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(startDay));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE, Integer.parseInt(planDays));  // number of days to add

        SimpleDateFormat sdfnewformat = new SimpleDateFormat("yyyy-MM-dd");
        String cal = sdfnewformat.format(calendar.getTime());
        planExpiry.setText(cal);

    }


    /**
     * Each array element becomes a Tax with an id, a name and a percentage. On failure nothing is
     * shown, and the tax list stays empty.
     */
    private void loadTaxes() {

        taxList = new ArrayList<>();
        // Creating the JsonArrayRequest class called arrayreq, passing the required parameters
        JsonArrayRequest arrayreq = new JsonArrayRequest(baseUrl + "/view_tax.php?gymid=" + gymId + "&org_id=" + orgId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Adding the retrieved response to the arraylist one by one
                        for (int i = 0; i < response.length(); i++) {
                            Tax tax = new Tax();
                            JSONObject json = null;
                            try {
                                json = response.getJSONObject(i);
                                tax.setId(json.getString("id"));
                                tax.setName(json.getString("tax"));
                                tax.setPercentage(json.getString("percentage"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            taxList.add(tax);

                        }
                        // taxIds is passed as the same list object that onChecked and onUnchecked
                        // add to and remove from.
                        taxAdapter = new TaxAdapter(AddOn.this, taxList, "addmember", AddOn.this, taxIds);

                        //Setting adapter to recyclerview
                        taxRecycler.setAdapter(taxAdapter);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        queue().add(arrayreq);
    }

    /**
     * Only the name, paid amount, amount and plan type are shown. The type goes straight to
     * loadPlans, which compares it case-insensitively with each plan's letters-only lower-case
     * type, so the stored type has to be in that form to match.
     */
    private void populateMemberData() {
        data.getTrainerId();
        data.getMemberId();
        String mn = data.getMemberName();
        data.getPaymentMethod();
        data.getChequeNo();
        data.getBankName();
        data.getOnlinePaymentMethod();
        data.getCardNo();
        data.getCardTransactionDetail();
        data.getTransactionDetail();
        String type = data.getPlanType();
        String amonts = data.getAmount();
        data.getStartDate();
        data.getExpiryDate();
        data.getDetails();
        data.getPlanType();
        String pa = data.getPaidAmount();
        selectedType = type;

        memNameText.setText(mn);
        paidAmountText.setText(pa);
        amountText.setText(amonts);

        loadPlans(type);

        // Moves each cursor to the end of its prefilled text.
        memNameText.setSelection(memNameText.getText().length());
        amountText.setSelection(amountText.getText().length());
    }

    /**
     * Creates the queue on first use, so every loader and the submit request share one queue.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers once the screen is destroyed; a queue that was
        // never created is skipped.
        if (requestQueue != null) requestQueue.stop();
    }

}
