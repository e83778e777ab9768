/*
 * Shows a form for creating a product or, when a product arrives in the launching intent, for
 * editing it, and sends the result as form fields to the web API. onCreate reads the base URL from
 * shared preferences, wires the views and loads categories into the spinner from the server. The
 * submit and update buttons validate the inputs and then post to either the add or the edit
 * endpoint. The picked gallery image is kept as a Bitmap and Base64-encoded only when a button is
 * pressed. All Volley requests share one lazily created queue that is stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.website.product.activity;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.manageproduct.adapter.Product;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProductActivity extends AppCompatActivity {
    /**
     * Created on first use by queue() and shared by the category, add and update requests; stays
     * null until a request is made.
     */
    private RequestQueue requestQueue;
    ArrayAdapter<String> categoryAdapter;
    LinearLayout mainLayout;
    ImageView uploadImage, addImageButton, cancelImageButton;
    Bitmap selectedBitmap;
    String selectedSource;
    Spinner categorySpinner;
    EditText nameEditText, contentEditText;
    Button submitButton, updateButton;
    /**
     * Read from the "webBaseUrl" preference in onCreate; every endpoint URL is this value plus an
     * "/api/..." path, so an empty preference gives relative paths.
     */
    String baseUrl;
    /**
     * Base64 image sent as the "image" field, or "" when no bitmap is picked, in which case
     * getParams leaves the field out.
     */
    String imageData;
    String categoryId;
    String categoryName;
    String productName;
    /**
     * An empty string means add mode; onCreate sets it from the passed product, and back
     * navigation, category preselection and the update request all depend on it.
     */
    String productId = "";
    String productContent;
    String encodedImage;
    /**
     * Category name of the edited product, used to find its spinner position once categories
     * arrive.
     */
    String initialCategory;
    /**
     * Set by encodeBitmap to the marker it returns for a null bitmap, so the button handlers can
     * tell "no image" apart from real data.
     */
    String emptyImageToken;
    ProgressDialog progressDialog;
    /**
     * categoryNames and categoryIds are parallel lists: index i of one matches index i of the
     * other and matches spinner position i, with index 0 holding the "Select Category" placeholder
     * and an empty id.
     */
    ArrayList<String> categoryNames;
    ArrayList<String> categoryIds;
    Product product;

    /**
     * Posts the new product's fields to add_product.php while showing a progress dialog; the
     * button handler must set productName, productContent, categoryId, categoryName and imageData
     * first, because getParams reads those fields when the request body is built.
     */
    private void addProduct() {
        progressDialog = new ProgressDialog(AddProductActivity.this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();
        String url = baseUrl + "/api/add_product.php";
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is parsed with the project's JsonParser; the server's "error"
                        // field is a string, and only the exact value "false" counts as success.
                        JSONObject obj = new JsonParser(response).parseJson();
                        try {
                            String error = obj.getString("error");
                            if (error.equals("false")) {
                                progressDialog.dismiss();
                                // On success the form is cleared so another product can be entered
                                // straight away.
                                nameEditText.setText("");
                                contentEditText.setText("");

                                uploadImage.setImageDrawable(getResources().getDrawable(R.drawable.upload_image));

                                // Dropping the bitmap means the next submit encodes no image
                                // unless the user picks a new one.
                                selectedBitmap = null;
                                // The spinner stays disabled until loadCategories gets its
                                // response, which rebuilds the list and returns the selection to
                                // the placeholder.
                                categorySpinner.setEnabled(false);

                                loadCategories();

                                obj.getString("msg");

                                Snackbar snackbar = Snackbar
                                        .make(mainLayout, "Well Done! Added Successfully.", -2)
                                        .setAction("Manage", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent=new Intent(AddProductActivity.this,ManageProductActivity.class);
                                                startActivity(intent);
                                                finish();
                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                            }
                                        });

                                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/montserratregular.otf");

                                snackbar.setActionTextColor(ContextCompat.getColor(AddProductActivity.this, R.color.White));
                                View sbView = snackbar.getView();
                                sbView.setBackgroundColor(ContextCompat.getColor(AddProductActivity.this, R.color.Gray));
                                TextView textView = sbView.findViewById(R.id.snackbar_text);
                                textView.setTextColor(Color.WHITE);
                                // Style 0 is Typeface.NORMAL, so the custom font is applied
                                // without bold or italic.
                                textView.setTypeface(font, 0);
                                snackbar.show();

                            } else {
                                progressDialog.dismiss();
                                // Any value of "error" other than "false" lands here, and the
                                // server's "error_msg" text is shown as an error-type message.
                                String message = "";
                                String errormsg = obj.getString("error_msg");
                                String type = "e";
                                message = errormsg;
                                AddMember.showMessage(AddProductActivity.this, message, type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the dialog is dismissed and an error message is shown.
                        progressDialog.dismiss();
                        AddMember.showMessage(AddProductActivity.this, "Product could not be saved. Please try again.", "e");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", productName);
                params.put("category", categoryId);
                params.put("cat_name", categoryName);
                params.put("content", productContent);
                // The image field is sent only when a bitmap was encoded; with no image picked,
                // imageData is "" and the request carries just the four text fields.
                if (!imageData.isEmpty()) {
                    params.put("image", imageData);
                }
                return params;
            }
        };

        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // The socket timeout is 50000 ms (50 seconds) for each attempt.
                return 50000;
            }

            // The retry hook rethrows, so a failed attempt reaches the error listener.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                // The reported retry count is only a number; because retry throws, Volley never
                // makes a second attempt.
                return 50000;
            }
        });

        queue().add(stringRequest);
    }

    /**
     * Starts a system chooser for any image type; the result comes back to onActivityResult under
     * request code 44.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), 44);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 44) {
                loadGalleryPhoto(data);
            } else if (requestCode == 22) {
                saveCapturedPhoto(data);
            }
        }

    }

    /**
     * Binds the layout views and starts the first category load, so it must run after
     * setContentView.
     */
    private void initViews() {

        mainLayout = (LinearLayout) findViewById(R.id.mainll);
        categorySpinner = (Spinner) findViewById(R.id.sp_category);
        nameEditText = (EditText) findViewById(R.id.prd_name);
        contentEditText = (EditText) findViewById(R.id.et_content);
        uploadImage = (ImageView) findViewById(R.id.upload_img);
        addImageButton = (ImageView) findViewById(R.id.add_image);
        cancelImageButton = (ImageView) findViewById(R.id.cancle_image);
        // The cancel icon shows only after a gallery image is chosen.
        cancelImageButton.setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.btn_submit);
        updateButton = (Button) findViewById(R.id.btn_update);


        // Disabled until the category response fills the adapter, so the user cannot pick from an
        // empty spinner.
        categorySpinner.setEnabled(false);
        // The response is delivered on the main thread after onCreate returns, so the category
        // lists created later in onCreate already exist when the listener fills them.
        loadCategories();


    }

    /**
     * Takes the small bitmap from the intent's "data" extra, writes it as a JPEG at quality 90 to
     * a file named after the current time in milliseconds in the app's external files directory,
     * and shows it; selectedBitmap is not changed here, so the buttons do not upload this image.
     */
    private void saveCapturedPhoto(Intent data) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File directory = getExternalFilesDir(null);
        File f = new File(directory, System.currentTimeMillis() + ".jpg");
        try {
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bytes.toByteArray());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        uploadImage.setImageBitmap(bitmap);

    }

    /**
     * Decodes the chosen image from its content URI into selectedBitmap, which the buttons later
     * encode.
     */
    private void loadGalleryPhoto(Intent data) {
        cancelImageButton.setVisibility(View.VISIBLE);
        // Cleared first so that a null intent or a failed decode leaves no old image to be
        // uploaded and blanks the preview.
        selectedBitmap = null;
        if (data != null) {
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        uploadImage.setImageBitmap(selectedBitmap);
    }

    /**
     * Offers the gallery option and a cancel entry; the storage permission is checked on every
     * tap, including "Cancel".
     */
    private void showImageChooser() {
        final CharSequence[] items = {"Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddProductActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = PermissionHelper.checkStoragePermission(AddProductActivity.this);
                if (items[item].equals("Choose from Library")) {
                    // Recorded so onRequestPermissionsResult can open the gallery once the
                    // permission is granted.
                    selectedSource = "Choose from Library";

                    // When the permission is missing, checkStoragePermission starts the request
                    // and returns false, and the gallery opens later from the permission callback.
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
     * Fetches the category list as a JSON array of objects with "category" and "id" string fields
     * and rebuilds the spinner from it.
     */
    private void loadCategories() {
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/api/manage_category.php",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray  response) {
                        // rebuild the lists so a reload does not duplicate entries
                        categoryNames.clear();
                        categoryIds.clear();
                        // Position 0 is the placeholder with an empty id, which the button
                        // handlers reject as "Please select a category".
                        categoryNames.add("Select Category");
                        categoryIds.add("");
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = null;
                                // A malformed element is logged and skipped, and both lists stay
                                // aligned because they are added to only after both fields parse.
                                obj = response.getJSONObject(i);
                                String category = obj.getString("category");
                                String id = obj.getString("id");
                                categoryNames.add(category);
                                categoryIds.add(id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        categoryAdapter = new ArrayAdapter<String>(AddProductActivity.this, R.layout.spinner_item, categoryNames);
                        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting a new adapter resets the selection to position 0, and
                        // onItemSelected then sets categoryId to the placeholder's empty id.
                        categorySpinner.setAdapter(categoryAdapter);
                        categorySpinner.setEnabled(true);
                        // In edit mode the spinner moves to the product's category by matching its
                        // name in the adapter; for example, with items [Select Category, Shoes,
                        // Bags] and initialCategory "Bags", position 2 is selected, which sets
                        // categoryId to the id at index 2.
                        if (!productId.isEmpty()) {
                            int selectedPosition = (categoryAdapter.getPosition(initialCategory));

                            categorySpinner.setSelection(selectedPosition);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue().add(jsonArrayRequest);
    }

    /**
     * Posts the edited fields plus the product id to edit_product.php; as with addProduct, the
     * button handler fills the fields that getParams reads.
     */
    private void updateProduct() {
        progressDialog = new ProgressDialog(AddProductActivity.this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();
        String url = baseUrl + "/api/edit_product.php";

        Request<String> updateRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = new JsonParser(response).parseJson();
                        try {
                            String error = obj.getString("error");
                            String errormsg = "";
                            String message = "";
                            String type = "";

                            // On success the product list is opened and this screen is finished,
                            // and the server's "msg" is shown as a success-type message.
                            if (error.equals("false")) {
                                message = obj.getString("msg");
                                Intent intent = new Intent(AddProductActivity.this, ManageProductActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                progressDialog.dismiss();
                                type = "s";
                                AddMember.showMessage(AddProductActivity.this, message, type);
                            } else {
                                progressDialog.dismiss();
                                errormsg = obj.getString("error_msg");
                                type = "e";
                                message = errormsg;
                                AddMember.showMessage(AddProductActivity.this, message, type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // An update error closes the "Updating..." dialog and shows an error message.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        AddMember.showMessage(AddProductActivity.this, "Product could not be updated. Please try again.", "e");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The id comes from the product passed in onCreate and tells the endpoint which
                // record to change.
                params.put("id", productId);
                params.put("category", categoryId);
                params.put("cat_name", categoryName);
                params.put("name", productName);
                params.put("content", productContent);
                // With no new bitmap picked, no image field is sent, even when an existing image
                // from the server is shown in the preview.
                if (!imageData.isEmpty()) {
                    params.put("image", imageData);
                }
                return params;

            }
        };
        updateRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // The update allows 500000 ms (500 seconds) per attempt, ten times the add
                // request's timeout.
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing stops Volley from retrying, so a failure goes straight to the error
                // listener above.
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }
        });
        queue().add(updateRequest);
    }

    /**
     * Checks the runtime storage permission used before opening the gallery.
     */
    public static class PermissionHelper {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public static boolean checkStoragePermission(final Context context) {
            int currentAPIVersion = Build.VERSION.SDK_INT;
            // Below API 23 (Marshmallow) permissions are granted at install time, so the check
            // always passes there.
            if (currentAPIVersion >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale should be shown, a dialog explains the need
                    // and the request is sent only after the positive button; otherwise the
                    // request is sent right away.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("External storage permission is necessary");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                // Code 123 is the value onRequestPermissionsResult matches to
                                // resume the gallery flow.
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                            }
                        });
                        AlertDialog alert = alertBuilder.create();
                        alert.show();
                    } else {
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                    }
                    return false;
                } else {
                    return true;
                }
            }else {
                return true;
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if ("Choose from Library".equals(selectedSource)) {
                        openGallery();
                    }
                }
        }
    }

    // compress the image into a Base64 String.
    public String encodeBitmap(Bitmap bitmap) {
        // check for an empty image, and if so, return "empty".
        if (bitmap == null) {
            // The "empty" marker is stored in emptyImageToken before it is returned, so the
            // caller's equals check matches it; for a real bitmap the field may still be null, and
            // equals(null) is false, so the Base64 text is used.
            emptyImageToken = "empty";
            return emptyImageToken;
        } else {
            // non-empty image, convert to Base64 String.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG output is lossless, so the quality value of 100 has no effect, and the size of
            // the Base64 string grows with the bitmap's pixel count.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, and those are sent as part of
            // the image field.
            String imageDataBytes = Base64.encodeToString(byteArray, Base64.DEFAULT);
            return imageDataBytes;
        }
    }

    @Override
    public void onBackPressed() {
        if (!productId.isEmpty()) {
            startActivity(new Intent(this, ManageProductActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            startActivity(new Intent(this, WDashboard.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated views use it.
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.wa_add_product);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences session = getSharedPreferences("appSession", MODE_PRIVATE);
        session.getString("userBaseUrl", "");
        // The "userBaseUrl" value is read but not stored; only "webBaseUrl" is kept as baseUrl.
        baseUrl = session.getString("webBaseUrl", "");

        initViews();

        // a product passed in means the screen edits it instead of adding a new one
        product = (Product) getIntent().getSerializableExtra("productdata");
        if (product != null) {
            getSupportActionBar().setTitle("Update Product");
            // Only one of the two buttons is visible at a time, so the mode decides whether the
            // add or the edit endpoint is called.
            submitButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            productId = product.getId();
            String nameValue = product.getName();
            String contentValue = product.getContent();
            initialCategory = product.getCategory();
            String imagePath = product.getImage();
            product.getDate();
            nameEditText.setText(nameValue);
            contentEditText.setText(contentValue);
            // A path ending in "/" has no file name, so the placeholder is shown; for example
            // "uploads/a.jpg" is loaded, while "uploads/" is not.
            if (!imagePath.substring(imagePath.length() - 1).equals("/")) {
                RequestCreator rp = Picasso.with(this).load(imagePath);
                // Both caches are skipped so an image replaced on the server under the same path
                // is downloaded again instead of being served from a cache.
                rp.memoryPolicy(MemoryPolicy.NO_CACHE);
                rp.networkPolicy(NetworkPolicy.NO_CACHE);
                rp.into(uploadImage);
            } else {
                uploadImage.setImageResource(R.drawable.upload_image);
                // The server image is only displayed and never becomes selectedBitmap, so an
                // update sends a new image only if one is picked from the gallery.
                selectedBitmap = null;
            }

        } else {
            getSupportActionBar().setTitle("Add Product");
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
            public void onClick(View view) {
                showImageChooser();
            }
        });
        cancelImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the bitmap makes the next submit or update leave out the image field.
                selectedBitmap = null;
                cancelImageButton.setVisibility(View.GONE);
                uploadImage.setImageResource(R.drawable.upload_image);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed, so a name or content made only of spaces fails the
                // required-field check.
                productName = nameEditText.getText().toString().trim();
                productContent = contentEditText.getText().toString().trim();
                encodedImage = encodeBitmap(selectedBitmap);
                // The picked image is encoded on every press before validation, so the Base64 work
                // happens even if a check then fails.
                if (!encodedImage.equals(emptyImageToken)) {
                    imageData = encodedImage;
                } else {
                    imageData = "";
                }
                // Checks run in a fixed order (category, then name, then content), and only the
                // first failure is reported.
                if (categoryId == null || categoryId.equals("")) {
                    AddMember.showMessage(AddProductActivity.this, "Please select a category", "e");
                } else if (productName.equals("")) {
                    AddMember.showMessage(AddProductActivity.this, "Name is required", "e");
                } else if (productContent.equals("")) {
                    AddMember.showMessage(AddProductActivity.this, "Content is required", "e");
                } else {
                    addProduct();
                }
            }
        });
        // Repeats the submit handler's preparation and checks but sends the edit request, which
        // also carries the product id.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productName = nameEditText.getText().toString().trim();
                productContent = contentEditText.getText().toString().trim();
                encodedImage = encodeBitmap(selectedBitmap);
                if (!encodedImage.equals(emptyImageToken)) {
                    imageData = encodedImage;
                } else {
                    imageData = "";
                }
                if (categoryId == null || categoryId.equals("")) {
                    AddMember.showMessage(AddProductActivity.this, "Please select a category", "e");
                } else if (productName.equals("")) {
                    AddMember.showMessage(AddProductActivity.this, "Name is required", "e");
                } else if (productContent.equals("")) {
                    AddMember.showMessage(AddProductActivity.this, "Content is required", "e");
                } else {
                    updateProduct();
                }
            }
        });

        // These lists are created after initViews has already queued the category request; this
        // works because the response listener runs only after onCreate finishes.
        categoryNames = new ArrayList<>();
        categoryIds = new ArrayList<>();
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position indexes both parallel lists, so position 0 gives an empty
                // id and the placeholder name.
                categoryId = categoryIds.get(i);
                categoryName = categoryNames.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Uses the same navigation as the back button: the list in edit mode, the dashboard in add
        // mode.
        if (!productId.isEmpty()) {
            startActivity(new Intent(this, ManageProductActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        } else {
            startActivity(new Intent(this, WDashboard.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
        return super.onSupportNavigateUp();
    }

    private RequestQueue queue() {
        // The queue is created lazily, so no queue exists until the first request; after that
        // every request shares this one.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers when the activity is destroyed; the null check
        // covers the case where no request was ever made.
        if (requestQueue != null) requestQueue.stop();
    }
}
