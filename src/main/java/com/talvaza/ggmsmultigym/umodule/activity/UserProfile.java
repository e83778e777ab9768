/*
 * Shows the signed-in member's profile from values cached in two SharedPreferences files, and lets
 * the member change their password, open an ID card sheet, view attendance and manage membership
 * freeze requests. Every server call goes through one lazily created Volley queue, using the base
 * URL, gym id, org id and member id that onCreate reads before any request can start. The ID card
 * and freeze sheets share the bottomSheet field, so close buttons and success handlers dismiss
 * whichever sheet was opened last. The freeze sheet loads the member's request history first and
 * reveals the new-request form only when no request is pending or running. FreezeRequestAdapter
 * calls back into onAction to cancel a request.
 */
package com.talvaza.ggmsmultigym.umodule.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.DateUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.member.adapter.FreezeRequestAdapter;
import com.talvaza.ggmsmultigym.member.adapter.MemberRecord;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends AppCompatActivity implements FreezeRequestAdapter.OnFreezeActionListener {

    /**
     * Created on first use by queue() and stopped in onDestroy; it stays null if the screen never
     * sends a request, which is why onDestroy checks for null.
     */
    private RequestQueue requestQueue;

    /**
     * Every request method adds through here rather than through the field, so the queue exists
     * before the first add whichever action runs first.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    ImageView userImage;
    /**
     * Shared by the password, freeze add, freeze cancel and menu navigation flows; each flow
     * assigns a fresh dialog, so a callback dismisses the most recently created one.
     */
    ProgressDialog progressDialog;
    /**
     * Holds whichever sheet was shown last, ID card or freeze requests; the close buttons and
     * cancelFreezeRequest's success path dismiss through this reference.
     */
    BottomSheetDialog bottomSheet;
    DatePickerDialog datePickerDialog;
    /**
     * Filled from preferences in onCreate with "" as the default, then concatenated into every
     * request URL and parameter map; an absent value gives an empty query parameter rather than an
     * error.
     */
    String baseUrl,gymUrl,gymId,orgId, memberId,memberNumber;
    /**
     * Overwritten with today's date each time a picker opens and used only as that picker's
     * starting date.
     */
    int year,month,dayOfMonth;
    TextView nameText,addressText,contactText,memberIdText,admissionText,dobText,emailText,genderText,
    powerText,marriageAnniversaryText,homePhoneText,emergencyNameText,emergencyContactText,
            referredByText,designationText;
    Button changePasswordButton;
    TextView newPasswordField,confirmPasswordField,cardButton;
    /**
     * Captured when the change button is clicked and read later by the request's getParams, which
     * Volley calls when it sends the request, so it must be set before changePassword runs.
     */
    String newPassword;
    ImageView starImage;
    /**
     * Set on each save by saveAndShareIdCard and read again in the same call to build the share
     * URI.
     */
    private String idCardFolderPath;
    private File idCardDir,idCardFile;
    /**
     * Rebuilt on every load of the freeze sheet; hasActiveRequest is reset with it and becomes
     * true when any loaded record is pending or started.
     */
    List<MemberRecord> freezeRequests;
    FreezeRequestAdapter freezeRequestAdapter;
    boolean hasActiveRequest=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.ua_user_profile);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws NullPointerException at once if the activity has no action bar,
        // instead of failing at the setTitle call.
        Objects.requireNonNull(actionBar).setTitle("My Profile");
        // Server locations and the gym id come from "appSession"; member details and org data come
        // from "userappSession"; any missing key reads as "".
        SharedPreferences prefs = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl", "");
        gymUrl = prefs.getString("userGymUrl", "");
        gymId = prefs.getString("gymSubsID", "");

        SharedPreferences userprefs = getSharedPreferences("userappSession", MODE_PRIVATE);
         memberId = userprefs.getString("userId", "");
         memberNumber = userprefs.getString("usermem_id", "");
        String userName = userprefs.getString("userName", "");
        String userImagee = userprefs.getString("userImage", "");
        String userEmail = userprefs.getString("userGmail", "");
        String userCellNo = userprefs.getString("userCellno", "");
        String userHomeNo = userprefs.getString("userhomeno", "");
        String userAddress = userprefs.getString("userAddress", "");
        String userVIP = userprefs.getString("userVip", "");
        String userDOB = userprefs.getString("userDob", "");
        String userGender = userprefs.getString("userGender", "");
        String userDesignation = userprefs.getString("userDesig", "");
        String marriageAnniversary = userprefs.getString("userMarrAnni", "");
        String emergencyName = userprefs.getString("userEmerName", "");
        String emergencyContact = userprefs.getString("userEmerPhone", "");
        String referredBy = userprefs.getString("userReferedBy", "");
        String userAdmissionDate = userprefs.getString("userDate", "");
        orgId = userprefs.getString("org_id", "");
        String gymPrefix = userprefs.getString("org_prefix", "");

        starImage=(ImageView) findViewById(R.id.iv_star);
        starImage.setVisibility(View.GONE);
        userImage = (ImageView) findViewById(R.id.user_img);
        nameText = (TextView) findViewById(R.id.u_name);
        addressText = (TextView) findViewById(R.id.u_address);
        contactText = (TextView) findViewById(R.id.u_contact_number);
        memberIdText = (TextView) findViewById(R.id.tv_umID);
        admissionText = (TextView) findViewById(R.id.tv_uadmission);
        dobText = (TextView) findViewById(R.id.tv_udob);
        emailText = (TextView) findViewById(R.id.tv_uemail);
        genderText = (TextView) findViewById(R.id.tv_ugender);
        powerText = (TextView) findViewById(R.id.tv_upow);
        designationText = (TextView) findViewById(R.id.tv_udesignation);
        marriageAnniversaryText = (TextView) findViewById(R.id.tv_umanni);
        homePhoneText = (TextView) findViewById(R.id.tv_uhomeno);
        emergencyNameText = (TextView) findViewById(R.id.tv_uemerName);
        emergencyContactText = (TextView) findViewById(R.id.tv_uemerContact);
        referredByText = (TextView) findViewById(R.id.tv_urefferedby);
        cardButton=(TextView) findViewById(R.id.tv_card);
        cardButton.setVisibility(View.GONE);
        // The ID card button stays hidden unless the installed package name contains a specific
        // substring; a NameNotFoundException is only logged and leaves the button hidden.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            if (packageInfo.packageName.contains("benaras")){
                cardButton.setVisibility(View.VISIBLE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        nameText.setText(userName);
        addressText.setText(userAddress);
        contactText.setText(userCellNo);
        String userIdDisplay;
        // The literal text "null" is treated like an empty prefix. For example, prefix "GX" with
        // member number "42" shows "GX42", while "" or "null" shows just "42".
        if (gymPrefix.isEmpty() || gymPrefix.equals("null")) {
            userIdDisplay = memberNumber;
        } else {
            userIdDisplay = gymPrefix + memberNumber;
        }
        memberIdText.setText(userIdDisplay);

        admissionText.setText(userAdmissionDate);
        dobText.setText(userDOB);
        emailText.setText(userEmail);
        genderText.setText(userGender);
        powerText.setText("");
        // Designation, emergency name, emergency contact and referrer follow the same rule: a
        // stored "null" string is shown as blank, while the other fields are shown exactly as
        // stored.
        if (userDesignation.equals("null")){
            userDesignation="";
        }
        designationText.setText(userDesignation);
        marriageAnniversaryText.setText(marriageAnniversary);
        homePhoneText.setText(userHomeNo);
        if (emergencyName.equals("null")){
            emergencyName="";
        }
        emergencyNameText.setText(emergencyName);
        if (emergencyContact.equals("null")){
            emergencyContact="";
        }
        emergencyContactText.setText(emergencyContact);
        if (referredBy.equals("null")){
            referredBy="";
        }
        referredByText.setText(referredBy);

        // userName, userCellNo, userImagee and userGender are effectively final locals, so the
        // click handler captures their onCreate values rather than rereading preferences.
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIdCard(userName, userCellNo, userImagee, userGender);
            }
        });

        // Any non-empty VIP value shows the star, whatever its content.
        if (!userVIP.equals("")){
            starImage.setVisibility(View.VISIBLE);
        }
        // Both Picasso cache policies are off, so the photo is fetched fresh on every load. The
        // male placeholder shows while loading, and onError swaps in a gender-matched drawable.
        // The female drawable is used only when gender equals "female", ignoring case.
        if (!userImagee.equals("")) {
            String url = gymUrl + "/upload/" + userImagee;

            Picasso.with(this).load(url)
                            .transform(new CircleTransformation())
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .placeholder(R.drawable.male_member)
                            .into(userImage, new Callback() {
                                @Override
                                public void onError() {
                                    if (userGender.equalsIgnoreCase("female")) {
                                        Picasso.with(UserProfile.this)
                                                .load(R.drawable.female_member)
                                                .transform(new CircleTransformation())
                                                .into(userImage);

                                    } else {
                                        Picasso.with(UserProfile.this)
                                                .load(R.drawable.male_member)
                                                .transform(new CircleTransformation())
                                                .into(userImage);

                                    }
                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
        } else {
            // With no stored image name, no network call is made and the gender-matched drawable
            // is set directly.
            if (userGender.equalsIgnoreCase("female")) {
                userImage.setImageResource(R.drawable.female_member);
            } else {
                userImage.setImageResource(R.drawable.male_member);
            }
        }
        newPasswordField =(TextView) findViewById(R.id.et_newpwd);
        confirmPasswordField =(TextView) findViewById(R.id.et_cnfpwd);
        changePasswordButton =(Button)findViewById(R.id.btn_changepwd);
        // Checks run in order and report only the first problem: empty new password, then empty
        // confirmation, then mismatch. The request is sent only when both fields are non-empty and
        // equal.
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPassword = newPasswordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                if(newPassword.equals("")) {
                    AddMember.showMessage(UserProfile.this, "Enter password", "e");
                } else if(confirmPassword.equals("")) {
                    AddMember.showMessage(UserProfile.this, "Enter password again", "e");
                } else if(!newPassword.equals(confirmPassword)) {
                    AddMember.showMessage(UserProfile.this, "Password do not match", "e");
                } else {
                    changePassword();
                }
            }
        });
    }
    /**
     * Builds the ID card view and fills in the name, member number and phone at once. It also
     * starts two asynchronous requests that fill the gym name, address, logo and plan dates after
     * the sheet is already showing. The share button captures rl_main as it looks when tapped, so
     * pressing it before those responses arrive saves a card with those fields blank.
     */
    private void showIdCard(String memberName, String contactNo, String imagePath, String gender) {
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewIdCard = inflater.inflate(R.layout.idcard_view, null);

        ImageView gymLogo = (ImageView) viewIdCard.findViewById(R.id.iv_gymlogo);
        ImageView memImg = (ImageView) viewIdCard.findViewById(R.id.iv_mem_img);
        TextView gymName = (TextView) viewIdCard.findViewById(R.id.tv_gymname);
        TextView gymAddress = (TextView) viewIdCard.findViewById(R.id.gymAddress);
        TextView memName = (TextView) viewIdCard.findViewById(R.id.tv_mem_name);
        TextView memmob = (TextView) viewIdCard.findViewById(R.id.tv_mem_mob);
        TextView memsd = (TextView) viewIdCard.findViewById(R.id.tv_mem_start_date);
        TextView memed = (TextView) viewIdCard.findViewById(R.id.tv_mem_end_date);
        TextView memplan = (TextView) viewIdCard.findViewById(R.id.tv_mem_plan);

        RelativeLayout idCardRL=(RelativeLayout) viewIdCard.findViewById(R.id.rl_main);

        // For example, name N with member number 42 renders as "N(ID-42)".
        memName.setText(memberName+"(ID-"+memberNumber+")");
        memmob.setText(""+contactNo);
        // Applies the same loading and fallback rules as the profile photo in onCreate, but to the
        // card's image view.
        if (!imagePath.equals("")) {
            String gImUrl = gymUrl + "/upload/" + imagePath;
            RequestCreator requestCreator = Picasso.with(this)
                    .load(gImUrl)
                    .transform(new CircleTransformation())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.male_member);

            requestCreator.into(memImg, new Callback() {
                @Override
                public void onError() {
                    if (gender.equalsIgnoreCase("female")) {
                        RequestCreator gymImg = Picasso.with(UserProfile.this).load(R.drawable.female_member);
                        gymImg.transform(new CircleTransformation()).into(memImg);
                    }else{
                        RequestCreator gymImg = Picasso.with(UserProfile.this).load(R.drawable.male_member);
                        gymImg.transform(new CircleTransformation()).into(memImg);
                    }
                }

                @Override
                public void onSuccess() {

                }
            });
        }   else {
             if (gender.equalsIgnoreCase("female")) {
                 memImg.setImageResource(R.drawable.female_member);
             }else{
                 memImg.setImageResource(R.drawable.male_member);
             }
        }
        loadGymInfo(gymName, gymAddress, gymLogo, orgId);
        loadMyPlan(memsd, memed, memplan);
        viewIdCard.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
        viewIdCard.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndShareIdCard(idCardRL,memberName);
            }
        });

        // Each call assigns a new dialog to the field, so an earlier sheet that is still open can
        // no longer be dismissed through bottomSheet.
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(viewIdCard);
        bottomSheet.show();
    }
    /**
     * Builds the freeze request sheet and fetches the history list at once. The new-request form
     * stays hidden until loadFreezeRequests finds no active request. Submitting validates both
     * dates, then dismisses the sheet before sending, so the history is not reloaded after an add.
     */
    private void showFreezeRequestSheet() {
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewFreeze = inflater.inflate(R.layout.bottomsheet_freezreq, null);

        // newFreeze is the form for a new request; it is hidden here and again in
        // loadFreezeRequests until the history shows no active request.
        LinearLayout newFreeze = (LinearLayout) viewFreeze.findViewById(R.id.ll_addfreeze);
        TextView fromDate = (TextView) viewFreeze.findViewById(R.id.tv_fromdate);
        TextView toDate = (TextView) viewFreeze.findViewById(R.id.tv_todate);
        newFreeze.setVisibility(View.GONE);

        // Picking a start date clears the end date, so an end date chosen against an older start
        // never survives.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromDate(fromDate,toDate);
            }
        });
        // The end picker's minimum is derived from the start date text, so a start date must be
        // chosen first.
        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromDate.getText().toString().isEmpty()){
                    AddMember.showMessage(UserProfile.this,"Start date not selected!!!","e");
                }else {
                    pickToDate(toDate, fromDate);
                }
            }
        });

        // Nested scrolling is turned off so the list moves with the sheet's content rather than
        // scrolling on its own.
        RecyclerView recyclerView = viewFreeze.findViewById(R.id.rv_freezhistory);
        ProgressBar progressBar = viewFreeze.findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadFreezeRequests(progressBar,recyclerView,newFreeze);


        viewFreeze.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        viewFreeze.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields hold yyyy-MM-dd text written only by the pickers; the empty checks
                // come before any parsing.
                if (fromDate.getText().toString().trim().equals("")) {
                    AddMember.showMessage(UserProfile.this, "Select Date From", "e");
                } else if (toDate.getText().toString().trim().equals("")) {
                    AddMember.showMessage(UserProfile.this, "Select Date To", "e");
                } else {
                    String startFreeze = fromDate.getText().toString().trim();
                    String endFreeze = toDate.getText().toString().trim();

                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date dateStartFreeze = null, dateEndFreeze = null;
                    try {
                        dateStartFreeze = formatter.parse(startFreeze);
                        dateEndFreeze = formatter.parse(endFreeze);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // There are three outcomes. A start strictly before the end sends the request.
                    // Identical dates, or a start after the end, each show their own error and
                    // keep the sheet open.
                    if (dateStartFreeze.before(dateEndFreeze)) {
                        bottomSheet.dismiss();
                        addFreezeRequest(startFreeze, endFreeze);
                    } else if (dateStartFreeze.equals(dateEndFreeze)) {
                        AddMember.showMessage(UserProfile.this, "Start date and End date should not be same!", "e");
                    } else {
                        AddMember.showMessage(UserProfile.this, "Start date should be before end date!", "e");
                    }
                }
            }
        });

        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(viewFreeze);
        bottomSheet.show();
    }
    /**
     * Fetches organisation details as a JSON array and uses only its first object to fill the
     * name, the "city, state" address and the logo. A progress dialog shows until either listener
     * runs.
     */
    public void loadGymInfo(TextView gymNameOut,TextView gymAddressOut,ImageView gymImageOut,String orgId) {
        ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");
        // Cancelable, so the user can dismiss the dialog while the request continues; both
        // listeners still call dismiss.
        dialog.setCancelable(true);
        dialog.show();

        String url = baseUrl + "/view_org.php?gymid=" + gymId + "&id=" + orgId;
        Request<JSONArray> gymReq = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                dialog.dismiss();

                JSONObject jsonObject = null;
                try {
                    // An empty array makes getJSONObject throw JSONException, so the method logs
                    // it and returns, and the card's gym fields stay as inflated.
                    jsonObject = response.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // A missing name, city, state or logo key throws JSONException and skips every
                    // later step in this block; fields already set stay filled.
                    gymNameOut.setText("" + jsonObject.getString("name"));
                    gymAddressOut.setText(jsonObject.getString("city") + ", " + jsonObject.getString("state"));

                    // The logo is loaded from an "upload/logo" folder under the gym URL. When its
                    // name is empty or the load fails, the image view is set to GONE, which
                    // removes it from the layout.
                    String gImg = jsonObject.getString("logo");
                    if (!gImg.equals("")) {
                        String gImUrl = gymUrl + "/upload/logo/" + gImg;
                        RequestCreator requestCreator = Picasso.with(UserProfile.this)
                                .load(gImUrl)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE);


                        requestCreator.into(gymImageOut, new Callback() {
                            @Override
                            public void onError() {
                                gymImageOut.setImageResource(R.drawable.naimage);
                                gymImageOut.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
                    } else {
                        gymImageOut.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
            }
        });
        // getCurrentTimeout gives each attempt a 500000 ms timeout, and retry rethrows the error
        // it receives, so the first failure goes straight to the error listener with no second
        // attempt.
        gymReq.setRetryPolicy(new RetryPolicy() {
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
        queue().add(gymReq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The tracker entry is always hidden and attendance is always shown. The freeze entry is
        // hidden when the package name contains either of two substrings, so those builds cannot
        // open the freeze sheet from the menu.
        getMenuInflater().inflate(R.menu.menu_track, menu);
        MenuItem trackerItem = menu.findItem(R.id.m_tracker);
        MenuItem atendenceItem = menu.findItem(R.id.m_attLog);
        MenuItem freezReqItem = menu.findItem(R.id.m_freezreq);


        trackerItem.setVisible(false);
        atendenceItem.setVisible(true);

       if(getPackageName().contains("optimal")||getPackageName().contains("olympia")){
            freezReqItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The tracker and attendance entries both show a progress dialog for 1000 ms, then
            // dismiss it and start their target activity; attendance passes an empty "aData"
            // extra.
            case R.id.m_tracker:
                progressDialog = new ProgressDialog(UserProfile.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();

                        Intent intent = new Intent(getBaseContext(), TransformAct.class);
                        startActivity(intent);

                    }
                }, 1000);
                break;
            case R.id.m_attLog:
                progressDialog = new ProgressDialog(UserProfile.this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Intent intent = new Intent(getBaseContext(), MemAttendenceHistory.class);
                        intent.putExtra("aData", "");
                        startActivity(intent);

                    }
                }, 1000);
                break;
            case R.id.m_freezreq:
                showFreezeRequestSheet();
                break;
            // Up navigation returns to this activity's declared parent within the same task.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(UserProfile.this);
                break;
            // Unknown ids are also reported as handled, since both the default branch and the end
            // of the method return true.
            default:
                return true;
        }
        return true;
    }

    /**
     * Posts the new password as form parameters, and any reply clears both password fields. The
     * server's "msg" then shows as success when "error" is the string "false", and as an error
     * otherwise.
     */
    private void changePassword() {
        progressDialog = new ProgressDialog(UserProfile.this);
        progressDialog.setTitle("Updating password...");
        progressDialog.show();
        Request<String> stringRequest = new StringRequest (Request.Method.POST, baseUrl + "/update_password.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        newPasswordField.setText("");
                        confirmPasswordField.setText("");
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jsonObject = jsonParser.parseJson();
                        try {
                            if (jsonObject.getString("error").equals("false")) {
                                String msg = jsonObject.getString("msg");
                                AddMember.showMessage(UserProfile.this, msg, "s");
                            } else {
                                String msg = jsonObject.getString("msg");
                                AddMember.showMessage(UserProfile.this, msg, "e");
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
                }
        ) {
            // Volley builds this map at send time, so it picks up newPassword as the click handler
            // set it; "edit" carries the member's id.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("edit", memberId);
                params.put("password", newPassword);
                params.put("type", "member");
                params.put("org_id", orgId);
                params.put("gymid", gymId);
                return params;
            }
        };
        // Follows the pattern in loadGymInfo, here with a 50000 ms timeout per attempt and no
        // retry after a failure.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue().add(stringRequest);
    }
    /**
     * Fills the ID card's plan fields from the member's plan list, converting dates from
     * yyyy-MM-dd to the MMM dd, yyyy pattern.
     */
    private void loadMyPlan(TextView memSDTOut, TextView memEDTOut, TextView memPlanOut) {
        String url = baseUrl + "/my_plan.php?type=gym&member_id=" + memberId + "&gymid=" + gymId;
        JsonArrayRequest memberRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                JSONObject jsonObject = null;

                // The loop runs once, so only the first plan is shown. An empty array throws
                // JSONException, which is logged and leaves the fields blank. A network error also
                // leaves them blank, since the error listener does nothing.
                for (int i = 0; i < 1; i++) {
                    try {
                        jsonObject = response.getJSONObject(i);
                        String startDate = jsonObject.getString("start_date");
                        String endDate = jsonObject.getString("end_date");
                        String planName = jsonObject.getString("plan_name");
                        memSDTOut.setText(DateUtils.convertDateFormat(startDate, "yyyy-MM-dd", "MMM dd, yyyy"));
                        memEDTOut.setText(DateUtils.convertDateFormat(endDate, "yyyy-MM-dd", "MMM dd, yyyy"));
                        memPlanOut.setText(planName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue().add(memberRequest);
    }
    /**
     * Renders the given view to a JPEG in an "ID Card" folder under the app's external files
     * directory, creating the folder if needed, then shares it with ACTION_SEND. The file name is
     * the member name plus "_ID_Card.jpg", so each save overwrites the previous card for the same
     * name.
     */
    private void saveAndShareIdCard(View view, String memName){
        int currentapiVersion = Build.VERSION.SDK_INT;
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
        try {
            idCardFolderPath = getExternalFilesDir(null) + "/"+getString(R.string.hdr_folder)+"/ID Card/";
            idCardDir = new File(idCardFolderPath);
            if (!idCardDir.exists()) {
                idCardDir.mkdirs();
            }
            // The drawing cache is enabled only while the bitmap is taken from it, then turned off
            // again.
            view.setDrawingCacheEnabled(true);
            Bitmap ThumbImage = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            idCardFile = new File(idCardDir, memName + "_ID_Card"+ ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(idCardFile);
            // Quality 100 is the JPEG maximum; the stream is flushed and closed before the file is
            // shared, so the receiving app reads the complete data.
            ThumbImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // Allow file:// URIs to be shared without a crash on API 24+
            if (currentapiVersion >= Build.VERSION_CODES.N) {
                try {
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            try {
                Uri generatedfilepath = null;
                String file = idCardFile.getPath();
                android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_SEND);
                i.setType("image/jpeg");
                // From API 24 on, the file is shared as a content URI from the app's FileProvider,
                // with read permission granted to the receiver; older versions pass a file URI
                // built from the path.
                if (currentapiVersion >= Build.VERSION_CODES.N) {
                    i.setFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    generatedfilepath = FileProvider.getUriForFile(UserProfile.this, getString(R.string.main_gym_fileprovider), idCardFile);
                    i.putExtra(android.content.Intent.EXTRA_STREAM, generatedfilepath);
                } else {
                    i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + file));
                }
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.main_gym_intentsubject));
                // On KitKat and later the intent starts directly and the system picks the target;
                // older versions wrap it in a chooser titled "Share File". An
                // ActivityNotFoundException when no app can receive it is ignored, and any other
                // failure, such as a write error, is only logged.
                if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                    startActivity(i);
                } else {
                   startActivity(android.content.Intent.createChooser(i, "Share File"));
                }
            } catch (android.content.ActivityNotFoundException anf) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the add request as a POST with every value in the URL query, and shows the server
     * message as a toast: "msg" when "error" is "false", otherwise "error_msg".
     */
    private void addFreezeRequest(String startFreeze,String endFreeze) {
        progressDialog = new ProgressDialog(UserProfile.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        Uri.Builder builder =
                Uri.parse(baseUrl +"/freeze_request.php").buildUpon();
        builder.appendQueryParameter("type","add");
        builder.appendQueryParameter("member_id", memberId);
        builder.appendQueryParameter("start_date",startFreeze );
        builder.appendQueryParameter("end_date", endFreeze);
        builder.appendQueryParameter("org_id", orgId);
        builder.appendQueryParameter("gymid", gymId);
        // "log_by" carries the member's own id, as it does in cancelFreezeRequest.
        builder.appendQueryParameter("log_by", memberId);
        String url1 = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url1.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jsonObject = jsonParser.parseJson();
                        try {
                            if (jsonObject.getString("error").equals("false")) {
                                Toast.makeText(UserProfile.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                            }else {

                                Toast.makeText(UserProfile.this, jsonObject.getString("error_msg"), Toast.LENGTH_SHORT).show();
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

                }
        );
        queue().add(stringRequest);
    }

    /**
     * Deletes a freeze request by its id. On success it dismisses the current sheet, so the member
     * must reopen it to see the updated list. Unlike addFreezeRequest, the failure toast reads
     * "msg", not "error_msg".
     */
    private void cancelFreezeRequest(String requestId) {
        progressDialog = new ProgressDialog(UserProfile.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        Uri.Builder builder =
                Uri.parse(baseUrl +"/freeze_request.php").buildUpon();
        builder.appendQueryParameter("type","delete");
        builder.appendQueryParameter("id", requestId);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", memberId);
        String url1 = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url1.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jsonObject = jsonParser.parseJson();
                        try {
                            if (jsonObject.getString("error").equals("false")) {
                                if(bottomSheet!=null){
                                    bottomSheet.dismiss();
                                }
                                Toast.makeText(UserProfile.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                            }else {

                                Toast.makeText(UserProfile.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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

                }
        );
        queue().add(stringRequest);
    }

    /**
     * Opens a date picker starting at today and writes the choice to out as yyyy-MM-dd. It also
     * clears out2, so any previously chosen end date must be picked again.
     */
    private void pickFromDate(TextView out, TextView out2){
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, hence the +1. The parts are not zero-padded, but the
        // dd-MM-yyyy parser accepts single digits. For example, day 5 of month index 2 builds
        // "5-3-" plus the year, and is written out as the year followed by "-03-05".
        String dobDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year1;
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date date = null;

        try {
            date = inputFormat.parse(dobDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String str = outputFormat.format(date);
        out.setText(str);
        out2.setText("");
                    }
                }, year, month, dayOfMonth);
        datePickerDialog.show();
    }
    /**
     * Opens a picker starting at today for the end date, and sets the earliest selectable day from
     * the start date text in fromDateTV.
     */
    private void pickToDate(TextView out, TextView fromDateTV){
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                        String dobDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year1;
                        String inputPattern = "dd-MM-yyyy";
                        String outputPattern = "yyyy-MM-dd";
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                        Date date = null;

                        try {
                            date = inputFormat.parse(dobDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                        String str = outputFormat.format(date);
                        out.setText(str);
                    }
                }, year, month, dayOfMonth);

        // Parses the start text with the same yyyy-MM-dd pattern the pickers write, which gives
        // midnight of that day in the default time zone; adding one day of milliseconds makes the
        // following day the first one the picker allows.
        String dateString = fromDateTV.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;

        try {
            d1 = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The end date must be at least one day after the start date
        datePickerDialog.getDatePicker().setMinDate(d1.getTime()+86400000);

        datePickerDialog.show();
    }

    /**
     * Hides the list and form and shows the progress bar. It then rebuilds freezeRequests from the
     * server's view response and hands them to a new adapter.
     */
    private void loadFreezeRequests(ProgressBar progressBar,RecyclerView recyclerView,LinearLayout newFreeze) {
        recyclerView.setVisibility(View.GONE);
        newFreeze.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        freezeRequests = new ArrayList<>();
        hasActiveRequest = false;
        String url = baseUrl+"/freeze_request.php?gymid=" + gymId+"&org_id="+orgId+"&type=view&member_id="+memberId;
        JsonArrayRequest orgRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Each element becomes one MemberRecord. If a key is missing, JSONException stops
                // filling that record, but it is still added with the fields set so far.
                for (int i = 0; i < response.length(); i++) {
                    MemberRecord freeStore = new MemberRecord();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);

                        freeStore.setMemberId(jsonObject.getString("member_id"));
                        freeStore.setGymPrefix(jsonObject.getString("gym_prefix"));
                        freeStore.setId(jsonObject.getString("id"));
                        freeStore.setMemId(jsonObject.getString("mem_id"));
                        freeStore.setMemberName(jsonObject.getString("member_name"));
                        freeStore.setMemberAddress(jsonObject.getString("member_address"));
                        freeStore.setCellPhone(jsonObject.getString("cell_phone"));
                        freeStore.setGender(jsonObject.getString("gender"));
                        freeStore.setStartDate(jsonObject.getString("start_date"));
                        freeStore.setExpiryDate(jsonObject.getString("expiry_date"));
                        freeStore.setImage(jsonObject.getString("image"));
                        freeStore.setPlanName(jsonObject.getString("plan_name"));
                        freeStore.setPaidAmount(jsonObject.getString("paid_amount"));
                        freeStore.setDueAmount(jsonObject.getString("due_amount"));
                        freeStore.setAmount(jsonObject.getString("amount"));
                        freeStore.setDateTime(jsonObject.getString("date_time"));
                        freeStore.setStatus(jsonObject.getString("status"));
                        freeStore.setFreezeStartDate(jsonObject.getString("f_start_date"));
                        freeStore.setFreezeEndDate(jsonObject.getString("f_end_date"));
                        // A status of "pending" or "success_start", ignoring case, marks an active
                        // request; after the loop, the form is shown only if no active request was
                        // found.
                        if(jsonObject.getString("status").equalsIgnoreCase("pending")||jsonObject.getString("status").equalsIgnoreCase("success_start")){
                            hasActiveRequest=true;
                        }
                        // "verify" and "gym_id" may be absent from an element and then default to
                        // "".
                        if (jsonObject.has("verify")) {
                            freeStore.setVerify(jsonObject.getString("verify"));
                        }else {
                            freeStore.setVerify("");
                        }
                        if (jsonObject.has("gym_id")) {
                            freeStore.setGymId(jsonObject.getString("gym_id"));
                        }else {
                            freeStore.setGymId("");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    freezeRequests.add(freeStore);

                }
                // The adapter receives this activity as its listener and "member" as its mode, and
                // row actions come back through onAction.
                freezeRequestAdapter = new FreezeRequestAdapter(getBaseContext(), freezeRequests, UserProfile.this,"member",recyclerView);
                recyclerView.setAdapter(freezeRequestAdapter);
                if(!hasActiveRequest){
                    newFreeze.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                // Without a connection, the form stays hidden and a retry message shows. With a
                // connection, any error is treated as having no history, and the form is shown so
                // a first request can be made.
                if(!isNetworkAvailable()){
                    newFreeze.setVisibility(View.GONE);
                    AddMember.showMessage(UserProfile.this,"No Connection! Try Again","e");
                }else {
                    newFreeze.setVisibility(View.VISIBLE);
                    AddMember.showMessage(UserProfile.this,"No Request Found","e");
                }
            }
        });

        queue().add(orgRequest);
    }
    /**
     * Returns true only when an active network exists and reports itself as connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public void onAction(MemberRecord freezeRequest, String type) {
        if (type.equalsIgnoreCase("delete")) {
            new AlertDialog.Builder(UserProfile.this)
                    .setTitle("Confirm?")
                    .setMessage("Do you want to Cancel the Request?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelFreezeRequest(freezeRequest.getId());
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setCancelable(false)

                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads when the screen is destroyed; the null check covers
        // a screen that never sent a request.
        if (requestQueue != null) requestQueue.stop();
    }

}
