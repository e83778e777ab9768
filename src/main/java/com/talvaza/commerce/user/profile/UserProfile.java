/*
 * Shows the signed-in user's profile screen and handles its account tasks: changing the password,
 * listing and adding shipping addresses, and moving to orders, profile editing, categories,
 * search, cart and home. onCreate reads the user id, name, email, base URL, gym id and org id from
 * two preference files, and every later server call builds its URL or form parameters from these
 * fields, so they must be loaded before any request runs. The address flow runs from
 * showAddressListPopup to loadAddresses and then showAddresses. showNewAddressPopup collects a
 * form, fills city and state from a pincode through lookupPincode, and posts it with saveAddress,
 * which reloads the list. All requests share one lazily created Volley queue that onDestroy stops,
 * and one ProgressDialog covers address loading, saving and password changes.
 */
package com.talvaza.commerce.user.profile;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.address.Address;
import com.talvaza.commerce.address2.AddressAdapter;
import com.talvaza.commerce.cart.activity.CartDetails;
import com.talvaza.commerce.cart.adapter.CartItem;
import com.talvaza.commerce.cartstorage.CartStorage;
import com.talvaza.commerce.json.JsonArrayRequest;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.commerce.product.category.activity.AllCategories;
import com.talvaza.commerce.product.search.activity.SearchProduct;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.user.history.order.activity.OrderHistory;
import com.talvaza.commerce.window.appLogin;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.content.res.AppCompatResources;
import com.amulyakhare.textdrawable.TextDrawable;

public class UserProfile extends AppCompatActivity {
    /**
     * Number of cart items read in onCreate, and 0 when no saved cart is found. It drives the
     * badge and decides whether the cart button opens the cart or shows the empty-cart toast.
     */
    int cartCount = 0;

    CartStorage cartManager;
    /**
     * Static, so every instance of this class shares it and it outlives the activity. It is
     * assigned only when a non-empty saved cart is found; otherwise it keeps whatever an earlier
     * assignment left.
     */
    public static List<CartItem>cartItems = null;

    EditText line1, line2, locality, pincode, city, state, name, contactNumber;
    ProgressBar pincodeProgress;
    TextInputLayout cityLayout, stateLayout;
    ImageButton pincodeImageButton;
    RecyclerView addrList_RECYCLER_VIEW;
    /**
     * Backing list for the address adapter. loadAddresses replaces it with a new empty list each
     * time it runs, and showAddresses appends server rows to it.
     */
    List<Address> addressList;
    private RecyclerView.LayoutManager addressLayoutManager;
    LinearLayout lin_user_change_password, lin_user_addresses, lin_user_orders, editProfile;
    private AddressAdapter addressAdapter;
    ImageView user_image;
    TextView user_name;
    String userId, userName, userEmail;
    String baseuRL, gymId, newPassword,orgId;
    /**
     * Snapshot of the new-address form. The submit handler copies the field texts into these, and
     * saveAddress's getParams sends them. They keep the last submitted values until the next
     * submit.
     */
    String addressLine1, addressLine2, landmark, pin, city1, _State, contactPerson, contactNo;

    LinearLayout homee,lin_bttm_search,lin_bttm_category,lin_bttm_cart;

    TextView cart_count_badge;


    /**
     * Parsed body of the latest password-change reply, overwritten on each response.
     */
    JSONObject response;
    JsonResponse service_response;
    /**
     * Shared by loadAddresses, changePassword and saveAddress: each shows it before queueing its
     * request, and both listeners of that request dismiss it. lookupPincode uses the pincode
     * progress bar instead.
     */
    ProgressDialog progressDialog;
    /**
     * Created on first use by queue(), so a visit that never makes a request creates no queue.
     * onDestroy stops it.
     */
    private RequestQueue requestQueue;

