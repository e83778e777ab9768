/*
 * Lists chat summaries in a RecyclerView and opens ChatActivity for the tapped chat. Each row
 * shows the name, the last message and a date-only form of the timestamp, plus an unread badge
 * when the summary carries an unread id. Tapping a read chat starts the activity at once. Tapping
 * an unread one first POSTs an update_to_user request to the viewchats.php endpoint, built from
 * the gym URL and user id in the appSession preferences, and only the success callback starts the
 * activity. Requests go through one lazily created Volley queue shared by all instances.
 */
package com.talvaza.ggmsmultigym.chat.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.chat.activity.ChatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatSummaryAdapter extends RecyclerView.Adapter<ChatSummaryAdapter.ChatSummaryViewHolder> {
    private List<ChatSummary> chats;
    private Context context;
    /**
     * Static, so every adapter instance shares one queue. It is created on first use from the
     * application context, so the queue does not keep a particular screen's context alive.
     */
    private static RequestQueue requestQueue;


    public ChatSummaryAdapter(List<ChatSummary> chats, Context context) {
        this.chats = chats;
        this.context = context;
    }

    class ChatSummaryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView lastMessageView;
        TextView timeView;
        TextView typeView;
        LinearLayout dataLayout;


        ChatSummaryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            lastMessageView = itemView.findViewById(R.id.tv_lastmsg);
            typeView = itemView.findViewById(R.id.tv_type);
            dataLayout=itemView.findViewById(R.id.ll_data);
        }
    }

    @NonNull
    @Override
    public ChatSummaryAdapter.ChatSummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_messanger, parent, false);
        return new ChatSummaryAdapter.ChatSummaryViewHolder(view);
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onBindViewHolder(@NonNull ChatSummaryViewHolder holder, int position) {
        ChatSummary chat = chats.get(position);
        holder.nameView.setText(chat.getName());
        holder.lastMessageView.setText(chat.getLastMessage());
        holder.timeView.setText(formatDate(chat.getTime()));
        // The unread id must be non-null, and its emptiness alone decides whether the badge shows.
        // Both branches set visibility because rows are recycled.
        if(chat.getUnreadId().isEmpty()){
            holder.typeView.setVisibility(View.GONE);
        }else {
          holder.typeView.setVisibility(View.VISIBLE);
        }

        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strUnreadId=chat.getUnreadId();
                // For unread chats the screen opens only after the server responds successfully;
                // on error a short message is shown and the marker stays.
                if(!strUnreadId.isEmpty()){
                    markChatAsRead(strUnreadId,chat);
                }else{
                    // Both open paths pass the same two extras: chatId identifies the
                    // conversation, and chatHeader carries the display name.
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("chatId", chat.getChatId());
                    intent.putExtra("chatHeader", chat.getName());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends the mark-as-read POST for the given unread id and opens the chat from the response
     * callback. Volley delivers that callback on the main thread, so startActivity runs on the UI
     * thread. Any successful response opens the chat, and the body is not inspected.
     */
    private void markChatAsRead(String chatsId,ChatSummary chat) {
        {
            SharedPreferences sharedPreferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            // Missing session values become empty strings. The request target is the stored gym
            // base URL with /api/viewchats.php appended.
            String userGymUrl = sharedPreferences.getString("userGymUrl", "");
            String userId = sharedPreferences.getString("userId", "");

            Uri.Builder builder = Uri.parse(userGymUrl+"/api/viewchats.php").buildUpon();
            builder.appendQueryParameter("type", "update_to_user");
            builder.appendQueryParameter("chat_id", chatsId);
            builder.appendQueryParameter("to_user_id", userId);

            String url = builder.build().toString();

            Request<String> stringRequest = new StringRequest(Request.Method.POST, userGymUrl+"/api/viewchats.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("chatId", chat.getChatId());
                            intent.putExtra("chatHeader", chat.getName());
                            context.startActivity(intent);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("ChatSummaryAdapter", "Marking chat as read failed", error);
                            Toast.makeText(context, "Could not open chat", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // POST parameters
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "update_to_user");
                    params.put("chat_id", chatsId);
                    params.put("to_user_id", userId);
                    return params;
                }
            };

            // Set the retry policy for the request
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentRetryCount() {
                    return 500000;
                }

                @Override
                public int getCurrentTimeout() {
                    // Volley reads this as milliseconds, so each attempt may wait up to 500000 ms,
                    // about 8 minutes 20 seconds, before failing.
                    return 500000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // Rethrowing tells Volley not to retry, so the first timeout or error goes
                    // straight to the error listener.
                    throw error;
                }
            });

            // Adding the request to the volley request queue
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Reduces the stored timestamp to a date only: a two-digit day, a short month name and a
     * four-digit year, separated by hyphens. Both formatters use the default locale. On a
     * ParseException the stack trace is printed and null is returned, which is then passed to
     * setText.
     */
    public String formatDate(String timestamp) {
        String formattedDate=null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");

        try {

            Date date = inputFormat.parse(timestamp);

            // Format the parsed date in the desired format
             formattedDate = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }
}
