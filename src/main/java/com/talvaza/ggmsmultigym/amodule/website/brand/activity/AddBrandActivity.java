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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a website brand (name and icon from the gallery, sent as Base64 like the category icon),
 * or edits the one passed as "branddata".
 */
public class AddBrandActivity extends AppCompatActivity {

    EditText nameInput;
    ImageView brandImage;
    Bitmap selectedBitmap;
    ProgressDialog progressDialog;
    ManageBrandActivity.Brand brand;
    String baseUrl;

    private void save(final String name) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl + (brand == null ? "/api/add_brand.php" : "/api/edit_brand.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject obj = new JsonParser(response).parseJson();
                try {
                    if (obj.getString("error").equals("false")) {
                        AddMember.showMessage(AddBrandActivity.this, brand == null ? "Well Done! Added Successfully." : "Well Done! Updated Successfully.", "s");
                        startActivity(new Intent(AddBrandActivity.this, ManageBrandActivity.class));
                        finish();
                    } else {
                        AddMember.showMessage(AddBrandActivity.this, obj.getString("error_msg"), "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (brand != null) params.put("id", brand.id);
                params.put("brand", name);
                if (selectedBitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    params.put("icon", Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
                }
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.wa_add_item);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        baseUrl = getSharedPreferences("appSession", MODE_PRIVATE).getString("webBaseUrl", "");
        nameInput = findViewById(R.id.et_name);
        brandImage = findViewById(R.id.iv_upload);
        findViewById(R.id.et_heading).setVisibility(View.GONE);
        findViewById(R.id.et_heading1).setVisibility(View.GONE);
        brand = (ManageBrandActivity.Brand) getIntent().getSerializableExtra("branddata");
        if (brand != null) {
            getSupportActionBar().setTitle("Update Brand");
            nameInput.setText(brand.name);
            Picasso.with(this).load(brand.image).into(brandImage);
        } else {
            getSupportActionBar().setTitle("Add Brand");
        }
        brandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select File"), 44);
            }
        });
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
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
        if (requestCode == 44 && resultCode == RESULT_OK && data != null) {
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                brandImage.setImageBitmap(selectedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, brand == null ? WDashboard.class : ManageBrandActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
