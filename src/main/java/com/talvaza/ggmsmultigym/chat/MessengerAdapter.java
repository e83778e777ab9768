/*
 * Lists chat threads in a RecyclerView, one item_messanger row per thread, showing the header, the
 * last message and the date part of the thread time. Tapping a row starts MChatActivity with the
 * thread's "chatId" and "chatHeader" extras. The adapter keeps the list reference it was given,
 * and getItemCount reads that list's current size.
 */
package com.talvaza.ggmsmultigym.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.umodule.chat.activity.MChatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessengerAdapter extends RecyclerView.Adapter<MessengerAdapter.MessengerHolder>{
    private List<ChatThread> threads;
    private Context context;

    public MessengerAdapter(List<ChatThread> threads, Context context) {
        this.threads = threads;
        this.context = context;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onBindViewHolder(@NonNull MessengerHolder holder, int position) {

        ChatThread chatThread = threads.get(position);

        holder.nameText.setText(chatThread.getHeader());
        holder.lastMessageText.setText(chatThread.getLastMessage());
        // formatDate returns null for an unparseable time, and TextView.setText(null) then shows
        // empty text.
        holder.timeText.setText(formatDate(chatThread.getTime()));


        // Handle item click
        holder.dataLayout.setOnClickListener(v -> {

            // Pass required data to the new activity
            Intent intent = new Intent(context, MChatActivity.class);
            // These extra keys are the names MChatActivity must read to find the conversation and
            // its title.
            intent.putExtra("chatId", chatThread.getChatId());
            intent.putExtra("chatHeader", chatThread.getHeader());
            context.startActivity(intent);

        });
    }

    @NonNull
    @Override
    public MessengerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messanger, parent, false);
        return new MessengerHolder(view);
    }

    /**
     * Keeps only the date. Input must be "yyyy-MM-dd HH:mm:ss", and the output is "dd-MMM-yyyy",
     * so the time of day is dropped. With no locale given, the month abbreviation follows the
     * device default. A parse failure logs the stack trace and returns null.
     */
    public String formatDate(String inputDate) {
        // Input format based on your given string
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Desired output format
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");

        try {
            // Parse the input date
            Date date = inputFormat.parse(inputDate);

            // Format the date to the desired output
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return threads.size();
    }

    class MessengerHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText,lastMessageText;
        LinearLayout dataLayout;


        /**
         * The four views are looked up once when the row is inflated, and dataLayout is the tap
         * target set up in onBindViewHolder.
         */
        MessengerHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            lastMessageText = itemView.findViewById(R.id.tv_lastmsg);
            dataLayout = itemView.findViewById(R.id.ll_data);

        }
    }
}
