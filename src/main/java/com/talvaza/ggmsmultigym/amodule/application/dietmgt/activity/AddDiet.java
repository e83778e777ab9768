/*
 * Lets a user create a diet plan, or edit one passed in through the launching intent. A plan has
 * up to eight time, quantity and food slots, plus comments, a prescriber and an optional image or
 * PDF attachment. onCreate reads session values from shared preferences, picks add or update mode,
 * fills the form in update mode and wires the buttons. Times come from showTimePicker and
 * formatTime, and the attachment from openFileChooser and onActivityResult, which store the chosen
 * URI and file name in fields. On submit the form is copied into fields and submitDiet posts them
 * as a Volley multipart request, whose getParams and getByteData read those fields when the body
 * is built.
 */
package com.talvaza.ggmsmultigym.amodule.application.dietmgt.activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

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
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.binding.AddDietBinding;
import com.talvaza.ggmsmultigym.diet.Diet;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.helper.DateUtils;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.MultipartRequest;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields because the multipart request reads it after the click handler
 * that started the submit has returned.
 */
public class AddDiet extends AppCompatActivity {

    /**
     * Holds "add" or "update" once onCreate runs; it picks the endpoint in submitDiet and decides
     * whether getParams sends the "edit" id.
     */
    String mode = "";
    /**
     * Set only in update mode, from the intent extra; getParams reads its id, so update mode
     * relies on it being non-null.
     */
    Diet dietData;
    /**
     * Each is read once from the "appSession" preferences and falls back to an empty string when
     * its key is missing, so an empty base URL yields just "/add_diet.php".
     */
    String baseUrl, gymUrl, gymId, logBy, orgId;
    /**
     * Content or file URI returned by the chooser; its bytes are read only when the request body
     * is built, not when the file is picked.
     */
    Uri selectedFileUri;
    /**
     * 1 after a file is picked, and 0 after cancel or when the preview still shows the sample
     * image; getByteData attaches the file only when this is 1.
     */
    int fileSelected = 0;
    /**
     * Becomes "blank" when the user removes the attachment, which makes getParams send
     * diet_digital=blank; submit resets it to "" only in the sample-image case.
     */
    String uploadState = "";
    /**
     * Display name of the picked file; getByteData uses it only to choose between a .pdf and a
     * .png part name.
     */
    String fileName = "";
    /**
     * Snapshot of the form taken when submit is pressed, read later by getParams instead of the
     * views.
     */
    String dietName, time1, qty1, food1, time2, qty2, food2, time3, qty3, food3, time4, qty4, food4, time5, qty5, food5, time6, qty6,
            food6, time7, qty7, food7, time8, qty8, food8, comments, prescribed;

    TimePickerDialog timePickerDialog;
    /**
     * Set to the current time each time a picker opens and used as that picker's starting value.
     */
    private int hour;
    private int minute;

    AddDietBinding binding;
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so views inflated from the layout use whatever theme it
        // applies.
        ActivityUtils.applyTheme(this,"");
        binding = DataBindingUtil.setContentView(this, R.layout.a_add_diet);

        SharedPreferences mSharedPreference1 = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = mSharedPreference1.getString("userBaseUrl", "");
        gymUrl = mSharedPreference1.getString("userGymUrl", "");
        gymId = mSharedPreference1.getString("gymSubsID", "");
        logBy = mSharedPreference1.getString("userId", "");
        orgId = mSharedPreference1.getString("selectedorgId", "");

        // Slots 7 and 8 are shown only for package names containing either of two substrings;
        // getParams uses the same test to decide whether time7 to food8 are sent, so the two
        // checks must stay in step.
        if(getPackageName().contains("riverstonegym")||getPackageName().contains("lakesideclub")){
            binding.sltf7.setVisibility(View.VISIBLE);
            binding.sltf8.setVisibility(View.VISIBLE);
        }else{
            binding.sltf7.setVisibility(View.GONE);
            binding.sltf8.setVisibility(View.GONE);
        }

