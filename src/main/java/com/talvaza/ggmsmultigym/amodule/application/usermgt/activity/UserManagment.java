/*
 * Lists a gym's user accounts from the server in a RecyclerView and lets the user delete one after
 * confirming. onCreate reads the session values from the "appSession" preferences and calls
 * loadUsers, which fetches a JSON array and replaces the adapter each time. The adapter calls back
 * into onUserSelected, which either reloads or asks for confirmation and then runs deleteUser,
 * which reloads on success. The users field doubles as a token for the latest load, so responses
 * from superseded loads are dropped. The search item exists only when the permission string
 * contains ",add_user,", and it appears once more than six users load.
 */
package com.talvaza.ggmsmultigym.amodule.application.usermgt.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.view.MenuItemCompat;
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
import com.talvaza.ggmsmultigym.user.list.UserListAdapter;
import com.talvaza.ggmsmultigym.user.list.UserModel;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManagment extends AppCompatActivity implements UserListAdapter.UserSelectionListener {

    RecyclerView recyclerView;
    UserListAdapter adapter;
    List<UserModel> users;
    MenuItem searchMenuItem;
    ProgressBar progressBar;
    /**
     * filterType holds "ass" or "unass", is set by the radio group and is reused when reloading
     * after a delete or an empty selection; userType stays empty unless the launching intent
     * carries a "type" extra.
     */
    String filterType = "ass",userType ="";
    /**
     * Filled from preferences in onCreate, each defaulting to an empty string when the key is
     * missing, so requests are built with empty parts rather than failing early.
     */
    String baseUrl, userId, gymId, orgId, permission;
    ProgressDialog progressDialog;
    LinearLayout mainLayout;
    RadioGroup assTypeGroup;
    RequestQueue requestQueue;

    /**
     * Sends the delete as a POST with every parameter in the query string, and keeps a progress
     * dialog up until either listener runs; a second call replaces the dialog field, so only the
     * newest dialog is dismissed by later callbacks.
     */
    private void deleteUser(final String deleteId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        Uri.Builder builder = Uri.parse(baseUrl + "/update_user.php").buildUpon();
        builder.appendQueryParameter("delete", deleteId);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);
// Any literal space left in the built URL, for example one coming from baseUrl, is turned into %20
// before the request is queued.
String url = builder.build().toString().replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        JsonParser parser = new JsonParser(response);
                        JSONObject jobj = parser.parseJson();
                        try {
                            // The server reports success as the string "false" in "error". A
                            // response without that key throws JSONException, which is reported
                            // as a failed delete; the dialog has already been closed.
                            if (jobj.getString("error").equals("false")) {
                                AddMember.showMessage(UserManagment.this, "User Deleted Successfully", "s");
                                // Reloads with the current filterType so the deleted user leaves
                                // the list without changing which filter is shown.
                                loadUsers(filterType);
                            } else {
                                String errorMsg = jobj.getString("error_msg");
                                // The server's own error_msg is shown; a response with error not
                                // "false" but with no error_msg falls to the catch below.
                                Snackbar.make(mainLayout, errorMsg, Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AddMember.showMessage(UserManagment.this, "Unable to confirm delete", "e");
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Reached on network failures and HTTP error statuses, as opposed to a
                        // server-reported failure in the body.
                        Snackbar.make(mainLayout, "User could not be deleted", Snackbar.LENGTH_LONG).show();
                    }
                }) {
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Adapter callback: an empty id together with an empty name is used as a reload signal;
     * otherwise a non-cancelable dialog forces Yes or No, and only Yes calls deleteUser with the
     * captured id.
     */
    @Override
    public void onUserSelected(final String id, String name) {
        if (id.equals("") && name.equals("")) {
            loadUsers(filterType);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UserManagment.this, R.style.MyDialogTheme);
            alertDialogBuilder.setTitle("Confirm?");
            alertDialogBuilder.setMessage("Do you want to Delete '" + name + "' ?");
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    deleteUser(id);
                }
            });
            alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }
    }

    /**
     * Back always starts MainActivity and finishes this screen instead of returning to whatever
     * launched it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(UserManagment.this, MainActivity.class));
        finish();
    }


    /**
     * Hides the list behind the progress bar, then builds a fresh list and stores it in users; the
     * listeners compare their own list with users, so if loads A then B start and A answers last,
     * A's response is ignored.
     */
    private void loadUsers(String type) {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);


        final List<UserModel> loadList = new ArrayList<>();
        users = loadList;
