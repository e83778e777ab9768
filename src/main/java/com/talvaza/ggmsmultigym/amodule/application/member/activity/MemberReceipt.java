/*
 * Shows a payment receipt for one member, filled from intent extras and from the gym's
 * organization details fetched over HTTP, and can export the on-screen layout as a one-page PDF
 * that is passed to a share intent. onCreate reads the server URLs and gym id from the
 * "appSession" preferences, starts the organization request, binds views, checks storage
 * permissions and creates the receipt folder. The generate button acts only once permissionGranted
 * is true, set either at startup or in onRequestPermissionsResult. It captures rootLayout into
 * receiptBitmap, which generatePdf scales onto a screen-sized page, writes into receiptDir and
 * shares. progressDialog is a shared field: loadCompanyDetails creates and dismisses one, and
 * generatePdf dismisses whichever one the button created last.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AppCompatActivity;

public class MemberReceipt extends AppCompatActivity {

    /**
     * invoiceNo comes from the "rInv" extra and also names the PDF file; gymSubsId, baseUrl and
     * gymUrl come from preferences and build the organization and logo URLs.
     */
    String invoiceNo,  gymSubsId, baseUrl, gymUrl;
    TextView invoiceNoText, memberNameText, dateText, paymentAmountText, paymentModeText, errorMsgText
            , companyNameText, companyAddress1Text, companyAddress2Text
            ,companyAddress3Text, companyEmailText, companyPhoneText, companyGstText, websiteText;
    ImageView logoImage;
    LinearLayout rootLayout;
    /**
     * Holds the capture of rootLayout made on each button press; generatePdf replaces it with a
     * copy scaled to the screen size.
     */
    Bitmap receiptBitmap;
    private File receiptDir;
    Button generateButton;
    /**
     * Stays false until both storage permissions are granted at startup, or until the first result
     * in onRequestPermissionsResult reports a grant; the generate button does nothing while it is
     * false.
     */
    boolean permissionGranted;
    ProgressDialog progressDialog;
    private File pdfFile;
    private RequestQueue requestQueue;
    private String receiptFolderPath;
    /**
     * Both permission requests use this same code, so the result handler cannot tell which request
     * a callback answers.
     */
    public static int permissionRequestCode=1;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_member_receipt);
        getSupportActionBar().setTitle("Member Receipt");
        // The session values default to "" when missing, so an absent "userBaseUrl" leaves the
        // request URL starting with "/view_org.php".
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymUrl = sharedPreferences.getString("userGymUrl", "");

        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        // load the organization details
        loadCompanyDetails();
        rootLayout = findViewById(R.id.root);
        invoiceNoText = findViewById(R.id.tv_InvNo);
        memberNameText = findViewById(R.id.tv_mNameId);
        dateText = findViewById(R.id.tv_date);
        paymentAmountText = findViewById(R.id.tv_paymentAmt);
        paymentModeText = findViewById(R.id.tv_payMode);
        errorMsgText = findViewById(R.id.error_msg);
        // Only done when extras exist; with none, the receipt texts keep their layout defaults and
        // invoiceNo stays null.
        if (getIntent().getExtras() != null) {
            invoiceNo = getIntent().getStringExtra("rInv");
            String date = getIntent().getStringExtra("rDate");
            String name = getIntent().getStringExtra("rName");
            String memberId = getIntent().getStringExtra("rId");
            String memNo = getIntent().getStringExtra("rmemId");
            String pay = getIntent().getStringExtra("rPay");
            String payMode = getIntent().getStringExtra("rPayMode");
            invoiceNoText.setText("Invoice #" + invoiceNo);
            // Example: name "Asha" and memNo "42" give "for Asha #42"; memberId is read but not
            // shown.
            memberNameText.setText("for " + name + " #" + memNo);
            dateText.setText("paid on " + date);
            paymentAmountText.setText("Payment Amount: Rs " + pay);
            paymentModeText.setText("PAYMENT METHOD: " + payMode);
        }


        //Bind all company details
        logoImage = findViewById(R.id.logo_img);
        companyNameText = findViewById(R.id.tw_companyName);
        companyGstText = findViewById(R.id.tw_companyGST);
        companyAddress1Text = findViewById(R.id.tw_companyAddress1);
        companyAddress2Text = findViewById(R.id.tw_companyAddress2);
        companyAddress3Text = findViewById(R.id.tw_companyAddress3);
        companyEmailText = findViewById(R.id.tw_companyEmail);
        companyPhoneText = findViewById(R.id.tw_companyPhone);
        websiteText = findViewById(R.id.tw_companyWeb);


        // Sets permissionGranted right away when both permissions are already held; otherwise the
        // answer arrives later through onRequestPermissionsResult.
        requestStoragePermissions();
        // The folder is <app external files dir>/<hdr_folder>/Receipt/, created with any missing
        // parents.
        receiptFolderPath = getExternalFilesDir(null)+"/"+getString(R.string.hdr_folder)+"/Receipt/";
        receiptDir = new File(receiptFolderPath);
        if(!receiptDir.exists()){
            receiptDir.mkdirs();
        }

        generateButton = findViewById(R.id.btn_generate);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(permissionGranted){
                    progressDialog = new ProgressDialog(MemberReceipt.this);
                    progressDialog.setMessage("Generating...");
                    // Uses the layout's current size. Both sides must be above zero, or
                    // Bitmap.createBitmap throws, so the view must already be laid out when the
                    // button is pressed.
                    receiptBitmap = captureViewBitmap(rootLayout, rootLayout.getWidth(), rootLayout.getHeight());
                    generatePdf();
                }
            }
        });



    }

    /**
     * Builds a single page sized to the screen in pixels, stretches the captured receipt to fill
     * it, writes it to receiptDir, then opens a send intent for the file. Errors are shown through
     * AddMember.showMessage.
     */
    private void generatePdf(){
        final int SDK_INT = Build.VERSION.SDK_INT;
        WindowManager mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        //for measuring screen size
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The page takes the display metrics rather than the view size. Example: a 1080x1500
        // capture on a 1080x2340 screen is stretched to 1080x2340.
        float height = displaymetrics.heightPixels;
        float width = displaymetrics.widthPixels;
        int convertHeight = (int)height;
        int convertWidth = (int)width;
        //creating a document object from PdfDocument class
        PdfDocument document = new PdfDocument();
        //setting height and width of pdf to that of screen
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHeight, 1).create();
        //creating a page from PageInfo class
        PdfDocument.Page page = document.startPage(pageInfo);
        //creating a canvas object from canvas class
        Canvas canvas = page.getCanvas();
        // object from paint class
        Paint paint = new Paint();
        //using this to draw on canvas
        canvas.drawPaint(paint);
        //scaling the captured view to the page size
        receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, convertWidth, convertHeight, true);
        //setting the paint colour to white and drawing the bitmap
        paint.setColor(Color.WHITE);
        // Drawn at the origin with no paint. Because the bitmap was scaled to the page size, it
        // covers the whole page.
        canvas.drawBitmap(receiptBitmap, 0, 0, null);
        //finishing document of page
        document.finishPage(page);
        // Example: invoiceNo "105" gives GGMS_Receipt_105.pdf. A file with that name is
        // overwritten, and a null invoiceNo yields GGMS_Receipt_null.pdf.
        pdfFile = new File(receiptDir, "GGMS_Receipt_" + invoiceNo + ".pdf");

        try{
            //trying to write document using FileOutputStream to store our pdf
            try (FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                document.writeTo(outputStream);
            }
            // Dismisses the dialog the button created; it is only dismissed on this success path.
            progressDialog.dismiss();
            AddMember.showMessage(this, "PDF Generated Successfully","s");
            // On API 24 and above, this invokes StrictMode.disableDeathOnFileUriExposure by
            // reflection, and any failure is only printed.
            if (SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Class.forName("android.os.StrictMode")
                            .getMethod("disableDeathOnFileUriExposure")
                            .invoke(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Replaces the VM policy with one built from an empty builder, which sets no checks.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // Prepare to attach the generated file
            try {
                String path = pdfFile.getPath();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("application/pdf");
                if (SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.main_gym_fileprovider), pdfFile));
                } else {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
                }
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.main_gym_intentsubject));
                // Checking if Build Version is greater than this API
                if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivity(sendIntent);
                } else {
                    startActivity(Intent.createChooser(sendIntent, "Share File"));
                }
            } catch (ActivityNotFoundException e) {
                AddMember.showMessage(this, "No app found to share the PDF", "e");
            }


        }
        catch(IOException e){
            e.printStackTrace();
            AddMember.showMessage(this, "Something Went Wrong", "e");
        }
        // closing document
        document.close();
    }

    /**
     * Sets permissionGranted only when read and write storage are both held. Otherwise it requests
     * each missing one separately, but only when the system would not show a rationale for it.
     */
    private void requestStoragePermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            permissionGranted = true;
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of w by h pixels; any part of the view outside
     * that size is cut off.
     */
    public static Bitmap captureViewBitmap(View view, int w, int h){
        Bitmap bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Shows a loading dialog and fetches the organization array for gymSubsId. Each object fills
     * the company header, footer text and logo, and a failed request shows an error message.
     */
    private void loadCompanyDetails() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading...");
        progressDialog.show();
        JsonArrayRequest jsonArrayRequest1 = new JsonArrayRequest(baseUrl+"/view_org.php?gymid=" + gymSubsId, new Response.Listener<JSONArray>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                // Every object in the array is applied in turn, so later objects overwrite earlier
                // text. A view hidden for one object is never made visible again.
                for (int i = 0; i < response.length(); i++) {
                    // getString throws JSONException for a missing key; that stops the current
                    // object, but the loop goes on to the next one.
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        final String id = jsonObject.getString("id");

                        companyNameText.setText(jsonObject.getString("name"));


                        companyAddress1Text.setText("Address: " + jsonObject.getString("address"));


                        // Each optional field follows the same rule: a non-empty value is shown
                        // with its label, and "" hides the view with GONE so it takes no space.
                        if (!jsonObject.getString("address2").equals("")) {
                            companyAddress2Text.setText(jsonObject.getString("address2"));
                        } else {
                            companyAddress2Text.setVisibility(View.GONE);
                        }
                        if (!jsonObject.getString("city").equals("")) {
                            // City and state are joined with a space. Only an empty city hides the
                            // line, so an empty state leaves a trailing space.
                            companyAddress3Text.setText(jsonObject.getString("city") + " " + jsonObject.getString("state"));
                        } else {
                            companyAddress3Text.setVisibility(View.GONE);
                        }

                        if (!jsonObject.getString("phone").equals("")) {
                            companyPhoneText.setText("Phone: " + jsonObject.getString("phone"));
                        } else {
                            companyPhoneText.setVisibility(View.GONE);
                        }

                        if (!jsonObject.getString("gst_no").equals("")) {
                            companyGstText.setText("GST: " + jsonObject.getString("gst_no"));
                        } else {
                            companyGstText.setVisibility(View.GONE);
                        }

                        if (!jsonObject.getString("email").equals("")) {
                            companyEmailText.setText("Email: " + jsonObject.getString("email"));
                        } else {
                            companyEmailText.setVisibility(View.GONE);
                        }

                        if (!jsonObject.getString("website").equals("")) {
                            websiteText.setText("Website: " + jsonObject.getString("website"));
                        } else {
                            websiteText.setVisibility(View.GONE);
                        }



                        final String lImg = jsonObject.getString("logo");

                        final String autoMsg = jsonObject.getString("auto_msg");

                        // The footer mentions the contact email only when one is present.
                        if (!jsonObject.getString("email").equals("")) {
                            errorMsgText.setText("Thanks for your business. If this invoice was sent in error, please contact " + jsonObject.getString("email"));
                        } else {
                            errorMsgText.setText("Thanks for your business.");
                        }

                        if (!lImg.equals("")) {
                            // The logo is loaded from gymUrl plus "/upload/logo/" plus the file
                            // name. A load error puts the naimage drawable in its place, and an
                            // empty name hides the ImageView.
                            String url = gymUrl+"/upload/logo/" + lImg;
                            Picasso.with(MemberReceipt.this)
                                    .load(url)
                                    .into(logoImage, new Callback() {
                                        @Override
                                        public void onError() {
                                            logoImage.setImageResource(R.drawable.naimage);
                                        }

                                        @Override
                                        public void onSuccess() {

                                        }
                                    });
                        } else {
                            logoImage.setVisibility(View.GONE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the loading dialog before reporting the failure, so the screen stays
                // usable with only the intent values filled in.
                progressDialog.dismiss();
                AddMember.showMessage(MemberReceipt.this, "Something went wrong", "e");
            }
        });
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest1);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen is torn down; the null check covers a
        // destroy before loadCompanyDetails created the queue.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {

                }
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow closes the screen, but true is returned for every item, so
        // no selection passes on to other handlers.
        if (item.getItemId() == android.R.id.home)
            finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Only the first entry is checked. Each request carries a single permission, so
            // whichever of the two grants arrives first sets the flag.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
            }
        }
    }
}
