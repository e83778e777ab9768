/*
 * Lists a member's reminders, each with a date and a due amount, loaded from the server.
 * onCreateView reads the base URL and gym id from "appSession" and the member id from
 * "userappSession", sets up the RecyclerView and calls loadReminders. loadReminders hides the
 * list, shows a progress dialog and queues a Volley JSON-array request. The success callback
 * copies each element's "reminder_date" and "due_amount" strings into a Reminder and shows the
 * list through a new ReminderAdapter; a failure shows a toast instead. onDestroyView stops the
 * queue and clears its field.
 */
package com.talvaza.ggmsmultigym.member;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.reminder.Reminder;
import com.talvaza.ggmsmultigym.reminder.ReminderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

public class ReminderFragment extends Fragment {

    RecyclerView recyclerView;
    List<Reminder> items;
    ReminderAdapter adapter;
    ProgressDialog progressDialog;
    String baseUrl,memberId,gymId;
    RequestQueue requestQueue;

    public ReminderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.ufrag_reminder, container, false);

        SharedPreferences appSession = getActivity().getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appSession.getString("userBaseUrl","");
        gymId = appSession.getString("gymSubsID","");


        SharedPreferences userapp = getActivity().getSharedPreferences("userappSession",Context.MODE_PRIVATE);
        memberId = userapp.getString("userId","");
        // The user name is read, but the returned value is not kept.
        userapp.getString("userName","");

        recyclerView = (RecyclerView)v.findViewById(R.id.rv_myreminder);
        // With nested scrolling off, the list does not take part in a parent's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(llm);

        loadReminders();

        return v;
    }

    @Override
    public void onDestroyView() {
        // The queue is tied to the view's lifetime; when the view is created again, loadReminders
        // builds a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }

    private void loadReminders() {

        // The list stays hidden until a response arrives, so after an error it remains hidden.
        recyclerView.setVisibility(View.GONE);
        items = new ArrayList<>();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Example with baseUrl "B", memberId "7" and gymId "5":
        // "B/my_reminder.php?member_id=7&gymid=5". Unlike the measurement request, no organisation
        // id is sent.
        final String url = baseUrl+"/my_reminder.php?"+"member_id="+memberId+"&gymid="+gymId;
        JsonArrayRequest req = new JsonArrayRequest(url,new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                recyclerView.setVisibility(View.VISIBLE);
                for(int i=0;i<response.length();i++){
                    Reminder reminder = new Reminder();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        progressDialog.dismiss();
                        // getString throws JSONException on a missing key; the Reminder is still
                        // added, keeping only the values set before the throw.
                        reminder.setDate(obj.getString("reminder_date"));
                        reminder.setAmount(obj.getString("due_amount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                    items.add(reminder);
                }
                // For an empty array the loop never runs, so this call is what closes the dialog.
                // Dismissing an already-dismissed dialog has no further effect.
                progressDialog.dismiss();
                adapter = new ReminderAdapter(getActivity(),items);
                recyclerView.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The callback can arrive after the fragment has detached, when getContext()
                // returns null; in that case the toast is skipped.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Could not load reminders", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each call creates a new queue and replaces the field.
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(req);
    }
}
