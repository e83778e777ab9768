/*
 * Lists the exercise plans assigned to members of the current gym and lets the user add, edit or
 * delete them through a bottom sheet, using Volley requests to .php endpoints under the stored
 * base URL. onCreate reads session values from shared preferences and calls loadAssignedPlans,
 * whose rows feed ExerciseAssignAdapter. That adapter's action callback either confirms a delete
 * or reopens the sheet filled in for editing. The sheet loads categories into four index-aligned
 * lists, and the spinner listener turns the chosen category into a grid of exercise videos whose
 * ticks arrive through onAssign and onUnassign. Those callbacks keep selectedWorkoutIds and the
 * workoutSelection string in step, and saveAssignment sends that string with the member and
 * category, then reloads the list on success.
 */
package com.talvaza.ggmsmultigym.amodule.application.exercise.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.exercise.adapter.Exercise;
import com.talvaza.ggmsmultigym.exercise.adapter.ExerciseAssign;
import com.talvaza.ggmsmultigym.exercise.adapter.ExerciseAssignAdapter;
import com.talvaza.ggmsmultigym.exercise.adapter.VideoAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.CustomSearchableSpinner;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.StaffMemberDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

/**
 * Implements three listener interfaces so the list adapter and the video adapter can call back
 * into this activity, which holds all selection state.
 */
public class AssignExcersice extends AppCompatActivity implements ExerciseAssignAdapter.OnExerciseAssignActionListener, VideoAdapter.VideoClickListener, VideoAdapter.AssignListener {

    RecyclerView assignedRecycler;
    List<ExerciseAssign> assignedPlans;
    ExerciseAssignAdapter assignedAdapter;

    /**
     * Session values read once in onCreate; every request URL starts with baseUrl, and gymId and
     * orgId scope the lists that are fetched.
     */
    String baseUrl, gymId, userId, userPermission, orgId;

    ProgressDialog progressDialog;

    LinearLayout mainLayout;
    /**
     * Sheet views are kept as fields because the cancel and submit buttons, saveAssignment and the
     * category listener reach them after showAssignDialog returns; each opening of the sheet
     * replaces them.
     */
    BottomSheetDialog bottomSheet;
    TextView workoutText;
    RelativeLayout videoLayout, workoutLayout;
    RecyclerView videoRecycler;


    /**
     * Parallel lists filled by loadCategories: one index in categoryNames, categoryCodes,
     * categoryDescriptions and exerciseGroups describes one category, with index 0 the
     * placeholder, so a spinner position can index all four.
     */
    List<String> categoryNames, categoryCodes, categoryDescriptions;
    ArrayAdapter<String> spinnerAdapter;
    List<Exercise> exerciseItems;
    ArrayList<List<Exercise>> exerciseGroups = new ArrayList<>();
    /**
     * Set by the spinner listener and by the member picker or the edit arguments; the submit
     * button checks them, and saveAssignment sends the member id and the category code.
     */
    String selectedCategoryName, selectedCategoryCode;
    String selectedMemberId, selectedMemberName;

