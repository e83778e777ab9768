/*
 * Lists the receipts of the stored organisation, filters them with the search box, and cancels one
 * after a confirmation dialog that collects a remark. onCreate copies the session values, wires
 * the search box to the current adapter's filter and calls loadReceipts. A successful cancellation
 * calls loadReceipts again, which installs a new adapter and empties the search box.
 */
package com.talvaza.ggmsmultigym.amodule.application.receiptMgmt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.ManageRequests;
import com.talvaza.ggmsmultigym.receiptmgt.ReceiptAdapter;
import com.talvaza.ggmsmultigym.receiptmgt.ReceiptModel;

/**
 * Receipts of the selected organisation, searchable like the invoices; a receipt can be cancelled
 * with a remark, with the del_receipt permission (the adapter shows the icon).
 */
public class ReceiptManagement extends AppCompatActivity implements ReceiptAdapter.ReceiptActionListener {

    RecyclerView receiptList;
    EditText searchInput;
    ReceiptAdapter adapter;
    /**
     * Copied from the "appSession" preferences in onCreate and reused by both the list request and
     * the cancel request.
     */
    String baseUrl, gymId, orgId, userId;

    private void loadReceipts() {
        // The mapper lambda turns each JSON object into a ReceiptModel, and the second lambda
        // takes the finished list. getString throws JSONException when a key is missing, so every
        // listed field must be present.
        ManageRequests.load(this, baseUrl + "/view_receipt.php?gymid=" + gymId + "&org_id=" + orgId, o -> {
            ReceiptModel receipt = new ReceiptModel();
            receipt.setReceiptId(o.getString("id"));
            receipt.setInvoiceNo(o.getString("invoice_no"));
            receipt.setDate(o.getString("entry_date"));
            receipt.setCustomerName(o.getString("member_name"));
            receipt.setReference(o.getString("reference"));
            // The paid amount shown here is read from the "amount" field, while invoices read
            // "paid_amount".
            receipt.setPaidAmount(o.getString("amount"));
            receipt.setPaymentMode(o.getString("payment_method"));
            receipt.setCancelled(o.getString("cancelled"));
            receipt.setRemark(o.getString("remark"));
            return receipt;
        }, receipts -> {
            // The same list fills both list arguments, and the activity receives the cancel taps.
            adapter = new ReceiptAdapter(ReceiptManagement.this, receipts, receipts, ReceiptManagement.this);
            receiptList.setAdapter(adapter);
            // Emptying the search box after a reload lines the filter up with the new adapter.
            searchInput.setText("");
        });
    }

    @Override
    public void onReceiptAction(String cancelled, final String id, String customerName, String reference) {
        // "1" means already cancelled and ends here without a request; any other value continues
        // to the dialog.
        if (cancelled.equals("1")) {
            AddMember.showMessage(this, "Receipt already cancelled", "i");
            return;
        }
        // The cancellation asks for a remark, which the receipt keeps.
        final EditText remark = new EditText(this);
        remark.setId(R.id.et_remark);
        remark.setHint("Remark");
        // Unlike the plain confirmations, this dialog carries the remark field as its view. It
        // cannot be dismissed by tapping outside or pressing back, so only Yes or No closes it; No
        // just dismisses it.
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Confirm?")
                .setMessage("Do you want to Cancel the receipt of " + customerName + " ?")
                .setView(remark)
                .setPositiveButton("Yes", (dialog, which) -> {
                    ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setTitle("Cancelling...");
                    // The trimmed remark is sent as a query parameter with the receipt id, gym,
                    // organisation and user; an empty remark is sent as an empty value. On success
                    // the list is reloaded.
                    ManageRequests.post(this, progressDialog, ManageRequests.url(baseUrl + "/update_receipt.php", "delete", id, "remark",
                            remark.getText().toString().trim(), "gymid", gymId, "org_id", orgId, "log_by", userId), null, "error_msg",
                            "Receipt Cancelled Successfully", this::loadReceipts);
                })
                .setNegativeButton(android.R.string.no, null)
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_mgmt_list);
        getSupportActionBar().setTitle("Receipt Management");
        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        gymId = preferences.getString("gymSubsID", "");
        orgId = preferences.getString("selectedorgId", "");
        userId = preferences.getString("userId", "");
        receiptList = findViewById(R.id.rv_list);
        receiptList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        searchInput = findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter is null until the first load completes, so early typing is skipped.
                if (adapter != null) adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        loadReceipts();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainActivity and finishes this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as back.
        onBackPressed();
        return true;
    }
}
