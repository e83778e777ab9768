/*
 * Fetches the gym's trainers from the server and shows them in a two-column grid. onCreate reads
 * the server base URL and gym id from the "appSession" preferences and the org id from
 * "userappSession", sets up the list, and then calls loadTrainers. loadTrainers shows a progress
 * dialog and queues a GET for a JSON array, and each array element becomes a Trainer before a new
 * adapter is set on the list. The request queue is created on first use, and onDestroy stops it
 * and dismisses the last dialog.
 */
package com.talvaza.ggmsmultigym.umodule.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.ui.adapter.achievement.Trainer;
import com.talvaza.ggmsmultigym.ui.adapter.achievement.TrainerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllTrainers extends AppCompatActivity {

    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on the first request and reuses it afterwards, so onDestroy stops
     * it only if a request was ever queued.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    RecyclerView trainersList;
    List<Trainer> trainers;
    TrainerAdapter adapter;
    ProgressBar progressBar;
    TextView notFoundText;
    String baseUrl, gymId, orgId;
    /**
     * Keeps the dialog of the latest load so onDestroy can dismiss it if the screen closes while
     * the request is still pending.
     */
    private ProgressDialog loadingDialog;


    private void loadTrainers() {
        // Each load starts from an empty list, so a later reload would replace the old entries
        // rather than add duplicates.
        trainers = new ArrayList<Trainer>();
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        loadingDialog = progressDialog;

        // Values are appended as stored; a missing preference key leaves its parameter empty, e.g.
        // "/view_trainer.php?gymid=&org_id=".
        String url = baseUrl + "/view_trainer.php?gymid=" + gymId + "&org_id="+orgId;
        JsonArrayRequest userReq = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String id;
                String name;
                String rating;
                String logo;
                String gender;
                for (int i = 0; i < response.length(); i++) {
                    // A missing key in one element skips only that trainer, e.g. three elements
                    // where the second lacks "rating" give two grid cells.
                    try {
                        JSONObject c = response.getJSONObject(i);
                        id = c.getString("id");
                        name = c.getString("name");
                        rating = c.getString("rating");
                        logo = c.getString("logo");
                        gender = c.getString("gender");
                        trainers.add(new Trainer(id, name, rating, logo, gender));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is built once the whole array has been read, so an empty array gives
                // an empty grid and no not-found message.
                adapter = new TrainerAdapter(AllTrainers.this, trainers, "trainer");
                trainersList.setAdapter(adapter);
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse failure closes the dialog and shows a message, but
                // notFoundText stays hidden.
                progressDialog.dismiss();
                AddMember.showMessage(AllTrainers.this, "No data Found", "e");

            }
        });
        queue().add(userReq);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_all_trainers);
        getSupportActionBar().setTitle("Trainers");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences appPref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appPref.getString("userBaseUrl", "");
        gymId = appPref.getString("gymSubsID", "");

        SharedPreferences appPref2 = getSharedPreferences("userappSession", Context.MODE_PRIVATE);
        appPref2.getString("userId", "");
        appPref2.getString("userName", "");
        orgId = appPref2.getString("org_id", "");

        progressBar = findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        notFoundText = findViewById(R.id.tv_notfound);
        notFoundText.setVisibility(View.GONE);

        trainersList = findViewById(R.id.rv_trainers);
        trainersList.setNestedScrollingEnabled(true);
        // Two columns; trainers fill the grid row by row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getBaseContext(), 2);
        trainersList.setLayoutManager(layoutManager);
        loadTrainers();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The activity is finished before the default handling runs, so Up always closes this
        // screen.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
