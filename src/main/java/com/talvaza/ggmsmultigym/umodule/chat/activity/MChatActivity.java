/*
 * Shows one direct conversation between the logged-in member and another user and keeps it
 * current. onCreate reads the server base URL and member id from shared preferences and the other
 * party from the launching intent, wires the send and refresh buttons, does a first load and
 * starts a Timer that reloads every 8 seconds once messages exist. Each load fetches the
 * conversation as a JSON array, rebuilds the adapter and scrolls to the last message; a send POSTs
 * the text and reloads on success. The timer runs from onCreate or onRestart until onStop, and one
 * lazily built Volley queue serves every request until onDestroy stops it.
 */
package com.talvaza.ggmsmultigym.umodule.chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.talvaza.ggmsmultigym.chat.ChatAdapter;
import com.talvaza.ggmsmultigym.chat.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MChatActivity extends AppCompatActivity {

    private RequestQueue requestQueue;

    /**
     * Builds the queue on first use and returns the same one afterwards, so polling, refresh and
     * send share it; onDestroy stops it only if it was ever created.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    //defining view objects
    EditText messageEditText;
    ImageView sendButton, attachButton;


    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    ChatAdapter adapter;
    /**
     * Volatile because the timer thread reads its size while load responses, which Volley delivers
     * on the main thread, swap in a new list.
     */
    volatile List<ChatMessage> chatList = new ArrayList<>();
    Timer timer;
    /**
     * Id of the other user, taken from the intent extra "chatId" and passed as to_user_id both
     * when loading and when sending.
     */
    String chatId;

    String userId = "";
    String baseUrl = "";
    /**
     * Sent as log_by with every message.
     */
    String logBy = "member";


    /**
     * GETs the conversation between userId and toUserId, with both ids URL-encoded into the query
     * string.
     */
    private void loadChats(String toUserId) {

        // The shown list is kept until a response arrives, so a failed load does not leave it
        // empty and stop the polling below.

        String url = this.baseUrl + "/api/viewchats.php?type=" + "view" + "&from_user_id=" + Uri.encode(userId) + "&to_user_id=" + Uri.encode(toUserId);
        Request<JSONArray> req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONArray response) {

                        // Each element is parsed on its own, so one with a missing field is logged
                        // and skipped while the rest still show; for example, 5 elements with one
                        // bad give 4 messages.
                        List<ChatMessage> loaded = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            //Creating a new chatmessage object
                            try {
                                //getting chat object
                                JSONObject obj = response.getJSONObject(i);

                                //adding the chatmessage to the array
                                loaded.add(
                                        new ChatMessage(
                                                obj.getString("id"),
                                                obj.getString("chat_message"),
                                                "",
                                                obj.getString("timestamp"),
                                                obj.getString("from_user_id")
                                        )
                                );

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The list is swapped in one assignment only after the whole array is
                        // parsed, so the timer thread never sees a half-built list.
                        chatList = loaded;
                        // A new adapter is set on every load, which resets the list's position;
                        // the scroll below puts the newest message back in view.
                        adapter = new ChatAdapter(chatList, MChatActivity.this);
                        recyclerView.setAdapter(adapter);

                        //scrolling the list to bottom
                        recyclerView.scrollToPosition(chatList.size() - 1);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MChatActivity.this, "Could not load messages", Toast.LENGTH_SHORT).show();
            }
        });

        // retry rethrows the error at once, so a failed or timed-out load is not retried and waits
        // for the next poll or refresh; the timeout reported is 50000 ms.
        req.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError arg0) throws VolleyError {
                throw arg0;
            }

            @Override
            public int getCurrentTimeout() {
                return 50000;
            }
        });

        queue().add(req);
    }


    /**
     * Posts one direct message, then reloads the conversation only on a successful response; a
     * failed send is reported and its text is put back in the input.
     */
    private void sendMessage(String msg, String toUserId) {


        android.net.Uri.Builder Builder = Uri.parse(this.baseUrl + "/api/viewchats.php").buildUpon();
        Builder.appendQueryParameter("type", "send");
        Builder.appendQueryParameter("message", msg);
        Builder.appendQueryParameter("to_user_id", toUserId);
        Builder.appendQueryParameter("from_user_id", userId);
        Builder.appendQueryParameter("log_by", logBy);
        Builder.appendQueryParameter("chat_type", "direct");
        String my_url = Builder.build().toString();

        // The fields travel in the POST body through getParams, not in the URL.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, this.baseUrl + "/api/viewchats.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Reloading pulls the just-sent message from the server instead of adding
                        // it to the list locally.
                        loadChats(toUserId);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MChatActivity.this, "Message could not be sent", Toast.LENGTH_SHORT).show();
                        // The text is put back only while the box is still empty, so anything
                        // typed since the send is not overwritten.
                        if (messageEditText.getText().toString().trim().isEmpty()) {
                            messageEditText.setText(msg);
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("type", "send");
                params.put("message", msg);
                params.put("to_user_id", toUserId);
                params.put("from_user_id", userId);
                params.put("log_by", logBy);
                params.put("chat_type", "direct");

                return params;

            }

        };

        // As in loadChats, retry rethrows, so a send is attempted once, here with a 500000 ms
        // timeout.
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


    @Override
    public void onBackPressed() {
        // super finishes this screen, then MChatHistory is started.
        super.onBackPressed();
        startActivity(new Intent(MChatActivity.this, MChatHistory.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_chat);

        //get the shared pref files
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String namespace = sharedPreferences.getString("userBaseUrl", "");


        // Every request URL is built by appending "/api/viewchats.php" to this value; a missing
        // key leaves it empty.
        String folder = sharedPreferences.getString("userGymUrl", "");
        this.baseUrl = folder;

        sharedPreferences = getSharedPreferences("userappSession", Context.MODE_PRIVATE);

        String id = sharedPreferences.getString("userId", "");
        // The member's id is read from a different preferences file than the URL; it becomes
        // from_user_id in every request.
        this.userId = id;


        Intent intent = getIntent();

        chatId = intent.getStringExtra("chatId");
        String chatHeader = intent.getStringExtra("chatHeader");


        //Showing up the top bar (16 shows the custom view)
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(R.layout.chat_toolbar);

        TextView h1 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.tb_head);
        TextView h2 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.tb_status);
        ImageView refreshBtn = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.tb_refresh);
        LinearLayout llback = (LinearLayout) getSupportActionBar().getCustomView().findViewById(R.id.llback);


        h1.setText(chatHeader);
        h2.setVisibility(View.GONE);

        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MChatActivity.this, MChatHistory.class));
            }
        });


        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh loads whether or not any messages exist, so it can pick up the first
                // messages of an empty conversation, which polling skips.
                loadChats(chatId);

            }
        });


        //initializing objects
        sendButton = (ImageView) findViewById(R.id.iv_send);
        messageEditText = (EditText) findViewById(R.id.et_message);
        attachButton = (ImageView) findViewById(R.id.iv_atach);


        //adding click listener to button
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //adding click listener to button
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //validate
                if (messageEditText.getText().toString().trim().isEmpty()) {
                    Toast.makeText(MChatActivity.this, "Please type a message", Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed text is sent and the box is cleared at once, before the server
                    // answers; a failed send may restore it.
                    sendMessage(messageEditText.getText().toString().trim(), chatId);
                    messageEditText.getText().clear();

                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        // use a vertical linear layout manager
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Vertical and not reversed, so the last adapter position is the bottom of the screen.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);


        //load previous messages
        loadChats(chatId);

        // onCreate runs on the main thread, so runOnUiThread runs this at once; the isFinishing
        // check keeps a screen that is already closing from starting a timer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()){
                    startPolling();
                }
            }
        });
}

    /**
     * Starts at once and repeats every 8000 ms on a timer thread; the timer is kept, cancelled when
     * the screen stops and started again when it comes back.
     */
    private void startPolling() {
        // Each call makes a fresh Timer; onRestart calls it only after onStop has cleared the
        // field, so two timers do not run together.
        timer = new Timer();
        // The first tick runs at delay 0; if the first load from onCreate has not answered yet,
        // the empty list makes that tick do nothing.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Polling reloads only once at least one message has been loaded, so an empty
                // conversation is not re-fetched every 8 seconds; the first load comes from
                // onCreate.
                if (chatList.size() > 0) {
                    // Runs on the timer thread but only queues the request; the response, and with
                    // it every view change, arrives on the main thread.
                    loadChats(chatId);
                }
            }
        }, 0, 8000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes polling that onStop cancelled; the null check prevents a second timer.
        if (timer == null) {
            startPolling();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared for onRestart to build a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further queued loads or sends are handled once the
        // screen is gone.
        if (requestQueue != null) requestQueue.stop();
    }
}
