/*
 * Shows each saved address as a list row with select, edit and delete controls, and keeps the
 * chosen order address in the "OrderAddress" preferences. Tapping a row's radio writes that
 * address into those preferences and opens UserProfile. Delete sends a GET to delete_address.php.
 * Edit opens a full-screen popup whose submit checks the fields and posts them to
 * update_shipping.php through saveAddress. baseUrl, gymId and orgId are loaded when view holders
 * are created, and the edit fields carry the address being edited from showUpdatePopup through
 * submit to saveAddress's request body. All requests go through one static Volley queue.
 */
package com.talvaza.commerce.address2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.R;
import com.talvaza.commerce.address.Address;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.commerce.user.profile.UserProfile;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    /**
     * The list passed in is stored as is, not copied, so binding and getItemCount read the
     * caller's list directly.
     */
    private List<Address> addresses;
    /**
     * Set by showUpdatePopup to the newest edit popup; saveAddress dismisses it on success, so it
     * must have been set before any save.
     */
    PopupWindow popup;
    private Context context;
    /**
     * Written by the delete callback, together with response, so overlapping deletes overwrite the
     * same two fields.
     */
    JSONObject responseJson;

    /**
     * Read from "appSession" in onCreateViewHolder, with empty strings as defaults; rows only get
     * listeners after a holder exists, so these are set before any request is built.
     */
    String baseUrl,orgId,gymId;

    JsonResponse response;
    Address selectedAddress;
    /**
     * The edit fields are copied from the chosen address when the popup opens and replaced with
     * the edited text on submit; getParams reads them when Volley builds the body.
     */
    String addressLine1;
    String addressLine2;
    String locality;
    String city;
    String state;
    String pincode;
    String contactPerson;
    String contactNumber;


    public AddressAdapter(Context context, List<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    /**
     * Shared by every adapter instance and built lazily from the application context, so the queue
     * does not keep a single Activity alive.
     */
    private static RequestQueue requestQueue;

    /**
     * synchronized so that two threads calling at the same moment cannot both create a queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Holds the row's views, found once per inflated row rather than on every bind.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        RadioButton selectRadio;
        Button editButton;
        Button deleteButton;



        public AddressViewHolder(View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.tvAddressline1);
            selectRadio = itemView.findViewById(R.id.rbaddress);
            editButton = itemView.findViewById(R.id.btnEditaddress);
            deleteButton = itemView.findViewById(R.id.btnDeleteaddress);

        }
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reloaded each time a holder is created, so a change to these preferences is seen by rows
        // created later.
        SharedPreferences appPrefs = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appPrefs.getString("userBaseUrl", "");
        gymId = appPrefs.getString("gymSubsID", "");
        appPrefs.getString("userGymUrl", "");
        orgId = appPrefs.getString("org_id", "");

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_menu_c, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * Disabled or non-focusable fields get no keyboard. post() defers the showSoftInput call until
     * the field's message queue runs it.
     */
    private void showKeyboard(final EditText ettext) {
        if (ettext.isEnabled() && ettext.isFocusable()) {
            ettext.post(new Runnable() {

                public void run() {
                    InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(ettext, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Reads the customer id from the "App_Session" preferences, which is a different file from the
     * "appSession" one used in onCreateViewHolder. A progress dialog stays up until one of the
     * four outcomes below dismisses it: success, server error, JSON parse failure or network
     * error.
     */
    private void saveAddress(final String addrId) {

        final SharedPreferences userPrefs = context.getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        final String cus_id = userPrefs.getString("user_Id", "");

        final ProgressDialog progressDialog=new ProgressDialog(context);
        progressDialog.show();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/cart/update_shipping.php" ,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JsonResponse jsonResponse = new JsonResponse(response);
                JSONObject jsonObject = jsonResponse.getJson();

                try
                {

                    // "error" is compared as a string, so any value other than "false" takes the
                    // else branch and shows the server's "msg" as a toast.
                    if (jsonObject.getString("error").equals("false"))
                    {
                        progressDialog.dismiss();
                        jsonObject.getString("msg");
                        popup.dismiss();
                        SharedPreferences orderAddress = context.getSharedPreferences("OrderAddress", Context.MODE_PRIVATE);
                        String idSP = orderAddress.getString("Address_id", "");

                        // When the edited address is the selected one, every stored key is
                        // dropped, since the saved line and pincode strings no longer match the
                        // new text; the user has to select the address again.
                        if (idSP.equals(addrId)){
                            SharedPreferences.Editor e = orderAddress.edit();
                            e.clear();
                            e.apply();
                        }

                        // On success UserProfile is started with the extra "callAddressListPopUp"
                        // set to its own name.
                        Intent intent = new Intent(context, UserProfile.class);
                        intent.putExtra("callAddressListPopUp", "callAddressListPopUp");
                        context.startActivity(intent);
                    }
                    else
                    {
                        progressDialog.dismiss();
                        String message = jsonObject.getString("msg");
                        CustomToast.makeText(context, message, CustomToast.LENGTH_SHORT, 3).show();
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    // A body that lacks "error" or "msg" ends up here and is shown to the user as
                    // the exception text.
                    CustomToast.makeText(context, e.toString(), CustomToast.LENGTH_SHORT, 3).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                CustomToast.makeText(context, error.toString(), CustomToast.LENGTH_SHORT, 3).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", addrId);
                params.put("customer_id", cus_id);
                params.put("address1", addressLine1);
                params.put("address2", addressLine2);
                params.put("landmark", locality);
                params.put("city", city);
                params.put("state", state);
                params.put("pincode", pincode);
                params.put("country", "India");
                params.put("contact_person", contactPerson);
                params.put("contact_number", contactNumber);
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                return params;
            }
        };

        // 50 second timeout, failures are not retried
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                // Throwing the error back from retry ends the request after its first failure, and
                // Volley then delivers it to onErrorResponse.
                throw volleyError;
            }
        });
        getRequestQueue(context).add(stringRequest);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showUpdatePopup(final String addrId, Address address, Integer position) {
        selectedAddress = address;

        selectedAddress = addresses.get(position);
        addressLine1=selectedAddress.getLine1();
        addressLine2=selectedAddress.getLine2();
        locality=selectedAddress.getLocality();
        city=selectedAddress.getCity();
        state=selectedAddress.getState();
        pincode=selectedAddress.getPincode();
        contactPerson=selectedAddress.getPersonName();
        contactNumber=selectedAddress.getContactNumber();

        try {
            // We need to get the instance of the LayoutInflater
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.update_address_popup_c,
                    null);

            // The popup is focusable so that its EditTexts can take keyboard input.
            popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAtLocation(layout, Gravity.BOTTOM, 0, 300);

            final EditText etLine1 = (EditText) layout.findViewById(R.id.et_line_1);
            final EditText etLine2 = (EditText) layout.findViewById(R.id.et_line_2);
            final EditText etLocality = (EditText) layout.findViewById(R.id.et_locality);
            final EditText etCity = (EditText) layout.findViewById(R.id.et_city);
            final EditText etState = (EditText) layout.findViewById(R.id.et_state);
            final EditText etPincode = (EditText) layout.findViewById(R.id.et_pincode);
            final EditText etName = (EditText) layout.findViewById(R.id.et_name);
            final EditText etCommNum = (EditText) layout.findViewById(R.id.et_comm_num);

            // City, state and pincode can only be shown, not changed. They also get no touch
            // listener, and showKeyboard would skip them anyway because they are disabled.
            etPincode.setEnabled(false);
            etCity.setEnabled(false);
            etState.setEnabled(false);


            // Each listener returns false, so the EditText still handles the touch itself (focus,
            // cursor) and the listener only asks for the keyboard.
            etLine1.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    showKeyboard(etLine1);

                    return false;
                }
            });
            etLine2.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    showKeyboard(etLine2);

                    return false;
                }
            });
            etLocality.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    showKeyboard(etLocality);

                    return false;
                }
            });
            etName.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    showKeyboard(etName);

                    return false;
                }
            });
            etCommNum.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    showKeyboard(etCommNum);

                    return false;
                }
            });


            // Every stored value must be non-null here, because isEmpty is called on each. For the
            // first two lines the cursor is also moved to the end of the text.
            if (!addressLine1.isEmpty())
            {
                etLine1.setText(addressLine1);
                etLine1.setSelection(etLine1.getText().length());
            }if (!addressLine2.isEmpty())
            {
                etLine2.setText(addressLine2);
                etLine2.setSelection(etLine2.getText().length());
            }
            if (!locality.isEmpty())
            {
                etLocality.setText(locality);
            }
            if (!city.isEmpty())
            {
                etCity.setText(city);
            }
            if (!state.isEmpty())
            {
                etState.setText(state);
            }
            if (!pincode.isEmpty())
            {
                etPincode.setText(pincode);
            }
            if (!contactPerson.isEmpty())
            {
                etName.setText(contactPerson);
            }
            if (!contactNumber.isEmpty())
            {
                etCommNum.setText(contactNumber);
            }

            Button btSubmit = (Button) layout.findViewById(R.id.submit);
            btSubmit.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {


                    addressLine1 = etLine1.getText().toString();
                    addressLine2 = etLine2.getText().toString();
                    locality = etLocality.getText().toString();
                    city = etCity.getText().toString();
                    state = etState.getText().toString();
                    pincode = etPincode.getText().toString();
                    contactPerson = etName.getText().toString();
                    contactNumber = etCommNum.getText().toString();

                    if (addressLine1.equals("")) {

                        CustomToast.makeText(context, context.getString(R.string.addr_line_1), CustomToast.LENGTH_SHORT, 3).show();
                    } else if (addressLine2.equals("")) {

                        CustomToast.makeText(context, context.getString(R.string.addr_line_2), CustomToast.LENGTH_SHORT, 3).show();
                    } else if (locality.equals("")) {

                        CustomToast.makeText(context, context.getString(R.string.addr_locality), CustomToast.LENGTH_SHORT, 3).show();
                    } else if (city.equals("")) {

                        CustomToast.makeText(context, context.getString(R.string.addr_city), CustomToast.LENGTH_SHORT, 3).show();
                    } else if (state.equals("")) {

                        CustomToast.makeText(context, context.getString(R.string.addr_state), CustomToast.LENGTH_SHORT, 3).show();
                    } else if (pincode.equals("")) {

                        CustomToast.makeText(context, context.getString(R.string.addr_pincode), CustomToast.LENGTH_SHORT, 3).show();
                    } else if (contactPerson.equals("")) {

                        CustomToast.makeText(context, context.getString(R.string.addr_name), CustomToast.LENGTH_SHORT, 3).show();
                    } else if (contactNumber.equals("")) {
                        CustomToast.makeText(context, context.getString(R.string.addr_cno), CustomToast.LENGTH_SHORT, 3).show();
                    } else {
                        saveAddress(addrId);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position) {

        // The context given to the constructor must be an Activity; the cast is needed for
        // overridePendingTransition below.
        final Activity activity = (Activity) this.context;

        final Address address = addresses.get(position);
        // For example, the parts "A", "B", "C", "Pune", "MH", "411001", "N" and "99" give "A, B,
        // C, Pune, MH, 411001," followed by a line with the c_person_name text and "N," and a last
        // line with the c_person_no text and "99".
        holder.addressText.setText(address.getLine1()+", "
                +address.getLine2()+", "
                +address.getLocality()+", "
                +address.getCity()+", "
                +address.getState()+", "
                +address.getPincode()+","
                +"\n"+context.getString(R.string.c_person_name)+" "+address.getPersonName()+","
                +"\n"+context.getString(R.string.c_person_no)+" "+address.getContactNumber());

        final SharedPreferences prefs = context.getSharedPreferences("OrderAddress", Context.MODE_PRIVATE);
        // The radio follows the stored "Address_id", which stays right when rows above it are
        // deleted.
        if (address.getAddressId().equals(prefs.getString("Address_id", ""))) {
            holder.selectRadio.setChecked(true);
        } else {
            holder.selectRadio.setChecked(false);
        }

        holder.selectRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rebind runs on a later layout pass, after this handler returns. By then
                // apply() has updated the in-memory preferences, so only the tapped row shows as
                // checked.
                notifyItemRangeChanged(0, addresses.size());

                SharedPreferences.Editor editor = prefs.edit();
                // clear() removes any older keys first, so only the keys written here remain.
                editor.clear();
                // position is the one captured when this row was bound, and it is stored as a
                // string.
                editor.putString("Position", String.valueOf(position));
                editor.putString("Address_id", address.getAddressId());
                editor.putString("Address_pincode", address.getPincode());
                // With the example parts above, Address_Line_1 becomes "A, B, C" and
                // Address_Line_2 becomes "Pune, MH - 411001".
                editor.putString("Address_Line_1", address.getLine1() + ", "+address.getLine2() + ", "+address.getLocality());
                editor.putString("Address_Line_2", address.getCity() + ", "+address.getState() + " - "+address.getPincode());
                editor.putString("State", address.getState());
                editor.apply();

                final Intent profileIntent = new Intent(context, UserProfile.class);
                context.startActivity(profileIntent);
                activity.overridePendingTransition(R.anim.bottom_up, R.anim.bottom_up);

            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String addrId = address.getAddressId();

                SharedPreferences orderAddress = context.getSharedPreferences("OrderAddress", Context.MODE_PRIVATE);
                // The selected id is read when delete is tapped, so the check after the response
                // uses the selection as it was at the tap.
                String idSP = orderAddress.getString("Address_id", "");


                // This StringRequest constructor sends a GET, with all three values in the query
                // string, e.g. baseUrl + "/cart/delete_address.php?address_id=7&gymid=G&org_id=O".
                StringRequest stringRequest = new StringRequest(baseUrl + "/cart/delete_address.php" + "?address_id=" + addrId+"&gymid="+gymId+"&org_id="+orgId,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                response = new JsonResponse(s);
                                responseJson = response.getJson();

                                try {
                                    String error = responseJson.getString("error");


                                    // When "error" is not "false", nothing is shown and the list
                                    // stays as it is. Only network failures produce a toast.
                                    if (error.equals("false")) {
                                        // If the deleted address is the one saved for the order,
                                        // the whole "OrderAddress" file is cleared.
                                        if (addrId.equals(idSP)){
                                            SharedPreferences.Editor e = orderAddress.edit();
                                            e.clear();
                                            e.apply();
                                        }
                                        responseJson.getString("msg");
                                        Intent intent = new Intent(context, UserProfile.class);
                                        intent.putExtra("callAddressListPopUp", "callAddressListPopUp");
                                        context.startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        CustomToast.makeText(context, error.toString(), CustomToast.LENGTH_SHORT, 3).show();

                    }
                });
                // Unlike saveAddress, this request keeps Volley's default retry policy.
                getRequestQueue(context).add(stringRequest);
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Passes the position captured at bind time, which showUpdatePopup uses to look the
               // address up again.
               showUpdatePopup(address.getAddressId(), address, position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read live from the caller's list.
        return addresses.size();
    }
}
