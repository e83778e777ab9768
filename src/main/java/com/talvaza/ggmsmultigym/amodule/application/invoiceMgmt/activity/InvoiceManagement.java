/*
 * Lists the invoices of the organisation stored as "selectedorgId", filters them as the user
 * types, and deletes one after a confirmation. onCreate copies the session values into fields,
 * wires the search box to the current adapter's filter and calls loadInvoices. A successful delete
 * calls loadInvoices again, which builds a new adapter and empties the search box. Both the list
 * and delete requests build their URLs from the same four fields.
 */
package com.talvaza.ggmsmultigym.amodule.application.invoiceMgmt.activity;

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
import com.talvaza.ggmsmultigym.invoice.list.Invoice;
import com.talvaza.ggmsmultigym.invoice.list.InvoiceAdapter;

/**
 * Invoices of the selected organisation, searchable by member name or invoice number; an invoice
 * can be deleted with the delete_invoice permission (the adapter shows the icon).
 */
public class InvoiceManagement extends AppCompatActivity implements InvoiceAdapter.OnInvoiceActionListener {

    RecyclerView invoiceList;
    EditText searchInput;
    InvoiceAdapter adapter;
    String baseUrl, gymId, orgId, userId;

    private void loadInvoices() {
        // The first lambda maps each JSON object to an Invoice and the second receives the
        // finished list. getString throws JSONException for a missing key, so every listed field
        // must be present in each object.
        ManageRequests.load(this, baseUrl + "/view_invoice.php?gymid=" + gymId + "&org_id=" + orgId, o -> {
            Invoice invoice = new Invoice();
            invoice.setInvoiceId(o.getString("id"));
            invoice.setInvoiceNo(o.getString("invoice_no"));
            invoice.setDate(o.getString("entry_date"));
            invoice.setMemberName(o.getString("member_name"));
            invoice.setReference(o.getString("reference"));
            invoice.setPaidAmount(o.getString("paid_amount"));
            invoice.setPaymentMode(o.getString("payment_method"));
            invoice.setDeletedFlag(o.getString("deleted"));
            return invoice;
        }, invoices -> {
            // The same list is passed as both list arguments, and the activity is the listener
            // that receives delete taps.
            adapter = new InvoiceAdapter(InvoiceManagement.this, invoices, invoices, InvoiceManagement.this);
            invoiceList.setAdapter(adapter);
            // Emptying the box after a reload leaves the search text in line with the new,
            // unfiltered adapter.
            searchInput.setText("");
        });
    }

    @Override
    public void onInvoiceAction(String isDeleted, final String invoice, String memberName, String reference) {
        // A deleted flag of "1" stops here without any request. Any other value, including "0",
        // goes on to the confirmation.
        if (isDeleted.equals("1")) {
            AddMember.showMessage(this, "Invoice already deleted", "i");
            return;
        }
        ManageRequests.confirm(this, "Do you want to Delete the invoice of " + memberName + " ?", (dialog, which) -> {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Deleting...");
            // Sends the invoice id as the delete parameter together with gym, organisation and
            // user. On success the list is loaded again, so it shows the server's current state.
            ManageRequests.post(this, progressDialog, ManageRequests.url(baseUrl + "/update_invoice.php", "delete", invoice, "gymid", gymId,
                    "org_id", orgId, "log_by", userId), null, "error_msg", "Invoice Deleted Successfully", this::loadInvoices);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_mgmt_list);
        getSupportActionBar().setTitle("Invoice Management");
        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        gymId = preferences.getString("gymSubsID", "");
        orgId = preferences.getString("selectedorgId", "");
        userId = preferences.getString("userId", "");
        invoiceList = findViewById(R.id.rv_list);
        invoiceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        searchInput = findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter stays null until the first load returns, so typing before then is
                // ignored.
                if (adapter != null) adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        loadInvoices();
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, instead of returning to
        // whatever was below it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like back.
        onBackPressed();
        return true;
    }
}
