/*
 * Binds a list of addresses to rows that show the address text, a radio button for choosing the
 * delivery address, and edit and delete buttons. The chosen address lives in the "OrderAddress"
 * SharedPreferences, not in the adapter, and each bind checks its row against the stored id.
 * Delete sends a GET to the server, and edit opens a full-screen popup whose fields are checked
 * and then POSTed; each success is reported to the AddressListener, which reloads the list. The
 * edit flow keeps its working values in adapter fields that the popup, the request parameters and
 * the success handler share.
 */
package com.talvaza.commerce.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.StyleIds;
import com.talvaza.commerce.other.JsonResponse;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder>{

    private List<Address> addresses;
    private Context context;
    /**
     * The popup for the edit in progress, replaced on each edit and dismissed by updateAddress
     * after a successful save.
     */
    PopupWindow addressPopup;
    private AddressListener listener;
    String customerId;
    /**
     * Loaded in onCreateViewHolder, which runs before any row can be clicked, and empty strings
     * when the preferences lack them.
     */
    String baseUrl, orgId, gymId;
    private static RequestQueue requestQueue;

    /**
     * One Volley queue shared by every adapter instance, created lazily on the application context
     * so it does not hold on to the activity that built the first adapter.
     */
    private static RequestQueue queue(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    /**
     * Written by each delete response callback and read right away, so they only hold the latest
     * delete reply.
     */
    JSONObject responseJson;
    JsonResponse response;

    public AddressAdapter(Context context, List<Address> addresses,AddressListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    /**
     * Gives the view's rectangle in screen pixels, or null when the view is null or cannot report
     * its location; for example, a row at (0, 540) sized 1080x200 gives left 0, top 540, right
     * 1080, bottom 740.
     */
    private static Rect boundsOnScreen(View view) {
        if (view == null) {
            return null;
        }
        final int[] locationOnScreen = new int[2];
        try {
            view.getLocationOnScreen(locationOnScreen);
        } catch (NullPointerException e) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = locationOnScreen[0];
        rect.top = locationOnScreen[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }
    /**
     * Caches the row's child views once, so rebinding a recycled row does not search the layout
     * again.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        RadioButton selectRadio;
        Button editButton, deleteButton;
        LinearLayout container;

        public AddressViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ResourceIds2.lin_1);
            addressText = itemView.findViewById(ResourceIds2.tvAddressline1);
            selectRadio = itemView.findViewById(ResourceIds2.rbaddress);
            editButton = itemView.findViewById(ResourceIds2.btnEditaddress);
            deleteButton = itemView.findViewById(ResourceIds2.btnDeleteaddress);
        }
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(AddressViewHolder holder, int position) {

        Activity activity = (Activity) context;
        Address address = addresses.get(position);
        // Joins the parts with ", " and then appends the name and number labels from resources,
        // e.g. "12 Main St, Apt 4, Near Park, Pune, MH, 411001" followed by the label, the name,
        // the second label and the number.
        holder.addressText.setText( address.getLine1() + ", "+address.getLine2() + ", "+address.getLocality() + ", " + address.getCity() +", "+ address.getState() + ", "+
                address.getPincode() +context.getResources().getString(StringResourceIds.prsn_name) + address.getPersonName() + context.getResources().getString(StringResourceIds.prsn_number)+ address.getContactNumber());

        final SharedPreferences sharedPreferences = context.getSharedPreferences( "OrderAddress", Context.MODE_PRIVATE );
        // The radio follows the stored "Address_id", which stays right when rows above it are
        // deleted.
        if (address.getAddressId().equals(sharedPreferences.getString("Address_id", ""))) {
            holder.selectRadio.setChecked(true);
        } else {
            holder.selectRadio.setChecked(false);
        }
        holder.selectRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds every row after this click returns, and apply updates the in-memory
                // preferences at once, so each row re-reads the new "Address_id" and only this
                // radio stays checked.
                notifyItemRangeChanged(0, getItemCount());

                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                // Wipes every key in "OrderAddress" first, so no value from the previously chosen
                // address survives next to the new one.
                editor1.clear();
                editor1.putString("Position",""+position);
                editor1.putString("Address_id", address.getAddressId());
                editor1.putString("Address_pincode", address.getPincode());
                // Stored already formatted for display, e.g. "Asha , 9876543210"; the two address
                // keys split over lines as "line1\nline2\nlocality" and "city, state\npincode".
                editor1.putString("name_number", address.getPersonName() +" , "+ address.getContactNumber());
                editor1.putString("Address_Line_1", address.getLine1() + "\n" + address.getLine2()+ "\n" + address.getLocality());
                editor1.putString("Address_Line_2", address.getCity()+ ", " + address.getState() + "\n" + address.getPincode());
                editor1.putString("State", address.getState());
                editor1.apply();

                // Called after apply, so the listener already sees the new selection when it reads
                // the preferences.
                listener.onSelectionChanged();
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addressid = address.getAddressId();
                SharedPreferences sharedPreferences = context.getSharedPreferences("OrderAddress", context.MODE_PRIVATE);
                // Read at click time, before the request, so the success handler compares against
                // the selection as it was when delete was pressed.
                String address_id = sharedPreferences.getString("Address_id", "");
                // A plain GET with the ids in the query string, since this StringRequest
                // constructor takes no method.
                String url = baseUrl + "/cart/delete_address.php?address_id="+addressid+"&gymid="+gymId+"&org_id="+orgId;
                StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        response = new JsonResponse(jsonString);
                        responseJson = response.getJsonObject();
                        try {
                            // The server reports success with the string "false" in "error"; any
                            // other value leaves the list and the selection untouched.
                            if (responseJson.getString("error").equals("false")){
                                if (addressid.equals(address_id)){
                                    SharedPreferences.Editor clearData = sharedPreferences.edit();
                                    // Clears the whole selection only when the deleted address was
                                    // the chosen one; commit writes it out before the listener is
                                    // told.
                                    clearData.clear();
                                    clearData.commit();
                                }
                                // Fired for every successful delete, whether or not it was
                                // selected, so the owner reloads the list.
                                listener.onAddressChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomToast.makeText(context, "Could not delete the address. Please try again.", CustomToast.LENGTH_SHORT,3).show();
                    }
                });
                queue(context).add(stringRequest);
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPopup(address.getAddressId(), address, position, holder.container);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showEditPopup(String addressId, Address address, int position, View anchor){
        // Copies the address into the shared adapter fields; the submit handler, getParams and the
        // success handler all read these same fields later.
        line1 = address.getLine1();
        line2 = address.getLine2();
        locality = address.getLocality();
        city = address.getCity();
        state = address.getState();
        pincode = address.getPincode();
        personName = address.getPersonName();
        contactNumber = address.getContactNumber();
        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(LayoutIds.update_address_popup_c,null);
            // Full-screen and focusable so the text fields can take input; the transparent
            // background lets a touch outside close it.
            addressPopup = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);

            addressPopup.setOutsideTouchable(true);
            addressPopup.setFocusable(true);
            addressPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            addressPopup.setAnimationStyle(StyleIds.Animation);

            Rect anchorBounds = boundsOnScreen(anchor);
            // Places the popup's top edge at the anchor row's bottom edge on screen, so with the
            // row above that is 740 pixels down.
            addressPopup.showAtLocation(popupView, Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, anchorBounds.bottom);

            final EditText line_1 = popupView.findViewById(ResourceIds2.et_line_1);
            final EditText line_2 = popupView.findViewById(ResourceIds2.et_line_2);
            final EditText lcl = popupView.findViewById(ResourceIds2.et_locality);
            final EditText cty = popupView.findViewById(ResourceIds2.et_city);
            final EditText stat = popupView.findViewById(ResourceIds2.et_state);
            final EditText pin = popupView.findViewById(ResourceIds2.et_pincode);
            final EditText name = popupView.findViewById(ResourceIds2.et_name);
            final EditText comm = popupView.findViewById(ResourceIds2.et_comm_num);

            // An empty value leaves the field with its layout default instead of setting empty
            // text.
            if (!line1.isEmpty()){
                line_1.setText(line1);
            }
            if (!line2.isEmpty()){
                line_2.setText(line2);
            }
            if (!locality.isEmpty()){
                lcl.setText(locality);
            }
            if (!city.isEmpty()){
                cty.setText(city);
            }
            if (!state.isEmpty()){
                stat.setText(state);
            }
            if (!pincode.isEmpty()){
                pin.setText(pincode);
            }
            if (!personName.isEmpty()){
                name.setText(personName);
            }
            if (!contactNumber.isEmpty()){
                comm.setText(contactNumber);
            }
            // City, pincode and state can't be edited here, but their current text is still read
            // and sent with the update.
            cty.setEnabled(false);
            pin.setEnabled(false);
            stat.setEnabled(false);
            Button submit = popupView.findViewById(ResourceIds2.submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared fields are overwritten before the checks, so they hold the typed
                    // text even when a check fails and nothing is sent.
                    line1 = line_1.getText().toString();
                    line2 = line_2.getText().toString();
                    locality = lcl.getText().toString();
                    city = cty.getText().toString();
                    state = stat.getText().toString();
                    pincode = pin.getText().toString();
                    personName = name.getText().toString();
                    contactNumber = comm.getText().toString();

                    // Checks run in field order and only the first empty field gets a message;
                    // updateAddress runs only when all eight are non-empty.
                    if (line1.equals("")){
                        CustomToast.makeText(context, context.getResources().getString(StringResourceIds.fill_adrs_1), CustomToast.LENGTH_SHORT,3).show();
                    }
                    else if (line2.equals("")){
                        CustomToast.makeText(context, context.getResources().getString(StringResourceIds.fill_adrs_2), CustomToast.LENGTH_SHORT,3).show();
                    }
                    else if (locality.equals("")){
                        CustomToast.makeText(context, context.getResources().getString(StringResourceIds.fill_locality), CustomToast.LENGTH_SHORT,3).show();
                    }
                    else if (city.equals("")){
                        CustomToast.makeText(context, context.getResources().getString(StringResourceIds.fill_city), CustomToast.LENGTH_SHORT,3).show();
                    }
                    else if (state.equals("")){
                        CustomToast.makeText(context, context.getResources().getString(StringResourceIds.fill_state), CustomToast.LENGTH_SHORT,3).show();
                    }
                    else if (pincode.equals("")){
                        CustomToast.makeText(context, context.getResources().getString(StringResourceIds.fill_pincode), CustomToast.LENGTH_SHORT,3).show();
                    }
                    else if (personName.equals("")){
                        CustomToast.makeText(context, context.getResources().getString(StringResourceIds.fill_name), CustomToast.LENGTH_SHORT,3).show();
                    }
                    else if (contactNumber.equals("")){
                        CustomToast.makeText(context, context.getResources().getString(StringResourceIds.fill_number), CustomToast.LENGTH_SHORT,3).show();
                    }
                    else{
                        updateAddress(addressId, address, position);
                    }

                }
            });
            addressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    addressPopup.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Working values for the single edit in progress; a new popup overwrites them, so only one
     * edit at a time is kept.
     */
    String line1, line2, locality, city, state, pincode, personName, contactNumber;

    private void updateAddress(String addressId, Address address, int position){
        // Stays on screen until a response or a network error arrives; each branch below dismisses
        // it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/cart/update_shipping.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        JsonResponse response = new JsonResponse(s);
                        JSONObject jsonObject = response.getJsonObject();
                        try {
                            if (jsonObject.getString("error").equals("false")){
                                progressDialog.dismiss();
                                String message = jsonObject.getString("msg");
                                addressPopup.dismiss();
                                String adrsId = address.getAddressId();
                                SharedPreferences sharedPreferences = context.getSharedPreferences( "OrderAddress", Context.MODE_PRIVATE );
                                // When the edited address is the chosen one, rewrites the
                                // selection in the same formats the radio handler uses, now with
                                // the edited values and the row's captured position.
                                if (adrsId.equals(sharedPreferences.getString("Address_id", ""))){
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.clear();
                                    editor.putString("Position", "" + position);
                                    editor.putString("Address_id", address.getAddressId());
                                    editor.putString("Address_pincode", pincode);
                                    editor.putString("name_number", personName + " , " + contactNumber);
                                    editor.putString("Address_Line_1", line1 + "\n" + line2 + "\n" + locality);
                                    editor.putString("Address_Line_2", city + ", " + state + "\n" + pincode);
                                    editor.putString("State", state);
                                    editor.apply();
                                }
                                // Told after the preferences are written, so a reload shows the
                                // edited address and the updated selection together.
                                listener.onAddressChanged();
                            }
                            else {
                                // A reply marked as failed keeps the popup open, and the server's
                                // "msg" is shown so the user can correct the fields and submit
                                // again.
                                progressDialog.dismiss();
                                String message = jsonObject.getString("msg");
                                CustomToast.makeText(context, message, CustomToast.LENGTH_SHORT,3).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the progress dialog; the popup stays open with the
                // user's text.
                progressDialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so it sends whatever the shared
                // edit fields hold at that moment.
                HashMap<String,String> map = new HashMap();
                map.put("id",addressId);
                map.put("customer_id",customerId);
                map.put("address1",line1);
                map.put("address2",line2);
                map.put("landmark",locality);
                map.put("city",city);
                map.put("state",state);
                map.put("pincode",pincode);
                // Always sent as a fixed value, since Address keeps no country and its setter
                // discards what it receives.
                map.put("country","India");
                map.put("contact_person",personName);
                map.put("contact_number",contactNumber);
                map.put("gymid",gymId);
                map.put("org_id",orgId);
                return map;
            }
        };
        queue(context).add(stringRequest);
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Customer id comes from the "App_Session" preferences, while the server settings below
        // come from the separately named "appSession".
        SharedPreferences prefs = context.getSharedPreferences( "App_Session", Context.MODE_PRIVATE);
        customerId = prefs.getString("user_Id","");

        SharedPreferences appSession = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appSession.getString("userBaseUrl", "");
        gymId = appSession.getString("gymSubsID", "");
        String userGymUrl = appSession.getString("userGymUrl", "");
        orgId = appSession.getString("org_id","");

        View view = LayoutInflater.from( parent.getContext() ).inflate( LayoutIds.address_menu_c,parent,false);

        return new AddressViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, since the adapter keeps that list reference rather
        // than a copy.
        return addresses.size();
    }
}
