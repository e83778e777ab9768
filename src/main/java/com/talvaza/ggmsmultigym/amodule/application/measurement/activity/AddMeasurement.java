/*
 * Creates or edits one body-measurement record for a gym member and posts it to the server as a
 * multipart form. onCreate picks the mode by checking whether a serialized record came in the
 * intent. Edit mode fills the form through populateFields, while add mode sets the date to today
 * and lets the user pick a member. Submit runs validateForm, which checks the required fields and
 * reads the two picture views into bitmaps, then submitMeasurement sends the text fields through
 * getParams and the pictures through getByteData. The add and cancel listeners, validateForm and
 * the request body all share the picture fields, and success or back navigation returns to
 * ManageMeasurement.
 */
package com.talvaza.ggmsmultigym.amodule.application.measurement.activity;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.binding.BodyMeasureFormBinding;
import com.talvaza.ggmsmultigym.measurement.Measurement.BodyMeasure;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.DatePickerFragment;
import com.talvaza.ggmsmultigym.helper.ImagePicker;
import com.talvaza.ggmsmultigym.helper.MultipartRequest;
import com.talvaza.ggmsmultigym.helper.StaffMemberDialog;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

public class AddMeasurement extends AppCompatActivity {
    private RequestQueue requestQueue;

    /**
     * Holds the bitmap read from userImage1 in validateForm. getByteData uploads it under the
     * measure_pic part whenever it is non-null, and the cancelImage1 listener sets it back to
     * null.
     */
    private Bitmap currentPhoto;
    /**
     * Generated from a_add_measurement; every view used here is reached through it, and it is set
     * in onCreate before any listener can fire.
     */
    BodyMeasureFormBinding binding;
    /**
     * Starts empty and stays empty in add mode until a member is chosen in the dialog, which
     * validateForm enforces. In edit mode populateFields copies it from the record, so no picker
     * is needed.
     */
    String memberId = "";
    /**
     * Either "add" or "update". It selects the endpoint, decides whether the member check runs and
     * decides whether the edit id is sent.
     */
    String mode = "";
    /**
     * Read once from the appSession preferences in onCreate; a missing key leaves "", which would
     * make the endpoint path relative.
     */
    String baseUrl;
    /**
     * Prefix for existing picture files; populateFields appends "/upload/measure/" and the stored
     * file name.
     */
    String gymUrl;
    String gymSubsId;
    String loggedUserId;
    String orgId;
    ProgressDialog progressDialog;
    /**
     * "" at start, "blank" after the user removes the picture, or a Base64 string after
     * validateForm encodes a new one. Only the "blank" value is ever put into the form params.
     */
    String currentPicData = "";
    String measurePicData = "";
    /**
     * Each flag is set to 1 when the matching add button is tapped, even if the picker is then
     * cancelled. The flag is cleared when the picture is removed or when validateForm finds the
     * default image still showing.
     */
    int   currentPicState = 0;
    int   measurePicState = 0;
    ImagePicker imagePicker;
    /**
     * Holds the bitmap read from userImage, which getByteData uploads under the current_pic part.
     * The cancelImage listener sets it to null so that the "blank" marker can be sent.
     */
    private Bitmap measurePhoto;
    /**
     * Non-null only in edit mode; getParams reads its measureId for the edit param.
     */
    BodyMeasure measurement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so the theme is set before any view exists.
        ActivityUtils.applyTheme(this,"");

        binding = DataBindingUtil.setContentView(this,R.layout.a_add_measurement);
        // Every value defaults to "" when the session has no entry for it.
        SharedPreferences sh = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sh.getString("userBaseUrl", "");
        gymUrl = sh.getString("userGymUrl", "");
        gymSubsId = sh.getString("gymSubsID", "");
        loggedUserId = sh.getString("userId", "");
        orgId = sh.getString("selectedorgId","");

