/*
 * Creates a new category or edits an existing one, each with a name and an optional image, and
 * sends it to the web backend as a form POST. When the launching intent carries a Category under
 * "catdata", the screen switches to update mode, fills in the name and image, and keeps the id in
 * categoryId, which also decides where back navigation goes. An image from the gallery, or from a
 * camera result, is held in selectedBitmap. On submit or update it is encoded as Base64 PNG into
 * iconData, which getParams reads when Volley builds the request body. Gallery access on Android
 * 6.0 and later first goes through a storage permission check whose answer arrives later in
 * onRequestPermissionsResult. Both network calls share one request queue that is created on first
 * use and stopped when the activity is destroyed.
 */
package com.talvaza.ggmsmultigym.amodule.website.category.activity;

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
import android.net.Uri;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.manage.category.Category;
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

public class AddCategoryActivity extends AppCompatActivity {
    LinearLayout mainLayout;
    EditText categoryNameInput;
    ImageView catImageView;
    ImageView addImageView;
    ImageView cancelImageView;
    Button submitButton;
    Button updateButton;
    /**
     * Holds the image to upload. It is set by the gallery and camera results and cleared by the
     * cancel icon, and it is null whenever no new image has been chosen.
     */
    Bitmap selectedBitmap;
    String baseUrl;
    ProgressDialog progressDialog;
    String selectedOption;
    String imageBase64;
    /**
     * Only encodeBitmap assigns this, setting it to "empty" when given a null bitmap, so it stays
     * null until that case has happened once.
     */
    String emptyImageMarker;
    /**
     * Both are written by a button handler just before a request is queued, and read later when
     * Volley calls getParams. An empty iconData means no "icon" parameter is sent.
     */
    String categoryName,iconData;
    Category categoryData;
    RequestQueue requestQueue;
    /**
     * Empty means add mode. In update mode it holds the passed category's id, is sent as "id" by
     * updateCategory, and steers back navigation to the category list.
     */
    String categoryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView so that any theme it sets applies to the layout being
        // inflated.
        ActivityUtils.applyTheme(AddCategoryActivity.this, "");
        setContentView(R.layout.wa_add_category);

        /* set actionbar */
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        SharedPreferences prefs = AddCategoryActivity.this.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        prefs.getString("userBaseUrl", "");
        // With the empty default, every request URL becomes a bare path such as
        // "/api/add_category.php".
        baseUrl = prefs.getString("webBaseUrl", "");
        // Must run before the mode branch below, which sets text, images and visibility on the
        // views this looks up.
        initViews();
        // A missing extra yields null and selects add mode. A present extra must be a Category or
        // the cast fails.
        categoryData = (Category) getIntent().getSerializableExtra("catdata");
        if(categoryData != null){
            AddCategoryActivity.this.getSupportActionBar().setTitle("Update Category");
            submitButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            categoryId = categoryData.getId();
            String categoryName = categoryData.getName();
            String image = categoryData.getImage();
            categoryNameInput.setText(categoryName);
            /* loading data in picasso images view */
            RequestCreator requestCreator = Picasso.with(AddCategoryActivity.this).load(image);
            // Both the memory and the network cache are bypassed, so the current server image is
            // fetched each time the screen opens.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.into(catImageView);

        }else{
            AddCategoryActivity.this.getSupportActionBar().setTitle("Add Category");
            submitButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
        }

