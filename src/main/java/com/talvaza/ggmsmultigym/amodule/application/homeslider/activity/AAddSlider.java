/*
 * Lets the user create a slider entry or edit an existing one from three text fields, a promo
 * checkbox and an optional gallery picture, then posts them as form fields to add_slider.php or
 * update_slider.php under the stored base URL. onCreate reads session values, binds the views and,
 * when a Slider arrives in the "sliderdata" extra, switches to edit mode by filling the form and
 * keeping its id in editId. A picture comes in through showPhotoDialog, then StoragePermission,
 * openGallery, onActivityResult and loadSelectedImage, which leaves it in selectedBitmap. The
 * submit and update handlers copy the form into fields and encode selectedBitmap into imageData
 * before sending a request whose getParams reads those fields.
 */
package com.talvaza.ggmsmultigym.amodule.application.homeslider.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.slider.manage.Slider;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields shared by the click handlers and the request callbacks, so
 * the handlers must fill them before a request is queued.
 */
public class AAddSlider extends AppCompatActivity {

    EditText nameEdit, headingEdit, subHeadingEdit;

    Button submitButton, updateButton;

    ImageView uploadImage, addImageButton, cancelImageButton;
    CheckBox promoCheckBox;

    /**
     * Filled from the trimmed form text on each submit or update click and read later by getParams
     * when Volley builds the request body.
     */
    String sliderName, heading, subHeading,logBy;
    String baseUrl, gymId;
    /**
     * encodedImage holds the last result of encodeBitmap, emptyImageMarker is assigned only when
     * encodeBitmap sees a null bitmap, and imageData is what is actually uploaded, either Base64
     * text or "" to leave out the image field.
     */
    String photoOption,encodedImage, emptyImageMarker, imageData;

    /**
     * Stays "" in add mode and holds the slider id in edit mode; the back navigation uses this to
     * pick its destination, and updateSlider sends it as the "edit" field.
     */
    String editId = "";
    Slider sliderData;

    LinearLayout mainLayout;

