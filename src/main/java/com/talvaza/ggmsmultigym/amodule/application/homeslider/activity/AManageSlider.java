/*
 * Shows a gym's home-screen sliders in two lists, lets a user show, hide or delete them, and
 * records which slider set the dashboard should use. onCreate reads session values from the
 * "appSession" preferences, builds both RecyclerViews and calls loadSliders, which fetches all
 * sliders for the gym and splits them: the last four entries go to the default list and any
 * earlier ones to the managed list. Each SliderAdapter reports item actions back through
 * onAction, which posts an update and, on success, clears both lists and reloads them. The
 * two check boxes are kept mutually exclusive, and their choice is stored as "def" or "mng" in the
 * "appDash" preferences.
 */
package com.talvaza.ggmsmultigym.amodule.application.homeslider.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.slider.manage.ManageSliderAdapter;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to both SliderAdapters as the OnSliderActionListener, so item buttons in either
 * list end up in onAction.
 */
public class AManageSlider extends AppCompatActivity implements ManageSliderAdapter.OnSliderActionListener {
    private RequestQueue requestQueue;
    LinearLayout mainLayout;
    RecyclerView defaultRecycler, manageRecycler;

    ManageSliderAdapter defaultAdapter, manageAdapter;
    /**
     * loadSliders only ever appends to these lists, so anything that reloads must clear them first
     * or every entry would appear twice.
     */
    List<com.talvaza.ggmsmultigym.slider.manage.Slider> defaultSliders, manageSliders;
    TextView addSliderView;

    /**
     * Read once in onCreate from "appSession" with a default of "", so none of them is ever null.
     */
    String baseUrl, gymUrl, gymId, permissions, loggedUserId;
    ProgressBar defaultProgressBar, manageProgressBar;

    CheckBox defaultCheckBox,manageCheckBox;

    /**
     * Holds the saved choice from "appDash"; only the exact value "def" selects the default box in
     * onCreate, and any other value, or none, selects the managed box.
     */
    String sliderType = "";

    /**
     * Writes "mng" if the managed box is checked and "def" if the default box is; if both were
     * checked, "def" is written second and wins, and if neither is checked nothing is stored.
     * commit() writes synchronously, so the value is stored before the method returns.
     */
    private void saveSliderType() {
        if (manageCheckBox.isChecked()) {
            SharedPreferences appDash = getSharedPreferences("appDash", MODE_PRIVATE);
            SharedPreferences.Editor dashEditor = appDash.edit();
            dashEditor.putString("sliderType", "mng");
            dashEditor.commit();
        }
        if (defaultCheckBox.isChecked()) {
            SharedPreferences appDash = getSharedPreferences("appDash", MODE_PRIVATE);
            SharedPreferences.Editor dashEditor = appDash.edit();
            dashEditor.putString("sliderType", "def");
            dashEditor.commit();
        }
    }

