/*
 * Lists the website's slider entries and lets the user delete, hide or show each one. The list is
 * fetched as a JSON array from a URL built from the web base address stored in the "appSession"
 * preferences. loadSliders fills the shared sliders list and binds a new SliderAdapter. The
 * adapter's callback reaches onAction, which posts the change and, when the reply's "error" field
 * is "false", clears the list and calls loadSliders again so the rows match the server. Both
 * requests go through one lazily created Volley queue that onDestroy stops, and back or up
 * navigation returns to WDashboard.
 */
package com.talvaza.ggmsmultigym.amodule.website.slider.activity;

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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.manageslider.adapter.Slider;
import com.talvaza.ggmsmultigym.manageslider.adapter.SliderAdapter;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

/**
 * Passes itself to each SliderAdapter it creates, so row actions come back through onAction with
 * the slider id and an action word.
 */
public class ManageSliderActivity extends AppCompatActivity
        implements SliderAdapter.SliderActionListener{
    /**
     * Root for every request and image URL; each one is formed by appending a path to this value.
     */
    String baseUrl;
    /**
     * Replaced by a new dialog at the start of each load or action; callbacks dismiss whichever
     * dialog the field holds when they run.
     */
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    SliderAdapter adapter;
    /**
     * loadSliders only appends to this list, so it has to be emptied before a reload or the rows
     * would repeat.
     */
    List<Slider> sliders;
    LinearLayout mainLayout;
    private RequestQueue requestQueue;

    /**
     * Created on first use with the application context; since onDestroy sets it back to null, a
     * later call builds a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.wa_manage_slider);
        getSupportActionBar().setTitle("Manage Slider");
        SharedPreferences pref = getSharedPreferences("appSession",Context.MODE_PRIVATE);
        pref.getString("userBaseUrl","");
        // Read once here, so a change to the stored value takes effect only when the activity is
        // created again.
        baseUrl = pref.getString("webBaseUrl","");
        mainLayout = (LinearLayout) findViewById(R.id.mainll);
        recyclerView = (RecyclerView)findViewById(R.id.rv_manageslider);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        sliders = new ArrayList<>();
        // Runs the first load; later loads are started only from a successful action in onAction.
        loadSliders();
    }

    /**
     * Sends a GET for the whole slider array, maps each element to a Slider and binds the result.
     * For example, the element {"show":"1","image":"a.png"} becomes status "Showing" with image
     * URL baseUrl + "/backend/upload/slider_icon/a.png".
     */
    private void loadSliders()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl+
                "/api/manage_slider.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // An empty array skips the loop, so the adapter is bound to an empty list.
                        for (int i = 0; i <response.length(); i++)
                        {
                            Slider slider = new Slider();
                            try
                            {
                                JSONObject json = response.getJSONObject(i);
                                slider.setId(json.getString("id"));
                                slider.setName(json.getString("name"));
                                slider.setHeading(json.getString("heading"));
                                slider.setHeading1(json.getString("heading1"));
                                // Any "show" value other than the string "1" is labelled Hidden.
                                if(json.getString("show").equals("1"))
                                    slider.setStatus("Showing");
                                else
                                    slider.setStatus("Hidden");
                                String imgUrl = json.getString("image");
                                slider.setImageUrl(baseUrl+"/backend/upload/slider_icon/"+imgUrl);
                                progressDialog.dismiss();
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                            // Sits outside the try, so an element that throws partway is still
                            // added with only the fields set before the failure.
                            sliders.add(slider);
                        }
                        progressDialog.dismiss();

                        // A new adapter is built on each load instead of updating the previous
                        // one.
                        adapter = new SliderAdapter(ManageSliderActivity.this,sliders,ManageSliderActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Every failure of the array request, network or parse, shows the same "No data
                // Found" message.
                AddMember.showMessage(ManageSliderActivity.this, "No data Found", "e");
            }
        });
        // One request queue is shared by all calls.
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Sends the action as query parameters on a POST URL. "delete" adds type=trash&trash=1, "hide"
     * adds type=show&show=0, and "show" adds type=show&show=1. Any other word sends only the id.
     * For example, id "7" with "hide" gives baseUrl/api/manage_slider.php?id=7&type=show&show=0.
     */
    @Override
    public void onAction(final String id, final String action)
    {
        progressDialog = new ProgressDialog(ManageSliderActivity.this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        Uri.Builder builder = Uri.parse(baseUrl+"/api/manage_slider.php").buildUpon();
        builder.appendQueryParameter("id",id);
        if(action.equals("delete")) {
            builder.appendQueryParameter("type", "trash");
            builder.appendQueryParameter("trash", "1");
        }
        if(action.equals("hide")) {
            builder.appendQueryParameter("type","show");
            builder.appendQueryParameter("show","0");
        }
        if(action.equals("show")) {
            builder.appendQueryParameter("type","show");
            builder.appendQueryParameter("show","1");
        }

        String myurl = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,myurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Turns the raw reply into a JSONObject. A missing "error" or "error_msg"
                        // key throws JSONException, which the catch below reports as "Something
                        // went wrong".
                        JsonParser JsonParser=new JsonParser(response);
                        JSONObject result=JsonParser.parseJson();
                        try
                        {
                            if (result.getString("error").equals("false")) {
                               progressDialog.dismiss();
                                // Clearing and notifying first removes the old rows while the
                                // reload runs, and stops the reload's appends from duplicating
                                // them.
                                sliders.clear();
                                adapter.notifyDataSetChanged();
                                loadSliders();
                                // Only a successful delete shows the styled snackbar; hide and
                                // show are confirmed only by the refreshed list.
                                if(action.equals("delete")) {
                                Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Deleted Successfully.", Snackbar.LENGTH_LONG);
                                // The font is loaded from the app's assets each time a delete
                                // succeeds.
                                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(ManageSliderActivity.this, R.color.colorAccent));
                                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.WHITE);
                                textView.setTypeface(font, Typeface.NORMAL);
                                snackbar.show();
                            }
                            } else
                                {
                                progressDialog.dismiss();
                                // On failure the server's own "error_msg" text is shown to the
                                // user.
                                String message=result.getString("error_msg");
                                AddMember.showMessage(ManageSliderActivity.this,message,"e");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            AddMember.showMessage(ManageSliderActivity.this, "Something went wrong", "e");
                        }

                    }

                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(ManageSliderActivity.this, "Something went wrong", "e");
            }
        }){
        };

        getRequestQueue().add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads along with the activity and drops the reference.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens WDashboard explicitly with a left-slide animation and finishes this screen,
        // instead of returning to whatever screen came before.
        startActivity(new Intent(ManageSliderActivity.this, WDashboard.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(ManageSliderActivity.this,WDashboard.class));
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        finish();
        // The dashboard is already started and this activity finished; the call only returns the
        // superclass result.
        return super.onSupportNavigateUp();
    }
}
