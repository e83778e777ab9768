package com.talvaza.ggmsmultigym.amodule.website.product.activity;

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
import com.talvaza.ggmsmultigym.manageproduct.adapter.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the website's products from manage_product.php, like ManageCatActivity lists categories;
 * edit opens AddProductActivity with "productdata", delete moves the product to the trash.
 */
public class ManageProductActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    List<Product> products;
    String baseUrl;
    ProgressDialog progressDialog;

    private void loadProducts() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        products = new ArrayList<>();
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/api/manage_product.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject o = response.getJSONObject(i);
                        Product product = new Product();
                        product.setId(o.getString("id"));
                        product.setName(o.getString("name"));
                        product.setCategory(o.getString("cat_name"));
                        product.setContent(o.getString("content"));
                        product.setDate(o.getString("date"));
                        product.setImage(baseUrl + "/backend/upload/product_icon/" + o.getString("image"));
                        products.add(product);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                recyclerView.setAdapter(new ProductAdapter());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(ManageProductActivity.this, "No data Found", "e");
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    private void deleteProduct(String id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        String url = Uri.parse(baseUrl + "/api/manage_product.php").buildUpon().appendQueryParameter("id", id)
                .appendQueryParameter("type", "trash").appendQueryParameter("trash", "1").build().toString();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject obj = new JsonParser(response).parseJson();
                try {
                    if (obj.getString("error").equals("false")) {
                        AddMember.showMessage(ManageProductActivity.this, "Well Done! Deleted Successfully.", "s");
                        loadProducts();
                    } else {
                        AddMember.showMessage(ManageProductActivity.this, obj.getString("error_msg"), "e");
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

    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.Holder> {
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
            final Product product = products.get(position);
            holder.name.setText(product.getName() + "\n" + product.getCategory());
            Picasso.with(ManageProductActivity.this).load(product.getImage()).into(holder.image);
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ManageProductActivity.this, AddProductActivity.class).putExtra("productdata", product));
                    finish();
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteProduct(product.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.wa_manage_list);
        getSupportActionBar().setTitle("Manage Product");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        baseUrl = getSharedPreferences("appSession", MODE_PRIVATE).getString("webBaseUrl", "");
        recyclerView = findViewById(R.id.rv_manage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        loadProducts();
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