        /* category image */
        catImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        /* add image */
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoDialog();
            }
        });

        /* cancel image */
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With selectedBitmap null, encodeBitmap returns the empty marker on the next
                // submit or update, so no icon is sent.
                selectedBitmap = null;
                cancelImageView.setVisibility(View.GONE);
                catImageView.setImageResource(R.drawable.upload_image);
            }
        });

        /* submit button click */
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryName = categoryNameInput.getText().toString().trim();
                // Trace: with no image chosen, encodeBitmap returns "empty", which now equals
                // emptyImageMarker, so iconData becomes "" and getParams leaves out "icon". With
                // an image, the Base64 text differs from the marker (null or "empty") and is sent
                // as is.
                imageBase64 = encodeBitmap(selectedBitmap);
                if (!imageBase64.equals(emptyImageMarker)) {
                    iconData = imageBase64;
                } else {
                    iconData = "";
                }
                // The name was trimmed, so a name of only spaces counts as empty and no request is
                // made.
                if(categoryName.equals("")){
                    AddMember.showMessage(AddCategoryActivity.this, "Name is required","e");
                }else{
                    addCategory();
                }

            }
        });

        /* update button click */

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryName = categoryNameInput.getText().toString().trim();
                // Same encoding and check as submit. Because the server image shown in update mode
                // is never loaded into selectedBitmap, an update without a newly picked image
                // sends no icon.
                imageBase64 = encodeBitmap(selectedBitmap);
                if (!imageBase64.equals(emptyImageMarker)) {
                    iconData = imageBase64;
                } else {
                    iconData = "";
                }
                if (categoryName.equals("")) {
                    AddMember.showMessage(AddCategoryActivity.this, "Name is required", "e");
                } else {
                    updateCategory();
                }
            }
        });
    }

    /**
     * Posts the name and optional icon to add_category.php. A response whose "error" field is the
     * string "false" counts as success; any other value shows the server's "error_msg".
     */
    private void addCategory() {
        progressDialog = new ProgressDialog(AddCategoryActivity.this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        final String url = baseUrl + "/api/add_category.php";

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonParser jsonParser = new JsonParser(response);
                JSONObject jsonObject = jsonParser.parseJson();
                try {
                    /* "error" equal to "false" means the category was added */
                    String result = jsonObject.getString("error");
                    if(result.equals("false")){
                        progressDialog.dismiss();
                        // The name, preview and selected bitmap are reset together so that the
                        // next submit starts from an empty form and sends no stale image.
                        categoryNameInput.setText("");
                        catImageView.setImageDrawable(AddCategoryActivity.this.getResources().getDrawable(R.drawable.upload_image));
                        selectedBitmap = null;
                        String message = jsonObject.getString("msg");
                        // The snackbar stays until dismissed, and its Manage action opens the
                        // category list and finishes this screen.
                        Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Added Successfully.", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Manage", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(AddCategoryActivity.this, ManageCatActivity.class);
                                        AddCategoryActivity.this.startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    }

                                });
                        // Styles the snackbar with the bundled font, a gray background and white
                        // action and message text.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");
                        snackbar.setActionTextColor(ContextCompat.getColor(AddCategoryActivity.this, R.color.White));
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(ContextCompat.getColor(AddCategoryActivity.this, R.color.Gray));
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        textView.setTypeface(typeface, Typeface.NORMAL);
                        snackbar.show();
                    }else{
                        progressDialog.dismiss();
                        String errorMsg = jsonObject.getString("error_msg");
                        AddMember.showMessage(AddCategoryActivity.this, errorMsg, "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Reached on a network failure or timeout. The dialog is closed so the form can be
                // used again.
                progressDialog.dismiss();
                AddMember.showMessage(AddCategoryActivity.this, "Something went wrong, please try again", "e");

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("category", categoryName);
                // iconData is "" when no image was chosen, so the icon field is left out entirely
                // rather than sent empty.
                if (!iconData.isEmpty()){
                    params.put("icon", iconData);
                }
                return params;
            }
        };
        // Each attempt times out after 50000 ms. Because retry rethrows the error at once, Volley
        // makes no second attempt, and the first timeout or failure goes straight to the error
        // listener.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(stringRequest);
    }

    /**
     * Request code 44 links the chooser's result to handleGalleryResult in onActivityResult.
     */
    private void openFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), 44);
    }

    /**
     * On API 23 and later, when read storage access is not yet granted, this either shows a
     * rationale dialog whose yes button asks for it or asks for it directly, then returns false.
     * The caller must wait for onRequestPermissionsResult with code 123. Below API 23, or when
     * access is already granted, it returns true. In the request path the context is cast to
     * Activity, so it must be one.
     */
    public static class StoragePermissionHelper {
        @TargetApi(16)
        public static boolean checkStoragePermission(final Context context){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setTitle("Permission necessary");
                        alertDialogBuilder.setMessage("External storage permission is necessary");
                        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @TargetApi(16)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    }
                    return false;
                }
            }
            return true;
        }

    }


    /* request permission */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 123 is handled. After a grant, the chooser opens only if the library option
        // had been picked.
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if("Choose from Library".equals(selectedOption)){
                        openFileChooser();
                    }
                }
                return;
            }
        }
    }

    /* method to encode selected image into base64 string */
    public String encodeBitmap(Bitmap bitmap) {

        // PNG is lossless, so the quality argument of 100 does not change the output.
        // Base64.DEFAULT inserts line breaks into the encoded text.
        if(bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            /* compress bitmap image and add into bytearray stream */
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] imgBytes = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        }
        // A null bitmap returns the marker string instead of Base64, and the callers compare
        // against the same field.
        emptyImageMarker="empty";
        return emptyImageMarker;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous selection and preview stay as
        // they were.
        if (resultCode == RESULT_OK) {
            if(requestCode == 44) {
                handleGalleryResult(data);
            }else if(requestCode == 22){
                handleCameraResult(data);
            }
        }
    }


    /**
     * Takes the bitmap from the "data" extra and saves a JPEG copy at quality 90 in the app's
     * external files folder, named by the current time in milliseconds. The upload later uses
     * selectedBitmap, not this file. A failed file write is only logged, and the preview is still
     * shown.
     */
    private void handleCameraResult(Intent data){
        cancelImageView.setVisibility(View.VISIBLE);
        selectedBitmap = null;
        selectedBitmap = (Bitmap) data.getExtras().get("data");
        /* compress bitmap into JPEG format*/
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        File destination = new File(AddCategoryActivity.this.getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        try {
            destination.createNewFile();
            FileOutputStream fo = new FileOutputStream(destination);
            fo.write(byteArrayOutputStream.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        /* show selected image */
        catImageView.setImageBitmap(selectedBitmap);

    }


    /**
     * If data is null or the bitmap cannot be read, selectedBitmap stays null and
     * setImageBitmap(null) clears the preview, so a later submit sends no icon.
     */
    private void handleGalleryResult(Intent data){
        cancelImageView.setVisibility(View.VISIBLE);
        selectedBitmap = null;
        /* get image uri */
        if(data != null) {
            Uri imageUri = data.getData();
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /* show selected image */
        catImageView.setImageBitmap(selectedBitmap);
    }


    /**
     * Offers the library and a cancel entry. The permission check runs before the tapped entry is
     * examined, so it runs for either entry.
     */
    private void showPhotoDialog(){
        final CharSequence[] options = { "Choose from Library","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddCategoryActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result= AddCategoryActivity.StoragePermissionHelper.checkStoragePermission(AddCategoryActivity.this);
                if (options[item].equals("Choose from Library"))
                {
                    selectedOption = "Choose from Library";
                    // When access is not yet granted, selectedOption lets
                    // onRequestPermissionsResult open the chooser once the user allows it.
                    if (result) {
                        openFileChooser();
                    }
                }
                else if(options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void initViews(){
        mainLayout = findViewById(R.id.mainll);
        categoryNameInput = findViewById(R.id.etcat_name);
        catImageView = findViewById(R.id.cat_img);
        addImageView = findViewById(R.id.add_image);
        cancelImageView = findViewById(R.id.cancle_image);
        // The cancel icon stays hidden until an image result makes it visible.
        cancelImageView.setVisibility(View.GONE);
        submitButton = findViewById(R.id.btn_submit);
        updateButton = findViewById(R.id.btn_update);
    }

    @Override
    public void onBackPressed() {
        // A non-empty categoryId means update mode, which returns to the category list; add mode
        // returns to the dashboard. finish removes this screen from the back stack.
        if(!categoryId.isEmpty()) {
            Intent intent = new Intent(AddCategoryActivity.this, ManageCatActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else{
            Intent intent = new Intent(AddCategoryActivity.this, WDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Mirrors onBackPressed so that the toolbar up arrow and the back key lead to the same
        // screen.
        if(!categoryId.isEmpty()) {
            Intent intent = new Intent(AddCategoryActivity.this, ManageCatActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }else{
            Intent intent = new Intent(AddCategoryActivity.this, WDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        return super.onSupportNavigateUp();
    }
    /* update category */

    private void updateCategory(){
        // Posts the id, name and optional icon to edit_category.php. On success it opens the
        // category list, finishes this screen and shows the server's "msg". On an error reply it
        // shows "error_msg".
        progressDialog = new ProgressDialog(AddCategoryActivity.this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();
        final String url = baseUrl+"/api/edit_category.php";

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response) {

                JsonParser jsonParser=new JsonParser(response);
                JSONObject jsonObject=jsonParser.parseJson();
                try {
                    String result=  jsonObject.getString("error");
                    if(result.equals("false")){
                        String message = jsonObject.getString("msg");
                        Intent intent=new Intent(AddCategoryActivity.this,ManageCatActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        progressDialog.dismiss();
                        // The success message is shown after finish has been called, using this
                        // activity as its context.
                        AddMember.showMessage(AddCategoryActivity.this, message,"s");
                    }else{
                        progressDialog.dismiss();
                        String errorMsg = jsonObject.getString("error_msg");
                        AddMember.showMessage(AddCategoryActivity.this ,errorMsg,"e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            // Network failures close the "Updating..." dialog and show an error message.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AddMember.showMessage(AddCategoryActivity.this, "Update failed, please try again", "e");
            }
        }
        )
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<>();
                params.put("id", categoryId);
                params.put("category", categoryName);
                if (!iconData.isEmpty()){
                    params.put("icon", iconData);
                }
                return params;
            }
        };
        // Each attempt times out after 500000 ms. As in addCategory, retry rethrows the error, so
        // only one attempt is made.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        getRequestQueue().add(stringRequest);
    }

    /**
     * Creates the queue on first use, so both requests share one queue and the queue exists only
     * once a request has been made.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AddCategoryActivity.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before any request created the queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
