/*
 * Records attendance for a chosen member or staff person by posting to the gym server's
 * add_attendance.php. Session values such as base URL, permissions, gym, org and user ids are read
 * from the "appSession" preferences in onCreate. A radio group picks which list to use. The name
 * field opens a StaffMemberDialog that sets punchingCode and selectedName. The submit button
 * checks permission and that a person was selected before markAttendance sends the request. On
 * success, or when started with an "aData" extra, a non-cancelable dialog reports the marked time.
 */
package com.talvaza.ggmsmultigym.amodule.application.addAttendance;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.DatePickerFragment;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.StaffMemberDialog;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAttendance extends AppCompatActivity {

    TextView dateView, nameView;
    /**
     * punchingCode holds the selected person's id and stays "" until someone is picked, which
     * submit treats as no selection. attendanceDate is copied from the date view at each submit.
     */
    String gymId, userId, baseUrl, userPermission, orgId, userName, punchingCode = "", markedMessage,attendanceDate,selectedName;
    RadioGroup attendanceRadioGroup;
    /**
     * Either "member" or "staff". It is compared case-insensitively to choose which list the name
     * dialog shows.
     */
    String selectionType = "member";
    Button submitButton;
    RadioButton memberRadio;
    ProgressDialog progressDialog;
    LinearLayout mainLayout;
    /**
     * Created on the first submit and reused for later requests, then stopped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Back always starts MainActivity and finishes this screen instead of returning to the
     * previous entry on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent a = new Intent(AddAttendance.this, MainActivity.class);
        startActivity(a);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no further queued requests are sent after the screen is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(AddAttendance.this, "");
        setContentView(R.layout.a_add_attandance);
        getSupportActionBar().setTitle(getString(R.string.hdr_mark_attendance));

        SharedPreferences prefs = this.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl", "");
        userPermission = prefs.getString("userPermission", "");
        gymId = prefs.getString("gymSubsID", "");
        userId = prefs.getString("userId", "");
        userName = prefs.getString("userName", "");
        orgId = prefs.getString("selectedorgId", "");

        // Retrieve data if message get
        Intent attendanceIntent = getIntent();
        // Defaults to "" so the check at the end of onCreate can call equals without a null test.
        markedMessage = "";
        if (attendanceIntent.getStringExtra("aData") != null) {
            markedMessage = attendanceIntent.getStringExtra("aData");
        }

        mainLayout = (LinearLayout) findViewById(R.id.mainll);
        dateView =  findViewById(R.id.tv_attendanceDate);
        attendanceRadioGroup =  findViewById(R.id.rg_attandace);
        memberRadio =  findViewById(R.id.rb_member);
        RadioButton rb_staff =  findViewById(R.id.rb_staff);
        // Member is preselected, which matches the initial selectionType value.
        memberRadio.setChecked(true);
        submitButton = findViewById(R.id.btn_submit);

        // The date field starts at today's date in yyyy-MM-dd form. Submit sends whatever text the
        // field holds, so a date picked later replaces this one.
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);
        dateView.setText(dateString);

        nameView = findViewById(R.id.tv_selectName);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the chosen person's id, name and phone number. Only the id
                // and name are kept, and the id becomes punchingCode.
                StaffMemberDialog nameDialog = null;

                // Dialog listing members or staff, depending on the selected type
                if (selectionType.equalsIgnoreCase("member")) {
                    nameDialog = new StaffMemberDialog(AddAttendance.this, "Select Member", "member", "total", (id, name, phoneNumber) -> {
                        nameView.setText(name);
                        selectedName = name;
                        punchingCode = id;
                    });
                } else {
                    nameDialog = new StaffMemberDialog(AddAttendance.this, "Select Staff", "staff", "total", (id, name, phoneNumber) -> {
                        nameView.setText(name);
                        selectedName = name;
                        punchingCode = id;
                    });
                }

                // Show the dialog
                nameDialog.show2();
            }
        });

        attendanceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Switching type clears any earlier pick, so an id taken from one list is never
                // submitted under the other type. Submit then requires a new selection.
                switch (checkedId) {
                    case R.id.rb_member:
                        selectionType = "member";
                        nameView.setText("Select");
                        selectedName = "";
                        punchingCode = "";
                        break;
                    case R.id.rb_staff:
                        selectionType = "staff";
                        nameView.setText("Select");
                        selectedName = "";
                        punchingCode = "";
                        break;
                }
            }
        });


        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new DatePickerFragment();
                Bundle extras = new Bundle();
                extras.putString("showDialog", "addattendance");
                newFragment.setArguments(extras);
                newFragment.show(getFragmentManager(), "Date Picker");

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                // Read at click time, so the date currently shown in the field is the one posted.
                attendanceDate = dateView.getText().toString();

                // Permissions are matched as a token with commas on both sides. For example
                // ",view,add_mattendance," passes, while a string that starts with
                // add_mattendance, such as "add_mattendance,view", does not.
                if(userPermission.contains(",add_mattendance,")) {
                        if (punchingCode.equals("")) {
                            AddMember.showMessage(AddAttendance.this, "Please select Name", "e");
                        } else {
                            markAttendance(selectedName);
                        }
                }else {
                    Toast.makeText(AddAttendance.this, "Permission Required!", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // When started with an "aData" extra, the dialog shows the logged-in user's name with that
        // text in place of the time.
        if(!markedMessage.equals("")) {
            showResultDialog(userName,markedMessage);
        }

    }



    /**
     * Posts one attendance record stamped with the current clock time and shows a progress dialog
     * until the server answers. The outcome is reported in a dialog or a snackbar. name is used
     * only as the title of the success dialog.
     */
    private void markAttendance(String name) {
        // GetTime
        long time = System.currentTimeMillis();
        // Captured once here, so the same HH:mm:ss value (for example 09:05:30) is both sent and
        // shown on success.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String time_of_log = sdf.format(time);

        progressDialog = new ProgressDialog(AddAttendance.this);
        progressDialog.setTitle("Marking attendance...");
        progressDialog.show();

        String url = baseUrl + "/add_attendance.php".replaceAll(" ", "%20");

        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jsonObject = jsonParser.parseJson();

                        try {
                            // The server signals success with the string "false" in "error". Any
                            // other value counts as failure and its "error_msg" is shown. A
                            // missing key throws JSONException, which falls through to the generic
                            // message.
                            if (jsonObject.getString("error").equals("false")) {
                                jsonObject.getString("msg");
                                showResultDialog(name,time_of_log);

                            } else {
                                String errorMessage = jsonObject.getString("error_msg");
                                Snackbar.make(mainLayout, errorMessage, Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(mainLayout, "Attendance could not be marked", Snackbar.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts end here. Both callbacks dismiss the progress
                // dialog, so it does not stay on screen after a reply or a failure.
                progressDialog.dismiss();
                Snackbar.make(mainLayout, "Attendance could not be marked", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("punchingcode", punchingCode);
                params.put("date", attendanceDate);
                params.put("time", time_of_log);
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                params.put("log_by", userId);
                params.put("punch_by", "Application");

                return params;
            }
        };

        // This policy reports a 50000 ms timeout, and its retry method rethrows the error,
        // so Volley does not retry after a failure.
        sr.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AddAttendance.this);
        }
        requestQueue.add(sr);

    }

    /**
     * Builds a dialog titled with the person's name whose OKAY button only closes it. Because it
     * is not cancelable, back or an outside tap cannot dismiss it.
     */
    private void showResultDialog(String name, String time) {

        AlertDialog.Builder builder = new AlertDialog.Builder(AddAttendance.this, R.style.MyDialogTheme);
        builder.setTitle(name);
        builder.setMessage("Attendance Marked at "+time);
        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();

    }

}
