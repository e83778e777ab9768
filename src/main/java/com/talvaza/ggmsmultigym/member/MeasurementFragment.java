/*
 * Shows a member's measurement history as a vertical list loaded over HTTP. onCreateView reads the
 * server base URL and gym id from the "appSession" preferences and the member and organisation ids
 * from "userappSession", sets up the RecyclerView, then calls loadMeasurements. loadMeasurements
 * builds a GET URL from those values, shows a progress dialog and queues a Volley JSON-array
 * request. The success callback turns each array element into a Measurement with Gson and installs
 * a new adapter. A failure or an empty array reveals the empty-state text, and the request queue
 * field lives until onDestroy stops it.
 */
package com.talvaza.ggmsmultigym.member;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.measurement.Measurement;
import com.talvaza.ggmsmultigym.measurement.MeasurementAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

public class MeasurementFragment extends Fragment {

    RecyclerView recyclerView;
    List<Measurement> items;
    MeasurementAdapter adapter;
    TextView emptyView;

    /**
     * Filled from shared preferences in onCreateView; a missing key becomes an empty string, which
     * is then placed in the request URL as it is.
     */
    String memberId,gymId,orgId,baseUrl;

    ProgressDialog progressDialog;

    RequestQueue requestQueue;

    public MeasurementFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still waiting in it are not
            // sent once the fragment is destroyed; clearing the field lets a later load build a
            // new queue.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.ufrag_measurement, container, false);
        // These reads must run before loadMeasurements, because the request URL is built from the
        // fields set here.
        SharedPreferences appSession = getActivity().getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appSession.getString("userBaseUrl","");
        gymId = appSession.getString("gymSubsID","");
        SharedPreferences userapp = getActivity().getSharedPreferences("userappSession",Context.MODE_PRIVATE);
        memberId = userapp.getString("userId","");
        // The user name is read, but the returned value is not kept.
        userapp.getString("userName","");
        orgId = userapp.getString("org_id","");

        LinearLayout mainLayout = (LinearLayout)view.findViewById(R.id.mainll);
        recyclerView = (RecyclerView)view.findViewById(R.id.rv_mymeasurement);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(llm);

        emptyView = (TextView)view.findViewById(R.id.tv_notfount);
        // The empty-state text starts hidden and is shown when the request fails or the server
        // returns an empty array.
        emptyView.setVisibility(View.GONE);
        loadMeasurements();


        return view;
    }

    private void loadMeasurements() {
        // The list is created fresh on each load, so a repeated load does not append to an earlier
        // result.
        items = new ArrayList<>();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading_please_wait));
        progressDialog.show();
        // Example with baseUrl "B", memberId "7", orgId "2" and gymId "5":
        // "B/my_measurement.php?member_id=7&org_id=2&gymid=5". Values are concatenated without URL
        // encoding.
        final String url = baseUrl+"/my_measurement.php?"+"member_id="+memberId+"&org_id="+orgId+"&gymid="+gymId;
        JsonArrayRequest req = new JsonArrayRequest(url,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The dialog is closed before parsing, so it closes whether or not the elements
                // parse.
                progressDialog.dismiss();
                for(int i=0;i<response.length();i++){
                    Measurement measurement = new Measurement();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // If the element cannot be read as an object, the catch leaves the default
                        // Measurement in place, so the list still gets one row per array element.
                        measurement = new Gson().fromJson(obj.toString(), Measurement.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.add(measurement);
                }
                // A new adapter is built for each response instead of notifying an existing one.
                adapter = new MeasurementAdapter(getActivity(),items,"member");
                recyclerView.setAdapter(adapter);
                if (items.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the empty-state text is shown, and any rows already on screen stay.
                progressDialog.dismiss();
                emptyView.setVisibility(View.VISIBLE);
            }
        });

        // The request queue is created on first load and reused until the fragment is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.add(req);
    }

}
