/*
 * Collects an upgrade of an existing member to a new plan and posts it to the server. onCreate
 * reads the session settings and binds the views. Depending on the session type, it starts Volley
 * GET requests that fill the plan, member-plan, trainer and tax lists, and each spinner callback
 * copies the chosen row out of parallel lists into fields. Edits to the paid amount or discount,
 * the tax-inclusive box and changes to the ticked taxes rerun readInputs and calculateAmounts,
 * which share string and double fields and write the due and tax fields. Submit runs readInputs,
 * calculateAmounts and validateAndSubmit in that order, so the request body in upgradeMember is
 * built from freshly read and recomputed values.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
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
import com.talvaza.ggmsmultigym.member.adapter.MemberRecord;
import com.talvaza.ggmsmultigym.tax.adapter.Tax;
import com.talvaza.ggmsmultigym.tax.adapter.TaxAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import android.content.Context;

/**
 * Implements TaxAdapter.OnMemberCheckListener so the tax list can report each ticked or unticked
 * tax through onChecked and onUnchecked, which keep taxRates and taxNames in step and recompute
 * the totals.
 */
public class UpgradePlan extends AppCompatActivity implements TaxAdapter.OnMemberCheckListener {
    /**
     * The due and tax fields are written only by calculateAmounts, as rounded whole numbers;
     * discountInput is read into discountValue by readInputs.
     */
    EditText discountInput, dueAmountInput, taxAmountInput;
    TextView startDateView, expiryDateView, ptExpiryDateView, reminderDateView;
    Spinner planSpinner, discountTypeSpinner, paymentSpinner, memberPlanSpinner, trainerSpinner;
    String memberName;
    /**
     * Text forms of the form's amounts and dates, copied from the views by readInputs and parsed
     * with Double.parseDouble on each recalculation, so they stay strings between recalculations.
     */
    String amount = "";
    String reminderDate;
    /**
     * Starts as "0"; calculateAmounts rewrites an empty or "." value back to "0" before parsing
     * it.
     */
    String paidAmount = "0";
    String invoiceAmount = "0";
    String chequeNo = "";
    String bankName = "";
    String startDate, expiryDate, ptExpiryDate;
    /**
     * Added to every total in calculateAmounts; nothing in this class assigns it after this
     * initializer, so it stays "0" here.
     */
    String previousCharge = "0";
    String chequeDate;
    String cardNo = "";
    String cardTransactionDetail = "";
    String onlinePaymentMethod = "";
    String transactionDetail = "";
    String discountValue = "";
    String date;
    Button submitButton;
    LinearLayout rootLayout;
    ProgressDialog progressDialog;
    /**
     * Read from the "appSession" preferences in onCreate, each defaulting to "". sessionType
     * selects the plan filter, the loaders started, the validation path and the type parameter
     * sent.
     */
    String baseUrl, sessionType, userId, gymId;
    /**
     * Filled from today's date each time showDatePicker opens, so the dialog always starts on the
     * current day rather than on the last chosen one.
     */
    private int pickerYear, pickerMonth, pickerDay;
    DatePickerDialog datePickerDialog;
    EditText chequeNoInput, bankNameInput, cardNoInput, cardDetailInput, paymentMethodInput, onlineDetailInput;
    TextView chequeDateView, issueDateView;
    EditText memberNameInput, amountInput, invoiceAmountInput, paidAmountInput;

    /******************************OLD PLAN DATA*****************************/
    String oldPlanName = "", oldPlanPrice = "";
    /**
     * Rebuilt on each showOldPlanSheet call. The close icon's listener reads this field when
     * tapped, so it dismisses the sheet currently shown.
     */
    BottomSheetDialog oldPlanSheet;

