/*
 * Screen for creating or editing one website team entry. If the launching intent carries a
 * TeamItem under "teamdata", the screen is in update mode: the form is prefilled and the update
 * button shows. Otherwise it is in add mode and the submit button shows. Picking a photo goes from
 * a dialog, through a storage permission check, to a content chooser, and the decoded bitmap lands
 * in selectedBitmap through onActivityResult. The button handlers copy trimmed field text and the
 * computed imageData into member fields before queuing a Volley POST to add_team.php or
 * edit_team.php, whose getParams reads those members later. Back and up navigation choose the
 * return screen by whether teamId is empty.
 */
package com.talvaza.ggmsmultigym.amodule.website.team.activity;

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
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.manageteam.TeamItem;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by the click handlers and the request callbacks, so each
 * handler must fill them before the request it queues is built.
 */
public class AddTeamActivity extends AppCompatActivity {
    /**
     * Created lazily by queue() and stopped in onDestroy, so a single queue serves every request
     * this screen sends.
     */
    private RequestQueue requestQueue;


    //Network declarations
    String imageData, baseUrl;

    // Declare ProgressDialog containerClass
    ProgressDialog progressDialog;

    //Declare EditText containerClass

    EditText  nameEdit,jobEdit,contentEdit,twitterEdit,facebookEdit,googleEdit,linkedinEdit;

    //Declare ImageView containerClass
    ImageView  profileImage, addImage, cancelImage;

    //Declare Button containerClass
    Button  submitButton, updateButton;

    /**
     * An empty string means add mode. onCreate replaces it with the TeamItem id in update mode,
     * and onBackPressed and onSupportNavigateUp test it to pick the screen to return to.
     */
    String teamId = "";

    /**
     * Filled from the trimmed EditText contents at click time and read later by getParams, which
     * Volley calls when it builds the request body on its own thread.
     */
    String     teamName, job,content,twitter,facebook,google,linkedin;

    //Image Related Declaration
    String photoChoice, encodedImage, previousEncodedImage;
    /**
     * Set only by loadGalleryPhoto, and cleared by the cancel icon and after a successful add. A
     * null value makes encodeBitmap report "empty", so no image field is sent.
     */
    Bitmap selectedBitmap;

    /**
     * Non-null only when the intent carries a serialized TeamItem under "teamdata", which switches
     * the screen to update mode.
     */
    TeamItem teamData;


    /**
     * Returns true when the chooser may open now. It returns false while a runtime permission
     * request is pending, and that request resumes through onRequestPermissionsResult.
     */
    public static class PermissionHelper {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public static boolean hasStoragePermission(final Context context) {
            int currentAPIVersion = Build.VERSION.SDK_INT;
            // Below API 23 storage permission is granted at install, so the check and prompt only
            // happen from M upward. The context is cast to Activity, so callers must pass an
            // Activity, as showImageSourceDialog does.
            if (currentAPIVersion >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // If the user has denied before, a dialog explains the need first and asks again
                // only after the positive button is pressed. Otherwise the system request goes out
                // directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    final android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("External storage permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 123 is matched in onRequestPermissionsResult, which
                            // reopens the chooser once the permission is granted.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                }
                // The caller must not open the chooser on this path; the permission callback does
                // it instead once the user answers.
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Asks for any image type through ACTION_GET_CONTENT wrapped in a chooser. Request code 44
     * routes the picked content to loadGalleryPhoto via onActivityResult.
     */
    private void openImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), 44);
    }

    /**
     * Anchor view for the success Snackbar shown by sendAddRequest.
     */
    LinearLayout mainLayout;
    /**
     * Must run after setContentView, since findViewById searches the inflated layout. The cancel
     * icon starts hidden and becomes visible once a gallery image is loaded.
     */
    private void bindViews() {
        mainLayout=findViewById(R.id.mainll);
        nameEdit=findViewById(R.id.et_name);
        jobEdit=findViewById(R.id.et_job);
        contentEdit=findViewById(R.id.et_content);
        twitterEdit=findViewById(R.id.et_twitter);
        facebookEdit=findViewById(R.id.et_facebook);
        googleEdit=findViewById(R.id.et_gplus);
        linkedinEdit=findViewById(R.id.et_linkedin);
        profileImage=findViewById(R.id.upload_profile);
        addImage=findViewById(R.id.add_image);
        cancelImage=findViewById(R.id.cancle_image);
        submitButton=findViewById(R.id.btn_submit);
        updateButton=findViewById(R.id.btn_update);
        cancelImage.setVisibility(View.GONE);

    }