    /**
     * Both progress bars stay visible until one of the two callbacks runs; the request targets
     * view_slider.php for gymId, and the first callback's body turns the JSON array into
     * SliderItem objects.
     */
    private void loadSliders() {
        defaultProgressBar.setVisibility(View.VISIBLE);
        manageProgressBar.setVisibility(View.VISIBLE);

        Request<JSONArray> jsonObjectRequest = new JsonArrayRequest(baseUrl + "/view_slider.php?gymid=" + gymId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                defaultProgressBar.setVisibility(View.GONE);
                manageProgressBar.setVisibility(View.GONE);

                // Everything before the last four entries is a managed slider. For example, 7
                // entries give mngNum 3, so indices 0-2 go to the managed list and 3-6 to the
                // default list; with exactly 4 entries mngNum is 0 and the managed list is left as
                // it was.
                int mngNum = (response.length() > 4) ? response.length() - 4 : 0;
                //------------------------ manage slider -------------------------------
                if (mngNum > 0) {
                    for (int i = 0; i < mngNum; i++) {
                        com.talvaza.ggmsmultigym.slider.manage.Slider userInfo = new com.talvaza.ggmsmultigym.slider.manage.Slider();
                        // A missing key stops filling this item, but the partly filled item is
                        // still added to the list after the catch.
                        try {
                            JSONObject object = response.getJSONObject(i);

                            userInfo.setId(object.getString("id"));
                            userInfo.setName(object.getString("name"));
                            userInfo.setHeading(object.getString("heading"));
                            userInfo.setHeading1(object.getString("heading1"));
                            userInfo.setPromo(object.getString("p_banner"));
                            // The server sends "show" as a string; only "1" counts as showing, and
                            // any other value is labelled Hidden.
                            if (object.getString("show").equals("1")) {
                                userInfo.setStatus("Showing");
                            } else {
                                userInfo.setStatus("Hidden");
                            }
                            userInfo.setImageUrl(gymUrl + "/upload/slider/" + object.getString("image"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        manageSliders.add(userInfo);
                    }
                    manageAdapter = new ManageSliderAdapter(AManageSlider.this, manageSliders, "added", AManageSlider.this);
                    manageRecycler.setAdapter(manageAdapter);
                }
                //----------------------- default slider -----------------------------------
                for (int i = Math.max(0, response.length() - 4); i < response.length(); i++) {
                    com.talvaza.ggmsmultigym.slider.manage.Slider userInfo = new com.talvaza.ggmsmultigym.slider.manage.Slider();
                    try {
                        JSONObject object = response.getJSONObject(i);

                        userInfo.setId(object.getString("id"));
                        userInfo.setName(object.getString("name"));
                        userInfo.setHeading(object.getString("heading"));
                        userInfo.setHeading1(object.getString("heading1"));
                        userInfo.setPromo(object.getString("p_banner"));
                        if (object.getString("show").equals("1")) {
                            userInfo.setStatus("Showing");
                        } else {
                            userInfo.setStatus("Hidden");
                        }
                        userInfo.setImageUrl(gymUrl + "/upload/slider/" + object.getString("image"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    defaultSliders.add(userInfo);
                }
                // A new adapter is built on every load rather than the old one being refilled; the
                // third argument ("def" here, "added" for the managed list) is the only difference
                // between the two adapters.
                defaultAdapter = new ManageSliderAdapter(AManageSlider.this, defaultSliders, "def", AManageSlider.this);
                defaultRecycler.setAdapter(defaultAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both bars are hidden here too, so neither spinner stays visible after a failed
                // request.
                AddMember.showMessage(AManageSlider.this, "No data Found", "e");
                defaultProgressBar.setVisibility(View.GONE);
                manageProgressBar.setVisibility(View.GONE);
            }
        });

        // REQUEST TIMEOUT CODE STARTS HERE _______------------------------------------------
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }
        });
        // REQUEST TIMEOUT CODE end HERE _______------------------------------------------
        queue().add(jsonObjectRequest);
    }

    /**
     * Called by either adapter. The type decides the extra query parameters: "delete" adds
     * delete=<id>, "hide" adds type=show and show=0, and "show" adds type=show and show=1; any
     * other type sends only id, gymid and log_by. A ProgressDialog covers the screen until the
     * reply arrives.
     */
    @Override
    public void onAction(String sliderId, String type) {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("please wait...");
        dialog.show();

        String serverURL = baseUrl + "/update_slider.php";
        // Parameters go onto the URL through Uri.Builder, so each value is percent-encoded.
        Uri.Builder builder = Uri.parse(serverURL).buildUpon();
        builder.appendQueryParameter("id", sliderId);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", loggedUserId);
        if (type.equals("delete")) {
            builder.appendQueryParameter("delete", sliderId);
        }
        if (type.equals("hide")) {
            builder.appendQueryParameter("type", "show");
            builder.appendQueryParameter("show", "0");
        }
        if (type.equals("show")) {
            builder.appendQueryParameter("type", "show");
            builder.appendQueryParameter("show", "1");
        }
        serverURL = builder.build().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, serverURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        JsonParser dh = new JsonParser(response);
                        JSONObject jsonObject = dh.parse();

                        try {
                            // The reply text is first turned into a JSONObject by JsonParser;
                            // success is signalled by the string "false" in the error field.
                            if (jsonObject.getString("error").equals("false")) {
                                // Both lists are emptied before loadSliders because it appends to
                                // them; the two adapter calls run while the lists are empty,
                                // before the new data arrives.
                                manageSliders.clear();
                                defaultSliders.clear();
                                if (manageAdapter != null) {
                                    manageAdapter.notifyDataSetChanged();
                                }
                                defaultAdapter.notifyDataSetChanged();
                                loadSliders();

                                // Only a delete gets the confirmation snackbar; show and hide just
                                // reload the lists.
                                if (type.equals("delete")) {
                                    Snackbar snackbar = Snackbar
                                            .make(mainLayout, "Well Done! Deleted Successfully.", Snackbar.LENGTH_LONG);
                                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
                                    View view = snackbar.getView();
                                    view.setBackgroundColor(ContextCompat.getColor(AManageSlider.this, R.color.colorAccent));
                                    TextView textViewII = (TextView) view.findViewById(R.id.snackbar_text);
                                    textViewII.setTextColor(Color.WHITE);
                                    textViewII.setTypeface(tf, Typeface.NORMAL);
                                    snackbar.show();
                                }
                            } else {
                                // Any reply whose error field is not "false" shows the server's
                                // error_msg text through AddMember.showMessage.
                                String msg = jsonObject.getString("error_msg");
                                com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember.showMessage(AManageSlider.this, msg, "e");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        AddMember.showMessage(AManageSlider.this, "Action failed, please try again", "e");
                    }
                }
        ) {
        };
        queue().add(stringRequest);
    }

    /**
     * Back always opens MainActivity with a left slide and finishes this screen, instead of
     * returning to whatever was below it.
     */
    @Override
    public void onBackPressed() {
        Intent p = new Intent(AManageSlider.this, MainActivity.class);
        startActivity(p);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_manage_slider);

        getSupportActionBar().setTitle("Manage Slider");


        // These values must be read before loadSliders runs, since its URLs are built from
        // baseUrl, gymUrl and gymId.
        SharedPreferences appUrl = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = appUrl.getString("userBaseUrl", "");
        gymUrl = appUrl.getString("userGymUrl", "");
        permissions = appUrl.getString("userPermission", "");
        gymId = appUrl.getString("gymSubsID", "");
        loggedUserId = appUrl.getString("userId", "");

        SharedPreferences appDash = getSharedPreferences("appDash", MODE_PRIVATE);
        sliderType = appDash.getString("sliderType", "");


        defaultProgressBar = (ProgressBar) findViewById(R.id.pbarDef);
        defaultProgressBar.setVisibility(View.GONE);
        manageProgressBar = (ProgressBar) findViewById(R.id.pbarMng);
        manageProgressBar.setVisibility(View.GONE);

        mainLayout = (LinearLayout) findViewById(R.id.mainll);

        addSliderView = (TextView) findViewById(R.id.tv_addslider);

        // The lists are created before loadSliders runs because its callback adds to them.
        defaultSliders = new ArrayList<>();
        defaultRecycler = (RecyclerView) findViewById(R.id.rv_defaultslider);
        defaultRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        defaultRecycler.setLayoutManager(mLayoutManager);

        manageSliders = new ArrayList<>();
        manageRecycler = (RecyclerView) findViewById(R.id.rv_manageslider);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        manageRecycler.setLayoutManager(mLayoutManager2);

        // The check boxes are looked up after this call; loadSliders does not touch them, so this
        // order does no harm.
        loadSliders();


        defaultCheckBox = (CheckBox) findViewById(R.id.chk_defslider);
        manageCheckBox = (CheckBox) findViewById(R.id.chk_manageslider);

        addSliderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission string is matched with commas on both sides, so a name counts
                // only as a complete comma-delimited entry: ",view,add_slider,edit," matches, but
                // "add_slider" alone does not.
                if (permissions.contains(",add_slider,")) {
                    Intent p = new Intent(AManageSlider.this, AAddSlider.class);
                    startActivity(p);
                } else {
                    Toast.makeText(AManageSlider.this, getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // States are set before any listener is attached, so restoring the saved choice does not
        // call saveSliderType.
        if (sliderType.equals("def")) {
            defaultCheckBox.setChecked(true);
            manageCheckBox.setChecked(false);
        } else {
            defaultCheckBox.setChecked(false);
            manageCheckBox.setChecked(true);
        }

        // Each listener forces the other box to the opposite state. setChecked fires a listener
        // only when the state really changes, so the chain stops after one hop. Ticking default
        // unchecks managed, whose listener then finds nothing to change and saves "def".
        // saveSliderType therefore runs twice per tap with the same result, and unticking one box
        // ticks the other.
        defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    manageCheckBox.setChecked(false);
                    defaultCheckBox.setChecked(true);
                } else {
                    manageCheckBox.setChecked(true);
                    defaultCheckBox.setChecked(false);
                }
                saveSliderType();
            }
        });
        manageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    manageCheckBox.setChecked(true);
                    defaultCheckBox.setChecked(false);
                } else {
                    manageCheckBox.setChecked(false);
                    defaultCheckBox.setChecked(true);
                }
                saveSliderType();
            }
        });
    }

    /**
     * Does the same as onBackPressed, then returns whatever super.onSupportNavigateUp() returns.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent p = new Intent(AManageSlider.this, MainActivity.class);
        startActivity(p);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
