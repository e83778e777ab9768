/*
 * Shows a screen where the user enters an e-mail address or a mobile number and asks the server
 * for a password reset. onCreate reads the server base URL, gym id and org id from the appSession
 * preferences. It then wires up the input field, the submit button and two links that lead back to
 * appLogin. The submit handler checks the input locally and only then calls requestPasswordReset,
 * which posts username, gymid and org_id to cart/forgotpass.php through a Volley queue created on
 * first use. The JSON reply either shows its msg and opens appLogin or shows error_msg in a
 * dialog, and onDestroy stops the queue.
 */
package com.talvaza.commerce.window;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

public class appForgotPwd extends androidx.appcompat.app.AppCompatActivity {
    EditText emailField;
    Button submitButton;
    ProgressDialog progressDialog;
    /**
     * Trimmed text of emailField, set on each submit click; it holds either an e-mail address or a
     * mobile number.
     */
    String email;

    /**
     * Filled from the appSession preferences in onCreate and sent with every reset request; each
     * is an empty string when its key is absent.
     */
    String baseUrl,gymId,orgId;
    /**
     * Created at most once per activity by queue() and stopped in onDestroy, so code should reach
     * it through queue() rather than directly.
     */
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on first call and returns the same instance afterwards, so repeated
     * submits share one set of dispatch threads.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Shows a blocking progress dialog, then posts the reset request. Either response listener
     * dismisses the dialog, so each path through a listener must keep that dismiss call or the
     * screen stays locked behind it.
     */
    private void requestPasswordReset(final String username){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(StringResourceIds.plz_wait));
        // The dialog cannot be dismissed by the user, which stops a second submit while the first
        // request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // This URL, with the values as query parameters, is built only for the log line; the
        // request itself goes to the plain endpoint and carries the same values in the POST body
        // from getParams.
        Uri.Builder BuildURL = Uri.parse(baseUrl+"/cart/forgotpass.php?").buildUpon();
        BuildURL.appendQueryParameter("username", username);
        BuildURL.appendQueryParameter("gymid", gymId);
        BuildURL.appendQueryParameter("org_id", orgId);
        String myURL = BuildURL.build().toString();
        Log.e("ForgotPass", myURL);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl+"/cart/" + "forgotpass.php?".replace(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The response string is wrapped in JsonResponse and its JSON object is read from
                // it; the keys error, msg and error_msg are then read from that object.
                JsonResponse gSon = new JsonResponse(response);
                JSONObject myResponse = gSon.getJson();
                try {
                    // org.json getString turns a boolean false into the text "false", so a boolean
                    // or a string "false" both mean success here.
                    if(myResponse.getString("error").equals("false")) {
                        String message = myResponse.getString("msg");

                        CustomToast.makeText(appForgotPwd.this, message, CustomToast.LENGTH_SHORT, Toast.LENGTH_LONG).show();

                        // appLogin is started without finishing this activity, so this screen
                        // stays on the back stack under it.
                        Intent intent = new Intent(appForgotPwd.this, appLogin.class);
                        startActivity(intent);
                    }
                    else{
                        String errorMessage = myResponse.getString("error_msg");
                        AlertDialog.Builder builder = new AlertDialog.Builder(appForgotPwd.this);
                        builder.setCancelable(false);
                        builder.setMessage(errorMessage);
                        // The listener is empty; the positive button only closes the dialog and
                        // leaves the user on this screen to retry.
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.create().show();
                    }
                }
                catch (JSONException e) {
                    // Reached when a key such as error or msg is missing; only a stack trace is
                    // printed and no message is shown to the user.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or HTTP failures end here: the dialog is closed and a generic toast
                // tells the user to try again.
                progressDialog.dismiss();
                CustomToast.makeText(appForgotPwd.this, "Could not request a password reset. Please try again.", CustomToast.LENGTH_SHORT, 3).show();

            }
        }) {
            // Volley form-encodes this map as the POST body; gymId and orgId come from the fields
            // set in onCreate.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                return params;
            }
        };
        // Timeout and retry count both report 500000, and the timeout is read as milliseconds
        // (about 8.3 minutes). retry rethrows the error, so the first failure goes straight to
        // onErrorResponse with no second attempt.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        queue().add(stringRequest);
    }
    /**
     * Posts the request to the view's queue so it runs after the current touch event has been
     * handled. It does nothing for a field that is disabled or cannot take focus.
     */
    private void showKeyboard(final EditText ettext){
        if (ettext.isEnabled() && ettext.isFocusable()) {
            ettext.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager)
                            getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Flag value 1 is InputMethodManager.SHOW_IMPLICIT.
                    keyboard.showSoftInput(ettext, 1);
                }
            });
        }
    }
    /**
     * Hides the soft keyboard for whichever view has focus; when nothing has focus there is no
     * window token and the call is skipped.
     */
    protected void hideKeyboard(){
        View view = this.getCurrentFocus();
        if(view!=null){
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_app_forgot_pwd_c);

        /* Getting preference data starts here */
        SharedPreferences userDetails = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = userDetails.getString("userBaseUrl", "");
        gymId = userDetails.getString("gymSubsID", "");
        // The value read here is not stored.
        userDetails.getString("userGymUrl", "");
        orgId = userDetails.getString("org_id", "");

        /* Getting preference data ends here  */

        emailField = findViewById(ResourceIds2.frgt_emailid);
        // Returning false lets the EditText still handle the touch itself (focus, cursor
        // placement) after the keyboard is requested.
        emailField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(emailField);
                return false;
            }
        });

        submitButton = findViewById(ResourceIds2.frgtbutton);

        /*--------------------- Effect For Back Button Starts From Here ---------------------*/

        final LinearLayout bck_lin = findViewById(ResourceIds2.lin_back_login);
        // TransitionHelper runs a colour transition from the tapped view and then calls
        // onTransition, which opens appLogin.
        bck_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TransitionHelper.TransitionBuilder transition = TransitionHelper.create(appForgotPwd.this, view);
                transition.setColor(ColorResources.colorPrimary);
                transition.setCallback(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransition() {
                        Bundle options = null;
                        // Scene transition options exist only from API 21; below that options
                        // stays null and startActivity uses the default animation.
                        if (Build.VERSION.SDK_INT >= 21) {
                            options = ActivityOptions.makeSceneTransitionAnimation(appForgotPwd.this).toBundle();
                        }
                        Intent intentforget = new Intent(getBaseContext(), appLogin.class);
                        startActivity(intentforget, options);
                    }
                });
            }
        });

        // Repeats the back-link behaviour for the login text, so both lead to appLogin the same
        // way.
        TextView tv_login = findViewById(ResourceIds2.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TransitionHelper.TransitionBuilder transition = TransitionHelper.create(appForgotPwd.this, view);
                transition.setColor(ColorResources.colorPrimary);
                transition.setCallback(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransition() {
                        Bundle options = null;
                        if (Build.VERSION.SDK_INT >= 21) {
                            options = ActivityOptions.makeSceneTransitionAnimation(appForgotPwd.this).toBundle();
                        }
                        Intent intentforget = new Intent(getBaseContext(), appLogin.class);
                        startActivity(intentforget, options);
                    }
                });
            }
        });

        /*--------------------- Effect For Back Button Ends Here ---------------------*/

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard before validating, so any toast that follows is not
                    // covered by it.
                    hideKeyboard();

                    email = emailField.getText().toString().trim();

                    // input is either an e-mail address or a numeric mobile number
                    if(email.equals("")){
                        // Empty input after trimming: nothing is sent.
                        CustomToast.makeText(appForgotPwd.this, getString(StringResourceIds.eml_num_msg), CustomToast.LENGTH_SHORT, 3).show();
                    }
                    else if(!email.matches("-?(0|[1-9]\\d*)") && !email.contains("@")) {
                        // The pattern matches an optional minus sign and digits with no leading
                        // zero. "abc" neither matches nor contains @, so it is rejected, and so is
                        // "0123456789" because of its leading zero. "a@b" passes because only the
                        // presence of @ is checked.
                        CustomToast.makeText(appForgotPwd.this, getString(StringResourceIds.eml_i_msg), CustomToast.LENGTH_SHORT, 3).show();

                    }
                    else if (email.matches("-?(0|[1-9]\\d*)") && (email.length()<10 || email.length()>20)){
                        // A number that matches must be 10 to 20 characters long: "12345" (5) is
                        // rejected, while "9876543210" (10) goes on to the request.
                        CustomToast.makeText(appForgotPwd.this, getString(StringResourceIds.mb_i_msg), CustomToast.LENGTH_SHORT, 3).show();

                    }
                    else {
                        // Reached for any input containing @, or for a matching number of valid
                        // length.
                        requestPasswordReset(email);
                    }
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads so no queued request runs after the
        // activity is gone.
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
