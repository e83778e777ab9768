/*
 * Lists a member's payments as rows with a date, an amount, a print button and a delete button, in
 * one of two modes chosen by the constructor. With an OnPaymentDeleteListener, rows use the full
 * layout and show the payment mode, and delete taps go to that listener. With a
 * PaymentRefreshListener, rows use the short layout, and a confirmed delete is sent by
 * deletePayment as a Volley POST, after which the refresh listener is called. Session values read
 * in onCreateViewHolder supply the server URL, permissions, gym id and user id, so deletePayment
 * relies on a view holder having been created first.
 */
package com.talvaza.ggmsmultigym.ui.payment;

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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberReceipt;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.callback.PaymentRefreshListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentViewHolder> {
    private List<PaymentItem> items;
    Context context;
    String memberName;
    /**
     * memberId is sent with deletes and with receipts as rId; memberRowId only goes to the receipt
     * screen, as rmemId.
     */
    String memberId,memberRowId;
    /**
     * baseUrl, gymSubsId, permission and userId stay null until onCreateViewHolder fills them from
     * the session.
     */
    String baseUrl ;
    String gymSubsId ;
    String permission ;
    ProgressDialog progressDialog;
    String userId;
    private RequestQueue requestQueue;

    // ViewHolder class to hold each item view
    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        ImageView printButton, deleteButton;
        public TextView paymentDate;
        public TextView amountPaid;
        public TextView paymentDetail;
        View divider;

        public PaymentViewHolder(View itemView) {
            super(itemView);


            context= itemView.getContext();
            paymentDate = itemView.findViewById(R.id.tv_paydate);
            amountPaid = itemView.findViewById(R.id.tv_amtpaid);
            paymentDetail = itemView.findViewById(R.id.tv_paydetail);
            printButton = itemView.findViewById(R.id.iv_print);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            divider = itemView.findViewById(R.id.view1);



            if(deleteListener != null){
                paymentDetail = itemView.findViewById(R.id.tv_paydetail);
            }

        }
    }
    /**
     * Set only by the first constructor. Whether it is present picks the row layout, whether the
     * payment mode is bound, and where deletes go.
     */
    OnPaymentDeleteListener deleteListener;

    /**
     * Set only by the second constructor. It is called after a successful delete and after an
     * unparseable response, but not after a network error.
     */
    PaymentRefreshListener refreshListener;

    // Interface for handling delete actions
    public interface OnPaymentDeleteListener {
        void onDelete(String paymentId, String memberId, String invoiceNo);
    }

    // Constructor to initialize items and listener
    public PaymentHistoryAdapter(Context context, List<PaymentItem> items, String memberId, String memberName,
                                 OnPaymentDeleteListener deleteListener, String memberRowId) {
        // Delete-listener mode: deletes are handed back to the caller, and refreshListener stays
        // null.
        this.context = context;
        this.items = items;
        this.memberId = memberId;
        this.memberName = memberName;
        this.deleteListener = deleteListener;
        this.memberRowId = memberRowId;
    }
    /**
     * Refresh mode: with no delete listener, rows use the short layout and deletes go through
     * deletePayment. userId is read from the session in onCreateViewHolder rather than from this
     * argument.
     */
    public PaymentHistoryAdapter(Context context, List<PaymentItem> items, String memberId, String memberName,
                                 PaymentRefreshListener refreshListener,String userId,String memberRowId) {
        this.context = context;
        this.items = items;
        this.memberId = memberId;
        this.memberName = memberName;
        this.refreshListener = refreshListener;
        this.memberRowId = memberRowId;
    }





    // Handles the delete button: delegates to the listener or asks for confirmation
    class DeleteClickListener implements View.OnClickListener {
        private final PaymentHistoryAdapter adapter;
        private final PaymentItem item;

        DeleteClickListener(PaymentHistoryAdapter adapter, PaymentItem item) {
            this.adapter = adapter;
            this.item = item;
        }



        @Override
        public void onClick(View view) {
            // The comma-delimited check matches only when the token has a comma on each side, so
            // ",view,updt_inv_dtl,add," passes but "updt_inv_dtl,view" does not. permission is set
            // by then, because a click needs a bound row and binding follows onCreateViewHolder.
            if(adapter.permission.contains(",updt_inv_dtl,")) {
                if (adapter.deleteListener != null) {
                    // The caller receives the payment id, member id and invoice number and handles
                    // the delete itself; the adapter sends nothing.
                    adapter.deleteListener.onDelete(item.getPaymentId(), adapter.memberId, item.getInvoiceNo());
                } else {
                    AlertDialog.Builder builder_add = new AlertDialog.Builder(adapter.context, R.style.MyDialogTheme);
                    builder_add.setTitle("Confirm?");
                    builder_add.setMessage("Do you want to Delete payment ?");
                    builder_add.setPositiveButton("Yes", new ConfirmDeleteListener(this));
                    builder_add.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Not cancelable, so the dialog closes only through Yes or No, and No does
                    // nothing.
                    builder_add.setCancelable(false);
                    builder_add.show();
                }
            }else{
                AddMember.showMessage(adapter.context,"Permission Required!","i");
            }
        }

        class ConfirmDeleteListener implements DialogInterface.OnClickListener {
            private final DeleteClickListener parent;

            ConfirmDeleteListener(DeleteClickListener parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the item captured when this row's delete listener was created.
                adapter.deletePayment(item.getPaymentId(), adapter.memberId,item.getInvoiceNo());            }
        }
    }

    final void deletePayment(String paymentId, String memberId,String invoiceNo) {
        // A new dialog is made for each call and is dismissed in both the response handler and the
        // error handler.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        // Every value travels in the query string; the POST carries no form parameters.
        final String URL = baseUrl + "/delete_payment.php";
        Uri.Builder builtUri = Uri.parse(URL).buildUpon();
        builtUri.appendQueryParameter("id", paymentId);
        builtUri.appendQueryParameter("invoice_no", invoiceNo);
        builtUri.appendQueryParameter("member_id", memberId);
        builtUri.appendQueryParameter("gymid",gymSubsId);
        builtUri.appendQueryParameter("log_by", userId);

        String myUrl = builtUri.build().toString();
        // Uri.Builder already encodes the appended values, so this only replaces spaces still left
        // in the string, such as one inside baseUrl.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                myUrl.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JSONObject obj = new JsonParser(response).parseJson();
                        try {
                            // Success is the string "false" under "error". A missing key throws
                            // JSONException, which sends control to the catch block.
                            if (obj.getString("error").equals("false")) {
                                // Show Message
                                AddMember.showMessage(context, "Payment Deleted Successfully", "s");
                                // Refresh the payment list
                                if(refreshListener != null){
                                    refreshListener.refresh();
                                }
                            } else {
                                // If error_msg is missing, the JSONException path runs instead.
                                String errorMsg = obj.getString("error_msg");
                                AddMember.showMessage(context, errorMsg, "e");
                            }
                        } catch (JSONException e) {
                            // On a parse failure the dialog is dismissed, the user is told and
                            // the list is refreshed.
                            progressDialog.dismiss();
                            e.printStackTrace();
                            AddMember.showMessage(context, "Could not confirm payment deletion", "e");
                            if(refreshListener != null){
                                refreshListener.refresh();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only reported, and the list is not
                        // refreshed.
                        progressDialog.dismiss();
                        AddMember.showMessage(context, "Something went wrong", "e");
                    }
                }) {
        };

        // One request queue is created on first use and reused by later delete calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }
    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reread from "appSession" each time a holder is created, so a changed session value
        // reaches later deletes once a new holder is made.
        SharedPreferences loggedInPref = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = loggedInPref.getString("userBaseUrl", "");
        permission = loggedInPref.getString("userPermission", "");
        gymSubsId = loggedInPref.getString("gymSubsID", "");
        userId = loggedInPref.getString("userId", "");


        // The full layout goes with the delete-listener mode and the short layout with the refresh
        // mode.
        View view = deleteListener != null ?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payhistory, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payhistory_short, parent, false);

        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        PaymentItem item = items.get(position);

        // Bind data to the ViewHolder fields
        holder.paymentDate.setText(item.getPaymentDate());
        holder.amountPaid.setText(item.getAmountPaid());

        // Only the delete-listener mode writes the payment mode into paymentDetail.
        if(deleteListener != null){
            holder.paymentDetail.setText(item.getPaymentMode());
        }


        // Show or hide divider based on item position
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Set up the listeners or actions for print and delete buttons
        holder.printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the receipt for this payment
                Intent intent = new Intent(context, MemberReceipt.class);
                // The receipt screen gets the invoice, member and payment values as string extras.
                intent.putExtra("rInv", item.getInvoiceNo());
                intent.putExtra("rName", memberName);
                intent.putExtra("rId", memberId);
                intent.putExtra("rmemId", memberRowId);
                intent.putExtra("rDate", item.getPaymentDate());
                intent.putExtra("rPay", item.getAmountPaid());
                intent.putExtra("rPayMode", item.getPaymentMode());

                context.startActivity(intent);
            }
        });

        // Set the delete button click listener
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this,item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
