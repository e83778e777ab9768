/*
 * Shows a gym's exercise plans in a vertical list fetched from the server, and lets the user play
 * a plan's video or delete a plan. onCreate reads the session values from shared preferences and
 * calls loadExercises, which turns the JSON array into Exercise objects and hands them to
 * ExerciseAdapter; the adapter calls back into onAction. A delete posts to the update endpoint
 * and, on success, reloads the whole list. Both requests use one RequestQueue, created on first
 * use and stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.application.exercise.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.exercise.adapter.Exercise;
import com.talvaza.ggmsmultigym.exercise.adapter.ExerciseAdapter;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to the adapter as the action listener, so play and delete requests
 * from list rows both arrive in onAction.
 */
public class ManageExcersice extends AppCompatActivity implements ExerciseAdapter.OnExerciseActionListener {
  String baseUrl;
  LinearLayout mainLayout;
  /**
   * Filled from shared preferences in onCreate; a missing key leaves an empty string, never null.
   */
  String gymId, orgId, userPermission, logBy;
  RecyclerView recyclerView;

  /**
   * Each request or menu action replaces this with a new dialog, so a response dismisses whichever
   * dialog was created most recently.
   */
  ProgressDialog progressDialog;
  ExerciseAdapter adapter;

  /**
   * exercises is rebuilt on every load; exerciseItems is reassigned once per plan, so it only
   * holds the items of the plan parsed last.
   */
  List<Exercise> exercises;
  List<Exercise> exerciseItems;
  /**
   * Created lazily by whichever request runs first and shared by both.
   */
  RequestQueue requestQueue;

