/*
 * Shows the gym's assigned diets in a list and lets a user with the right permission add, edit or
 * delete an assignment through a bottom sheet. onCreate reads the session values (base URL,
 * permission string, gym, org and user ids) from the "appSession" preferences and calls
 * loadAssignedDiets, which fetches view_assigndiet.php and binds a fresh DietAssignAdapter. The
 * sheet picks a member through StaffMemberDialog and a category through a spinner filled from
 * view_diet.php. The chosen memberId, memberName and categoryName are kept in activity fields that
 * saveAssignedDiet reads when it builds its request. Every successful save or delete reloads the
 * list, and row actions come back through onAssignAction.
 */
package com.talvaza.ggmsmultigym.amodule.application.dietmgt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.diet.DietAssign;
import com.talvaza.ggmsmultigym.diet.DietAssignAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.StaffMemberDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignDiet extends AppCompatActivity implements DietAssignAdapter.AssignActionListener {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    DietAssignAdapter adapter;
    List<DietAssign> assignedList;

    /**
     * categoryName starts as the spinner's placeholder text, so the submit check treats an
     * untouched spinner as no category chosen; memberId, memberName and categoryName are shared by
     * the sheet, the spinner listener and saveAssignedDiet.
     */
    String baseUrl,userId,permission,gymId,orgId,memberId,memberName,categoryName="Select Diet Category",categoryId;

    ProgressDialog progressDialog;
    /**
     * Parallel lists: index i of categoryNames and categoryIds describe the same spinner entry,
     * and index 0 is always the placeholder with an empty id.
     */
    List<String> categoryNames,categoryIds;
    ArrayAdapter<String> categoryAdapter;

    /**
     * Held in a field so the submit, cancel and save-response callbacks can dismiss the sheet that
     * is open; every showAssignDietSheet call replaces it.
     */
    BottomSheetDialog bottomSheet;

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_assign_diet);
        getSupportActionBar().setTitle("Assigned Diet");

        SharedPreferences prefs = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl", "");
        permission = prefs.getString("userPermission", "");
        gymId = prefs.getString("gymSubsID", "");
        userId = prefs.getString("userId", "");
        orgId = prefs.getString("selectedorgId", "");

        progressBar=findViewById(R.id.pbar);
        recyclerView=findViewById(R.id.rv_assignDiet);

        // The list is loaded only here, so it refreshes after a save or delete but not when the
        // activity resumes.
        loadAssignedDiets();
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    // Inflate the menu items for use in the action bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The token is matched with its surrounding commas, so only the exact entry
        // ",add_assdiet," shows the add item; with an empty permission string nothing is inflated.
        if (permission.contains(",add_assdiet,")) {
            inflater.inflate(R.menu.menu_add_item, menu);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.menu_addItem:
                // All-empty arguments open the sheet in add mode: the empty editMode gives the
                // "Assign Diet Plan" title, enables member picking, and later makes
                // saveAssignedDiet call add_assigndiet.php.
                showAssignDietSheet("","","","","");
                return true;

            default:
                // Any other item is reported as handled without doing anything.
                return true;
        }
    }

    /**
     * A non-empty assignId selects update_assigndiet.php with "edit" and the passed org id; an
     * empty one selects add_assigndiet.php with the session orgId. member_id and category are read
     * from the fields the sheet filled, so the sheet must be completed first. All values travel in
     * the query string of a POST that has no body.
     */
    private void saveAssignedDiet(final String assignId,final String assignOrgId) {
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        Uri.Builder builder;
        if(!assignId.equalsIgnoreCase("")){
            builder = Uri.parse(baseUrl+"/update_assigndiet.php").buildUpon();
            builder.appendQueryParameter("edit", assignId);
            builder.appendQueryParameter("org_id", assignOrgId);
        }else{
            builder = Uri.parse(baseUrl+"/add_assigndiet.php").buildUpon();
            builder.appendQueryParameter("org_id", orgId);
        }
        builder.appendQueryParameter("member_id", memberId);
        builder.appendQueryParameter("category", categoryName);

        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);

        String url = builder.build().toString();

        // appendQueryParameter already encodes spaces in the values as %20, so this replacement
        // only affects spaces in baseUrl itself.
        StringRequest request = new StringRequest(Request.Method.POST,url.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        JsonParser parser = new JsonParser(response);
                        JSONObject jsonOBJ = parser.parseJson();
                        try {
                            // "error" is compared as the text "false"; any other value shows the
                            // server's "msg". A missing key throws JSONException, which is only
                            // printed, so the sheet stays open with no message.
                            if (jsonOBJ.getString("error").equals("false")) {
                                AddMember.showMessage(AssignDiet.this, "Diet Assigned Successfully", "s");
                                // The sheet is closed only on success, then the list is reloaded
                                // so the saved assignment appears.
                                bottomSheet.dismiss();
                                loadAssignedDiets();
                            }else {
                                String msg = jsonOBJ.getString("msg");
                                Toast.makeText(AssignDiet.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only closes the progress dialog; the sheet keeps its
                        // inputs so the user can submit again.
                        progressDialog.dismiss();
                    }
                }
        );
        getRequestQueue().add(request);

    }

    /**
     * Sends the id as the "delete" parameter to update_assigndiet.php. On failure the message is
     * read from "error_msg", while saveAssignedDiet reads "msg".
     */
    private void deleteAssignedDiet(final String delAssignId) {
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Blocking...");
        progressDialog.show();

        Uri.Builder builder = Uri.parse(baseUrl+"/update_assigndiet.php").buildUpon();
        builder.appendQueryParameter("delete", delAssignId);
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
                                AddMember.showMessage(AssignDiet.this, "Deleted Successfully", "s");
                                loadAssignedDiets();
                            }else {
                                String msg = jsonOBJ.getString("error_msg");
                                Toast.makeText(AssignDiet.this, msg, Toast.LENGTH_SHORT).show();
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
                    }
                }
        );
        getRequestQueue().add(request);
    }

    /**
     * editMode doubles as the id handed to saveAssignedDiet: empty means add, anything else means
     * update. In add mode the member comes from StaffMemberDialog through setMember; in edit mode
     * the passed id and name are written straight into the fields. The category spinner loads
     * asynchronously, and dietname preselects the matching entry when the response arrives.
     */
    private void showAssignDietSheet(String editMode,String memberid,String memberName,String dietname,String assignorgId) {
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.bottomsheet_assigndiet,null);
        ProgressBar pbar=view.findViewById(R.id.pbar);
        TextView tvTitle=view.findViewById(R.id.tv_title);
        TextView tvSelName=view.findViewById(R.id.tv_selectName);
        Spinner spdiet=view.findViewById(R.id.sp_ucatName);

        if(editMode.equalsIgnoreCase("")){
            tvTitle.setText("Assign Diet Plan");
            this.memberName=null;
            memberId=null;
            categoryName="Select Diet Category";
            tvSelName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaffMemberDialog staffMemberDialog=new StaffMemberDialog(AssignDiet.this, "Select Member", "member", "total", new StaffMemberDialog.OnSelectListener() {
                        @Override
                        public void onSelected(String id, String username, String profile) {
                            setMember(tvSelName,id,username,profile);
                        }
                    });
                    staffMemberDialog.show2();
                }
            });
        }else{
            tvTitle.setText("Update Assign Diet Plan");
            tvSelName.setText(memberName);
            // "this." is needed because the parameter shadows the field, and the submit check
            // reads the field.
            this.memberName=memberName;
            memberId=memberid;
        }

        //spinner
        loadDietSpinner(pbar,spdiet,dietname);

        //cancel button
        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        //assign button
        view.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the activity fields, which are set when the sheet opens; a
                // null memberName means no member has been set yet.
                if(AssignDiet.this.memberName == null || AssignDiet.this.memberName.equalsIgnoreCase("Select Member")){
                    ActivityUtils.showToast(AssignDiet.this,getString(R.string.member_name),"e");
                }else if(categoryName.equalsIgnoreCase("Select Diet Category")){
                    ActivityUtils.showToast(AssignDiet.this,getString(R.string.insert_diet_name),"e");
                }else{
                    saveAssignedDiet(editMode,assignorgId);
                }
            }
        });

        // Built after the listeners are attached; they reach it through the field at click time,
        // which is always after this assignment.
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    /**
     * Called from the StaffMemberDialog callback; it shows the chosen name and stores the name and
     * id that the submit check and saveAssignedDiet read.
     */
    private void setMember(TextView tvSelName, String id, String username, String profile) {
        tvSelName.setText(username);
        memberName=username;
        memberId=id;
    }

    /**
     * Hides the list and shows the progress bar, then GETs view_assigndiet.php with gym and org
     * ids concatenated unencoded into the URL. Each array element becomes one DietAssign; a
     * missing key stops filling that item but it is still added, so the row count always equals
     * the array length.
     */
    private void loadAssignedDiets() {
        recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        assignedList=new ArrayList<>();
        String url=baseUrl+"/view_assigndiet.php?gymid="+gymId+"&org_id="+orgId;
        Request<JSONArray> request = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        for (int a = 0; a <response.length();a++) {
                            DietAssign item=new DietAssign();
                            try{
                                final JSONObject jsonData = response.getJSONObject(a);
                                item.setAssignId(jsonData.getString("id"));
                                item.setGymId(jsonData.getString("gym_id"));
                                item.setAssignDate(jsonData.getString("date"));
                                // These slots are reused: the member name goes in through
                                // setDietName and the member id through setEndDate, and
                                // onAssignAction reads them back through the matching getters.
                                item.setDietName(jsonData.getString("member_name"));
                                item.setEndDate(jsonData.getString("member_id"));
                                item.setCategoryName(jsonData.getString("category"));

                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                            assignedList.add(item);
                        }
                        // A new adapter per load, so the rows always reflect the latest response.
                        adapter=new DietAssignAdapter(AssignDiet.this,assignedList,AssignDiet.this);
                        recyclerView.setAdapter(adapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure, including a timeout, hides both views and shows "No Diets
                        // assigned".
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        AddMember.showMessage(AssignDiet.this, "No Diets assigned", "e");
                    }
                }
        );
        // Very long timeout; retry() rethrows, so a timed-out request reaches the error listener
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentTimeout() {
                // 500000 ms, which is 500 seconds per attempt.
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }
        });
        getRequestQueue().add(request);
    }


    /**
     * Resets both category lists and fetches view_diet.php. On success the placeholder goes first,
     * then each diet_name/id pair, and a name equal to dietCatName is selected. Example: response
     * [{"id":"7","diet_name":"Keto"}] with dietCatName "Keto" gives names ["Select Diet
     * Category","Keto"], ids ["","7"], and selects position 1. On error only the placeholder is
     * shown and no listener is attached, so categoryName keeps its previous value.
     */
    private void loadDietSpinner(ProgressBar progressBar, Spinner spinner, final String dietCatName) {
        categoryNames=new ArrayList<>();
        categoryIds=new ArrayList<>();

        String url=baseUrl+"/view_diet.php?gymid="+gymId+"&org_id="+orgId;
        JsonArrayRequest request = new JsonArrayRequest(
                url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        categoryNames.add("Select Diet Category");
                        categoryIds.add("");
                        String selecteditem=null;
                        for (int a = 0; a <response.length();a++) {
                            try{
                                final JSONObject jsonData = response.getJSONObject(a);
                                // In add mode dietCatName is empty, so it matches only a diet
                                // whose name is empty.
                                if(dietCatName.equals(jsonData.getString("diet_name"))){
                                    selecteditem = jsonData.getString("diet_name");
                                }
                                categoryNames.add(jsonData.getString("diet_name"));
                                categoryIds.add(jsonData.getString("id"));
                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        categoryAdapter=new ArrayAdapter<String>(getBaseContext(),R.layout.spinner_item,categoryNames);
                        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(categoryAdapter);

                        if (selecteditem != null) {
                            // getPosition finds the first entry equal to the name, so duplicate
                            // names always select the earliest one.
                            int spinnerPosition = categoryAdapter.getPosition(selecteditem);
                            spinner.setSelection(spinnerPosition);
                        }
                        // The listener is attached after setSelection, so its first callback
                        // reports the preselected entry and loads it into categoryName and
                        // categoryId.
                        setSpinnerListener(spinner);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        categoryNames.add("Select Diet Category");
                        categoryIds.add("");
                        categoryAdapter=new ArrayAdapter<String>(getBaseContext(),R.layout.spinner_item,categoryNames);
                        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(categoryAdapter);
                    }
                }
        );
        getRequestQueue().add(request);
    }

    private void setSpinnerListener(Spinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both parallel lists; picking the placeholder puts back the
                // placeholder text, which the submit check rejects.
                categoryName =categoryNames.get(position);
                categoryId=categoryIds.get(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });
    }

    @Override
    public void onAssignAction(DietAssign assign, String action) {
        // contains is used, so any action text that includes "delete" asks for confirmation; every
        // other action opens the edit sheet.
        if(action.contains("delete")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle("Confirm?");
            builder.setMessage("Do you want to Delete diet for '" + assign.getDietName() + "?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    deleteAssignedDiet(assign.getMemberName());
                }
            });
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // do nothing
                }
            });
            builder.setCancelable(false);
            builder.show();
        }else{
            // The arguments follow showAssignDietSheet's order: getEndDate supplies the member id
            // and getDietName the member name, because loadAssignedDiets stored them in those
            // slots, and getAssignId arrives as assignorgId, which goes into the update's
            // "org_id".
            showAssignDietSheet(assign.getMemberName(),assign.getEndDate(),assign.getDietName(),assign.getCategoryName(),assign.getAssignId());
        }
    }
}