    /**
     * Ids of the exercises ticked in the current category; the spinner listener replaces this list
     * and hands the same object to VideoAdapter.
     */
    private List<String> selectedWorkoutIds;
    /**
     * Ids parsed from an existing assignment's workout string, used only to find which exercises
     * start ticked.
     */
    List<String> preselectedIds = new ArrayList<>();
    /**
     * Comma-terminated id list such as "12,15,", rebuilt by updateSelectedWorkouts and sent after
     * a "{," prefix.
     */
    String workoutSelection = "";
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_assign_exercise);
        getSupportActionBar().setTitle("Assigned Exercise");

        mainLayout = findViewById(R.id.mainll);
        assignedRecycler = findViewById(R.id.rv_assignexercise);
        selectedWorkoutIds = new ArrayList<>();

        // Each value falls back to an empty string when its key is absent, so later string calls
        // such as userPermission.contains do not meet null.
        SharedPreferences settings = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = settings.getString("userBaseUrl", "");
        userPermission = settings.getString("userPermission", "");
        gymId = settings.getString("gymSubsID", "");
        userId = settings.getString("userId", "");
        orgId = settings.getString("selectedorgId", "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        assignedRecycler.setLayoutManager(linearLayoutManager);

        // Starts the first fetch; the layout manager is already set when the response installs the
        // adapter.
        loadAssignedPlans();

    }

    /**
     * Creates the Volley queue on first use and reuses it, so all requests from this activity
     * share one queue, which onDestroy stops.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so no further queued requests are dispatched, and clears the field so a
        // later getRequestQueue call would build a fresh queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // The add item appears only when the permission string holds add_assworkout with a comma
        // on each side.
        if(userPermission.contains(",add_assworkout,")) {
            inflater.inflate(R.menu.menu_add_item, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_addItem:
                // Empty arguments open the sheet in add mode, since showAssignDialog treats an
                // empty referenceId as a new assignment.
                showAssignDialog("", "", "", "", "", "");
                break;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Builds and shows the add or edit sheet. In edit mode the arguments come from an
     * ExerciseAssign row: memberId and memberName, exerciseId holding the category code, workoutId
     * holding the stored workout string and assignId. All are empty for a new assignment.
     */
    private void showAssignDialog(String referenceId, String memberId, String memberName, String exerciseId, String workoutId, String assignId) {
        // Inflate and prepare the layout for the bottom sheet
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View sheetLayout = layoutInflater.inflate(R.layout.bottomsheet_assignexercise, null);

        ProgressBar progressBar = sheetLayout.findViewById(R.id.pbar);
        TextView titleText = sheetLayout.findViewById(R.id.tv_title);
        TextView memberNameText = sheetLayout.findViewById(R.id.tv_selectName);
        workoutText = sheetLayout.findViewById(R.id.tv_workout);
        CustomSearchableSpinner categorySpinner = sheetLayout.findViewById(R.id.sp_ucatName);
        categorySpinner.setTitle("");
        videoRecycler = sheetLayout.findViewById(R.id.rv_videorv);
        videoLayout = sheetLayout.findViewById(R.id.rl_video);
        workoutLayout = sheetLayout.findViewById(R.id.rlworkout);
        videoLayout.setVisibility(View.GONE);
        workoutLayout.setVisibility(View.GONE);

        // In add mode the member fields are cleared so a member picked in an earlier sheet cannot
        // pass validation, and only here does tapping the name open the member picker; in edit
        // mode the member stays fixed to the one passed in.
        if (referenceId.equalsIgnoreCase("")) {
            titleText.setText("Assign Exercise");
            selectedMemberName = null;
            selectedMemberId = null;
            memberNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StaffMemberDialog dialog = new StaffMemberDialog(AssignExcersice.this, "Select Member", "member", "total", (pickedId, pickedName, pickedDetail) -> {
                        memberNameText.setText(pickedName);
                        selectedMemberName = pickedName;
                        selectedMemberId = pickedId;
                    });
                    dialog.show2();
                }
            });
        } else {
            titleText.setText("Update Assign Exercise");
            memberNameText.setText(memberName);
            selectedMemberName = memberName;
            selectedMemberId = memberId;
        }

        // Category loading is asynchronous; exerciseId lets it preselect and lock the stored
        // category, and workoutId lets the spinner listener pretick its exercises.
        loadCategories(progressBar, categorySpinner, exerciseId, workoutId);

        // Set click listeners for buttons
        sheetLayout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
            }
        });
        sheetLayout.findViewById(R.id.button_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is refused while the member or the category is unset or still holds its
                // placeholder text, compared without regard to case.
                if (selectedMemberName == null || selectedMemberName.equalsIgnoreCase("Select Member")) {
                    ActivityUtils.showToast(AssignExcersice.this, "Select Member Name", "e");

                } else if (selectedCategoryName == null || selectedCategoryName.equalsIgnoreCase("Select Exercise Category")) {
                    ActivityUtils.showToast(AssignExcersice.this, "Select Exercise Category", "e");

                } else {
                    saveAssignment(referenceId, assignId);
                }
            }
        });

        // A new dialog is created on each call and kept in bottomSheet so that the cancel button
        // and a successful save can dismiss it.
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(sheetLayout);

        bottomSheet.show();
    }

    /**
     * Fetches all assigned plans for the gym and organisation and replaces the list adapter;
     * called at start and after each successful save or delete.
     */
    private void loadAssignedPlans() {
        assignedRecycler.setVisibility(View.GONE);
        assignedPlans = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_aexeplan.php?gymid=" + gymId + "&org_id=" + orgId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        assignedRecycler.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                        for (int i = 0; i < response.length(); i++) {
                            ExerciseAssign plan = new ExerciseAssign();
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // Keys land in differently named setters: gym_id becomes the
                                // assignId later sent as org_id on update, member_id becomes
                                // planId, category becomes exerciseId, and workout becomes the
                                // note that holds the workout id string.
                                plan.setReferenceId(jsonObject.getString("id"));
                                plan.setAssignId(jsonObject.getString("gym_id"));
                                plan.setDate(jsonObject.getString("date"));
                                plan.setName(jsonObject.getString("member_name"));
                                plan.setPlanId(jsonObject.getString("member_id"));
                                plan.setCategoryName(jsonObject.getString("category_name"));
                                plan.setExerciseId(jsonObject.getString("category"));
                                plan.setNote(jsonObject.getString("workout"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A row whose keys fail to parse is still added, with only the fields
                            // set before the failure.
                            assignedPlans.add(plan);
                        }
                        // A new adapter is built on each load, with this activity as its action
                        // listener.
                        assignedAdapter = new ExerciseAssignAdapter( AssignExcersice.this, assignedPlans, AssignExcersice.this);
                        assignedRecycler.setAdapter(assignedAdapter);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and a body that does not parse as a JSON array both end
                        // here, so the dialog closes and no data is reported.
                        progressDialog.dismiss();
                        AddMember.showMessage(AssignExcersice.this, "No data Found","e");
                    }
                });
        // Very long timeout; retry() gives up on the first error
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // 500000 milliseconds is about 8.3 minutes per attempt.
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                // This count is only reported to Volley; retry below throws without consulting it.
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
    public void onExerciseAction(ExerciseAssign assignObject, String actionType) {
        // Any action type containing "delete" asks for confirmation first; every other action
        // reopens the sheet in edit mode with the row's values.
        if (actionType.contains("delete")) {
            // Create and display a confirmation dialog
            new android.app.AlertDialog.Builder(this)
                    .setTitle("Confirm?")
                    .setMessage("Do you want to Delete Exercise for '" + assignObject.getName() + "?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Deletion runs only after Yes, keyed by the row's server id.
                            deleteAssignment(assignObject.getReferenceId());
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Do nothing on cancel
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            // Arguments map back in the order showAssignDialog expects: planId is the member id,
            // exerciseId the category code, note the workout string, and assignId the value sent
            // as org_id.
            showAssignDialog(assignObject.getReferenceId(), assignObject.getPlanId(), assignObject.getName(), assignObject.getExerciseId(), assignObject.getNote(), assignObject.getAssignId());
        }
    }

    @Override
    public void onVideoSelected(String videoId, String title, String description, String fileUrl) {

    }

    /**
     * Posts a new or edited assignment using the selections held in the fields; a non-empty
     * referenceId selects the update endpoint.
     */
    private void saveAssignment(String referenceId, String assignId) {
        progressDialog = new ProgressDialog(AssignExcersice.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        Uri.Builder uriBuilder;
        // Update sends edit with the row id and the row's stored assignId as org_id, while add
        // sends the session orgId.
        if (!referenceId.equalsIgnoreCase("")) {
            uriBuilder = Uri.parse(baseUrl + "/update_assignexe.php").buildUpon();
            uriBuilder.appendQueryParameter("edit", referenceId);
            uriBuilder.appendQueryParameter("org_id", assignId);
        } else {
            uriBuilder = Uri.parse(baseUrl + "/addassign_exercise.php").buildUpon();
            uriBuilder.appendQueryParameter("org_id", orgId);
        }
        uriBuilder.appendQueryParameter("member_id", selectedMemberId);
        uriBuilder.appendQueryParameter("category", selectedCategoryCode);
        // Prefixing "{," gives "{,12,15," for ticks 12 and 15, the same shape the spinner listener
        // strips back to ids when editing; with nothing ticked only "{," is sent.
        uriBuilder.appendQueryParameter("workout", "{," + workoutSelection);
        uriBuilder.appendQueryParameter("gymid", gymId);
        uriBuilder.appendQueryParameter("log_by", userId);

        // Uri.Builder percent-encodes each value appended as a query parameter.
        String url = uriBuilder.build().toString();

        StringRequest jsonRequest = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser parser = new JsonParser(response);
                JSONObject jsonObject = parser.parseJson();
                try {
                    // Success needs an error field equal to the string "false"; a missing key
                    // throws JSONException, which is only printed, leaving the sheet open.
                    if (jsonObject.getString("error").equals("false")) {
                        AddMember.showMessage(AssignExcersice.this, "Exercise Assigned Successfully", "s");
                        // On success the sheet closes and the list is fetched again so the new or
                        // changed row shows.
                        bottomSheet.dismiss();
                        loadAssignedPlans();
                    } else {
                        String errorMsg = jsonObject.getString("error_msg");
                        AddMember.showMessage(AssignExcersice.this, errorMsg,"e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(AssignExcersice.this, "Could not save, please try again", "e");
            }
        });
        getRequestQueue().add(jsonRequest);
    }

    /**
     * Posts a delete for one row id to the update endpoint and fetches the list again when the
     * server reports no error.
     */
    private void deleteAssignment(String referenceId) {

        progressDialog = new ProgressDialog(AssignExcersice.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        Uri.Builder uriBuilder = Uri.parse(baseUrl + "/update_assignexe.php").buildUpon();
        uriBuilder.appendQueryParameter("delete", referenceId);
        uriBuilder.appendQueryParameter("gymid", gymId);
        uriBuilder.appendQueryParameter("log_by", userId);

        String url = uriBuilder.build().toString();

        StringRequest jsonRequest = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JsonParser parser = new JsonParser(response);
                JSONObject jsonObject = parser.parseJson();
                try {
                    if (jsonObject.getString("error").equals("false")) {
                        AddMember.showMessage(AssignExcersice.this, "Deleted Successfully", "s");
                        loadAssignedPlans();
                    } else {
                        String errorMsg = jsonObject.getString("error_msg");
                        // Server errors appear in a Snackbar on the main layout rather than
                        // through the message helper used elsewhere.
                        Snackbar.make(mainLayout, errorMsg, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only hides the progress dialog; nothing is shown to the user.
                progressDialog.dismiss();
            }
        });
        getRequestQueue().add(jsonRequest);
    }

    /**
     * Fetches exercise categories with their exercises and fills the parallel lists; memExercise
     * is the category code to preselect and memWorkout the stored workout string handed on to the
     * spinner listener.
     */
    private void loadCategories(ProgressBar progressBar, Spinner spinner, String memExercise, String memWorkout) {

        // The lists are replaced rather than cleared, so each opening of the sheet starts from
        // empty lists.
        categoryNames = new ArrayList<>();
        categoryCodes = new ArrayList<>();
        categoryDescriptions = new ArrayList<>();
        exerciseGroups = new ArrayList<>();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_exerciseplan.php?gymid=" + gymId + "&org_id=" + orgId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);

                        // Index 0 is the placeholder, with an empty code and a null group, keeping
                        // positions aligned with the spinner.
                        categoryNames.add("Select Exercise Category");
                        categoryCodes.add("");
                        categoryDescriptions.add("");
                        exerciseGroups.add(null);
                        String exerciseType = null;
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // The shown name comes from workout_namee and the code from
                                // workout_name; the code is what is compared with memExercise and
                                // later sent as category.
                                String categoryName = jsonObject.getString("workout_namee");
                                String categoryCode = jsonObject.getString("workout_name");
                                String categoryDescription = jsonObject.getString("workout");
                                if (memExercise.equals(categoryCode)) {
                                    exerciseType = categoryName;

                                }

                                categoryNames.add(categoryName);
                                categoryCodes.add(categoryCode);
                                categoryDescriptions.add(categoryDescription);

                                // Each category gets its own new list, so the groups stored in
                                // exerciseGroups stay separate.
                                exerciseItems = new ArrayList<>();
                                JSONArray itemsArray = jsonObject.getJSONArray("items");

                                for (int j = 0; j < itemsArray.length(); j++) {
                                    JSONObject itemObject = itemsArray.getJSONObject(j);
                                    // Each item parses in its own try, so a bad exercise is
                                    // dropped while the rest of its category is kept.
                                    try {
                                        Exercise exercise = new Exercise();
                                        exercise.setId(itemObject.getString("id"));
                                        exercise.setTitle(itemObject.getString("title"));
                                        exercise.setUrl(itemObject.getString("url"));
                                        exercise.setDescription(itemObject.getString("discription"));
                                        exerciseItems.add(exercise);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                exerciseGroups.add(exerciseItems);

                            } catch (JSONException e) {
                                // If a failure happens before the name is added, both lists keep
                                // equal sizes and nothing is added, so alignment holds either way.
                                e.printStackTrace();
                                // A null group is added when the category was listed but its items
                                // failed to parse, so it still has an entry in exerciseGroups.
                                // onItemSelected treats a null group like an empty one.
                                if (exerciseGroups.size() < categoryNames.size()) {
                                    exerciseGroups.add(null);
                                }
                            }

                        }
                        spinnerAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, categoryNames);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spinnerAdapter);

                        // When editing, a matching code locks the spinner on that category, found
                        // by its shown name; with duplicate names getPosition returns the first.
                        if (exerciseType != null) {
                            int pos = spinnerAdapter.getPosition(exerciseType);
                            spinner.setSelection(pos);
                            spinner.setEnabled(false);
                        }
                        // The listener is attached after the adapter and selection are set, and
                        // gets memWorkout so the stored exercises can be preticked.
                        setupCategorySelection(spinner, memWorkout);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hide progress bar
                        progressBar.setVisibility(View.GONE);
                        // On failure only the placeholder entry is offered, and no selection
                        // listener is attached.
                        categoryNames.add("Select Exercise Category");
                        categoryCodes.add("");
                        categoryDescriptions.add("");
                        exerciseGroups.add(null);
                        spinnerAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, categoryNames);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spinnerAdapter);
                    }
                });
        // Add the request to the RequestQueue
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Attaches the listener that reacts to each category choice; selectedItems is the stored
     * workout string, empty in add mode.
     */
    private void setupCategorySelection(Spinner spinner, String selectedItems) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes all four parallel lists, which is why loadCategories keeps
                // them the same length.
                selectedCategoryName = categoryNames.get(position);
                selectedCategoryCode = categoryCodes.get(position);
                String workoutDescription = categoryDescriptions.get(position);
                List<Exercise> exerciseList = exerciseGroups.get(position);


                // The Html.fromHtml overload that takes a mode flag exists from API 24; older
                // versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    workoutText.setText(Html.fromHtml(workoutDescription, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    workoutText.setText(Html.fromHtml(workoutDescription));
                }

                // Fresh lists on each selection discard ticks from the category shown before.
                selectedWorkoutIds = new ArrayList<>();
                preselectedIds = new ArrayList<>();

                // Videos are shown only for a real category with at least one parsed exercise; the
                // placeholder and null or empty groups take the else branch.
                if (exerciseList != null && exerciseList.size() > 0 && !selectedCategoryCode.equals("")) {
                    videoLayout.setVisibility(View.VISIBLE);
                    if (!workoutDescription.equals("")) {
                        workoutLayout.setVisibility(View.VISIBLE);
                    }
                    if (!selectedItems.equals("")) {
                        // For "{,12,15," the prefix is removed, giving "12,15,", and split drops
                        // the trailing empty piece, leaving 12 and 15.
                        String[] workoutItems = selectedItems.replace("{,", "").split(",");
                        for (int i = 0; i < workoutItems.length; i++) {
                            preselectedIds.add(workoutItems[i]);
                        }

                        // Only ids that belong to this category are kept, in the category's order;
                        // an id repeated in the stored string is added once per repeat.
                        for (int j = 0; j < exerciseList.size(); j++) {
                            for (int k = 0; k < preselectedIds.size(); k++) {
                                if (preselectedIds.get(k).equals(exerciseList.get(j).getId())) {
                                    selectedWorkoutIds.add(exerciseList.get(j).getId());

                                }
                            }
                        }
                    }

                    // Rebuilds workoutSelection from the preticked ids, so saving without changes
                    // still sends the stored ids.
                    updateSelectedWorkouts(selectedWorkoutIds, "add");

                    GridLayoutManager layoutManager = new GridLayoutManager(AssignExcersice.this, 2);
                    videoRecycler.setLayoutManager(layoutManager);

                    // The adapter gets the same selectedWorkoutIds object this listener created,
                    // and later ticks come back through onAssign and onUnassign.
                    VideoAdapter vAdapter = new VideoAdapter(AssignExcersice.this, exerciseList, AssignExcersice.this, "assign", AssignExcersice.this, selectedWorkoutIds);
                    videoRecycler.setAdapter(vAdapter);

                } else {
                    // Clearing workoutSelection keeps ids from another category out of the next
                    // save.
                    workoutSelection = "";
                    videoLayout.setVisibility(View.GONE);
                    if (workoutDescription.equals("")) {
                        workoutLayout.setVisibility(View.GONE);
                    } else {
                        workoutLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Rebuilds the comma-separated list of selected workout ids sent with the assignment
    private void updateSelectedWorkouts(List<String> selectedWorkoutIds, String addOrRemove) {
        // Starts empty on each call, so the result reflects only the current list: with "add" or
        // "remove", [12, 15] gives "12,15," and an empty list gives ""; any other mode leaves it
        // empty.
        workoutSelection = "";

        for (String workoutId : selectedWorkoutIds) {
            if (addOrRemove.equals("add")) {
                workoutSelection = workoutSelection + workoutId + ",";

            } else if (addOrRemove.equals("remove")) {

                if (selectedWorkoutIds.size() == 0) {
                    workoutSelection = "";

                }
                workoutSelection = workoutSelection + workoutId + ",";

            }

        }

    }

    @Override
    public void onAssign(String workoutId) {
        // Called from the video adapter when an exercise is ticked; the id is appended and the
        // selection string rebuilt.
        selectedWorkoutIds.add(workoutId);
        updateSelectedWorkouts(selectedWorkoutIds, "add");

    }

    @Override
    public void onUnassign(String workoutId) {
        // List.remove(Object) drops only the first matching id, then the string is rebuilt from
        // the ids that remain.
        selectedWorkoutIds.remove(workoutId);
        updateSelectedWorkouts(selectedWorkoutIds, "remove");

    }

}
