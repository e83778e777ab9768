/*
 * Loads the gym's class schedule from the server and shows it as a list, with a menu action that
 * opens the calendar view of the same classes. onCreate reads the base address, gym id and
 * organisation id from the "appSession" preferences and then calls loadClasses, which sends one
 * GET request through a Volley queue and fills the shared classes list when the JSON array
 * arrives. The calendar menu item hands that same list to CalenderAct, so it only has entries once
 * the response has been handled; before that the item shows a toast.
 */
package com.talvaza.ggmsmultigym.amodule.application.scheduling;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.ui.adapter.classbooking.ClassBooking;
import com.talvaza.ggmsmultigym.ui.adapter.classbooking.ClassBookingAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageClass extends AppCompatActivity implements ClassBookingAdapter.ClassListener {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    /**
     * Replaced with an empty list at the start of each load and filled by the response handler;
     * the calendar menu item reads its size.
     */
    List<ClassBooking> classes;
    ClassBookingAdapter adapter;
    String BaseUrl;
    String gymId;
    String orgId;
    /**
     * Created on the first load and stopped in onDestroy, so the queue processes no more requests
     * once the screen is gone.
     */
    RequestQueue requestQueue;
    @Override
    public void onBackPressed() {
        // Back opens MainActivity and closes this screen rather than returning to whatever screen
        // was beneath it.
        Intent in=new Intent(this, MainActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(ManageClass.this, "");
        setContentView(R.layout.a_manage_class_m);
        getSupportActionBar().setTitle("Manage Class");
        final LinearLayout sv = findViewById(R.id.mainll);
        SharedPreferences pref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        BaseUrl = pref.getString("userBaseUrl", "");
        pref.getString("userPermission","");
        gymId=pref.getString("gymSubsID","");
        pref.getString("userId","");
        orgId = pref.getString("selectedorgId","");
        recyclerView = findViewById(R.id.rv_class);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        loadClasses();
    }

    private void loadClasses() {
        // The dialog is shown and the list hidden until the request ends; both the success and the
        // error listener dismiss the dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        recyclerView.setVisibility(View.GONE);
        classes = new ArrayList<>();
        // Query values are appended as they are, so a gym id of 12 and an org id of 3 give
        // ".../scheduling.php?type=view&gymid=12&org_id=3".
        String URL = BaseUrl +"/scheduling.php?type=view&gymid="+gymId+"&org_id="+orgId+"";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley delivers responses on the main thread, so views are updated
                        // directly here.
                        progressDialog.dismiss();
                        recyclerView.setVisibility(View.VISIBLE);
                        // Parsing json array response
                        // loop through each json object
                        for (int i = 0; i < response.length(); i++) {
                            ClassBooking classDetail = new ClassBooking();
                            try {
                                // A missing key stops filling this object and the object is
                                // skipped, so only fully filled entries are added.
                                JSONObject jsonObject = response.getJSONObject(i);
                                classDetail.setClassId(jsonObject.getString("id"));
                                classDetail.setPlanName(jsonObject.getString("title"));
                                classDetail.setCategory(jsonObject.getString("cat_name"));
                                classDetail.setDateRange(jsonObject.getString("date_r"));
                                classDetail.setTime(jsonObject.getString("time_r"));
                                classDetail.setAvail(jsonObject.getString("left_limit"));
                                classDetail.setUsedLimit(jsonObject.getString("used_limit"));
                                classDetail.setAvailFitness(jsonObject.getString("subs_limit"));
                                classDetail.setAmount(jsonObject.getString("amt"));
                                classDetail.setStatus(jsonObject.getString("action"));
                                classDetail.setTrainer(jsonObject.getString("trainer_name"));
                                classes.add(classDetail);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is built only after every object has been read, so an empty
                        // array gives a visible but empty list.
                        adapter = new ClassBookingAdapter(ManageClass.this,classes,ManageClass.this,"");
                        recyclerView.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On error the list stays hidden and classes stays empty, so the calendar menu
                // item shows its toast.
                recyclerView.setVisibility(View.GONE);
            }
        });

        // Adding request to request queue
        if (requestQueue == null) {
            // The queue is reused if loadClasses runs again.
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(jsonArrayRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The calendar menu is added only when the package name contains "fitness247"; returning
        // true shows the menu in both cases.
        if (getPackageName().contains("fitness247")){
            menuInflater.inflate(R.menu.menu_calender,menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.menu_calView:
                Intent intent =null;
                // classes is empty until a successful response, so tapping before the load
                // finishes gives the toast.
                if (classes.size() > 0){
                    intent = new Intent(this,CalenderAct.class);
                    Bundle bundle = new Bundle();
                    // The keys "ARRAYLIST" and "BUNDLE" must match the ones CalenderAct reads; the
                    // list is an ArrayList at runtime, which is the type CalenderAct casts it back
                    // to.
                    bundle.putSerializable("ARRAYLIST", (Serializable) classes);
                    intent.putExtra("BUNDLE", bundle);
                    startActivity(intent);
                }else {
                    Toast.makeText(this, "No Classes Found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    public void onItemAction(ClassBooking classDetail, String action) {

    }
}
