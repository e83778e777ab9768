/*
 * Loads a website's header settings from the server, shows them read-only, lets the user edit them
 * and posts them back. onCreate reads the base URL from the "appSession" preferences and calls
 * loadHeader, which fills the text fields and loads the logo and favicon images. The edit menu
 * unlocks the fields. Tapping an image runs the source dialog, then the storage permission check,
 * then the gallery picker, and onActivityResult stores the result in logoBitmap or faviconBitmap
 * according to imageTarget. Save reads the fields, encodes the bitmaps and calls updateHeader,
 * whose success branch locks the form again and caches the values in the "Session" preferences.
 */
package com.talvaza.ggmsmultigym.amodule.website.wheader;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;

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
 * Its state lives in instance fields that are shared between the UI callbacks and the Volley
 * response listeners. Every listener runs on the main thread.
 */
public class ManageHeaderActivity extends AppCompatActivity {


    /**
     * Request code for the gallery picker. onActivityResult compares it with the code it receives
     * to route the result to handlePickedImage.
     */
    private static final int SELECT_FILE = 44;
    /**
     * Request code for a camera result, which onActivityResult routes to saveCapturedPhoto.
     */
    private static final int REQUEST_CAMERA = 22;
    EditText titleEdit, phoneEdit, baseUrlEdit, emailEdit,twitterEdit, facebookEdit, gplusEdit, instagramEdit;
    /**
     * The = "" initializer applies only to imageTarget. Every other string here starts as null
     * until save or bitmapToBase64 assigns it.
     */
    String title, phoneNo, email ,facebook, twitter, gplus, instagram, logoBase64, logoData, emptyMarker, titleIconData, webBaseUrl, pendingChoice, imageTarget  = "";
    /**
     * Each bitmap stays null until the user picks an image for it. bitmapToBase64 turns a null
     * into the "empty" marker, so an image is sent only when one was picked.
     */
    Bitmap logoBitmap, faviconBitmap;
    ImageView faviconView, logoView, cancelFavImage, cancelLogoImage;
    TextView editModeLabel;
    MenuItem editMenuItem, saveMenuItem;
    /**
     * One field is shared by loading, editing and updating. Each call replaces it, so a callback
     * dismisses whichever dialog was created last.
     */
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    /**
     * The queue is created lazily on first use and reused for every request. onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    private void openImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * The "data" extra holds a small thumbnail bitmap. It is written to disk as JPEG at quality
     * 90, and only the favicon view is updated. faviconBitmap keeps its previous value.
     */
    private void saveCapturedPhoto(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The file goes in the app-specific external files directory, named by the current
        // millisecond time, for example 1700000000000.jpg.
        File destination = new File(this.getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        // A write failure is only printed. The thumbnail is still shown afterwards.
        try {

                destination.createNewFile();
                fo = new FileOutputStream(destination);
                fo.write(bytes.toByteArray());
                fo.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        faviconView.setImageBitmap(thumbnail);
    }

    private void handlePickedImage(Intent data) {
        // Only "fav" selects the favicon. Any other value, including the initial "", goes to the
        // logo branch.
        if (imageTarget.equals("fav")) {
            // The bitmap is cleared first. If the intent is null or decoding throws, the view ends
            // up blank and save treats the image as not picked.
            faviconBitmap = null;
            if (data != null) {
                try {
                    // The full image at the returned content URI is decoded into memory.
                    faviconBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            faviconView.setImageBitmap(faviconBitmap);
        } else {
            logoBitmap = null;
            if (data != null) {
                try {
                    logoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            logoView.setImageBitmap(logoBitmap);
        }
    }


    private void  showImageSourceDialog()
    {
        // Only the gallery option and Cancel exist here. Nothing in the dialog starts the camera.
        final CharSequence[] items =  {"Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ManageHeaderActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The check runs before the chosen item is examined, so it can start a permission
                // request even when Cancel is tapped.
                boolean result=StoragePermission.checkStoragePermission(ManageHeaderActivity.this);

                if (items[item].equals("Choose from Library")) {
                    // The choice is recorded so that onRequestPermissionsResult can open the
                    // picker once the user grants access.
                    pendingChoice = "Choose from Library";
                    // When permission is still pending the picker is not opened here. The grant
                    // callback opens it instead.
                    if(result)
                    openImageChooser();
                } else if(items[item].equals("Cancel"))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void loadHeader() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        // The request is a POST with no parameters, sent to the stored base URL plus the
        // view_header endpoint.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,webBaseUrl+ "/api/view_header.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JsonParser jsonParser = new JsonParser(response);
                JSONObject obj = jsonParser.parseJson();

                try {

                    // The server reports success as the string "false" in the "error" field. Any
                    // other value goes to the generic failure branch.
                    if (obj.getString("error").equals("false")) {

                        progressDialog.dismiss();
                        // These locals shadow the fields of the same name. Loading fills only the
                        // views and leaves the fields for save to set.
                        String title = obj.getString("title");
                        String phone_no = obj.getString("phone_no");
                        String email = obj.getString("email");
                        String facebook = obj.getString("facebook");
                        String twitter = obj.getString("twitter");
                        String google = obj.getString("google");
                        String instagram = obj.getString("instagram");
                        String logo = obj.getString("logo");
                        String title_icon = obj.getString("title_icon");
                        titleEdit.setText(title);
                        phoneEdit.setText(phone_no);
                        emailEdit.setText(email);
                        twitterEdit.setText(twitter);
                        facebookEdit.setText(facebook);
                        gplusEdit.setText(google);
                        instagramEdit.setText(instagram);
                        // An empty logo URL shows the placeholder directly. A URL that fails to
                        // load is replaced with the same placeholder by Picasso's onError.
                        if (!logo.equals("")) {

                            Picasso.with(ManageHeaderActivity.this).load(logo).into(logoView, new Callback() {
                                @Override
                                public void onError() {
                                    logoView.setImageResource(R.drawable.naimage);
                                }

                                @Override
                                public void onSuccess() {

                                }
                            });

                        }else{
                            logoView.setImageResource(R.drawable.naimage);
                        }
                        // The favicon follows the same rule: an empty URL or a failed download
                        // both end on the placeholder.
                        if (!title_icon.equals("")) {
                            Picasso.with(ManageHeaderActivity.this).load(title_icon).into(faviconView, new Callback() {
                                @Override
                                public void onError() {
                                    faviconView.setImageResource(R.drawable.naimage);
                                }

                                @Override
                                public void onSuccess() {

                                }
                            });

                        }else{
                            faviconView.setImageResource(R.drawable.naimage);
                        }
                    }
                    else {

                        progressDialog.dismiss();
                        obj.getString("msg");
                        // The user sees a fixed message whatever the server's msg field contains.
                        AddMember.showMessage(ManageHeaderActivity.this,"Something Went Wrong","e");
                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON only dismisses the dialog. The fields keep
                    // whatever was set before the failure.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                AddMember.showMessage(ManageHeaderActivity.this,"Something Went Wrong","e");
            }
        })
        {

        };

        // The listener runs on the main thread after onCreate has returned, so the views assigned
        // after this call in onCreate are already set.
        getRequestQueue().add(stringRequest);
    }
    private void updateHeader() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating...");
        progressDialog.show();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, webBaseUrl+"/api/edit_header.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so a JSONException later in the listener
                // cannot leave it showing.
                progressDialog.dismiss();
                JsonParser jsonParser = new JsonParser(response);
                JSONObject obj = jsonParser.parseJson();

                try {

                    if (obj.getString("error").equals("false")) {

                        String msg=obj.getString("msg");
                        String logo_path =obj.getString("logo");
                        String title_icon_path =obj.getString("title_icon");
                        // Success returns the form to read-only. A failed update leaves the fields
                        // enabled with the edit menu shown.
                        editModeLabel.setVisibility(View.GONE);
                        titleEdit.setEnabled(false);
                        phoneEdit.setEnabled(false);
                        emailEdit.setEnabled(false);
                        twitterEdit.setEnabled(false);
                        facebookEdit.setEnabled(false);
                        gplusEdit.setEnabled(false);
                        instagramEdit.setEnabled(false);
                        faviconView.setEnabled(false);
                        logoView.setEnabled(false);
                        // These values go to the "Session" file, which is separate from the
                        // "appSession" file that onCreate reads the base URL from.
                        SharedPreferences pref = getSharedPreferences("Session",Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref.edit();
                        // The cached values are the fields captured at save time, not values
                        // echoed back by the server.
                        edit.putString("email", email);
                        edit.putString("phone_no", phoneNo);
                        edit.putString("title", title);
                        // A non-empty logoData means a new logo was sent, so the path the server
                        // returned replaces the cached one. Otherwise the cached logo path is left
                        // alone.
                        if (!logoData.equals("")) {
                            edit.putString("logo", logo_path);
                        }
                        // The favicon path is cached on the same condition, using titleIconData.
                        if (!titleIconData.equals("")) {
                            edit.putString("title_icon", title_icon_path);
                        }
                        edit.putString("twitter", twitter);
                        edit.putString("facebook",facebook);
                        edit.putString("google",gplus);
                        edit.putString("instagram", instagram);
                        edit.commit();
                        AddMember.showMessage(ManageHeaderActivity.this, msg, "s");
                    }
                    else{
                        // On failure the server's own error_msg is shown, unlike loadHeader's
                        // fixed text.
                        String errorMsg=obj.getString("error_msg");
                        AddMember.showMessage(ManageHeaderActivity.this, errorMsg, "e");

                    }

                } catch (JSONException e) {
                    // A parse failure is only printed. The progress dialog was already dismissed
                    // above.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressDialog.dismiss();
                AddMember.showMessage(ManageHeaderActivity.this,"Something Went Wrong","e");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The record id is fixed at "1", so every save targets the same header row.
                params.put("id", "1");
                params.put("title", title);
                params.put("phone_no", phoneNo);
                params.put("email", email);
                params.put("facebook",facebook);
                params.put("twitter",twitter);
                params.put("google",gplus);
                params.put("instagram", instagram);
                // Image fields are left out of the form entirely when no new image was picked,
                // rather than being sent empty.
                if (!titleIconData.isEmpty()) {
                    params.put("title_icon", titleIconData);
                }
                if (!logoData.isEmpty()) {
                    params.put("logo", logoData);
                }

                return params;
            }
        };

        // The timeout is 500000 ms, about 8.3 minutes, which leaves room for large Base64 uploads.
        // retry rethrows the error, so Volley gives up after the first timeout instead of
        // resending.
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
        getRequestQueue().add(stringRequest);

    }

    // Returns "empty" and records it as the marker when there is no bitmap.
    public String bitmapToBase64(Bitmap bitmap) {

        String result = "";
        // Save compares the result against emptyMarker. Once this branch has run, emptyMarker
        // holds "empty", and real PNG Base64 text never equals it.
        if (bitmap == null) {
            result = "empty";
            emptyMarker = "empty";
            return result;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks and pads it, so the posted string
        // contains newlines.
        result = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        return result;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous bitmap and image untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                handlePickedImage(data);
            else if (requestCode == REQUEST_CAMERA)
                saveCapturedPhoto(data);
        }
    }


    @Override
    public void onBackPressed() {
        // Back always opens the dashboard with a left slide and finishes this screen, instead of
        // popping the back stack.
        Intent intent = new Intent(ManageHeaderActivity.this, WDashboard.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps pending requests from delivering into this finished activity's
        // views.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.wa_manage_header);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Manage Header");

        SharedPreferences pref1 = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        pref1.getString("userBaseUrl", "");
        // The base URL defaults to empty when none is stored, and both endpoints are built by
        // appending to it.
        webBaseUrl = pref1.getString("webBaseUrl", "");

        // The request is sent before the views below are looked up. This works because its
        // response is delivered on the main thread only after onCreate returns.
        loadHeader();
        editModeLabel =  findViewById(R.id.tv_editmode);
        editModeLabel.setVisibility(View.GONE);

        titleEdit = findViewById(R.id.et_title);
        titleEdit.setEnabled(false);

        phoneEdit = findViewById(R.id.et_mobile);
        phoneEdit.setEnabled(false);

        baseUrlEdit =findViewById(R.id.et_burl);
        // The base URL is shown for reference but is never made editable and is not sent on save.
        baseUrlEdit.setText(webBaseUrl);
        baseUrlEdit.setEnabled(false);

        emailEdit = findViewById(R.id.et_email);
        emailEdit.setEnabled(false);

        twitterEdit =findViewById(R.id.et_twitter);
        twitterEdit.setEnabled(false);

        facebookEdit = findViewById(R.id.et_facebook);
        facebookEdit.setEnabled(false);

        gplusEdit = findViewById(R.id.et_gplus);
        gplusEdit.setEnabled(false);

        instagramEdit =  findViewById(R.id.et_insta);
        instagramEdit.setEnabled(false);

        faviconView =findViewById(R.id.upload_favicon);
        ImageView addImageFav = findViewById(R.id.add_image_fav);
        cancelFavImage =  findViewById(R.id.cancle_image_fav);
        // The cancel icons start hidden, and nothing here shows them again.
        cancelFavImage.setVisibility(View.GONE);
        // A disabled view does not fire its click listener, so images can be picked only after the
        // edit menu enables it.
        faviconView.setEnabled(false);
        faviconView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // imageTarget tells handlePickedImage which bitmap and view the picked image
                // belongs to.
                imageTarget = "fav";
                showImageSourceDialog();
            }
        });
        logoView = findViewById(R.id.upload_logo);
        ImageView addImageLogo =findViewById(R.id.add_image_logo);
        cancelLogoImage =findViewById(R.id.cancle_image_logo);
        cancelLogoImage.setVisibility(View.GONE);
        logoView.setEnabled(false);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                imageTarget = "logo";
                showImageSourceDialog();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.menu_edit,menu);
        editMenuItem=menu.findItem(R.id.menu_edit);
        saveMenuItem=menu.findItem(R.id.menu_save);
        // The screen starts in view mode with only Edit visible. The two items are swapped on
        // entering and leaving edit mode.
        saveMenuItem.setVisible(false);
        editMenuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId())
        {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.menu_save:

                // Every text value is trimmed, so a title made only of spaces counts as empty in
                // the check below.
                title = titleEdit.getText().toString().trim();
                phoneNo = phoneEdit.getText().toString().trim();
                email = emailEdit.getText().toString().trim();
                twitter = twitterEdit.getText().toString().trim();
                facebook = facebookEdit.getText().toString().trim();
                gplus = gplusEdit.getText().toString().trim();
                instagram = instagramEdit.getText().toString().trim();
                // Each bitmap is encoded before validation. A null bitmap yields "empty" and also
                // sets emptyMarker.
                logoBase64 = bitmapToBase64(logoBitmap);
                String iconBase64 = bitmapToBase64(faviconBitmap);
                // For example, with a favicon picked and no logo, iconBase64 is real data and is
                // kept, while logoBase64 is "empty" and logoData becomes "".
                titleIconData = !iconBase64.equals(emptyMarker) ? iconBase64 : "";
                if (!logoBase64.equals(emptyMarker)) {
                    logoData = logoBase64;
                } else {
                    logoData = "";
                }

                // Only the title is required. Every other field may be sent empty.
                if(title.equals(""))
                {
                    AddMember.showMessage(ManageHeaderActivity.this,"Title is required","e");
                }else
                {
                    // The menu returns to view mode before the request completes, while the fields
                    // stay enabled until updateHeader succeeds.
                    saveMenuItem.setVisible(false);
                    editMenuItem.setVisible(true);
                    updateHeader();
                }

                return true;
            case R.id.menu_edit:

                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
                // The Handler is bound to the main looper, so the delayed runnable can touch the
                // views. The form unlocks after a fixed 1000 ms pause behind the progress dialog.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        saveMenuItem.setVisible(true);
                        editMenuItem.setVisible(false);
                        editModeLabel.setVisibility(View.VISIBLE);
                        titleEdit.setEnabled(true);
                        phoneEdit.setEnabled(true);
                        emailEdit.setEnabled(true);
                        twitterEdit.setEnabled(true);
                        facebookEdit.setEnabled(true);
                        gplusEdit.setEnabled(true);
                        instagramEdit.setEnabled(true);
                        faviconView.setEnabled(true);
                        logoView.setEnabled(true);
                    }
                }, 1000);

