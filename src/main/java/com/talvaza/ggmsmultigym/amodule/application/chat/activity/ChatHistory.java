/*
 * Lists the logged-in user's chat threads, one ChatSummary per other participant with the last
 * message and its timestamp. onCreate reads the user id and gym URL from the "appSession"
 * preferences, sets up a single-column list and calls loadChats. loadChats shows a blocking
 * progress dialog and fetches the summaries with a Volley GET. It then fills the list on success
 * or shows a message on failure, dismissing the dialog either way. Back and up navigation just
 * finish the screen, and onDestroy stops the request queue.
 */
package com.talvaza.ggmsmultigym.amodule.application.chat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.chat.list.ChatSummary;
import com.talvaza.ggmsmultigym.chat.list.ChatSummaryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatHistory extends AppCompatActivity {
    private RequestQueue requestQueue;
    ImageButton newChatButton;
    RecyclerView recyclerView;
    ChatSummaryAdapter adapter;
    ProgressBar progressBar;
    TextView notFoundText;
    String userId="";
    String gymUrl="";
    /**
     * Rebuilt by each loadChats call and then handed to a new adapter.
     */
    List<ChatSummary> chats = new ArrayList<>();
    private void loadChats(){
        chats = new ArrayList<>();
        // A modal dialog is created per load and is referenced from both listeners, so each path
        // can dismiss its own instance.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.show();

        // The user id is appended unencoded; it is empty if the preference was never stored.
        String url =gymUrl + "/api/viewchats.php?type=view_users&from_user_id="+userId;

        JsonArrayRequest objectRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String toUserId = jsonObject.getString("user_id");
                        String toUserName = jsonObject.getString("log_name");
                        String chatId = jsonObject.getString("chat_id");
                        String message = jsonObject.getString("chat_message");
                        String timestamp = jsonObject.getString("timestamp");
                        // A row missing any of the five keys throws, is skipped, and leaves the
                        // other rows in the list.
                        chats.add(new ChatSummary(toUserId, chatId, toUserName, message, timestamp));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Built only after the loop, so an empty or fully skipped response yields an empty
                // list with no further message.
                adapter = new ChatSummaryAdapter(chats,ChatHistory.this);
                recyclerView.setAdapter(adapter);
                progress.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before the message so it does not cover it.
                progress.dismiss();
                AddMember.showMessage(ChatHistory.this,"No data Found","e");
            }
        });

        // Add the request to the RequestQueue.
        queue().add(objectRequest);

    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, so this screen is closed directly rather than through
        // default back handling.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_chat_history_1);
        getSupportActionBar().setTitle("Chat History");

        SharedPreferences appSessionVariables;
        String PREF_FILENAME = "appSession";
        appSessionVariables = getSharedPreferences(PREF_FILENAME, Activity.MODE_PRIVATE);
        String userId = appSessionVariables.getString("userId", "");
        String userBaseUrl = appSessionVariables.getString("userBaseUrl", "");
        String userGymUrl = appSessionVariables.getString("userGymUrl", "");
        String userType = appSessionVariables.getString("userAType", "");
        String selectedorgId = appSessionVariables.getString("selectedorgId", "");
        String gymSubsID = appSessionVariables.getString("gymSubsID", "");

        this.userId = userId;
        this.gymUrl = userGymUrl;

        progressBar=(ProgressBar)findViewById(R.id.pbar);
        // The progress bar and not-found text are hidden here; loading progress is shown by the
        // dialog instead.
        progressBar.setVisibility(View.GONE);
        notFoundText = findViewById(R.id.tv_notfound);
        notFoundText.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setNestedScrollingEnabled(true);
        // A grid with a span of 1 lays the summaries out as a single vertical column.
        RecyclerView.LayoutManager RecyclerViewLayoutManager = new GridLayoutManager(getBaseContext(), 1);
        recyclerView.setLayoutManager(RecyclerViewLayoutManager);


        newChatButton = (ImageButton) findViewById(R.id.new_chat);
        // The new-chat button is hidden and its click handler does nothing.
        newChatButton.setVisibility(View.GONE);
        newChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Runs after the views are bound, since both listeners use recyclerView.
        loadChats();

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes before delegating to the default up handling.
        this.finish();
        return super.onSupportNavigateUp();
    }

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because the queue exists only after queue() has been called.
        if (requestQueue != null) requestQueue.stop();
    }

}
