/*
 * Lists a member's invoices and fetches the full bill for an invoice when its print label is
 * tapped. onCreateViewHolder copies session values from two preference files into adapter fields,
 * which the click handler and printInvoice read later. Printing first clears the "mbill"
 * preferences, then posts to the gym's bill endpoint. On success it stores every returned bill
 * field in "mbill" under an "m_" prefix and opens MemberInvoice, which reads them from there. A
 * static Volley queue, created on first use, is shared by all instances.
 */
package com.talvaza.ggmsmultigym.member.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberInvoice;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {

    ProgressDialog progressDialog;
    /**
     * These are filled in onCreateViewHolder, so they are set before any row exists to be tapped.
     */
    private String gymId,baseUrl,userPermission,userId;
    private List<InvoiceRecord> items;
    private Context context;
    /**
     * Static, so every adapter instance shares one queue, built once from the application context.
     */
    private static RequestQueue requestQueue;
    private String orgId = "";

    public InvoiceAdapter(Context context, List<InvoiceRecord> items,String orgId) {
        this.context = context;
        this.items = items;
        this.orgId = orgId;
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The session values are read again every time a holder is created, so the fields follow
        // the latest stored preferences.
        SharedPreferences sh = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl=sh.getString("userBaseUrl","");
        gymId=sh.getString("gymSubsID","");
        userPermission=sh.getString("userPermission","");

        SharedPreferences preferences = context.getSharedPreferences("userappSession", Context.MODE_PRIVATE);
        // This comes from the separate "userappSession" file. A non-empty value lets printing go
        // ahead without the print permission.
        userId=preferences.getString("userId","");

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invoice, viewGroup, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        final InvoiceRecord record = items.get(position);
        holder.billDateText.setText(record.getBillDate());
        holder.invoiceNoText.setText(record.getInvoiceNo());
        holder.billAmountText.setText(record.getAmount());
        // The label text comes from the record, while the click behaviour is the same for every
        // row.
        holder.printButton.setText(record.getPrintLabel());
        holder.printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission list is comma-separated and searched with a comma on each side of
                // the name. A user without it may still print if a member user id is stored.
                if (userPermission.contains(",Print_member,")) {
                    SharedPreferences preferences = context.getSharedPreferences("mbill", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Old bill values are cleared before the request, so a failed or partial
                    // response cannot leave the previous invoice's data for MemberInvoice to show.
                    editor.clear();
                    editor.apply();
                    printInvoice(record.getInvoiceNo());
                }else {
                    if (!userId.equals("")){
                        SharedPreferences preferences = context.getSharedPreferences("mbill", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.apply();
                        printInvoice(record.getInvoiceNo());
                    }else {
                        // The "i" flag is passed to AddMember.showMessage together with the title.
                        AddMember.showMessage(context,"Permission Required!","i");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView billDateText, invoiceNoText, billAmountText,printButton;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            context=itemView.getContext();
            billDateText = itemView.findViewById(R.id.tv_billdate);
            invoiceNoText = itemView.findViewById(R.id.tv_invno);
            billAmountText = itemView.findViewById(R.id.tv_billAmt);
            printButton = itemView.findViewById(R.id.tv_print);
        }
    }

    private void printInvoice(final String invoice_no) {
        // A new dialog is made on each call. The field keeps only the latest one, but each request
        // dismisses its own dialog.
        final ProgressDialog dialog = progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        // The URL is baseUrl + "/view_orderbill.php" with invoice_no, gymid and org_id as query
        // parameters, which appendQueryParameter encodes. The spaces replaced afterwards can only
        // come from baseUrl.
        Uri.Builder builder = Uri.parse(baseUrl + "/view_orderbill.php").buildUpon();
        builder.appendQueryParameter("invoice_no", invoice_no);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("org_id", orgId);
        String myUrl = builder.build().toString();

        // The anonymous subclass overrides nothing, so this POST carries its parameters only in
        // the query string and has no body.
        StringRequest postRequest = new StringRequest(
                Request.Method.POST, myUrl.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes whether the
                        // response succeeds, reports an error or fails to parse.
                        dialog.dismiss();
                        JSONObject jobj = new JsonParser(response).getJsonObject();
                        try {

                            // JSONObject.getString turns values into text, so both a JSON boolean
                            // false and the string "false" count as success.
                            if (jobj.getString("error").equals("false")) {

                                SharedPreferences bill = context.getSharedPreferences("mbill", Context.MODE_PRIVATE);
                                SharedPreferences.Editor billEditor = bill.edit();

                                // Every key except "freebies" is required. A missing one throws
                                // JSONException before commit, so nothing is saved and the catch
                                // shows the error message.
                                billEditor.putString("m_invoice_no",jobj.getString("invoice_no"));
                                billEditor.putString("m_member_name",jobj.getString("member_name"));
                                billEditor.putString("m_member_address",jobj.getString("member_address"));
                                billEditor.putString("m_cell_phone",jobj.getString("cell_phone"));
                                billEditor.putString("m_gmail",jobj.getString("gmail"));
                                billEditor.putString("m_comp_name",jobj.getString("comp_name"));
                                billEditor.putString("m_comp_gst",jobj.getString("comp_gst"));
                                billEditor.putString("m_org_name",jobj.getString("org_name"));
                                billEditor.putString("m_org_logo",jobj.getString("org_logo"));
                                billEditor.putString("m_gst_no",jobj.getString("gst_no"));
                                billEditor.putString("m_address",jobj.getString("address"));
                                billEditor.putString("m_address2",jobj.getString("address2"));
                                billEditor.putString("m_city",jobj.getString("city"));
                                billEditor.putString("m_state",jobj.getString("state"));
                                billEditor.putString("m_email",jobj.getString("email"));
                                billEditor.putString("m_phone",jobj.getString("phone"));
                                billEditor.putString("m_website",jobj.getString("website"));
                                billEditor.putString("m_date",jobj.getString("date"));
                                billEditor.putString("m_member_id",jobj.getString("mem_id"));
                                billEditor.putString("m_program_name",jobj.getString("program_name"));
                                billEditor.putString("m_start_date",jobj.getString("start_date"));
                                billEditor.putString("m_expiry_date",jobj.getString("expiry_date"));
                                billEditor.putString("m_amount",jobj.getString("amount"));
                                billEditor.putString("m_surcharge",jobj.getString("surcharge"));
                                billEditor.putString("m_enrollment_fee",jobj.getString("enrollment_fee"));
                                billEditor.putString("m_discount_amount",jobj.getString("discount_amount"));
                                billEditor.putString("m_taxable_amount",jobj.getString("taxable_amount"));
                                billEditor.putString("m_plan_amt",jobj.getString("plan_amt"));
                                billEditor.putString("m_tax_id",jobj.getString("tax_id"));
                                billEditor.putString("m_tax_include",jobj.getString("tax_include"));
                                billEditor.putString("m_tax_amount",jobj.getString("tax_amount"));
                                billEditor.putString("m_final_amount_debit",jobj.getString("final_amount_debit"));
                                billEditor.putString("m_final_amount_credit",jobj.getString("final_amount_credit"));
                                billEditor.putString("m_due_amount",jobj.getString("due_amount"));
                                billEditor.putString("m_tc_view",jobj.getString("tc_view"));
                                billEditor.putString("m_terms",jobj.getString("terms"));
                                billEditor.putString("m_gym_id",jobj.getString("gym_id"));
                                billEditor.putString("m_freebies",jobj.has("freebies") ? jobj.getString("freebies") : "");
                                // commit writes synchronously, so the values are stored before
                                // MemberInvoice starts and reads them.
                                billEditor.commit();

                                Intent intent =new Intent(context, MemberInvoice.class);
                                context.startActivity(intent);


                            } else {

                                // If "msg" is absent, reading it throws and the catch shows the
                                // same generic message.
                                String s_msg = jobj.getString("msg");
                                AddMember.showMessage(context, "Something Went Wrong", "e");
                            }
                        } catch (JSONException e) {
                            // JSON error
                            e.printStackTrace();
                            AddMember.showMessage(context, "Something Went Wrong", "e");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network and HTTP failures also close this request's dialog and show the
                        // generic error.
                        dialog.dismiss();
                        AddMember.showMessage(context, "Something Went Wrong", "e");

                    }
                }) {

        };
        // Adding request to request queue
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // The request runs asynchronously, and both listeners are invoked later on the main
        // thread.
        requestQueue.add(postRequest);
    }
}
