/*
 * Lists a gym's exercise categories and lets the user delete one or go to the add screen. Session
 * values come from the "appSession" preferences in onCreate. The radio group switches the filter
 * between "ass" and "unass", and each switch reloads the list through loadCategories. The adapter
 * reports row actions back through onEdit. A delete asks for confirmation, then sends a request,
 * and on success reloads the list using the filter that is currently stored. Both requests share
 * one lazily created Volley queue, which onDestroy stops.
 */
package com.talvaza.ggmsmultigym.amodule.application.exercisecat.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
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
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.exercisecat.adapter.CategoryModel;
import com.talvaza.ggmsmultigym.exercisecat.adapter.ExerciseCatAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageExerciseCat extends AppCompatActivity implements ExerciseCatAdapter.OnCatActionListener {
    /**
     * Filled from shared preferences in onCreate, each defaulting to an empty string when the key
     * is absent; the URLs and the menu check below are built from them.
     */
    String permission, userId, baseUrl, gymId, orgId;
    RecyclerView recyclerView;
    ExerciseCatAdapter adapter;
    List<CategoryModel> items;
    LinearLayout rootLayout;
    ProgressDialog progressDialog;
    RadioGroup radioGroup;
    /**
     * Holds the current view, "ass" or "unass", so that reloads after a delete or a refresh from
     * the adapter show the same list the radio group selects.
     */
    String filter = "ass";
    /**
     * Created by whichever request runs first and reused by later ones; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    /**
     * Shows a blocking dialog, then posts the delete for one category id; the result decides
     * between a success message plus reload or the server's error text.
     */
    private void deleteCategory(String id) {
        progressDialog = new ProgressDialog(ManageExerciseCat.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        //build the request uri
        Uri.Builder builder = Uri.parse(baseUrl + "/update_execat.php").buildUpon();
        //append param to our uri
        builder.appendQueryParameter("delete", id);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);
        String address = builder.build().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, address.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser parser = new JsonParser(response);
                JSONObject job = parser.getJsonObject();
                try {
                    String error = job.getString("error");
                    // The server reports success as the string "false" in "error"; any other value
                    // shows the server's "msg" instead.
                    if (error.equals("false")) {
                        String msg = "Category Deleted Successfully";
                        AddMember.showMessage(ManageExerciseCat.this, msg, "s");
                        // Reloads with the stored filter so the deleted row disappears from the
                        // list the user is viewing.
                        loadCategories(filter);
                    } else {
                        String msg = job.getString("msg");
                        Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(ManageExerciseCat.this, "Category could not be deleted", "e");
            }
        }) {

        };
        // Lazily creates the queue the first time either request needs it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ManageExerciseCat.this);
        }
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches categories for the given key and replaces the adapter with a fresh one built from
     * the response; the dialog shown here is closed on success and on failure.
     */
    private void loadCategories(String key) {
        recyclerView.setVisibility(View.VISIBLE);
        // A new list on every call keeps repeated loads from adding rows on top of the previous
        // results.
        items = new ArrayList<>();
        progressDialog = new ProgressDialog(ManageExerciseCat.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        String address;
        // "ass" passes the organisation id. Any other key sends the bare recent_added flag and
        // omits org_id.
        if (key.equalsIgnoreCase("ass")) {
            address = baseUrl + "/view_exetcat.php?gymid=" + gymId + "&org_id=" + orgId;
        } else {
            address = baseUrl + "/view_exetcat.php?gymid=" + gymId + "&recent_added";
        }
        JsonArrayRequest myReq = new JsonArrayRequest(address,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {
                        for (int i = 0; i < array.length(); i++) {
                            CategoryModel model = new CategoryModel();
                            try {
                                JSONObject job = array.getJSONObject(i);
                                model.setId(job.getString("id"));
                                model.setWorkoutCat(job.getString("workout_cat"));
                                model.setGymId(job.getString("gym_id"));
                                model.setGymNames(job.getString("gym_names"));
                                // The dialog is also dismissed after the loop, so it closes
                                // when zero categories come back.
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                            // A row is added even when parsing throws, keeping only the fields
                            // that were set before the failing key.
                            items.add(model);
                        }
                        progressDialog.dismiss();
                        // The activity is passed as the action listener, so the adapter's row
                        // actions arrive in onEdit.
                        adapter = new ExerciseCatAdapter(ManageExerciseCat.this, items, ManageExerciseCat.this);
                        recyclerView.setAdapter(adapter);
                        // For example, three returned rows give "Total: 3 Category".
                        String msg = "Total: " + String.valueOf(items.size()) + " Category";
                        Snackbar.make(rootLayout, msg, Snackbar.LENGTH_INDEFINITE).show();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Hides the list on failure so stale rows from an earlier load are not
                        // shown under the error.
                        recyclerView.setVisibility(View.GONE);
                        String msg = "No data Found";
                        AddMember.showMessage(ManageExerciseCat.this, msg, "e");
                    }
                }
        );
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ManageExerciseCat.this);
        }
        requestQueue.add(myReq);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers so queued requests are no longer processed once the
        // screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onEdit(String id, String cat) {
        // Both values empty means "refresh" and reloads the current filter. If either value is
        // non-empty, the delete confirmation opens instead.
        if (id.equals("") && cat.equals("")) {
            loadCategories(filter);
        } else {
            // The dialog is not cancelable, so it closes only through Yes or No, and only Yes
            // deletes.
            new AlertDialog.Builder(this, R.style.MyDialogTheme)
                    .setTitle("Confirm?")
                    .setMessage("Do you want to Delete " + cat + " ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            deleteCategory(id);
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).setCancelable(false).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, rather than returning to
        // whatever was beneath it.
        startActivity(new Intent(ManageExerciseCat.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_manage_exer_cat);
        getSupportActionBar().setTitle("Exercise Category");
        SharedPreferences pref = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = pref.getString("userBaseUrl", "");
        permission = pref.getString("userPermission", "");
        gymId = pref.getString("gymSubsID", "");
        userId = pref.getString("userId", "");
        orgId = pref.getString("selectedorgId", "");
        radioGroup = findViewById(R.id.rg_asstype);
        RadioButton rbAss = findViewById(R.id.rb_ass);
        RadioButton rbUAss = findViewById(R.id.rb_unass);
        rootLayout = findViewById(R.id.mainll);
        recyclerView = (RecyclerView) findViewById(R.id.rv_exercat);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Stores the new filter before loading, so later reloads from onEdit or deleteCategory
        // reuse it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ass:
                        filter = "ass";
                        loadCategories("ass");
                        break;

                    case R.id.rb_unass:
                        filter = "unass";
                        loadCategories("unass");
                        break;
                }

            }
        });
        // The first load uses the default "ass" filter directly; the radio listener is only
        // registered and is not called from here.
        loadCategories(filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();

        // The permission string is comma-delimited, so matching with commas on both sides needs
        // the whole entry; for example ",add_workout_cate_x," would not match.
        if (permission.contains(",add_workout_cate,")) {
            inflater.inflate(R.menu.menu_add_item, menu);
        }

        // Returns true either way, so the menu is shown even when the add item was not inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //Home button in the action bar navigates up
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        if (id == R.id.menu_addItem) {
            progressDialog = new ProgressDialog(ManageExerciseCat.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Shows the wait dialog for 1000 ms, then closes it and opens the add screen; this
            // activity stays on the stack.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                    //start next activity
                    Intent intent = new Intent(getBaseContext(), AddExerciseCat.class);
                    startActivity(intent);
                }
            }, 1000);
        }
        return true;
    }
}
