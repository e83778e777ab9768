/*
 * Lists the categories from the web backend in a RecyclerView and handles the actions the list
 * reports through CategoryAdapter.ActionListener. loadCategories fetches a JSON array from
 * manage_category.php, turns each entry into a Category whose image is a full URL under the upload
 * folder, and installs a new adapter. onAction posts to the same endpoint with the item id as a
 * query parameter, adds trash flags for "delete", and reloads the list on success. Back and up
 * navigation both return to the dashboard.
 */
package com.talvaza.ggmsmultigym.amodule.website.category.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.manage.category.Category;
import com.talvaza.ggmsmultigym.manage.category.CategoryAdapter;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageCatActivity extends AppCompatActivity implements CategoryAdapter.ActionListener {
    RecyclerView recyclerView;
    CategoryAdapter categoryAdapter;
    /**
     * Replaced by a new list on every loadCategories call, and handed to the new adapter built
     * from it.
     */
    List<Category> categories;
    String baseUrl;
    ProgressDialog progressDialog;
    LinearLayout mainLayout;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(ManageCatActivity.this,"");
        setContentView(R.layout.wa_manage_category);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Manage Category");
        /* getting data from shared pref */
        SharedPreferences prefs = ManageCatActivity.this.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String baseUrl = prefs.getString("userBaseUrl", "");
        // The field takes "webBaseUrl". With the empty default, request URLs become bare paths
        // such as "/api/manage_category.php".
        this.baseUrl = prefs.getString("webBaseUrl", "");
        mainLayout = findViewById(R.id.mainll);
        recyclerView = findViewById(R.id.rv_managecat);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ManageCatActivity.this.getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Created once here, so it exists for every request and for onDestroy.
        requestQueue = Volley.newRequestQueue(ManageCatActivity.this);
        loadCategories();

    }


    /**
     * Each call starts a fresh list and builds a new adapter once the response arrives. The
     * progress dialog closes once the response is processed or on a network error.
     */
    private void loadCategories() {
        progressDialog = new ProgressDialog(ManageCatActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        categories = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl+"/api/manage_category.php", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Trace: {"id":"3","category":"Yoga","icon":"y.png"} gives id "3", name "Yoga" and
                // image baseUrl+"/backend/upload/category_icon/y.png". An entry missing "icon"
                // throws after the id and name are set, and that partly filled Category is still
                // added.
                for (int i = 0; i < response.length(); i++) {

                    Category category = new Category();
                    JSONObject s = null;
                    try {
                        s = response.getJSONObject(i);
                        String categoryId = s.getString("id");
                        category.setId(categoryId);
                        String categoryName = s.getString("category");
                        category.setName(categoryName);
                        String icon = s.getString("icon");
                        category.setImage(baseUrl+"/backend/upload/category_icon/"+icon);
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                    categories.add(category);
                }

                progressDialog.dismiss();
                // A fresh adapter is built on each load and is given this activity as its action
                // listener, so taps in the list come back to onAction.
                categoryAdapter = new CategoryAdapter(ManageCatActivity.this, categories, ManageCatActivity.this);
                recyclerView.setAdapter(categoryAdapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Any Volley error, such as no connection or a reply that is not a JSON array,
                // ends up here.
                AddMember.showMessage(ManageCatActivity.this, "No data Found","e");

            }
        });

        requestQueue.add(jsonArrayRequest);

    }

    /**
     * For an action other than "delete" only the id is appended. A delete of item 5 posts to
     * baseUrl+"/api/manage_category.php?id=5&type=trash&trash=1". The request overrides nothing,
     * so no form body is added.
     */
    @Override
    public void onAction(final String itemId, final String action) {
        progressDialog = new ProgressDialog(ManageCatActivity.this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        Uri.Builder builder = Uri.parse(baseUrl+"/api/manage_category.php")
                .buildUpon();
        builder.appendQueryParameter("id", itemId);
        if(action.equals("delete")){
            builder.appendQueryParameter("type", "trash");
            builder.appendQueryParameter("trash", "1");
        }
        String updatedUrl = builder.build().toString();
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,updatedUrl , new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response) {
                JsonParser jsonParser=new JsonParser(response);
                JSONObject jsonObject=jsonParser.parseJson();
                try {
                    String result=  jsonObject.getString("error");
                    if(result.equals("false")){
                        progressDialog.dismiss();
                        // Clearing the list and notifying the adapter empties the screen at once.
                        // loadCategories then fetches again and installs a new list and adapter.
                        categories.clear();
                        categoryAdapter.notifyDataSetChanged();
                        loadCategories();
                        // Only a delete shows the success snackbar. Other actions just reload the
                        // list.
                        if(action.equals("delete")) {
                            Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Deleted Successfully.", Snackbar.LENGTH_LONG);
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(ContextCompat.getColor(ManageCatActivity.this,R.color.colorAccent));
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            textView.setTypeface(typeface, Typeface.NORMAL);
                            snackbar.show();

                        }
                    }else{
                        progressDialog.dismiss();
                        String errorMsg = jsonObject.getString("error_msg");
                        AddMember.showMessage(ManageCatActivity.this, errorMsg, "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                AddMember.showMessage(ManageCatActivity.this, "Something went wrong", "e");

            }
        }) {
        };

        requestQueue.add(stringRequest);

    }
    @Override
    protected void onDestroy() {
        // The queue is always created in onCreate, so it can be stopped here without a null check.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // This screen always returns to the dashboard and finishes itself, whichever screen opened
        // it.
        Intent manageIntent = new Intent(ManageCatActivity.this, WDashboard.class);
        startActivity(manageIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Same target as onBackPressed, so the up arrow and the back key behave alike.
        Intent manageIntent = new Intent(ManageCatActivity.this, WDashboard.class);
        startActivity(manageIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }
}
