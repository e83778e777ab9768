/*
 * Collects a slider's name, two headings and a gallery image, then posts them to add_slider.php.
 * Tapping the image opens a content chooser, and onActivityResult decodes the picked image into
 * selectedBitmap and shows it as a preview. Submit checks the name and then the image, and only
 * then calls save. save encodes the bitmap as PNG in Base64 and, on success, opens
 * ManageSliderActivity and closes this screen.
 */
package com.talvaza.ggmsmultigym.amodule.website.slider.activity;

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
 * Adds a website slider (name, two headings and an image from the gallery as Base64); the list is
 * ManageSliderActivity.
 */
public class AddSliderActivity extends AppCompatActivity {

    EditText nameInput, headingInput, heading1Input;
    ImageView sliderImage;
    /**
     * Null until an image is picked; the submit check makes sure it is set before save runs.
     */
    Bitmap selectedBitmap;
    String baseUrl;

    private void save(String name) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // The headings are optional and are sent trimmed, possibly as empty strings.
        params.put("heading", headingInput.getText().toString().trim());
        params.put("heading1", heading1Input.getText().toString().trim());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 and the full image goes
        // into the stream.
        selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // The DEFAULT flag breaks the Base64 text into lines, and the result is sent as a single
        // form field.
        params.put("image", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
        // The fixed success text replaces the server's message. The list screen opens only when
        // the answer carries "error":"false".
        ManageRequests.post(this, progressDialog, baseUrl + "/api/add_slider.php", params, "error_msg", "Well Done! Added Successfully.", () -> {
            startActivity(new Intent(AddSliderActivity.this, ManageSliderActivity.class));
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.wa_add_item);
        getSupportActionBar().setTitle("Add Slider");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        baseUrl = getSharedPreferences("appSession", MODE_PRIVATE).getString("webBaseUrl", "");
        nameInput = findViewById(R.id.et_name);
        headingInput = findViewById(R.id.et_heading);
        heading1Input = findViewById(R.id.et_heading1);
        sliderImage = findViewById(R.id.iv_upload);
        sliderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 44 tags this request so onActivityResult can pick out its answer, so the two
                // values must match.
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select File"), 44);
            }
        });
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                // The name is checked before the image, so when both are missing only the name
                // message shows.
                if (name.equals("")) {
                    AddMember.showMessage(AddSliderActivity.this, "Name is required", "e");
                } else if (selectedBitmap == null) {
                    AddMember.showMessage(AddSliderActivity.this, "Image is required", "e");
                } else {
                    save(name);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves any earlier bitmap and preview in place.
        if (requestCode == 44 && resultCode == RESULT_OK && data != null) {
            try {
                // Decodes the full-size image from the returned content URI. If reading fails, the
                // previous selection stays and an error message is shown.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                sliderImage.setImageBitmap(selectedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                AddMember.showMessage(AddSliderActivity.this, "Could not load the selected image", "e");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes to the dashboard rather than the slider list, and any input not yet saved is
        // dropped.
        startActivity(new Intent(this, WDashboard.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