        imagePicker = new ImagePicker(this);
        // Both remove buttons start hidden; populateFields shows them only for pictures the record
        // already has.
        binding.cancelImage.setVisibility(View.GONE);
        binding.cancelImage1.setVisibility(View.GONE);
        // The presence of this extra is the only thing that picks edit mode over add mode.
        if(getIntent().getSerializableExtra ("measurementData")!=null){
            measurement = (BodyMeasure) getIntent().getSerializableExtra("measurementData");
            getSupportActionBar().setTitle("Edit Measurement");
            binding.submitButton.setText(getString(R.string.update));
            mode = "update";
            // In this layout dateText shows the member's name and selectNameText holds the
            // measurement date.
            binding.dateText.setText(measurement.memberNameRecord);
            if(measurement!=null){
                populateFields();
            }
        }
        else {
            getSupportActionBar().setTitle("Add Measurement");
            binding.submitButton.setText(getString(R.string.btn_submit));
            mode = "add";
            // Add mode starts with today's date; for example a clock reading on the 5th of March
            // of some year gives text like "2024-03-05" in the yyyy-MM-dd pattern.
            long yourmilliseconds = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date resultdate = new Date(yourmilliseconds);
            binding.selectNameText.setText(sdf.format(resultdate));

            // The member picker is wired only in add mode, so an edited record keeps the memberId
            // it came with.
            binding.dateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new StaffMemberDialog(AddMeasurement.this, "Select Member", "member", "total", new StaffMemberDialog.OnSelectListener() {
                        @Override public void onSelected(String id, String name, String type) {
                            binding.dateText.setText(name);
                            // The id goes into memberId, which getParams sends and validateForm
                            // checks; the name is only shown.
                            memberId = id;
                        }
                    }).show2();
                }
            });
        }

        // Both date fields open the same DatePickerFragment; only the showDialog argument differs
        // ("measurement" here, "next_measurement" below).
        binding.selectNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("showDialog", "measurement");
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "Date Picker");

            }
        });

        binding.nextDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("showDialog", "next_measurement");
                newFragment.setArguments(bundle);
                newFragment.show(getFragmentManager(), "Date Picker");

            }
        });

        binding.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the remove button and the image view; the chosen image is
                // delivered through onActivityResult.
                imagePicker.pickImage(binding.cancelImage,binding.userImage);
                // Set at tap time, so validateForm later decides from the drawable itself whether
                // a real picture was chosen.
                currentPicState = 1;
            }
        });
        binding.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the bitmap here is what lets getParams() send the "blank" marker for
                // current_pic.
                measurePhoto = null;
                currentPicState=0;
                binding.cancelImage.setVisibility(View.GONE);
                // Shows the default drawable again; validateForm compares against that resource's
                // bitmap to spot an unchanged picture.
                RequestCreator requestCreator = Picasso.with(AddMeasurement.this).load(R.drawable.male_member);
                requestCreator.transform(new CircleTransformation());
                requestCreator.into(binding.userImage);
                // Combined with measurePhoto being null, this makes getParams add
                // current_pic=blank so that the server can drop the stored picture.
                currentPicData = "blank";
            }
        });
        binding.addImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickImage(binding.cancelImage1,binding.userImage1);
                measurePicState = 1;
            }
        });
        binding.cancelImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the bitmap here is what lets getParams() send the "blank" marker for
                // measure_pic.
                currentPhoto = null;
                measurePicState=0;
                binding.cancelImage1.setVisibility(View.GONE);
                // Restores the default upload drawable, the same resource validateForm compares
                // userImage1 against.
                RequestCreator requestCreator = Picasso.with(AddMeasurement.this).load(R.drawable.upload_doc_sample);
                requestCreator.transform(new CircleTransformation());
                requestCreator.into(binding.userImage1);
                measurePicData = "blank";
            }
        });


        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateForm();
            }
        });
    }

    /**
     * Shows a Snackbar for the first failing check and stops there. Only the date, the member (add
     * mode only), the height and the weight are required. Once all pass, it resolves the two
     * pictures and calls submitMeasurement.
     */
    private void validateForm() {

        // equalsIgnoreCase("") works the same as isEmpty here, since case does not matter for an
        // empty string.
        if(binding.selectNameText.getText().toString().equalsIgnoreCase(""))
            Snackbar.make(binding.rootLayout, "Select Start Date", Snackbar.LENGTH_LONG).show();
        else if (mode.equals("add") && memberId.equals(""))
            Snackbar.make(binding.rootLayout, getString(R.string.member_name), Snackbar.LENGTH_LONG).show();
        else if (binding.heightEdit.getText().toString().isEmpty())
            Snackbar.make(binding.rootLayout, "Insert height", Snackbar.LENGTH_LONG).show();
        else if (binding.weightEdit.getText().toString().isEmpty())
            Snackbar.make(binding.rootLayout, "Insert weight", Snackbar.LENGTH_LONG).show();
        else {
             // These bitmaps are compared by identity (!=) with what the image views now show, so
             // the comparison relies on the views still holding the bitmap from the same resource
             // drawable.
             Drawable drawableMale = getResources().getDrawable(R.drawable.male_member);
             Bitmap defaultMaleMemberBitmap = ((BitmapDrawable) drawableMale).getBitmap();
             Drawable drawableUpload = getResources().getDrawable(R.drawable.upload_doc_sample);
             Bitmap defaultUploadBitmap = ((BitmapDrawable) drawableUpload).getBitmap();
            // Runs only after the add button was tapped. It takes the bitmap shown in userImage
            // and encodes it unless it is the default drawable, in which case the data and the
            // flag are reset.
            if(currentPicState==1) {
                measurePhoto = ((BitmapDrawable) binding.userImage.getDrawable()).getBitmap();
                // A Base64 result replaces any earlier "blank", so current_pic=blank is no longer
                // a candidate in getParams.
                if (measurePhoto != defaultMaleMemberBitmap){
                    currentPicData = bitmapToBase64(measurePhoto);
                    // "empty" is the value bitmapToBase64 returns for a null bitmap; it is turned
                    // into "" so it never looks like image data.
                    if(currentPicData.equals("empty")){
                        currentPicData = "";
                    }
                }
                else {currentPicData = "";currentPicState =0;}
            }
            // Same steps as above for userImage1; the result goes into currentPhoto and
            // measurePicData, which are sent as measure_pic.
            if(measurePicState==1) {
                currentPhoto = ((BitmapDrawable) binding.userImage1.getDrawable()).getBitmap();
                if (currentPhoto != defaultUploadBitmap){
                    measurePicData = bitmapToBase64(currentPhoto);
                    if(measurePicData.equals("empty")){
                        measurePicData = "";
                    }
                }
                else {measurePicData = "";measurePicState=0;}
            }
            // Runs only when every check passed, with the picture fields already set for getParams
            // and getByteData.
            submitMeasurement();
        }
    }


    /**
     * Shows a progress dialog and chooses add_measurement.php or update_measurement.php from mode.
     * It builds a POST MultipartRequest whose anonymous subclass supplies the body, then adds it
     * to the lazily created queue.
     */
    private void submitMeasurement() {
        // The dialog is dismissed in both the response and error listeners. On a JSONException the
        // user stays on this screen and is shown a message.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();

        String URL = "";
        if (mode.equals("add"))
            URL = baseUrl + "/add_measurement.php";
        else
            URL = baseUrl + "/update_measurement.php";


        // The success listener gets the raw NetworkResponse, so the body is parsed by hand as
        // JSON.
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, URL, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                progressDialog.dismiss();

                try {
                    // Decodes response.data with the platform default charset before parsing.
                    JSONObject object = new JSONObject(new String(response.data));
                    // org.json getString coerces non-string values, so a boolean false and the
                    // string "false" both count as success.
                    if (object.getString("error").equals("false")){
                        ActivityUtils.showToast(AddMeasurement.this,object.getString( "msg"),"s");

                        // Moves to the list screen and finishes this one, so the form is not left
                        // on the back stack.
                        Intent videoIntent = new Intent(getBaseContext(), ManageMeasurement.class);

                        startActivity(videoIntent);
                        finish();
                    }
                    else
                        Snackbar.make(binding.rootLayout, object.getString("error_msg"), Snackbar.LENGTH_LONG).show();


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AddMeasurement.this, "Something Went Wrong, Try Again",Toast.LENGTH_LONG).show();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Checked from the most specific Volley error types down. Any other VolleyError
                // subclass, such as AuthFailureError, falls to the generic message.
                if (error instanceof TimeoutError) {
                    Toast.makeText(AddMeasurement.this, "Timeout Error, Try Again",Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(AddMeasurement.this, "Server Error, Try Again",Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(AddMeasurement.this, "Network Error, Try Again",Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(AddMeasurement.this, "Parse Error, Try Again",Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(AddMeasurement.this, "Something Went Wrong, Try Again",Toast.LENGTH_LONG).show();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The "blank" entries are added only when the matching bitmap is null, so a
                // removal is never sent together with an upload of the same part.
                Map<String, String> params = new HashMap<>();
                // "blank" is sent when a picture was removed
                if (measurePhoto == null && currentPicData.equalsIgnoreCase("blank"))
                    params.put("current_pic", currentPicData);
                if (currentPhoto == null && measurePicData.equalsIgnoreCase("blank"))
                    params.put("measure_pic", measurePicData);
                // In edit mode the record's measureId tells the server which row to update; add
                // mode sends no edit key.
                if(mode.equals("update"))
                    params.put("edit",measurement.measureId);
                // selectNameText holds the measurement date, even though its name suggests a
                // member.
                params.put("date",binding.selectNameText.getText().toString());
                params.put("member_id",memberId);
                params.put("height",binding.heightEdit.getText().toString());
                params.put("weight",binding.weightEdit.getText().toString());
                params.put("neck",binding.neckEdit.getText().toString());
                params.put("shoulder",binding.shoulderEdit.getText().toString());
                params.put("chest",binding.chestEdit.getText().toString());
                params.put("waist",binding.waistEdit.getText().toString());
                params.put("hip",binding.hipsEdit.getText().toString());
                params.put("thighs",binding.upperThighEdit.getText().toString());
                params.put("calves",binding.calvesEdit.getText().toString());
                params.put("forearm",binding.forearmEdit.getText().toString());
                params.put("midarm",binding.armCircumEdit.getText().toString());
                params.put("fat",binding.fatPercentEdit.getText().toString());
                params.put("lean",binding.leanMuscleEdit.getText().toString());
                params.put("r_arm",binding.rightArmEdit.getText().toString());
                params.put("l_arm",binding.leftArmEdit.getText().toString());
                params.put("navel_point",binding.navelPointEdit.getText().toString());
                params.put("l_navel_point",binding.leftNavelEdit.getText().toString());
                params.put("thing_r",binding.rightThighEdit.getText().toString());
                params.put("thing_l",binding.leftThighEdit.getText().toString());
                params.put("r_calves",binding.rightCalvesEdit.getText().toString());
                params.put("l_calves",binding.leftCalvesEdit.getText().toString());
                params.put("trainer",binding.trainerNameEdit.getText().toString());
                params.put("bmi",binding.bmiEdit.getText().toString());
                params.put("bmr",binding.bmrEdit.getText().toString());
                params.put("notes",binding.remarkEdit.getText().toString());
                params.put("age",binding.ageEdit.getText().toString());
                params.put("body_age",binding.bodyAgeEdit.getText().toString());
                params.put("goal",binding.goalEdit.getText().toString());
                params.put("rm_calories",binding.rmCaloriesEdit.getText().toString());
                params.put("upper_abs",binding.upperAbsEdit.getText().toString());
                params.put("visceral_fat",binding.visceralFatEdit.getText().toString());
                params.put("next_measure",binding.nextDateText.getText().toString());
                params.put("duration",binding.durationEdit.getText().toString());
                // "thighs" reads upperThighEdit and "thigh" reads thighEdit.
                params.put("thigh",binding.thighEdit.getText().toString());
                params.put("arms",binding.armEdit.getText().toString());
                // The gym, user and organisation ids come from the session values read in
                // onCreate.
                params.put("gymid", gymSubsId);
                params.put("log_by", loggedUserId);
                params.put("org_id", orgId);
                return params;
            }

            @Override
            protected Map<String, MultipartRequest.DataPart> getByteData() {
                Map<String, MultipartRequest.DataPart> params = new HashMap<>();
                // Both names share one millisecond stamp with "0" or "1" appended; for a stamp of
                // 123 the files are "1230.png" and "1231.png", so the two parts never share a
                // name.
                long imagename = System.currentTimeMillis();
                // measurePhoto goes under current_pic and currentPhoto under measure_pic, matching
                // the pairing set in validateForm and the cancel listeners.
                if (measurePhoto!=null)
                    params.put("current_pic", new MultipartRequest.DataPart(imagename + "0" + ".png", bitmapToPngBytes(measurePhoto)));
                if (currentPhoto!=null)
                    params.put("measure_pic", new MultipartRequest.DataPart(imagename + "1" + ".png", bitmapToPngBytes(currentPhoto)));
                return params;
            }


        };

        // Both values are 50000. The third method rethrows the error, so the error listener runs.
        multipartRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError e) throws VolleyError {
                throw e;
            }
        });

        // The request is queued here, and the dialog shown above is closed in one of the two
        // listeners.
        queue().add(multipartRequest);
    }

    /**
     * Copies the record into the form for edit mode. It also takes memberId from the record and
     * loads any stored pictures from the gym server. It then moves every edit field's cursor to
     * the end of its text.
     */
    private void populateFields() {
        memberId = measurement.memberId;
        // A null or empty file name means the record has no picture, so the default image stays
        // and the remove button stays hidden.
        if (measurement.currentPic != null && !measurement.currentPic.equals("")) {
            binding.cancelImage.setVisibility(View.VISIBLE);
            // For example, a stored name "a.png" loads from gymUrl + "/upload/measure/a.png".
            String staffUrl = gymUrl + "/upload/measure/" + measurement.currentPic;
            RequestCreator requestCreator = Picasso.with(this).load(staffUrl);
            requestCreator.transform(new CircleTransformation());
            requestCreator.placeholder(R.drawable.progress_animation);
            // Both callbacks are empty, so a failed load leaves the placeholder in place with no
            // message.
            requestCreator.into(binding.userImage, new Callback() {
                @Override
                public void onError() {
                }
                @Override
                public void onSuccess() {
                }
            });
        }
        if (measurement.measurePic != null && !measurement.measurePic.equals("")) {
            binding.cancelImage1.setVisibility(View.VISIBLE);
            String staffUrl = gymUrl + "/upload/measure/" + measurement.measurePic;
            RequestCreator requestCreator = Picasso.with(this).load(staffUrl);
            requestCreator.transform(new CircleTransformation());
            requestCreator.placeholder(R.drawable.progress_animation);
            requestCreator.into(binding.userImage1, new Callback() {
                @Override
                public void onError() {
                }
                @Override
                public void onSuccess() {
                }
            });
        }
        // The measurement date goes into selectNameText, the field validateForm checks first and
        // getParams sends as date.
        binding.selectNameText.setText(measurement.measureDate);
        binding.ageEdit.setText(measurement.age);
        binding.heightEdit.setText(measurement.height);
        binding.weightEdit.setText(measurement.weight);
        binding.fatPercentEdit.setText(measurement.fat);
        binding.visceralFatEdit.setText(measurement.visceralFat);
        binding.leanMuscleEdit.setText(measurement.lean);
        binding.rmCaloriesEdit.setText(measurement.rmCalories);
        binding.bmiEdit.setText(measurement.bmi);
        binding.bmrEdit.setText(measurement.bmr);
        binding.bodyAgeEdit.setText(measurement.bodyAge);
        binding.neckEdit.setText(measurement.neck);
        binding.shoulderEdit.setText(measurement.shoulder);
        binding.chestEdit.setText(measurement.chest);
        binding.upperAbsEdit.setText(measurement.upperAbs);
        binding.waistEdit.setText(measurement.waist);
        binding.hipsEdit.setText(measurement.hip);
        binding.calvesEdit.setText(measurement.calves);
        binding.rightCalvesEdit.setText(measurement.rightCalves);
        binding.leftCalvesEdit.setText(measurement.leftCalves);
        binding.thighEdit.setText(measurement.thigh);
        // upperThighEdit is filled from "thighs" and is sent back as "thighs" on submit.
        binding.upperThighEdit.setText(measurement.thighs);
        binding.rightThighEdit.setText(measurement.thingRight);
        binding.leftThighEdit.setText(measurement.thingLeft);
        binding.armEdit.setText(measurement.arms);
        binding.forearmEdit.setText(measurement.forearm);
        binding.armCircumEdit.setText(measurement.midArm);
        binding.rightArmEdit.setText(measurement.rightArm);
        binding.leftArmEdit.setText(measurement.leftArm);
        binding.navelPointEdit.setText(measurement.navelPoint);
        binding.leftNavelEdit.setText(measurement.leftNavelPoint);
        binding.remarkEdit.setText(measurement.notes);
        binding.goalEdit.setText(measurement.goal);
        binding.durationEdit.setText(measurement.duration);
        binding.nextDateText.setText(measurement.nextMeasure);
        binding.trainerNameEdit.setText(measurement.trainer);
        // Placing each cursor at the end of its text lets the user append to a loaded value
        // directly; the two date fields are not included.
        binding.ageEdit.setSelection(binding.ageEdit.getText().length());
        binding.heightEdit.setSelection(binding.heightEdit.getText().length());
        binding.weightEdit.setSelection(binding.weightEdit.getText().length());
        binding.fatPercentEdit.setSelection(binding.fatPercentEdit.getText().length());
        binding.visceralFatEdit.setSelection(binding.visceralFatEdit.getText().length());
        binding.leanMuscleEdit.setSelection(binding.leanMuscleEdit.getText().length());
        binding.rmCaloriesEdit.setSelection(binding.rmCaloriesEdit.getText().length());
        binding.bmiEdit.setSelection(binding.bmiEdit.getText().length());
        binding.bmrEdit.setSelection(binding.bmrEdit.getText().length());
        binding.bodyAgeEdit.setSelection(binding.bodyAgeEdit.getText().length());
        binding.neckEdit.setSelection(binding.neckEdit.getText().length());
        binding.shoulderEdit.setSelection(binding.shoulderEdit.getText().length());
        binding.chestEdit.setSelection(binding.chestEdit.getText().length());
        binding.upperAbsEdit.setSelection(binding.upperAbsEdit.getText().length());
        binding.waistEdit.setSelection(binding.waistEdit.getText().length());
        binding.hipsEdit.setSelection(binding.hipsEdit.getText().length());
        binding.calvesEdit.setSelection(binding.calvesEdit.getText().length());
        binding.rightCalvesEdit.setSelection(binding.rightCalvesEdit.getText().length());
        binding.leftCalvesEdit.setSelection(binding.leftCalvesEdit.getText().length());
        binding.thighEdit.setSelection(binding.thighEdit.getText().length());
        binding.upperThighEdit.setSelection(binding.upperThighEdit.getText().length());
        binding.rightThighEdit.setSelection(binding.rightThighEdit.getText().length());
        binding.leftThighEdit.setSelection(binding.leftThighEdit.getText().length());
        binding.armEdit.setSelection(binding.armEdit.getText().length());
        binding.forearmEdit.setSelection(binding.forearmEdit.getText().length());
        binding.armCircumEdit.setSelection(binding.armCircumEdit.getText().length());
        binding.rightArmEdit.setSelection(binding.rightArmEdit.getText().length());
        binding.leftArmEdit.setSelection(binding.leftArmEdit.getText().length());
        binding.navelPointEdit.setSelection(binding.navelPointEdit.getText().length());
        binding.leftNavelEdit.setSelection(binding.leftNavelEdit.getText().length());
        binding.remarkEdit.setSelection(binding.remarkEdit.getText().length());
        binding.goalEdit.setSelection(binding.goalEdit.getText().length());
        binding.durationEdit.setSelection(binding.durationEdit.getText().length());
        binding.trainerNameEdit.setSelection(binding.trainerNameEdit.getText().length());

    }
    /**
     * Produces the bytes for a file part. Android ignores the quality argument for lossless PNG,
     * so 75 gives the same output as 100.
     */
    public byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
        return stream.toByteArray();
    }
    /**
     * Returns "empty" for a null bitmap, which validateForm turns into "", otherwise the PNG bytes
     * in Base64.
     */
    public String bitmapToBase64(Bitmap bitmap){
        String encodedImage;
        if(bitmap==null)
            encodedImage ="empty";
        else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            // Base64.DEFAULT breaks the output into lines, so the string contains newline
            // characters.
            encodedImage = android.util.Base64.encodeToString(imageBytes, Base64.DEFAULT);
        }
    return encodedImage;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the picker, which sets the chosen image and shows the remove
        // button given to pickImage.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always opens ManageMeasurement and finishes this screen, discarding any unsent
        // input.
        Intent intent = new Intent(AddMeasurement.this, ManageMeasurement.class);
        startActivity(intent);
        finish();
    }

    /**
     * Creates the Volley queue on first use only, so a screen that never submits starts no queue.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads if one was created; the null check covers a screen
        // that never submitted.
        if (requestQueue != null) requestQueue.stop();
    }
}
