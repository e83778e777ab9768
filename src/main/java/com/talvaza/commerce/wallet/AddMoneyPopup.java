/*
 * Shows a popup for adding money to a wallet and posts the entered amount to the server with
 * Volley. The constructor reads the user id, base URL and organisation ids from two
 * SharedPreferences files. createPopup builds the PopupWindow, shows it just below a given layout
 * after a short delay, and wires the preset-amount buttons and the add button. The add button
 * leads to addWallet, which dismisses the popup, so createPopup must run first. Requests go
 * through one static queue shared by every instance.
 */
package com.talvaza.commerce.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.StyleIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.other.JsonResponse;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyPopup {

    private Context context;
    /**
     * Created lazily from the application context and kept static, so one queue serves every
     * instance and is not tied to an Activity.
     */
    private static RequestQueue requestQueue;

    EditText amountInput;
    TextView balanceText;
    RadioGroup priceGroup;
    Button addMoneyButton;

    RelativeLayout mainLayout;

    String userId, baseUrl, gymSubsId, orgId, amountText, amount, transactionId;

    PopupWindow popup;


    /**
     * Only userId, baseUrl, gymSubsId and orgId are kept in fields; the other preference values
     * stay local to this constructor.
     */
    public AddMoneyPopup(Context context, WalletCallback mWalletCallback) {
        this.context = context;

        // The cast requires an Activity context and throws ClassCastException otherwise.
        Activity activity = (Activity) context;
        SharedPreferences authPreferences = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);

        userId = authPreferences.getString("user_Id", "");
        String userName = authPreferences.getString("user_Name", "");
        String userMobile = authPreferences.getString("user_Mobile", "");
        String userEmail = authPreferences.getString("user_Email", "");
        String uAddress = authPreferences.getString("uAddress", "1, Sample Road");
        String uCity = authPreferences.getString("uCity", "Jaipur");
        String uPincode = authPreferences.getString("uPincode", "000000");
        String uState = authPreferences.getString("uState", "Rajasthan");
        String uCountry = authPreferences.getString("uCountry", "India");

        SharedPreferences sharedPreferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);

        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        String gymUrl = sharedPreferences.getString("userGymUrl", "");
        orgId = sharedPreferences.getString("org_id", "");
    }

    /**
     * Returns the view's rectangle in screen coordinates, or null when the view is null. A view
     * not yet laid out reports zero width and height.
     */
    private static Rect getViewBounds(View view) {
        try {
            int[] pos = new int[2];
            view.getLocationOnScreen(pos);
            Rect rect = new Rect();
            rect.left = pos[0];
            rect.top = pos[1];
            rect.right = rect.left + view.getWidth();

            rect.bottom = rect.top + view.getHeight();
            return rect;
        } catch (NullPointerException e) {
            return null;
        }
    }

    @SuppressLint("SetTextI18n")
    public PopupWindow createPopup(Context context, LinearLayout layout, String s) {
        popup = new PopupWindow(context);
        View popupView = View.inflate(context, LayoutIds.add_m_wallet_popup_c, null);
        popup.setContentView(popupView);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);
        // Wrapped in a one-element array so the anonymous Runnable can read it as an effectively
        // final local; the bounds are taken now, not when the popup is shown.
        final Rect[] size = {getViewBounds(layout)};
        popup.setAnimationStyle(StyleIds.Animation);

        // A no-argument Handler binds to the calling thread's Looper, so createPopup must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 100 ms the popup is placed 10 px below the layout's bottom edge; a bottom
                // edge at y 300 puts the popup's top at y 310.
                popup.showAtLocation(popupView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, size[0].bottom + 10);
            }
        }, 100L);

        mainLayout = popupView.findViewById(ResourceIds2.r_w_main);
        balanceText = popupView.findViewById(ResourceIds2.wal_avl_price);
        amountInput = popupView.findViewById(ResourceIds2.ed_amt);
        priceGroup = popupView.findViewById(ResourceIds2.price_r_g);
        addMoneyButton = popupView.findViewById(ResourceIds2.btn_add_money);

        // The balance is rounded to one place, so "150.26" gives 1502.6, then 1503, then 150.3.
        String walletText = this.context.getString(StringResourceIds.a_balance) + " : ₹" + roundTo(Double.valueOf(s), 1);
        balanceText.setText(walletText);

        // Each preset button adds its amount to what is already entered
        priceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An empty field counts as 0, so pressing the 100 button after "50.0" gives
                // "150.0"; non-numeric text throws NumberFormatException. The listener fires only
                // when the checked button changes, so pressing the same button twice adds once.
                if (checkedId == ResourceIds2.p_rb_button_1) {
                    double d = amountInput.getText().toString().trim().isEmpty() ? 0 :
                            Double.parseDouble(amountInput.getText().toString().trim());
                    double wAmount = d + 50;
                    amountInput.setText("" + AddMoneyPopup.roundTo(wAmount, 1));
                    // Moves the cursor to the end of the new text.
                    amountInput.setSelection(amountInput.getText().length());
                } else if (checkedId == ResourceIds2.p_rb_button_2) {
                    double d = amountInput.getText().toString().trim().isEmpty() ? 0 :
                            Double.parseDouble(amountInput.getText().toString().trim());
                    double wAmount = d + 100;
                    amountInput.setText("" + AddMoneyPopup.roundTo(wAmount, 1));
                    amountInput.setSelection(amountInput.getText().length());
                } else if (checkedId == ResourceIds2.p_rb_button_3) {
                    double d = amountInput.getText().toString().trim().isEmpty() ? 0 :
                            Double.parseDouble(amountInput.getText().toString().trim());
                    double wAmount = d + 200;
                    amountInput.setText("" + AddMoneyPopup.roundTo(wAmount, 1));
                    amountInput.setSelection(amountInput.getText().length());
                }
            }
        });

        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; any other text is sent as typed.
                amountText = amountInput.getText().toString().trim();
                if (amountText.isEmpty()) {
                    Snackbar.make(mainLayout, AddMoneyPopup.this.context.getString(StringResourceIds.a_f_blank),
                            Snackbar.LENGTH_LONG).show();
                } else {
                    addWallet(amountText.trim());
                }
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup.dismiss();
            }
        });

        return popup;
    }

    /**
     * The progress dialog is dismissed in both the success and the error callback, so it closes
     * however the request ends.
     */
    private void addWallet(String amount) {

        popup.dismiss();
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.show();

        Uri.Builder myBuilder = Uri.parse(baseUrl + "/cart/add_wallet.php").buildUpon();
        myBuilder.appendQueryParameter("f_uid", userId);
        myBuilder.appendQueryParameter("title", "Added to");
        myBuilder.appendQueryParameter("subject", "Wallet");
        myBuilder.appendQueryParameter("description", "From Online");
        // "cr" and "Added to" are the same strings TransactionAdapter tests for the plus sign and
        // the "Added" labels.
        myBuilder.appendQueryParameter("t_type", "cr");
        myBuilder.appendQueryParameter("type", "WALLET");
        myBuilder.appendQueryParameter("amount", amount);
        myBuilder.appendQueryParameter("tax", "0");
        myBuilder.appendQueryParameter("status", "failure");
        myBuilder.appendQueryParameter("gymid", gymSubsId);
        myBuilder.appendQueryParameter("org_id", orgId);
        Log.e("Rechagewallet",myBuilder.build().toString());

        // POST to the same path as the logged URL; the form body comes from getParams() below,
        // which carries the same keys as the query built above.
        Request<String> postRequest = new StringRequest(Request.Method.POST,
                (baseUrl + "/cart/add_wallet.php"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("ewrwerter",response);
                        pDialog.dismiss();
                        JsonResponse jsonResponse = new JsonResponse(response);
                        JSONObject res = jsonResponse.getJsonObject();
                        try {
                            // Android's JSONObject.getString turns a boolean into text, so both
                            // false and "false" pass. A missing key throws JSONException, which is
                            // only printed, so no toast appears.
                            if (res.getString("error").equals("false")) {
                                transactionId = res.getString("trans_id");
                                // The outer field is named explicitly because the addWallet
                                // parameter amount shadows it inside the anonymous request class.
                                AddMoneyPopup.this.amount = res.getString("amount");
                            } else {
                                String msg = res.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Log.e("ewrwerter",error.toString());
                        // Shows the VolleyError's own text, including on timeout.
                        Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("f_uid", userId);
                params.put("title", "Added to");
                params.put("subject", "Wallet");
                params.put("description", "From Online");
                params.put("t_type", "cr");
                params.put("type", "WALLET");
                params.put("amount", amount);
                params.put("tax", "0");
                params.put("status", "failure");
                params.put("gymid", gymSubsId);
                params.put("org_id", orgId);

                return params;
            }
        };

        postRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing ends the request on its first failure, so Volley hands the error to
                // the error listener without another attempt.
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {

                // Both values are 50000; the request is queued on the one shared queue.
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {

                // Volley uses this as the per-attempt timeout in milliseconds, giving 50 seconds.
                return 50000;
            }

        });

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(postRequest);
    }

    /**
     * Scales by 10^places, rounds half up and scales back; roundTo(149.96, 1) gives 1499.6, then
     * 1500, then 150.0. Negative places throw IllegalArgumentException.
     */
    public static double roundTo(double value, int decimalPlaces) {
        if (decimalPlaces < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, decimalPlaces);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
