/*
 * Lists the member's chat threads and lets them start a live chat. onCreate reads the base URL and
 * member id from shared preferences, sets up a one-column list and loads the threads once behind a
 * progress dialog. The new-chat button opens a bottom sheet whose send button posts a "live"
 * message with an empty to_user_id and closes that sheet when the server answers, success or
 * failure. Back and up both finish the screen, and the Volley queue is built on first use and
 * stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.umodule.chat.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.chat.ChatThread;
import com.talvaza.ggmsmultigym.chat.MessengerAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MChatHistory extends AppCompatActivity {

    private RequestQueue requestQueue;

    /**
     * Builds the queue on first use and reuses it for the thread load and every send.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    String userId = "";
    String baseUrl = "";

    String logBy = "member";

    /**
     * Holds the most recently opened sheet; showNewChatSheet replaces it on each call, and the
     * close button dismisses whatever it holds at click time.
     */
    BottomSheetDialog bottomSheet;

    /**
     * Replaced by a fresh list at the start of every loadUsers call.
     */
    List<ChatThread> userList = new ArrayList<>();

    RecyclerView recyclerView;
    MessengerAdapter userAdapter;
    ProgressBar progressBar;
    TextView notFoundText;
    ImageButton newChatButton;


    /**
     * Posts a message with chat_type "live" and an empty to_user_id, unlike the direct sends in
     * MChatActivity, and does not reload the thread list afterwards.
     */
    private void sendMessage(String msg) {

        android.net.Uri.Builder Builder = Uri.parse(this.baseUrl + "/api/viewchats.php").buildUpon();
        Builder.appendQueryParameter("type", "send");
        Builder.appendQueryParameter("message", msg);
        Builder.appendQueryParameter("to_user_id", "");
        Builder.appendQueryParameter("from_user_id", userId);
        Builder.appendQueryParameter("log_by", logBy);
        Builder.appendQueryParameter("chat_type", "live");
        String my_url = Builder.build().toString();
        // Callers must have set bottomSheet first, since both callbacks dismiss this captured
        // sheet; only the sheet's own send button calls this, after it is shown.
        final BottomSheetDialog sheet = bottomSheet;

        // The fields travel in the POST body through getParams, not in the URL.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, this.baseUrl + "/api/viewchats.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The sheet the message was sent from is closed, not one opened since.
                        sheet.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed send also only closes the sheet; nothing is reported, and the
                        // typed text was already cleared.
                        sheet.dismiss();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "send");
                params.put("message", msg);
                params.put("to_user_id", "");
                params.put("from_user_id", userId);
                params.put("log_by", logBy);
                params.put("chat_type", "live");

                return params;

            }

        };

        // retry rethrows, so the send is attempted once, with a 500000 ms timeout.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError arg0) throws VolleyError {
                throw arg0;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }
        });

        queue().add(stringRequest);

    }


    /**
     * Builds a new view and dialog on every call, so each sheet starts with an empty input.
     */
    private void showNewChatSheet() {

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View botomView = li.inflate(R.layout.btmsheet_new_chat_member, null);

        TextView closeBtn = (TextView) botomView.findViewById(R.id.tv_close);
        EditText editText = (EditText) botomView.findViewById(R.id.et_message);
        ImageView sendBtn = (ImageView) botomView.findViewById(R.id.iv_send);

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MChatHistory.this, "Please type a message", Toast.LENGTH_SHORT).show();
                } else {
                    // The input is cleared right after the request is queued, while the sheet
                    // stays open until the server answers.
                    sendMessage(editText.getText().toString().trim());
                    editText.getText().clear();
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        // The field is set before show, so by the time the send button can be tapped sendMessage
        // finds it set.
        bottomSheet = new BottomSheetDialog(MChatHistory.this);
        bottomSheet.setContentView(botomView);
        bottomSheet.show();
    }

    private void loadUsers() {
        ProgressDialog pd;
        // A fresh list means each load starts empty instead of appending to earlier results.
        this.userList = new ArrayList<>();

        pd = new ProgressDialog(MChatHistory.this);
        pd.setMessage("Please wait...");
        pd.show();


        String url = this.baseUrl + "/api/viewchats.php?type=" + "view_users" + "&from_user_id=" + Uri.encode(userId);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                        // Each element is parsed on its own, so a thread with a missing field is
                        // logged and skipped; for example, 4 elements with one bad give 3 rows.
                        for (int i = 0; i < response.length(); i++) {
                            //Creating a new chat thread object
                            try {
                                //getting chat object
                                JSONObject obj = response.getJSONObject(i);

                                //adding the chat thread to the array
                                userList.add(
                                        new ChatThread(
                                                obj.getString("user_id"),
                                                obj.getString("log_name"),
                                                obj.getString("chat_message"),
                                                obj.getString("timestamp")

                                        )
                                );

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter is built from the parsed threads; an empty array gives an
                        // empty list, and notFoundText stays hidden.
                        userAdapter = new MessengerAdapter(userList, MChatHistory.this);
                        recyclerView.setAdapter(userAdapter);
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed on both paths, so it never stays on screen after the
                // request ends.
                pd.dismiss();
                AddMember.showMessage(MChatHistory.this, "No data Found", "e");
            }
        });


        // This request keeps Volley's default retry policy, unlike the send, which tries once.
        queue().add(req);
    }


    @Override
    public void onBackPressed() {
        // Closes the screen without starting another one; MChatActivity's back, by contrast,
        // starts a new MChatHistory.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_chat_history_1);

        getSupportActionBar().setTitle("Chat History");

        //get the shared pref files
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String namespace = sharedPreferences.getString("userBaseUrl", "");


        String folder = sharedPreferences.getString("userGymUrl", "");
        // Request URLs are built by appending "/api/viewchats.php" to this value; a missing key
        // leaves it empty.
        this.baseUrl = folder;


        sharedPreferences = getSharedPreferences("userappSession", Context.MODE_PRIVATE);
        String id = sharedPreferences.getString("userId", "");
        // The member id becomes from_user_id in the thread load and in every live send.
        this.userId = id;


        progressBar = (ProgressBar) findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);

        notFoundText = (TextView) findViewById(R.id.tv_notfound);
        notFoundText.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setNestedScrollingEnabled(true);

        //set grid recyler view
        GridLayoutManager mg = new GridLayoutManager(getBaseContext(), 1);
        // A span count of 1 makes the grid a single-column list.
        recyclerView.setLayoutManager(mg);

        newChatButton = (ImageButton) findViewById(R.id.new_chat);
        newChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewChatSheet();
            }
        });


        // The thread list is loaded only here, so it shows the server's state when the screen was
        // created.
        loadUsers();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish is called before super, so going up closes this screen and starts nothing new.
        finish();
        return super.onSupportNavigateUp();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further queued requests are handled once the screen
        // is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
