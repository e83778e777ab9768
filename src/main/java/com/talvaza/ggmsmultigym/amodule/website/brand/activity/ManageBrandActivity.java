package com.talvaza.ggmsmultigym.amodule.website.brand.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the website's brands from manage_brand.php, like ManageCatActivity lists categories; edit
 * opens AddBrandActivity with "branddata", delete moves the brand to the trash.
 */
public class ManageBrandActivity extends AppCompatActivity {

    public static class Brand implements Serializable {
        String id, name, image;
    }

    RecyclerView recyclerView;
    List<Brand> brands;
    String baseUrl;
    ProgressDialog progressDialog;

    private void loadBrands() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        brands = new ArrayList<>();
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/api/manage_brand.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject o = response.getJSONObject(i);
                        Brand brand = new Brand();
                        brand.id = o.getString("id");
                        brand.name = o.getString("brand");
                        brand.image = baseUrl + "/backend/upload/brand_icon/" + o.getString("icon");
                        brands.add(brand);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                recyclerView.setAdapter(new BrandAdapter());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(ManageBrandActivity.this, "No data Found", "e");
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    private void deleteBrand(String id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        String url = Uri.parse(baseUrl + "/api/manage_brand.php").buildUpon().appendQueryParameter("id", id)
                .appendQueryParameter("type", "trash").appendQueryParameter("trash", "1").build().toString();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject obj = new JsonParser(response).parseJson();
                try {
                    if (obj.getString("error").equals("false")) {
                        AddMember.showMessage(ManageBrandActivity.this, "Well Done! Deleted Successfully.", "s");
                        loadBrands();
                    } else {
                        AddMember.showMessage(ManageBrandActivity.this, obj.getString("error_msg"), "e");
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
        });
        Volley.newRequestQueue(this).add(request);
    }

    class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            ImageView image, edit, delete;
            TextView name;

            Holder(View v) {
                super(v);
                image = v.findViewById(R.id.iv_img);
                name = v.findViewById(R.id.tv_name);
                edit = v.findViewById(R.id.iv_edit);
                delete = v.findViewById(R.id.iv_delete);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrow, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Brand brand = brands.get(position);
            holder.name.setText(brand.name);
            Picasso.with(ManageBrandActivity.this).load(brand.image).into(holder.image);
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ManageBrandActivity.this, AddBrandActivity.class).putExtra("branddata", brand));
                    finish();
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteBrand(brand.id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.wa_manage_list);
        getSupportActionBar().setTitle("Manage Brand");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        baseUrl = getSharedPreferences("appSession", MODE_PRIVATE).getString("webBaseUrl", "");
        recyclerView = findViewById(R.id.rv_manage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        loadBrands();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, WDashboard.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
