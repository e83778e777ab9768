/*
 * Lists a user's orders in a RecyclerView and lets the user open or cancel one. onCreateViewHolder
 * reads the server base URL, gym id and org id from the appSession preferences into fields.
 * onBindViewHolder fills each row, nests a horizontal list of the order's products, and wires the
 * card and the cancel icon. A cancel tap opens a yes/no dialog whose yes button calls cancelOrder,
 * which posts the order id with status cancel. When the reply's error field is the string false,
 * cancelOrder starts the order history screen. The view holders and listeners are inner classes
 * that share the adapter's context, fields and request queue.
 */
package com.talvaza.commerce.order.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.timeline.TimelineAdapter;
import com.talvaza.commerce.user.history.order.activity.OrderDetails;
import com.talvaza.commerce.user.history.order.activity.OrderHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderViewHolder> {
    /**
     * Replaced with a new dialog on every bind, so cancelOrder shows and dismisses whichever one
     * was created last.
     */
    ProgressDialog progressDialog;
    private List<OrderItem> orders;
     /**
      * Filled in onCreateViewHolder and sent with every cancel request, so they stay null until
      * the first row is created.
      */
     String gymId,orgId,baseUrl;
    Context context;
    TimelineAdapter productAdapter;
    private RequestQueue requestQueue;

    public OrderHistoryAdapter(Context context, List<OrderItem> orderItems) {
        this.context = context;
        this.orders = orderItems;
    }

    /**
     * Uppercases the first letter of each word and leaves every other character as it is. A letter
     * counts as a word start when it is the first character or follows whitespace, and any other
     * non-letter clears the flag. So "out-of-delivery" becomes "Out-of-delivery" and "2nd try"
     * becomes "2nd Try". An empty string comes back empty, and null throws NullPointerException.
     */
    public static String toTitleCase(String givenString) {
        char[] charArray = givenString.toCharArray();
        boolean foundSpace = true;
        for (int i = 0; i < charArray.length; i++) {
            if(Character.isLetter(charArray[i])) {
                if (foundSpace) {
                    charArray[i] = Character.toUpperCase(charArray[i]);
                    foundSpace = false;
                }
            }
            else {
                foundSpace = Character.isWhitespace(charArray[i]);
            }
        }
        return String.valueOf(charArray);
    }

    /**
     * Sends the status change for one order as a form POST to /cart/order_status.php under the
     * stored base URL, showing the progress dialog until Volley calls back. The five parameters
     * travel in the form body through getParams.
     */
    final void cancelOrder(String order_id,String payable_amt,String paymentStatus) {
        progressDialog.show();
        Uri mUri = Uri.parse(baseUrl + "/cart/order_status.php");
        Uri.Builder path = mUri.buildUpon();
        path.appendQueryParameter("order_id", order_id);
        path.appendQueryParameter("txn_amt", payable_amt);
        path.appendQueryParameter("status", paymentStatus);
        path.appendQueryParameter("gymid", gymId);
        path.appendQueryParameter("org_id", orgId);

        Log.e("CancleOrder",path.build().toString());

        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/cart/order_status.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // A reply whose error field is anything other than the string false leaves
                        // the user on the current screen. A missing field raises JSONException,
                        // which is only printed.
                        JsonResponse jsonResponse = new JsonResponse(response);
                        JSONObject status = jsonResponse.toJsonObject();
                        try {
                            if (status.getString("error").equals("false")) {
                                Intent intent = new Intent(context, OrderHistory.class);
                                context.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors only close the dialog, and nothing is shown to the
                // user.
                progressDialog.dismiss();
            }

        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> pararms = new HashMap<>();
                pararms.put("order_id", order_id);
                pararms.put("txn_amt", payable_amt);
                pararms.put("status", paymentStatus);
                pararms.put("gymid", gymId);
                pararms.put("org_id", orgId);
                return pararms;
            }
        };
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            // Volley uses this value as the socket timeout in milliseconds: 500000 ms is a little
            // over eight minutes.
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            // The error is rethrown, so a failed request is reported instead of being retried.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // One request queue is built on first use and shared by later calls.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Rounds d to c decimal places by scaling with 10 to the c, rounding half up to a long and
     * scaling back. For example, 3.14159 with c = 2 gives 314.159, then 314, then 3.14. With c = 0
     * the result is a whole number, and a negative c throws IllegalArgumentException. The result
     * is a double, so 2.5 with c = 2 prints as 2.5, not 2.50.
     */
    public static double roundToDecimals(double d, int c)
    {
        if (c < 0) {
            throw new IllegalArgumentException();
        }

        long temp = (long) Math.pow(10, c);

        return Math.round(d * temp) / (double) temp;
    }

    /**
     * Converts a yyyy-MM-dd HH:mm:ss timestamp to MMM dd, yyyy and drops the time, with the month
     * abbreviation following the device's default locale. Text that does not parse is logged and
     * null is returned.
     */
    public String formatDate(String inputDateString){

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");

        String result=null;

        try {
            result = outputFormat.format(inputFormat.parse(inputDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public void onBindViewHolder(final OrderViewHolder holder, int i) {
        // The cast requires the context to be an Activity and throws ClassCastException otherwise.
        Activity activity = (Activity) context;
        progressDialog = new ProgressDialog(context);
        final OrderItem order = orders.get(i);
        SharedPreferences pref = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        final String userId = pref.getString("user_Id", "");
        // The total string must parse as a number, or the bind throws NumberFormatException.
        Double total = Double.parseDouble(order.getTotal());
        // The order id is shown with two leading zeros, so 57 appears as 0057.
        holder.orderIdText.setText("00"+order.getOrderId());
        holder.totalText.setText("₹ " + roundToDecimals(total,2));

        // The raw status "out-of-delivery" gets a fixed label, and every other status is
        // title-cased, so "packing" reads "Packing".
        if(order.getStatus().equalsIgnoreCase("out-of-delivery"))
            holder.statusText.setText("Out For Delivery");
        else holder.statusText.setText(toTitleCase(order.getStatus()));

        // Rows with an empty date show no date.
        if(!order.getDate().isEmpty())
            holder.dateText.setText(formatDate(order.getDate()));
        else holder.dateText.setText("");

        // Cancelling is only offered for orders not yet in one of these states
        if (order.getStatus().equalsIgnoreCase("cancel")||order.getStatus().equalsIgnoreCase("failure")||
                order.getStatus().equalsIgnoreCase("verification")||order.getStatus().equalsIgnoreCase("packing")||
                order.getStatus().equalsIgnoreCase("out-of-delivery")||order.getStatus().equalsIgnoreCase("delivered")) {
            holder.cancelButton.setVisibility(View.GONE);
        }else {
            holder.cancelButton.setVisibility(View.VISIBLE);
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelled and failed orders have no detail screen and show a short message
                // instead. Any other status opens OrderDetails with the whole order as a
                // Serializable extra.
                if(order.getStatus().equalsIgnoreCase("cancel")||order.getStatus().equalsIgnoreCase("failure")) {
                    CustomToast.makeText(context, context.getString(StringResourceIds.o_n_conf), CustomToast.LENGTH_SHORT, Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent =new Intent(context, OrderDetails.class);
                    intent.putExtra("OrderDetails",order);
                    context.startActivity(intent);
                }
            }
        });

        // The listener holds this row's order, so a recycled row gets a new listener bound to its
        // new order.
        holder.cancelButton.setOnClickListener(new OrderHistoryAdapter.CancelClickListener(order));
        // Each bind gives the nested list a new adapter over this order's products.
        productAdapter = new TimelineAdapter(order.getProducts());
        holder.statusList.setAdapter(productAdapter);
    }

    /**
     * First step of cancelling: asks for confirmation in a dialog that the back button and outside
     * taps cannot dismiss. Only the yes button goes on to send the request.
     */
    class CancelClickListener implements View.OnClickListener {

        final OrderItem order;

        CancelClickListener(OrderItem order) {
            this.order = order;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setMessage(context.getString(StringResourceIds.s_cancel));
            builder.setPositiveButton(context.getText(StringResourceIds.yes), new ConfirmCancelListener(this));
            builder.setNegativeButton(context.getText(StringResourceIds.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Second step: on yes, cancels the order the first listener was built with, sending an amount
     * of 0.0 and the status cancel.
     */
    class ConfirmCancelListener implements DialogInterface.OnClickListener {

        final OrderHistoryAdapter.CancelClickListener listener;

        ConfirmCancelListener(OrderHistoryAdapter.CancelClickListener cancelClickListener) {
            this.listener = cancelClickListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelOrder(listener.order.getOrderId(), "0.0", "cancel");
        }
    }

    /**
     * Besides inflating the row, refreshes the base URL, gym id and org id from the appSession
     * preferences, with missing keys becoming empty strings. cancelOrder reads these fields, so a
     * cancel can only be sent after a row has been created.
     */
    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl","");
        gymId = sharedPreferences.getString("gymSubsID","");
        String gymUrl = sharedPreferences.getString("userGymUrl","");
        orgId = sharedPreferences.getString("org_id", "");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.order_menu_c, parent, false);
        return new OrderViewHolder(itemView);
    }
    @Override
    public int getItemCount() {
        return orders.size();
    }


    public class OrderViewHolder extends RecyclerView.ViewHolder{
        public TextView orderIdText,totalText, dateText,statusText;
        public ImageView cancelButton;
        public CardView card;
        public RecyclerView statusList;

        public OrderViewHolder(View view) {
            super(view);
            orderIdText=view.findViewById(ResourceIds2.prdct_order_id);
            totalText = (TextView)view.findViewById(ResourceIds2.prdct_order_totalp);
            dateText=view.findViewById(ResourceIds2.prdct_order_date_time);
            statusText=view.findViewById(ResourceIds2.prdct_order_status);
            cancelButton = view.findViewById(ResourceIds2.order_cancel);
            card = view.findViewById(ResourceIds2.card_1);
            statusList = view.findViewById(ResourceIds2.rv_status);

            // The nested product list scrolls sideways and leaves nested scrolling to the outer
            // list.
            LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            statusList.setLayoutManager(layoutManager);
            statusList.setNestedScrollingEnabled(false);
        }
    }
}
