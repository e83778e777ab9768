/*
 * Adds or renames a customer category. A CustCatItem passed as "custdata" switches to edit mode by
 * setting editId, which selects the update endpoint, adds an "edit" query parameter and changes
 * the title, button and success text. Without it editId stays empty and the add endpoint is used.
 * After a successful post ManageCustCat is started and this screen finishes.
 */
package com.talvaza.ggmsmultigym.amodule.application.customer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.custcat.CustCatItem;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.ManageRequests;

/**
 * Adds a customer category, or edits the one passed as "custdata"; returns to ManageCustCat.
 */
public class AddCustCat extends AppCompatActivity {

    EditText nameInput;
    /**
     * editId is the empty string in add mode and the id of the category being edited otherwise;
     * every branch in save tests it.
     */
    String baseUrl, gymId, logBy, editId = "";

    private void save(final String name) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        // Example: editing id 7 gives baseUrl + "/update_custype.php?edit=7", which is then passed
        // to ManageRequests.url with the name, gym id and log_by pairs; adding uses
        // "/add_custype.php" with no edit parameter.
        Uri.Builder builder = Uri.parse(baseUrl + (editId.equals("") ? "/add_custype.php" : "/update_custype.php")).buildUpon();
        if (!editId.equals("")) builder.appendQueryParameter("edit", editId);
        ManageRequests.post(this, progressDialog, ManageRequests.url(builder.build().toString(), "cust_cat", name, "gymid", gymId, "log_by", logBy),
                null, "msg", editId.equals("") ? "Customer Category Added Successfully" : "Customer Category Updated Successfully", () -> {
            // ManageCustCat is started anew and this screen finishes, so the list is rebuilt and
            // shows the change.
            startActivity(new Intent(getBaseContext(), ManageCustCat.class));
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_add_custcat);
        SharedPreferences preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        gymId = preferences.getString("gymSubsID", "");
        logBy = preferences.getString("userId", "");
        nameInput = findViewById(R.id.et_custcat);
        Button submitButton = findViewById(R.id.btn_submit);
        CustCatItem item = (CustCatItem) getIntent().getSerializableExtra("custdata");
        if (item != null) {
            getSupportActionBar().setTitle("Edit Customer Category");
            submitButton.setText("Update");
            editId = item.getId();
            nameInput.setText(item.getName());
            // Puts the cursor after the existing name so typing extends it.
            nameInput.setSelection(nameInput.getText().length());
        } else {
            getSupportActionBar().setTitle("Add Customer Category");
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a name of only spaces is rejected by the check below.
                String name = nameInput.getText().toString().trim();
                if (name.equals("")) {
                    AddMember.showMessage(AddCustCat.this, "Please insert customer category", "e");
                } else {
                    save(name);
                }
            }
        });
    }
}