                return true;
            // Any other item is reported as handled without doing anything.
            default:
                return true;
        }

    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The picker opens only for this request code, a first result of granted, and a pending
        // gallery choice. A denial does nothing.
        if (requestCode == StoragePermission.STORAGE_PERMISSION_FOR_GALLERY && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && "Choose from Library".equals(pendingChoice)) {
            openImageChooser();
        }
    }

    public static class StoragePermission {
        public static final int STORAGE_PERMISSION_FOR_GALLERY = 123;

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public static boolean checkStoragePermission(final Context context) {
            boolean result = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Activity currentActivity = (Activity) context;
                    // When the system says a rationale should be shown, the request is made only
                    // after the user confirms the dialog. Otherwise the request is made right
                    // away.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(currentActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
                        alert.setCancelable(true);
                        alert.setTitle("Permission necessary");
                        alert.setMessage("External storage permission is necessary");
                        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},STORAGE_PERMISSION_FOR_GALLERY);
                            }
                        });
                        alert.create().show();

                    } else {
                        ActivityCompat.requestPermissions(
                                currentActivity,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                STORAGE_PERMISSION_FOR_GALLERY);
                    }
                    // False means the answer will come later through onRequestPermissionsResult,
                    // not that access was denied.
                    result = false;
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
            return result;
        }

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation mirrors back: it opens the dashboard with the same slide and finishes this
        // screen.
        startActivity(new Intent(this, WDashboard.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }

}