    /**
     * Set only by loadSelectedImage and cleared by the cancel button or a successful add; a
     * picture shown from the server in edit mode is never copied here.
     */
    Bitmap selectedBitmap;
    ProgressDialog progressDialog;

    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_add_slider);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Session values come from the "appSession" preferences with "" as the default, so a
        // missing key gives an empty base URL, gym id or log_by value.
        SharedPreferences sp = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sp.getString("userBaseUrl", "");
        gymId = sp.getString("gymSubsID", "");
        logBy = sp.getString("userId", "");

        bindViews();

        Intent intent = getIntent();
        // A non-null extra means edit mode: the update button replaces submit and the form is
        // filled from the slider.
        sliderData = (Slider) intent.getSerializableExtra("sliderdata");
        if (sliderData != null) {
            getSupportActionBar().setTitle("Update Slider");

            submitButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);

            editId = sliderData.getId();
            String name = sliderData.getName();
            String heading = sliderData.getHeading();
            String heading1 = sliderData.getHeading1();


            String imageUrl = sliderData.getImageUrl();


            nameEdit.setText(name);
            headingEdit.setText(heading);
            subHeadingEdit.setText(heading1);

            // Only a promo value equal to "1", in any case, ticks the box; any other value leaves
            // it unticked, as laid out.
            if (sliderData.getPromo().equalsIgnoreCase("1")) {

                promoCheckBox.setChecked(true);


            }
            // Both caches are bypassed so the slider's current server image is always fetched
            // again rather than shown from an earlier copy.
            RequestCreator requestCreator = Picasso.with(this).load(imageUrl);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.into(uploadImage);
            // The cancel button is shown even though selectedBitmap is still null here; pressing
            // it only swaps the preview back to the placeholder.
            cancelImageButton.setVisibility(View.VISIBLE);

        } else {
            getSupportActionBar().setTitle("Add Slider");
            submitButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);

        }



        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        // Clearing selectedBitmap makes encodeBitmap return the marker, so the next submit or
        // update sends no "image" field.
        cancelImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedBitmap = null;
                cancelImageButton.setVisibility(View.GONE);
                uploadImage.setImageResource(R.drawable.upload_image);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Trimming means a name of only spaces becomes "" and fails the required check
                // below, for example "  Summer  " is sent as "Summer".
                sliderName = nameEdit.getText().toString().trim();
                heading = headingEdit.getText().toString().trim();
                subHeading = subHeadingEdit.getText().toString().trim();


                // A null bitmap gives the marker back, which imageData turns into "" so getParams
                // leaves out the image field.
                encodedImage = encodeBitmap(selectedBitmap);

                // no image is sent when no bitmap was picked
                if (!encodedImage.equals(emptyImageMarker)) {
                    imageData = encodedImage;
                } else {
                    imageData = "";
                }

                if (sliderName.equals("")) {
                    AddMember.showMessage(AAddSlider.this, "Name is required", "e");
                } else {
                    addSlider();
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same image handling as submit; in edit mode, with no new picture picked, no
                // image field is sent at all.
                encodedImage = encodeBitmap(selectedBitmap);
                if (!encodedImage.equals(emptyImageMarker)) {
                    imageData = encodedImage;
                } else {
                    imageData = "";
                }

                sliderName = nameEdit.getText().toString().trim();
                heading = headingEdit.getText().toString().trim();
                subHeading = subHeadingEdit.getText().toString().trim();


                if (sliderName.equals("")) {
                    AddMember.showMessage(AAddSlider.this, "Name is required", "e");
                } else {
                    updateSlider();
                }

            }
        });

    }
    /**
     * Must run before anything in onCreate touches the views, since every view field is null until
     * it is bound here.
     */
    private void bindViews() {

        mainLayout = findViewById(R.id.mainll);
        nameEdit = findViewById(R.id.et_name);
        headingEdit = findViewById(R.id.et_heading);
        subHeadingEdit = findViewById(R.id.et_heading1);
        promoCheckBox = findViewById(R.id.chkPromo);
        uploadImage = findViewById(R.id.upload_img);
        addImageButton = findViewById(R.id.add_image);
        cancelImageButton = findViewById(R.id.cancle_image);
        // The cancel button starts hidden and is shown only once there is a picture to clear.
        cancelImageButton.setVisibility(View.GONE);

        submitButton = findViewById(R.id.btn_submit);
        updateButton = findViewById(R.id.btn_update);
    }
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 44 is the gallery pick request code
        startActivityForResult(Intent.createChooser(intent, "Select File"), 44);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled chooser returns a result code other than RESULT_OK,
        // which leaves the current preview and selectedBitmap untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 44) {
                loadSelectedImage(data);
            }
        }
    }
    /**
     * The cancel button is shown and selectedBitmap reset first, so a failed load does not keep an
     * earlier picture.
     */
    private void loadSelectedImage(Intent data) {
        cancelImageButton.setVisibility(View.VISIBLE);
        selectedBitmap = null;
        if (data != null) {
            try {
                // MediaStore decodes the full picture from the returned content URI; on
                // IOException the stack trace is printed and selectedBitmap stays null.
                selectedBitmap = MediaStore.Images.Media
                        .getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ByteArrayOutputStream OutputStream = new ByteArrayOutputStream();
        if (selectedBitmap != null) {
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, OutputStream);
        }
        // Only the preview is updated here; the upload bytes are produced later by encodeBitmap
        // when the user presses submit or update.
        uploadImage.setImageBitmap(selectedBitmap);

    }

    /**
     * Only the library option and Cancel are offered, and choosing either one first runs the
     * storage permission check.
     */
    private void showPhotoDialog() {
        final CharSequence[] items = {"Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // When permission is still pending this returns false and the gallery opens later
                // from onRequestPermissionsResult, which by then finds photoOption set below.
                boolean result = StoragePermission.checkStoragePermission(AAddSlider.this);

                if (items[item].equals("Choose from Library")) {
                    photoOption = "Choose from Library";
                    if (result)
                        openGallery();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }

    /**
     * 123 is the request code StoragePermission passes to requestPermissions, so only that request
     * is handled here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 123:

                // An empty result array, which can happen when the request is interrupted, or a
                // denial leaves the gallery closed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    if ("Take Photo".equals(photoOption)) {
                        // camera capture is not offered
                    } else if ("Choose from Library".equals(photoOption)) {
                        openGallery();
                    }

                }

                break;
        }
    }

    /**
     * Checks read access to external storage and, when it is missing, asks for it, either straight
     * away or after a short explanation dialog.
     */
    public static class StoragePermission {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public static boolean checkStoragePermission(final Context context) {
            // Below Android M permissions are granted at install time, so the method always
            // returns true there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The context must be an Activity, since it is cast for both the rationale
                    // check and the request.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("External storage permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        // The result of the request is delivered
                        // asynchronously in onRequestPermissionsResult.
                    }
                    // False means no access yet; any grant that follows arrives asynchronously
                    // through the activity's onRequestPermissionsResult.
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }

    }



    /**
     * Sends the edited slider; the fields read by getParams must already be set by the update
     * click handler.
     */
    private void updateSlider() {
        progressDialog = new ProgressDialog(AAddSlider.this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();
        // trim applies only to the path literal, not to baseUrl.
        Request<String> request = new StringRequest(Request.Method.POST, baseUrl + "/update_slider.php".trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                // The reply is parsed by JsonParser; "error" must equal the string "false" for
                // success, otherwise "error_msg" is shown.
                JsonParser j = new JsonParser(response);
                JSONObject EditMemberInfoOb = j.parseJson();
                try {

                    if (EditMemberInfoOb.getString("error").equals("false")) {
                        String msg = EditMemberInfoOb.getString("msg");
                        // On success the manage screen is opened and this one finished, and the
                        // success message is shown through this activity afterwards.
                        Intent intent = new Intent(AAddSlider.this, AManageSlider.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        AddMember.showMessage(AAddSlider.this, msg, "s");
                    } else {
                        String errorMsg = EditMemberInfoOb.getString("error_msg");
                        AddMember.showMessage(AAddSlider.this, errorMsg, "e");
                    }

                } catch (JSONException jsonEX) {
                    jsonEX.printStackTrace();
                    AddMember.showMessage(AAddSlider.this, "Something went wrong, please try again", "e");
                }
            }
        }, new Response.ErrorListener() {
            // A network failure only dismisses the progress dialog, with no message shown to the
            // user.
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
            }
        }) {
            // Volley calls this when it builds the body, so the values are read at that moment,
            // not when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("edit", editId);
                params.put("name", sliderName);
                params.put("heading", heading);
                params.put("heading1", subHeading);


                // An empty imageData leaves out the image field completely instead of sending an
                // empty value.
                if (!imageData.isEmpty()) {
                    params.put("image", imageData);
                }

                // The checkbox is read at send time and mapped to "1" when ticked, else "0", which
                // matches the "1" test onCreate uses to restore it.
                String chkValue = promoCheckBox.isChecked() ? "1" : "0";
                params.put("p_banner", chkValue);
                params.put("log_by", logBy);
                params.put("gymid", gymId);


                return params;
            }
        };

        request.setRetryPolicy(new RetryPolicy() {

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

        });
        // One request queue is shared by every call.
        getRequestQueue(AAddSlider.this).add(request);

    }

    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    // Returns the Base64 PNG of the bitmap, or the "empty" marker when there is none
    public String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            emptyImageMarker = "empty";
            return emptyImageMarker;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        // Base64.DEFAULT inserts line breaks into the text, and those are sent as part of the
        // image field.
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Sends a new slider with the same fields as updateSlider but without "edit", and on success
     * stays on this screen so another entry can be added.
     */
    public void addSlider() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.POST, baseUrl + "/add_slider.php".trim(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                JsonParser j = new JsonParser(response);
                JSONObject AddMemberInfoOb = j.parseJson();
                try {

                    // Success clears the text fields, the preview and selectedBitmap, but leaves
                    // the promo checkbox as it was.
                    if (AddMemberInfoOb.getString("error").equals("false")) {
                        nameEdit.setText("");
                        headingEdit.setText("");
                        subHeadingEdit.setText("");

                        uploadImage.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));
                        selectedBitmap = null;
                        cancelImageButton.setVisibility(View.GONE);
                        // The snackbar stays until dismissed, and its Manage action opens the
                        // slider list and finishes this screen.
                        final Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Added Successfully.", Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction("Manage", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(AAddSlider.this, AManageSlider.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                            }
                        });

                        // The font is loaded from the app's assets on each success, to style the
                        // snackbar text.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
                        snackbar.setActionTextColor(ContextCompat.getColor(AAddSlider.this, R.color.White));

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(AAddSlider.this, R.color.Gray));

                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        textView.setTypeface(typeface, Typeface.NORMAL);

                        snackbar.show();

                    } else {
                        String errorMsg = AddMemberInfoOb.getString("error_msg");
                        AddMember.showMessage(AAddSlider.this, errorMsg, "e");
                    }

                } catch (JSONException jsonEX) {
                    jsonEX.printStackTrace();
                    AddMember.showMessage(AAddSlider.this, "Something went wrong, please try again", "e");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // As in updateSlider, a network error only closes the progress dialog.
                progressDialog.dismiss();
            }
        }) {
            // Same body as updateSlider, minus "edit", with the image field left out when no
            // picture was picked.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("name", sliderName);
                params.put("heading", heading);
                params.put("heading1", subHeading);
                if (!imageData.isEmpty()) {
                    params.put("image", imageData);
                }

                String chkValue = promoCheckBox.isChecked() ? "1" : "0";
                params.put("p_banner", chkValue);
                params.put("gymid", gymId);
                params.put("log_by", logBy);


                return params;
            }
        };

        request.setRetryPolicy(new RetryPolicy() {

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

        });
        getRequestQueue(AAddSlider.this).add(request);

    }

    /**
     * Uses the same routing as onBackPressed, going to AManageSlider in edit mode and MainActivity
     * otherwise, then returns the superclass result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (!editId.isEmpty()) {
            startActivity(new Intent(this, AManageSlider.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();

        } else {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Instead of calling the superclass, this starts the destination chosen by editId and
     * finishes, so going back always lands on a fresh screen.
     */
    @Override
    public void onBackPressed() {
        if (!editId.isEmpty()) {
            startActivity(new Intent(this, AManageSlider.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();


        } else {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

}
