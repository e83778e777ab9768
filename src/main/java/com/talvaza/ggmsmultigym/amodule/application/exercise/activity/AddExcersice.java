/*
 * Builds a form for adding a gym exercise or editing an existing one: a category picked from a
 * server list, free workout text, an optional image or PDF attachment and an optional list of
 * video rows. onCreate reads session values, chooses add or edit mode from the "exData" extra,
 * fills the form and starts loading categories. The picked file, its flags and the mode are kept
 * in fields that the submit handler later reads. On submit the input is checked, the video rows
 * are joined into one delimited string, and a multipart POST goes to the add or update endpoint.
 * On success the screen opens ManageExcersice and closes itself.
 */
package com.talvaza.ggmsmultigym.amodule.application.exercise.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.binding.WorkoutFormBinding;
import com.talvaza.ggmsmultigym.exercise.adapter.Exercise;
import com.talvaza.ggmsmultigym.exercise.adapter.VideoEntryAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.MultipartRequest;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExcersice extends AppCompatActivity {
    WorkoutFormBinding binding;
    /**
     * Either "add" or "update", set once in onCreate; it picks the endpoint in submitExercise,
     * adds the "edit" parameter and drives the spinner preselection in loadCategories.
     */
    String mode = "";
    /**
     * Filled from the exercise's plan id by showExercise and sent as "edit" only in update mode;
     * it stays empty in add mode.
     */
    String editId = "";
    String baseUrl, gymId, gymUrl, userId, orgId;
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Empty until the spinner selects a real category; position 0 is the placeholder whose id is
     * "", so the submit check rejects it.
     */
    String selectedCategoryName, selectedCategoryId = "";
    ArrayAdapter<String> categoryAdapter;
    /**
     * Parallel lists: index i of categoryNames is the label shown in the spinner and index i of
     * categoryIds is the id that gets sent.
     */
    ArrayList<String> categoryNames, categoryIds;
    Uri fileUri;
    /**
     * Holds "blank" after the user removes the attachment; getParams sends it only in that case.
     */
    String workoutDigital = "";
    /**
     * 1 after a file is picked and 0 after it is removed; only when it is 1 does getByteData
     * attach the file bytes.
     */
    int fileSelected = 0;
    String fileName = "";
    Exercise exercise;
    List<Exercise> exercises;
    /**
     * Row count of exercises; it is updated before each append so the new row goes at the end.
     */
    int exerciseCount = 0;
    VideoEntryAdapter exerciseAdapter;
    String exerciseTitle;
    String workoutText;
    /**
     * Video rows joined as "title,url,description" separated by "~", rebuilt by collectDetails on
     * every submit.
     */
    String details = "";
    /**
     * True when the joined details hold only separator and punctuation characters and no real
     * text.
     */
    boolean invalidDetails;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtils.applyTheme(AddExcersice.this,"");
        binding = DataBindingUtil.setContentView(this, R.layout.a_add_exercise);
        // Every session value defaults to "" when missing, so the URLs built from them then start
        // with just the path.
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymUrl = sharedPreferences.getString("userGymUrl", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        userId = sharedPreferences.getString("userId", "");
        orgId = sharedPreferences.getString("selectedorgId", "");

        binding.cancelImage.setVisibility(View.GONE);
        binding.linkLayout.setVisibility(View.GONE);
        //recycler
        binding.dynamicList.setHasFixedSize(true);
        // Only rows added at the end are shown; the add-more handler scrolls to each new row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setItemPrefetchEnabled(false);
        binding.dynamicList.setLayoutManager(linearLayoutManager);
        exercises = new ArrayList<>();

        // The presence of the serialized "exData" extra is what switches the screen into edit
        // mode.
        if (getIntent().getSerializableExtra("exData") != null) {
            exercise = (Exercise) getIntent().getSerializableExtra("exData");
            getSupportActionBar().setTitle("Edit Exercise");
            binding.submitButton.setText("Update");
            mode = "update";
            if (exercise != null) {
                showExercise();
                String workoutCat = exercise.getName();
                // The category is matched by name, because the exercise carries its category name
                // and not its id.
                loadCategories(workoutCat);
                if (exercise.getItems() != null) {
                    exercises = exercise.getItems();
                    exerciseCount = exercises.size();
                }
                // Existing video rows turn the checkbox on and show the link area; with none, one
                // blank row is added so the user has a row to type in.
                if (exerciseCount > 0) {
                    binding.videosCheckBox.setChecked(true);
                    binding.linkLayout.setVisibility(View.VISIBLE);
                } else {
                    exercises.add(exerciseCount, new Exercise("", "", ""));
                }
                exerciseAdapter = new VideoEntryAdapter(this, exercises, "add");
                binding.dynamicList.setAdapter(exerciseAdapter);
            }
        } else {
            getSupportActionBar().setTitle("Add Exercise");
            binding.submitButton.setText("Submit");
            mode = "add";
            loadCategories("");
            // exerciseCount is still 0 here, so the add form always starts with exactly one blank
            // video row.
            if (exerciseCount == 0) {
                exercises.add(exerciseCount, new Exercise("", "", ""));
            }
            exerciseAdapter = new VideoEntryAdapter(this, exercises, "add");
            binding.dynamicList.setAdapter(exerciseAdapter);
        }

        binding.categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives id "" and the placeholder label, which counts as "no category"
                // in the submit check.
                selectedCategoryId = categoryIds.get(position);
                selectedCategoryName = categoryNames.get(position);
            }

            @Override

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        binding.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile();
            }
        });

        binding.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag stops the old file from being uploaded, and "blank" tells
                // getParams to send the workout_digital field with that value.
                fileSelected = 0;
                binding.cancelImage.setVisibility(View.GONE);
                RequestCreator requestCreator = Picasso.with(AddExcersice.this).load(R.drawable.upload_doc_sample);
                requestCreator.transform(new CircleTransformation());
                requestCreator.into(binding.userImage);
                workoutDigital = "blank";
            }
        });

        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if correct image is not selected assumed no image is selected and workout digital field kept blank
                Bitmap defaultBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.upload_doc_sample)).getBitmap();
                // Compares bitmap identity: if the view still shows the sample drawable's bitmap,
                // the pick is treated as having no file, so nothing is uploaded.
                if(fileSelected == 1 && (((BitmapDrawable)binding.userImage.getDrawable()).getBitmap() == defaultBitmap)){
                    workoutDigital = "";
                    fileSelected = 0;
                }
                //check if all values are blank or not
                exerciseTitle = binding.dateText.getText().toString().trim();
                workoutText = binding.workoutEdit.getText().toString().trim();
                // Must run before the checks below, because they read both details and
                // invalidDetails.
                collectDetails();
                //and accordingly show validation
                if (selectedCategoryId.equals("")) {
                    Snackbar.make(binding.dynamicLayout, "Select Exercise Category", Snackbar.LENGTH_LONG).show();
                } else if (workoutText.equals("") && !binding.videosCheckBox.isChecked()) {
                    Snackbar.make(binding.dynamicLayout, "Enter Workout", Snackbar.LENGTH_LONG).show();
                }else if(binding.videosCheckBox.isChecked() == true && invalidDetails) {
                    Snackbar.make(binding.dynamicLayout, "Enter Video Title and URL", Snackbar.LENGTH_LONG).show();
                } else if(binding.videosCheckBox.isChecked() == true && details.equals("")) {
                    Snackbar.make(binding.dynamicLayout, "Enter Video Title and URL", Snackbar.LENGTH_LONG).show();
                }
                else {
                    submitExercise();
                }
            }
        });

        binding.addMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list size is read again each time so the index always points one past the
                // last row, even when the adapter has changed the list.
                exerciseCount = exercises.size(); //actual list size
                exercises.add(exerciseCount, new Exercise("", "", "")); //set at actual location
                // Adds a blank row, tells the adapter about the new index and scrolls so it is
                // visible; for example, with 2 rows the new row goes in at index 2.
                exerciseAdapter.notifyItemInserted(exerciseCount);
                binding.dynamicList.scrollToPosition(exerciseCount);
            }
        });
        binding.videosCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the link layout does not clear the rows; they are only left out of the
                // submit because the "details" parameter and its checks depend on the checkbox.
                if(isChecked){
                    binding.linkLayout.setVisibility(View.VISIBLE);
                }
                else{
                    binding.linkLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void submitExercise() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait");
        progressDialog.show();
        // Plain text is turned into HTML here, and showExercise parses it back with Html.fromHtml
        // when editing.
        String workoutHtml = Html.toHtml(new SpannableString(workoutText));
        String url = "";

        // Any mode other than "add" posts to the update endpoint.
        if (mode.equals("add")) {
            url = baseUrl + "/add_exercise.php";
        } else {
            url = baseUrl + "/update_exercise.php";
        }
        Request<NetworkResponse> multipartRequest = new MultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The dialog is dismissed before parsing, so a JSON failure only logs the
                        // error and leaves the form open.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            String responseError = jsonObject.getString("error");
                            String message;
                            // The server's "error" field is compared as the string "false"; any
                            // other value shows the returned "msg" in a snackbar.
                            if (responseError.equals("false")) {
                                message = jsonObject.getString("msg");
                                ActivityUtils.showToast(AddExcersice.this, message, "s");
                                // On success the manage screen is opened and this one finished, so
                                // going back does not return to the submitted form.
                                Intent intent = new Intent(getBaseContext(), ManageExcersice.class);
                                startActivity(intent);
                                finish();
                            } else {
                                message = jsonObject.getString("msg");
                                Snackbar.make(binding.dynamicLayout, message, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Volley error types are checked from most to least specific, and each gets its
                // own retry toast.
                if (error instanceof TimeoutError) {
                    Toast.makeText(AddExcersice.this, "Timeout Error, Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(AddExcersice.this, "Server Error, Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(AddExcersice.this, "Network Error, Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(AddExcersice.this, "Parse Error, Try Again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AddExcersice.this, "Something Went Wrong, Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                if (workoutDigital.equalsIgnoreCase("blank")) {
                    params.put("workout_digital", workoutDigital);
                }
                // In update mode the record id goes with the form so the server knows which
                // exercise to change.
                if (mode.equalsIgnoreCase("update")) {
                    params.put("edit", editId);
                }
                // The field named workout_name carries the category id, not its label.
                params.put("workout_name", selectedCategoryId);
                params.put("workout", workoutHtml);
                params.put("gymid", gymId);
                params.put("log_by", userId);
                params.put("org_id", orgId);
                // Video details are sent only when the videos checkbox is on, even if rows were
                // typed.
                if(binding.videosCheckBox.isChecked()) {
                    params.put("details", details);
                }
                return params;
            }

            /*
             * Here we are passing the file by renaming it with a unique name
             * */
            @Override
            protected Map<String, MultipartRequest.DataPart> getByteData() {
                Map<String, MultipartRequest.DataPart> params = new HashMap<>();
                // The upload name is the current time in milliseconds plus "0" and the extension;
                // for example 1234 becomes "12340.png". Any picked name without ".pdf" gets
                // ".png".
                long imagename = System.currentTimeMillis();
                String filenameformat = "";
                if (fileName.contains(".pdf")) {
                    filenameformat = imagename + "0" + ".pdf";
                } else {
                    filenameformat = imagename + "0" + ".png";
                }
                // The file bytes are read from the URI only at send time, so the picked URI must
                // still be readable then.
                if (fileSelected == 1) {
                    params.put("workout_digital", new MultipartRequest.DataPart(filenameformat, readUriBytes(fileUri)));
                }

                return params;
            }
        };

        //adding the request to volley
        multipartRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // A fixed timeout of 50000 ms is used for every attempt.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        // The activity's shared request queue is used for each submit.
        getRequestQueue().add(multipartRequest);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    private void collectDetails() {
        details = "";
        // Only rows with both a title and a URL are kept; for example ("Squat","u1","d") and
        // ("","u2","") give "Squat,u1,d~".
        for (Exercise exercise: exercises) {
            if(!(exercise.getTitle().equalsIgnoreCase("")) && !(exercise.getUrl().equalsIgnoreCase(""))) {
                String title = exercise.getTitle();
                String url = exercise.getUrl(); //getUrl
                String description = exercise.getDescription(); //getDescription
                details = details + title + "," + url+ "," + description + "~";
            }
        }
        // The class holds the range ",-/" (comma, hyphen, dot, slash) plus the symbols listed, and
        // "+" needs at least one character, so an empty string does not match; that case is caught
        // by the separate empty check on submit.
        invalidDetails = details.matches("[" + "," + "-"+"/"+"@"+"#"+"$"+"%"+"^"+"&"+"_"+"+"+"="+"("+")"+"~"+ "]+");
        // The last character removed here is the final "~", so "Squat,u1,d~" becomes "Squat,u1,d".
        details = trimTrailingComma(details.trim());
    }

    private void pickFile() {
        // The chooser accepts any type but offers images and PDFs through EXTRA_MIME_TYPES;
        // request code 1 ties the result to onActivityResult.
        String[] mimeTypes = {"image/*", "application/pdf"};
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 1 from pickFile is handled; cancelled picks leave the current file
            // and flags unchanged.
            if (requestCode == 1) {
                fileSelected = 1;
                fileUri = data.getData();
                File file = new File(fileUri.toString());
                String filepath = file.getAbsolutePath();
                fileName = "";

                // Content URIs get their name from the provider's DISPLAY_NAME column; file URIs
                // use the last path segment.
                if (fileUri.toString().startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(fileUri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (fileUri.toString().startsWith("file://")) {
                    fileName = file.getName();
                }
                // The name decides the preview: a PDF icon for names containing ".pdf", otherwise
                // the stream is decoded and shown as a bitmap.
                if (fileName.contains(".pdf")) {
                    RequestCreator requestCreator = Picasso.with(this).load(R.drawable.file_pdf);
                    requestCreator.transform(new CircleTransformation());
                    requestCreator.into(binding.userImage);
                } else {
                    InputStream inputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(fileUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    binding.userImage.setImageBitmap(bitmap);
                }
                // The remove button appears for any picked file so the user can undo the choice.
                binding.cancelImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and returns every byte read.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /*
     * This method converts Uri to byte array
     * */
    public byte[] readUriBytes(Uri uri) {
        byte[] bytes = null;
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            bytes = readBytes(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    private void loadCategories(String workoutCat) {
        // Both lists are replaced on each call, so the spinner listener always indexes the lists
        // from the latest load.
        categoryIds = new ArrayList<>();
        categoryNames = new ArrayList<>();
        String url = baseUrl + "/view_exetcat.php?gymid=" + gymId + "&org_id=" + orgId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                String getCatPos = null;
                // The placeholder goes first with an empty id so index 0 means "no category".
                categoryNames.add("Select Category");
                categoryIds.add("");
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // Records the name that equals the edited exercise's category; if names
                        // repeat, the last match wins, and getPosition then returns the first
                        // index with that label.
                        if (workoutCat.equals(jsonObject.getString("workout_cat"))) {
                            getCatPos = jsonObject.getString("workout_cat");
                        }
                        categoryNames.add(jsonObject.getString("workout_cat"));
                        categoryIds.add(jsonObject.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                categoryAdapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, categoryNames);
                categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                binding.categorySpinner.setAdapter(categoryAdapter);
                // Only edit mode preselects; with no matching name it falls back to the
                // placeholder at index 0.
                if (mode.equals("update")) {
                    if (getCatPos != null) {
                        int spinnerPosition = categoryAdapter.getPosition(getCatPos);
                        binding.categorySpinner.setSelection(spinnerPosition);
                    } else {
                        int spinnerPosition = categoryAdapter.getPosition("Select Category");
                        binding.categorySpinner.setSelection(spinnerPosition);
                    }
                }
                binding.categorySpinner.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the placeholder entries are added to the lists but no adapter is set
                // from them, and a category-not-found message is shown.
                categoryNames.add("Select Category");
                categoryIds.add("");
                AddMember.showMessage(AddExcersice.this, "Exercise Category not found", "e");
            }
        });
        getRequestQueue().add(jsonArrayRequest);
    }

    private void showExercise() {
        // The file name is treated as absent when it is the text "null" or empty; only a real name
        // shows the remove button and a preview.
        if (exercise.getFileName() != null && !exercise.getFileName().equals("null") && !exercise.getFileName().equals("")) {
            binding.cancelImage.setVisibility(View.VISIBLE);
            // Stored attachments are loaded from the gym's upload/workout folder by file name.
            String imageUrl = gymUrl + "/upload/workout/" + exercise.getFileName();
            if (exercise.getFileName().contains(".pdf")) {
                binding.userImage.setImageDrawable(getResources().getDrawable(R.drawable.file_pdf));
            } else {
                RequestCreator requestCreator = Picasso.with(AddExcersice.this).load(imageUrl);
                requestCreator.transform(new CircleTransformation());
                requestCreator.placeholder(R.drawable.progress_animation);
                requestCreator.into(binding.userImage, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }
        editId = exercise.getPlanId();
        String workoutValue = exercise.getWorkout();
        // From API 24 the compact HTML mode is used; older versions use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.workoutEdit.setText(Html.fromHtml(workoutValue, Html.FROM_HTML_MODE_COMPACT));
        } else {
            binding.workoutEdit.setText(Html.fromHtml(workoutValue));
        }
        // Puts the cursor at the end of the loaded workout text.
        binding.workoutEdit.setSelection(binding.workoutEdit.getText().length());
    }

    /**
     * Removes the last character and trims the result; collectDetails relies on that character
     * being the final "~".
     */
    public String trimTrailingComma(String s) {
        if (s == null || s.length() == 0) {
            return s.trim();
        }
        return s.substring(0, s.length() - 1).trim();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
