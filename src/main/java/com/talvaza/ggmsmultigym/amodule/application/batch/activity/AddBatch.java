/*
 * Lets the user create a new gym batch or edit an existing one through a form with a name, a
 * member limit and opening and closing time pickers. If the launching intent carries a Batch under
 * "batchdata", the form switches to update mode and is pre-filled. Otherwise it stays in add mode.
 * On submit the click listener copies the inputs into fields, checks the name and limit, and calls
 * addBatch or updateBatch. Those methods send the fields as query parameters of a Volley POST to a
 * PHP script under the session's base URL. A successful reply opens ManageBatch and closes this
 * screen.
 */
package com.talvaza.ggmsmultigym.amodule.application.batch.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.batch.Batch;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

public class AddBatch extends AppCompatActivity {
    /**
     * Created lazily by queue() on the first request, so it stays null if nothing is ever sent;
     * onDestroy stops it only in that non-null case.
     */
    private RequestQueue requestQueue;

    String baseUrl;
    String userId;
    String gymId;

    EditText batchNameInput;
    EditText batchLimitInput;
    TimePicker openTimePicker;
    TimePicker closeTimePicker;
    LinearLayout mainLayout;
    Button submitButton;
    ProgressDialog progressDialog;

    Batch batch;
    /**
     * Set in onCreate to "add" or "update". The submit handler sends any value other than "add"
     * down the update path.
     */
    String mode = "";
    /**
     * Filled only by populateFields in edit mode. In add mode it stays "" and addBatch never sends
     * it.
     */
    String editId = "";
    /**
     * These four are written by the submit click listener immediately before addBatch or
     * updateBatch run, and those methods read them back, so the listener must fill them first.
     */
    String batchName = "";
    String batchLimit = "";
    String fromTime = "";
    String toTime = "";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.applyTheme(this, "");

        setContentView(R.layout.a_add_batch);

