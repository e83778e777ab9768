/*
 * Shows the server's gallery entries in a two-column grid and handles delete, hide and show
 * actions for them. loadGalleries fetches a JSON array, maps each object to a Gallery with a
 * display status and a full image URL, and installs a new GalleryAdapter. The adapter reports user
 * actions back through onAction, which posts the matching query parameters to the same endpoint
 * and then reloads the whole list. Both requests go through a lazily created queue that onDestroy
 * stops and discards.
 */
package com.talvaza.ggmsmultigym.amodule.website.gallery.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.manage.gallery.Gallery;
import com.talvaza.ggmsmultigym.manage.gallery.GalleryAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

public class ManageGalleryActivity extends AppCompatActivity implements GalleryAdapter.ActionListener {
    RecyclerView recyclerView;
    GalleryAdapter adapter;
    /**
     * Replaced with a new list on every load; the adapter built at the end of that load holds this
     * same list.
     */
    List<Gallery> galleryItems;
    LinearLayout mainLayout;
    java.lang.String baseUrl;
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(ManageGalleryActivity.this,"");
        setContentView(R.layout.wa_manage_gallery);
        getSupportActionBar().setTitle("Manage Gallery");

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        // Only the webBaseUrl value survives these two reads, and it defaults to "" when absent.
        baseUrl = sharedPreferences.getString("webBaseUrl", "");

        // Binding the view to resource
        this.bindViews();
        // Must run after bindViews, because the response handler sets the adapter on recyclerView.
        this.loadGalleries();
    }
        private void bindViews() {
            mainLayout=findViewById(R.id.mainll);
            recyclerView = findViewById(R.id.rv_managegallery);
            recyclerView.setNestedScrollingEnabled(false);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
        }
    //load galleries
    private void loadGalleries() {
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Each load starts from an empty list and does not merge with the previous contents.
        galleryItems = new ArrayList<>();
        JsonArrayRequest galleriesRequest=new JsonArrayRequest(
                 baseUrl+"/api/manage_gallery.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The dialog is also dismissed after the loop, so an empty array closes
                        // it too.
                        for (int i = 0; i < response.length(); i++) {
                            Gallery gallery = new Gallery();
                            JSONObject galleryObject = null;
                            try {
                                galleryObject = response.getJSONObject(i);
                                gallery.setId(galleryObject.getString("id"));
                                gallery.setContent(galleryObject.getString("content"));
                                // Only the string "1" counts as visible, and any other value is
                                // labelled Hidden.
                                String showStr=galleryObject.getString("show");
                                if(showStr.equals("1")) {
                                    gallery.setStatus("Showing");
                                }else{
                                    gallery.setStatus("Hidden");
                                }
                                String image=galleryObject.getString("image");
                                // Example: an image value of "a.jpg" becomes baseUrl +
                                // "/backend/upload/gallery/a.jpg".
                                gallery.setImage(baseUrl+ "/backend/upload/gallery/"+image);

                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                            galleryItems.add(gallery);
                        }
                        progressDialog.dismiss();
                        // Passing this activity as the listener is what routes grid actions to
                        // onAction.
                        adapter = new GalleryAdapter(ManageGalleryActivity.this, galleryItems,ManageGalleryActivity.this);
                        recyclerView.setAdapter(adapter);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Every transport or parse failure of the list request is reported as no
                        // data.
                        AddMember.showMessage(ManageGalleryActivity.this, "No data Found","e");
                    }
                });


        getRequestQueue().add(galleriesRequest);
    }
    @Override
    public void onAction(java.lang.String id,final java.lang.String action) {
        progressDialog =new ProgressDialog(ManageGalleryActivity.this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();

        Uri baseUri = Uri.parse(baseUrl+"/api/manage_gallery.php");

        Uri.Builder uriBuilder = baseUri.buildUpon();
        uriBuilder.appendQueryParameter("id",id);

        // Example: action "delete" with id "7" yields ?id=7&type=trash&trash=1 appended to the
        // endpoint.
        if(action.equals("delete"))
        {
            uriBuilder.appendQueryParameter("type","trash");
            uriBuilder.appendQueryParameter("trash","1");
        }
        if(action.equals("hide"))
        {
            uriBuilder.appendQueryParameter("type","show");
            uriBuilder.appendQueryParameter("show","0");
        }
        if(action.equals("show"))
        {
            uriBuilder.appendQueryParameter("type","show");
            uriBuilder.appendQueryParameter("show","1");
        }


        // All the parameters travel in the query string, and the POST body has no fields because
        // getParams is not overridden.
        java.lang.String url = uriBuilder.build().toString();

        StringRequest postReq=new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<java.lang.String>() {
                    @Override
                    public void onResponse(java.lang.String response) {
                        JSONObject jsonObject=new JsonParser(response).parseJson();
                        try {
                            java.lang.String errorStr = jsonObject.getString("error");
                            if (errorStr.equals("false")) {
                                progressDialog.dismiss();
                                // The list is cleared and the adapter notified before the reload,
                                // so the grid goes empty until the fresh data arrives.
                                galleryItems.clear();
                                adapter.notifyDataSetChanged();
                                loadGalleries();
                                // Only a delete shows a snackbar; hide and show become visible
                                // through the reloaded statuses.
                                if(action.equals("delete"))
                                {
                                    Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Deleted Successfully.", Snackbar.LENGTH_LONG);
                                    Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/montserratregular.otf");
                                    View snackBarView = snackbar.getView();
                                    snackBarView.setBackgroundColor(ContextCompat.getColor(ManageGalleryActivity.this,R.color.colorAccent));
                                    TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                                    tv.setTextColor(Color.WHITE);
                                    tv.setTypeface(typeface, Typeface.NORMAL);
                                    snackbar.show();
                                }

                            }
                            else{ progressDialog.dismiss();
                                java.lang.String errorMsg=jsonObject.getString("error_msg");
                                AddMember.showMessage(ManageGalleryActivity.this, errorMsg,"e");
                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            AddMember.showMessage(ManageGalleryActivity.this, "Something went wrong","e");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        AddMember.showMessage(ManageGalleryActivity.this, "Something went wrong","e");
                    }


                }
        )
        {
        };
        getRequestQueue().add(postReq);

    }
    /**
     * Creates the queue on first use, which also covers a call after onDestroy has set it to null.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Clearing the field lets getRequestQueue build a new queue if another request is made
            // later.
            requestQueue = null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // This screen always returns to the dashboard, whichever screen opened it.
        Intent upIntent = new Intent(ManageGalleryActivity.this, WDashboard.class);
        startActivity(upIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }
    @Override
    public void onBackPressed() {
        // Mirrors onSupportNavigateUp and does not call super.onBackPressed.
        Intent upIntent = new Intent(ManageGalleryActivity.this, WDashboard.class);
        startActivity(upIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
