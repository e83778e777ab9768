/*
 * Opens the camera, watches for a barcode, and on the first one read compares it with the gym id
 * joined to "-T" and the trainer id from the intent. A match posts one PT attendance record to the
 * gym server with the member, trainer, trainer plan, current date and time, and a mismatch shows a
 * message and closes the screen. Only the first barcode counts, because scanResult is filled once
 * and checked before use. Gym url and id come from the appSession preferences and member and org
 * ids from userappSession, all read in onCreate before the camera is set up.
 */
package com.talvaza.ggmsmultigym.umodule.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans the trainer's QR code ("gymSubsID-T" + trainer id, as TrainerCodeActivity shows it) and
 * marks one session of the member's PT plan. Same scanner as MarkAttandance.
 */
public class PackAttandance extends AppCompatActivity {

    SurfaceView surfaceView;
    TextView barcodeValueText;
    CameraSource cameraSource;
    /**
     * scanResult starts empty and is set on the first detection; its being non-empty is what stops
     * later frames from marking twice.
     */
    String gymUrl, gymId, memberId, orgId, trainerId, trainerPlanId, scanResult = "";
    private RequestQueue requestQueue;

    private void markSession() {
        // Captured once, so the date and time sent agree even if Volley builds the params later or
        // again.
        final Date now = new Date();
        StringRequest request = new StringRequest(Request.Method.POST, gymUrl + "/api/add_ptattendance.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = new JsonParser(response).parseJson();
                try {
                    // The error flag is read as text, so only "false" counts as success; a missing
                    // key throws JSONException, which is logged and still ends the screen.
                    if (obj.getString("error").equals("false")) {
                        AddMember.showMessage(PackAttandance.this, obj.getString("msg"), "s");
                    } else {
                        AddMember.showMessage(PackAttandance.this, obj.getString("error_msg"), "e");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The screen closes after any response and on a network error below, so one scan
                // makes one attempt.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("member_id", memberId);
                params.put("trainer_id", trainerId);
                params.put("tp_id", trainerPlanId);
                params.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
                params.put("time", new SimpleDateFormat("HH:mm:ss").format(now));
                params.put("gymid", gymId);
                params.put("org_id", orgId);
                return params;
            }
        };
        // Created lazily on first use and stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    private void setupCamera() {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(0).build();
        CameraSource.Builder builder = new CameraSource.Builder(this, barcodeDetector);
        builder.setRequestedPreviewSize(1920, 1080);
        builder.setAutoFocusEnabled(true);
        cameraSource = builder.build();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // The camera can start only once the surface exists, so it starts here; a
                    // failed start is logged and nothing else happens.
                    cameraSource.start(surfaceView.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the camera when the surface goes away, as when the screen is hidden or
                // closed.
                cameraSource.stop();
            }
        });
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() != 0) {
                    // Detections arrive off the main thread, so the check is posted to the UI
                    // thread, where messages are shown and the activity is finished.
                    barcodeValueText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scanResult.isEmpty()) {
                                // Only the first barcode of the detection batch is used.
                                scanResult = barcodes.valueAt(0).rawValue;
                                // Case is ignored: with gymId "G1" and trainerId "7", both "G1-T7"
                                // and "g1-t7" match.
                                if (scanResult.equalsIgnoreCase(gymId + "-T" + trainerId)) {
                                    markSession();
                                } else {
                                    AddMember.showMessage(PackAttandance.this, "This code is not of your trainer", "i");
                                    finish();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.ua_pack_attandance);
        getSupportActionBar().setTitle("Scan Trainer Code");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        trainerId = getIntent().getStringExtra("trainerId");
        trainerPlanId = getIntent().getStringExtra("trainerPlanId");
        SharedPreferences appPref = getSharedPreferences("appSession", MODE_PRIVATE);
        gymUrl = appPref.getString("userGymUrl", "");
        gymId = appPref.getString("gymSubsID", "");
        SharedPreferences userPref = getSharedPreferences("userappSession", MODE_PRIVATE);
        memberId = userPref.getString("userId", "");
        orgId = userPref.getString("org_id", "");
        surfaceView = findViewById(R.id.surfaceView);
        barcodeValueText = findViewById(R.id.txtBarcodeValue);
        // Without camera permission it asks with request code 201 and sets nothing up; the result
        // handler decides what follows.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 201);
        } else {
            setupCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the result, this instance closes; on a grant the same intent starts a fresh
        // instance, which passes the permission check and sets up the camera. The request code is
        // not checked.
        finish();
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so pending requests are no longer dispatched once the screen goes.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes the screen.
        finish();
        return true;
    }
}
