/*
 * Creates a new role or edits an existing one, depending on whether the launching Intent carries a
 * "roledata" extra. onCreate reads session values, fills the name field in edit mode and calls
 * loadPermissions. loadPermissions builds a three-level permission tree (parent, child, subchild)
 * from the server and hands it to MemberPermissionAdapter together with the role's extra string.
 * The adapter reports each check change through onMemberChanged, which keeps selectedPermissions
 * current. On submit the selected ids are de-duplicated and joined into permissionsCsv, and
 * saveRole sends them with the role name to role.php, opening ManageRole on success.
 */
package com.talvaza.ggmsmultigym.amodule.application.role.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.permission.ChildPermission;
import com.talvaza.ggmsmultigym.permission.MemberPermission;
import com.talvaza.ggmsmultigym.permission.MemberPermissionAdapter;
import com.talvaza.ggmsmultigym.permission.SubPermission;
import com.talvaza.ggmsmultigym.role.adapter.Role;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRole extends AppCompatActivity implements MemberPermissionAdapter.OnMemberChangeListener {

    EditText roleNameInput;
    Button submitButton;
    ProgressBar progressBar;
    /**
     * mode is "add" or "update" as set in onCreate; roleId is filled only by fillRoleForm;
     * permissionsCsv is rebuilt on every submit.
     */
    String baseUrl,gymId,userId,roleName,mode="",roleId="",permissionsCsv="";
    RecyclerView permissionList;
    MemberPermissionAdapter permissionAdapter;
    List<MemberPermission> parentPermissions;
    List<SubPermission> childPermissions;
    List<ChildPermission> subchildPermissions;
    /**
     * May hold the same id more than once, because onMemberChanged appends without checking.
     */
    List<String> selectedPermissions;
    Role roleData;
    ProgressDialog progressDialog;
    LinearLayout mainLayout;
    CheckBox updateUserCheck;
    private RequestQueue requestQueue;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    /**
     * Stopping and nulling the queue means a later getRequestQueue call would build a fresh one.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Lazily creates the queue on the application context rather than the activity, so both
     * request paths share one queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_add_role);
        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl","");
        preferences.getString("userPermission","");
        gymId = preferences.getString("gymSubsID","");
        userId = preferences.getString("userId","");
        selectedPermissions = new ArrayList<>();
        updateUserCheck = findViewById(R.id.chk_update_user);
        progressBar = findViewById(R.id.pbar);
        roleNameInput = findViewById(R.id.et_role);
        mainLayout = findViewById(R.id.mainll);
        permissionList = findViewById(R.id.rv_permission);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseContext() ,LinearLayoutManager.VERTICAL,false);
        permissionList.setLayoutManager(layoutManager);
        submitButton = findViewById(R.id.btn_submit);
        // A non-null "roledata" extra switches the screen into edit mode; otherwise it runs in add
        // mode.
        if (getIntent().getSerializableExtra("roledata") != null) {
            roleData = (Role) getIntent().getSerializableExtra("roledata");
            getSupportActionBar().setTitle("Edit Role");
            submitButton.setText("Update");
            mode = "update";
            updateUserCheck.setVisibility(View.VISIBLE);
            if (roleData != null) {
                // fillRoleForm sets roleId, which saveRole sends as the id of the "edit" request.
                fillRoleForm();
                loadPermissions(roleData.getExtra());
            }
        } else {
            getSupportActionBar().setTitle("Add Role");
            submitButton.setText("Submit");
            mode = "add";
            // An empty string gives the adapter no role-specific value in add mode.
            loadPermissions("");
            updateUserCheck.setVisibility(View.GONE);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleName = roleNameInput.getText().toString().trim();
                // The name is trimmed first, so input of only spaces is rejected and no request is
                // sent.
                if (roleName.equals(""))
                    Snackbar.make(mainLayout,"Please insert role name",Snackbar.LENGTH_LONG).show();
                else {
                    permissionsCsv = "";
                    // drop duplicate permission ids before joining them
                    HashSet<String> set = new HashSet<>(selectedPermissions);
                    // Rebuilding from a HashSet loses the check order, so ids may appear in the
                    // CSV in any order.
                    selectedPermissions.clear();
                    selectedPermissions.addAll(set);
                    for (int i=0;i<selectedPermissions.size();i++) {
                        String permission = selectedPermissions.get(i);
                        // The literal string "null" is skipped: selected ids "3", "7" and "null"
                        // give permissionsCsv "3,7," (order may vary).
                        if (!permission.equals("null"))
                            permissionsCsv +=permission+",";
                    }
                    saveRole(mode);
                }
            }
        });
    }
    /**
     * Sends the role to role.php as a POST whose parameters all travel in the query string; the
     * dialog is dismissed on both the success and the error path.
     */
    private void saveRole(String mode) {
        progressDialog = new ProgressDialog(AddRole.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        Uri.Builder uri = Uri.parse(baseUrl+"/role.php").buildUpon();
        // Any mode other than "add" (case-insensitive) sends an edit request carrying the role id
        // and the update_user flag.
        if (mode.equalsIgnoreCase("add")) {
            uri.appendQueryParameter("type","add");
        } else {
            uri.appendQueryParameter("type","edit");
            uri.appendQueryParameter("id",roleId);
            uri.appendQueryParameter("update_user", updateUserCheck.isChecked() ? "1" : "0");
        }
        uri.appendQueryParameter("name",roleName);
        // With the CSV "3,7," the permission parameter becomes "(,3,7,".
        uri.appendQueryParameter("permission","(,"+permissionsCsv);
        uri.appendQueryParameter("gymid",gymId);
        uri.appendQueryParameter("log_by",userId);
        String myUrl = uri.build().toString();
        // appendQueryParameter already encodes parameter values; the replaceAll turns any space
        // still left in the built URL into %20.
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
                        AddMember.showMessage(AddRole.this,object.getString("msg"),"s");
                        // ManageRole is started fresh and this activity finished, so the role list
                        // is loaded again from the server.
                        Intent intent = new Intent(getBaseContext(),ManageRole.class);
                        startActivity(intent);
                        finish();
                    } else {
                        String errorMsg = object.getString("msg");
                        Snackbar.make(mainLayout,errorMsg,Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog was already dismissed, so the
                    // user sees no message.
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Snackbar.make(mainLayout,"Role could not be saved. Try again",Snackbar.LENGTH_LONG).show();
                    }
                });
        getRequestQueue().add(stringRequest);
    }
    private void fillRoleForm() {
        roleId = roleData.getId();
        String role_name = roleData.getName();
        roleNameInput.setText(role_name);
        roleNameInput.setSelection(roleNameInput.getText().length());
    }
    /**
     * Builds the permission tree in one request and creates the adapter only after the whole
     * response is parsed; extraPermissions is passed through to the adapter unchanged.
     */
    private void loadPermissions(String extraPermissions) {
        progressBar.setVisibility(View.VISIBLE);
        // A new list on each call, so a repeat load never mixes in earlier parents.
        parentPermissions = new ArrayList<>();
        String myurl = baseUrl + "/permission.php?type=all&gymid="+gymId;
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(myurl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    MemberPermission memberPermission = new MemberPermission();
                    try {
                        JSONObject object = response.getJSONObject(i);
                        memberPermission.setName(object.getString("parent"));
                        memberPermission.setId(object.getString("p_per"));
                        memberPermission.setSubFlag(object.getString("count_c_per"));
                        // childPermissions and subchildPermissions are fields reused as scratch
                        // space, but each iteration assigns a new list, so objects already built
                        // keep their own lists.
                        childPermissions = new ArrayList<>();
                        // A missing "child_permissions" key jumps to the outer catch, leaving that
                        // parent added with its name, id and flag but no sub-permission list.
                        JSONArray childArray = object.getJSONArray("child_permissions");
                        for (int j=0;j<childArray.length();j++) {
                            JSONObject childObj = childArray.getJSONObject(j);
                            try {
                                SubPermission subPermission = new SubPermission();
                                subPermission.setName(childObj.getString("child"));
                                subPermission.setId(childObj.getString("c_per"));
                                subchildPermissions = new ArrayList<>();
                                // A non-array value marks the child with flag "0" and one null
                                // entry; a missing key throws and is caught below, so that child
                                // is left out.
                                if (childObj.get("subchild_permissions") instanceof JSONArray) {
                                    subPermission.setChildFlag("1");
                                    JSONArray subchildArray = childObj.getJSONArray("subchild_permissions");
                                    for (int c=0;c<subchildArray.length();c++) {
                                        JSONObject schildObj = subchildArray.getJSONObject(c);
                                        try {
                                            ChildPermission childPer = new ChildPermission();
                                            childPer.setName(schildObj.getString("subchild"));
                                            childPer.setId(schildObj.getString("s_per"));
                                            subchildPermissions.add(childPer);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    subPermission.setChildFlag("0");
                                    subchildPermissions.add(null);
                                }
                                subPermission.setChildPermissions(subchildPermissions);
                                childPermissions.add(subPermission);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        memberPermission.setSubPermissions(childPermissions);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    parentPermissions.add(memberPermission);
                }
                // AddRole is passed both as the context and as the change listener that receives
                // check events.
                permissionAdapter = new MemberPermissionAdapter(AddRole.this,parentPermissions,AddRole.this,extraPermissions);
                permissionList.setAdapter(permissionAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AddRole.this, "No Permission found! Try again", Toast.LENGTH_SHORT).show();
            }
        });
        // Fixed timeout and retry count, but retry rethrows, so a failed attempt goes straight to
        // the error listener.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }
            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        getRequestQueue().add(jsonArrayRequest);
    }
    @Override
    public void onMemberChanged(String id, String type, String checked) {
        if (checked.equals("1"))
            selectedPermissions.add(id);
        else if (checked.equals("0"))
            selectedPermissions.remove(id);
    }
}