String url;
        // "ass" asks for the organisation's users via org_id; any other value sends a recent_added
        // flag with no value instead.
        if (type.equalsIgnoreCase("ass")) {
             url = baseUrl + "/view_user.php?gymid="+gymId+"&org_id=" + orgId;
        } else {
             url = baseUrl + "/view_user.php?gymid="+gymId+"&recent_added";
        }
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url
                ,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A newer load has replaced the list; this response is no longer wanted.
                        if (loadList != users) return;

                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        // Each element is parsed separately; a JSONException, such as a missing
                        // key, drops only that element and the loop continues.
                        for (int i = 0; i < response.length(); i++) {

                            try {
                                JSONObject currentUser = response.getJSONObject(i);
                                // a "trainer" screen lists only trainer accounts
                                if(userType.equalsIgnoreCase("trainer")){
                                    // In this branch gym_names is read unconditionally, so a
                                    // trainer record without it is dropped, while the branch below
                                    // accepts a missing gym_names.
                                    if(currentUser.getString("account_type").equalsIgnoreCase("trainer")){
                                        UserModel user = new UserModel();
                                        user.setId(currentUser.getString("id"));
                                        user.setName(currentUser.getString("name"));
                                        user.setPhoneNo(currentUser.getString("phone_no"));
                                        user.setAccountType(currentUser.getString("account_type"));
                                        user.setUsername(currentUser.getString("username"));
                                        user.setAddress(currentUser.getString("address"));
                                        user.setDob(currentUser.getString("dob"));
                                        user.setGender(currentUser.getString("gender"));
                                        user.setExperience(currentUser.getString("exprience"));
                                        user.setDescription(currentUser.getString("description"));
                                        user.setOpType(currentUser.getString("op_type"));
                                        user.setPermission(currentUser.getString("permission"));
                                        user.setEmail(currentUser.getString("email"));
                                        user.setLogo(currentUser.getString("logo"));
                                        user.setGymId(currentUser.getString("gym_id"));
                                        user.setGymNames(currentUser.getString("gym_names"));
                                        user.setId1(currentUser.getString("id1"));
                                        user.setId2(currentUser.getString("id2"));
                                        user.setId3(currentUser.getString("id3"));

                                        users.add(user);
                                    }
                                }else {
                                    UserModel user = new UserModel();
                                    user.setId(currentUser.getString("id"));
                                    user.setName(currentUser.getString("name"));
                                    user.setPhoneNo(currentUser.getString("phone_no"));
                                    user.setAccountType(currentUser.getString("account_type"));
                                    user.setUsername(currentUser.getString("username"));
                                    user.setAddress(currentUser.getString("address"));
                                    user.setDob(currentUser.getString("dob"));
                                    user.setGender(currentUser.getString("gender"));
                                    user.setExperience(currentUser.getString("exprience"));
                                    user.setDescription(currentUser.getString("description"));
                                    user.setOpType(currentUser.getString("op_type"));
                                    user.setPermission(currentUser.getString("permission"));
                                    user.setEmail(currentUser.getString("email"));
                                    user.setLogo(currentUser.getString("logo"));
                                    user.setGymId(currentUser.getString("gym_id"));
                                    // gym_names is optional for the general list and defaults to
                                    // an empty string.
                                    if (currentUser.has("gym_names")) {
                                        user.setGymNames(currentUser.getString("gym_names"));
                                    } else {
                                        user.setGymNames("");
                                    }
                                    user.setId1(currentUser.getString("id1"));
                                    user.setId2(currentUser.getString("id2"));
                                    user.setId3(currentUser.getString("id3"));

                                    users.add(user);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The search item is shown only above six users, for example seven shows
                        // it and six does not; it is never hidden again here, and it stays null
                        // when the menu was not inflated for lack of permission or has not been
                        // created yet.
                        if (users.size() > 6) {
                            if (searchMenuItem != null) {
                                searchMenuItem.setVisible(true);
                            }
                        }
                        // A new adapter is built on every load with users passed for both list
                        // arguments, so a search filter applied to the previous adapter is not
                        // carried over.
                        adapter = new UserListAdapter(getBaseContext(), users, users, UserManagment.this,"user");
                        recyclerView.setAdapter(adapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Stale errors are ignored like stale responses; otherwise both the list
                        // and the spinner are hidden and only the message remains.
                        if (loadList != users) return;
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        AddMember.showMessage(UserManagment.this, "No Users Found", "e");
                    }
                }
        );
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * The theme is applied before setContentView, and the queue and preference values are set
     * before the first loadUsers call, which relies on all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_user_managment);
        requestQueue = Volley.newRequestQueue(this);

        getSupportActionBar().setTitle("Manage User");


        mainLayout = findViewById(R.id.mainll);

        SharedPreferences myPrefs = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = myPrefs.getString("userBaseUrl", "");
        permission = myPrefs.getString("userPermission", "");
        gymId = myPrefs.getString("gymSubsID", "");
        userId = myPrefs.getString("userId", "");
        orgId = myPrefs.getString("selectedorgId", "");
        assTypeGroup = findViewById(R.id.rg_asstype);
        RadioButton rbAss = findViewById(R.id.rb_ass);
        RadioButton rbUnass = findViewById(R.id.rb_unass);

        progressBar = findViewById(R.id.pbar);
        recyclerView = findViewById(R.id.rv_manageUser);
        recyclerView.setNestedScrollingEnabled(false);

        Intent i = getIntent();
        // When a "type" extra is present the radio group is hidden, so the screen stays on the
        // default "ass" filter and userType narrows the rows in onResponse.
        if(i.getStringExtra("type")!=null) {
            userType = i.getStringExtra("type");
            assTypeGroup.setVisibility(View.GONE);
        }

        // The first load below uses the default filterType; the listener only reloads when the
        // checked button changes.
        assTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ass:
                        filterType = "ass";
                        loadUsers("ass");
                        break;
                    case R.id.rb_unass:
                        filterType = "unass";
                        loadUsers("unass");
                        break;

                    default:
                        break;
                }
            }
        });

        loadUsers(filterType);
    }

    /**
     * Stops the request queue's dispatchers when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The comma-bounded check needs add_user to be surrounded by commas, for example
     * ",view,add_user,edit," matches but "add_user,edit" does not; without a match the menu stays
     * empty and searchMenuItem stays null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        if (permission.contains(",add_user,")) {
            menuInflater.inflate(R.menu.menu_add, menu);
            searchMenuItem = menu.findItem(R.id.app_bar_search);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {

                    searchView.clearFocus();

                    // Filtering applies to the current adapter only and is skipped before the
                    // first load has created one.
                    if (adapter != null)
                        adapter.getFilter().filter(query);

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // clearing the search restarts the screen without animation
                    if (newText.isEmpty()) {
                        finish();
                        overridePendingTransition(0, 0);
                        // Relaunching with the same intent keeps any "type" extra, but filterType
                        // starts again at "ass" and the list is fetched anew.
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                    return false;
                }
            });

        }
        return true;
    }


    /**
     * Returns true for every item, including ones not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_adduser:
                startActivity(new Intent(getBaseContext(), AddUser.class));
                break;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
        }

        return true;
    }
}
