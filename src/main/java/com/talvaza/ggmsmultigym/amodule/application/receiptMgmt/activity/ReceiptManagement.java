package com.talvaza.ggmsmultigym.amodule.application.receiptMgmt.activity;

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
import com.talvaza.ggmsmultigym.receiptmgt.ReceiptAdapter;
import com.talvaza.ggmsmultigym.receiptmgt.ReceiptModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receipts of the selected organisation, searchable like the invoices; a receipt can be cancelled
 * with the del_receipt permission (the adapter shows the icon).
 */
public class ReceiptManagement extends AppCompatActivity implements ReceiptAdapter.ReceiptActionListener {

    RecyclerView receiptList;
    EditText searchInput;
    ReceiptAdapter adapter;
    ProgressDialog progressDialog;
    String baseUrl, gymId, orgId, userId;

    private void loadReceipts() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/view_receipt.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                List<ReceiptModel> receipts = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject o = response.getJSONObject(i);
                        ReceiptModel receipt = new ReceiptModel();
                        receipt.setReceiptId(o.getString("id"));
                        receipt.setInvoiceNo(o.getString("invoice_no"));
                        receipt.setDate(o.getString("entry_date"));
                        receipt.setCustomerName(o.getString("member_name"));
                        receipt.setReference(o.getString("reference"));
                        receipt.setPaidAmount(o.getString("amount"));
                        receipt.setPaymentMode(o.getString("payment_method"));
                        receipt.setCancelled(o.getString("cancelled"));
                        receipt.setRemark(o.getString("remark"));
                        receipts.add(receipt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter = new ReceiptAdapter(ReceiptManagement.this, receipts, receipts, ReceiptManagement.this);
                receiptList.setAdapter(adapter);
                searchInput.setText("");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(ReceiptManagement.this, "No data Found", "e");
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    private void cancelReceipt(String id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Cancelling...");
        progressDialog.show();
        Uri.Builder builder = Uri.parse(baseUrl + "/update_receipt.php").buildUpon();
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
                        AddMember.showMessage(ReceiptManagement.this, "Receipt Cancelled Successfully", "s");
                        loadReceipts();
                    } else {
                        AddMember.showMessage(ReceiptManagement.this, obj.getString("error_msg"), "e");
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
    public void onReceiptAction(String cancelled, final String id, String customerName, String reference) {
        if (cancelled.equals("1")) {
            AddMember.showMessage(this, "Receipt already cancelled", "i");
            return;
        }
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Confirm?")
                .setMessage("Do you want to Cancel the receipt of " + customerName + " ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelReceipt(id);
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
                if (adapter != null) adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        loadReceipts();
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