  @Override
  public void onAction(String id,String title) {
    // An empty id means play the video; title then holds title~url~description
    if (id.equals("")) {
      // The limit of -1 keeps trailing empty fields, so "Squat~abc~" gives three entries with an
      // empty description; a title with fewer than two '~' makes tt[2] throw
      // ArrayIndexOutOfBoundsException.
      String[] tt= title.split("~", -1);
      String vtitle=tt[0];
      String vurl=tt[1];
      String vdesc=tt[2];
      startActivity(new Intent(this,PlayVideo.class).putExtra("title_name",vtitle).putExtra("url_name",vurl).putExtra("description",vdesc));
    } else {
      // A non-empty id names the plan to delete, which is confirmed before anything is sent.
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
      builder.setTitle("Confirm?");
      builder.setMessage("Do you want to Delete '" + title +"'" + " ?");
      builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          // The captured id is sent only when the user taps Yes; No just closes the dialog.
          deleteExercise(id);
        }
      });
      builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        }
      });
      // Not cancelable, so only the two buttons can close the dialog.
      builder.setCancelable(false);
      builder.show();
    }
  }

  private void deleteExercise(String id) {
    progressDialog = new ProgressDialog(ManageExcersice.this);
    progressDialog.setTitle("Deleting...");
    progressDialog.show();
    // The plan id, gym and user travel as query parameters of a POST with no body.
    String url = baseUrl + "/update_exercise.php";
    Uri.Builder builder = Uri.parse(url).buildUpon();
    builder.appendQueryParameter("delete", id);
    builder.appendQueryParameter("gymid", gymId);
    builder.appendQueryParameter("log_by", logBy);
    String url2 = builder.build().toString().replaceAll(" ", "%20");
    StringRequest stringRequest = new StringRequest(Request.Method.POST, url2, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        progressDialog.dismiss();
        JsonParser jsonParser = new JsonParser(response);
        JSONObject jsonObject = jsonParser.parseJson();
        try {
          // The server reports success as the string "false" in "error"; any other value shows its
          // "error_msg" text in a snackbar.
          if (jsonObject.getString("error").equals("false")) {
            AddMember.showMessage(ManageExcersice.this, "Exercise Deleted Successfully", "s");
            // Reloading rebuilds the list and the adapter, so the deleted row disappears.
            loadExercises();
          } else {
            String ermsg = jsonObject.getString("error_msg");
            Snackbar.make(mainLayout, ermsg, 0).show();
          }
        } catch (JSONException e) {
          // A response without the expected fields ends here; the user sees only the closed
          // dialog.
          progressDialog.dismiss();
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Network failures close the dialog without any message.
        progressDialog.dismiss();
      }
    }) {
    };
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(this);
    }
    requestQueue.add(stringRequest);
  }


  /**
   * Fetches the plans with a GET (JsonArrayRequest's default); gymId and orgId are concatenated
   * into the URL without encoding.
   */
  private void loadExercises() {
    // The list stays hidden until a response arrives; after an error it remains hidden.
    recyclerView.setVisibility(View.GONE);
    exercises = new ArrayList<>();
    progressDialog = new ProgressDialog(ManageExcersice.this);
    progressDialog.setMessage("Please wait...");
    progressDialog.show();
    String url = baseUrl + "/view_exerciseplan.php?gymid=" + gymId + "&org_id=" + orgId;
    JsonArrayRequest jsonArrayRequest = new JsonArrayRequest
      (url, new Response.Listener<JSONArray>() {
        @Override
        public void onResponse(JSONArray response) {
          recyclerView.setVisibility(View.VISIBLE);
          progressDialog.dismiss();
          // Each array element becomes one Exercise: planId comes from "workout_name", note from
          // "gym_id" and name from "workout_namee".
          for (int i = 0; i < response.length(); i++) {
            Exercise cr = new Exercise();
            try {
              JSONObject dietObj = response.getJSONObject(i);
              cr.setPlanId(dietObj.getString("workout_name"));
              cr.setNote(dietObj.getString("gym_id"));
              cr.setName(dietObj.getString("workout_namee"));
              cr.setWorkout(dietObj.getString("workout"));
              cr.setDate(dietObj.getString("date"));
              // "workout_digital" is optional and defaults to an empty file name.
              if (dietObj.has("workout_digital")) {
                cr.setFileName(dietObj.getString("workout_digital"));
              } else {
                cr.setFileName("");
              }
              exerciseItems = new ArrayList<>();
              // A missing "items" array jumps to the outer catch, yet the partly filled Exercise
              // is still added at the end of the loop.
              JSONArray tItems = dietObj.getJSONArray("items");
              for (int j = 0; j < tItems.length(); j++) {
                JSONObject timetableObj = tItems.getJSONObject(j);
                // The inner try skips only the broken item, so the plan keeps its other videos.
                try {
                  Exercise rm = new Exercise();
                  rm.setTitle(timetableObj.getString("title"));
                  rm.setUrl(timetableObj.getString("url"));
                  rm.setDescription(timetableObj.getString("discription"));
                  exerciseItems.add(rm);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
              cr.setItems(exerciseItems);
            } catch (JSONException e) {
              e.printStackTrace();
            }
            exercises.add(cr);
          }
          // A new adapter is built on every load instead of updating the old one.
          adapter = new ExerciseAdapter(ManageExcersice.this, exercises, ManageExcersice.this);
          recyclerView.setAdapter(adapter);
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          progressDialog.dismiss();
          // Any Volley error, including a network failure, is reported as "No data Found".
          AddMember.showMessage(ManageExcersice.this, "No data Found", "e");
        }
      });
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(this);
    }
    requestQueue.add(jsonArrayRequest);
  }

  @Override
  public void onBackPressed() {
    // Back just finishes this activity, returning to whatever screen lies below it.
    finish();
  }

  @Override
  protected void onDestroy() {
    if (requestQueue != null) {
      // Stopping the queue halts its dispatchers, so queued requests are not processed after the
      // activity is gone.
      requestQueue.stop();
    }
    super.onDestroy();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is applied before setContentView so that it affects the inflated views.
    ActivityUtils.applyTheme(this, "");
    setContentView(R.layout.a_manage_excersice);

    getSupportActionBar().setTitle("Manage Exercise");

    mainLayout = findViewById(R.id.mainll);
    recyclerView = findViewById(R.id.rv_manadeexcer);

    SharedPreferences pref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
    baseUrl = pref.getString("userBaseUrl", "");
    userPermission = pref.getString("userPermission", "");
    gymId = pref.getString("gymSubsID", "");
    logBy = pref.getString("userId", "");
    orgId = pref.getString("selectedorgId", "");

    // A vertical, non-reversed list.
    recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));

    loadExercises();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        NavUtils.navigateUpFromSameTask(this);
        return true;
      case R.id.menu_addItem:
        // An org id containing "all" means no single gym is selected, and adding requires one.
        if (orgId.contains("all")) {
          Toast.makeText(ManageExcersice.this, "Please select a Gym", Toast.LENGTH_SHORT).show();
        } else {
          // Shows a one-second wait dialog, then opens AddExcersice from the posted Runnable.
          progressDialog = new ProgressDialog(ManageExcersice.this);
          progressDialog.setMessage("Please wait...");
          progressDialog.show();
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              progressDialog.dismiss();
              Intent i = new Intent(getBaseContext(), AddExcersice.class);
              startActivity(i);
            }
          }, 1000);
        }
        return true;
      default:
        // Unknown items are also reported as handled.
        return true;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // The commas on both sides require an exact entry in a comma-separated list:
    // ",view,add_workout," matches, but ",add_workout_x," does not.
    if (userPermission.contains(",add_workout,")) {
      inflater.inflate(R.menu.menu_diet, menu);
    }
    // Returning true still shows the menu when nothing was inflated, leaving only the home button.
    return true;
  }
}