    /**
     * Returns the one queue this activity uses for every request and creates it on the first call.
     * Every caller runs on the main thread, so the null check and the assignment cannot
     * interleave.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }


    /**
     * Replaces the default back behaviour. super is not called, so this activity is not finished
     * here; MainActivity is started with a slide-from-left animation.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(UserProfile.this, MainActivity.class));
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
    }

    /**
     * Inflates the address list popup, binds its recycler view to the activity fields and starts
     * loadAddresses. The popup's add button opens the new-address form.
     */
    private void showAddressListPopup() {
        try {
            // We need to get the instance of the LayoutInflater, use the context of this activity
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View adrsListPopUpView = inflater.inflate(LayoutIds.address_list_popup_c, null);

            // Creating a popup window
            PopupWindow addressPopUp = new PopupWindow(adrsListPopUpView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            addressPopUp.setOutsideTouchable(true);
            addressPopUp.setFocusable(true);
            addressPopUp.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The popup is full screen, focusable and anchored to the bottom with a 300 px upward
            // offset. Because it is focusable and has a background drawable, touches outside it
            // and the back key dismiss it.
            addressPopUp.showAtLocation(adrsListPopUpView, Gravity.BOTTOM, 0, 300);

            Button addnewAddress = (Button) adrsListPopUpView.findViewById(ResourceIds2.new_address);


            // The recycler view and layout manager are kept in fields because loadAddresses and
            // showAddresses render into whichever list popup was opened last. This includes the
            // reload that follows saveAddress.
            addressLayoutManager = new LinearLayoutManager(UserProfile.this, LinearLayoutManager.VERTICAL, false);
            addrList_RECYCLER_VIEW = (RecyclerView) adrsListPopUpView.findViewById(ResourceIds2.addr_list_recycler_view);
            addrList_RECYCLER_VIEW.setLayoutManager(addressLayoutManager);

            addressList = new ArrayList<>();

            // Must run after the recycler view is assigned, because loadAddresses sets an adapter
            // on it at once.
            loadAddresses();

            // The new-address form opens over this list. After a successful save, loadAddresses
            // refreshes this same list in place.
            addnewAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNewAddressPopup();
                }
            });


        } catch (Exception e) {

            // Any exception while inflating or wiring the popup is only printed to the log and is
            // not reported to the user.
            e.printStackTrace();
        }

    }

    //Loading the saved shipping addresses of the user from the server
    private void loadAddresses() {
        // Clears the list and installs an empty adapter before the request. Old rows therefore
        // disappear while loading, and a failed request leaves the list empty rather than stale.
        // Requires addrList_RECYCLER_VIEW to have been set by showAddressListPopup.
        addressList = new ArrayList<>();
        //adding adapter to  recycler view
        addressAdapter = new AddressAdapter(this,addressList);
        addrList_RECYCLER_VIEW.setAdapter(addressAdapter);


        //showing the progress bar while the items are loading
        progressDialog.show();

        //creating a url
        String url = baseuRL+"/cart/view_shipping.php?customer_id=" + userId+"&gymid="+ gymId+"&org_id="+orgId;
        Log.e("ViewAddress",url);

        // Volley's own JsonArrayRequest issues a GET and expects the whole body to be a JSON
        // array. A reply that is not an array reaches the error listener, which only hides the
        // dialog.
        Request<JSONArray> stringRequest = new com.android.volley.toolbox.JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        //hiding progress bar
                        progressDialog.dismiss();

                        //showing the items
                        showAddresses(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //hiding progress bar
                        progressDialog.dismiss();

                    }
                });

        // Each attempt may wait 500000 ms, over eight minutes, before timing out. Because retry
        // rethrows the error, a failed attempt is never repeated, whatever retry count is
        // reported.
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
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        //adding request to the request queue
        queue().add(stringRequest);

    }

    /**
     * Posts the new password as the form field password, while the user, gym and org ids travel in
     * the query string. An error value of "false" shows the server msg and returns to
     * MainActivity; any other value shows msg in a dialog. A network failure shows the conn_data
     * message. Neither dialog can be cancelled, so each needs its OK tap.
     */
    private void changePassword(String pass) {

        progressDialog.show();

        String url =baseuRL+ "/cart/changepass.php?id=" + userId + "&gymid="+gymId+"&org_id="+orgId;
        Log.e("ChangePassordUrl",baseuRL+ "/cart/changepass.php");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseText) {

                        progressDialog.dismiss();
                        service_response = new JsonResponse(responseText);
                        response = service_response.getJsonObject();

                        try {
                            // getString turns a JSON boolean false into "false" too, so both a
                            // boolean and a string pass this check. A missing error or msg key
                            // throws JSONException, which is only printed and leaves no message on
                            // screen.
                            if (response.getString("error").equals("false")) {

                                String msg = response.getString("msg");

                                final CustomToast toast = CustomToast.makeText(getApplicationContext(), msg, CustomToast.LENGTH_SHORT, 1);
                                toast.show();

                                startActivity(new Intent(UserProfile.this, MainActivity.class));
                                overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);

                            } else {

                                String msg = response.getString("msg");
                                AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this);
                                builder.setCancelable(false);
                                builder.setMessage(msg);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this);
                        builder.setCancelable(false);
                        builder.setMessage(StringResourceIds.conn_data);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("password", pass);

                return params;
            }

        };

        queue().add(stringRequest);


    }

    /**
     * Builds a dialog from the change-password layout and gives its window a transparent
     * background so that only the layout's own drawing shows. The views are looked up through the
     * dialog after show(), once the custom view is in its window.
     */
    private void showChangePasswordDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(LayoutIds.change_password_popup_c, null);

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
        dialogbuilder.setView(view);

        final AlertDialog dialog = dialogbuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(true);

        final RelativeLayout layout = (RelativeLayout) dialog.findViewById(ResourceIds2.rel_change_pwd);
        final EditText pwd = (EditText) dialog.findViewById(ResourceIds2.new_password);
        Button submit = (Button) dialog.findViewById(ResourceIds2.submit);

        pwd.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this,ResourceIds.ic_lock), null, null, null);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The input is trimmed, so a password made only of spaces counts as blank and
                // surrounding spaces are never sent. The value is also kept in the newPassword
                // field.
                newPassword = pwd.getText().toString().trim();

                if (newPassword.equals("")) {
                    // Duration -1 is Snackbar.LENGTH_SHORT. The dialog stays open so the user can
                    // enter a password again.
                    Snackbar.make(layout, getString(StringResourceIds.pwd_f_blank), -1).show();
                } else {
                    changePassword(newPassword);

                }


            }
        });
    }

    /**
     * Asks for the soft keyboard on a touched field, but only when the field is enabled and
     * focusable, so a pincode locked during or after a lookup raises no keyboard. The request is
     * posted to the view's queue so that it runs after the current touch event has been
     * dispatched.
     */
    private void showKeyboardFor(final EditText cartItempopupquanity) {
        if (cartItempopupquanity.isEnabled() && cartItempopupquanity.isFocusable()) {
            cartItempopupquanity.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) UserProfile.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(cartItempopupquanity, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Posts the form snapshot fields to add_shipping.php. An error value of "false" reloads the
     * list through loadAddresses, which needs the list popup's recycler view. Any other value
     * shows the server msg as a toast, and a network failure only hides the progress dialog.
     */
    private void saveAddress() {

        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                baseuRL + "/cart/add_shipping.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        JSONObject obj = new JsonResponse(response).getJsonObject();

                        try {
                            if (obj.getString("error").equals("false")) {
                                String msg = obj.getString("msg");
                                loadAddresses();
                            } else {
                                String stockErr = obj.getString("msg");
                                final CustomToast toast = CustomToast.makeText(UserProfile.this, stockErr, CustomToast.LENGTH_SHORT, 3);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressDialog.dismiss();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();


                params.put("customer_id", userId);
                params.put("address1", addressLine1);
                params.put("address2", addressLine2);
                params.put("landmark", landmark);
                params.put("city", city1);
                params.put("pincode", pin);
                params.put("state", _State);
                // Country is fixed to "India" for every saved address; the form has no field for
                // it.
                params.put("country", "India");
                params.put("contact_person", contactPerson);
                params.put("contact_number", contactNo);
                params.put("gymid", gymId);
                params.put("org_id", orgId);

                return params;
            }


        };

        queue().add(stringRequest);


    }

    /**
     * Opens the add-address form as a second full-screen popup, binds its views to activity fields
     * and resets them. City and state stay hidden until a pincode lookup fills them. Submit
     * validates the form and hands off to saveAddress.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showNewAddressPopup() {
        try {
            // We need to get the instance of the LayoutInflater, use the context of this activity
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View addNewAdrsPopUpView = inflater.inflate(LayoutIds.new_address_popup_c, null);


            // Creating a popup window
            final PopupWindow addNewAddressPopUp = new PopupWindow(addNewAdrsPopUpView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);

            addNewAddressPopUp.setOutsideTouchable(true);
            addNewAddressPopUp.setFocusable(true);
            addNewAddressPopUp.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            addNewAddressPopUp.showAtLocation(addNewAdrsPopUpView, Gravity.BOTTOM, 0, 300);

            // These views go into activity fields because lookupPincode, which runs later, writes
            // into them. Opening the form again rebinds the fields to the new popup's views.
            cityLayout = (TextInputLayout) addNewAdrsPopUpView.findViewById(ResourceIds2.ti_city);
            stateLayout = (TextInputLayout) addNewAdrsPopUpView.findViewById(ResourceIds2.ti_state);
            line1 = (EditText) addNewAdrsPopUpView.findViewById(ResourceIds2.et_line_1);
            line2 = (EditText) addNewAdrsPopUpView.findViewById(ResourceIds2.et_line_2);
            locality = (EditText) addNewAdrsPopUpView.findViewById(ResourceIds2.et_locality);
            pincode = (EditText) addNewAdrsPopUpView.findViewById(ResourceIds2.et_pincode);
            pincodeProgress = (ProgressBar) addNewAdrsPopUpView.findViewById(ResourceIds2.pb_pincode);
            pincodeImageButton = (ImageButton) addNewAdrsPopUpView.findViewById(ResourceIds2.ib_pincode);
            city = (EditText) addNewAdrsPopUpView.findViewById(ResourceIds2.et_city);
            state = (EditText) addNewAdrsPopUpView.findViewById(ResourceIds2.et_state);
            name = (EditText) addNewAdrsPopUpView.findViewById(ResourceIds2.et_name);
            contactNumber = (EditText) addNewAdrsPopUpView.findViewById(ResourceIds2.et_comm_num);

            // Start from a clean form: city and state are blank and hidden until a lookup
            // succeeds.
            cityLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.GONE);
            line1.setText("");
            line2.setText("");
            locality.setText("");
            city.setText("");
            state.setText("");
            pincode.setText("");

            // Each touch listener returns false, so the field still gets its normal touch
            // handling, such as focus and cursor placement, after the keyboard request.
            line1.setOnTouchListener((v, event) -> {
                showKeyboardFor(line1);
                return false;
            });

            line2.setOnTouchListener((v, event) -> {
                showKeyboardFor(line2);
                return false;
            });

            locality.setOnTouchListener((v, event) -> {
                showKeyboardFor(locality);
                return false;
            });

            city.setOnTouchListener((v, event) -> {
                showKeyboardFor(city);
                return false;
            });

            state.setOnTouchListener((v, event) -> {
                showKeyboardFor(state);
                return false;
            });

            pincode.setOnTouchListener((v, event) -> {
                showKeyboardFor(pincode);
                return false;
            });

            name.setOnTouchListener((v, event) -> {
                showKeyboardFor(name);
                return false;
            });

            contactNumber.setOnTouchListener((v, event) -> {
                showKeyboardFor(contactNumber);
                return false;
            });



            // The reset button undoes a successful lookup: it hides itself and the city and state
            // fields, unlocks the pincode and clears all three. Clearing the text while the field
            // is enabled fires the watcher, whose delayed task takes the empty branch and repeats
            // the same reset.
            pincodeImageButton.setOnClickListener(v -> {
                cityLayout.setVisibility(View.GONE);
                stateLayout.setVisibility(View.GONE);
                pincodeImageButton.setVisibility(View.GONE);
                pincode.setEnabled(true);
                pincode.setText("");
                city.setText("");
                state.setText("");
            });

            // Debounces pincode edits: each change restarts a 1000 ms timer, so only the value
            // present one second after the last keystroke is looked up. For example, typing 5, 6
            // and 0 within a second cancels the first two timers and runs one lookup with "560".
            pincode.addTextChangedListener(new TextWatcher() {
                // A cancelled Timer cannot schedule again, which is why afterTextChanged builds a
                // new one after each cancel.
                private Timer timer = new Timer();

                {
                    // Instance initializer that ties popup dismissal to this watcher. The lambda
                    // reads the timer field when it runs, so dismissing the popup cancels
                    // whichever timer is current, and no pending lookup fires for a closed form.
                    addNewAddressPopUp.setOnDismissListener(() -> timer.cancel());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {

                    // the field stays locked after a lookup; its own setText must not start another lookup
                    if (!pincode.isEnabled()) {
                        return;
                    }

                    // The progress bar shown here stays visible until a lookup result, a lookup
                    // error or the empty-text branch hides it.
                    timer.cancel();
                    pincodeProgress.setVisibility(View.VISIBLE);
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the timer's background thread, so view changes are
                                    // posted back with runOnUiThread. The text is read again here
                                    // rather than captured from s, so it holds the latest value.
                                    final String pincodeString = pincode.getText().toString().trim();
                                    if (!pincodeString.equals("")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Disabling must happen before lookupPincode is
                                                // called. It arms the watcher's guard while the
                                                // server's pincode is written back, and it stops
                                                // showKeyboardFor from raising the keyboard during
                                                // the lookup.
                                                pincode.setEnabled(false);
                                                lookupPincode(pincodeString);

                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @SuppressLint("SetTextI18n")
                                            @Override
                                            public void run() {

                                                // Empty input: unlock the field, hide the progress
                                                // bar, and clear any city and state left by an
                                                // earlier lookup.
                                                pincode.setEnabled(true);
                                                pincodeProgress.setVisibility(View.GONE);

                                                city.setText("");
                                                state.setText("");

                                                cityLayout.setVisibility(View.GONE);
                                                stateLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            },
                            1000 //Делей в 1 секунду
                    );
                }
            });




            Button submit = (Button) addNewAdrsPopUpView.findViewById(ResourceIds2.submit);

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Values are read without trimming, so a field holding only spaces passes the
                    // empty checks below.
                    addressLine1 = line1.getText().toString();
                    addressLine2 = line2.getText().toString();
                    landmark = locality.getText().toString();
                    city1 = city.getText().toString();
                    _State = state.getText().toString();
                    pin = pincode.getText().toString();
                    contactPerson = name.getText().toString();
                    contactNo = contactNumber.getText().toString();

                    if (addressLine1.equals("")) {

                        final CustomToast toast = CustomToast.makeText(getApplicationContext(), getString(StringResourceIds.fill_adrs_1), CustomToast.LENGTH_SHORT, 3);
                        toast.show();

                    } else if (addressLine2.equals("")) {
                        final CustomToast toast = CustomToast.makeText(getApplicationContext(), getString(StringResourceIds.fill_adrs_2), CustomToast.LENGTH_SHORT, 3);
                        toast.show();
                    } else if (landmark.equals("")) {
                        final CustomToast toast = CustomToast.makeText(getApplicationContext(), getString(StringResourceIds.fill_locality), CustomToast.LENGTH_SHORT, 3);
                        toast.show();
                    } else if (city1.equals("")) {
                        final CustomToast toast = CustomToast.makeText(getApplicationContext(), getString(StringResourceIds.fill_city), CustomToast.LENGTH_SHORT, 3);
                        toast.show();
                    } else if (_State.equals("")) {
                        final CustomToast toast = CustomToast.makeText(getApplicationContext(), getString(StringResourceIds.fill_state), CustomToast.LENGTH_SHORT, 3);
                        toast.show();
                    } else if (pin.equals("")) {
                        final CustomToast toast = CustomToast.makeText(getApplicationContext(), getString(StringResourceIds.fill_pincode), CustomToast.LENGTH_SHORT, 3);
                        toast.show();
                    } else if (contactPerson.equals("")) {
                        final CustomToast toast = CustomToast.makeText(getApplicationContext(), getString(StringResourceIds.fill_name), CustomToast.LENGTH_SHORT, 3);
                        toast.show();
                    } else if (contactNo.equals("")) {
                        final CustomToast toast = CustomToast.makeText(getApplicationContext(), getString(StringResourceIds.fill_number), CustomToast.LENGTH_SHORT, 3);
                        toast.show();
                    } else {
                        // Dismissing first also cancels the pincode timer through the dismiss
                        // listener. saveAddress then sends the snapshot fields that were just set.
                        addNewAddressPopUp.dismiss();
                        saveAddress();
                    }


                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.a_user_profile_c);

        Toolbar toolbar = (Toolbar) findViewById(ResourceIds2.tool_layout);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button
        getSupportActionBar().setTitle(getString(StringResourceIds.m_profile));

        progressDialog = new ProgressDialog(this); // this = context

        cartManager = new CartStorage();

        //Session management of user
        SharedPreferences preferences = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        // Missing keys default to "", so a signed-out user gets an empty userId. The cart button
        // checks this to send such a user to login.
        userId = preferences.getString("user_Id", "");
        userName = preferences.getString("user_Name", "");
        userEmail = preferences.getString("user_Email", "");

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        // The server location and the gym and org ids come from a separate preference file. Every
        // request URL or form built later uses these values.
        baseuRL = sharedPreferences.getString("userBaseUrl", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        sharedPreferences.getString("userGymUrl", "");
        orgId = sharedPreferences.getString("org_id", "");


        RelativeLayout layout = (RelativeLayout) findViewById(ResourceIds2.r_main_page);


        user_image = (ImageView) findViewById(ResourceIds2.user_name_image);
        user_name = (TextView) findViewById(ResourceIds2.user_name);

        lin_user_orders = (LinearLayout) findViewById(ResourceIds2.lin_user_orders);
        lin_user_change_password = (LinearLayout) findViewById(ResourceIds2.lin_user_change_password);
        lin_user_addresses = (LinearLayout) findViewById(ResourceIds2.lin_user_addresses);


        user_name.setText(userName + "\n" + userEmail);

        // Uppercasing first makes the initials capital letters. The round drawable shows them on a
        // fixed colour in place of a photo.
        String userInitials = getInitials(userName.toUpperCase());
        TextDrawable textDrawable = TextDrawable.builder()
                .buildRound(userInitials, Color.parseColor("#4e342e"));
        user_image.setImageDrawable(textDrawable);

        lin_user_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent orderHistory = new Intent(UserProfile.this, OrderHistory.class);
                // Order history is told through the ActivityName extra that it was opened from
                // this screen.
                orderHistory.putExtra("ActivityName", "UserProfile");
                startActivity(orderHistory);

                overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);

            }
        });

        lin_user_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showChangePasswordDialog();

            }
        });

        lin_user_addresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAddressListPopup();

            }
        });

        lin_bttm_search = (LinearLayout) findViewById(ResourceIds2.lin_bttm_search);
        lin_bttm_category = (LinearLayout) findViewById(ResourceIds2.lin_bttm_category);
        homee = (LinearLayout) findViewById(ResourceIds2.lin_bttm_home);
        lin_bttm_cart = (LinearLayout) findViewById(ResourceIds2.lin_bttm_cart);
        cart_count_badge = (TextView) findViewById(ResourceIds2.tv_payment_badge);

        editProfile = (LinearLayout) findViewById(ResourceIds2.ll_edit_profile);

        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent theIntent = new Intent(UserProfile.this, EditProfile.class);
                startActivity(theIntent);

            }
        });

        homee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);

            }
        });
        lin_bttm_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The target activity is started inside TransitionHelper's callback, so its launch
                // follows whatever the helper does with the tapped view and the primary colour.
                final TransitionHelper.TransitionBuilder builder = TransitionHelper.create(UserProfile.this, v);
                builder.setColor(ColorResources.colorPrimary);
                builder.setCallback(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransition() {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Bundle options =
                                    ActivityOptions.makeSceneTransitionAnimation(UserProfile.this).toBundle();

                        }
                        Intent i = new Intent(UserProfile.this, AllCategories.class);

                        startActivity(i);

                    }
                });
            }
        });

        lin_bttm_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same transition pattern as the category button, with SearchProduct as the
                // target.
                final TransitionHelper.TransitionBuilder builder = TransitionHelper.create(UserProfile.this, v);
                builder.setColor(ColorResources.colorPrimary);
                builder.setCallback(new TransitionHelper.TransitionCallback() {
                    @Override
                    public void onTransition() {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Bundle options =
                                    ActivityOptions.makeSceneTransitionAnimation(UserProfile.this).toBundle();

                        }

                        Intent intent = new Intent(UserProfile.this, SearchProduct.class);
                        startActivity(intent);

                    }
                });

            }
        });


        // The ManageCart preference XML is checked on disk before it is read. Items are loaded
        // only when that file exists and its Add_to_Cart entry is non-empty.
        String filePath=getApplicationInfo().dataDir + "/shared_prefs/ManageCart.xml";
        File file = new File(filePath);
        if(file.exists()){
            SharedPreferences shared = getSharedPreferences("ManageCart", Context.MODE_PRIVATE);
            String test = (shared.getString("Add_to_Cart", ""));
            if(!test.isEmpty()){
                // A new list is built from CartStorage's items, and its size becomes the count
                // behind the badge and the cart button.
                cartItems = new ArrayList<>(cartManager.getItems(this));
                cartCount = cartItems.size();
            }
        }

        SharedPreferences sharedPreferences1 = getSharedPreferences("WishListPreference", MODE_PRIVATE);
        if (!sharedPreferences1.getString("wishListCounct", "").isEmpty()) {
            int count = Integer.parseInt(sharedPreferences1.getString("wishListCounct", ""));

        }
        // Must follow the cart load above so that the badge reflects the loaded count.
        updateCartBadge();

        if(getIntent().getExtras() != null) { //<- it wont be null if you are using extra
            // When the activity is started with a non-empty callAddressListPopUp extra, the
            // address list opens after a 1000 ms delay on the main thread. By then the activity
            // window exists for showAtLocation to anchor to.
            if (!getIntent().getStringExtra("callAddressListPopUp").isEmpty()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAddressListPopup();
                    }
                }, 1000);
            }
        }
        lin_bttm_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three outcomes: an empty userId opens the login screen, a zero cartCount shows
                // the empty-cart toast, and anything else opens the cart details.
                if (!userId.isEmpty()) {
                    if (cartCount == 0) {
                        final CustomToast toast = CustomToast.makeText(UserProfile.this, getString(StringResourceIds.empty_cart), CustomToast.LENGTH_SHORT, 0);
                        toast.show();
                    } else {
                        startActivity(new Intent(UserProfile.this, CartDetails.class));
                        overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                    }
                } else {
                    startActivity(new Intent(UserProfile.this, appLogin.class));
                    overridePendingTransition(AnimRes.bottom_up, AnimRes.bottom_up);
                }
            }
        });

    }
    /**
     * Sends the pincode with the gym and org ids to view_pincode.php through the app's own
     * JsonArrayRequest and reads the first array element. A msg key means the area is not served,
     * so the form is reset and a toast explains it. Otherwise the server's pincode, city and state
     * fill the form and the reset button appears. It is called on the main thread with the pincode
     * field already disabled.
     */
    public void lookupPincode(String pincodeStr) {

        String url = baseuRL+"/cart/view_pincode.php";

        Request<JSONArray> stringRequest1 = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        Log.e("Dtatata","::" +response.toString());


                        try {

                            // An empty array makes getJSONObject(0) throw. The exception is only
                            // printed, so the progress bar stays visible and the field stays
                            // locked.
                            JSONObject pincodeObject = response.getJSONObject(0);
                            if (pincodeObject.has("msg")) {
                                pincodeProgress.setVisibility(View.GONE);
                                pincode.setEnabled(true);
                                city.setText("");
                                state.setText("");
                                cityLayout.setVisibility(View.GONE);
                                stateLayout.setVisibility(View.GONE);

                                final CustomToast toast = CustomToast.makeText(UserProfile.this, "Currently we are not available in this area. We will let you know once we are available.", CustomToast.LENGTH_SHORT, 3);
                                toast.show();

                            } else {

                                // The field is still disabled here, so this write does not start
                                // another lookup, and it stays locked until the reset button
                                // enables it. The cursor is then moved to the end of the new text.
                                pincode.setText(pincodeObject.getString("pincode"));
                                city.setText(pincodeObject.getString("city"));
                                state.setText(pincodeObject.getString("state"));

                                pincode.setSelection(pincode.getText().length());


                                pincodeImageButton.setVisibility(View.VISIBLE);
                                cityLayout.setVisibility(View.VISIBLE);
                                stateLayout.setVisibility(View.VISIBLE);
                                pincodeProgress.setVisibility(View.GONE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or parse failure is handled like an area that is not served:
                        // same toast, field unlocked, and city and state cleared and hidden.
                        pincodeProgress.setVisibility(View.GONE);
                        final CustomToast toast = CustomToast.makeText(UserProfile.this, "Currently we are not available in this area. We will let you know once we are available.", CustomToast.LENGTH_SHORT, 3);
                        toast.show();
                        pincode.setEnabled(true);
                        city.setText("");
                        state.setText("");
                        cityLayout.setVisibility(View.GONE);
                        stateLayout.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("pincode",pincodeStr);
                params.put("gymid",gymId);
                params.put("org_id", orgId);

                return params;
            }
        };

        // Same policy as loadAddresses: one attempt with a 500000 ms timeout and no retries.
        stringRequest1.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        queue().add(stringRequest1);
    }

    /**
     * Removes dots and commas, splits on single spaces and takes the first character of each
     * non-empty word. For example, "AB CD. EF" becomes "AB CD EF", then the words "AB", "CD" and
     * "EF", and gives "ACE". An empty name gives an empty string.
     */
    public String getInitials(String fullName) {

        StringBuilder stringBuilder = new StringBuilder();

        String[] strings = fullName.replaceAll("[.,]", "").split(" ");

        // empty parts come from an empty name or repeated spaces
        for (String string : strings)
            if (!string.isEmpty())
                stringBuilder.append(string.charAt(0));

        return stringBuilder.toString();
    }

    /**
     * Appends one Address per array element to addressList and installs a fresh adapter over it.
     * If a key is missing, getString throws, the remaining fields of that element stay unset, and
     * the partly filled Address is still added.
     */
    public void showAddresses(JSONArray jsonAddress) {

        for (int i = 0; i < jsonAddress.length(); i++) {

            Address address = new Address();
            try {
                JSONObject adrsObject = jsonAddress.getJSONObject(i);
                address.setAddressId(adrsObject.getString("id"));
                address.setLine1(adrsObject.getString("address1"));
                address.setLine2(adrsObject.getString("address2"));
                address.setLocality(adrsObject.getString("landmark"));
                address.setCity(adrsObject.getString("city"));
                address.setState(adrsObject.getString("state"));
                address.setCountry(adrsObject.getString("country"));
                address.setPincode(adrsObject.getString("pincode"));
                address.setPersonName(adrsObject.getString("contact_person"));
                address.setContactNumber(adrsObject.getString("contact_number"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            addressList.add(address);
        }
        //creating adapter object and setting it to recyclerview
        addressAdapter = new AddressAdapter(this, addressList);

        addrList_RECYCLER_VIEW.setAdapter(addressAdapter);

    }

    private void updateCartBadge() { //Update the cart badge which show the quantity near to cart icon
        // The badge view may be missing from the layout, in which case nothing is updated. Counts
        // above 99 show as 99; for example, 120 items display "99". Visibility is changed only
        // when it differs from the wanted state.
        if (cart_count_badge != null) {
            if (cartCount == 0) {
                if (cart_count_badge.getVisibility() != View.GONE) {
                    cart_count_badge.setVisibility(View.GONE);
                }
            } else {
                cart_count_badge.setText(String.valueOf(Math.min(cartCount, 99)));
                if (cart_count_badge.getVisibility() != View.VISIBLE) {
                    cart_count_badge.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue only if queue() ever created it. Stopping halts the queue's dispatcher
        // threads, so requests still waiting are not processed.
        if (requestQueue != null) requestQueue.stop();
    }
}
