/*
 * Shows a trainer's QR card on the same layout as the gym code screen, and exports it as a PDF to
 * share. The name label shows the signed-in user's name, and the code encodes the subscription ID
 * joined to the user ID. onCreate loads session values, fills the labels, and starts the QR build
 * on a worker thread that reveals the card when done. The print menu item works only once
 * permission is held and the card is visible: it captures the card, writes a one-page PDF named
 * after the gym and user, and sends it with ACTION_SEND.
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
import androidx.core.app.NavUtils;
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

public class TrainerCodeActivity extends AppCompatActivity {

    TextView gymNameView,gymIdView,gymNameMainView;
    RelativeLayout mainLayout;
    ImageView qrImageView,logoView;
    /**
     * userId and userName start as empty strings and are then overwritten from the appSession
     * preferences; both feed the QR payload, the label, and the PDF file name.
     */
    String gymSubsId,gymName,gymUrl,selectedGymName,selectedGymImg,userId="",userName="";



    ProgressDialog progressDialog;
    /**
     * Set only when both storage permissions are held at startup, or when the permission callback
     * reports a grant; the print action checks it first.
     */
    boolean hasStoragePermission;
    /**
     * Single request code used for both permission requests and checked in the result callback.
     */
    public static int requestCode = 1;
    Bitmap qrBitmap;
    private File pdfFile;
    private String folderPath;
    /**
     * App-specific folder made in onCreate that receives every exported trainer PDF.
     */
    private File folderFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_qrcode);
        getSupportActionBar().setTitle("QR Code");
        SharedPreferences settings=getSharedPreferences("appSession",Context.MODE_PRIVATE);
        gymSubsId=settings.getString("gymSubsID","");
        gymName=settings.getString("gymName","");
        gymUrl=settings.getString("userGymUrl","");
        settings.getString("selectedorgId","");
        selectedGymName=settings.getString("selectedGymName","");
        selectedGymImg=settings.getString("selectedGymImg","");
        userId=settings.getString("userId","");
        userName=settings.getString("userName","");
        mainLayout=findViewById(R.id.mainrl);
        // Hidden until the QR bitmap is set; the print action also checks this visibility.
        mainLayout.setVisibility(View.GONE);
        gymNameMainView=findViewById(R.id.gym_name_main);
        gymNameView=findViewById(R.id.gym_name);
        gymIdView=findViewById(R.id.gym_id);
        gymNameMainView.setText(selectedGymName);
        // This label shows the trainer's name in the Black color resource instead of the gym name.
        gymNameView.setText(userName);
        gymNameView.setTextColor(getResources().getColor(R.color.Black));
        gymIdView.setText("GYMX ID: "+gymSubsId);
        qrImageView=findViewById(R.id.iv_qr);
        logoView=findViewById(R.id.gym_logo);


        // The dialog cannot be cancelled by the user; the worker thread dismisses it after
        // generateQr returns, whether or not a code was drawn.
        final ProgressDialog dialog = ProgressDialog.show(this, "Generating QR code...","Please Wait", false, false);

        // generate the QR code on a worker thread
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Called off the main thread; the view updates inside are posted back to the UI
                // thread.
                generateQr();
                dialog.dismiss();
            }
        };
        new Thread(runnable).start();

        // With no stored image name, the logo view is hidden and nothing is fetched.
        if(!selectedGymImg.equals("")){
            String logoURL=gymUrl+"/upload/logo/"+selectedGymImg;
            RequestCreator requestCreator=Picasso.with(this).load(logoURL);
            // Caching is disabled in both memory and network, so the logo is downloaded on every
            // visit.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.into(logoView,new Callback(){
                @Override
                public void onError() {
                    // Replaces the logo with the placeholder drawable when loading fails.
                    logoView.setImageResource(R.drawable.naimage);
                }

                @Override
                public void onSuccess() {

                }
            });
        }else{
            logoView.setVisibility(View.GONE);
        }
        // The grant decision comes back later through onRequestPermissionsResult, so the flag may
        // still be false after this call.
        requestStoragePermissions();
        folderPath = getExternalFilesDir(null)+"/"+getString(R.string.hdr_folder)+"/QRCODE/";
        folderFile = new File(folderPath);
        // mkdirs builds any missing parent folders; its result is ignored.
        if(!folderFile.exists()){
            folderFile.mkdirs();
        }
    }

    /**
     * The payload is the subscription ID, then "-T", then the user ID; for example, "12" and "7"
     * give "12-T7". With an empty subscription ID, "Not found" is shown and the card stays hidden.
     */
    private void generateQr() {
        if(gymSubsId.equals("")){
            AddMember.showMessage(TrainerCodeActivity.this,"Not found","e");
        }
        else{
            try {
                generateQrCode(gymSubsId+"-T"+userId);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Encodes the data as a 500x500 QR code and converts its module matrix into an ARGB bitmap on
     * the calling thread.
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
            // The array is row-major: for a width of 500, point (10,1) is index 1*500+10 = 510.
            int offset=y*bitMatrixWidth;
            for(int x=0;x<bitMatrixWidth;x++){

                // Dark modules use the Black color resource and light modules use White.
                pixels[offset+x]=bitMatrix.get(x,y) ? getResources().getColor(R.color.Black):getResources().getColor(R.color.White);
            }
        }

        final Bitmap bitmap=Bitmap.createBitmap(bitMatrixWidth,bitMatrixHeight,Bitmap.Config.ARGB_8888);
        // A stride of 500 equals the requested encode width, so row y begins at index y*500.
        bitmap.setPixels(pixels,0,500,0,0,bitMatrixWidth,bitMatrixHeight);

        // The worker thread cannot touch views directly, so the bitmap and visibility change are
        // posted to the UI thread.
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

        // The three menu items are shared with the gym code screen; only print is visible here.
        printmenu.setVisible(true);
        historymenu.setVisible(false);
        scanmenu.setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow navigates to the parent activity instead of just finishing.
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.menu_printqr:
                if(hasStoragePermission && mainLayout.getVisibility() == View.VISIBLE) {
                    // The message is set here, and printToPdf dismisses the dialog once the file
                    // is saved.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Generating Pdf");
                    // A layout that is still GONE measures 0x0, so capture runs only once it is
                    // visible.
                    qrBitmap = captureView(mainLayout,mainLayout.getWidth(),mainLayout.getHeight());
                    printToPdf();
                }
                break;
        }
        return true;
    }

    /**
     * Lays out one page with the screen's pixel size, scales the capture to fill it, saves it, and
     * hands it to another app. A 1080x2400 display with a 900x1200 capture gives a full 1080x2400
     * page, stretched unevenly.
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

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHeight, 1).create();
        PdfDocument pdfDocument = new PdfDocument();
        PdfDocument.Page myPage = pdfDocument.startPage(pageInfo);
        Canvas canvas = myPage.getCanvas();
        Paint paint = new Paint();
        canvas.drawPaint(paint);
        // Filtering is on, so the scaled QR edges are smoothed instead of copied as hard pixels.
        qrBitmap = Bitmap.createScaledBitmap(qrBitmap, convertWidth, convertHeight, true);
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        pdfDocument.finishPage(myPage);
        // The name joins a fixed prefix, gymName, an underscore, userName, and ".pdf"; the same
        // gym and user overwrite the earlier export.
        pdfFile = new File(folderFile,"GYMX_QR_"+gymName+"_"+userName+".pdf");
        try {
            FileOutputStream pdfOut = new FileOutputStream(pdfFile);
            try {
                pdfDocument.writeTo(pdfOut);
            } finally {
                pdfOut.close();
            }
            // Reached only when the write succeeds; an IOException skips to the error message
            // instead.
            progressDialog.dismiss();
            AddMember.showMessage(TrainerCodeActivity.this,"Pdf generated successfully","s");

            // On API 24 and above, the StrictMode method of this name is found and invoked
            // statically by reflection; any exception is printed and the export carries on.
            if (osVersion >= 24){
                try {

                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Sets a fresh VM policy built with no options, replacing the active one.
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
                // API 19 and above start the send directly; older versions go through a chooser
                // titled "Share File".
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
            AddMember.showMessage(TrainerCodeActivity.this,"Something Went Wrong","e");
        }
        // The document is closed after both the success path and the IOException path.
        pdfDocument.close();
    }
    /**
     * Renders the view into a new ARGB_8888 bitmap of the given size at the view's own origin; a
     * zero size makes Bitmap.createBitmap throw.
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
        // Only grantResults[0] is checked; each request carries one permission, so a grant in
        // either one sets the flag.
        if (requestCode == TrainerCodeActivity.requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = true;

        }

    }


    /**
     * When both permissions are already granted, the flag is set right away. Otherwise, read and
     * write are each requested separately, skipping any whose rationale is due; in that case the
     * flag stays false and printing stays disabled.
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