        // For a third package name, sltf9 is shown and sltf10 hidden; other packages keep the
        // layout's own visibility. The same package test switches the comments to opti_comments in
        // getParams and populateFields.
        if(getPackageName().contains("bluepeakclub")){
            binding.sltf9.setVisibility(View.VISIBLE);
            binding.sltf10.setVisibility(View.GONE);
        }

        // The presence of a serialized Diet extra is what selects update mode; without it the
        // screen starts empty in add mode.
        if (getIntent().getSerializableExtra("dietData") != null) {
            dietData = (Diet) getIntent().getSerializableExtra("dietData");
            getSupportActionBar().setTitle("Edit Diet");
            binding.submitBtn.setText("Update");
            mode = "update";

            if (dietData != null) {
                populateFields();
            }
        } else {
            getSupportActionBar().setTitle("Add Diet");
            binding.submitBtn.setText("Submit");
            mode = "add";
        }

        binding.uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileChooser();
            }
        });

        binding.cancelUplaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the attachment: the preview returns to the circle-cropped sample image,
                // and "blank" tells the server to drop the stored file on the next submit.
                // selectedFileUri and fileName stay set, but getByteData ignores them while
                // fileSelected is 0.
                fileSelected = 0;
                binding.cancelUplaod.setVisibility(View.GONE);
                Picasso picasso = Picasso.with(AddDiet.this);
                RequestCreator requestCreator = picasso.load(R.drawable.upload_doc_sample);
                requestCreator.transform(new CircleTransformation());
                requestCreator.into(binding.uploadFile);
                uploadState = "blank";
            }
        });
        // Each of the eight time fields opens the same picker, which writes the chosen time back
        // into the field that was clicked.
        binding.timeSlt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(binding.timeSlt1);
            }
        });

        binding.timeSlt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(binding.timeSlt2);
            }
        });

        binding.timeSlt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(binding.timeSlt3);
            }
        });
        binding.timeSlt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(binding.timeSlt4);
            }
        });
        binding.timeSlt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(binding.timeSlt5);
            }
        });
        binding.timeSlt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(binding.timeSlt6);
            }
        });
        binding.timeSlt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(binding.timeSlt7);
            }
        });
        binding.timeSlt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(binding.timeSlt8);
            }
        });
        binding.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Compares by object identity: if the preview still holds the very Bitmap of the
                // sample drawable, the pick is treated as none, so no file is attached and
                // uploadState is reset to "".
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.upload_doc_sample)).getBitmap();
                if (fileSelected == 1) {
                    BitmapDrawable drawable = (BitmapDrawable) binding.uploadFile.getDrawable();
                    Bitmap bitmap1 = drawable.getBitmap();
                    if (bitmap1 == bitmap) {
                        uploadState = "";
                        fileSelected = 0;
                    }
                }
                // Every field is trimmed and copied here before validation, because getParams runs
                // later, when Volley builds the body, and reads these fields rather than the
                // views.
                dietName = binding.dietCategory.getText().toString().trim();
                time1 = binding.timeSlt1.getText().toString().trim();
                qty1 = binding.txtQty1.getText().toString().trim();
                food1 = binding.txtFoodTaken1.getText().toString().trim();
                time2 = binding.timeSlt2.getText().toString().trim();
                qty2 = binding.txtQty2.getText().toString().trim();
                food2 = binding.txtFoodTaken2.getText().toString().trim();
                time3 = binding.timeSlt3.getText().toString().trim();
                qty3 = binding.txtQty3.getText().toString().trim();
                food3 = binding.txtFoodTaken3.getText().toString().trim();
                time4 = binding.timeSlt4.getText().toString().trim();
                qty4 = binding.txtQty4.getText().toString().trim();
                food4 = binding.txtFoodTaken4.getText().toString().trim();
                time5 = binding.timeSlt5.getText().toString().trim();
                qty5 = binding.txtQty5.getText().toString().trim();
                food5 = binding.txtFoodTaken5.getText().toString().trim();
                time6 = binding.timeSlt6.getText().toString().trim();
                qty6 = binding.txtQty6.getText().toString().trim();
                food6 = binding.txtFoodTaken6.getText().toString().trim();
                time7 = binding.timeSlt7.getText().toString().trim();
                qty7 = binding.txtQty7.getText().toString().trim();
                food7 = binding.txtFoodTaken7.getText().toString().trim();
                time8 = binding.timeSlt8.getText().toString().trim();
                qty8 = binding.txtQty8.getText().toString().trim();
                food8 = binding.txtFoodTaken8.getText().toString().trim();
                comments = binding.comments.getText().toString().trim();
                prescribed = binding.prescribedBy.getText().toString().trim();


                // The diet category is the only required field; empty slots are still sent, as
                // empty strings.
                if (dietName.equals("")) {
                    Snackbar.make(binding.rootLayout, "Enter Diet Category Name", Snackbar.LENGTH_LONG).show();
                } else {
                    submitDiet();
                }
            }
        });
    }
    ////// Submit diet data to server ////////

    private void submitDiet() {
        // The dialog is dismissed in both the success and error listeners; a JSONException in the
        // success path leaves the screen open and shows a toast.
        progressDialog = new ProgressDialog(AddDiet.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();

        String url = "";

        // Any mode other than "add" posts to the update endpoint.
        if (mode.equals("add")) {
            url = baseUrl + "/add_diet.php";
        } else {
            url = baseUrl + "/update_diet.php";
        }

        Request<NetworkResponse> multipartRequest = new MultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        progressDialog.dismiss();
                        // The body is decoded with the platform default charset. The reply is
                        // expected to be JSON with "error" as the string "false" on success and a
                        // "msg" in either case.
                        String resultResponse = new String(response.data);
                        try {
                            JSONObject responseM = new JSONObject(resultResponse);
                            // On success the server message is shown, ManageDiet opens and this
                            // screen finishes, so back does not return to the form; an error reply
                            // keeps the form filled for another try.
                            if (responseM.getString("error").equals("false")) {
                                String msg = responseM.getString("msg");
                                ActivityUtils.showToast(AddDiet.this, msg,"s");
                                Intent b = new Intent(getBaseContext(), ManageDiet.class);
                                startActivity(b);
                                finish();
                            } else {
                                String msg = responseM.getString("msg");
                                Snackbar.make(binding.rootLayout, msg, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks "error" or "msg", ends here
                            // and the form stays open.
                            e.printStackTrace();
                            Toast.makeText(AddDiet.this, "Something Went Wrong, Try Again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Each listed Volley error subclass gets its own toast; any other VolleyError
                // falls through to the generic message.
                if (error instanceof TimeoutError) {
                    Toast.makeText(AddDiet.this, "Timeout Error, Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(AddDiet.this, "Server Error, Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(AddDiet.this, "Network Error, Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(AddDiet.this, "Parse Error, Try Again", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AddDiet.this, "Something Went Wrong, Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();


                // diet_digital goes as a text parameter only after cancel; a picked file is sent
                // under the same key as a file part in getByteData.
                if (uploadState.equalsIgnoreCase("blank")) {
                    params.put("diet_digital", uploadState);
                }if (mode.equalsIgnoreCase("update")){
                    // In update mode the diet id is sent as "edit"; this dereferences dietData,
                    // which is set only when the intent carried it.
                    params.put("edit", dietData.getDietId());

                }
                params.put("diet_name", dietName);
                // Times are shown in 12-hour form such as "7:05 PM" and are passed to
                // DateUtils.convertDateFormat with the patterns "h:mm a" and "HH:mm", which ask
                // for the 24-hour form such as "19:05".
                params.put("time", DateUtils.convertDateFormat(time1,"h:mm a","HH:mm"));
                params.put("qty", qty1);
                params.put("food", food1);
                params.put("time2", DateUtils.convertDateFormat(time2,"h:mm a","HH:mm"));
                params.put("qty2", qty2);
                params.put("food2", food2);
                params.put("time3", DateUtils.convertDateFormat(time3,"h:mm a","HH:mm"));
                params.put("qty3", qty3);
                params.put("food3", food3);
                params.put("time4", DateUtils.convertDateFormat(time4,"h:mm a","HH:mm"));
                params.put("qty4", qty4);
                params.put("food4", food4);
                params.put("time5", DateUtils.convertDateFormat(time5,"h:mm a","HH:mm"));
                params.put("qty5", qty5);
                params.put("food5", food5);
                params.put("time6", DateUtils.convertDateFormat(time6,"h:mm a","HH:mm"));
                params.put("qty6", qty6);
                params.put("food6", food6);
                // Same package test as in onCreate, so slots 7 and 8 are sent only when they were
                // visible.
                if(getPackageName().contains("riverstonegym")||getPackageName().contains("lakesideclub")){
                    params.put("time7", DateUtils.convertDateFormat(time7,"h:mm a","HH:mm"));
                    params.put("qty7", qty7);
                    params.put("food7", food7);
                    params.put("time8", DateUtils.convertDateFormat(time8,"h:mm a","HH:mm"));
                    params.put("qty8", qty8);
                    params.put("food8", food8);
                }

                if(getPackageName().contains("bluepeakclub")){
                    // For this package the comments come from opti_comments, and Html.toHtml turns
                    // that plain text into HTML markup; populateFields reverses this with
                    // Html.fromHtml. Other packages send the plain comments captured on submit.
                    SpannableString editorContents = new SpannableString(binding.opti_comments.getText().toString().trim());
                    params.put("comments", Html.toHtml(editorContents));
                }else {
                    params.put("comments", comments);
                }
                params.put("prescribed",prescribed);
                // These come from the session keys gymSubsID, userId and selectedorgId read in
                // onCreate.
                params.put("gymid", gymId);
                params.put("log_by", logBy);
                params.put("org_id",orgId);

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The file part is named from the current time in milliseconds followed by
                // "0.png", or "0.pdf" when the picked name contains ".pdf"; a time of 123456 gives
                // "1234560.png".
                long imageName1 = System.currentTimeMillis();
                String ext = "0.png";

                if (fileName.contains(".pdf")) {
                    ext = "0.pdf";
                }
                if (fileSelected == 1) {
                    // The file content is read from selectedFileUri only now, so if the URI can no
                    // longer be opened the part carries null bytes.
                    params.put("diet_digital", new DataPart(imageName1 + ext, readUriBytes(selectedFileUri)));
                }
                return params;
            }
        };


        // retry() rethrows the error, so Volley does not resend after a failure, and each try
        // waits up to 50000 ms.
        multipartRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }
        });
        // One request queue is kept for this screen and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(multipartRequest);
    }

    private void showTimePicker(TextView textView) {

        // Used to Set Current Time //
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time; the false argument asks for the 12-hour layout
        // with AM/PM.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker tp, int hourOfDay,
                                          int minute) {

                        Calendar calendar1 = Calendar.getInstance();
                        Calendar.getInstance();
                        calendar1.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar1.set(Calendar.MINUTE, minute);
                        // Builds "H:m" without padding, so 19 and 5 give "19:5"; formatTime parses
                        // that with "HH:mm" and renders "7:05 PM", the form that getParams
                        // converts back.
                        String time = hourOfDay + ":" + minute;
                        textView.setText(formatTime(time));
                    }
                }, hour, minute, false);


        timePickerDialog.show();

    }

    private void openFileChooser() {
        // The wildcard type is narrowed to images and PDFs by EXTRA_MIME_TYPES; request code 1 is
        // the one onActivityResult checks.
        String[] mimeTypes = {"image/*", "application/pdf"};

        Intent intent = new Intent();
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
    }

    ////// Populate Edit Diet Data ///////

    private void populateFields() {
        // A stored attachment name counts only if it is non-null, non-empty and not the literal
        // text "null"; then the cancel button is shown so it can be removed.
        if ((dietData.getDietDigital() != null) && (!dietData.getDietDigital().equals("null")) && !dietData.getDietDigital().equals("")) {
            binding.cancelUplaod.setVisibility(View.VISIBLE);
            String url = gymUrl + "/upload/diet/" + dietData.getDietDigital();
            // PDFs get a local icon. Other files are loaded from gymUrl plus "/upload/diet/" and
            // the stored name, circle-cropped, with a progress animation as placeholder; the
            // callback does nothing on success or error.
            if(dietData.getDietDigital().contains(".pdf")){
                binding.uploadFile.setImageDrawable(getResources().getDrawable(R.drawable.file_pdf));
            }else {
                Picasso picasso = Picasso.with(AddDiet.this);
                RequestCreator requestCreator = picasso.load(url);
                requestCreator.transform(new CircleTransformation());
                requestCreator.placeholder(R.drawable.progress_animation);
                requestCreator.into(binding.uploadFile, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }

        }
        String diet_name  = dietData.getDietName();
        String time1  = dietData.getTime1();
        String qtyt1  = dietData.getQty1();
        String food1  = dietData.getFood1();
        String time2  = dietData.getTime2();
        String qty2  = dietData.getQty2();
        String food2  = dietData.getFood2();
        String time3  = dietData.getTime3();
        String qty3  = dietData.getQty3();
        String food3  = dietData.getFood3();
        String time4  = dietData.getTime4();
        String qty4  = dietData.getQty4();
        String food4  = dietData.getFood4();
        String time5  = dietData.getTime5();
        String qty5  = dietData.getQty5();
        String food5  = dietData.getFood5();
        String time6  = dietData.getTime6();
        String qty6  = dietData.getQty6();
        String food6  = dietData.getFood6();
        String time7  =dietData.getTime7();
        String qty7  = dietData.getQty7();
        String food7  =  dietData.getFood7();
        String time8  = dietData.getTime8();
        String qty8  =  dietData.getQty8();
        String food8  =  dietData.getFood8();
        String comments  =  dietData.getComments();
        String prescribedBy  =  dietData.getPrescribed();


        binding.dietCategory.setText(diet_name);
        // Stored times are placed in the fields as they come; on submit they go through the same
        // "h:mm a" to "HH:mm" conversion as picked times.
        binding.timeSlt1.setText(time1);
        binding.timeSlt2.setText(time2);
        binding.timeSlt3.setText(time3);
        binding.timeSlt4.setText(time4);
        binding.timeSlt5.setText(time5);
        binding.timeSlt6.setText(time6);
        binding.timeSlt7.setText(time7);
        binding.timeSlt8.setText(time8);

        binding.txtQty1.setText(qtyt1);
        binding.txtQty2.setText(qty2);
        binding.txtQty3.setText(qty3);
        binding.txtQty4.setText(qty4);
        binding.txtQty5.setText(qty5);
        binding.txtQty6.setText(qty6);
        binding.txtQty7.setText(qty7);
        binding.txtQty8.setText(qty8);


        binding.txtFoodTaken1.setText(food1);
        binding.txtFoodTaken2.setText(food2);
        binding.txtFoodTaken3.setText(food3);
        binding.txtFoodTaken4.setText(food4);
        binding.txtFoodTaken5.setText(food5);
        binding.txtFoodTaken6.setText(food6);
        binding.txtFoodTaken7.setText(food7);
        binding.txtFoodTaken8.setText(food8);

        binding.prescribedBy.setText(prescribedBy);

        // For this package the stored comments are parsed as HTML into opti_comments; API 24 and
        // later use the overload with FROM_HTML_MODE_COMPACT, and older versions use the
        // single-argument form.
        if(getPackageName().contains("bluepeakclub")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.opti_comments.setText(Html.fromHtml(comments, Html.FROM_HTML_MODE_COMPACT));
            } else {
                binding.opti_comments.setText(Html.fromHtml(comments));
            }
        }else {
            binding.comments.setText(comments);
        }

        // Moves each cursor to the end of its filled text so typing appends to it; opti_comments
        // is included for every package, not only the one that fills it.
        binding.dietCategory.setSelection(binding.dietCategory.getText().length());
        binding.opti_comments.setSelection(binding.opti_comments.getText().length());
        binding.txtQty1.setSelection(binding.txtQty1.getText().length());
        binding.txtQty2.setSelection(binding.txtQty2.getText().length());
        binding.txtQty3.setSelection(binding.txtQty3.getText().length());
        binding.txtQty4.setSelection(binding.txtQty4.getText().length());
        binding.txtQty5.setSelection(binding.txtQty5.getText().length());
        binding.txtQty6.setSelection(binding.txtQty6.getText().length());
        binding.txtQty7.setSelection(binding.txtQty7.getText().length());
        binding.txtQty8.setSelection(binding.txtQty8.getText().length());
        binding.txtFoodTaken1.setSelection(binding.txtFoodTaken1.getText().length());
        binding.txtFoodTaken2.setSelection(binding.txtFoodTaken2.getText().length());
        binding.txtFoodTaken3.setSelection(binding.txtFoodTaken3.getText().length());
        binding.txtFoodTaken4.setSelection(binding.txtFoodTaken4.getText().length());
        binding.txtFoodTaken5.setSelection(binding.txtFoodTaken5.getText().length());
        binding.txtFoodTaken6.setSelection(binding.txtFoodTaken6.getText().length());
        binding.txtFoodTaken7.setSelection(binding.txtFoodTaken7.getText().length());
        binding.txtFoodTaken8.setSelection(binding.txtFoodTaken8.getText().length());


    }

    /**
     * Parses a 24-hour "H:m" string and returns it as "h:mm a", so "0:30" gives "12:30 AM". The
     * AM/PM text follows the default locale, and input that cannot be parsed returns "".
     */
    public String formatTime(String time) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("h:mm a");
        String formattedTime = "";
        try {
            Date d = sdf1.parse(time);
            formattedTime = sdf2.format(d);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return formattedTime;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then returns everything read;
     * the stream is left open for the caller to close.
     */
    public byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            bo.write(buffer, 0, len);
        }
        return bo.toByteArray();
    }

    /**
     * try-with-resources closes the stream. If opening or reading fails the exception is printed
     * and null is returned, which getByteData passes on as the part's data.
     */
    public byte[] readUriBytes(Uri uri) {
        byte[] bytes = null;

        try (InputStream iStream = getContentResolver().openInputStream(uri)) {
            bytes = readStream(iStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 from openFileChooser is handled; cancelling
        // the chooser leaves the previous choice as it was.
        if (resultCode == RESULT_OK && requestCode == 1) {
            fileSelected = 1;
            InputStream is = null;
            selectedFileUri = data.getData();
            Bitmap bitmap = null;
            String uriString = selectedFileUri.toString();
            File myFile = new File(uriString);
            String path = myFile.getAbsolutePath();
            String displayName = "";

            // Content URIs ask their provider for DISPLAY_NAME, because the URI text need not
            // contain the file name; file URIs take the last segment of the URI string.
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(selectedFileUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    // The cursor, if any, is closed in finally whether the query found a row or not.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                displayName = myFile.getName();
            }
            // A URI with neither scheme, or no row from the provider, leaves displayName empty.
            fileName = displayName;
            // Whether the file is a PDF is judged by its display name. PDFs show a circle-cropped
            // icon; other files are decoded as a bitmap, and if decoding fails the bitmap is null
            // and the preview is cleared.
            if(displayName.contains(".pdf")){
                RequestCreator requestCreator = Picasso.with(AddDiet.this)
                        .load(R.drawable.file_pdf);
                requestCreator.transform(new CircleTransformation());
                requestCreator.into(binding.uploadFile);
            }else {
                try {
                    is = getContentResolver().openInputStream(selectedFileUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap = BitmapFactory.decodeStream(is);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                binding.uploadFile.setImageBitmap(bitmap);
            }
            // The cancel button appears for both kinds of file so the pick can be undone.
            binding.cancelUplaod.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onDestroy() {
        // A queue exists only after the first submit, hence the null check before stopping it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to ManageDiet and finishes this screen, the same exit as a
        // successful submit, and any unsaved input is dropped.
        startActivity(new Intent(this,ManageDiet.class));
        finish();

    }
}
