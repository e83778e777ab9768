/*
 * Shows a member's measurement photos as a vertical list. onCreate reads the API root, gym URL and
 * gym id from appSession and the member and organisation ids from userappSession, then sends one
 * JSON-array request to my_measurement.php through a Volley queue. The response handler turns each
 * measurement into ProgressPhoto rows and hands them to a ProgressPhotoAdapter. The empty view
 * shows when no photo results or the request fails. The progress dialog shown before the request
 * is dismissed by both listeners.
 */
package com.talvaza.ggmsmultigym.umodule.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.ui.adapter.progressphoto.ProgressPhoto;
import com.talvaza.ggmsmultigym.ui.adapter.progressphoto.ProgressPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's transformation tracker: every photo taken with a body measurement, by date.
 */
public class TransformAct extends AppCompatActivity {

    RecyclerView photoList;
    TextView emptyView;
    ProgressDialog progressDialog;
    /**
     * Kept as a field so that onDestroy can stop the queue created in onCreate.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.ua_transform);
        getSupportActionBar().setTitle("Transformation");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Login writes both files. userBaseUrl is its api_url and api_folder joined with no
        // separator, and userappSession exists only after a member sign-in.
        SharedPreferences appSession = getSharedPreferences("appSession", MODE_PRIVATE);
        String baseUrl = appSession.getString("userBaseUrl", "");
        // Captured by the response listener to build each photo's address.
        final String gymUrl = appSession.getString("userGymUrl", "");
        String gymId = appSession.getString("gymSubsID", "");
        SharedPreferences userSession = getSharedPreferences("userappSession", MODE_PRIVATE);
        String memberId = userSession.getString("userId", "");
        // Read from userappSession, which Login fills only in its member branch.
        String orgId = userSession.getString("org_id", "");
        emptyView = findViewById(R.id.tv_empty);
        photoList = findViewById(R.id.rv_transform);
        photoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Values are appended as they are. For example, root "B", member 7, org 2 and gym 5 give
        // "B/my_measurement.php?member_id=7&org_id=2&gymid=5".
        String url = baseUrl + "/my_measurement.php?member_id=" + memberId + "&org_id=" + orgId + "&gymid=" + gymId;
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Dismissed before parsing, so the dialog closes even if the JSON is malformed.
                progressDialog.dismiss();
                List<ProgressPhoto> photos = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        // Flattens two levels: every top-level element must carry a view_measure
                        // array, or a JSONException ends the loop.
                        JSONArray measures = response.getJSONObject(i).getJSONArray("view_measure");
                        for (int j = 0; j < measures.length(); j++) {
                            JSONObject m = measures.getJSONObject(j);
                            // Both picture fields of one measurement become separate rows that
                            // share its notes and date. With current_pic "a.jpg" and measure_pic
                            // "" only one row is added, at gymUrl + "/upload/measure/a.jpg".
                            for (String pic : new String[]{m.getString("current_pic"), m.getString("measure_pic")}) {
                                if (!pic.equals("")) {
                                    photos.add(new ProgressPhoto("", m.getString("notes"), m.getString("date"), gymUrl + "/upload/measure/" + pic));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Rows collected before the exception are still shown, so a bad entry
                    // truncates the list rather than emptying it.
                    e.printStackTrace();
                }
                emptyView.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
                // An adapter is set even for an empty list, alongside the visible empty view.
                photoList.setAdapter(new ProgressPhotoAdapter(TransformAct.this, photos));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On failure no adapter is set; only the empty view shows.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply finishes, returning to whichever screen started this one.
        finish();
        return true;
    }
}
