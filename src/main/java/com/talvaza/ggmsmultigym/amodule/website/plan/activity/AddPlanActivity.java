/*
 * Creates a new plan or edits an existing one through the website API. onCreate reads the web base
 * URL from the "appSession" preferences and binds the form. If the launching intent carries a Plan
 * under "plandata", it fills the fields and swaps the submit button for the update button. Each
 * button copies the trimmed field text into shared fields, then calls submitPlan (POST to
 * add_plan.php) or updatePlan (POST to edit_plan.php), and both read an "error"/"msg"/"error_msg"
 * JSON reply. planId is empty in add mode and holds the plan's id in edit mode, and back and up
 * navigation choose their target from it. Both requests use one lazily created Volley queue, which
 * is stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.website.plan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.manageplan.adapter.Plan;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPlanActivity extends androidx.appcompat.app.AppCompatActivity {

    EditText nameInput,durationInput,amountInput,descriptionInput;
    Button submitButton, updateButton;
    ProgressDialog progressDialog;
    String baseUrl;

    /**
     * The click handlers set these from the trimmed inputs just before calling submitPlan or
     * updatePlan. The request methods build their URLs from these fields, not from the EditTexts,
     * so the copy must happen first.
     */
    String planName,planDuration,planAmount,planContent;
    LinearLayout mainLayout;
    /**
     * An empty string means add mode. onCreate replaces it with the passed plan's id, and
     * navigation and edit_plan.php's "id" parameter depend on it. Starting at "" rather than null
     * keeps the isEmpty() checks in the navigation handlers working in add mode.
     */
    String planId="";
    Plan selectedPlan;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.wa_add_plan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences prefs1 = getSharedPreferences(
                "appSession", MODE_PRIVATE);
        String userBaseUrl = prefs1.getString("userBaseUrl", "");
        // If the key was never stored this is "", and every request URL then begins directly with
        // "/api/...".
        baseUrl = prefs1.getString("webBaseUrl", "");
        // Views must be bound before the mode check below, because that branch writes into the
        // EditTexts and toggles both buttons.
        bindViews();

        // The mode depends only on whether this extra is present. ManagePlanActivity's add link
        // starts this screen without it, which gives add mode.
        selectedPlan = (Plan) getIntent().getSerializableExtra("plandata");
        if(selectedPlan != null){
            getSupportActionBar().setTitle("Update Plan");
            // Exactly one of the two buttons is visible, so the update button can only be pressed
            // in edit mode, where planId is set.
            submitButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            planId = selectedPlan.getId();
            String name = selectedPlan.getName();
            String duration = selectedPlan.getDuration();
            String amount = selectedPlan.getAmount();
            String description = selectedPlan.getContent();

            nameInput.setText(name);
            durationInput.setText(duration);
            amountInput.setText(amount);
            descriptionInput.setText(description);

        } else {
            getSupportActionBar().setTitle("Add Plan");
            submitButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planName = nameInput.getText().toString().trim();
                planDuration = durationInput.getText().toString().trim();
                planAmount= amountInput.getText().toString().trim();
                planContent= descriptionInput.getText().toString().trim();


                // Only the name is required. An empty duration, amount or description is still
                // sent, as an empty query parameter.
                if (planName.equals("")) {
                    AddMember.showMessage(AddPlanActivity.this, "Name is required", "e");
                } else {
                    submitPlan();
                }
            }
        });

        // No field is checked on this path. Whatever the fields hold, including empty strings, is
        // sent with the plan's id.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planName = nameInput.getText().toString().trim();
                planDuration = durationInput.getText().toString().trim();
                planAmount= amountInput.getText().toString().trim();
                planContent= descriptionInput.getText().toString().trim();

                updatePlan();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Edit mode returns to the plan list and add mode to the dashboard. Each branch starts the
        // target, plays a left-slide transition and finishes this screen.
        if(!planId.isEmpty()) {
            Intent intent = new Intent(AddPlanActivity.this, ManagePlanActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }//update
        else{
            Intent intent = new Intent(AddPlanActivity.this, WDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        // The super call's result is returned after this activity has already been finished above.
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Uses the same routing as onSupportNavigateUp. super.onBackPressed is never called, so
        // the default back behaviour is fully replaced.
        if(!planId.isEmpty()) {
            Intent intent = new Intent(AddPlanActivity.this, ManagePlanActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }//update
        else{
            Intent intent = new Intent(AddPlanActivity.this, WDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    private void bindViews() {
        nameInput = findViewById(R.id.plan_name);
        durationInput = findViewById(R.id.plan_duration);
        amountInput = findViewById(R.id.plan_amount);
        descriptionInput = findViewById(R.id.plan_desc);
        submitButton = findViewById(R.id.btn_submit);
        updateButton = findViewById(R.id.btn_update);
        mainLayout = findViewById(R.id.mainll);
    }

    /**
     * The queue is created on the first request with the application context, and every later
     * request reuses it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen closed before any request was sent. Stopping the queue
        // halts its dispatchers once the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Sends the form to add_plan.php; the dialog stays up until the request completes.
     */
    private void submitPlan() {
        //sending to server
        progressDialog = new ProgressDialog(AddPlanActivity.this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();

        // The form values travel in the URL query string, not in a POST body. Uri.Builder
        // percent-encodes each value, so a name "Gold Plan" is sent as pname=Gold%20Plan and an
        // "&" in the description cannot split a parameter.
        Uri.Builder builder=Uri.parse(baseUrl+"/api/add_plan.php").buildUpon();
        builder.appendQueryParameter("pname", planName);
        builder.appendQueryParameter("amount", planAmount);
        builder.appendQueryParameter("duration", planDuration);
        builder.appendQueryParameter("content", planContent);
        String url=builder.build().toString();

        // A network failure closes the progress dialog and shows an error message.
        StringRequest stringRequest =
                new StringRequest(com.android.volley.Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                //custom json parser
                                JsonParser parser = new JsonParser(response);
                                // The expected reply is an object with "error". getString turns a
                                // JSON boolean false into "false" as well, so either form counts
                                // as success below.
                                JSONObject obj = parser.parseJson();

                                try {
                                    if(obj.getString("error").equals("false")) {
                                        // getString throws if "msg" is absent. A success reply
                                        // without it therefore lands in the catch block and shows
                                        // the unexpected-response message.
                                        String msg = obj.getString("msg");
                                        progressDialog.dismiss();
                                        // Clearing the form lets another plan be entered straight
                                        // away. planId stays empty, so the screen remains in add
                                        // mode.
                                        nameInput.setText("");
                                        durationInput.setText("");
                                        amountInput.setText("");
                                        descriptionInput.setText("");

                                        // LENGTH_INDEFINITE keeps the bar on screen until it is
                                        // dismissed or its "Manage" action is tapped. That action
                                        // opens the plan list and finishes this screen.
                                        Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Added Successfully.", Snackbar.LENGTH_INDEFINITE);
                                        snackbar.setAction("Manage", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(AddPlanActivity.this, ManagePlanActivity.class);
                                                startActivity(intent);
                                                finish();
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                            }
                                        });

                                        // The font is loaded from assets on each successful add
                                        // and applied only to the snackbar's message text below.
                                        Typeface tf= Typeface.createFromAsset(getAssets(),"fonts/montserratregular.otf");

                                        //for background snackbar
                                        snackbar.setActionTextColor(ContextCompat.getColor(AddPlanActivity.this, R.color.White));
                                        View snackBarView = snackbar.getView();
                                        snackBarView.setBackgroundColor(ContextCompat.getColor(AddPlanActivity.this, R.color.Gray));

                                        //for text snackbar
                                        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                                        textView.setTextColor(Color.WHITE);
                                        textView.setTypeface(tf,Typeface.NORMAL);

                                        snackbar.show();
                                    } else {
                                        progressDialog.dismiss();
                                        String errorMsg = obj.getString("error_msg");
                                        AddMember.showMessage(AddPlanActivity.this, errorMsg, "e");
                                    }
                                } catch (JSONException e) {
                                    // Any missing "error", "msg" or "error_msg" key ends here. The
                                    // dialog is closed and the form keeps its contents, so the
                                    // user can retry.
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    AddMember.showMessage(AddPlanActivity.this, "Unexpected response from server", "e");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                AddMember.showMessage(AddPlanActivity.this, "Could not reach the server, please try again", "e");
                            }
                        }
                ) {};
        getRequestQueue().add(stringRequest);
    }

    /**
     * Builds the same request as submitPlan, adding the plan's "id" and posting to edit_plan.php.
     * On success it returns to the plan list instead of clearing the form.
     */
    private void updatePlan() {
        progressDialog = new ProgressDialog(AddPlanActivity.this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();

        Uri.Builder builder=Uri.parse(baseUrl+"/api/edit_plan.php").buildUpon();
        // This is non-empty here because the update button is visible only when onCreate received
        // a plan.
        builder.appendQueryParameter("id", planId);
        builder.appendQueryParameter("pname", planName);
        builder.appendQueryParameter("amount", planAmount);
        builder.appendQueryParameter("duration", planDuration);
        builder.appendQueryParameter("content", planContent);
        String url = builder.build().toString();

        StringRequest stringRequest =
                new StringRequest(com.android.volley.Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                //custom json parser
                                JsonParser parser = new JsonParser(response);
                                JSONObject obj = parser.parseJson();

                                try {
                                    if(obj.getString("error").equals("false")) {
                                        String msg = obj.getString("msg");
                                        //custom intent
                                        Intent intent = new Intent(AddPlanActivity.this, ManagePlanActivity.class);
                                        // A fresh plan list is started and this screen finished
                                        // before the dialog is dismissed. The success message is
                                        // then shown with this activity as its context.
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        progressDialog.dismiss();
                                        // In this file "s" is passed for success messages and "e"
                                        // for errors.
                                        AddMember.showMessage(AddPlanActivity.this, msg, "s");

                                    } else {
                                        progressDialog.dismiss();
                                        String errorMsg = obj.getString("error_msg");
                                        AddMember.showMessage(AddPlanActivity.this, errorMsg, "e");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    AddMember.showMessage(AddPlanActivity.this, "Unexpected response from server", "e");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                AddMember.showMessage(AddPlanActivity.this, "Could not reach the server, please try again", "e");
                            }
                        }
                ) {};
        getRequestQueue().add(stringRequest);
    }
}
