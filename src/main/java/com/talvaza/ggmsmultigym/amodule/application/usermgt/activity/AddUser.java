/*
 * Shows a form that either creates a gym user or edits one passed in as the serialized "uData"
 * extra, and sends it to the server. onCreate reads the base URL, gym URL, gym id and logged-in
 * user id from the "appSession" preferences, binds the views, picks add or update mode and loads
 * the role list. Picking a role loads the permission tree into a MemberPermissionAdapter, which
 * reports each tick back through onMemberChanged into selectedPermissions. The submit button
 * copies the inputs into fields, encodes any newly picked images, validates and builds the
 * permission id list, then calls submitUser. The request's field map reads those same fields, so
 * they must be filled before submitUser runs.
 */
package com.talvaza.ggmsmultigym.amodule.application.usermgt.activity;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.permission.ChildPermission;
import com.talvaza.ggmsmultigym.permission.MemberPermission;
import com.talvaza.ggmsmultigym.permission.MemberPermissionAdapter;
import com.talvaza.ggmsmultigym.permission.SubPermission;
import com.talvaza.ggmsmultigym.user.list.UserModel;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.DatePickerFragment;
import com.talvaza.ggmsmultigym.helper.ImagePicker;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Implements the adapter's change listener so ticks in the permission list come straight back to
 * this activity; the adapter is given this object both as context and as listener.
 */
public class AddUser extends AppCompatActivity implements MemberPermissionAdapter.OnMemberChangeListener {
    private RequestQueue requestQueue;
    /**
     * Read once from "appSession" in onCreate; a missing key gives "", so URLs then start with the
     * bare path.
     */
    String baseUrl, gymId, gymUrl, loggedInUserId;
    EditText nameInput, addressInput, emailInput, passwordInput, confirmPasswordInput, phoneInput, experienceInput, descriptionInput, usernameInput;
    RadioButton maleRadio, femaleRadio, allDataRadio, selfDataRadio, giveAllRadio, manualRadio;
    Button submitButton;
    ImageView userImageView, doc1ImageView, doc2ImageView, doc3ImageView, addImageButton, cancelImageView, doc1DeleteIcon, doc2DeleteIcon, doc3DeleteIcon, doc1UploadIcon, doc2UploadIcon, doc3UploadIcon;
    LinearLayout updatePermLayout, radioPermLayout, permissionLayout, roleTypeLayout;
    CheckBox updatePermCheck;
    Spinner roleSpinner;
    RecyclerView permissionRecycler;
    TextView dobView;
    List<MemberPermission> permissionGroups;
    MemberPermissionAdapter permissionAdapter;
    ArrayList<String> roleNames, roleIds, rolePermissions;
    ArrayAdapter<String> roleAdapter;
    ImagePicker imagePickerHelper;
    /**
     * Form values copied from the inputs at submit time and read later inside submitUser's field
     * map. logoData and id1Data..id3Data hold Base64 image text, "blank" after the user removes
     * that image, or "" when nothing is to be sent.
     */
    String selectedRole = "", selectedRolePermission = "", name = "", phone = "", email = "", username = "", password = "", confirmPassword = "", address = "", description = "", dob = "", experience = "", gender = "", permissionType = "", mode = "", userId = "", permissionsCsv = "", logoData = "", id1Data = "", id2Data = "", id3Data = "";
    UserModel editingUser;
    private Bitmap userBitmap, doc1Bitmap, doc2Bitmap, doc3Bitmap;
    /**
     * A slot is 1 once the user has started picking an image for it and 0 after it is removed;
     * only slots at 1 are re-encoded from their ImageView on submit.
     */
    int userImageState = 0, doc1State = 0, doc2State = 0, doc3State = 0;
    List<SubPermission> childPermissions;
    List<ChildPermission> subChildPermissions;
    /**
     * Ids ticked in the permission list, in tick order and possibly duplicated until the submit
     * handler de-duplicates them.
     */
    List<String> selectedPermissions;
    ProgressDialog progressDialog;
    /**
     * Stays true until the first real role selection in update mode, which loads the permission
     * list with the user's stored permissions instead of the role's.
     */
    boolean firstLoad = true;

