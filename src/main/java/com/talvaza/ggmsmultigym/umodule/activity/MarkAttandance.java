/*
 * Scans a QR code with the camera and then either marks attendance or opens an enquiry form.
 * onCreate picks the mode from the "actName" extra, loads the ids from preferences, and starts the
 * camera once permission is granted. setupCamera links a barcode detector to a camera source that
 * previews on a SurfaceView. Detections are handed to the UI thread, and scanResult makes sure
 * only the first accepted code is acted on. In attendance mode a matching code calls
 * markAttendance, which POSTs the punch and, on success, opens a follow-up screen chosen by
 * actName. A separate static Camera drives the flash torch.
 */
package com.talvaza.ggmsmultigym.umodule.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.addAttendance.AddAttendance;
import com.talvaza.ggmsmultigym.amodule.application.addAttendance.MyAttendance;
import com.talvaza.ggmsmultigym.amodule.application.enquiry.activity.NewEnquiry;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class MarkAttandance extends AppCompatActivity {

    private RequestQueue requestQueue;

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    private SurfaceHolder surfaceHolder;
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * date is set to today as "yyyy-MM-dd" in onCreate; punchingCode names the person whose
     * attendance is marked and logBy the account that logs it.
     */
    String baseUrl, gymId, logBy, userName, punchingCode, orgId, date = "";

    ProgressDialog progressDialog;

    SurfaceView surfaceView;
    TextView barcodeValueText;

    /**
     * camera and cameraParameters are static; onDestroy releases the camera and clears them, and
     * openCamera does not open it again while the field is set.
     */
    public static Camera camera;
    public static Camera.Parameters cameraParameters;

    ImageView flashOnButton;
    ImageView flashOffButton;
    private boolean flashOn = false;
    /**
     * Empty until a code has been handled; once set it is never cleared, so later detections and
     * scans after an error dialog are ignored until the screen is reopened.
     */
    String scanResult = "";
    /**
     * The mode is "enquiry", "trainer", "myatten", or any other value including "", and any other
     * value means member attendance.
     */
    String actName = "";

    private void markAttendance() {

        // The time is captured once per call, e.g. "14:05:09", and the same value goes into the
        // request and into the "aData" extra of the next screen.
        long date_t_s = System.currentTimeMillis();
        String date_v_v = new SimpleDateFormat("HH:mm:ss").format(date_t_s);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Marking attendance...");
        progressDialog.show();
        String url = baseUrl + "/add_attendance.php".replaceAll(" ", "%20");

        Request<String> postReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // An "error" value of exactly "false" means success; any other value shows the
                // server's "error_msg" in a dialog and keeps the screen open.
                JSONObject jsonObject = new JsonParser(response).parseJson();
                try {
                    String resp = jsonObject.getString("error");
                    if (resp.equals("false")) {
                        // On success the next screen is AddAttendance for "trainer", MyAttendance
                        // for "myatten" and MemAttendenceHistory otherwise, and finish keeps the
                        // scanner out of the back stack.
                        if (actName.equals("trainer")) {
                            Intent intent2 = new Intent(getBaseContext(), AddAttendance.class);
                            intent2.putExtra("aData", date_v_v);
                            startActivity(intent2);
                            finish();
                        } else if (actName.equals("myatten")) {
                            Intent intent2 = new Intent(getBaseContext(), MyAttendance.class);
                            intent2.putExtra("aData", date_v_v);
                            startActivity(intent2);
                            finish();
                        } else {
                            Intent intent2 = new Intent(getBaseContext(), MemAttendenceHistory.class);
                            intent2.putExtra("aData", date_v_v);
                            startActivity(intent2);
                            finish();
                        }
                    } else {
                        String erroe_msg = jsonObject.getString("error_msg");
                        showErrorDialog(erroe_msg);
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    finish();
                    Toast.makeText(MarkAttandance.this, "Attendance could not be marked", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout closes the scanner with a toast, so the user has to
                // reopen it to scan again.
                progressDialog.dismiss();
                finish();
                Toast.makeText(MarkAttandance.this, "Attendance could not be marked", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the form body; date comes from onCreate and
                // time from the start of markAttendance.
                Map<String, String> params = new HashMap<>();
                params.put("punchingcode", punchingCode);
                params.put("date", date);
                params.put("time", date_v_v);
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                params.put("log_by", logBy);
                params.put("punch_by", "QRCode");

                return params;
            }

        };
        // The 50000 values replace the default timeout and retry settings of the request; retry()
        // rethrows, so a failed attempt is not retried.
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
        queue().add(postReq);

    }

    /** Sounds a 200 ms tone for a read code and releases the generator once the tone has played. */
    private void beep() {
        // The second argument is the ToneGenerator volume on its 0 to 100 scale.
        final ToneGenerator toneGen1 = new ToneGenerator(AudioManager.STREAM_ALARM, 30);
        toneGen1.startTone(93, 200);
        barcodeValueText.postDelayed(new Runnable() {
            @Override
            public void run() {
                toneGen1.release();
            }
        }, 200);
    }

    /**
     * Opens the default camera only while the static field is empty; if opening fails the error is
     * logged and camera stays null, which makes toggleFlash return without doing anything.
     */
    private void openCamera() {
        if (this.camera == null) {
            try {
                this.camera = Camera.open();
                this.cameraParameters = this.camera.getParameters();
            } catch (RuntimeException e) {
                Log.e("Open. Error:", e.getMessage());
            }
        }
    }

    /**
     * Checks only whether the device has a flash; it does not check whether the camera could be
     * opened.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    private void setupCamera() {
        // Format value 0 is the Vision API's ALL_FORMATS, so any barcode type is reported, not
        // only QR codes.
        barcodeDetector =
                new BarcodeDetector.Builder(this)
                        .setBarcodeFormats(0)
                        .build();

        final CameraSource.Builder builder = new CameraSource.Builder(this, barcodeDetector);
        // The camera source picks the supported preview size closest to 1920x1080.
        builder.setRequestedPreviewSize(1920, 1080);
        builder.setAutoFocusEnabled(true);
        cameraSource = builder.build();

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The static camera opened here is the one toggleFlash uses; the barcode preview runs
        // through cameraSource.
        openCamera();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // Permission is checked again each time the surface is created; if it is
                    // missing, the request uses code 201, which onRequestPermissionsResult
                    // handles.
                    if (ContextCompat.checkSelfPermission(MarkAttandance.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource.start(surfaceView.getHolder());
                    } else {
                        ActivityCompat.requestPermissions(MarkAttandance.this, new
                                String[]{Manifest.permission.CAMERA}, 201);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The preview stops whenever the surface goes away, e.g. when the app goes to the
                // background, and surfaceCreated starts it again on return.
                cameraSource.stop();
            }
        });
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
                // Runs when the detector releases this processor, and it only shows an information
                // message.
                AddMember.showMessage(MarkAttandance.this, "To prevent memory leaks barcode scanner has been stopped", "i");
            }


            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Detections arrive on the detector's worker thread, so handling is posted to the
                // UI thread, and only the first barcode in the array is looked at.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                if (barcodes.size() != 0) {
                    barcodeValueText.post(new Runnable() {    // Use the post method of the TextView

                        @Override
                        public void run() {
                            // Several runnables can be queued before the first one runs; this
                            // check lets only the first accepted one act.
                            if (scanResult.isEmpty()) {

                                if(actName.equalsIgnoreCase("enquiry")){
                                    // Enquiry mode: the code must contain the main_gym_id string;
                                    // that text plus "-" is removed and the rest is the org id,
                                    // e.g. "X-42" gives "42" when main_gym_id is "X".
                                    if (barcodes.valueAt(0).rawValue.contains(getString(R.string.main_gym_id))) {
                                        scanResult = "Response";
                                        // removeCallbacks removes only this runnable instance;
                                        // other queued ones still run and stop at the scanResult
                                        // check.
                                        barcodeValueText.removeCallbacks(this);
                                        beep();
                                        String orgId = barcodes.valueAt(0).rawValue.replaceAll(getString(R.string.main_gym_id)+"-","");

                                       // Accepts digits with an optional decimal part, so "42" and
                                       // "4.2" open NewEnquiry, while "abc" closes the screen with
                                       // a toast.
                                       if(orgId.matches("\\d+(?:\\.\\d+)?")){
                                           startActivity(new Intent(MarkAttandance.this, NewEnquiry.class).putExtra("orgId",orgId));
                                           finish();
                                       }else {
                                           finish();
                                           Toast.makeText(MarkAttandance.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                       }

                                    } else {
                                        scanResult = "Response";
                                        barcodeValueText.removeCallbacks(this);
                                        finish();
                                        Toast.makeText(MarkAttandance.this, "Invalid data found", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    // Attendance mode requires a case-insensitive exact match with
                                    // gymId + "-" + orgId, e.g. "7-3" for gym 7 and org 3; any
                                    // other code closes the screen.
                                    if (barcodes.valueAt(0).rawValue.equalsIgnoreCase(gymId + "-" + orgId)) {
                                        scanResult = "Response";
                                        barcodeValueText.removeCallbacks(this);
                                        beep();
                                        markAttendance();
                                    } else {
                                        scanResult = "Response";
                                        barcodeValueText.removeCallbacks(this);
                                        finish();
                                        AddMember.showMessage(MarkAttandance.this, "You are not member of this gym\nPlease contact the gym owner", "i");
                                    }
                                }

                            }
                        }
                    });
                }
            }

        });
    }

    /**
     * Addresses the user by name; the dialog cannot be cancelled, so only OKAY closes it, and the
     * scanner stays open.
     */
    private void showErrorDialog(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setTitle("Dear, " + userName)
                .setMessage(msg)
                .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                })
                .setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Switches the static camera between torch and off, reading fresh parameters each time, and
     * starts or stops its preview to match; with no camera it returns and flashOn keeps its value.
     */
    public void toggleFlash() {
        if (this.flashOn) {
            if (this.camera == null || this.cameraParameters == null) {
                return;
            }
            this.cameraParameters = this.camera.getParameters();
            this.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.camera.setParameters(this.cameraParameters);
            this.camera.stopPreview();
            this.flashOn = false;
        } else {

            if (this.camera == null || this.cameraParameters == null) {
                return;
            }
            this.cameraParameters = this.camera.getParameters();
            this.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            this.camera.setParameters(this.cameraParameters);
            this.camera.startPreview();
            this.flashOn = true;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.ua_mark_attandance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Intent intent = getIntent();
        // When the extra is absent, actName stays "", which selects member attendance.
        if (intent.getStringExtra("actName") != null) {
            actName = intent.getStringExtra("actName");
        }
        barcodeValueText = (TextView) findViewById(R.id.txtBarcodeValue);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        if(actName.equalsIgnoreCase("enquiry")) {
            getSupportActionBar().setTitle("Scan");
            barcodeValueText.setText("Scan Code for Enquiry");
        }
        else {
            getSupportActionBar().setTitle("Mark Attendance");
            barcodeValueText.setText("Scan Code for Attendance");
        }

        SharedPreferences appPref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appPref.getString("userBaseUrl", "");
        gymId = appPref.getString("gymSubsID", "");
        logBy = appPref.getString("userId", "");
        // Trainer and "myatten" modes punch the logged-in account itself and use "selectedorgId";
        // member mode punches the id from "userappSession" while logBy still comes from
        // "appSession".
        if (actName.equals("trainer") || actName.equals("myatten")) {
            punchingCode = logBy;
            userName = appPref.getString("userName", "");
            orgId = appPref.getString("selectedorgId", "");
        } else {
            SharedPreferences appPref2 = getSharedPreferences("userappSession", Context.MODE_PRIVATE);
            punchingCode = appPref2.getString("userId", "");
            userName = appPref2.getString("userName", "");
            orgId = appPref2.getString("org_id", "");
            appPref2.getString("org_name", "");
        }

        // Without permission, setupCamera is not called here; the permission result restarts the
        // activity so that this branch runs instead.
        if (ContextCompat.checkSelfPermission(MarkAttandance.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MarkAttandance.this, new
                    String[]{Manifest.permission.CAMERA}, 201);
        } else {
            scanResult = "";
            setupCamera();
        }

        // Detections reach the UI thread only through posted runnables, which run after onCreate
        // returns, so date is set before any scan can use it.
        date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());


        RelativeLayout rlScanner = (RelativeLayout) findViewById(R.id.rlscanner);

        flashOffButton = (ImageView) findViewById(R.id.flash_off);
        flashOnButton = (ImageView) findViewById(R.id.flash_on);

        boolean hasCameraFlash = hasFlash();

        // Without a flash, both buttons are hidden and toggleFlash cannot be reached.
        if (!hasCameraFlash) {
            flashOnButton.setVisibility(View.GONE);
            flashOffButton.setVisibility(View.GONE);
        } else {
            // Each button hides itself and shows the other before toggling, so the visible button
            // shows the next action.
            flashOnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flashOnButton.setVisibility(View.GONE);
                    flashOffButton.setVisibility(View.VISIBLE);
                    toggleFlash();
                }
            });

            flashOffButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flashOffButton.setVisibility(View.GONE);
                    flashOnButton.setVisibility(View.VISIBLE);
                    toggleFlash();
                }
            });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201) {
            // On grant, the activity finishes and starts again with the same intent, so onCreate
            // runs setupCamera; on denial the screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                finish();
                startActivity(getIntent());
            } else {
                finish();
                Toast.makeText(this, "Please allow permisions", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so requests still waiting in the queue are not sent after
        // the screen is gone.
        if (requestQueue != null) requestQueue.stop();
        if (camera != null) {
            camera.release();
            camera = null;
            cameraParameters = null;
        }
    }

}
