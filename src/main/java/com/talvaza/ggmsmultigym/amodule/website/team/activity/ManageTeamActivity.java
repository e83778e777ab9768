/*
 * Lists the gym website's team members fetched from the web API and lets each row trigger a
 * delete, hide or show action. onCreate reads the web base URL from the "appSession" preferences
 * and sets up a vertical RecyclerView. loadTeam then fetches a JSON array from manage_team.php,
 * turns each object into a TeamItem and binds a new ManageTeamAdapter with this activity as its
 * listener. The adapter calls onAction, which posts the change to the same endpoint and, on
 * success, clears the shared teamMembers list and calls loadTeam again. Both requests go through
 * one lazily created Volley queue that is stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.website.team.activity;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AppCompatActivity;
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
import com.talvaza.ggmsmultigym.manageteam.ManageTeamAdapter;
import com.talvaza.ggmsmultigym.manageteam.TeamItem;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageTeamActivity extends AppCompatActivity implements ManageTeamAdapter.OnActionListener{

    RecyclerView recyclerView;
    ManageTeamAdapter adapter;
    /**
     * Backing list handed to the adapter. loadTeam only appends to it, so it must be cleared
     * before a reload or rows would repeat.
     */
    List<TeamItem> teamMembers;

    /**
     * Root of the website API, read from preferences in onCreate; every request URL and image URL
     * is built on it.
     */
    String baseUrl;
    /**
     * Replaced by each request, so each callback dismisses whichever dialog this field holds when
     * it runs.
     */
    ProgressDialog progressDialog;
    LinearLayout mainLayout;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @SuppressLint("WrongConstant")

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);

        ActivityUtils.applyTheme(this, "");

        setContentView (R.layout.wa_manage_team);


        getSupportActionBar().setTitle("Manage Team");

        // The session preferences supply the website root under the webBaseUrl key.
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);

        String userbaseUrl = sharedPreferences.getString("userBaseUrl","");
        baseUrl = sharedPreferences.getString("webBaseUrl","");

        mainLayout = findViewById(R.id.mainll);


        recyclerView = (RecyclerView) findViewById (R.id.rv_manageteam);
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Created once here; later reloads reuse and refill this same list.
        teamMembers = new ArrayList<>();

        loadTeam();

    }

    /**
     * Shows a progress dialog and issues a GET for the team array. The response listener maps each
     * object to a TeamItem, appends it to teamMembers and then binds a fresh adapter. The error
     * listener only dismisses the dialog and shows "No data Found".
     */
    private void loadTeam() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage ("Please wait...");
        progressDialog.show();

        JsonArrayRequest getTeamRequest = new JsonArrayRequest(baseUrl+"/api/manage_team.php", new Response.Listener<org.json.JSONArray>() {
            @Override
            public void onResponse(org.json.JSONArray response) {
                // The dialog is also dismissed after the loop, so an empty array closes it too.
                for (int i = 0; i < response.length(); i++) {
                    TeamItem teamItem = new TeamItem();
                    JSONObject obj;
                    try {
                        obj = response.getJSONObject(i);
                        teamItem.setId(obj.getString("id"));
                        teamItem.setName(obj.getString("name"));
                        teamItem.setContent(obj.getString("content"));
                        // The server's show flag is a string. Only the exact value "1" counts as
                        // Showing; anything else, such as "0", becomes Hidden.
                        if(obj.getString("show").equals("1")){
                            teamItem.setStatus("Showing");
                        }
                        else{
                            teamItem.setStatus("Hidden");
                        }

                        String teamImageName = obj.getString("image");
                        // Image file names are resolved under the upload folder, e.g. an image
                        // value of a.jpg becomes baseUrl + /backend/upload/team/a.jpg.
                        String imageUrl = baseUrl+"/backend/upload/team/"+teamImageName;
                        teamItem.setImageUrl(imageUrl);

                        // The JSON keys land in setters with different names: job goes to
                        // category, twitter to link, facebook to duration, google to notes and
                        // linkedin to description.
                        teamItem.setCategory(obj.getString("job"));
                        teamItem.setLink(obj.getString("twitter"));
                        teamItem.setDuration(obj.getString("facebook"));
                        teamItem.setNotes(obj.getString("google"));
                        teamItem.setDescription(obj.getString("linkedin"));

                        progressDialog.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                    teamMembers.add (teamItem);

                }
                progressDialog.dismiss();
                // A new adapter is built on every load, so the adapter onAction notifies is the
                // one bound by the previous load.
                adapter = new ManageTeamAdapter (ManageTeamActivity.this, teamMembers,ManageTeamActivity.this);
                recyclerView.setAdapter (adapter);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                AddMember.showMessage (ManageTeamActivity.this, "No data Found","e");



            }
        });

        getRequestQueue().add(getTeamRequest);

    }
    /**
     * Lazily builds a single queue on the application context so that loading and row actions
     * share it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so queued requests are not processed after the
        // activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back starts WDashboard with a slide-right transition and finishes this activity, instead
        // of the default back behaviour.
        Intent i = new Intent(ManageTeamActivity.this, WDashboard.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow does the same as back, then still returns the superclass result.
        Intent i = new Intent(ManageTeamActivity.this, WDashboard.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Called by the adapter with a row id and an action name. It sends one POST to manage_team.php
     * with everything in the query string, e.g. action "hide" for id 7 adds id=7&type=show&show=0.
     * Any other action name sends only the id.
     */
    @Override
    public void onAction(String id, String action) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage ("please wait...");
        progressDialog.show();

            // map the requested action to the API's query parameters
            Uri.Builder builder = Uri.parse(baseUrl+"/api/manage_team.php").buildUpon();
            builder.appendQueryParameter("id", id);
            if(action.equals("delete")) {
                builder.appendQueryParameter("type", "trash");
                builder.appendQueryParameter("trash", "1");
            }
            if(action.equals("hide")) {
                builder.appendQueryParameter("type", "show");
                builder.appendQueryParameter("show", "0");
            }
            if(action.equals("show")) {
                builder.appendQueryParameter("type", "show");
                builder.appendQueryParameter("show", "1");
            }

            String url = builder.build().toString();

            StringRequest dRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String string) {

// The body is parsed with the app's JsonParser. The error field, compared as the string "false",
// decides success.
JsonParser jsonParser = new JsonParser(string);
JSONObject jsonObject = jsonParser.parseJson();

                    try {
                        if(jsonObject.getString("error").equals("false")){
                            progressDialog.dismiss();
                            // Clearing first is required because loadTeam appends to teamMembers.
                            // Notifying the current adapter empties the visible list until the
                            // reload binds a new adapter.
                            teamMembers.clear();
                            adapter.notifyDataSetChanged();
                            loadTeam();

                            // Only deletes get a success snackbar; hide and show succeed without a
                            // message apart from the reload.
                            if(action.equals("delete")) {

                                Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Deleted Successfully.", Snackbar.LENGTH_LONG);
                                // The font and colours are applied to the snackbar's own text
                                // view, which is looked up by the Material snackbar_text id.
                                Typeface tchild = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(ManageTeamActivity.this, R.color.colorAccent));
                                TextView textView = sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.WHITE);
                                textView.setTypeface(tchild, Typeface.NORMAL);
                               snackbar.show();
                            }

                        }
                        else {
                            progressDialog.dismiss();
                            // On failure the server's error_msg text is shown as it arrives.
                            String errormsg = jsonObject.getString("error_msg");
                            AddMember.showMessage (ManageTeamActivity.this, errormsg,"e");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        AddMember.showMessage (ManageTeamActivity.this, "Something went wrong, please try again","e");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    AddMember.showMessage (ManageTeamActivity.this, "Something went wrong, please try again","e");
                }
            });
            getRequestQueue().add(dRequest);

    }
}
