/*
 * Lets a user add a new organization or edit an existing one through a form, then posts the values
 * to an add or edit PHP endpoint. onCreate reads session values from the "appSession" preferences
 * and picks the mode from whether a GymItem arrives in the intent; in update mode populateForm
 * fills the inputs and loads the saved logo. Country and currency spinners are filled
 * asynchronously, and their listeners copy the chosen names into fields. The submit handler copies
 * every input into fields, encodes the logo, validates and calls saveOrganization, whose getParams
 * reads those same fields.
 */
package com.talvaza.ggmsmultigym.amodule.application.gym.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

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
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.gymlist.GymItem;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.CustomSearchableSpinner;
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

public class OrganizationDetail extends AppCompatActivity {
    /**
     * Created on first use by queue() and shared by the save, country and currency requests; it
     * stays null until a request is made, which is why onDestroy checks it.
     */
    private RequestQueue requestQueue;
    String orgName;
    String branchAddress;
    String phone;
    String ownerContact;
    String gstNo;
    String enrollmentFee;
    String transferFee;
    String memberPrefix;
    /**
     * autoMessage, country and currency start as empty strings so getParams can always put them;
     * country and currency stay empty until a non-placeholder spinner item is chosen.
     */
    String terms, autoMessage = "", city, state, email, website, address2, country = "", currency = "";
    Button submitButton;
    RadioButton autoMsgYesButton, autoMsgNoButton;
    /**
     * Holds "add" or "update", set once in onCreate and passed to saveOrganization to choose the
     * endpoint and whether the edit id is sent.
     */
    String saveMode = "";
    EditText orgNameInput, addressInput, phoneInput, ownerNoInput, gstNoInput, enrollFeeInput, transferFeeInput, midPrefixInput, tncInput, address2Input, cityInput, stateInput, emailInput, websiteInput;
    CheckBox otpCheckBox, tncCheckBox;
    CustomSearchableSpinner countrySpinner, currencySpinner;
    /* Upload Image */
    String logoValue = "", logoBase64, emptyLogoMarker, editId = "";
    /* Upload Image End*/
    Bitmap logoBitmap;
    /**
     * Read from the session preferences in onCreate: baseUrl prefixes every endpoint, gymUrl
     * prefixes the stored logo path, gymSubsId is sent as gymid and loggedInUserId as log_by.
     */
    String baseUrl, loggedInUserId, gymSubsId, gymUrl;
    /**
     * Parallel lists: index i of countryNames pairs with index i of countryIds, and index 0 is the
     * placeholder with an empty id that the spinner listener ignores.
     */
    ArrayList<String> countryNames, countryIds;
    ArrayList<String> currencyNames, currencyIds;
    /**
     * Built only after a successful list response, so they stay null if the country or currency
     * request fails.
     */
    ArrayAdapter<String> countryAdapter, currencyAdapter;
    ProgressDialog progressDialog;
    String photoOption;
    ImageView logoImage, cancelImage;
    /**
     * Non-null only in update mode; it carries the saved values that populateForm copies into the
     * form.
     */
    GymItem gymDetails;
    LinearLayout rootLayout;

