/*
 * Creates or updates a website brand. onCreate fills the form from the "branddata" extra when
 * editing. The image view opens a gallery chooser, and the submit button checks the name and calls
 * save. Whether brand is null decides the title, the endpoint, the success message and where back
 * leads. The picked image stays a Bitmap until save encodes it.
 */
package com.talvaza.ggmsmultigym.amodule.website.brand.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.ManageRequests;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds a website brand (name and icon from the gallery, sent as Base64 like the category icon),
 * or edits the one passed as "branddata".
 */
public class AddBrandActivity extends AppCompatActivity {

    EditText nameInput;
    ImageView brandImage;
    /**
     * Null until a gallery pick succeeds; only then is an icon sent.
     */
    Bitmap selectedBitmap;
    /**
     * Null in add mode, and the brand being edited otherwise.
     */
    ManageBrandActivity.Brand brand;
    String baseUrl;

    private void save(String name) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        Map<String, String> params = new HashMap<>();
        // The id is sent only in edit mode.
        if (brand != null) params.put("id", brand.id);
        params.put("brand", name);
        // Without a new pick no icon field is added, so an edit that keeps the old image sends
        // only id and brand.
        if (selectedBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // Base64.DEFAULT wraps the encoded text with line breaks every 76 characters.
            params.put("icon", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
        }
        // The endpoint and message follow the mode. On success the brand list opens and this
        // screen closes.
        ManageRequests.post(this, progressDialog, baseUrl + (brand == null ? "/api/add_brand.php" : "/api/edit_brand.php"), params,
                "error_msg", brand == null ? "Well Done! Added Successfully." : "Well Done! Updated Successfully.", () -> {
            startActivity(new Intent(AddBrandActivity.this, ManageBrandActivity.class));
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.wa_add_item);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Brand endpoints use the website base URL, not the app's userBaseUrl.
        baseUrl = getSharedPreferences("appSession", MODE_PRIVATE).getString("webBaseUrl", "");
        nameInput = findViewById(R.id.et_name);
        brandImage = findViewById(R.id.iv_upload);
        // The shared item layout has two heading fields that a brand does not use, so both are
        // hidden.
        findViewById(R.id.et_heading).setVisibility(View.GONE);
        findViewById(R.id.et_heading1).setVisibility(View.GONE);
        // The extra is absent in add mode, which leaves brand null.
        brand = (ManageBrandActivity.Brand) getIntent().getSerializableExtra("branddata");
        if (brand != null) {
            getSupportActionBar().setTitle("Update Brand");
            nameInput.setText(brand.name);
            // Shows the current image while selectedBitmap stays null, so saving without a new
            // pick sends no icon.
            Picasso.with(this).load(brand.image).into(brandImage);
        } else {
            getSupportActionBar().setTitle("Add Brand");
        }
        brandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 44 must match the check in onActivityResult.
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select File"), 44);
            }
        });
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                // Only a name that is empty after trimming is refused, and save receives the
                // trimmed name.
                if (name.equals("")) {
                    AddMember.showMessage(AddBrandActivity.this, "Name is required", "e");
                } else {
                    save(name);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the current image unchanged.
        if (requestCode == 44 && resultCode == RESULT_OK && data != null) {
            try {
                // Loads the full-size image from the returned content URI.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                brandImage.setImageBitmap(selectedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the earlier bitmap, if any, is kept.
                AddMember.showMessage(AddBrandActivity.this, "Could not load the selected image", "e");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Add mode returns to the website dashboard, and edit mode to the brand list.
        startActivity(new Intent(this, brand == null ? WDashboard.class : ManageBrandActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow uses the same route as back.
        onBackPressed();
        return true;
    }
}
