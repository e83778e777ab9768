package com.talvaza.ggmsmultigym.amodule.application.invoiceMgmt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.invoice.list.Invoice;
import com.talvaza.ggmsmultigym.invoice.list.InvoiceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoices of the selected organisation, searchable by member name or invoice number; an invoice
 * can be deleted with the delete_invoice permission (the adapter shows the icon).
 */
public class InvoiceManagement extends AppCompatActivity implements InvoiceAdapter.OnInvoiceActionListener {

    RecyclerView invoiceList;
    EditText searchInput;
    InvoiceAdapter adapter;
    ProgressDialog progressDialog;
    String baseUrl, gymId, orgId, userId;

    private void loadInvoices() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/view_invoice.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                List<Invoice> invoices = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject o = response.getJSONObject(i);
                        Invoice invoice = new Invoice();
                        invoice.setInvoiceId(o.getString("id"));
                        invoice.setInvoiceNo(o.getString("invoice_no"));
                        invoice.setDate(o.getString("entry_date"));
                        invoice.setMemberName(o.getString("member_name"));
                        invoice.setReference(o.getString("reference"));
                        invoice.setPaidAmount(o.getString("paid_amount"));
                        invoice.setPaymentMode(o.getString("payment_method"));
                        invoice.setDeletedFlag(o.getString("deleted"));
                        invoices.add(invoice);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter = new InvoiceAdapter(InvoiceManagement.this, invoices, invoices, InvoiceManagement.this);
                invoiceList.setAdapter(adapter);
                searchInput.setText("");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(InvoiceManagement.this, "No data Found", "e");
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    private void deleteInvoice(String id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        Uri.Builder builder = Uri.parse(baseUrl + "/update_invoice.php").buildUpon();
        builder.appendQueryParameter("delete", id);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("org_id", orgId);
        builder.appendQueryParameter("log_by", userId);
        StringRequest request = new StringRequest(Request.Method.POST, builder.build().toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject obj = new JsonParser(response).parseJson();
                try {
                    if (obj.getString("error").equals("false")) {
                        AddMember.showMessage(InvoiceManagement.this, "Invoice Deleted Successfully", "s");
                        loadInvoices();
                    } else {
                        AddMember.showMessage(InvoiceManagement.this, obj.getString("error_msg"), "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onInvoiceAction(String isDeleted, final String invoice, String memberName, String reference) {
        if (isDeleted.equals("1")) {
            AddMember.showMessage(this, "Invoice already deleted", "i");
            return;
        }
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Confirm?")
                .setMessage("Do you want to Delete the invoice of " + memberName + " ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteInvoice(invoice);
                    }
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
                if (adapter != null) adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        loadInvoices();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
