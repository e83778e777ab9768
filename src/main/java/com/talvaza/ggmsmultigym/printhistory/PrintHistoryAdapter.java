/*
 * Shows a member's invoices as a list of cards, each with amounts, tax, paid and due figures, plus
 * buttons to add a payment, print or edit. Session values (server base URL, permission list and
 * gym id) are read from the "appSession" preferences when holders are created and are used later
 * to build requests. In "addmoney" mode each bound card fetches its payments from the server with
 * Volley and shows them in a nested list backed by PaymentHistoryAdapter. Printing fetches the
 * full invoice, stores it in the "mbill" preferences and opens MemberInvoice, while adding and
 * editing open AddPayment with the invoice's details as extras.
 */
package com.talvaza.ggmsmultigym.printhistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddPayment;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberInvoice;
import com.talvaza.ggmsmultigym.callback.PaymentRefreshListener;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.ui.payment.PaymentHistoryAdapter;
import com.talvaza.ggmsmultigym.ui.payment.PaymentItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for each nested PaymentHistoryAdapter it creates; refresh requests
 * from those lists are passed on to the listener given to the constructor.
 */
public class PrintHistoryAdapter extends RecyclerView.Adapter<PrintHistoryAdapter.PrintHistoryViewHolder> implements  PaymentHistoryAdapter.OnPaymentDeleteListener, PaymentRefreshListener {
    /**
     * Holds the caller's own list rather than a copy, so the caller must notify the adapter after
     * changing it.
     */
    private List<PrintHistoryItem> items;
    /**
     * May be null, in which case refresh() does nothing.
     */
    PaymentRefreshListener listener;
    String addPayName;
    PaymentHistoryAdapter paymentAdapter;
    ProgressDialog progressDialog;
    /**
     * Compared case-insensitively with "addmoney". It must be non-null, because the holder
     * constructor and every bind call equalsIgnoreCase on it. Any other value hides the payment
     * history section and skips the per-row fetch.
     */
    String action = "";
    /**
     * Filled from preferences in onCreateViewHolder, so it stays null until the first holder is
     * created; loadPayments and fetchInvoice prefix every request URL with it.
     */
    private String baseUrl;
    String addPayId;
    /**
     * Starts as the constructor's context, but each new holder replaces it with its item view's
     * context, which the click handlers, dialogs and requests then use.
     */
    private Context context;
    /**
     * A comma-separated permission list; the print button needs it to contain ",updt_inv_dtl,"
     * with commas on both sides.
     */
    private String userPermission;
    private String gymId;
    /**
     * Created lazily by getRequestQueue and shared by every request this adapter sends.
     */
    private RequestQueue requestQueue;

