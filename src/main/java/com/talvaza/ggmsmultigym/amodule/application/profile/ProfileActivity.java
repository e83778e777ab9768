/*
 * Shows the signed-in user's profile from the appSession preferences: name, mobile and email in
 * disabled fields, and a round avatar built from the name's initials. A change-password card stays
 * hidden until its link is tapped and is hidden again by cancel. The save and change-password
 * buttons check their inputs in order and show a message for the first empty or mismatched field.
 * A plans link opens a bottom sheet listing trainerPlans through a TrainerPlanAdapter, and back
 * returns to the dashboard.
 */
package com.talvaza.ggmsmultigym.amodule.application.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.daimajia.slider.library.SliderLayout;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.plans.PlanItem;
import com.talvaza.ggmsmultigym.plans.TrainerPlanAdapter;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

public class ProfileActivity extends AppCompatActivity {
    EditText nameField,mobileField,emailField,newPasswordField,confirmPasswordField;
    /**
     * userName holds the name read in onCreate; the other strings are filled from the fields when
     * a button is tapped.
     */
    String name,mobile,email,newPassword,userName="";
    ImageView userImage;
    Button saveButton,cancelButton,changePwdButton;
    CardView passwordCard;
    TextView nameView,changePasswordView;
    LinearLayout trainerLayout;
    RecyclerView clientList;
    /**
     * Starts empty and is shared with every plans sheet that is opened.
     */
    List<PlanItem> trainerPlans = new ArrayList<>();
    /**
     * Holds the most recently opened plans sheet, which its close link dismisses.
     */
    BottomSheetDialog planSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setTitle("My Profile");

        SharedPreferences prefs = this.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        prefs.getString("userId", "");
        String userName = prefs.getString("userName", "");
        String userMobile = prefs.getString("userMobile", "");
        String userEmail = prefs.getString("userEmail", "");
        prefs.getString("gymSubsID", "");
        prefs.getString("gymName", "");
        prefs.getString("selectedorgId", "");
        prefs.getString("userGymUrl", "");
        prefs.getString("userAType", "");

        trainerLayout=findViewById(R.id.ll_trainer);
        // The local variable shadows the field, so its value is copied across here for use outside
        // onCreate.
        this.userName =userName;
        userImage = (ImageView) findViewById(R.id.userimg);
        changePasswordView = (TextView) findViewById(R.id.tv_changePassword);
        passwordCard = (CardView) findViewById(R.id.cv4);
        // The password card starts hidden; its visibility and the two password fields' enabled
        // state are switched together by the link and the cancel button.
        passwordCard.setVisibility(View.GONE);
        emailField = (EditText) findViewById(R.id.et_email);
        nameField = (EditText) findViewById(R.id.et_name);
        mobileField = (EditText) findViewById(R.id.et_mobile);
        // The profile fields are read-only, so the save checks below only ever see the stored
        // values; an empty stored value triggers its message.
        emailField.setEnabled(false);
        nameField.setEnabled(false);
        mobileField.setEnabled(false);
        newPasswordField = (EditText) findViewById(R.id.et_newpwd);
        confirmPasswordField = (EditText) findViewById(R.id.et_cnfpwd);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        changePwdButton = (Button) findViewById(R.id.btn_changepwd);
        saveButton = (Button) findViewById(R.id.btn_save);

