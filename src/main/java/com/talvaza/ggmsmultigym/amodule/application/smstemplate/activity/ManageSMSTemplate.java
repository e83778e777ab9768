/*
 * Lists message templates of one of two kinds, picked by a radio group: "sms" from
 * view_smstemplate.php, or "wsms" from wsms_master.php with action=view. loadTemplates fetches the
 * JSON array, builds SmsTemplate items and sets a new SmsTemplateAdapter that reports deletions
 * back through onDelete. onDelete asks the user to confirm; deleteTemplate then sends the delete
 * and reloads whichever kind templateType holds. The add button opens AddSMSTemp and is visible
 * only for the "wsms" kind when the session permission string contains ",add_smstemp,".
 */
package com.talvaza.ggmsmultigym.amodule.application.smstemplate.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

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
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.smstemplate.adapter.SmsTemplate;
import com.talvaza.ggmsmultigym.smstemplate.adapter.SmsTemplateAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

/**
 * Passes itself to each SmsTemplateAdapter as the OnDeleteListener, so a delete request from a row
 * comes back to onDelete here.
 */
public class ManageSMSTemplate extends AppCompatActivity implements SmsTemplateAdapter.OnDeleteListener {

    RecyclerView recyclerView;
    SmsTemplateAdapter templateAdapter;
    List<SmsTemplate> templates;
    String userPermission, gymId, baseUrl, userId;
    /**
     * The kind selected last. deleteTemplate reloads this kind, so the radio listener updates it
     * before each load. It starts as "sms", so the first list shown is SMS templates.
     */
    String templateType = "sms" ;
    ProgressDialog progressDialog;
    RelativeLayout rootLayout;
    FloatingActionButton addButton;
    ProgressBar progressBar;
    private RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


    /**
     * Always posts to wsms_master.php with action "delete", whatever kind is on screen.
     */
    private void deleteTemplate(String tempId){
        progressDialog = new ProgressDialog(ManageSMSTemplate.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        String url = baseUrl + "/wsms_master.php";
        //Prepare url
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        // The template id goes under "delete"; gymid and log_by come from the session.
        uriBuilder.appendQueryParameter("delete", tempId);
        uriBuilder.appendQueryParameter("gymid", gymId);
        uriBuilder.appendQueryParameter("log_by", userId);
        uriBuilder.appendQueryParameter("action", "delete");

        url = uriBuilder.build().toString();
        url = url.replaceAll(" ", "%20");

        StringRequest request;
        request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before the reply is parsed, so it closes even when
                        // parsing throws.
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JsonParser(response).parseJson();

                        try {
                            // On success the list is fetched again, which rebuilds the adapter
                            // with the remaining templates.
                            if (jsonObject.getString("error").equals("false")) {
                                AddMember.showMessage(ManageSMSTemplate.this, "Template Deleted Successfully", "s");
                                //reload list after deleting
                                loadTemplates(templateType);
                            } else {
                                // If the reply has no "error_msg" key, getString throws and the
                                // exception is only logged.
                                String errorMsg = jsonObject.getString("error_msg");
                                //snackbar msg
                                Snackbar.make(rootLayout, errorMsg, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only closes the dialog; the list is left as it was.
                        progressDialog.dismiss();
                    }
                }
        ) {
        };
        //request queue
        getRequestQueue().add(request);

    }

    /**
     * The type is matched ignoring case. For the URL choice, any value other than "sms" fetches
     * the WhatsApp templates.
     */
    private void loadTemplates(final String type) {
        if (type.equalsIgnoreCase("wsms")) {
            // The commas around the key mean only a whole entry matches: ",add_smstemp,view,"
            // matches, but ",add_smstemp_x," does not. An entry with no comma before or after it
            // never matches.
            if (userPermission.contains(",add_smstemp,")) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
        } else {
            addButton.setVisibility(View.GONE);
        }

        // A new list each load, so switching kinds replaces the shown templates.
        templates = new ArrayList<>();
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        String url;

        // Only "sms" uses the SMS URL; "wsms" or anything else falls through to wsms_master.php.
        if (type.equalsIgnoreCase("sms")) {
            //url to fetch sms templates
            url = baseUrl + "/view_smstemplate.php?gymid=" + gymId;

        } else  {
            //url to fetch whatsapp templates
            url = baseUrl + "/wsms_master.php?gymid=" + gymId + "&action=view";
        }
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject;
                        for (int i = 0; i < array.length(); i++) {
                            // A record with a missing key is partly filled but still added at the
                            // end of the loop.
                            SmsTemplate template = new SmsTemplate();
                            try {
                                jsonObject = array.getJSONObject(i);
                                template.setId(jsonObject.getString("id"));
                                template.setName(jsonObject.getString("type"));
                                template.setContent(jsonObject.getString("content"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            templates.add(template);
                        }
                        // The type is passed so the adapter knows which kind it shows. This
                        // activity is passed as the delete listener.
                        templateAdapter = new SmsTemplateAdapter(getBaseContext(), templates, ManageSMSTemplate.this, type);
                        recyclerView.setAdapter(templateAdapter);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Both views are hidden, so a failed load leaves an empty screen apart
                        // from the message.
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        AddMember.showMessage(ManageSMSTemplate.this, "No data Found", "e");
                    }
                }
        );
        getRequestQueue().add(request);
    }

    @Override
    public void onDelete(final String id, String name) {

        // Only "Yes" calls deleteTemplate with the row id. The dialog cannot be cancelled, so the
        // user must press one of the buttons.
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Confirm?")
                .setMessage("Do you want to Delete '" + name + "' ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTemplate(id);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    // "No" only closes the dialog. Its int parameter named id shadows the outer id
                    // only inside this empty method.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onBackPressed() {

        // Back always opens MainActivity and finishes this screen, instead of returning to
        // whichever screen opened it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_manage_smstemplate);

        getSupportActionBar().setTitle("Manage SMS Template");
        // Session data
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        userPermission = sharedPreferences.getString("userPermission", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        userId = sharedPreferences.getString("userId", "");

        rootLayout = (RelativeLayout) findViewById(R.id.mainrl);

        // create new template (FAB)
        addButton = (FloatingActionButton) findViewById(R.id.fabadd_temp);
        // Hidden until loadTemplates checks the kind and the permission.
        addButton.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);

        recyclerView = (RecyclerView)findViewById(R.id.rv_managesmsTemp);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);


        // Starts AddSMSTemp with no "smsTempData" extra, so the form opens in add mode.
        addButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), AddSMSTemp.class);
                startActivity(intent);
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.r_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button; an id other than these two leaves
                // templateType and the list unchanged.
                if (i == R.id.rb_sms) {
                    templateType = "sms";

                    loadTemplates("sms");

                } else if (i == R.id.rb_whatsapp) {
                    // templateType is set before loading so that a later delete reloads the
                    // WhatsApp list.
                    templateType = "wsms";
                    loadTemplates("wsms");
                }
            }
        });
        // Runs last because loadTemplates uses addButton, progressBar, recyclerView and
        // userPermission, which must all be set first.
        loadTemplates(templateType);
    }
}
