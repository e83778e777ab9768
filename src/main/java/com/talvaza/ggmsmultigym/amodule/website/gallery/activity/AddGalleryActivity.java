/*
 * Lets the user add a new gallery entry or edit an existing one, then posts its text and an
 * optional Base64 PNG image to the server. An intent extra chooses the mode in onCreate: with a
 * Gallery item the form is prefilled and the update button is shown, and without one the submit
 * button is shown. The image comes from the system picker through showPhotoDialog,
 * Utility.checkPermission, pickImage and onActivityResult, and lands in selectedBitmap. The submit
 * and update clicks encode that bitmap into imageData and then hand off to submitGallery or
 * updateGallery, whose getParams read the shared content and imageData fields when Volley builds
 * the request body.
 */
package com.talvaza.ggmsmultigym.amodule.website.gallery.activity;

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

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.manage.gallery.Gallery;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGalleryActivity extends AppCompatActivity {
    EditText contentEdit;
    ProgressDialog progressDialog;
    Gallery galleryItem;
    /**
     * Stays empty in add mode and is set from the intent item in edit mode; back and up navigation
     * choose where to go by whether it is empty.
     */
    String galleryId="";
    String content,baseUrl;
    /**
     * emptyImageMarker is assigned only inside encodeBitmap's null branch, so it stays null until
     * then and equals returns false; imageData is what getParams sends, with "" meaning the image
     * parameter is left out.
     */
    String encodedImage,emptyImageMarker,imageData;
    LinearLayout mainLayout;
    ImageView galleryImage;
    ImageView addImageButton,cancelImageButton;
    Button submitButton;
    Button updateButton;
    /**
     * Remembers the dialog choice so that onRequestPermissionsResult can resume the pick once the
     * storage permission is granted.
     */
    String photoOption;
    /**
     * Only showPickedImage sets this, while cancel and a successful add clear it; the image
     * Picasso loads in edit mode is never placed here.
     */
    Bitmap selectedBitmap;
    /**
     * One queue for this screen, created in onCreate and stopped in onDestroy.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(AddGalleryActivity.this,"");
        setContentView(R.layout.wa_add_gallery);
        requestQueue = Volley.newRequestQueue(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The second read overwrites the first, so baseUrl ends up as the stored webBaseUrl value,
        // or "" when that key is absent.
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        baseUrl = sharedPreferences.getString("webBaseUrl", "");

        // Binding the view to resource
        this.bindViews();
        // Whether this extra is present is the only thing that separates edit mode from add mode.
        galleryItem = (Gallery) getIntent().getSerializableExtra("gallerydata");
        if (galleryItem != null) {
            getSupportActionBar().setTitle("Update Gallery");
            submitButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            galleryId = galleryItem.getId();
            String content = galleryItem.getContent();
            String imageUrl = galleryItem.getImage();
            contentEdit.setText(content);
            // NO_CACHE on both the memory and network policies makes Picasso fetch the current
            // image rather than a cached copy.
            Picasso.with(AddGalleryActivity.this).load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(galleryImage);

        }
        else{
            getSupportActionBar().setTitle("Add Gallery");
            submitButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        }

        galleryImage.setOnClickListener(new View.OnClickListener() {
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
        cancelImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the bitmap cleared, the next submit or update encodes to the empty marker
                // and sends no image.
                selectedBitmap=null;
                cancelImageButton.setVisibility(View.GONE);
                galleryImage.setImageResource(R.drawable.upload_image);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means text made only of whitespace fails the required check below.
                content=contentEdit.getText().toString().trim();
                // Example: with no image picked, encodeBitmap(null) returns "empty" and sets
                // emptyImageMarker to "empty", so the equality holds and imageData becomes "".
                encodedImage = encodeBitmap(selectedBitmap);
                if (!encodedImage.equals(emptyImageMarker)) {
                    imageData = encodedImage;
                } else {
                    imageData = "";
                }
                // The image is optional and only the text is checked; the message says "Name" but
                // it refers to this content field.
                if (content.equals(""))
                {
                    AddMember.showMessage(AddGalleryActivity.this, "Name is required","e");
                }
                else {
                    submitGallery();
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content=contentEdit.getText().toString().trim();
                encodedImage = encodeBitmap(selectedBitmap);
                if (!encodedImage.equals(emptyImageMarker)) {
                    imageData = encodedImage;
                } else {
                    imageData = "";
                }
                if (content.equals(""))
                {
                    AddMember.showMessage(AddGalleryActivity.this, "Name is required","e");
                }
                else {
                    updateGallery();
                }

            }
        });
    }
    //submit gallery
    private void submitGallery() {
        // A new dialog is created for each call; the success, server-error and network-error paths
        // all dismiss it.
        progressDialog =new ProgressDialog(AddGalleryActivity.this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        StringRequest postReq=new StringRequest(
                Request.Method.POST, baseUrl+"/api/add_gallery.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The "error" field is compared as the string "false", so any other value,
                        // including a missing or differently typed flag, takes the error branch.
                        JSONObject jsonObject=new JsonParser(response).parseJson();
                        try {
                            String errorStr = jsonObject.getString("error");
                            if (errorStr.equals("false")) {

                                progressDialog.dismiss();
                                // Clears the form so another entry can be added without leaving
                                // the screen.
                                contentEdit.setText("");
                                galleryImage.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));
                                selectedBitmap=null;
                                String msgStr = jsonObject.getString("msg");
                                // An indefinite snackbar stays visible until its Manage action is
                                // tapped or it is replaced, and that action opens the list screen
                                // and finishes this one.
                                final Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Added Successfully.", Snackbar.LENGTH_INDEFINITE);
                                snackbar.setAction("Manage", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AddGalleryActivity.this, ManageGalleryActivity.class);
                                        startActivity(intent);
                                        AddGalleryActivity.this.finish();
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    }
                                });
                                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
                                snackbar.setActionTextColor(ContextCompat.getColor(AddGalleryActivity.this, R.color.White));
                                View snackBarView = snackbar.getView();
                                snackBarView.setBackgroundColor(ContextCompat.getColor(AddGalleryActivity.this, R.color.Gray));
                                TextView tv = snackBarView.findViewById(R.id.snackbar_text);
                                tv.setTextColor(Color.WHITE);
                                tv.setTypeface(typeface, Typeface.NORMAL);
                                snackbar.show();


                            }
                            else { progressDialog.dismiss();
                                String errorMsg=jsonObject.getString("error_msg");
                                AddMember.showMessage(AddGalleryActivity.this, errorMsg,"e");}

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map=new HashMap<>();
                map.put("content",content);
                // Volley calls getParams when it builds the body, so this reads whatever the click
                // handler last stored in content and imageData.
                if (!imageData.isEmpty()) {
                    map.put("image", imageData);
                }

                return map;
            }        };
        // Custom policy: 50000 ms timeout, and retry() rethrows, which is how Volley is told
        // the request is not retried.
        postReq.setRetryPolicy(new RetryPolicy() {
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
        // Volley delivers the listener callbacks on the main thread, which is why they can touch
        // views directly.
        requestQueue.add(postReq);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 is the request code that Utility.checkPermission passes to requestPermissions.
        switch (requestCode) {
            case 123:
                // A denial or an empty result array does nothing, so the user has to reopen the
                // photo dialog.
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if ("Choose from Library".equals(photoOption)) {
                        pickImage();
                    }
                }
        }
    }

    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 44 is matched in onActivityResult, which routes the returned Uri to
        // showPickedImage.
        startActivityForResult(Intent.createChooser(intent, "Select File"), 44);
    }

    private void bindViews() {
        mainLayout=findViewById(R.id.mainll);
        contentEdit=findViewById(R.id.etgallery_content);
        galleryImage=findViewById(R.id.gallery_img);
        addImageButton=findViewById(R.id.add_image);
        cancelImageButton=findViewById(R.id.cancle_image);
        // The cancel button stays hidden until showPickedImage reveals it.
        cancelImageButton.setVisibility(View.GONE);
        submitButton=findViewById(R.id.btn_submit);
        updateButton=findViewById(R.id.btn_update);
    }

    private void saveCameraBitmap(Intent data) {
        // Takes the thumbnail bitmap from the "data" extra and writes it as JPEG at quality 90
        // into the app-specific external files directory under a millisecond timestamp name. Write
        // failures are only logged, and the preview is still shown. The bitmap is never stored in
        // selectedBitmap.
        Bitmap cameraBitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

        File exportFile = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");

        try {
            exportFile.createNewFile();
            FileOutputStream fout = new FileOutputStream(exportFile);
            fout.write(byteArrayOutputStream.toByteArray());
            fout.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.galleryImage.setImageBitmap(cameraBitmap);
    }

    private void showPickedImage(Intent data) {
        cancelImageButton.setVisibility(View.VISIBLE);
        // Resetting first means null data or a failed decode leaves selectedBitmap null and clears
        // the preview, while the cancel button is shown either way.
        selectedBitmap = null;
        if (data != null) {
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.galleryImage.setImageBitmap(selectedBitmap);
    }
    private void showPhotoDialog() {
        // The clicked index maps into this array, and its labels are compared as strings below.
        CharSequence[] items=new CharSequence[]{"Choose from Library","Cancel"};
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                boolean result = Utility.checkPermission(AddGalleryActivity.this);
                if (items[item].equals("Choose from Library")) {
                    photoOption = "Choose from Library";
                    // When result is false, a permission request or rationale dialog is already
                    // showing, and onRequestPermissionsResult continues the pick if the request is
                    // granted.
                    if (result)
                        pickImage();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });



        builder.show();
    }

    /**
     * Returns true below Android M, where runtime permissions are not requested, or when read
     * storage access is already granted. Otherwise it asks for the permission, first showing a
     * rationale dialog if the system says one is due, and returns false. The context is cast to
     * Activity, so it must be one.
     */
    public static class Utility {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public static boolean checkPermission(final Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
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
                    }
                    // Returns false in both request paths because the result arrives later through
                    // onRequestPermissionsResult.
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }


    //update gallery item
    private void updateGallery() {
        // Follows the same steps as submitGallery but posts to the edit endpoint with the item id,
        // and on success leaves for the list screen instead of resetting the form.
        progressDialog = new ProgressDialog(AddGalleryActivity.this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();
        StringRequest postReq = new StringRequest(
                Request.Method.POST, baseUrl + "/api/edit_gallery.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        JSONObject jo = new JsonParser(response).parseJson();
                        try {
                            String errorStr = jo.getString("error");
                            if (errorStr.equals("false")) {
                                String msgStr = jo.getString("msg");
                                // On success the list screen is started and this one finished, and
                                // the message is then shown with this activity as its context.
                                Intent ii = new Intent(AddGalleryActivity.this, ManageGalleryActivity.class);
                                startActivity(ii);
                                AddGalleryActivity.this.finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                progressDialog.dismiss();
                                AddMember.showMessage(AddGalleryActivity.this, msgStr, "s");


                            }
                            else {
                                progressDialog.dismiss();
                                String errorMsg = jo.getString("error_msg");
                                AddMember.showMessage(AddGalleryActivity.this, errorMsg, "e");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Unlike the add request, a transport failure here also shows a message to
                        // the user.
                        AddMember.showMessage(AddGalleryActivity.this, "Network error, please try again", "e");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // galleryId comes from the intent item, so this path is only reachable in edit
                // mode.
                map.put("id", galleryId);
                map.put("content",content);
                // When no new image was picked, imageData is "" and the image key is not sent at
                // all.
                if (!imageData.isEmpty()) {
                    map.put("image", imageData);
                }

                return map;
            }
        };


        // This policy has the same shape as the add request's, and retry rethrows so the first
        // failure goes straight to the error listener.
        postReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Timeout of 50000 ms, the same as the add request's.
                return 50000;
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
        requestQueue.add(postReq);

    }

    public String encodeBitmap(Bitmap bitmap) {
        // The marker is recorded here so that callers can recognise the no-image result by
        // comparing against it.
        if (bitmap == null) {
            String image = "empty";
            this.emptyImageMarker = image;
            return image;
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into the output string.
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed picks are ignored.
        if (resultCode == -1) {
            if (requestCode == 44) {
                this.showPickedImage(data);
            } else if (requestCode == 22) {
                // Code 22 sends the returned intent to saveCameraBitmap.
                this.saveCameraBitmap(data);
            }
        }
    }



    @Override
    public boolean onSupportNavigateUp() {
        // Edit mode returns to the manage list and add mode to the dashboard, each by starting
        // that screen explicitly and finishing this one.
        if (!galleryId.isEmpty())
        {
            Intent upIntent = new Intent(AddGalleryActivity.this, ManageGalleryActivity.class);
            startActivity(upIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else{
            Intent upIntent = new Intent(AddGalleryActivity.this, WDashboard.class);
            startActivity(upIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        // The superclass result is returned after the explicit navigation and finish have run.
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {

        // Uses the same destination rule as onSupportNavigateUp, and super.onBackPressed is not
        // called.
        if (!galleryId.isEmpty())
        {
            Intent upIntent = new Intent(AddGalleryActivity.this, ManageGalleryActivity.class);
            startActivity(upIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else
        {
            Intent upIntent = new Intent(AddGalleryActivity.this, WDashboard.class);
            startActivity(upIntent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so no more queued requests are processed after
        // the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

}
