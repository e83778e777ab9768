/*
 * Form for adding or editing one exercise category name. onCreate reads the session values and
 * picks the mode: a CategoryModel in the "execatdata" extra fills the field and switches to
 * update, otherwise the form adds a new category. Submit trims the input, rejects an empty name,
 * then calls addCategory or updateCategory. Each sends a POST with query parameters and, when
 * "error" equals "false", opens ManageExerciseCat and finishes. Both share one queue, created
 * lazily and stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.application.exercisecat.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.exercisecat.adapter.CategoryModel;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddExerciseCat extends AppCompatActivity {
  EditText categoryInput;
  String categoryName;
  Button submitButton;
  LinearLayout mainLayout;
  /**
   * Either "add" or "update", fixed once in onCreate; the click listener only checks for "add".
   */
  String mode = "";
  String baseUrl, gymId, logBy;
  CategoryModel category;
  ProgressDialog progressDialog;
  /**
   * Stays empty in add mode; populateFields sets it in edit mode, and updateCategory sends it as
   * "edit".
   */
  String categoryId = "";
  private RequestQueue requestQueue;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtils.applyTheme(this, "");
    setContentView(R.layout.a_add_exercat);

    SharedPreferences pref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
    baseUrl = pref.getString("userBaseUrl", "");
    pref.getString("userPermission", "");
    gymId = pref.getString("gymSubsID", "");
    logBy = pref.getString("userId", "");

    categoryInput = findViewById(R.id.et_custcat);
    mainLayout = findViewById(R.id.mainll);

    submitButton = findViewById(R.id.btn_submit);

    // The presence of the serialized category alone decides between edit and add mode.
    if (getIntent().getSerializableExtra("execatdata") != null) {
      category = (CategoryModel) getIntent().getSerializableExtra("execatdata");
      getSupportActionBar().setTitle("Edit Exercise Category");
      submitButton.setText("Update");
      mode = "update";
      if (category != null) {
        populateFields();
      }
    } else {
      getSupportActionBar().setTitle("Add Exercise Category");
      submitButton.setText("Submit");
      mode = "add";
    }


    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Trimming means a name of only spaces, such as "   ", becomes "" and is rejected with a
        // snackbar.
        categoryName = categoryInput.getText().toString().trim();
        if (categoryName.equals("")) {
          Snackbar.make(mainLayout, "Please insert category name", 0).show();
        } else {
          if (mode.equals("add")) {
            addCategory();
          } else {
            updateCategory();
          }
        }
      }
    });
  }


  private void addCategory() {
    progressDialog = new ProgressDialog(AddExerciseCat.this);
    progressDialog.setTitle("Please Wait");
    progressDialog.show();
    // The category name, gym and user are sent as query parameters, which Uri.Builder
    // percent-encodes.
    String url = baseUrl + "/add_exe_cat.php";
    Uri.Builder builder = Uri.parse(url).buildUpon();
    builder.appendQueryParameter("workout_cat", categoryName);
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
          // Success is the string "false" in "error"; otherwise the server's "msg" text is shown.
          if (jsonObject.getString("error").equals("false")) {
            AddMember.showMessage(AddExerciseCat.this, "Exercise Category Added Successfully", "s");
            // Opens the category list and finishes, so Back does not return to the submitted form.
            Intent i = new Intent(getBaseContext(), ManageExerciseCat.class);
            startActivity(i);
            finish();
          } else {
            String ermsg = jsonObject.getString("msg");
            Snackbar.make(mainLayout, ermsg, 0).show();
          }
        } catch (JSONException e) {
          // A response without the expected fields closes the dialog and shows nothing more.
          progressDialog.dismiss();
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        // Network failures keep the form open with its text, so the user can retry.
        Snackbar.make(mainLayout, "Could not add category, please try again", 0).show();
      }
    }) {
    };
    getRequestQueue().add(stringRequest);
  }


  private void updateCategory() {
    progressDialog = new ProgressDialog(AddExerciseCat.this);
    progressDialog.setTitle("Updating...");
    progressDialog.show();
    String url = baseUrl + "/update_execat.php";
    Uri.Builder builder = Uri.parse(url).buildUpon();
    // The id loaded by populateFields picks which category the server changes.
    builder.appendQueryParameter("edit", categoryId);
    builder.appendQueryParameter("workout_cat", categoryName);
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
          // Same outcome check as addCategory, with a success message for the update.
          if (jsonObject.getString("error").equals("false")) {
            AddMember.showMessage(AddExerciseCat.this, "Exercise Category Updated Successfully", "s");
            Intent i = new Intent(getBaseContext(), ManageExerciseCat.class);
            startActivity(i);
            finish();
          } else {
            String ermsg = jsonObject.getString("msg");
            Snackbar.make(mainLayout, ermsg, 0).show();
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
        Snackbar.make(mainLayout, "Could not update category, please try again", 0).show();
      }
    }) {
    };
    getRequestQueue().add(stringRequest);
  }

  /**
   * Creates the queue on first use, so add and update share one queue that onDestroy can stop.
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
      // Only stops a queue that a submit actually created.
      requestQueue.stop();
    }
    super.onDestroy();
  }

  private void populateFields() {
    // Keeps the id for the update request and fills the input with the current name.
    categoryId = category.getId();
    String name = category.getName();
    categoryInput.setText(name);
    // Puts the cursor after the last character, e.g. at index 6 for "Cardio".
    categoryInput.setSelection(categoryInput.getText().length());
  }

  @Override
  public void onBackPressed() {
    // Back always opens MainActivity and finishes this form, whatever screen opened it.
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }
}
