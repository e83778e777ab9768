/*
 * Shows a form for adding a user, with a user-type spinner, seven text fields and seven permission
 * checkboxes. onCreate binds the views, fills the spinner and attaches the submit handler. On each
 * click the handler trims the field text and appends the label of every checked box to
 * permissions. It then either shows an error when the name is empty or calls submitUser, whose
 * only action is an info message. Back and toolbar-up both open WDashboard with a
 * slide-in-from-left animation and finish this activity.
 */
package com.talvaza.ggmsmultigym.amodule.website.wuser.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class AddUserActivity extends AppCompatActivity {

    Spinner userTypeSpinner;
    EditText nameField, mobileField, emailField, usernameField, passwordField, confirmPasswordField, addressField;
    CheckBox viewCheckBox, editCheckBox, deleteCheckBox, printCheckBox, userCheckBox, uploadReportCheckBox, assignOrderCheckBox;
    Button submitButton;
    /**
     * Checked labels are joined in checkbox order with no separator, so ticking view and print
     * gives "viewprint".
     */
    String permissions = "";
    /**
     * Reached only after the name check passes; it shows a message of type "i" through
     * AddMember.showMessage and does nothing else.
     */
    private void submitUser() {


        AddMember.showMessage(AddUserActivity.this, "Add USer", "i");

    }

    /**
     * Index 0 is a prompt entry, so the real user types sit at spinner positions 1 to 4.
     */
    private void populateUserTypes() {
        List<String> userTypes = new ArrayList<>();
        userTypes.clear();
        userTypes.add("Select User Type");
        userTypes.add("Admin");
        userTypes.add("SubAdmin");
        userTypes.add("Paremedic");
        userTypes.add("Marketing Executive");


        // The closed spinner uses the app's spinner_item layout, and the line below sets the
        // platform layout for the open drop-down list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                AddUserActivity.this,
                R.layout.spinner_item,
                userTypes
        );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userTypeSpinner.setAdapter(adapter);
    }


    /**
     * Starts WDashboard explicitly instead of popping the back stack, and finish() removes this
     * form so it is not kept underneath.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AddUserActivity.this, WDashboard.class);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applied before setContentView so the layout inflates with the chosen theme.
        ActivityUtils.applyTheme(AddUserActivity.this,"");

        setContentView(R.layout.wa_add_user);

        getSupportActionBar().setTitle("Add User");
        SharedPreferences prefs = getSharedPreferences("appSession", MODE_PRIVATE);

        prefs.getString("userBaseUrl", "");
        prefs.getString("webBaseUrl", "");

        // The spinner must be bound before populateUserTypes, because that method calls setAdapter
        // on this field.
        userTypeSpinner =  findViewById(R.id.sp_user);

        populateUserTypes();

        nameField =  findViewById(R.id.user_name);
        mobileField =  findViewById(R.id.user_mobile);
        emailField =  findViewById(R.id.user_email);
        usernameField =  findViewById(R.id.user_username);
        passwordField =  findViewById(R.id.user_pwd);
        confirmPasswordField =  findViewById(R.id.user_cnfpwd);
        addressField =  findViewById(R.id.user_address);

        viewCheckBox =  findViewById(R.id.chk_view);
        editCheckBox =  findViewById(R.id.chk_edit);
        deleteCheckBox =  findViewById(R.id.chk_delete);
        printCheckBox =  findViewById(R.id.chk_print);
        userCheckBox =  findViewById(R.id.chk_user);
        uploadReportCheckBox =  findViewById(R.id.chk_upreport);
        assignOrderCheckBox =  findViewById(R.id.chk_aorder);
        submitButton =  findViewById(R.id.btn_submit);



        // Only the trimmed name is kept and checked, so a name of only spaces trims to "" and is
        // rejected.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameField.getText().toString().trim();
                mobileField.getText().toString().trim();
                emailField.getText().toString().trim();
                usernameField.getText().toString().trim();
                passwordField.getText().toString().trim();
                confirmPasswordField.getText().toString().trim();
                addressField.getText().toString().trim();
                if (viewCheckBox.isChecked()) permissions += "view";
                if (editCheckBox.isChecked()) permissions += "edit";
                if (deleteCheckBox.isChecked()) permissions += "delete";
                if (printCheckBox.isChecked()) permissions += "print";
                if (userCheckBox.isChecked()) permissions += "user";
                if (uploadReportCheckBox.isChecked()) permissions += "upload report";
                if (assignOrderCheckBox.isChecked()) permissions += "assign order";

                // For example, "  " trims to "", which shows "Name is required" as an error
                // message of type "e", and submitUser is not called.
                if (name.equals("")) {
                    AddMember.showMessage(AddUserActivity.this, "Name is required", "e");
                } else {
                    submitUser();
                }


            }
        });

    }
    /**
     * Same navigation as onBackPressed, and it then returns the result of the superclass call.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(AddUserActivity.this, WDashboard.class);

        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }
}