    /**
     * Handles request code 22. It takes the thumbnail bitmap from the "data" extra, writes it as
     * JPEG at quality 90 to a file named by the current milliseconds in the app's external files
     * directory, and shows it. It does not set selectedBitmap, so this image is not picked up by
     * encodeBitmap.
     */
    private void saveCameraPhoto(Intent data) {
        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        File destination = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            // File errors are only logged, and the preview is still set afterwards.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(stream.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        profileImage.setImageBitmap(imageBitmap);
    }

    private void loadGalleryPhoto(Intent data) {
        cancelImage.setVisibility(View.VISIBLE);
        // Cleared first so that a failed decode leaves null rather than an earlier pick.
        selectedBitmap = null;
        if (data != null) {
            try {
                // Decodes the full image from the returned content URI. An IOException leaves
                // selectedBitmap null, and the preview is then set to null as well.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(),
                        data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
            profileImage.setImageBitmap(selectedBitmap);
        }
    }


    /**
     * Offers the library option or Cancel. The library path stores photoChoice and opens the
     * chooser only when the permission check already passes.
     */
    private void showImageSourceDialog() {
        final CharSequence[] items = {"Choose from Library", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddTeamActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The check runs before the tapped item is examined, so any choice, Cancel
                // included, can trigger the permission prompt.
                boolean hasStoragePermission = PermissionHelper.hasStoragePermission(AddTeamActivity.this);

                if (items[item].equals("Choose from Library")) {
                    // Remembered so that onRequestPermissionsResult can resume opening the chooser
                    // after a grant.
                    photoChoice = "Choose from Library";
                    if (hasStoragePermission)
                        openImageChooser();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }



    /**
     * Posts the form with the team id and handles the JSON reply. When "error" is "false", it
     * opens ManageTeamActivity, finishes and shows "msg"; otherwise it shows "error_msg" and
     * stays. The update handler must set the field strings and imageData before calling this.
     */
    private void sendUpdateRequest() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();
        // Sent as a POST to edit_team.php under the stored web base URL. getParams() supplies
        // the form fields.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/api/edit_team.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The "error" field is compared as text; getString also renders a JSON
                        // boolean false as "false". A missing key throws JSONException, which is
                        // only logged, and in the success branch that happens before the dialog is
                        // dismissed.
                        JsonParser jp = new JsonParser(response);
                        JSONObject jo = jp.parseJson();

                        try {
                            if (jo.getString("error").equals("false")) {
                                String msg = jo.getString("msg");


                                // The manage screen is started before finish so that it replaces
                                // this one. The message is shown after the dialog closes.
                                Intent intent = new Intent(AddTeamActivity.this, ManageTeamActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                progressDialog.dismiss();
                                AddMember.showMessage(AddTeamActivity.this, msg, "s");
                            } else {

                                progressDialog.dismiss();
                                String error_msg = jo.getString("error_msg");

                                AddMember.showMessage(AddTeamActivity.this, error_msg, "e");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures only close the progress dialog; no message reaches the
                        // user.
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // The id parameter is what separates this request's fields from the add request's.
                params.put("id", teamId);
                params.put("name", teamName);
                params.put("job", job);
                params.put("content", content);
                params.put("twitter", twitter);
                params.put("facebook", facebook);
                params.put("google", google);
                params.put("linkedin", linkedin);
                // imageData is "" when no new bitmap was chosen, so the image key is left out and
                // only the text fields go out.
                if (!imageData.isEmpty()) {
                    params.put("image", imageData);
                }
                return params;

            }
        };
        // Both timeout-related values are 500000, which is presumably milliseconds (about 8
        // minutes), so that large Base64 uploads are not cut off. The override of a rethrows,
        // so a failure is passed on without a retry.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        queue().add(stringRequest);

    }

    /**
     * Returns the marker "empty" for a null bitmap and also stores it in previousEncodedImage, so
     * the caller's equals test matches and imageData becomes "". For a real bitmap it returns
     * lossless PNG bytes as Base64. Example: with nothing picked, "empty" equals "empty", so no
     * image is sent. With a photo picked, the long Base64 string differs from null or "empty", so
     * it becomes imageData.
     */
    public String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            previousEncodedImage = "empty";
            return "empty";
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks every 76 characters, and the string is placed into
        // the form field with them.
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Follows the same flow as sendUpdateRequest but posts to add_team.php without an id. On
     * success it stays on the screen and resets the form so another entry can be added.
     */
    public void sendAddRequest() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, baseUrl + "/api/add_team.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JsonParser jp = new JsonParser(response);
                        JSONObject jo = jp.parseJson();

                        try {
                            if (jo.getString("error").equals("false")) {
                                String msg = jo.getString("msg");
                                progressDialog.dismiss();
                                // Resetting the text fields and selectedBitmap together means the
                                // next submit starts from a blank form and does not resend the
                                // last image.
                                nameEdit.setText("");
                                jobEdit.setText("");
                                contentEdit.setText("");
                                twitterEdit.setText("");
                                facebookEdit.setText("");
                                googleEdit.setText("");
                                linkedinEdit.setText("");

                                profileImage.setImageDrawable(getResources().getDrawable(R.drawable.male_member));
                                selectedBitmap = null;

                                // LENGTH_INDEFINITE keeps the bar up until it is dismissed or its
                                // Manage action is tapped, which moves to ManageTeamActivity and
                                // finishes this screen.
                                Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Added Successfully.", Snackbar.LENGTH_INDEFINITE)
                                        .setAction("Manage", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(AddTeamActivity.this, ManageTeamActivity.class);
                                                startActivity(intent);
                                                finish();
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                            }
                                        });

                                // The font asset must exist under fonts/, or createFromAsset
                                // throws at runtime.
                                Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/montserratregular.otf");

                                snackbar.setActionTextColor(ContextCompat.getColor(AddTeamActivity.this, R.color.White));
                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(AddTeamActivity.this, R.color.Gray));
                                // snackbar_text is the material library's id for the message view,
                                // restyled here to white text in the loaded font.
                                TextView text = (TextView) sbView.findViewById(R.id.snackbar_text);
                                text.setTextColor(Color.WHITE);
                                text.setTypeface(typeface, Typeface.NORMAL);


                                snackbar.show();

                            } else {

                                progressDialog.dismiss();
                                String error_msg = jo.getString("error_msg");

                                AddMember.showMessage(AddTeamActivity.this, error_msg, "e");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Same keys as the update request, without id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", teamName);
                params.put("job", job);
                params.put("content", content);
                params.put("twitter", twitter);
                params.put("facebook", facebook);
                params.put("google", google);
                params.put("linkedin", linkedin);

                if (!imageData.isEmpty()) {
                    params.put("image", imageData);
                }
                return params;
            }
        };

