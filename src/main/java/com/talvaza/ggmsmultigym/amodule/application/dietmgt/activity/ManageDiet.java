/*
 * Lists the gym's diet plans and lets a user with the right permission delete them or open AddDiet
 * to create one. onResume calls loadDiets, so the list is fetched again every time the screen
 * returns to the foreground, including after AddDiet closes. Each diet arrives with up to eight
 * time/quantity/food meal slots, and loadDiets turns the 24-hour times into 12-hour text with
 * formatTime before building Diet items for DietAdapter. Row actions come back through
 * onDietSelected, which asks for confirmation and then calls deleteDiet; a successful delete
 * reloads the list.
 */
package com.talvaza.ggmsmultigym.amodule.application.dietmgt.activity;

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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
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
import com.talvaza.ggmsmultigym.diet.Diet;
import com.talvaza.ggmsmultigym.diet.DietAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageDiet extends AppCompatActivity implements DietAdapter.DietActionListener {
    RecyclerView recyclerView;
    /**
     * Anchor view for the Snackbar that shows delete errors.
     */
    LinearLayout layout;
    DietAdapter adapter;
    List<Diet> dietList;

    String baseUrl,userId,permission,gymId,orgId;

    /**
     * Shared by the add delay, loadDiets and deleteDiet; each replaces it, so a callback dismisses
     * whichever dialog was created last.
     */
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_manage_diet);
        getSupportActionBar().setTitle("Manage Diet");

        layout=findViewById(R.id.mainll);
        requestQueue = Volley.newRequestQueue(this);
        recyclerView=findViewById(R.id.rv_manadeDiet);

        SharedPreferences prefs = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl", "");
        permission = prefs.getString("userPermission", "");
        gymId = prefs.getString("gymSubsID", "");
        userId = prefs.getString("userId", "");
        // Nothing is loaded here; onResume always follows onCreate and starts the first load.
        orgId = prefs.getString("selectedorgId", "");

    }

    // Inflate the menu items for use in the action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Matched with surrounding commas, so only the exact ",add_diet," entry shows the menu.
        if (permission.contains(",add_diet,")) {
            inflater.inflate(R.menu.menu_diet, menu);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;

            case R.id.menu_addItem:
                // An orgId containing "all" means no single gym is chosen, and adding a diet needs
                // one.
                if(orgId.contains("all")){
                    Toast.makeText(this, "Please Select a Gym", Toast.LENGTH_SHORT).show();
                }else{
                    progressDialog=new ProgressDialog(this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.show();

                    // The Handler is created on the main thread, so after the one-second delay the
                    // dialog is closed and AddDiet started on that thread.
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Intent intent = new Intent(getBaseContext(), AddDiet.class);
                            startActivity(intent);
                        }
                    }, 1000);
                }
                return true;

            default:
                return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this activity directly.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDiets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Sends the id as the "delete" parameter to update_diet.php with the query string on a POST.
     * "error" must equal the text "false" for success; otherwise "error_msg" is shown in a
     * Snackbar on layout.
     */
    private void deleteDiet(final String delDietId) {
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        Uri.Builder builder = Uri.parse(baseUrl+"/update_diet.php").buildUpon();
        builder.appendQueryParameter("delete", delDietId);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);

        String url = builder.build().toString();

        StringRequest request = new StringRequest(Request.Method.POST,url.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        JsonParser parser = new JsonParser(response);
                        JSONObject jsonOBJ = parser.parseJson();
                        try {
                            if (jsonOBJ.getString("error").equals("false")) {
                                AddMember.showMessage(ManageDiet.this, "Diet Deleted Successfully", "s");
                                loadDiets();
                            }else {
                                String msg = jsonOBJ.getString("error_msg");
                                Snackbar.make(layout, msg, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Snackbar.make(layout, "Unable to delete diet", Snackbar.LENGTH_LONG).show();
                    }
                }
        );
        requestQueue.add(request);
    }

    /**
     * Every call builds a new list and a new progress dialog, hides the list, and GETs
     * view_diet.php with gym and org ids concatenated unencoded into the URL.
     */
    private void loadDiets() {
        dietList=new ArrayList<>();
        recyclerView.setVisibility(View.GONE);

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        String url=baseUrl+"/view_diet.php?gymid="+gymId+"&org_id="+orgId;
        JsonArrayRequest request = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        recyclerView.setVisibility(View.VISIBLE);

                        for (int a = 0; a <response.length();a++) {
                            Diet item=new Diet();
                            try{
                                final JSONObject jsonData = response.getJSONObject(a);

                                item.setDietId(jsonData.getString("id"));
                                item.setCategoryName(jsonData.getString("diet_name"));
                                item.setPlaceholder(jsonData.getString("gym_id"));

                                // diet_digital is optional; without it the image path is empty.
                                if(jsonData.has("diet_digital")){
                                    item.setImagePath(jsonData.getString("diet_digital"));
                                }else{
                                    item.setImagePath("");
                                }

                                // Slots 1 to 6 are required: a missing key throws JSONException,
                                // which leaves the item's remaining fields unset, but the item is
                                // still added.
                                item.setTime1(formatTime(jsonData.getString("time")));
                                item.setQty1(jsonData.getString("qty"));
                                item.setFood1(jsonData.getString("food"));

                                item.setTime2(formatTime(jsonData.getString("time2")));
                                item.setQty2(jsonData.getString("qty2"));
                                item.setFood2(jsonData.getString("food2"));

                                item.setTime3(formatTime(jsonData.getString("time3")));
                                item.setQty3(jsonData.getString("qty3"));
                                item.setFood3(jsonData.getString("food3"));

                                item.setTime4(formatTime(jsonData.getString("time4")));
                                item.setQty4(jsonData.getString("qty4"));
                                item.setFood4(jsonData.getString("food4"));

                                item.setTime5(formatTime(jsonData.getString("time5")));
                                item.setQty5(jsonData.getString("qty5"));
                                item.setFood5(jsonData.getString("food5"));

                                item.setTime6(formatTime(jsonData.getString("time6")));
                                item.setQty6(jsonData.getString("qty6"));
                                item.setFood6(jsonData.getString("food6"));

                                // Slots 7 and 8 are optional. getString turns a JSON null into the
                                // text "null", so quantity and food map it to ""; a "null" time
                                // fails to parse in formatTime and also becomes "".
                                if(jsonData.has("time7")){
                                    item.setTime7(formatTime(jsonData.getString("time7")));
                                    item.setQty7(jsonData.getString("qty7").equals("null")?"":jsonData.getString("qty7"));
                                    item.setFood7(jsonData.getString("food7").equals("null")?"":jsonData.getString("food7"));
                                }else{
                                    item.setTime7("");
                                    item.setQty7("");
                                    item.setFood7("");
                                }


                                if(jsonData.has("time8")){
                                    item.setTime8(formatTime(jsonData.getString("time8")));
                                    item.setQty8(jsonData.getString("qty8").equals("null")?"":jsonData.getString("qty8"));
                                    item.setFood8(jsonData.getString("food8").equals("null")?"":jsonData.getString("food8"));
                                }else{
                                    item.setTime8("");
                                    item.setQty8("");
                                    item.setFood8("");
                                }

                                item.setComments(jsonData.getString("comments"));
                                item.setByName(jsonData.getString("prescribed"));

                                // diet_desc is optional and becomes an empty description when
                                // absent.
                                item.setDescription(jsonData.has("diet_desc")?jsonData.getString("diet_desc"):"");

                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dietList.add(item);
                        }
                        adapter=new DietAdapter(ManageDiet.this,dietList,ManageDiet.this);
                        recyclerView.setAdapter(adapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        recyclerView.setVisibility(View.GONE);
                        // Any failure, including a timeout, shows "No data Found" and keeps the
                        // list hidden.
                        AddMember.showMessage(ManageDiet.this, "No data Found", "e");
                    }
                }
        );
        requestQueue.add(request);

    }

    /**
     * Turns a 24-hour time into 12-hour text; the AM/PM marker follows the default locale.
     * Example: "14:30" gives "2:30 PM" and "09:05" gives "9:05 AM". parse only needs a leading
     * match, so "14:30:00" also gives "2:30 PM". Empty or unparseable input returns "".
     */
    public String formatTime(String inputTime) {
        if(inputTime.isEmpty() || inputTime==null)
            return "";
        // Assuming input time is in "HH:mm" format
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        // Desired output format: "h:mm a"
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");

        try {
            Date date = inputFormat.parse(inputTime);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void onDietSelected(String dietId, String dietCat) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Confirm?");
        builder.setMessage("Do you want to Delete '"+dietCat+"' ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteDiet(dietId);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        builder.setCancelable(false);
        builder.show();

    }
}