        // Session Data
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        // With no stored value the base URL is "", and requests go to a bare script path such as
        // "/add_batch.php".
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        String userPermission = sharedPreferences.getString("userPermission", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        userId = sharedPreferences.getString("userId", "");

        batchNameInput = findViewById(R.id.et_batch);
        batchLimitInput = findViewById(R.id.et_limit);
        // Returning false leaves the touch to the EditText's normal handling (focus, cursor
        // placement); the keyboard request is only added on top.
        batchNameInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(batchNameInput);
                return false;
            }
        });
        batchLimitInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard(batchLimitInput);
                return false;
            }
        });

        // Time Pickers
        openTimePicker = findViewById(R.id.tp_open);
        // The 12-hour view changes only the display. The submit handler still reads the hour as 0
        // to 23, so 6 PM is sent as "18".
        openTimePicker.setIs24HourView(false);
        closeTimePicker = findViewById(R.id.tp_close);
        closeTimePicker.setIs24HourView(false);

        mainLayout = findViewById(R.id.mainll);

        submitButton = findViewById(R.id.btn_submit);

        // Edit mode is chosen purely by the presence of the "batchdata" extra; its contents are
        // not checked here.
        if (getIntent().getSerializableExtra("batchdata") != null) {

            batch = (Batch) getIntent().getSerializableExtra("batchdata");

            getSupportActionBar().setTitle("Edit Batch");
            submitButton.setText("Update");
            mode = "update";

            // Fields are filled only after the title, button text and mode are set. A null cast
            // result leaves the form empty but still in update mode.
            if (batch != null)
                populateFields();

        } else {
            getSupportActionBar().setTitle("Add Batch");
            submitButton.setText("Submit");
            mode = "add";
        }

        /***************** SUBMIT BUTTON ****************/
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                batchName = batchNameInput.getText().toString().trim();
                batchLimit = batchLimitInput.getText().toString().trim();

                // open time
                String openHour = "";
                // Single-digit values get a leading zero, so hour 9 becomes "09" while hour 14
                // stays "14". The same padding is applied to each of the four picker values.
                if (openTimePicker.getCurrentHour() < 10)
                    openHour = "0" + openTimePicker.getCurrentHour();
                else
                    openHour = "" + openTimePicker.getCurrentHour();

                // open time
                String openMinute = "";
                if (openTimePicker.getCurrentMinute() < 10)
                    openMinute = "0" + openTimePicker.getCurrentMinute();
                else
                    openMinute = "" + openTimePicker.getCurrentMinute();

                // close time
                String closeHour = "";
                if (closeTimePicker.getCurrentHour() < 10)
                    closeHour = "0" + closeTimePicker.getCurrentHour();
                else
                    closeHour = "" + closeTimePicker.getCurrentHour();

                // close time
                String closeMinute = "";
                if (closeTimePicker.getCurrentMinute() < 10)
                    closeMinute = "0" + closeTimePicker.getCurrentMinute();
                else
                    closeMinute = "" + closeTimePicker.getCurrentMinute();

                // Seconds are always "00". For example, an opening time of 9:05 and a closing time
                // of 18:30 produce "09:05:00" and "18:30:00".
                fromTime = openHour + ":" + openMinute + ":00";
                toTime = closeHour + ":" + closeMinute + ":00";

                // Only the first missing field is reported: the name is checked before the limit.
                // The limit is only checked for being non-empty, not for being a number.
                if (batchName.equals("")) {
                    Snackbar.make(mainLayout, "Please insert batch name", Snackbar.LENGTH_LONG).show();
                    batchNameInput.setCursorVisible(true);
                    batchNameInput.requestFocus();
                } else if (batchLimit.equals("")) {
                    Snackbar.make(mainLayout, "Please insert batch limit", Snackbar.LENGTH_LONG).show();
                    batchLimitInput.setCursorVisible(true);
                    batchLimitInput.requestFocus();
                } else {
                    if (mode.equals("add")) {
                        addBatch();
                    } else {
                        updateBatch();
                    }

                }
            }
        });
    }

    // To show keyboard when click on EditText
    private void showKeyboard(final EditText ettext) {
        // Disabled or non-focusable fields never request the keyboard.
        if (ettext.isEnabled() && ettext.isFocusable()) {
            // Posting to the view's queue runs the request later on the UI thread, after the touch
            // callback that triggered it has returned.
            ettext.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager)
                            getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(ettext, 1);
                }
            });
        }
    }

    // Populate Fields for Update
    private void populateFields() {

        int deviceSDK = Build.VERSION.SDK_INT;

        editId = batch.getId();
        String batch1 = batch.getBatchName();
        String limit = batch.getLimit();
        String start = batch.getFromTime();
        String end = batch.getToTime();

        // A limit that is null or the literal text "null" is shown as an empty field, so
        // submitting then asks for a limit again.
        if (limit == null || limit.equalsIgnoreCase("null"))
            limit = "";

        batchNameInput.setText(batch1);
        batchLimitInput.setText(limit);

        // If either stored time is "00:00:00", both pickers are left unchanged. For example, start
        // "00:00:00" with end "18:00:00" sets neither picker.
        if (!start.equalsIgnoreCase("00:00:00") && !end.equalsIgnoreCase("00:00:00")) {

            SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");

            //Start Time
            try {
                // Parsing "18:45:00" with the HH:mm:ss pattern gives HOUR_OF_DAY 18 and MINUTE 45
                // once the Calendar is set from the Date.
                Date date = timeFormatter.parse(start);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                // setHour and setMinute exist only from API level 23. On older devices the pickers
                // keep their default time even in edit mode.
                if (deviceSDK >= 23) {
                    openTimePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
                    openTimePicker.setMinute(cal.get(Calendar.MINUTE));
                }

            } catch (ParseException e) {
                // A time that does not match HH:mm:ss leaves only this picker unchanged; the
                // closing time is still tried in its own try block.
                e.printStackTrace();
            }

            //End Time
            try {
                Date date = timeFormatter.parse(end);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                if (deviceSDK >= 23) {
                    closeTimePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
                    closeTimePicker.setMinute(cal.get(Calendar.MINUTE));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        //Cursor At Last Position
        batchNameInput.setSelection(batchNameInput.getText().length());
    }

    // Add New Batch
    private void addBatch() {

        // Each call replaces the shared progressDialog field, and both callbacks dismiss whichever
        // dialog the field holds when they run.
        progressDialog = new ProgressDialog(AddBatch.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        String url = baseUrl + "/add_batch.php";

        // appendQueryParameter encodes each value, so names containing characters such as "&" stay
        // within one parameter. Every value travels in the URL query even though the method is
        // POST.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("batch", batchName);
        builder.appendQueryParameter("b_limit", batchLimit);
        builder.appendQueryParameter("from_time", fromTime);
        builder.appendQueryParameter("to_time", toTime);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);

        String strUrl = builder.build().toString();

        // Any literal space left in the built string is turned into %20. The empty anonymous
        // subclass body overrides nothing, so no form body or extra headers are sent.
        StringRequest request = new StringRequest(Request.Method.POST, strUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes on every server reply
                // whatever its content.
                progressDialog.dismiss();

                JSONObject resObj = new JsonParser(response).toJsonObject();
                // JSON Parsing
                try {
                    String error = "";

                    // A reply without an "error" key throws JSONException. The catch below then
                    // only logs it, and the user sees no message.
                    error = resObj.getString("error");

                    // The flag is compared as the string "false". Any other value, such as "true",
                    // takes the failure branch, which expects a "msg" key.
                    if (error.equals("false")) {

                        AddMember.showMessage(AddBatch.this, "Batch Added Successfully", "s");

                        // Go to Manage Batch
                        Intent mainIntent = new Intent(getBaseContext(), ManageBatch.class);
                        // On success ManageBatch is opened and finish() removes this form from the
                        // back stack, so Back does not return to it.
                        startActivity(mainIntent);
                        finish();

                    } else {
                        String jMessage = resObj.getString("msg");
                        Snackbar.make(mainLayout, jMessage, Snackbar.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error closes the dialog and shows a failure message.
                progressDialog.dismiss();
                // Network failures and HTTP error statuses both end here, with one fixed message.
                Snackbar.make(mainLayout, "Could not add batch, please try again", Snackbar.LENGTH_LONG).show();
            }
        }) {

        };

        // Uses the single queue held by this activity, creating it on the first submit.
        queue().add(request);
    }

    // update Batch
    private void updateBatch() {

        progressDialog = new ProgressDialog(AddBatch.this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();

        String url = baseUrl + "/update_batch.php";

        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Sends the same parameters as addBatch plus "edit", holding the id that populateFields
        // copied from the passed Batch.
        builder.appendQueryParameter("edit", editId);
        builder.appendQueryParameter("batch", batchName);
        builder.appendQueryParameter("b_limit", batchLimit);
        builder.appendQueryParameter("from_time", fromTime);
        builder.appendQueryParameter("to_time", toTime);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);

        String strUrl = builder.build().toString();

        // Built and sent exactly as in addBatch, including the space replacement and the
        // query-only parameters.
        StringRequest request = new StringRequest(Request.Method.POST, strUrl.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                JSONObject resObj = new JsonParser(response).toJsonObject();
                // JSON Parsing
                try {
                    String error = "";

                    error = resObj.getString("error");

                    // Same reply contract as addBatch: the string "false" means success, and
                    // anything else is expected to carry "msg".
                    if (error.equals("false")) {

                        AddMember.showMessage(AddBatch.this, "Batch Updated Successfully", "s");

                        // Go to Manage Batch
                        Intent mainIntent = new Intent(getBaseContext(), ManageBatch.class);
                        startActivity(mainIntent);
                        // Ends like a successful add: it reopens the list and finishes this form.
                        finish();

                    } else {
                        String jMessage = resObj.getString("msg");
                        Snackbar.make(mainLayout, jMessage, Snackbar.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Snackbar.make(mainLayout, "Could not update batch, please try again", Snackbar.LENGTH_LONG).show();
            }
        }) {

        };

        queue().add(request);
    }

    /**
     * Back always opens the dashboard and finishes this screen, rather than returning to whatever
     * screen opened it.
     */
    @Override
    public void onBackPressed() {
        // Go to Dashboard Screen
        Intent mainIntent = new Intent(AddBatch.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private RequestQueue queue() {
        // Creates one queue per activity instance and reuses it for later submits.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is stopped only if a request was ever made, because queue() alone creates it.
        if (requestQueue != null) requestQueue.stop();
    }

}
