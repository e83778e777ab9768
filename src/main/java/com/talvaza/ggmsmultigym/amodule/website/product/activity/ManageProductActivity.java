/*
 * Shows the website's products and lets each one be edited or trashed. onCreate reads the base URL
 * from "appSession", and then loadProducts pulls manage_product.php through ManageRequests.load.
 * It maps each object to a Product with its category, content, date and full image URL, and then
 * sets a new ProductAdapter. Each row shows the name over the category. Edit hands the Product to
 * AddProductActivity, and delete posts a trash request and reloads the list on success. Back and
 * up both go to WDashboard.
 */
package com.talvaza.ggmsmultigym.amodule.website.product.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.squareup.picasso.Picasso;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.ManageRequests;
import com.talvaza.ggmsmultigym.manageproduct.adapter.Product;

import java.util.List;

/**
 * Lists the website's products from manage_product.php, like ManageCatActivity lists categories;
 * edit opens AddProductActivity with "productdata", delete moves the product to the trash.
 */
public class ManageProductActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Replaced whole on each load and read directly by the adapter, so it is non-null only once
     * the first load has succeeded.
     */
    List<Product> products;
    String baseUrl;

    private void loadProducts() {
        ManageRequests.load(this, baseUrl + "/api/manage_product.php", o -> {
            Product product = new Product();
            product.setId(o.getString("id"));
            product.setName(o.getString("name"));
            product.setCategory(o.getString("cat_name"));
            product.setContent(o.getString("content"));
            product.setDate(o.getString("date"));
            // For example image "p.jpg" becomes baseUrl + "/backend/upload/product_icon/p.jpg".
            product.setImage(baseUrl + "/backend/upload/product_icon/" + o.getString("image"));
            return product;
        }, rows -> {
            products = rows;
            // A fresh adapter is set instead of notifying the old one, so every row is bound again
            // from the new list.
            recyclerView.setAdapter(new ProductAdapter());
        });
    }

    private void deleteProduct(String id) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        // The trash request has the same shape as on the brand screen: id, type=trash and trash=1
        // go in the query, params is null and the success text is fixed. loadProducts is the
        // follow-up, so the list reflects the change.
        ManageRequests.post(this, progressDialog, ManageRequests.url(baseUrl + "/api/manage_product.php", "id", id, "type", "trash", "trash", "1"),
                null, "error_msg", "Well Done! Deleted Successfully.", this::loadProducts);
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
            // Every row uses the shared item_wrow layout, and the Holder looks up its views by id
            // in that layout.
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wrow, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final Product product = products.get(position);
            // Name and category sit on two lines inside the single name TextView, for example
            // "Whey\nSupplements".
            holder.name.setText(product.getName() + "\n" + product.getCategory());
            Picasso.with(ManageProductActivity.this).load(product.getImage()).into(holder.image);
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ManageProductActivity.this, AddProductActivity.class).putExtra("productdata", product));
                    // Closes the list so that the editor opens without this screen underneath it.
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
        // Falls back to an empty string when no URL is stored, which leaves every request and
        // image path without a host part.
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