    @Override
    public void onBackPressed() {
        // Closes the form by finishing the activity; super is not called.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout below is inflated after the theme call.
        ActivityUtils.applyTheme(this, "");

        setContentView(R.layout.a_organization_detail);

        // Missing keys default to empty strings, so with no stored base URL an endpoint would be
        // just its path, such as "/add_org.php".
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymUrl = sharedPreferences.getString("userGymUrl", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        loggedInUserId = sharedPreferences.getString("userId", "");

        /**
         * EditText Fields
         */
        rootLayout = (LinearLayout) findViewById(R.id.mainll);
        orgNameInput = (EditText) findViewById(R.id.et_orgName);
        addressInput = (EditText) findViewById(R.id.et_orgAddress);
        address2Input = (EditText) findViewById(R.id.et_orgAddress2);
        cityInput = (EditText) findViewById(R.id.et_orgcity);
        stateInput = (EditText) findViewById(R.id.et_orgstate);
        emailInput = (EditText) findViewById(R.id.et_orgemail);
        phoneInput = (EditText) findViewById(R.id.et_orgPhone);
        websiteInput = (EditText) findViewById(R.id.et_orgwebsite);
        ownerNoInput = (EditText) findViewById(R.id.et_orgOwnerNo);
        gstNoInput = (EditText) findViewById(R.id.et_orgGSTno);
        enrollFeeInput = (EditText) findViewById(R.id.et_enrollFee);
        transferFeeInput = (EditText) findViewById(R.id.et_transfee);
        midPrefixInput = (EditText) findViewById(R.id.et_midprefix);
        tncInput = (EditText) findViewById(R.id.et_tnc);

        submitButton = (Button) findViewById(R.id.btn_submit);
        otpCheckBox = (CheckBox) findViewById(R.id.chk_otpAdd);
        tncCheckBox = (CheckBox) findViewById(R.id.chk_showtnc);
        countrySpinner = findViewById(R.id.sp_ucountry);
        currencySpinner = findViewById(R.id.sp_ucurrency);

        countrySpinner.setTitle("");
        currencySpinner.setTitle("");

        RadioGroup radioGroup = findViewById(R.id.rg_msg);
        autoMsgYesButton = findViewById(R.id.rb_yes);
        autoMsgNoButton = findViewById(R.id.rb_no);

        /* Upload Image */
        ImageView chooseButton = (ImageView) findViewById(R.id.upload_image);
        /* Upload Image End */

        /* Cancel Button For Image Choose/Capture*/
        cancelImage = (ImageView) findViewById(R.id.cancle_image);
        // The cancel icon stays hidden until a photo is loaded, since there is nothing to clear
        // before that.
        cancelImage.setVisibility(ImageView.GONE);
        logoImage = (ImageView) findViewById(R.id.upload_orgLogo);


        // Mode is chosen by the presence of the serializable "gymDetails" extra: with it the form
        // opens for editing and populateForm starts the spinner loads with the saved country and
        // currency; without it the spinners load with an empty name, so the placeholder stays
        // selected unless an entry matches.
        if (getIntent().getSerializableExtra("gymDetails") != null) {
            gymDetails = (GymItem) getIntent().getSerializableExtra("gymDetails");
            getSupportActionBar().setTitle("Edit Organization");
            submitButton.setText("Update");
            saveMode = "update";
            if (gymDetails != null)
                populateForm();
        } else {
            getSupportActionBar().setTitle("Add Organization");
            submitButton.setText("Submit");
            saveMode = "add";
            loadCountries("");
            loadCurrencies("");
        }

        // Fires once an adapter is set; selecting the placeholder (empty id) leaves country
        // unchanged, so it does not clear an earlier choice. Example: picking index 3 whose id is
        // non-empty sets country to countryNames.get(3); the name, not the id, is what getParams
        // sends.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!countryIds.get(i).equals("")) {
                    country = countryNames.get(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Same rule as the country spinner: the placeholder is ignored and the chosen currency
        // name, not its id, is stored for getParams.
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!currencyIds.get(position).equals("")) {
                    currency = currencyNames.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Clearing drops the bitmap and sets logoValue to "blank"; on submit encodeLogo(null)
        // returns the empty marker, so logoValue keeps "blank" and getParams sends it as the logo
        // parameter.
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoBitmap = null;
                cancelImage.setVisibility(ImageView.GONE);
                logoImage.setImageResource(R.drawable.upload_image);
                logoValue = "blank";
            }
        });

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above READ_EXTERNAL_STORAGE is a runtime permission; if it is
                // missing, request code 123 routes the answer to onRequestPermissionsResult, which
                // opens the options only on a grant. Older versions open the options directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(OrganizationDetail.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is missing and must be requested.
                        ActivityCompat.requestPermissions(OrganizationDetail.this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                    } else {
                        showPhotoOptions();
                    }
                } else {
                    showPhotoOptions();
                }
            }
        });
        /**
         * Upload Image End
         */
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every input is trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                orgName = orgNameInput.getText().toString().trim();
                branchAddress = addressInput.getText().toString().trim();
                address2 = address2Input.getText().toString().trim();
                city = cityInput.getText().toString().trim();
                state = stateInput.getText().toString().trim();
                email = emailInput.getText().toString().trim();
                website = websiteInput.getText().toString().trim();
                phone = phoneInput.getText().toString().trim();
                ownerContact = ownerNoInput.getText().toString().trim();
                gstNo = gstNoInput.getText().toString().trim();
                enrollmentFee = enrollFeeInput.getText().toString().trim();
                transferFee = transferFeeInput.getText().toString().trim();
                memberPrefix = midPrefixInput.getText().toString().trim();
                terms = tncInput.getText().toString().trim();

                // autoMessage is set before validation; when neither radio is checked it becomes
                // "No" here, but the later check still stops the submit.
                if (autoMsgYesButton.isChecked()) {
                    autoMessage = "Yes";
                } else {
                    autoMessage = "No";
                }

                // Encode logo image
                logoBase64 = encodeLogo(logoBitmap);

                // encodeLogo sets emptyLogoMarker to "empty" only when it returns "empty", so with
                // no bitmap logoValue is left unchanged. Example: with a picked image encodeLogo
                // returns Base64 text, which differs from the marker, and logoValue takes it; with
                // no image and nothing cleared, logoValue stays "" and no logo is posted.
                if (!logoBase64.equals(emptyLogoMarker)) {
                    logoValue = logoBase64;
                }

                // Checks run in order and only the first missing value is reported; email,
                // website, GST number, fees, prefix, terms, country and currency are not checked.
                if (orgName.equals("")) {
                    Snackbar.make(rootLayout, "Enter Organization Name", Snackbar.LENGTH_LONG).show();
                } else if (branchAddress.equals("")) {
                    Snackbar.make(rootLayout, "Enter Branch Name", Snackbar.LENGTH_LONG).show();
                } else if (address2.equals("")) {
                    Snackbar.make(rootLayout, "Enter Organization Address", Snackbar.LENGTH_LONG).show();
                } else if (phone.equals("")) {
                    Snackbar.make(rootLayout, "Enter Organization Phone", Snackbar.LENGTH_LONG).show();
                } else if (ownerContact.equals("")) {
                    Snackbar.make(rootLayout, "Enter Organization Owner No.", Snackbar.LENGTH_LONG).show();
                } else if (city.equals("")) {
                    Snackbar.make(rootLayout, "Enter City", Snackbar.LENGTH_LONG).show();
                } else if (state.equals("")) {
                    Snackbar.make(rootLayout, "Enter State", Snackbar.LENGTH_LONG).show();
                } else if (!autoMsgYesButton.isChecked() && !autoMsgNoButton.isChecked()) {
                    Snackbar.make(rootLayout, "Please select Auto Message", Snackbar.LENGTH_LONG).show();
                } else {
                    // Reached only when every required value is present; saveMode decides add or
                    // update.
                    saveOrganization(saveMode);
                }
            }
        });
    }

    /**
     * Posts the form fields to edit_org.php in update mode or add_org.php otherwise, showing a
     * progress dialog until a response or error arrives. The fields must already be filled by the
     * submit handler, because getParams reads them only when Volley builds the body. A reply whose
     * "error" value is the string "false" shows "msg", opens ManageGym and closes this form; any
     * other value shows "error_msg" and keeps the form open.
     */
    private void saveOrganization(final String mode) {
        //Display Notification
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Updating...");
        progressDialog.show();
        String url;
        if (mode.equals("update")) {
            url = baseUrl + "/edit_org.php";
        } else {
            url = baseUrl + "/add_org.php";
        }

        // Spaces in the URL are replaced with %20, since baseUrl comes from preferences and is not
        // otherwise encoded here.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url.replaceAll(" ", "%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismiss Notification
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jsonObject = jsonParser.parseJson();
                        try {
                            if (jsonObject.getString("error").equals("false")) {
                                String message = jsonObject.getString("msg");
                                Toast.makeText(OrganizationDetail.this, message, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getBaseContext(), ManageGym.class);
                                startActivity(intent);
                                finish();
                            } else {
                                String message = jsonObject.getString("error_msg");
                                Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            //Dismiss Notification
                            progressDialog.dismiss();
                            // When an expected key is absent the exception is only logged and the
                            // dialog dismissed; the user sees no message and the form stays open.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Dismiss Notification
                progressDialog.dismiss();
                // Any network or HTTP error gets one generic message, and the form keeps its
                // values so it can be submitted again.
                Snackbar.make(rootLayout, "Something Went Wrong!!", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The edit key carries the id set by populateForm and is sent only in update mode;
                // in add mode editId would still be empty.
                if (mode.equals("update")) {
                    map.put("edit", editId);
                }
                map.put("name", orgName);
                map.put("address", branchAddress);
                map.put("phone", phone);
                map.put("gst_no", gstNo);
                map.put("owner_contact", ownerContact);
                map.put("auto_msg", autoMessage);
                map.put("enrollment", enrollmentFee);
                map.put("transfer", transferFee);
                map.put("m_prefix", memberPrefix);
                map.put("terms", terms);
                map.put("address2", address2);
                map.put("state", state);
                map.put("city", city);
                map.put("email", email);
                map.put("website", website);
                map.put("country", country);
                map.put("currency", currency);
                // The logo key is omitted when logoValue is empty, meaning no image was chosen and
                // the logo was not cleared; otherwise it holds Base64 text or "blank".
                if (!logoValue.isEmpty())
                    map.put("logo", logoValue);
                map.put("gymid", gymSubsId);
                map.put("log_by", loggedInUserId);
                // Checkbox states are sent as "1" or "0", the same values populateForm reads back
                // for the OTP and terms boxes.
                if (otpCheckBox.isChecked()) {
                    map.put("otp_verify", "1");
                } else {
                    map.put("otp_verify", "0");
                }
                if (tncCheckBox.isChecked()) {
                    map.put("tc_view", "1");
                } else {
                    map.put("tc_view", "0");
                }
                return map;
            }
        };
        // Both overrides return 50000, and the third override rethrows the error it receives, so
        // the request is not posted again.
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);

        // Added through queue(), so the shared queue is created on first use.
        queue().add(stringRequest);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 matches the code used when the logo view was tapped without storage permission; an
        // empty grantResults array, which the platform passes when the request is interrupted, is
        // treated as a denial.
        if (requestCode == 123) {
            // Received permission result for storage permission.
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Storage permission has been granted, show photo options
                showPhotoOptions();
            } else {
                // Storage permission was denied, show error.
                AddMember.showMessage(this, "Permission Denied!", "e");
            }
        }
    }


    /*********************************************Logo Image ***************************************************************************************/

    private void launchImagePicker() {
        // Choose image from phone gallery
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        // ACTION_GET_CONTENT with an image type lets any app that offers images answer; request
        // code 44 routes the result to loadGalleryPhoto through onActivityResult.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, "Select File"), 44);
    }


    /**
     * Handles a camera result: the "data" extra holds a bitmap, which is written as a JPEG at
     * quality 90 to a file named by the current time in milliseconds in the app's external files
     * directory and shown in the logo view. Only the view receives this bitmap; logoBitmap, which
     * the submit handler encodes, is left as it was. File errors are only logged and the image is
     * still displayed.
     */
    private void saveCameraPhoto(Intent data) {
        cancelImage.setVisibility(ImageView.VISIBLE);
        //get image from intent extras
        Bitmap bm = (Bitmap) data.getExtras().get("data");

        //compress bitmap to JPEG bytes
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File f = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        try {
            f.createNewFile();
            //write the bytes in file
            FileOutputStream fo;
            fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //set this back to this activity and show chosen image to imageview
        logoImage.setImageBitmap(bm);
    }

    /**
     * Reads the picked image through its content URI into logoBitmap, which the submit handler
     * later encodes. logoBitmap is cleared first, so a null intent or an IOException leaves it
     * null and the view shows no image; the cancel icon is shown in every case.
     */
    private void loadGalleryPhoto(Intent data) {
        cancelImage.setVisibility(ImageView.VISIBLE);
        logoBitmap = null;

        if (data != null) {
            try {
                logoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                logoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //set this back to this activity and show chosen image to imageview
        logoImage.setImageBitmap(logoBitmap);
    }

    /**
     * The dialog offers only the library and cancel; choosing the first records the choice in
     * photoOption and launches the picker.
     */
    private void showPhotoOptions() {
        final CharSequence[] options = new CharSequence[]{"Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Choose from Library")) {
                    photoOption = "Choose from Library";
                    launchImagePicker();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Returns Base64 text of the bitmap compressed as PNG, or "empty" for a null bitmap, storing
     * that marker in emptyLogoMarker for the comparison in the submit handler. PNG is lossless, so
     * the quality value 100 has no effect, and Base64.DEFAULT breaks the output into lines.
     */
    public String encodeLogo(Bitmap unencodedImage) {
        String val;
        if (unencodedImage == null) {
            emptyLogoMarker = "empty";
            return "empty";
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            unencodedImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            val = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return val;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled, so a cancelled picker leaves the current logo and
        // bitmap as they are; 44 comes from launchImagePicker and 22 routes to saveCameraPhoto.
        if (resultCode == RESULT_OK) {

            if (requestCode == 44) {
                loadGalleryPhoto(data);
            } else if (requestCode == 22) {
                saveCameraPhoto(data);
            }
        }
    }

    /**
     * Upload Image End
     */

    /**
     * Load Country
     **/
    private void loadCountries(final String mCName) {
        // Both lists are replaced before the request is sent and filled only when it answers; the
        // placeholder always goes first so index 0 has an empty id, and an element that fails to
        // parse is logged and skipped.
        countryNames = new ArrayList<>();
        countryIds = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_currency.php?type=country&gymid=" + gymSubsId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        countryNames.add("Select Country");
                        countryIds.add("");

                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                countryNames.add(jsonObject.getString("country_name"));
                                countryIds.add(jsonObject.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        countryAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, countryNames);
                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        countrySpinner.setAdapter(countryAdapter);
                        // Preselection matches the saved name ignoring case, then capitalises its
                        // first letter and looks that up exactly. Example: saved "india" matches
                        // "India", becomes "India", and getPosition returns its index. In add mode
                        // the empty name matches no non-empty entry, so the placeholder at 0 stays
                        // selected.
                        for (int i = 0; i < countryNames.size(); i++) {
                            if (mCName.equalsIgnoreCase(countryNames.get(i))) {
                                String mCName2 = mCName.substring(0, 1).toUpperCase() + mCName.substring(1);
                                int spinnerPosition = countryAdapter.getPosition(mCName2);
                                countrySpinner.setSelection(spinnerPosition);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the placeholder is added and no adapter is set, so the spinner
                // shows nothing and country keeps its previous value.
                countryNames.add("Select Country");
                countryIds.add("");

                Snackbar.make(rootLayout, "Something Went Wrong!!", Snackbar.LENGTH_LONG).show();
            }
        });
        // Add the request to the RequestQueue.
        queue().add(jsonArrayRequest);
    }

    /**
     * Load Currency
     **/
    private void loadCurrencies(final String mCrcy) {
        // Mirrors the country load, reading "name" instead of "country_name" and preselecting the
        // saved currency the same way.
        currencyNames = new ArrayList<>();
        currencyIds = new ArrayList<>();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl + "/view_currency.php?type=currency&gymid=" + gymSubsId,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        currencyNames.add("Select Currency");
                        currencyIds.add("");

                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                currencyNames.add(jsonObject.getString("name"));
                                currencyIds.add(jsonObject.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        currencyAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.spinner_item, currencyNames);
                        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        currencySpinner.setAdapter(currencyAdapter);
                        // Example: saved "rupee" matches "Rupee" ignoring case, becomes "Rupee"
                        // after capitalising, and that index is selected.
                        for (int i = 0; i < currencyNames.size(); i++) {
                            if (mCrcy.equalsIgnoreCase(currencyNames.get(i))) {
                                String mCrcy2 = mCrcy.substring(0, 1).toUpperCase() + mCrcy.substring(1);
                                int spinnerPosition = currencyAdapter.getPosition(mCrcy2);
                                currencySpinner.setSelection(spinnerPosition);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same fallback as the country load: placeholder only, no adapter, and a generic
                // message.
                currencyNames.add("Select Currency");
                currencyIds.add("");
                Snackbar.make(rootLayout, "Something Went Wrong!!", Snackbar.LENGTH_LONG).show();
            }
        });
        // Add the request to the RequestQueue.
        queue().add(jsonArrayRequest);
    }

    /**
     * Populate Form with Saved Values
     **/
    private void populateForm() {
        // Copies the saved values into the form. The GymItem getters do not follow the field
        // names, for example address2 comes from getGymCode, email from getGymPhone and the member
        // prefix from getState, so read the getter for each field rather than inferring it from
        // the name.
        editId = gymDetails.getOrgId();
        orgNameInput.setText(gymDetails.getSelectedGymName());
        addressInput.setText(gymDetails.getGymName());
        address2Input.setText(gymDetails.getGymCode());
        cityInput.setText(gymDetails.getCity());
        stateInput.setText(gymDetails.getGymSubtitle());
        emailInput.setText(gymDetails.getGymPhone());
        phoneInput.setText(gymDetails.getMobile());
        websiteInput.setText(gymDetails.getDescription());
        ownerNoInput.setText(gymDetails.getWebsite());
        gstNoInput.setText(gymDetails.getEmail());
        enrollFeeInput.setText(gymDetails.getFees());
        transferFeeInput.setText(gymDetails.getPincode());
        midPrefixInput.setText(gymDetails.getState());
        // FROM_HTML_MODE_COMPACT needs API 24; older versions use the single-argument fromHtml.
        // Both turn the stored terms markup into styled text before it is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tncInput.setText(Html.fromHtml(gymDetails.getDistrict(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tncInput.setText(Html.fromHtml(gymDetails.getDistrict()));
        }

        // The OTP and terms boxes are only ever checked here, never unchecked; the auto-message
        // radio is set only for "yes" or "no" ignoring case, and any other value leaves both
        // unchecked so the submit check asks for a choice.
        if (gymDetails.getTiming().equals("1")) {
            otpCheckBox.setChecked(true);
        }
        if (gymDetails.getImageUrl().equalsIgnoreCase("yes")) {
            autoMsgYesButton.setChecked(true);
        } else if (gymDetails.getImageUrl().equalsIgnoreCase("no")) {
            autoMsgNoButton.setChecked(true);
        }
        if (gymDetails.getGymAddressValue().equals("1")) {
            tncCheckBox.setChecked(true);
        }
        // The saved country and currency names are passed so each load can preselect its entry
        // once the list arrives.
        loadCountries(gymDetails.getOwnerName());
        loadCurrencies(gymDetails.getOwnerMobile());
        // An empty image name shows the placeholder without a request. Otherwise the logo is
        // fetched from gymUrl under /upload/logo/ with memory and disk caches skipped, so a
        // recently replaced logo is not served from a cache; a failed load falls back to the
        // naimage drawable.
        if (!gymDetails.getGymImage().equals("")) {
            String img_url = gymUrl + "/upload/logo/" + gymDetails.getGymImage();

            RequestCreator picasso = Picasso.with(this)
                    .load(img_url);
            picasso.memoryPolicy(MemoryPolicy.NO_CACHE);
            picasso.networkPolicy(NetworkPolicy.NO_CACHE);
            picasso.into(logoImage, new Callback() {
                @Override
                public void onError() {
                    logoImage.setImageResource(R.drawable.naimage);
                }

                @Override
                public void onSuccess() {

                }
            });
        } else {
            logoImage.setImageResource(R.drawable.naimage);
        }
        // Each cursor is moved to the end of its filled text so editing continues after the saved
        // value.
        orgNameInput.setSelection(orgNameInput.getText().length());
        addressInput.setSelection(addressInput.getText().length());
        address2Input.setSelection(address2Input.getText().length());
        cityInput.setSelection(cityInput.getText().length());
        stateInput.setSelection(stateInput.getText().length());
        emailInput.setSelection(emailInput.getText().length());
        phoneInput.setSelection(phoneInput.getText().length());
        websiteInput.setSelection(websiteInput.getText().length());
        ownerNoInput.setSelection(ownerNoInput.getText().length());
        gstNoInput.setSelection(gstNoInput.getText().length());
        enrollFeeInput.setSelection(enrollFeeInput.getText().length());
        transferFeeInput.setSelection(transferFeeInput.getText().length());
        midPrefixInput.setSelection(midPrefixInput.getText().length());
        tncInput.setSelection(tncInput.getText().length());
    }

    private RequestQueue queue() {
        // Lazily creates one queue per activity instance; the save and both list requests reuse
        // it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers when the form is destroyed; the null check
        // covers an activity that never sent a request.
        if (requestQueue != null) requestQueue.stop();
    }
}
