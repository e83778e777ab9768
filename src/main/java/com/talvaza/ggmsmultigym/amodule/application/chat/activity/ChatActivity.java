/*
 * Runs a one-to-one chat screen between the logged-in user and the user named by the intent's
 * "chatId" extra. onCreate reads the session values, sets up a custom toolbar with back and
 * refresh, and wires the send button. It then loads the conversation and starts a Timer that
 * re-polls it every 8 seconds. loadMessages fetches the message list with a GET and swaps in a new
 * adapter. sendMessage POSTs a message as form parameters and reloads the conversation on success.
 * The messages field is shared between the timer thread and the main thread, and onDestroy cancels
 * the timer and stops the request queue.
 */
package com.talvaza.ggmsmultigym.amodule.application.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.appcompat.app.ActionBar;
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
import com.talvaza.ggmsmultigym.chat.list.ChatMessage;
import com.talvaza.ggmsmultigym.chat.list.ChatMessageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {
    private RequestQueue requestQueue;
    RecyclerView recyclerView;
    /**
     * Replaced with a new list at the start of each load and again when a response arrives; the
     * timer thread reads it, hence volatile.
     */
    volatile List<ChatMessage> messages;
    RecyclerView.LayoutManager layoutManager;
    ChatMessageAdapter adapter;
    ImageView sendButton, attachButton;
    EditText messageInput;
    String userId="";
    String gymUrl="";
    String userType="";
    /**
     * Copied from the intent extra and used as the other party's id in every fetch and send.
     */
    String chatId;
    /**
     * Polls the conversation; it must be cancelled in onDestroy or it keeps firing after the
     * screen is gone.
     */
    Timer timer;

    private void loadMessages(String toUserId){
        // Resetting to an empty list here makes the timer skip its ticks until this response
        // lands, because it only polls while messages is non-empty.
        messages = new ArrayList<>();

        // Both ids go into the query string unencoded.
        String url =gymUrl + "/api/viewchats.php?type=view&from_user_id="+userId+"&to_user_id="+toUserId;

        Request<JSONArray> stringRequest = new JsonArrayRequest(url, new Response.Listener< JSONArray >() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONArray response) {
                // Rows are gathered in a local list and published to the field in one assignment,
                // so the timer never sees a half-filled list.
                List<ChatMessage> loaded = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String messageId = jsonObject.getString("id");
                        String message = jsonObject.getString("chat_message");
                        String timestamp = jsonObject.getString("timestamp");
                        String messageUserId = jsonObject.getString("from_user_id");
                        // The empty third argument is passed as it stands; a row missing any of
                        // the four keys is skipped.
                        loaded.add(new ChatMessage(messageId, message, "",timestamp, messageUserId));
                    }  catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // If the server returns no rows, messages stays empty and the timer stops polling
                // until a load returns at least one row.
                messages = loaded;
                adapter = new ChatMessageAdapter(messages,ChatActivity.this);
                recyclerView.setAdapter(adapter);
                // Scrolls to the newest entry, the last element of the response.
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        }, new Response.ErrorListener() {
            // Failures are ignored; the previous list and adapter stay on screen.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new RetryPolicy() {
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
        queue().add(stringRequest);

    }

    private void sendMessage(String message, String toUserId){
        // Builds the same parameters into a query URL; the request below posts to the bare
        // endpoint and sends the parameters in the body instead.
        Uri baseUri = Uri.parse(gymUrl + "/api/viewchats.php");
        Uri.Builder builder = baseUri.buildUpon();
        builder.appendQueryParameter("type", "send");
        builder.appendQueryParameter("message", message);
        builder.appendQueryParameter("to_user_id", toUserId);
        builder.appendQueryParameter("from_user_id", userId);
        builder.appendQueryParameter("log_by", userType);
        builder.appendQueryParameter("chat_type", "direct");
        String url = builder.build().toString();

        // POST request
        Request<String> stringRequest = new StringRequest(Request.Method.POST, gymUrl + "/api/viewchats.php", new Response.Listener< String >() {
            @Override
            public void onResponse(String response) {
                // A successful send triggers a full reload, which also resets messages and so
                // pauses polling until that reload answers.
                loadMessages(toUserId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ChatActivity.this,"Message could not be sent",Toast.LENGTH_SHORT).show();
            }
        }){
            // passing the parameters to body of the query
            @Override
            protected Map< String, String > getParams() {
                Map< String, String > params = new HashMap< >();
                params.put("type", "send");
                params.put("message", message);
                params.put("to_user_id", toUserId);
                params.put("from_user_id", userId);
                params.put("log_by", userType);
                params.put("chat_type", "direct");

                return params;
            }
        };

        // Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and ChatHistory is then started as a new activity.
        super.onBackPressed();
        Intent intent = new Intent(this, ChatHistory.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue and the polling timer, each only if it was created.
        if (requestQueue != null) requestQueue.stop();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_chat);

        SharedPreferences appSessionVariables;
        String PREF_FILENAME = "appSession";
        appSessionVariables = getSharedPreferences(PREF_FILENAME, Activity.MODE_PRIVATE);
        String userId = appSessionVariables.getString("userId", "");
        String userBaseUrl = appSessionVariables.getString("userBaseUrl", "");
        String userGymUrl = appSessionVariables.getString("userGymUrl", "");
        String userType = appSessionVariables.getString("userAType", "");

        this.userId = userId;
        this.gymUrl = userGymUrl;
        this.userType = userType;

        Intent intent = getIntent();
        // Either extra may be absent, in which case chatId and the toolbar title are null.
        String chatId = intent.getStringExtra("chatId");
        String chatHeader = intent.getStringExtra("chatHeader");
        this.chatId = chatId;

        // Replaces the standard title with the custom chat_toolbar layout, whose views are looked
        // up below.
        this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getSupportActionBar().setCustomView(R.layout.chat_toolbar);

        TextView tbhead = (TextView) this.getSupportActionBar().getCustomView().findViewById(R.id.tb_head);
        TextView tbStatus = (TextView) this.getSupportActionBar().getCustomView().findViewById(R.id.tb_status);
        ImageView tbRefresh = this.getSupportActionBar().getCustomView().findViewById(R.id.tb_refresh);
        LinearLayout llBack = this.getSupportActionBar().getCustomView().findViewById(R.id.llback);

        tbhead.setText(chatHeader);
        tbStatus.setVisibility(View.GONE);


        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ChatHistory without finishing this screen, unlike the system back path.
                Intent intent = new Intent(ChatActivity.this, ChatHistory.class);
                startActivity(intent);
            }
        });

        tbRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual refresh also restores polling after an empty load, since a non-empty
                // result makes the timer resume.
                loadMessages(chatId);
            }
        });

        sendButton = (ImageView) findViewById(R.id.iv_send);
        messageInput = findViewById(R.id.et_message);
        attachButton = findViewById(R.id.iv_atach);
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and is rejected with a toast.
                if(messageInput.getText().toString().trim().isEmpty()){
                    Toast.makeText(ChatActivity.this,"Please type a message",Toast.LENGTH_SHORT).show();
                }else{
                    sendMessage(messageInput.getText().toString().trim(), chatId);
                    // The input is cleared as soon as the send is queued, before the server
                    // answers, so a failed send loses the typed text.
                    messageInput.getText().clear();
                }
            }
        });

        recyclerView = findViewById(R.id.rv_list);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);

        // The first load runs before the timer starts, so messages is already an empty list when
        // the first tick fires.
        loadMessages(chatId);

        timer = new Timer ();
        // The task runs on the Timer's background thread; with delay 0 its first tick fires at
        // once and skips, because the initial load has not yet filled messages.
        TimerTask hourlyTask = new TimerTask () {
            @Override
            public void run () {
                if(messages.size()>0){
                    loadMessages(chatId);
                }

            }
        };
// schedule the task to run starting now and then every 8 seconds...
        timer.scheduleAtFixedRate (hourlyTask, 0, 8000);

    }

    /**
     * Lazily creates one queue that both loadMessages and sendMessage share.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }
}