    public PrintHistoryAdapter(Context context, List<PrintHistoryItem> items, String addPayId, String addPayName, PaymentRefreshListener listener,String action) {
        this.context = context;
        this.items = items;
        this.addPayId = addPayId;
        this.addPayName= addPayName;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public PrintHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Retrieve the stored data from SharedPreferences
        SharedPreferences sharedPreferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        // Re-read on every holder creation, so holders created later pick up a changed session. A
        // missing key yields an empty string, which then goes into URLs and permission checks
        // as-is.
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        userPermission = sharedPreferences.getString("userPermission", "");
        gymId = sharedPreferences.getString("gymSubsID", "");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_printhistory, parent, false);
        return new PrintHistoryViewHolder(view);
    }

    /**
     * Caches the card's views. The history section's visibility depends only on the adapter's
     * action, so it is set once here rather than on each bind.
     */
    public class PrintHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView billDate,invoiceNo,planAmount,discount,tax,total,paid,due,taxType,noDataText;
        ImageView printButton,editButton,addPayButton;
        RecyclerView payHistoryList;
        LinearLayout addPayLayout,mainLayout,historyLayout;
        ProgressBar progressBar;
        CharSequence defaultTaxType;

        public PrintHistoryViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();

            billDate = itemView.findViewById(R.id.tv_billDate);
            invoiceNo = itemView.findViewById(R.id.tv_invno);
            planAmount = itemView.findViewById(R.id.plan_amount);
            discount = itemView.findViewById(R.id.disc);
            tax = itemView.findViewById(R.id.tax);
            total = itemView.findViewById(R.id.total);
            paid = itemView.findViewById(R.id.paid);
            due = itemView.findViewById(R.id.due);
            taxType = itemView.findViewById(R.id.tv_tax_type);
            // Captured before any bind changes the label, which keeps the layout's own text
            // available for later restores.
            defaultTaxType = taxType.getText();
            addPayButton = itemView.findViewById(R.id.addpay);
            printButton = itemView.findViewById(R.id.print);
            editButton = itemView.findViewById(R.id.edit);
            addPayLayout = itemView.findViewById(R.id.lladdpay);
            mainLayout = itemView.findViewById(R.id.mainll);
            historyLayout = itemView.findViewById(R.id.llhistory);
            noDataText = itemView.findViewById(R.id.tv_nofound);
            // Stays hidden until a payment fetch fails; loadPayments shows it from its error
            // callback.
            noDataText.setVisibility(View.GONE);
            payHistoryList = itemView.findViewById(R.id.rv_payhistory);
            progressBar = itemView.findViewById(R.id.pbar);
            progressBar.setVisibility(View.GONE);
            // Hidden here; onBindViewHolder then shows or hides it for each item from the due
            // amount.
            addPayLayout.setVisibility(View.GONE);
            if (action.equalsIgnoreCase("addmoney")) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBindViewHolder(PrintHistoryViewHolder holder, int position) {
        // The click listeners below capture this final item, so rebinding the holder to another
        // position installs new listeners for the new item.
        final PrintHistoryItem item = items.get(position);

        holder.billDate.setText(item.getBillDate());
        holder.invoiceNo.setText(item.getInvoiceNo());
        holder.planAmount.setText(item.getPlanAmount());
        holder.discount.setText(item.getDiscount());
        // Joins the tax amount and rate with a slash; for example, tax "90" and rate "18" show as
        // "90/18".
        holder.tax.setText(item.getTax() + "/" + item.getTaxRate());
        holder.total.setText(item.getTotal());
        holder.paid.setText(item.getPaidAmount());
        holder.due.setText(item.getDueAmount());

        // Lets the outer list handle scrolling, so the nested payment list does not scroll on its
        // own.
        holder.payHistoryList.setNestedScrollingEnabled(false);

        // Create a LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        holder.payHistoryList.setLayoutManager(layoutManager);

        if (action.equalsIgnoreCase("addmoney")) {

            // Every bind in "addmoney" mode starts a fresh network request. Scrolling back to a
            // row refetches its payments, and a response for an invoice the holder no longer
            // shows is ignored.
            loadPayments(holder.progressBar, holder.noDataText, holder.payHistoryList, addPayId, addPayName, item.getInvoiceId(), item.getMemberId());
        }

        // Only an exact "0" hides the add-payment row; a due of "0.00" or "" still shows it.
        if(item.getDueAmount().equalsIgnoreCase("0")){
            holder.addPayLayout.setVisibility(View.GONE);
        }else{
            holder.addPayLayout.setVisibility(View.VISIBLE);
        }

        // The tax type label is set here for tax-included invoices and otherwise reset to the
        // layout's original text, so a recycled holder does not keep it.
        if(item.getTaxInclude().equalsIgnoreCase("1")){
            holder.taxType.setText("Tax Inc/Enrollment");
        }else{
            holder.taxType.setText(holder.defaultTaxType);
        }

        holder.addPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keeps the text before the first space; for example, "A12 x" gives "A12".
                String invoiceNo = item.getInvoiceNo().split(" ")[0];

                // Create an intent to start the AddPayment activity
                Intent intent = new Intent(context, AddPayment.class);
                // The extras pass the invoice id, number, organisation and plan type, and
                // "activity" names this adapter as the caller.
                intent.putExtra("action", "add");
                intent.putExtra("entryId", item.getInvoiceId());
                intent.putExtra("addPayName", addPayName);
                intent.putExtra("addPayId", addPayId);
                intent.putExtra("addPayInv", invoiceNo);
                intent.putExtra("orgId",item.getOrgId());
                intent.putExtra("planType",item.getPlanType());
                intent.putExtra("activity","printhisAdapter");
                // Start the new activity
                context.startActivity(intent);
            }
        });

        holder.printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The surrounding commas stop a longer permission name that merely contains this
                // text from matching, so the stored list needs commas at both of its ends.
                if(userPermission.contains(",updt_inv_dtl,")) {
                    String invoiceNo = item.getInvoiceNo().split(" ")[0];

                    // An invoice text that is empty or starts with a space splits to "" and ends
                    // here with an error message; for example, " A12" gives "".
                    if (!invoiceNo.equals("")) {
                        //delete existing data from shared preference.
                        SharedPreferences pref = context.getSharedPreferences("mbill", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.clear();
                        edit.apply();

                        fetchInvoice(invoiceNo, item.getOrgId());
                    } else {
                        AddMember.showMessage(context, "Invoice number not found", "e");
                    }
                }else {
                    AddMember.showMessage(context, "Permission Required!", "i");
                }

            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String invoiceNo = item.getInvoiceNo().split(" ")[0];

                // Only "Okay" opens AddPayment, in edit mode; unlike the add button, it also
                // passes the bill date and the invoice id under "addPayInvID".
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                builder.setTitle("Edit Invoice " + invoiceNo + " ?");
                builder.setMessage("If you edit Invoice, all part payment will be deleted automatically." +
                        " Only the paid amount entry is inserted.");
                // Set a positive button and its click listener
                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Create an intent to start the AddPayment activity
                        Intent intent = new Intent(context, AddPayment.class);
                        intent.putExtra("action", "edit");
                        intent.putExtra("addPayName", addPayName);
                        intent.putExtra("addPayId", addPayId);
                        intent.putExtra("addPayInv", invoiceNo);
                        intent.putExtra("addPayDate", item.getBillDate());
                        intent.putExtra("addPayInvID", item.getInvoiceId());
                        intent.putExtra("addplanType",item.getPlanType());
                        intent.putExtra("orgId",item.getOrgId());
                        intent.putExtra("activity","printhisAdapter");
                        // Start the new activity
                        context.startActivity(intent);
                    }
                });

                // Set a negative button with an empty click listener
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                // Because the dialog cannot be cancelled, back presses and outside touches do not
                // close it, so it closes only through one of its two buttons.
                builder.setCancelable(false);

                // Create and show the dialog
                builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void loadPayments(ProgressBar progressBar, TextView noDataText, RecyclerView recyclerView, String addPayId, String addPayName,String invoiceId,String memberNo){
        // The invoice id and gym id are appended without URL encoding, so they go into the query
        // exactly as stored.
        String url = baseUrl + "/view_payments.php?bill="+invoiceId+"&gymid="+gymId;

        // A local list that serves this request only; it is separate from the adapter's items
        // field despite the shared name.
        List<PaymentItem> items = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        // Both callbacks check this tag. A later bind retags the same list, so only the callbacks
        // of the newest request for that holder get past the check.
        recyclerView.setTag(invoiceId);

        // Set up the JsonArrayRequest
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (!Objects.equals(recyclerView.getTag(), invoiceId)) return;
                progressBar.setVisibility(View.GONE);

                // An empty array gives an empty nested adapter and leaves the no-data text hidden,
                // since only the error path shows that text.
                for (int dataIndex = 0; dataIndex < response.length(); dataIndex++) {
                    final PaymentItem dataItem = new PaymentItem();
                    try {
                        JSONObject dataObject = response.getJSONObject(dataIndex);
                        dataItem.setPaymentId(dataObject.getString("id"));
                        dataItem.setPaymentDate(dataObject.getString("entry_date"));
                        dataItem.setAmountPaid(dataObject.getString("amount"));
                        dataItem.setPaymentMode(dataObject.getString("payment_method"));
                        dataItem.setInvoiceNo(dataObject.getString("invoice_no"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The item is added even after a JSONException, carrying whatever fields were
                    // set before the failure; for example, an entry without "payment_method" keeps
                    // its id, date and amount but has no mode.
                    items.add(dataItem);
                }

                // Each response builds a new nested adapter, and the paymentAdapter field keeps
                // only the most recent one. This adapter is passed as its callback, and memberNo
                // goes along with the payments.
                paymentAdapter = new PaymentHistoryAdapter(context , items,addPayId,addPayName,PrintHistoryAdapter.this,"",memberNo);
                recyclerView.setAdapter(paymentAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A current failure hides the spinner and shows the no-data text; a stale failure
                // is dropped by the same tag check the success path uses.
                if (!Objects.equals(recyclerView.getTag(), invoiceId)) return;
                progressBar.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);

            }
        });

        // Add the request to the RequestQueue
        getRequestQueue().add(jsonArrayRequest);
    }

    private void fetchInvoice(String invnum, String orgId) {
        // A new dialog is created for each print request, and whichever callback runs dismisses
        // it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        // Uri.Builder encodes each query value, unlike the plain concatenation in loadPayments.
        Uri.Builder builder = Uri.parse(baseUrl + "/view_orderbill.php").buildUpon();
        builder.appendQueryParameter("invoice_no", invnum);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("org_id", orgId);


        String url = builder.build().toString();

        // Sent as a POST with all parameters in the query string; the empty anonymous subclass
        // adds no request body. replaceAll only affects spaces left unencoded, such as any in
        // baseUrl.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Handle the response from the server
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject response2 = jsonParser.parseJson();

                        try {

                            // Success is signalled by the string "false" under "error"; any other
                            // value shows a generic error.
                            if (response2.getString("error").equals("false")) {
                                // Every key except "freebies" is read with getString. One missing
                                // key therefore throws JSONException before apply, which leaves
                                // "mbill" empty (it was cleared on click) and MemberInvoice
                                // unopened. "freebies" is optional and defaults to "".
                                SharedPreferences pref = context.getSharedPreferences("mbill", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = pref.edit();
                                edit.putString("m_invoice_no", response2.getString("invoice_no"));
                                edit.putString("m_member_name", response2.getString("member_name"));
                                edit.putString("m_member_address", response2.getString("member_address"));
                                edit.putString("m_cell_phone", response2.getString("cell_phone"));
                                edit.putString("m_gmail", response2.getString("gmail"));
                                edit.putString("m_comp_name", response2.getString("comp_name"));
                                edit.putString("m_comp_gst", response2.getString("comp_gst"));
                                edit.putString("m_org_name", response2.getString("org_name"));
                                edit.putString("m_org_logo", response2.getString("org_logo"));
                                edit.putString("m_gst_no", response2.getString("gst_no"));
                                edit.putString("m_address", response2.getString("address"));
                                edit.putString("m_address2", response2.getString("address2"));
                                edit.putString("m_city", response2.getString("city"));
                                edit.putString("m_state", response2.getString("state"));
                                edit.putString("m_email", response2.getString("email"));
                                edit.putString("m_phone", response2.getString("phone"));
                                edit.putString("m_website", response2.getString("website"));
                                edit.putString("m_date", response2.getString("date"));
                                edit.putString("m_member_id", response2.getString("mem_id"));
                                edit.putString("m_program_name", response2.getString("program_name"));
                                edit.putString("m_start_date", response2.getString("start_date"));
                                edit.putString("m_expiry_date", response2.getString("expiry_date"));
                                edit.putString("m_amount", response2.getString("amount"));
                                edit.putString("m_surcharge", response2.getString("surcharge"));
                                edit.putString("m_enrollment_fee", response2.getString("enrollment_fee"));
                                edit.putString("m_discount_amount", response2.getString("discount_amount"));
                                edit.putString("m_taxable_amount", response2.getString("taxable_amount"));
                                edit.putString("m_plan_amt", response2.getString("plan_amt"));
                                edit.putString("m_tax_id", response2.getString("tax_id"));
                                edit.putString("m_tax_include", response2.getString("tax_include"));
                                edit.putString("m_tax_amount", response2.getString("tax_amount"));
                                edit.putString("m_final_amount_debit", response2.getString("final_amount_debit"));
                                edit.putString("m_final_amount_credit", response2.getString("final_amount_credit"));
                                edit.putString("m_due_amount", response2.getString("due_amount"));
                                edit.putString("m_tc_view", response2.getString("tc_view"));
                                edit.putString("m_terms", response2.getString("terms"));
                                edit.putString("m_gym_id", response2.getString("gym_id"));
                                edit.putString("m_freebies", (response2.has("freebies") ? response2.getString("freebies") : ""));

                                edit.apply();
                                edit.commit();


                                // No extras are passed; the invoice data travels only through the
                                // "mbill" preferences written above.
                                Intent i = new Intent(context, MemberInvoice.class);
                                context.startActivity(i);
                            } else {
                                response2.getString("msg");
                                AddMember.showMessage(context, "Something went wrong", "e");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures close the dialog and show the same generic
                        // message as a response whose "error" is not "false".
                        progressDialog.dismiss();
                        AddMember.showMessage(context, "Something went wrong", "e");
                    }
                }) {
        };
        getRequestQueue().add(postRequest);
    }

    /**
     * Built on the application context so the queue does not hold on to an activity; each adapter
     * instance has its own queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void refresh(){
        // Called by nested payment lists; it forwards the request to the screen's listener when
        // one was given.
        if (listener != null){
            listener.refresh();
        }
    }

    @Override
    public void onDelete(String invId, String payId, String action) {

    }


}