        nameField.setText(userName);
        mobileField.setText(userMobile);
        emailField.setText(userEmail);
        // Places the cursor after the existing text in each field.
        nameField.setSelection(nameField.getText().length());
        mobileField.setSelection(mobileField.getText().length());
        emailField.setSelection(emailField.getText().length());
        String initials = initials(userName);
        // The tile colour comes from ColorGenerator.MATERIAL keyed by the name, so the same name
        // always gets the same colour.
        TextDrawable tileBuilder = TextDrawable.builder()
                .buildRound(initials, ColorGenerator.MATERIAL.getColor(userName));
        // Caching is turned off for both memory and network, and the initials tile is set as the
        // placeholder, with CircleTransformation applied to the loaded image.
        RequestCreator creator = Picasso.with(this).load("empty");
        creator.transform(new CircleTransformation());
        creator.placeholder(tileBuilder);
        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        creator.networkPolicy(NetworkPolicy.NO_CACHE);
        creator.into(userImage);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordCard.setVisibility(View.GONE);
                newPasswordField.setEnabled(false);
                confirmPasswordField.setEnabled(false);
            }
        });

        changePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty new password, empty
                // confirmation, then a mismatch; e.g. "abc" and "abd" pass the first two and reach
                // the third.
                newPassword = newPasswordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                if (newPassword.equals("")){
                    AddMember.showMessage(ProfileActivity.this, "Enter Password", "e");
                }else if (confirmPassword.equals("")){
                    AddMember.showMessage(ProfileActivity.this, "Confirm Password","e");
                }else if (!newPassword.equals(confirmPassword)){
                    AddMember.showMessage(ProfileActivity.this, "Password do not match","e");
                }
            }
        });

        changePasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordCard.setVisibility(View.VISIBLE);
                confirmPasswordField.setEnabled(true);
                newPasswordField.setEnabled(true);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name=nameField.getText().toString();
                mobile=mobileField.getText().toString();
                email=emailField.getText().toString();
                // Only the first empty field among name, mobile and email is reported, in that
                // order.
                if (name.equals("")){
                    AddMember.showMessage(ProfileActivity.this,"Name Empty", "e");
                }else if (mobile.equals("")){
                    AddMember.showMessage(ProfileActivity.this,"Insert Mobile Number", "e");
                }else if (email.equals("")){
                    AddMember.showMessage(ProfileActivity.this,"Email Empty", "e");
                }
            }
        });

        // The trainer section is hidden for every user in this code.
        trainerLayout.setVisibility(View.GONE);
        nameView=findViewById(R.id.tv_name);
        TextView typeView=findViewById(R.id.tv_type);
        TextView aboutView=findViewById(R.id.tv_about);
        TextView qualificationView=findViewById(R.id.tv_qualification);
        SliderLayout topSlider=findViewById(R.id.top_slider);
        clientList=findViewById(R.id.rv_clients);
        clientList.setNestedScrollingEnabled(false);

        nameView.setText(userName);

        // The client list is laid out horizontally, so it scrolls sideways.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false);
        clientList.setLayoutManager(linearLayoutManager2);

        TextView planView=findViewById(R.id.tv_plans);
        planView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlansSheet();
            }
        });
    }

    private void showPlansSheet() {
        // A new view and adapter are built on every open, so each sheet shows the current contents
        // of trainerPlans.
        LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater2.inflate(R.layout.btmsheet_trainerplansprofile, null);

        TextView close;
        RecyclerView planslist;
        ProgressBar progressBar;

        close = view.findViewById(R.id.tv_close);
        planslist = view.findViewById(R.id.rv_planList);
        progressBar = view.findViewById(R.id.pbar_plan);

        // Nothing is fetched for the sheet, so its spinner is hidden at once.
        progressBar.setVisibility(View.GONE);
        planslist.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        planslist.setLayoutManager(linearLayoutManager);
        TrainerPlanAdapter adapter=new TrainerPlanAdapter(this,trainerPlans,null,"self");
        planslist.setAdapter(adapter);

        // The listener reads the planSheet field when clicked, after it is assigned below, so it
        // dismisses the latest sheet opened.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                planSheet.dismiss();
            }
        });

        planSheet = new BottomSheetDialog(this);
        planSheet.setContentView(view);
        planSheet.show();
    }

    // Builds up to two uppercase initials from the words of a name
    public static String initials(String name) {
        // Splitting on single spaces yields empty strings for runs of spaces, and these are
        // skipped; e.g. "red  blue green" gives "red", "", "blue", "green" and returns "RB",
        // stopping once two letters are collected. An empty name returns an empty string.
        String[] parts = name.split(" ");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() >= 2) break;
            if (!part.equals(""))
                sb.append(part.trim().charAt(0));
        }
        String initials = sb.toString();
        initials = initials.toUpperCase();
        return initials;

    }
    @Override
    public void onBackPressed() {
        // Back starts the dashboard and finishes this screen rather than returning to the previous
        // one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