        // Mirrors the update request's policy, so add failures also go straight to the error
        // listener.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        queue().add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled chooser leaves the current image and
        // selectedBitmap unchanged. Code 44 comes from openImageChooser and 22 goes to
        // saveCameraPhoto.
        if (resultCode == RESULT_OK) {
            if (requestCode == 44)
                loadGalleryPhoto(data);
            else if (requestCode == 22)
                saveCameraPhoto(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Update mode returns to the team list and add mode to the website dashboard. super is not
        // called, and finish removes this screen from the stack.
        if (!teamId.isEmpty()) {
            startActivity(new Intent(AddTeamActivity.this, ManageTeamActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            startActivity(new Intent(AddTeamActivity.this, WDashboard.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // A value of 0 is PackageManager.PERMISSION_GRANTED. Only the first result is checked,
            // since a single permission was requested, and the chooser reopens only if the library
            // option started the request.
            if (grantResults.length > 0 && grantResults[0] == 0)
                if ("Choose from Library".equals(photoChoice))
                    openImageChooser();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.wa_add_team);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        // An absent webBaseUrl leaves baseUrl empty, so both endpoints become bare "/api/..."
        // paths.
        String history = sharedPreferences.getString("userBaseUrl", "");
        String baseUrl = sharedPreferences.getString("webBaseUrl", "");
        this.baseUrl = baseUrl;

        bindViews();

        //Instantiate intent for get intent data
        Intent intent = getIntent();

        /*RECEIVE DATA VIA INTENT */

       teamData = (TeamItem) intent.getSerializableExtra("teamdata");

        // Update mode swaps the buttons and prefills the form. The TeamItem getters map to the
        // boxes as written here; for example, getLink fills twitter and getDuration fills
        // facebook. The update request sends them back under those keys.
        if (teamData != null) {
            getSupportActionBar().setTitle("Update Team");
            submitButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            teamId = teamData.getId();

            String  name=teamData.getName();
            String job=teamData.getCategory();
            String content=teamData.getContent();
            String image=teamData.getImageUrl();
            String twitter=teamData.getLink();
            String facebook=teamData.getDuration();
            String google=teamData.getNotes();
            String linkedin=teamData.getDescription();
            String status=teamData.getStatus();


            nameEdit.setText(name);
            jobEdit.setText(job);
            contentEdit.setText(content);
            twitterEdit.setText(twitter);
            facebookEdit.setText(facebook);
            googleEdit.setText(google);
            linkedinEdit.setText(linkedin);

            // Load the stored image without memory or network caching
            RequestCreator creator = Picasso.with(AddTeamActivity.this).load(image);
            creator.memoryPolicy(MemoryPolicy.NO_CACHE);
            creator.networkPolicy(NetworkPolicy.NO_CACHE);
            // Picasso fills the preview asynchronously. selectedBitmap stays null, so an update
            // without a new pick sends no image field.
            creator.into(profileImage);

        } else {
            // Add mode keeps teamId empty and shows only the submit button.
            getSupportActionBar().setTitle("Add Team");
            updateButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }




        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });

        // Clearing the pick makes encodeBitmap return "empty", so no image goes out, and the
        // preview returns to the default drawable.
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedBitmap = null;
                cancelImage.setVisibility(View.GONE);
                profileImage.setImageResource(R.drawable.male_member);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are captured at click time into members because getParams reads them
                // later, when the request is built.
                teamName = nameEdit.getText().toString().trim();
                job = jobEdit.getText().toString().trim();
                content = contentEdit.getText().toString().trim();
                twitter = twitterEdit.getText().toString().trim();
                facebook = facebookEdit.getText().toString().trim();
                google = googleEdit.getText().toString().trim();
                linkedin = linkedinEdit.getText().toString().trim();

                encodedImage = encodeBitmap(selectedBitmap);
                if (!encodedImage.equals(previousEncodedImage)) {
                    imageData = encodedImage;
                } else {
                    imageData = "";
                }


                // Only the name is validated; if it is empty after trimming, no add request is
                // sent.
                if (teamName.equals("")) {
                    AddMember.showMessage(AddTeamActivity.this, "Name is required", "e");
                }
                else {
                    sendAddRequest();
                }


            }
        });


        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {

                // The steps run in a different order than submit, but all members are set before
                // sendUpdateRequest is called. The update path has no name check.
                encodedImage = encodeBitmap(selectedBitmap);
                if (!encodedImage.equals(previousEncodedImage)) {
                    imageData = encodedImage;
                } else {
                    imageData = "";
                }
                teamName = nameEdit.getText().toString().trim();
                job = jobEdit.getText().toString().trim();
                content = contentEdit.getText().toString().trim();
                twitter = twitterEdit.getText().toString().trim();
                facebook = facebookEdit.getText().toString().trim();
                google = googleEdit.getText().toString().trim();
                linkedin = linkedinEdit.getText().toString().trim();

                sendUpdateRequest();

            }
        });


    }


    @Override
    public boolean onSupportNavigateUp() {

        // Uses the same return-screen choice as onBackPressed, then returns the superclass result
        // after finishing.
        if (!teamId.isEmpty()) {
            startActivity(new Intent(AddTeamActivity.this, ManageTeamActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            startActivity(new Intent(AddTeamActivity.this, WDashboard.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Creates the queue on first use; later calls reuse the same instance.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads once the screen is destroyed. The null check covers
        // screens that never sent a request.
        if (requestQueue != null) requestQueue.stop();
    }
}