    /**
     * Treats action "add" as a create and any other value as an update. A progress dialog stays up
     * until either the reply handler or the error handler dismisses it.
     */
    private void submitUser(final String action) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        // Add mode targets add_user.php; update mode targets update_user.php with the user id in
        // the edit parameter, e.g. userId 42 gives baseUrl + "/update_user.php?edit=42".
        String url = action.equalsIgnoreCase("add")
                ? baseUrl + "/add_user.php"
                : baseUrl + "/update_user.php?edit=" + userId;

        // Every space in the URL becomes %20, so a base URL or id containing spaces still forms a
        // valid address.
        StringRequest stringReq = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jsonObject = jsonParser.parseJson();
                        try {
                            // The server reports success with the string "false" in the error
                            // field. On success the message is shown, the user list screen is
                            // started and this screen is finished, so it is no longer on the back
                            // stack.
                            if (jsonObject.getString("error").equals("false")) {
                                AddMember.showMessage(AddUser.this, jsonObject.getString("msg"), "s");
                                Intent intent = new Intent(getBaseContext(), UserManagment.class);
                                startActivity(intent);
                                finish();
                            } else {
                                String msg = jsonObject.getString("msg");
                                AddMember.showMessage(AddUser.this, "" + msg, "e");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AddMember.showMessage(AddUser.this, "Something went wrong", "e");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure dismisses the dialog and shows the generic "something went
                // wrong" text.
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), R.string.label_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built from the fields the submit handler set from the inputs, not from the
                // views, so values changed after submit are not picked up.
                Map<String, String> form_data = new HashMap<>();
                form_data.put("name", name);
                form_data.put("phone_no", phone);
                form_data.put("address", address);
                form_data.put("email", email);
                form_data.put("description", description);
                form_data.put("exprience", experience);
                form_data.put("dob", dob);
                form_data.put("gender", gender);
                // Admin roles hide the data-scope radios, so op_type is left out for them; the
                // comparison ignores case.
                if (!selectedRole.equalsIgnoreCase("admin")) {
                    form_data.put("op_type", permissionType);
                }
                form_data.put("password", password);
                form_data.put("gymid", gymId);
                form_data.put("log_by", loggedInUserId);
                // The role name is sent lowercased, e.g. spinner entry "Trainer" becomes
                // account_type "trainer".
                form_data.put("account_type", selectedRole.toLowerCase());
                form_data.put("username", username);

                // Each image key is sent only when its value is non-empty: Base64 text for a new
                // pick or "blank" after a removal. An untouched slot sends no key at all.
                if (!logoData.isEmpty()) form_data.put("logo", logoData);
                if (!id1Data.isEmpty()) form_data.put("id1", id1Data);
                if (!id2Data.isEmpty()) form_data.put("id2", id2Data);
                if (!id3Data.isEmpty()) form_data.put("id3", id3Data);

                // In add mode a manual choice sends "(," followed by the id list, e.g. ids 3 and 7
                // give "(,3,7,"; "give all" sends allpermissions.
                if (action.equalsIgnoreCase("add")) {
                    if (manualRadio.isChecked()) {
                        form_data.put("permission", "(," + permissionsCsv);
                    } else {
                        form_data.put("permission", "allpermissions");
                    }
                } else {
                    // In update mode the permissions are replaced only when the update box is
                    // ticked; the same manual or all rule then applies.
                    if (updatePermCheck.isChecked()) {
                        if (manualRadio.isChecked()) {
                            form_data.put("permission", "(," + permissionsCsv);
                        } else {
                            form_data.put("permission", "allpermissions");
                        }
                    } else {
                        // Keep the user's existing permissions
                        form_data.put("permission", editingUser.getStatus());
                    }
                }
                return form_data;
            }
        };
        queue().add(stringReq);
    }

    /**
     * Looks up every view once in activity_n_add_user. It must run after setContentView and before
     * any loader or listener touches these fields.
     */
    private void bindViews() {
        roleSpinner = findViewById(R.id.sp_uType);
        nameInput = findViewById(R.id.et_uName);
        addressInput = findViewById(R.id.et_uAddress);
        phoneInput = findViewById(R.id.et_uPhone);
        emailInput = findViewById(R.id.et_uEmail);
        usernameInput = findViewById(R.id.et_uUsername);
        experienceInput = findViewById(R.id.et_experience);
        descriptionInput = findViewById(R.id.et_Desc);
        passwordInput = findViewById(R.id.et_uPwd);
        confirmPasswordInput = findViewById(R.id.et_ucnfPwd);
        permissionRecycler = findViewById(R.id.rv_permission);
        dobView = findViewById(R.id.tv_DOB);
        roleTypeLayout = findViewById(R.id.llroletype);
        submitButton = findViewById(R.id.btn_submit);
        RadioGroup genderRadioGroup = findViewById(R.id.rg_gender);
        maleRadio = findViewById(R.id.rb_male);
        femaleRadio = findViewById(R.id.rb_female);
        RadioGroup roleTypeRadioGroup = findViewById(R.id.rg_rtype);
        allDataRadio = findViewById(R.id.rb_alldata);
        selfDataRadio = findViewById(R.id.rb_selfdata);
        userImageView = findViewById(R.id.user_img);
        addImageButton = findViewById(R.id.add_image);
        cancelImageView = findViewById(R.id.cancle_image);
        // The remove icons start hidden; populateForm shows them for images the edited user
        // already has.
        cancelImageView.setVisibility(View.GONE);
        updatePermLayout = findViewById(R.id.ll_chk_update);
        radioPermLayout = findViewById(R.id.ll_radio_perm);
        permissionLayout = findViewById(R.id.ll_permision);
        updatePermCheck = findViewById(R.id.chk_update_per);
        giveAllRadio = findViewById(R.id.rb_giveall);
        manualRadio = findViewById(R.id.rb_manually);
        doc1ImageView = findViewById(R.id.iv_doc1);
        doc2ImageView = findViewById(R.id.iv_doc2);
        doc3ImageView = findViewById(R.id.iv_doc3);
        doc1DeleteIcon = findViewById(R.id.iv_delete_doc1);
        doc2DeleteIcon = findViewById(R.id.iv_delete_doc2);
        doc3DeleteIcon = findViewById(R.id.iv_delete_doc3);
        // Document delete icons start hidden for the same reason; they are shown per document in
        // populateForm.
        doc1DeleteIcon.setVisibility(View.GONE);
        doc2DeleteIcon.setVisibility(View.GONE);
        doc3DeleteIcon.setVisibility(View.GONE);
        doc1UploadIcon = findViewById(R.id.iv_upload_doc1);
        doc2UploadIcon = findViewById(R.id.iv_upload_doc2);
        doc3UploadIcon = findViewById(R.id.iv_upload_doc3);
    }

    /**
     * Fetches the gym's full permission tree and replaces the recycler's adapter. permissionValue
     * is passed to MemberPermissionAdapter unchanged, together with the parsed groups.
     */
    private void loadPermissions(final String permissionValue) {
        // A fresh list on every call, so picking another role discards the previous tree.
        permissionGroups = new ArrayList<>();
        Request<JSONArray> request = new JsonArrayRequest(baseUrl + "/permission.php?type=all&gymid=" + gymId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each array element becomes one parent group, with name "parent", id
                        // "p_per" and sub-flag "count_c_per"; its child_permissions array becomes
                        // SubPermission entries.
                        for (int i = 0; i < response.length(); i++) {
                            MemberPermission permission = new MemberPermission();
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                permission.setName(jsonObject.getString("parent"));
                                permission.setId(jsonObject.getString("p_per"));
                                permission.setSubFlag(jsonObject.getString("count_c_per"));
                                // childPermissions and subChildPermissions are fields, but they
                                // are re-created for each group and each child, so every object
                                // keeps its own list.
                                childPermissions = new ArrayList<>();

                                JSONArray jsonArray = jsonObject.getJSONArray("child_permissions");
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject childJson = jsonArray.getJSONObject(j);
                                    try {
                                        SubPermission child = new SubPermission();
                                        child.setName(childJson.getString("child"));
                                        child.setId(childJson.getString("c_per"));

                                        subChildPermissions = new ArrayList<>();
                                        // subchild_permissions may be an array or some other
                                        // value. Only an array gives child flag "1" and real
                                        // ChildPermission entries; otherwise the flag is "0" and
                                        // the list holds a single null.
                                        if (childJson.get("subchild_permissions") instanceof JSONArray) {
                                            child.setChildFlag("1");
                                            JSONArray subChildArray = childJson.getJSONArray("subchild_permissions");
                                            for (int k = 0; k < subChildArray.length(); k++) {
                                                JSONObject subChildJson = subChildArray.getJSONObject(k);
                                                try {
                                                    ChildPermission subChild = new ChildPermission();
                                                    subChild.setName(subChildJson.getString("subchild"));
                                                    subChild.setId(subChildJson.getString("s_per"));
                                                    subChildPermissions.add(subChild);
                                                } catch (JSONException e) {
                                                    // A malformed sub-child is skipped and its siblings
                                                    // are still read.
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            child.setChildFlag("0");
                                            subChildPermissions.add(null);
                                        }
                                        child.setChildPermissions(subChildPermissions);
                                        childPermissions.add(child);
                                    } catch (JSONException e) {
                                        // A child that fails to parse is left out of its group's
                                        // list.
                                        e.printStackTrace();
                                    }
                                }
                                permission.setSubPermissions(childPermissions);
                            } catch (JSONException e) {
                                // A group whose JSON fails part-way is still added below, with
                                // only the values set before the failure.
                                e.printStackTrace();
                            }
                            permissionGroups.add(permission);
                        }
                        // The adapter is built only after every group is parsed, so the list never
                        // shows a partial tree from this reply. Ticks from the previous tree are
                        // dropped first.
                        selectedPermissions.clear();
                        permissionAdapter = new MemberPermissionAdapter(AddUser.this, permissionGroups, AddUser.this, permissionValue);
                        permissionRecycler.setAdapter(permissionAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the recycler keeps whatever adapter it already had.
                Toast.makeText(AddUser.this, "No Permission found! Try again", Toast.LENGTH_SHORT).show();
            }
        });
        // Passes setRetryPolicy a policy whose getCurrentRetryCount() and getCurrentTimeout() both
        // return 500000 and whose retry() rethrows the error it receives, so the request is not
        // retried.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(request);
    }

    /**
     * Fills three parallel lists (names, ids, permissions) so one spinner position indexes all
     * three. Position 0 is the "Select Role" placeholder, with an empty id and an empty
     * permission.
     */
    private void loadRoles(final String roleName) {
        roleNames = new ArrayList<>();
        roleIds = new ArrayList<>();
        rolePermissions = new ArrayList<>();
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/role.php?type=view&gymid=" + gymId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        roleNames.add("Select Role");
                        roleIds.add("");
                        rolePermissions.add("");
                        // The comparison ignores case, but matchedRole keeps the server's own
                        // spelling so the exact-match getPosition can find it; e.g. a stored type
                        // "trainer" selects "Trainer".
                        String matchedRole = null;
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                if (roleName.equalsIgnoreCase(jsonObject.getString("name"))) {
                                    matchedRole = jsonObject.getString("name");
                                }
                                roleNames.add(jsonObject.getString("name"));
                                roleIds.add(jsonObject.getString("id"));
                                rolePermissions.add(jsonObject.getString("permission"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        roleAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, roleNames);
                        roleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        roleSpinner.setAdapter(roleAdapter);

                        // Only update mode preselects. With no match it falls back to the
                        // placeholder at position 0; add mode passes "" and keeps the default
                        // selection.
                        if (mode.equals("update")) {
                            if (matchedRole != null) {
                                int selectedIndex = roleAdapter.getPosition(matchedRole);
                                roleSpinner.setSelection(selectedIndex);
                            }
                            else{
                                int selectedIndex = roleAdapter.getPosition("Select Role");
                                roleSpinner.setSelection(selectedIndex);
                            }
                        }
                        roleSpinner.setEnabled(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Even on failure the lists get the placeholder entry, so the selection listener's
                // get(position) calls at position 0 still work.
                roleNames.add("Select Role");
                roleIds.add("");
                rolePermissions.add("");
                roleAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, roleNames);
                roleAdapter.setDropDownViewResource(R.layout.spinner_item);
                roleSpinner.setAdapter(roleAdapter);
                roleSpinner.setEnabled(true);
            }
        });
        queue().add(request);
    }

    /**
     * Copies editingUser into the inputs. onCreate calls it only in update mode and only with a
     * non-null user.
     */
    private void populateForm() {
        // userId is the field used later to build the update URL.
        userId = editingUser.getId();
        String name = editingUser.getName();
        String phone = editingUser.getMobile();
        String username = editingUser.getUsername();
        String type = editingUser.getType();
        String permission = editingUser.getStatus();
        // Several getters feed inputs with other names: getCountry() fills the email input,
        // getJoinDate() fills description, getEmergencyContact() fills experience and getGymId()
        // picks the data-scope radio. getEmail(), getPassword() and getCity() are read as
        // per-document flags.
        String address = editingUser.getCountry();
        String street = editingUser.getAddress();
        String dob = editingUser.getDateOfBirth();
        String gender = editingUser.getGender();
        String description = editingUser.getEmergencyContact();
        String height = editingUser.getJoinDate();
        String weight = editingUser.getGymId();
        String imageName = editingUser.getImageName();
        String id1 = editingUser.getEmail();
        String id2 = editingUser.getPassword();
        String id3 = editingUser.getCity();

        nameInput.setText(name);
        phoneInput.setText(phone);
        addressInput.setText(street);
        emailInput.setText(address);
        descriptionInput.setText(height);
        experienceInput.setText(description);
        usernameInput.setText(username);
        dobView.setText(dob);
        // The password inputs are left empty. Submit requires passwords only in add mode, and two
        // empty inputs pass the match check.
        passwordInput.setText("");
        confirmPasswordInput.setText("");

        // A value other than male or female leaves both gender radios unchecked; the same holds
        // for the data-scope values.
        if (gender.equalsIgnoreCase("male")) maleRadio.setChecked(true);
        else if (gender.equalsIgnoreCase("female")) femaleRadio.setChecked(true);

        if (weight.equalsIgnoreCase("all_data")) allDataRadio.setChecked(true);
        else if (weight.equalsIgnoreCase("self_data")) selfDataRadio.setChecked(true);

        // The photo's remove icon is shown here and hidden again below when the user has no stored
        // image.
        cancelImageView.setVisibility(View.VISIBLE);

        // A stored photo is requested from gymUrl + "/upload/user/" + the image name, with
        // NO_CACHE passed to both memoryPolicy and networkPolicy. If the callback's onError() runs, the circular naimage
        // drawable is shown instead.
        if (!imageName.equals("")) {
            String imageUrl = gymUrl + "/upload/user/" + imageName;
            RequestCreator requestCreator = Picasso.with(AddUser.this).load(imageUrl);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.into(userImageView, new Callback() {
                @Override
                public void onError() {
                    RequestCreator requestCreator = Picasso.with(AddUser.this).load(R.drawable.naimage);
                    requestCreator.transform(new CircleTransformation());
                    requestCreator.into(userImageView);
                }

                @Override
                public void onSuccess() {
                }
            });
        } else {
            // With no stored image, the view shows the circular naimage drawable and there is
            // nothing to remove.
            RequestCreator requestCreator = Picasso.with(AddUser.this).load(R.drawable.naimage);
            requestCreator.transform(new CircleTransformation());
            requestCreator.into(userImageView);
            cancelImageView.setVisibility(View.GONE);
        }

        // A document exists only when its flag is "1". Its path is built from the user id, e.g. id
        // 42 gives "/upload/doc/42-id1.jpg", and its delete icon is shown.
        if (id1.equals("1")) {
            doc1DeleteIcon.setVisibility(View.VISIBLE);
            String imageUrl = gymUrl + "/upload/doc/" + editingUser.getId() + "-id1.jpg";
            RequestCreator requestCreator = Picasso.with(AddUser.this).load(imageUrl);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.into(doc1ImageView, new Callback() {
                @Override
                public void onError() {
                    doc1ImageView.setImageResource(R.drawable.naimage);
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        // The second document follows the same rule, using getPassword() as its flag and the
        // -id2.jpg name.
        if (id2.equals("1")) {
            doc2DeleteIcon.setVisibility(View.VISIBLE);
            String imageUrl = gymUrl + "/upload/doc/" + editingUser.getId() + "-id2.jpg";
            RequestCreator requestCreator = Picasso.with(AddUser.this).load(imageUrl);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.into(doc2ImageView, new Callback() {
                @Override
                public void onError() {
                    doc2ImageView.setImageResource(R.drawable.naimage);
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        // The third document uses getCity() as its flag and the -id3.jpg name.
        if (id3.equals("1")) {
            doc3DeleteIcon.setVisibility(View.VISIBLE);
            String imageUrl = gymUrl + "/upload/doc/" + editingUser.getId() + "-id3.jpg";
            RequestCreator requestCreator = Picasso.with(AddUser.this).load(imageUrl);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.into(doc3ImageView, new Callback() {
                @Override
                public void onError() {
                    doc3ImageView.setImageResource(R.drawable.naimage);
                }

                @Override
                public void onSuccess() {
                }
            });
        }

        // Puts each cursor after the prefilled text so typing appends rather than inserts at the
        // start.
        nameInput.setSelection(nameInput.getText().length());
        phoneInput.setSelection(phoneInput.getText().length());
        addressInput.setSelection(addressInput.getText().length());
        emailInput.setSelection(emailInput.getText().length());
        descriptionInput.setSelection(descriptionInput.getText().length());
        experienceInput.setSelection(experienceInput.getText().length());
        usernameInput.setSelection(usernameInput.getText().length());
        passwordInput.setSelection(passwordInput.getText().length());
        confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());
    }

    // Tracks the permission ids checked or unchecked in the permission list
    @Override
    public void onMemberChanged(String childId, String childName, String isChecked) {
        // Only "1" and "0" are acted on; other values leave the list unchanged. ArrayList.remove
        // drops one occurrence, so an id added twice needs two unticks to disappear.
        if (isChecked.equals("1")) {
            selectedPermissions.add(childId);
        } else if (isChecked.equals("0")) {
            selectedPermissions.remove(childId);
        }
    }

    /**
     * Returns Base64 of a lossless PNG (PNG ignores the quality argument of 100), with DEFAULT
     * flags that insert line breaks. For a null bitmap it returns the marker "empty", which
     * callers turn into "" so no image key is sent.
     */
    public String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) return "empty";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is handed to ImagePicker.handleActivityResult
        // after the superclass has seen it.
        imagePickerHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.activity_n_add_user);
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymUrl = sharedPreferences.getString("userGymUrl", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        loggedInUserId = sharedPreferences.getString("userId", "");

        imagePickerHelper = new ImagePicker(this);
        bindViews();
        // Created before any listener is attached, so onMemberChanged always has a list to write
        // to.
        selectedPermissions = new ArrayList<>();

        // The "uData" extra switches to update mode. There the update box is shown, and the
        // permission radios and list stay hidden until it is ticked.
        if (getIntent().getSerializableExtra("uData") != null) {
            editingUser = (UserModel) getIntent().getSerializableExtra("uData");
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setTitle("Edit User");
            submitButton.setText("Update");
            mode = "update";
            updatePermLayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);
            radioPermLayout.setVisibility(View.GONE);
            if (editingUser != null) {
                populateForm();
                // Roles are loaded with the user's stored type so loadRoles can preselect it.
                loadRoles(editingUser.getType());
            }
        } else {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setTitle("Add User");
            submitButton.setText("Submit");
            mode = "add";
            // Add mode hides the update box and the permission list until a real role is picked.
            updatePermLayout.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.GONE);
            loadRoles("");
        }

        roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the three parallel lists built in loadRoles, including the
                // placeholder at 0.
                selectedRole = roleNames.get(position);
                selectedRolePermission = rolePermissions.get(position);
                if (selectedRole.equalsIgnoreCase("admin")) {
                    roleTypeLayout.setVisibility(View.GONE);
                } else {
                    roleTypeLayout.setVisibility(View.VISIBLE);
                }
                // A non-empty id means a real role. In update mode the first such selection loads
                // the tree with the user's stored permissions, and later picks load the role's. In
                // add mode picking a role also defaults to manual choice with the list visible.
                if (!roleIds.get(position).equals("")) {
                    if (mode.equals("update")) {
                        if (firstLoad) {
                            firstLoad = false;
                            loadPermissions(editingUser.getStatus());
                        } else {
                            loadPermissions(selectedRolePermission);
                        }
                    } else {
                        loadPermissions(selectedRolePermission);
                        giveAllRadio.setChecked(false);
                        manualRadio.setChecked(true);
                        permissionLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Going back to the placeholder clears both permission radios and hides the
                    // list.
                    giveAllRadio.setChecked(false);
                    manualRadio.setChecked(false);
                    permissionLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each permission radio clears the other itself and sets the list visibility: give-all
        // hides it, manual shows it.
        giveAllRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveAllRadio.setChecked(true);
                manualRadio.setChecked(false);
                permissionLayout.setVisibility(View.GONE);
            }
        });

        manualRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveAllRadio.setChecked(false);
                manualRadio.setChecked(true);
                permissionLayout.setVisibility(View.VISIBLE);
            }
        });

        // Ticking the update box shows the radios and defaults to manual with the list visible.
        // Unticking clears both radios and hides everything, so submitUser falls back to the
        // stored permissions.
        updatePermCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioPermLayout.setVisibility(View.VISIBLE);
                    giveAllRadio.setChecked(false);
                    manualRadio.setChecked(true);
                    permissionLayout.setVisibility(View.VISIBLE);
                } else {
                    giveAllRadio.setChecked(false);
                    manualRadio.setChecked(false);
                    radioPermLayout.setVisibility(View.GONE);
                    permissionLayout.setVisibility(View.GONE);
                }
            }
        });

        // The state becomes 1 as soon as picking starts, so on submit the photo view's current
        // drawable is encoded.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerHelper.pickImage(cancelImageView, userImageView);
                userImageState = 1;
            }
        });

        // Removing the photo shows the male_member placeholder and sets logoData to "blank" so the
        // removal is sent; state 0 stops submit from encoding the placeholder.
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userBitmap = null;
                userImageState = 0;
                cancelImageView.setVisibility(View.GONE);
                RequestCreator requestCreator = Picasso.with(AddUser.this).load(R.drawable.male_member);
                requestCreator.transform(new CircleTransformation());
                requestCreator.into(userImageView);
                logoData = "blank";
            }
        });

        doc1UploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerHelper.pickImage(doc1DeleteIcon, doc1ImageView);
                doc1State = 1;
            }
        });

        doc2UploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerHelper.pickImage(doc2DeleteIcon, doc2ImageView);
                doc2State = 1;
            }
        });

        doc3UploadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePickerHelper.pickImage(doc3DeleteIcon, doc3ImageView);
                doc3State = 1;
            }
        });

        // Removing a document resets its view to the sample image and marks "blank" for the
        // server; the state of 0 keeps the sample from being encoded. The other two slots work the
        // same way.
        doc1DeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doc1Bitmap = null;
                doc1State = 0;
                doc1DeleteIcon.setVisibility(View.GONE);
                doc1ImageView.setImageResource(R.drawable.upload_doc_sample);
                id1Data = "blank";
            }
        });

        doc2DeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doc2Bitmap = null;
                doc2State = 0;
                doc2DeleteIcon.setVisibility(View.GONE);
                doc2ImageView.setImageResource(R.drawable.upload_doc_sample);
                id2Data = "blank";
            }
        });

        doc3DeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doc3Bitmap = null;
                doc3State = 0;
                doc3DeleteIcon.setVisibility(View.GONE);
                doc3ImageView.setImageResource(R.drawable.upload_doc_sample);
                id3Data = "blank";
            }
        });

        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets showDialog "userdob". Submit reads the date back from dobView's
                // text, so the picked date must be written into that view.
                DialogFragment datePicker = new DatePickerFragment();
                Bundle args = new Bundle();
                args.putString("showDialog", "userdob");
                datePicker.setArguments(args);
                datePicker.show(getFragmentManager(), "Date Picker");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable is cast to BitmapDrawable, so a slot at state 1 must show a
                // bitmap-backed image when submit is pressed.
                if (userImageState == 1) {
                    BitmapDrawable drawable = (BitmapDrawable) userImageView.getDrawable();
                    userBitmap = drawable.getBitmap();
                    logoData = encodeBitmap(userBitmap);
                    if (logoData.equals("empty")) logoData = "";
                }
                if (doc1State == 1) {
                    BitmapDrawable drawable = (BitmapDrawable) doc1ImageView.getDrawable();
                    doc1Bitmap = drawable.getBitmap();
                    id1Data = encodeBitmap(doc1Bitmap);
                    if (id1Data.equals("empty")) id1Data = "";
                }
                if (doc2State == 1) {
                    BitmapDrawable drawable = (BitmapDrawable) doc2ImageView.getDrawable();
                    doc2Bitmap = drawable.getBitmap();
                    id2Data = encodeBitmap(doc2Bitmap);
                    if (id2Data.equals("empty")) id2Data = "";
                }
                if (doc3State == 1) {
                    BitmapDrawable drawable = (BitmapDrawable) doc3ImageView.getDrawable();
                    doc3Bitmap = drawable.getBitmap();
                    id3Data = encodeBitmap(doc3Bitmap);
                    if (id3Data.equals("empty")) id3Data = "";
                }

                // If neither gender radio is checked, gender keeps its previous value, which is ""
                // at first; permissionType behaves the same.
                if (maleRadio.isChecked()) gender = "male";
                else if (femaleRadio.isChecked()) gender = "female";

                if (allDataRadio.isChecked()) permissionType = "all_data";
                else if (selfDataRadio.isChecked()) permissionType = "self_data";

                name = nameInput.getText().toString();
                phone = phoneInput.getText().toString();
                address = addressInput.getText().toString();
                email = emailInput.getText().toString();
                description = descriptionInput.getText().toString();
                experience = experienceInput.getText().toString();
                dob = dobView.getText().toString();
                username = usernameInput.getText().toString();
                password = passwordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();

                // The checks run in order and stop at the first failure, e.g. a chosen role with
                // an empty name reports only the name. Passwords are required only in add mode,
                // but they must match in both modes.
                if (selectedRole.equalsIgnoreCase("Select Role")) {
                    AddMember.showMessage(AddUser.this, "Please select a role!", "e");
                } else if (name.isEmpty()) {
                    AddMember.showMessage(AddUser.this, "Please Enter Name", "e");
                } else if (phone.isEmpty()) {
                    AddMember.showMessage(AddUser.this, "Please Enter Phone number", "e");
                } else if (email.isEmpty()) {
                    AddMember.showMessage(AddUser.this, "Please Enter Email", "e");
                } else if (username.isEmpty()) {
                    AddMember.showMessage(AddUser.this, "Please Enter Username", "e");
                } else if (password.isEmpty() && mode.equals("add")) {
                    AddMember.showMessage(AddUser.this, "Please Enter Password", "e");
                } else if (confirmPassword.isEmpty() && mode.equals("add")) {
                    AddMember.showMessage(AddUser.this, "Please Confirm Password", "e");
                } else if (!password.equals(confirmPassword)) {
                    AddMember.showMessage(AddUser.this, "Password does not match", "e");
                } else if (mode.equals("update") && updatePermCheck.isChecked() && manualRadio.isChecked() && selectedPermissions.size() < 1) {
                    AddMember.showMessage(AddUser.this, "Please give permissions", "e");
                } else if (mode.equals("add") && manualRadio.isChecked() && selectedPermissions.size() < 1) {
                    AddMember.showMessage(AddUser.this, "Please give permissions", "e");
                } else {
                    // A HashSet drops duplicates, but it also loses tick order. The text "null" is
                    // skipped and every id gets a trailing comma, e.g. [5, 2, 5] gives "2,5," or
                    // "5,2,".
                    permissionsCsv = "";
                    Set<String> uniqueSet = new HashSet<>(selectedPermissions);
                    selectedPermissions.clear();
                    selectedPermissions.addAll(uniqueSet);
                    for (int i = 0; i < selectedPermissions.size(); i++) {
                        String perm = selectedPermissions.get(i);
                        if (!perm.equals("null")) {
                            permissionsCsv += perm + ",";
                        }
                    }
                    // mode is either "add" or "update" here, which selects the endpoint and the
                    // permission rules in submitUser.
                    submitUser(mode);
                }
            }
        });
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
