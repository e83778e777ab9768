/*
 * Shows the website's brands in a vertical list and lets each row be edited or moved to the trash.
 * onCreate reads the site base URL from the "appSession" preferences before loadBrands runs,
 * because loadBrands builds its URL from it. loadBrands fetches manage_brand.php through
 * ManageRequests.load, turns each JSON object into a Brand and installs a fresh BrandAdapter over
 * the new list. The adapter reads the shared brands field for every row, and a successful delete
 * reloads the whole list. Back and the up arrow both return to WDashboard and close this screen.
 */
package com.talvaza.ggmsmultigym.amodule.website.brand.activity;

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

import java.io.Serializable;
import java.util.List;

/**
 * Lists the website's brands from manage_brand.php, like ManageCatActivity lists categories; edit
 * opens AddBrandActivity with "branddata", delete moves the brand to the trash.
 */
public class ManageBrandActivity extends AppCompatActivity {

    /**
     * Serializable so that a whole row can travel in the "branddata" intent extra to the edit
     * screen.
     */
    public static class Brand implements Serializable {
        String id, name, image;
    }

    RecyclerView recyclerView;
    List<Brand> brands;
    /**
     * Read once in onCreate and put in front of both the API path and each icon URL, so it must be
     * set before loadBrands runs.
     */
    String baseUrl;

    private void loadBrands() {
        ManageRequests.load(this, baseUrl + "/api/manage_brand.php", o -> {
            Brand brand = new Brand();
            brand.id = o.getString("id");
            brand.name = o.getString("brand");
            // The server sends only the icon file name, and the full URL is built here: for
            // example icon "a.png" becomes baseUrl + "/backend/upload/brand_icon/a.png".
            brand.image = baseUrl + "/backend/upload/brand_icon/" + o.getString("icon");
            return brand;
        }, rows -> {
            brands = rows;
            // The list is replaced before a new adapter is set, so the adapter never reads a null
            // list; on a failed load neither step happens and the previous list stays on screen.
            recyclerView.setAdapter(new BrandAdapter());
        });
    }

    private void deleteBrand(String id) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        // The query carries id, type=trash and trash=1, and no body map is passed. The fixed
        // success text replaces the server's message, and loadBrands runs only on success, so the
        // removed row disappears from the reloaded list.
        ManageRequests.post(this, progressDialog, ManageRequests.url(baseUrl + "/api/manage_brand.php", "id", id, "type", "trash", "trash", "1"),
                null, "error_msg", "Well Done! Deleted Successfully.", this::loadBrands);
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
            // Picasso loads the icon in the background and places it into this recycled ImageView.
            Picasso.with(ManageBrandActivity.this).load(brand.image).into(holder.image);
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole Brand object is passed. Finishing this screen means the editor has
                    // no list screen under it on the back stack.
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
