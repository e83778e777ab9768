/*
 * Shows a gym's QR code card and lets the user export it as a PDF and share it. onCreate reads
 * session values from the private "appSession" preferences, fills the labels, and loads the logo
 * with Picasso. It builds the QR bitmap on a background thread, then reveals the card on the UI
 * thread. The print menu item captures the laid-out card into a bitmap, writes it as a one-page
 * PDF in an app-specific folder, and starts an ACTION_SEND intent for it. The storage-permission
 * flag, set at startup or in the permission callback, gates printing.
 */
package com.talvaza.ggmsmultigym.amodule.application.qrCode;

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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class QRCodeActivity extends AppCompatActivity {

    TextView gymNameView,gymIdView,gymNameMainView;
    RelativeLayout mainLayout;
    ImageView qrImageView,logoView;
    /**
     * Filled once in onCreate from the appSession preferences; each read defaults to an empty
     * string, so the later equals("") checks see "" rather than null for a missing key.
     */
    String gymSubsId,gymName,gymUrl,selectedOrgId,selectedGymName,selectedGymImg;
    ProgressDialog progressDialog;

    /**
     * True only when both storage permissions were already granted at startup, or when the
     * permission callback reports a grant; while false, the print action does nothing.
     */
    boolean hasStoragePermission;
    /**
     * Request code passed with both permission requests and matched again in
     * onRequestPermissionsResult.
     */
    public static int requestCode = 1;
    /**
     * Holds the captured card; printToPdf replaces it with a copy stretched to the page size.
     */
    Bitmap qrBitmap;
    private File pdfFile;
    private String folderPath;
    /**
     * Directory under the app-specific external files dir, created in onCreate; every exported PDF
     * is written here.
     */
    private File folderFile;
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_qrcode);
        getSupportActionBar().setTitle("QR Code");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        SharedPreferences settings=getSharedPreferences("appSession",Context.MODE_PRIVATE);
        gymSubsId=settings.getString("gymSubsID","");
        gymName=settings.getString("gymName","");
        gymUrl=settings.getString("userGymUrl","");
        selectedOrgId=settings.getString("selectedorgId","");
        selectedGymName=settings.getString("selectedGymName","");
        selectedGymImg=settings.getString("selectedGymImg","");
        mainLayout=findViewById(R.id.mainrl);
        // The card stays hidden until the QR bitmap is set, so it never appears with an empty code
        // and measures 0x0 until then.
        mainLayout.setVisibility(View.GONE);
        gymNameMainView=findViewById(R.id.gym_name_main);
        gymNameView=findViewById(R.id.gym_name);
        gymIdView=findViewById(R.id.gym_id);
        gymNameMainView.setText(selectedGymName);
        gymNameView.setText(gymName);
        gymIdView.setText("GYMX ID: "+gymSubsId);
        qrImageView=findViewById(R.id.iv_qr);
        logoView=findViewById(R.id.gym_logo);



        // Created with indeterminate and cancelable both false, so the user cannot dismiss it; the
        // worker dismisses it after generateQr returns, whether or not a code was drawn.
        final ProgressDialog dialog = ProgressDialog.show(this, "Generating QR code...","Please Wait", false, false);

        // generate the QR code on a worker thread
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; generateQrCode posts its view changes back to the UI
                // thread.
                generateQr();
                dialog.dismiss();
            }
        };
        new Thread(runnable).start();

        // A logo is requested only when an image name is stored; otherwise the logo view is
        // removed from the layout.
        if(!selectedGymImg.equals("")){
            String logoURL=gymUrl+"/upload/logo/"+selectedGymImg;
            RequestCreator requestCreator=Picasso.with(this).load(logoURL);
            // With both memory and network caching off, the logo is fetched fresh on every visit,
            // so a replaced file with the same name shows at once.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.into(logoView,new Callback(){
                @Override
                public void onError() {
                    // A failed load shows the placeholder drawable in place of the logo.
                    logoView.setImageResource(R.drawable.naimage);
                }

                @Override
                public void onSuccess() {

                }
            });
        }else{
            logoView.setVisibility(View.GONE);
        }
        // The permission dialog is asynchronous; its outcome arrives later in
        // onRequestPermissionsResult, not before the next line.
        requestStoragePermissions();
        // The path is the external files dir, the hdr_folder string, then QRCODE, each separated
        // by a slash.
        folderPath = getExternalFilesDir(null)+"/"+getString(R.string.hdr_folder)+"/QRCODE/";
        folderFile = new File(folderPath);
        // mkdirs also creates any missing parents; its result is not checked.
        if(!folderFile.exists()){
            folderFile.mkdirs();
        }
    }

    /**
     * The QR payload is the subscription ID, a hyphen, and the org ID; for example, "12" and "3"
     * give "12-3". An empty subscription ID shows "Not found", and the card stays hidden.
     */
    private void generateQr() {
        if(gymSubsId.equals("")){
            AddMember.showMessage(QRCodeActivity.this,"Not found","e");
        }
        else{
            try {
                generateQrCode(gymSubsId+"-"+selectedOrgId);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Encodes the data as a QR code at a requested 500x500 size and turns the module matrix into a
     * Bitmap on the calling thread.
     */
    private void generateQrCode(String data) throws WriterException {

        BitMatrix bitMatrix=null;
        try {
            MultiFormatWriter multiFormatWriter=new MultiFormatWriter();

            bitMatrix=multiFormatWriter.encode(data, BarcodeFormat.QR_CODE,500, 500,null);
        } catch (IllegalArgumentException Illegalargumentexception) {


        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels=new int[bitMatrixWidth*bitMatrixHeight];

        for (int y=0;y<bitMatrixHeight;y++){
            // Pixels are stored row by row: with a width of 500, the point (3,2) lands at index
            // 2*500+3 = 1003.
            int offset=y*bitMatrixWidth;
            for(int x=0;x<bitMatrixWidth;x++){

                // Set modules take the Black color resource and unset ones take White, so the code
                // is drawn with the theme's resource colors.
                pixels[offset+x]=bitMatrix.get(x,y) ? getResources().getColor(R.color.Black):getResources().getColor(R.color.White);
            }
        }

        final Bitmap bitmap=Bitmap.createBitmap(bitMatrixWidth,bitMatrixHeight,Bitmap.Config.ARGB_8888);
        // A stride of 500 matches the width requested from the encoder, so each row starts at
        // y*500 in the array.
        bitmap.setPixels(pixels,0,500,0,0,bitMatrixWidth,bitMatrixHeight);

        // View changes must run on the UI thread, because this method runs on the worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qrImageView.setImageBitmap(bitmap);
                mainLayout.setVisibility(View.VISIBLE);
            }
        });



    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem scanmenu = menu.findItem(R.id.menu_scan);
        MenuItem printmenu = menu.findItem(R.id.menu_printqr);
        MenuItem historymenu = menu.findItem(R.id.menu_ahistory);

        // Of the three items in the shared menu, only print is shown on this screen.
        printmenu.setVisible(true);
        historymenu.setVisible(false);
        scanmenu.setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action bar's up arrow simply finishes, the same as back.
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_printqr:
                if(hasStoragePermission) {
                    // The dialog gets its message here, and printToPdf dismisses it after the file
                    // is written.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Generating Pdf");
                    // The capture uses the layout's current size. If the layout is still GONE,
                    // that size is 0x0 and nothing is captured.
                    if(mainLayout.getWidth()>0 && mainLayout.getHeight()>0) {
                        qrBitmap = captureView(mainLayout,mainLayout.getWidth(),mainLayout.getHeight());
                        printToPdf();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Builds a single page sized to the screen in pixels, stretches the captured card to fill it,
     * saves it, and offers the file to other apps. For example, on a 1080x2400 display, a 900x1200
     * capture is scaled to 1080x2400 without keeping its aspect ratio.
     */
    private void printToPdf() {
        int osVersion = Build.VERSION.SDK_INT;
        WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float height = metrics.heightPixels;
        float width = metrics.widthPixels;
        int convertHeight = (int) height, convertWidth = (int) width;

        // The page size comes from the display metrics, and the page number is 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHeight, 1).create();
        PdfDocument pdfDocument = new PdfDocument();
        PdfDocument.Page myPage = pdfDocument.startPage(pageInfo);
        Canvas canvas = myPage.getCanvas();
        Paint paint = new Paint();
        canvas.drawPaint(paint);
        // The last argument turns on filtering while scaling, which smooths the stretched module
        // edges.
        qrBitmap = Bitmap.createScaledBitmap(qrBitmap, convertWidth, convertHeight, true);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        pdfDocument.finishPage(myPage);
        // The name is a fixed prefix plus gymName plus ".pdf", so a later export for the same gym
        // overwrites the earlier file.
        pdfFile = new File(folderFile,"GYMX_QR_"+gymName+".pdf");
        try {
            // The stream is closed once the document is written.
            FileOutputStream outputStream = new FileOutputStream(pdfFile);
            try {
                pdfDocument.writeTo(outputStream);
            } finally {
                outputStream.close();
            }
            // Reached only after the write completes; an IOException jumps to the catch, which
            // shows an error message instead.
            progressDialog.dismiss();
            AddMember.showMessage(QRCodeActivity.this,"Pdf generated successfully","s");

            // On API 24 and above, the StrictMode method with this name is looked up by reflection
            // and called statically; any failure in the lookup or the call is printed and ignored.
            if (osVersion >= 24){
                try {

                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Installs a VM policy built with no options set, replacing whatever policy was
            // active.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            try {
                final String filePath = pdfFile.getPath();
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setType("application/pdf");
                if (osVersion >= 24) {
                    whatsappIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(this, getString(R.string.main_gym_fileprovider), pdfFile);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri
                            .parse("file://"+filePath));
                }

                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.main_gym_intentsubject));
                // From API 19, the intent is started directly; on older versions it is wrapped in
                // a chooser titled "Share File".
                if (osVersion >= Build.VERSION_CODES.KITKAT) {
                    startActivity(whatsappIntent);
                } else {
                    startActivity(Intent.createChooser(whatsappIntent, "Share File"));
                }
            }
            catch (ActivityNotFoundException Activitynotfoundexception){

            }
        } catch (IOException e) {
            e.printStackTrace();
            AddMember.showMessage(QRCodeActivity.this,"Something Went Wrong","e");
        }
        // Releases the document after either the success path or the IOException path.
        pdfDocument.close();
    }
    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size, using the view's own
     * coordinates. Width and height must be positive, or Bitmap.createBitmap throws.
     */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);

        return bitmap;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read; each request asks for a single permission, so a
        // grant in either request sets the flag.
        if (requestCode == QRCodeActivity.requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
             hasStoragePermission = true;

        }

    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * If both permissions are already held, the flag is set at once. Otherwise, each permission is
     * requested in its own call, but only when no rationale is due; when a rationale is due,
     * nothing is asked and the flag stays false.
     */
    private void requestStoragePermissions() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = true;

        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this, new
                        String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            }
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this, new
                        String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        }
    }
}