    /**
     * Per-user discount limits from the "user_discPer" and "user_discAmt" preferences, default "".
     * validateAndSubmit treats each as a limit only when it matches its signed-decimal pattern.
     */
    String userDiscountPercent, userDiscountAmount;

    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on first use, on the application context, and reuses it for every
     * request. onDestroy stops it and clears the field, so a later call would build a new one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Shows a progress dialog and POSTs the upgrade; the success and error listeners both dismiss
     * it before showing a result. Parameter values are read from the fields when Volley calls
     * getParams, so readInputs and calculateAmounts must have run first, as the submit handler
     * ensures.
     */
    private void upgradeMember(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        // By operator precedence, replaceAll runs on the path literal alone, which has no spaces,
        // so baseUrl is appended unchanged.
        Request<String> request = new StringRequest(Request.Method.POST, baseUrl + "/upgrade_member.php".replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Any response whose "error" string is not exactly "false" is treated as a failure
                // and shows the server's "error_msg". If either key is missing, getString throws a
                // JSONException that is only printed, and since the dialog is already dismissed
                // the user sees no message.
                JsonParser parser = new JsonParser(response);
                JSONObject jsonObject = parser.parseJson();
                try {
                    if(jsonObject.getString("error").equals("false")){
                        AddMember.showMessage(UpgradePlan.this, "Plan Upgraded Successfully", "s");
                        // On success, opens MemberManagment and finishes this activity, so
                        // pressing back does not return to the submitted form.
                        Intent intent = new Intent(getBaseContext(), MemberManagment.class);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        String errorMessage = jsonObject.getString("error_msg");
                        Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Snackbar.make(rootLayout, "Something Went Wrong!!", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Maps session types onto the "type" key: "pt" and "groupx" pass through and
                // "live" is sent as "gym". Any other session type sends no type at all.
                if(sessionType.equalsIgnoreCase("pt")){
                    params.put("type", "pt");
                }else if(sessionType.equalsIgnoreCase("groupx")){
                    params.put("type", "groupx");
                }
                else if(sessionType.equalsIgnoreCase("live")){
                    params.put("type", "gym");
                }
                params.put("member_id", memberId);
                params.put("start_date", startDate);
                params.put("expiry_date", expiryDate);
                params.put("expiry_date_pt", ptExpiryDate);
                params.put("date", date);
                params.put("sir_charge_amt","");
                params.put("sir_charge","");
                params.put("paid_amount", paidAmount);
                params.put("plan_id", selectedPlanId);
                params.put("payment_method", paymentType);
                params.put("cheque_no", chequeNo);
                params.put("bank_name", bankName);
                params.put("cheque_date", chequeDate);
                params.put("card_no", cardNo);
                params.put("card_transaction_detail", cardTransactionDetail);
                params.put("online_payment_method", onlinePaymentMethod);
                params.put("transaction_detail", transactionDetail);
                params.put("details","");
                // taxSummary already ends with a comma. With taxes named A and B the value sent is
                // "{,A,B,", and with no taxes ticked it is "{,".
                params.put("tax_string","{,"+taxSummary);
                params.put("tax_include", taxInclusiveCheck.isChecked()?"1":"0");
                params.put("reminder_date", reminderDate);
                // "Discount Type" is the spinner's placeholder, so it sends empty discount fields.
                // Otherwise the label is lowercased to "percent" or "amount" and the trimmed
                // discount text is sent.
                if(discountType.equalsIgnoreCase("Discount Type")) {
                    params.put("discount_type","");
                    params.put("discount", "");
                }
                else{
                    params.put("discount_type", discountType.toLowerCase());
                    params.put("discount", discountValue);
                }
                // The three money values are the doubles from calculateAmounts, rounded to whole
                // numbers; for example, a tax of 274.58 is sent as 275.
                params.put("amount", String.valueOf(Math.round(baseAmount)));
                params.put("tax_amount", String.valueOf(Math.round(taxValue)));
                params.put("due_amount", String.valueOf(Math.round(dueValue)));
                // Only PT and Group X upgrades send the member plan being replaced and the
                // selected plan's list price; PT also sends the chosen trainer id.
                if (sessionType.equalsIgnoreCase("pt")) {
                    params.put("trainer", selectedTrainerId);
                    params.put("old_plan", selectedMemberPlanId);
                    params.put("plann_amount", planAmount);
                } else if (sessionType.equalsIgnoreCase("groupx")) {
                    params.put("old_plan", selectedMemberPlanId);
                    params.put("plann_amount", planAmount);
                }
                params.put("gymid", gymId);
                params.put("log_by", userId);
                // Requires member to have been set from the intent extra; org_id comes from that
                // record.
                params.put("org_id", member.getOrgId());

                return params;
            }
        };
        // This retry policy reports a 50 second timeout. Its retry() rethrows, so a failed attempt
        // is not retried, and the reported retry count is 50000.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        // A second tap on submit while one upgrade is in flight sends a second POST.
        getRequestQueue().add(request);
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure, shown as a snackbar; only a
     * passing path calls upgradeMember. PT and Group X sessions need only a name, a plan and a
     * member plan to replace. Other sessions also need a start date, a payment method, paid and
     * amount values and a due that is not negative.
     */
    private void validateAndSubmit() {
        if (memberName.isEmpty()) {
            Snackbar.make(rootLayout, "Oops! Member's Name is empty", Snackbar.LENGTH_LONG).show();
        } else if (selectedPlanId.isEmpty()) {
            Snackbar.make(rootLayout, "Select Paln", Snackbar.LENGTH_LONG).show();
        }
        else if(!sessionType.equalsIgnoreCase("PT") && !sessionType.equalsIgnoreCase("groupx")){
            if(startDate.isEmpty()){
                Snackbar.make(rootLayout, "Select Start Date", Snackbar.LENGTH_LONG).show();
            }
            else if(paymentType.equalsIgnoreCase("Select Your Payment Method")) {
                Snackbar.make(rootLayout, "Select Payment Method", Snackbar.LENGTH_LONG).show();
            }
            else if (paidAmount.isEmpty()) {
                Snackbar.make(rootLayout, "Enter Paid Amount", Snackbar.LENGTH_LONG).show();
            } else if (amount.isEmpty()) {
                Snackbar.make(rootLayout, "Enter Amount", Snackbar.LENGTH_LONG).show();
            }
            else if((int)dueValue<0){
                Snackbar.make(rootLayout, "Paid amount is not greater than plan amount", Snackbar.LENGTH_LONG).show();
            }
            else if(getPackageName().contains("solitaire") && dueValue!=0.00) {//For Solitaire to check user provide full payment or not
                Snackbar.make(rootLayout, "Please accept full payment", Snackbar.LENGTH_LONG).show();
                paidAmountInput.setError("Please accept full payment");
                paidAmountInput.requestFocus();
            }
            else if(getPackageName().contains("solitaire")){
                /*Super Discount Setting*/
                if(userDiscountPercent.matches("-?\\d+(\\.\\d+)?") && userDiscountAmount.matches("-?\\d+(\\.\\d+)?")) {
                    // The pattern accepts optionally signed integers and decimals such as "10" or
                    // "-2.5", but not "" or ".5". Which limits match decides which of the four
                    // branches applies. With both limits set, a percent above the percent limit is
                    // rejected only when that limit is positive, and then the computed discount is
                    // compared with the amount limit. Example: with limits 10 and 500, 8 percent
                    // of a 10000 invoice gives 800, which exceeds 500 and is rejected.
                    if(discountType.equalsIgnoreCase("Percent")&& discountInput.getText().toString().trim().matches("-?\\d+(\\.\\d+)?") &&
                            Double.parseDouble(userDiscountPercent)>0.00 && Double.parseDouble(discountInput.getText().toString().trim())> Double.parseDouble(userDiscountPercent)) {
                        Snackbar.make(rootLayout, "Not allowed to provide this much discount percent", Snackbar.LENGTH_LONG).show();
                        discountInput.setError("Not allowed to provide this much discount percent");
                        discountInput.requestFocus();
                    }else if(discountAmountValue > Double.parseDouble(userDiscountAmount)) {
                        Snackbar.make(rootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                        discountInput.setError("Not allowed to provide this much discount percent. It exceeds the allowed discount amount");
                        discountInput.requestFocus();
                    }else {
                        upgradeMember();
                    }
                }
                else if(!userDiscountPercent.matches("-?\\d+(\\.\\d+)?") && !userDiscountAmount.matches("-?\\d+(\\.\\d+)?")) {
                    // With neither limit set, only a discount amount of zero is accepted.
                    if(discountAmountValue==0.00) {
                        upgradeMember();
                    }else {
                        Snackbar.make(rootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                        discountInput.setError("Not allowed to provide this much discount");
                        discountInput.requestFocus();
                    }
                }
                else if(userDiscountPercent.matches("-?\\d+(\\.\\d+)?")) {
                    // With only the percent limit set, amount-type discounts are not limited here.
                    if(discountType.equalsIgnoreCase("Percent")&& discountInput.getText().toString().trim().matches("-?\\d+(\\.\\d+)?") &&
                            Double.parseDouble(userDiscountPercent)>0.00 && Double.parseDouble(discountInput.getText().toString().trim())> Double.parseDouble(userDiscountPercent)) {
                        Snackbar.make(rootLayout, "Not allowed to provide this much discount percent", Snackbar.LENGTH_LONG).show();
                        discountInput.setError("Not allowed to provide this much discount percent");
                        discountInput.requestFocus();
                    }else {
                        upgradeMember();
                    }
                }
                else if(userDiscountAmount.matches("-?\\d+(\\.\\d+)?")) {
                    // With only the amount limit set, the computed discount value is checked
                    // whatever the discount type, so a percent discount is compared by its amount.
                    if(discountAmountValue > Double.parseDouble(userDiscountAmount)) {
                        Snackbar.make(rootLayout, "Not allowed to provide this much discount", Snackbar.LENGTH_LONG).show();
                        discountInput.setError("Not allowed to provide this much discount");
                        discountInput.requestFocus();
                    }else {
                        upgradeMember();
                    }
                }
            }
            else if(!formMode.equals("add")){
                // Other builds submit without the discount-limit checks, but only when formMode is
                // not "add". onCreate sets formMode to "update" when a member record was passed.
                upgradeMember();
            }
        }
        else if (selectedMemberPlanId.isEmpty()) {
            // Reached for PT and Group X sessions once the name and plan checks pass.
            // selectedMemberPlanId is "" while the member-plan spinner shows its "Select Plan"
            // row.
            Snackbar.make(rootLayout, "Please select a plan to upgrade", Snackbar.LENGTH_LONG).show();
        } else {
            upgradeMember();
        }
    }

    /**
     * Label of the selected discount-type entry. It is "" until the spinner reports a selection,
     * and calculateAmounts recomputes nothing while it matches none of the three labels.
     */
    String discountType = "";
    /**
     * selectedPlanId comes from planIds by spinner position and is "" for the placeholder row.
     * formMode becomes "update" in onCreate when the member extra exists. memberId is set by
     * loadMemberData.
     */
    String selectedPlanId = "", paymentType = "", formMode = "", memberId = "";
    CheckBox taxInclusiveCheck;
    LinearLayout amountBeforeTaxLayout, memberPlanLayout;
    EditText amountBeforeTaxInput;
    LinearLayout chequeLayout, cardLayout, onlineLayout, ptExpiryLayout, trainerLayout;
    MemberRecord member;
    /**
     * Sum of the ticked tax rates in percent, rebuilt by updateTaxes.
     */
    double taxPercent = 0.00;
    /**
     * Names of the ticked taxes, each followed by a comma, rebuilt by updateTaxes and sent as
     * tax_string.
     */
    String taxSummary = "";
    /**
     * Parallel lists of ticked tax rates and names, kept in step by onChecked and onUnchecked;
     * taxNames is also passed to TaxAdapter.
     */
    private List<String> taxRates = new ArrayList<String>();
    private List<String> taxNames = new ArrayList<String>();
    /**
     * Results of calculateAmounts, read by validateAndSubmit and getParams. baseAmount is the
     * amount before tax, totalAmount is the invoice plus previousCharge minus the discount, and
     * taxValue and dueValue are the tax and the balance left after paidAmount.
     */
    double baseAmount = 0.00, totalAmount = 0.00, dueValue = 0.00, taxValue = 0.00, discountAmountValue = 0.00;

    /***********CALCULATE Due AMOUNT,TAX AMOUNT*********/

    private void updateTaxes(List<String> taxrate, List<String> taxname, String action){

        // Rebuilds taxPercent by summing every rate string, recomputes the amounts, then rebuilds
        // taxSummary. Both actions sum the whole current list, so the result depends only on its
        // contents; for example, rates "9" and "9" give 18. A rate that is not a number makes
        // Double.parseDouble throw.
        taxPercent=0.00;
        taxSummary="";

        for (String data : taxrate) {
            double value=Double.parseDouble(data);
            if(action.equals("add")){
                taxPercent += value;
            }
            else if(action.equals("remove")){
                if(taxrate.size()==0)taxPercent = 0.00;
                taxPercent += value;
            }
        }
        // readInputs runs first so calculateAmounts works on the current field text rather than on
        // values stored by an earlier recalculation.
        readInputs();
        calculateAmounts();

        for (String tax : taxname) {
            if(action.equals("add")){
                taxSummary += tax+ ",";
            }
            else if(action.equals("remove")){
                if(taxname.size()==0)taxSummary = "";
                taxSummary += tax+ ",";
            }
        }
    }
    /**
     * Has one branch per discount type, each skipped while the invoice amount is empty; all three
     * apply the same tax rules. Example: invoice 2000, Percent 10, taxes adding to 18 and 1000
     * paid give a discount of 200 and a total of 1800. With exclusive tax, tax is 324 and due
     * 1124. With inclusive tax, the base is 1800*100/118, about 1525.42, the tax about 274.58 and
     * the due 800.
     */
    private void calculateAmounts(){
        // With no discount, discountAmountValue is zeroed so the limit checks in validateAndSubmit
        // see none.
        if(discountType.equalsIgnoreCase("Discount Type")){
            discountAmountValue = 0.00;
            if(!invoiceAmount.equals("")){

                baseAmount = Double.parseDouble(invoiceAmount);
                totalAmount = (Double.parseDouble(invoiceAmount)) + Double.parseDouble(previousCharge);
                // An empty paid field or a lone "." counts as 0. Other non-numeric text throws when
                // parsed.
                if(paidAmount.equals("") || paidAmount.equals(".")){paidAmount="0";}
                if(taxPercent==0.00) {
                    amountBeforeTaxLayout.setVisibility(View.GONE);//amount before tax will be hidden
                    taxValue=0.00;
                    dueValue = totalAmount - (Double.parseDouble(paidAmount));
                }
                else {
                    // Inclusive tax means the total already contains the tax, so the base is
                    // backed out and displayed, and the due is not raised by the tax.
                    if(taxInclusiveCheck.isChecked()){
                        amountBeforeTaxLayout.setVisibility(View.VISIBLE);
                        baseAmount = totalAmount*100.00/(taxPercent+100.00);            // CALCULATE AMOUNT BEFORE TAX
                        amountBeforeTaxInput.setText(String.valueOf(Math.round(baseAmount)));
                        taxValue = totalAmount-(totalAmount*100.00/(taxPercent+100.00));  // TAX AMOUNT
                        dueValue = totalAmount - (Double.parseDouble(paidAmount));//CALCULATE DUE AMOUNT ON SELECTED TAX
                    }
                    else {
                        amountBeforeTaxLayout.setVisibility(View.GONE);
                        taxValue = taxPercent*totalAmount/100.00;  // TAX AMOUNT
                        dueValue = totalAmount + taxValue - (Double.parseDouble(paidAmount));//CALCULATE DUE AMOUNT ON SELECTED TAX
                    }
                }
            }
        }
        else if(discountType.equalsIgnoreCase("Percent")){
            if(!invoiceAmount.equals("")){
                if(discountValue.equals(".")){
                    discountAmountValue = 0.00;
                }
                else if(!discountValue.equals("")){
                    discountAmountValue = (Double.parseDouble(invoiceAmount)) * (Double.parseDouble(discountValue)) / 100;
                }else{
                    discountAmountValue = 0.00;
                }
                baseAmount = Double.parseDouble(invoiceAmount);
                totalAmount = (Double.parseDouble(invoiceAmount)) + Double.parseDouble(previousCharge)-discountAmountValue;
                if(paidAmount.equals("") || paidAmount.equals(".")){paidAmount="0";}
                if(taxPercent==0.00) {
                    amountBeforeTaxLayout.setVisibility(View.GONE);//amount before tax will be hidden
                    taxValue=0.00;
                    dueValue = totalAmount - (Double.parseDouble(paidAmount));
                }
                else {
                    if(taxInclusiveCheck.isChecked()){
                        amountBeforeTaxLayout.setVisibility(View.VISIBLE);
                        baseAmount = totalAmount*100.00/(taxPercent+100.00);            // CALCULATE AMOUNT BEFORE TAX
                        amountBeforeTaxInput.setText(String.valueOf(Math.round(baseAmount)));
                        taxValue = totalAmount-(totalAmount*100.00/(taxPercent+100.00));  // TAX AMOUNT
                        dueValue = totalAmount - (Double.parseDouble(paidAmount));//CALCULATE DUE AMOUNT ON SELECTED TAX
                    }
                    else {
                        amountBeforeTaxLayout.setVisibility(View.GONE);
                        taxValue = taxPercent*totalAmount/100.00;  // TAX AMOUNT
                        dueValue = totalAmount + taxValue - (Double.parseDouble(paidAmount));//CALCULATE DUE AMOUNT ON SELECTED TAX
                    }
                }
            }
        }
        else if(discountType.equalsIgnoreCase("Amount")){
            if(!invoiceAmount.equals("")){
                if(discountValue.equals(".")){
                    discountAmountValue = 0.00;
                }
                else if(!invoiceAmount.equals("")&&!discountValue.equals("")){
                    discountAmountValue = Double.parseDouble(discountValue);
                }else{
                    discountAmountValue = 0.00;
                }
                baseAmount = Double.parseDouble(invoiceAmount);
                totalAmount = (Double.parseDouble(invoiceAmount)) + Double.parseDouble(previousCharge)-discountAmountValue;
                if(paidAmount.equals("") || paidAmount.equals(".")){paidAmount="0";}
                if(taxPercent==0.00) {
                    amountBeforeTaxLayout.setVisibility(View.GONE);//amount before tax will be hidden
                    taxValue=0.00;
                    dueValue = totalAmount - (Double.parseDouble(paidAmount));
                }
                else {
                    if(taxInclusiveCheck.isChecked()){
                        amountBeforeTaxLayout.setVisibility(View.VISIBLE);
                        baseAmount = totalAmount*100.00/(taxPercent+100.00);            // CALCULATE AMOUNT BEFORE TAX
                        amountBeforeTaxInput.setText(String.valueOf(Math.round(baseAmount)));
                        taxValue = totalAmount-(totalAmount*100.00/(taxPercent+100.00));  // TAX AMOUNT
                        dueValue = totalAmount - (Double.parseDouble(paidAmount));//CALCULATE DUE AMOUNT ON SELECTED TAX
                    }
                    else {
                        amountBeforeTaxLayout.setVisibility(View.GONE);
                        taxValue = taxPercent*totalAmount/100.00;  // TAX AMOUNT
                        dueValue = totalAmount + taxValue - (Double.parseDouble(paidAmount));//CALCULATE DUE AMOUNT ON SELECTED TAX
                    }
                }
            }
        }
        // Runs even when no branch applied, in which case the fields show the values last stored,
        // which start at 0.
        dueAmountInput.setText(String.valueOf(Math.round(dueValue)));
        taxAmountInput.setText(String.valueOf(Math.round(taxValue)));
    }

    /**
     * Copies every form view into its string field. Names, amounts and the issue, start and expiry
     * dates are kept as typed, while the reminder, cheque, card, online and discount values are
     * trimmed.
     */
    private void readInputs(){
        date = issueDateView.getText().toString();
        memberName = memberNameInput.getText().toString();
        amount = amountInput.getText().toString();
        paidAmount = paidAmountInput.getText().toString();
        invoiceAmount = invoiceAmountInput.getText().toString();
        startDate = startDateView.getText().toString();
        expiryDate = expiryDateView.getText().toString();
        ptExpiryDate = ptExpiryDateView.getText().toString();
        reminderDate = reminderDateView.getText().toString().trim();
        chequeNo = chequeNoInput.getText().toString().trim();
        bankName = bankNameInput.getText().toString().trim();
        chequeDate = chequeDateView.getText().toString().trim();
        cardNo = cardNoInput.getText().toString().trim();
        cardTransactionDetail = cardDetailInput.getText().toString().trim();
        onlinePaymentMethod = paymentMethodInput.getText().toString().trim();
        transactionDetail = onlineDetailInput.getText().toString().trim();
        discountValue = discountInput.getText().toString().trim();
    }
    /**
     * Opens a date dialog that starts on today. The chosen day is reformatted to yyyy-MM-dd, the
     * form calculateExpiryDate parses and the request sends. Mode "sday" writes the start date and
     * recalculates the expiry, but only once a real plan is selected; other modes only write the
     * date into the given view.
     */
    private void showDatePicker(TextView datename, String showDialog) {
        final Calendar calender = Calendar.getInstance();
        pickerYear = calender.get(Calendar.YEAR);
        pickerMonth = calender.get(Calendar.MONTH);
        pickerDay = calender.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(UpgradePlan.this, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so one is added. The dd-MM-yyyy parse also
                        // accepts the single-digit day and month this string may contain.
                        String date_ship = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
                        Date newDate = null;
                        try {
                            newDate = spf.parse(date_ship);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        spf = new SimpleDateFormat("yyyy-MM-dd");
                        date_ship = spf.format(newDate);
                        if(showDialog.equals("sday")) {
                            if (selectedPlanName.equalsIgnoreCase("Select Plan")) {
                                AddMember.showMessage(UpgradePlan.this, "Please Select Plan", "e");
                            } else {
                                /*********Calculate Expiry Date based on Plan duration**************/
                                datename.setText(date_ship);
                                calculateExpiryDate(date_ship);
                            }
                        }else {
                            datename.setText(date_ship);
                        }
                    }
                }, pickerYear, pickerMonth, pickerDay);

        datePickerDialog.show();
        if (showDialog.equals("sday")) {
        }
    }


    /**
     * Builds a new bottom sheet on each call, showing the member's code and dates from the record
     * and the old plan name and price captured by loadPlans. The plan fields stay empty until the
     * plans have loaded and one matched.
     */
    private void showOldPlanSheet() {
        View view = getLayoutInflater().inflate(R.layout.bottomsheet_oldplan,null);
        EditText et_mID = view.findViewById(R.id.et_mID);
        EditText et_oldplanName = view.findViewById(R.id.et_oldplanName);
        EditText et_oldplanAmount = view.findViewById(R.id.et_oldplanAmount);
        EditText et_oldsDate = view.findViewById(R.id.et_oldsDate);
        EditText et_oldeDate = view.findViewById(R.id.et_oldeDate);

        et_mID.setText(member.getMemberCode());
        et_oldsDate.setText(member.getStartDate());
        et_oldeDate.setText(member.getExpiryDate());
        et_oldplanName.setText(oldPlanName);
        et_oldplanAmount.setText(oldPlanPrice);


        // The lambda reads oldPlanSheet when tapped; by then it has been assigned below, so it
        // closes this sheet.
        view.findViewById(R.id.closeDialogImg).setOnClickListener(view1 -> {
            oldPlanSheet.dismiss();
        });


        oldPlanSheet = new BottomSheetDialog(this);
        oldPlanSheet.setContentView(view);
        oldPlanSheet.show();

    }

    /******************************Discount Type Spinner Start********************/

    ArrayList<String> discountTypes;
    ArrayAdapter<String> discountAdapter;
    /**
     * Position 0 is the placeholder "Discount Type", which calculateAmounts and getParams treat as
     * no discount. These labels must match the strings those methods compare against.
     */
    private void setupDiscountTypeSpinner() {
        /**************DISCOUNT TYPE**************/
        discountTypes = new ArrayList<>();
        discountTypes.add("Discount Type");
        discountTypes.add("Percent");
        discountTypes.add("Amount");

        discountAdapter = new ArrayAdapter<String>(getBaseContext(),
                R.layout.spinner_item, discountTypes);
        discountAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        discountTypeSpinner.setAdapter(discountAdapter);

    }

    /******************************Discount Type Spinner END********************/
    /******************************Tax List Start********************/
    RecyclerView taxRecycler;

    TaxAdapter taxAdapter;
    List<Tax> taxItems;

    /**
     * Fetches the gym's taxes and gives them to a new TaxAdapter with this activity as the check
     * listener. A row with a missing key is still added, holding only the fields read before the
     * failure. A failed request shows no message and sets no adapter.
     */
    private void loadTaxes() {
        /**************TAX TYPE**************/
        taxItems = new ArrayList<Tax>();

        String url = baseUrl+"/view_tax.php?gymid="+gymId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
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
                        // The adapter receives taxNames, the same list onChecked and onUnchecked
                        // edit.
                        taxAdapter = new TaxAdapter(UpgradePlan.this, taxItems, "addmember", UpgradePlan.this, taxNames);
                        taxRecycler.setAdapter(taxAdapter);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        getRequestQueue().add(jsonArrayRequest);
    }

    /*******************************************FETCH MEMBER DATA*******************************************/
    private void loadMemberData()  {
        // memberId has to be set here before loadMemberPlans builds its URL, which is why onCreate
        // calls this method first.
        memberId = member.getMemberId();
        member.getDiscountPercent();
        String name = member.getName();
        member.getCardNo();
        member.getCardDetail();
        member.getOnlinePaymentMethod();
        member.getPlanAmount();
        member.getDiscountType();
        member.getDiscountAmount();
        member.getTaxString();
        member.getPlanId();
        member.getPaidAmount();
        String memberStartDate = member.getStartDate();
        member.getExpiryDate();
        member.getPtExpiryDate();
        member.getPlanId();
        member.getReminderDate();
        member.getTotalAmount();


        // Shows the record's name and start date. With the invoice field disabled, it changes only
        // through the plan spinner handler.
        memberNameInput.setText(name);
        startDateView.setText(memberStartDate);

        memberNameInput.setEnabled(false);
        invoiceAmountInput.setEnabled(false);
        startDateView.setEnabled(false);
    }

    /******************************Payment Type Spinner Start********************/
    ArrayList<String> paymentMethods;
    ArrayAdapter<String> paymentAdapter;
    /**
     * Position 0 is a placeholder, which validateAndSubmit rejects for sessions other than PT and
     * Group X. The other labels are matched case-insensitively by the payment spinner handler to
     * show the matching detail section.
     */
    private void setupPaymentSpinner() {
        paymentMethods = new ArrayList<>();
        paymentMethods.add("Select Your Payment Method");

        paymentMethods.add("Cash");
        paymentMethods.add("Cheque");
        paymentMethods.add("Card Payment");

        paymentMethods.add("Online Payment");


        paymentAdapter = new ArrayAdapter<String>(getBaseContext(),
                R.layout.spinner_item, paymentMethods);
        paymentAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentSpinner.setAdapter(paymentAdapter);

    }

    /******************************Payment Type Spinner END********************/

/******************************Calculate Expiry Date********************/
    private void calculateExpiryDate(String duration) {
        // duration holds a start date in yyyy-MM-dd, to which planDays days are added to give the
        // displayed expiry. For example, a 30-day plan moves the start forward 30 days, across
        // month ends as Calendar handles them. If parsing fails, the count starts from now; an
        // empty or non-numeric planDays makes parseInt throw.
        SimpleDateFormat dateFormatyyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        try {
            startCalendar.setTime(dateFormatyyyyMMdd.parse(duration));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int nDays = Integer.parseInt(planDays);
        startCalendar.add(Calendar.DAY_OF_MONTH, nDays);
        String expiryDate = new SimpleDateFormat("yyyy-MM-dd").format(startCalendar.getTime());
        expiryDateView.setText(expiryDate);

        // The PT expiry is today's date plus ptDays, and is set only when the selected plan has a
        // PT duration.
        if(!ptDays.equals("")){
            int ptDayCount = Integer.parseInt(ptDays);
            endCalendar.add(Calendar.DAY_OF_MONTH, ptDayCount);
            String pt_expiryDate = dateFormatyyyyMMdd.format(endCalendar.getTime());
            ptExpiryDateView.setText(pt_expiryDate);
        }
    }


    //*****************************Plan List Spinner Start********************/
    ArrayList<String> planNames, planIds, planDurations, planPtDurations, planPrices, planTypes;
    String selectedPlanName, planDays, ptDays, selectedPlanType, planAmount;
    ArrayAdapter<String> planAdapter;
    /**
     * Fetches the org's plans into six parallel lists, with a placeholder row at index 0, filtered
     * by session type. The plan spinner handler reads all six lists at the same position, so every
     * branch must add to each list together. planId is the member's current plan.
     */
    private void loadPlans(String planId) {
        planNames = new ArrayList<>();
        planIds = new ArrayList<>();
        planDurations = new ArrayList<>();
        planPtDurations = new ArrayList<>();
        planPrices = new ArrayList<>();
        planTypes = new ArrayList<>();


        String url=baseUrl+"/view_plan.php?gymid="+gymId+"&org_id="+member.getOrgId();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        planNames.add("Select Plan");
                        planIds.add("");
                        planDurations.add("");
                        planPtDurations.add("");
                        planPrices.add("");
                        planTypes.add("");
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);

                                // Recorded for any row whose id matches, before the type filter,
                                // so the old plan is found even when it is not offered for
                                // selection.
                                if (planId.equals(obj.getString("id"))){
                                    oldPlanName = obj.getString("plan_name");
                                    oldPlanPrice = obj.getString("price");
                                }

                                if(sessionType.equalsIgnoreCase("pt") &&
                                        obj.getString("type").equalsIgnoreCase("PT")){
                                    // In builds whose package name contains the checked text, the
                                    // label adds the duo value as days and, when pass_allowns is a
                                    // positive number, a pass count.
                                    if(getPackageName().contains("olympia")) {
                                        if (obj.getString("pass_allowns").matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(obj.getString("pass_allowns")) > 0)
                                            planNames.add(obj.getString("plan_name") + " (" + obj.getString("duo") + " Days) " + "(" +
                                                    obj.getString("pass_allowns") + " Pass)");
                                        else
                                            planNames.add(obj.getString("plan_name") + " (" + obj.getString("duo") + " Days)");
                                    }
                                    else
                                        planNames.add(obj.getString("plan_name"));
                                    planIds.add(obj.getString("id"));
                                    planDurations.add(obj.getString("duo"));
                                    planPtDurations.add(obj.getString("pt_duo"));
                                    planPrices.add(obj.getString("price"));
                                    planTypes.add(obj.getString("type"));
                                }
                                else if(sessionType.equalsIgnoreCase("groupx") && obj.getString("type").equalsIgnoreCase("groupx")){
                                    if(getPackageName().contains("olympia")) {
                                        if (obj.getString("pass_allowns").matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(obj.getString("pass_allowns")) > 0)
                                            planNames.add(obj.getString("plan_name") + " (" + obj.getString("duo") + " Days) " + "(" +
                                                    obj.getString("pass_allowns") + " Pass)");
                                        else
                                            planNames.add(obj.getString("plan_name") + " (" + obj.getString("duo") + " Days)");
                                    }
                                    else
                                        planNames.add(obj.getString("plan_name"));
                                    planIds.add(obj.getString("id"));
                                    planDurations.add(obj.getString("duo"));
                                    planPtDurations.add(obj.getString("pt_duo"));
                                    planPrices.add(obj.getString("price"));
                                    planTypes.add(obj.getString("type"));

                                }

                                else if(sessionType.equals("live")){

                                    // For live sessions, those builds list every plan type, while
                                    // other builds list only GYM and Combo plans.
                                    if(getPackageName().contains("olympia")) {
                                        if (obj.getString("pass_allowns").matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(obj.getString("pass_allowns")) > 0)
                                            planNames.add(obj.getString("plan_name") + " (" + obj.getString("duo") + " Days) " + "(" +
                                                    obj.getString("pass_allowns") + " Pass)");
                                        else
                                            planNames.add(obj.getString("plan_name") + " (" + obj.getString("duo") + " Days)");
                                        planIds.add(obj.getString("id"));
                                        planDurations.add(obj.getString("duo"));
                                        planPtDurations.add(obj.getString("pt_duo"));
                                        planPrices.add(obj.getString("price"));
                                        planTypes.add(obj.getString("type"));
                                    }
                                    else {
                                        if (obj.getString("type").equalsIgnoreCase("GYM")||obj.getString("type").equalsIgnoreCase("Combo")) {
                                            planNames.add(obj.getString("plan_name"));
                                            planIds.add(obj.getString("id"));
                                            planDurations.add(obj.getString("duo"));
                                            planPtDurations.add(obj.getString("pt_duo"));
                                            planPrices.add(obj.getString("price"));
                                            planTypes.add(obj.getString("type"));
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        planAdapter = new ArrayAdapter<String>(getBaseContext(),
                            R.layout.spinner_item, planNames);
                        planAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        planSpinner.setAdapter(planAdapter);
                        // The spinner stays disabled from onCreate until the lists exist, because
                        // its selection handler reads them by position.
                        planSpinner.setEnabled(true);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the placeholder entries are added but no adapter is set, so the
                    // spinner stays disabled.
                    planNames.add("Select Plan");
                    planIds.add("");
                    planDurations.add("");
                    planPtDurations.add("");
                    planPrices.add("");
                    Snackbar.make(rootLayout,"Something Went Wrong!!", Snackbar.LENGTH_LONG).show();
                }

            });

        getRequestQueue().add(jsonArrayRequest);
    }
    //*****************************Plan List Spinner End********************/
    //*****************************TRAINER LIST Spinner Start********************/
    String selectedTrainerName, selectedTrainerId;
    ArrayList<String> trainerIds, trainerNames;
    ArrayAdapter<String> trainerAdapter;
    /**
     * Lists the users whose account_type is "trainer", after a placeholder whose id is "".
     * onCreate starts it only for PT sessions.
     */
    private void loadTrainers() {
        trainerIds = new ArrayList<>();
        trainerNames = new ArrayList<>();

        String url = baseUrl+"/view_user.php?gymid="+gymId+"&org_id="+member.getOrgId();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        trainerNames.add("Select Trainer");
                        trainerIds.add("");

                        for (int i = 0; i < response.length(); i++) {

                            try {

                                JSONObject obj = response.getJSONObject(i);
                                if(obj.getString("account_type").equalsIgnoreCase("trainer")){
                                    trainerNames.add(obj.getString("name"));
                                    trainerIds.add(obj.getString("id"));}

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        trainerAdapter = new ArrayAdapter<String>(getBaseContext(),
                                R.layout.spinner_item, trainerNames);
                        trainerAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        trainerSpinner.setAdapter(trainerAdapter);
                        trainerSpinner.setEnabled(true);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                trainerNames.add("Select Trainer");
                trainerIds.add("");
                Snackbar.make(rootLayout,"Trainer not found!!", Snackbar.LENGTH_LONG).show();

            }

        });


        getRequestQueue().add(jsonArrayRequest);
    }
    //*****************************TRAINER LIST Spinner End********************/
    //*****************************MEMBER PLAN LIST Spinner Start********************/
    String selectedMemberPlanName, selectedMemberPlanId;
    ArrayList<String> memberPlanNames, memberPlanIds;
    ArrayAdapter<String> memberPlanAdapter;
    /**
     * Loads the plans the member already holds for the session's type. The URL is built only for
     * PT and Group X, the only sessions onCreate calls this for. Entries come from "plan_id", so
     * selectedMemberPlanId holds a plan id.
     */
    private void loadMemberPlans() {
        memberPlanNames = new ArrayList<>();
        memberPlanIds = new ArrayList<>();
        String url ="";
        if(sessionType.equalsIgnoreCase("pt")){
         //pt
            url = baseUrl+"/mem_plan.php?type=PT&id="+memberId+"&gymid="+gymId;
        }else if(sessionType.equalsIgnoreCase("groupx")){
            //groupx
            url = baseUrl+"/mem_plan.php?type=groupx&id="+memberId+"&gymid="+gymId;
        }

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        memberPlanNames.add("Select Plan");
                        memberPlanIds.add("");

                        for (int i = 0; i < response.length(); i++) {

                            try {

                                JSONObject obj = response.getJSONObject(i);
                                memberPlanNames.add(obj.getString("plan_name"));
                                memberPlanIds.add(obj.getString("plan_id"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        memberPlanAdapter = new ArrayAdapter<String>(getBaseContext(),
                                R.layout.spinner_item, memberPlanNames);
                        memberPlanAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        memberPlanSpinner.setAdapter(memberPlanAdapter);
                        memberPlanSpinner.setEnabled(true);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                memberPlanNames.add("Select Plan");
                memberPlanIds.add("");
                Snackbar.make(rootLayout,"Something Went Wrong!!", Snackbar.LENGTH_LONG).show();

            }

        });


        getRequestQueue().add(jsonArrayRequest);
    }

    //*****************************MEMBER PLAN LIST Spinner End********************/


    /**********************************REMOVE FROM LIST THE UNSELECTED TAX*******************************/
    @Override
    public void onUnchecked(String taxRate, String taxTitle) {
        // List.remove(Object) drops the first equal entry, so when two taxes share a rate,
        // removing either one leaves the same sum.
        taxRates.remove(taxRate);
        taxNames.remove(taxTitle);
        updateTaxes(taxRates, taxNames, "remove");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_upgrade_plan);

        // With no stored session type, sessionType is "", which takes the plain membership path
        // and sends no type.
        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        //Initialize URL
        baseUrl = preferences.getString("userBaseUrl", "");
        userId = preferences.getString("userId", "");
        sessionType = preferences.getString("sType", "");
        gymId = preferences.getString("gymSubsID", "");
        userDiscountPercent = preferences.getString("user_discPer","");
        userDiscountAmount = preferences.getString("user_discAmt","");
        //Amount Fields
        memberNameInput = findViewById(R.id.et_uName);
        amountInput = findViewById(R.id.et_uAmount);
        chequeNoInput = findViewById(R.id.et_payChequeno);
        bankNameInput = findViewById(R.id.et_payCBankname);
        cardNoInput = findViewById(R.id.et_paycardno);
        cardDetailInput = findViewById(R.id.et_paycardTDetail);
        EditText surchargeInput = findViewById(R.id.et_paycardsurcharge);
        paymentMethodInput = findViewById(R.id.et_paypmethod);
        onlineDetailInput = findViewById(R.id.et_payonlineTDetail);
        paidAmountInput = findViewById(R.id.et_uPaidAmount);
        invoiceAmountInput = findViewById(R.id.et_uInvAmount);
        discountInput = findViewById(R.id.et_discountgiven);
        dueAmountInput = findViewById(R.id.et_dueAmt);
        taxAmountInput = findViewById(R.id.et_taxAmt);

        //Linear Layout
        chequeLayout = findViewById(R.id.llpayment_cheque);
        chequeLayout.setVisibility(View.GONE);
        cardLayout = findViewById(R.id.llpayment_card);
        cardLayout.setVisibility(View.GONE);
        onlineLayout = findViewById(R.id.llpayment_online);
        onlineLayout.setVisibility(View.GONE);

        ptExpiryLayout = (LinearLayout) findViewById(R.id.llPtExpDate);
        ptExpiryLayout.setVisibility(View.GONE);
        trainerLayout = (LinearLayout) findViewById(R.id.lltrainer);
        trainerLayout.setVisibility(View.GONE);
        LinearLayout llPayment = (LinearLayout) findViewById(R.id.llpayment);
        LinearLayout llDiscount = (LinearLayout) findViewById(R.id.llDisc);

        chequeDateView = findViewById(R.id.tv_chequeDate);
        reminderDateView = findViewById(R.id.tv_dueDateReminder);

        //Textview
        issueDateView = findViewById(R.id.tv_udate);
        startDateView = findViewById(R.id.tv_ustartdate);
        expiryDateView = findViewById(R.id.tv_uExpiryDate);
        ptExpiryDateView = findViewById(R.id.tv_uPtExpiryDate);

        //Spinners
        planSpinner = findViewById(R.id.sp_uPlan);
        memberPlanSpinner = findViewById(R.id.sp_uType);
        discountTypeSpinner = findViewById(R.id.sp_udiscType);
        paymentSpinner = findViewById(R.id.sp_upaymentType);
        planSpinner.setEnabled(false);
        trainerSpinner = findViewById(R.id.sp_uaddTrainer);

        //Button
        submitButton = findViewById(R.id.btn_submit);
        rootLayout = findViewById(R.id.root);

        //CheckBox
        taxInclusiveCheck = findViewById(R.id.chk_taxIncusive);
        amountBeforeTaxInput = findViewById(R.id.et_uAmountBeforeTax);

        //Linear layout
        amountBeforeTaxLayout = findViewById(R.id.llamountBeforeTax);
        amountBeforeTaxLayout.setVisibility(View.GONE);

        taxRecycler = findViewById(R.id.rv_mtax);
        taxRecycler.setNestedScrollingEnabled(false);

        memberPlanLayout = findViewById(R.id.llmemplan);

        LinearLayoutManager pLayoutManager = new LinearLayoutManager(getBaseContext(),LinearLayoutManager.VERTICAL,false);
        taxRecycler.setLayoutManager(pLayoutManager);

        // Without the member extra, only the tax list loads and formMode stays "", so the general
        // path for non-PT sessions never calls upgradeMember.
        if (getIntent().getSerializableExtra("memberData") != null) {
            member = (MemberRecord) getIntent().getSerializableExtra("memberData");
            if(sessionType.equalsIgnoreCase("pt")){
                getSupportActionBar().setTitle("Upgrade PT Membership");
                loadMemberData();
                loadMemberPlans();
                // Passes the member's current plan id so loadPlans can capture the old plan's name
                // and price.
                loadPlans(member.getPlanId());
                setupDiscountTypeSpinner();
                setupPaymentSpinner();
                trainerLayout.setVisibility(View.VISIBLE);
                loadTrainers();
            }else if(sessionType.equalsIgnoreCase("groupx")){
                getSupportActionBar().setTitle("Upgrade Group X Membership");
                loadMemberData();
                loadMemberPlans();
                loadPlans(member.getPlanId());
                setupDiscountTypeSpinner();
                setupPaymentSpinner();
            }else{
                getSupportActionBar().setTitle("Upgrade Membership");
                loadMemberData();
                // Plain membership sessions have no member-plan spinner, so selectedMemberPlanId
                // stays null; only the PT and Group X paths read it.
                memberPlanLayout.setVisibility(View.GONE);
                loadPlans(member.getPlanId());
                setupDiscountTypeSpinner();
                setupPaymentSpinner();
            }
            submitButton.setText("Update");//Change button text
            formMode = "update";
        }
        Calendar calendar = Calendar.getInstance();
        Date sDate = calendar.getTime();
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd becomes the default issue date. This local variable shadows
        // the date field, which readInputs later fills from the view.
        String date = formater.format(sDate);

        issueDateView.setText(date);
        loadTaxes();

        // Copies the row at the chosen position out of all six plan lists; the placeholder row
        // yields empty strings.
        planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedPlanName = planNames.get(position);
                selectedPlanId = planIds.get(position);
                planDays = planDurations.get(position);
                ptDays = planPtDurations.get(position);
                selectedPlanType = planTypes.get(position);
                planAmount = planPrices.get(position);

                // The plan's list price goes into amountInput; validateAndSubmit only checks that
                // it is not empty.
                amountInput.setText(planAmount);

                if(ptDays.equals("")){ptExpiryLayout.setVisibility(View.GONE);}
                else{ptExpiryLayout.setVisibility(View.VISIBLE);}
                // The expiry and invoice are updated only for a real plan. Setting the invoice
                // text does not recompute the totals, since no watcher is attached to that field;
                // they update on the next paid, discount, tax or submit event.
                if(!selectedPlanName.equalsIgnoreCase("Select Plan")){
                    // The expiry is counted from the member's existing start date.
                    calculateExpiryDate(member.getStartDate());

                    //New plan price minus old plan price
                    String planValue = planAmount;
                    String invoiceAmt = oldPlanPrice.isEmpty() ? "0" : oldPlanPrice;
                    // The invoice amount is the new plan price minus the old plan price, truncated
                    // to an int. Example: 5000 - 3000 gives 2000. A downgrade gives a negative
                    // amount. While oldPlanPrice is "", the old price counts as 0.
                    invoiceAmountInput.setText(String.valueOf((int)(Double.parseDouble(planValue)-Double.parseDouble(invoiceAmt))));
                }
                }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Only stores the label; the totals are recomputed on the next edit or on submit.
                discountType = discountTypes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        trainerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedTrainerName = trainerNames.get(position);
                selectedTrainerId = trainerIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        memberPlanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedMemberPlanName = memberPlanNames.get(position);
                selectedMemberPlanId = memberPlanIds.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

                paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Shows only the detail section for the chosen method; the placeholder
                        // leaves the sections as they were. The cheque date is cleared on every
                        // change, so a date from an earlier cheque choice is not carried over.
                        paymentType = paymentMethods.get(position);

                        if (paymentType.equalsIgnoreCase("cash")) {
                            chequeLayout.setVisibility(View.GONE);
                            cardLayout.setVisibility(View.GONE);
                            onlineLayout.setVisibility(View.GONE);
                        }
                        if (paymentType.equalsIgnoreCase("cheque")) {
                            chequeLayout.setVisibility(View.VISIBLE);
                            cardLayout.setVisibility(View.GONE);
                            onlineLayout.setVisibility(View.GONE);
                        }
                        if (paymentType.equalsIgnoreCase("card payment")) {
                            chequeLayout.setVisibility(View.GONE);
                            cardLayout.setVisibility(View.VISIBLE);
                            onlineLayout.setVisibility(View.GONE);
                        }
                        if (paymentType.equalsIgnoreCase("online payment")) {
                            chequeLayout.setVisibility(View.GONE);
                            cardLayout.setVisibility(View.GONE);
                            onlineLayout.setVisibility(View.VISIBLE);
                        }
                        chequeDateView.setText("");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });
        issueDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showDatePicker(issueDateView, "date");
            }
        });

        chequeDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showDatePicker(chequeDateView, "chqdate");
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                showDatePicker(startDateView, "sday");
            }
        });

        reminderDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder date is picked through DatePickerFragment with mode "duedate", not
                // through showDatePicker.
                DialogFragment dateFragment = new DatePickerFragment();
                Bundle b = new Bundle();
                b.putString("showDialog", "duedate");
                dateFragment.setArguments(b);
                dateFragment.show(getFragmentManager(), "Date Picker");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the fields are read, the amounts recomputed and then
                // validated, so the request carries what is on screen.
                readInputs();
                calculateAmounts();
                validateAndSubmit();
            }
        });
        // Toggling the box recomputes at once, switching between the inclusive and exclusive tax
        // formulas.
        taxInclusiveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                readInputs();
                calculateAmounts();
            }
        });
        // Recomputes after each edit. An empty or "." value counts as 0, but other non-numeric
        // text makes parsing throw.
        paidAmountInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                readInputs();
                calculateAmounts();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        discountInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                readInputs();
                calculateAmounts();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_upgrade, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;

            case R.id.menu_oldplan:
                showOldPlanSheet();
                break;
        }


        // Returns true for every item, including items that match neither case.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue when the activity is destroyed and clears the field, so getRequestQueue
        // would create a new one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onChecked(String taxRate, String taxTitle) {
        // Appends the ticked tax's rate and name, then updateTaxes sums the whole list again.
        taxRates.add(taxRate);
        taxNames.add(taxTitle);
        updateTaxes(taxRates, taxNames, "add");
    }
}
