/*
 * Lists the gym's roles and lets the user add or delete them. onCreate reads session values and
 * calls loadRoles, which fetches all roles, leaves out any named "Admin" and shows the rest
 * through RoleAdapter. The add menu item appears only when the user's permission string allows it,
 * and it opens AddRole after a one-second wait dialog. RoleAdapter calls back onDelete, which asks
 * for confirmation; deleteRole then posts the delete and reloads the list on success.
 */
package com.talvaza.ggmsmultigym.amodule.application.role.activity;

import android.app.AlertDialog;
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
import android.widget.ProgressBar;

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
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.role.adapter.Role;
import com.talvaza.ggmsmultigym.role.adapter.RoleAdapter;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageRole extends AppCompatActivity implements RoleAdapter.OnDeleteListener {
    List<Role> roles;
    RoleAdapter adapter;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    LinearLayout mainLayout;
    RecyclerView roleList;
    /**
     * permissions holds the "userPermission" session string and is read only by the menu check.
     */
    String baseUrl,gymId,userId,permissions;
    RequestQueue requestQueue;
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_manage_role);
        getSupportActionBar().setTitle("Manage Role");
        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl","");
        permissions = preferences.getString("userPermission","");
        gymId = preferences.getString("gymSubsID","");
        userId = preferences.getString("userId","");
        mainLayout = findViewById(R.id.mainll);
        progressBar = findViewById(R.id.pbar);
        roleList = findViewById(R.id.rv_batch);
        roleList.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseContext(),
                LinearLayoutManager.VERTICAL,false);
        roleList.setLayoutManager(layoutManager);
        // The queue is tied to this activity and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        loadRoles();
    }
    /**
     * Fetches every role and rebuilds both the list and the adapter, so it also serves as the
     * refresh after a delete.
     */
    private void loadRoles() {
        roleList.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        roles = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/role.php?type=view&gymid="+gymId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                roleList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // The comparison ignores case, so "admin" or "ADMIN" is hidden too; a
                        // JSONException skips only that one entry.
                        if (!jsonObject.getString("name").equalsIgnoreCase("Admin")) {
                            Role role = new Role();
                            role.setId(jsonObject.getString("id"));
                            role.setName(jsonObject.getString("name"));
                            role.setPermission(jsonObject.getString("permission"));
                            roles.add(role);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter = new RoleAdapter(ManageRole.this,roles,ManageRole.this);
                roleList.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is hidden, so rows from an earlier successful load are no
                // longer shown.
                roleList.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                AddMember.showMessage(ManageRole.this,"No Roles Found","e");
            }
        });
        requestQueue.add(jsonArrayRequest);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Matches only a comma-wrapped entry: ",view_role,add_role," shows the add item, while
        // "add_role,view_role" with no leading comma does not.
        if (permissions.contains(",add_role,"))
            inflater.inflate(R.menu.menu_add_item, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.menu_addItem:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                // After one second the dialog is dismissed and AddRole starts; this activity is
                // not finished and stays on the back stack.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Intent intent = new Intent(getBaseContext(), AddRole.class);
                        startActivity(intent);
                    }
                }, 1000);
                break;
        }
        return true;
    }

    /**
     * Called by RoleAdapter with the role's id and name; the dialog cannot be dismissed by tapping
     * outside, and "No" closes it without any request.
     */
    @Override
    public void onDelete(String roleId, String role_name) {
        new AlertDialog.Builder(ManageRole.this, R.style.MyDialogTheme)
                .setTitle("Confirm?")
                .setMessage("Do you want to Delete "+role_name+" ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteRole(roleId);
                    }}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setCancelable(false).show();
    }
    /**
     * Posts a delete for the given role id; a successful reply triggers loadRoles, so the list
     * reflects the server state.
     */
    private void deleteRole(String id) {
        progressDialog = new ProgressDialog(ManageRole.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        Uri.Builder uri = Uri.parse(baseUrl+"/role.php").buildUpon();
        uri.appendQueryParameter("type","delete");
        uri.appendQueryParameter("id",id);
        uri.appendQueryParameter("gymid",gymId);
        uri.appendQueryParameter("log_by",userId);
        String myUrl = uri.build().toString();
        // All parameters go in the query string of a POST; spaces left in the URL are replaced
        // with %20.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                myUrl.replaceAll(" ","%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject object = jsonParser.parseJson();
                try {
                    // Success only when "error" is exactly the string "false"; any other value
                    // shows the server's msg in a snackbar.
                    if (object.getString("error").equals("false")) {
                        AddMember.showMessage(ManageRole.this,"Role Deleted Successfully","s");
                        loadRoles();
                    } else {
                        String errorMsg = object.getString("msg");
                        Snackbar.make(mainLayout,errorMsg,Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // On a parse failure the dialog is dismissed a second time, and an error
                    // message is shown to the user.
                    progressDialog.dismiss();
                    e.printStackTrace();
                    AddMember.showMessage(ManageRole.this,"Unable to confirm role deletion","e");
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Snackbar.make(mainLayout, "Role could not be deleted", Snackbar.LENGTH_LONG).show();
                    }
                });
        requestQueue.add(stringRequest);
    }
    @Override
    protected void onDestroy() {
        // The null check guards against onDestroy running before onCreate created the queue.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
