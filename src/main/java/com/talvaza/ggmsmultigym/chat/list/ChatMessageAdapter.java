/*
 * Renders chat messages as bubbles in a RecyclerView. At construction it reads the signed-in
 * user's id from the appSession preferences. Each bind compares a message's sender id with that id
 * to right-align and tint the user's own messages and left-align everyone else's. Text and image
 * parts are shown or hidden independently, images are fetched with Picasso bypassing caches, and
 * the stored timestamp is reformatted for display.
 */
package com.talvaza.ggmsmultigym.chat.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {
    private List<ChatMessage> messages;
    private Context context;
    /**
     * Read once in the constructor. If the preference is missing it is the empty string, and then
     * only an empty sender id matches, so all other messages are laid out as someone else's.
     */
    String currentUserId;
    public ChatMessageAdapter(List<ChatMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;

        SharedPreferences sharedPreferences=context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        currentUserId=sharedPreferences.getString("userId", "");
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView dateView;
        LinearLayout mainLayout;

        ImageView imageView;
        LinearLayout imageContainer;
        LinearLayout leftEmptyLayout,rightEmptyLayout;
        CardView cardView;

        MessageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.c_image);
            imageContainer = itemView.findViewById(R.id.ll_image);
            contentView = itemView.findViewById(R.id.c_content);
            dateView = itemView.findViewById(R.id.c_date);
            titleView = itemView.findViewById(R.id.c_title);
            leftEmptyLayout=itemView.findViewById(R.id.ll_empty_left);
            rightEmptyLayout=itemView.findViewById(R.id.ll_empty_right);
            cardView=itemView.findViewById(R.id.cv_main);
            mainLayout=itemView.findViewById(R.id.ll_main);
        }
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        // Case-insensitive match against the session user; the sender id must be non-null because
        // the comparison is called on it. Own messages keep the left spacer visible and push the
        // card to the end edge, while others get the mirror image.
        if(message.getSenderId().equalsIgnoreCase(currentUserId)){
            holder.leftEmptyLayout.setVisibility(View.VISIBLE);
            holder.rightEmptyLayout.setVisibility(View.GONE);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#CFE9BA"));
            holder.mainLayout.setGravity(Gravity.END);
        }else{
            holder.leftEmptyLayout.setVisibility(View.GONE);
            holder.rightEmptyLayout.setVisibility(View.VISIBLE);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.mainLayout.setGravity(Gravity.START);
        }
        String imageUrl=message.getImageUrl();
        String content=message.getMessage();

        // The message text must be non-null, and empty text hides the view. Both branches set
        // visibility because holders are recycled, so a reused row would otherwise keep the
        // previous message's state.
        if(!content.equals("")){
            holder.contentView.setText(content);
            holder.contentView.setVisibility(View.VISIBLE);
        }else{
            holder.contentView.setVisibility(View.GONE);
        }

        // A URL counts as present only when it is non-null, non-empty and not the text "null" in
        // any letter case. Otherwise both the image and its container are hidden.
        if (imageUrl!=null && !imageUrl.equalsIgnoreCase("null") && !imageUrl.isEmpty()){
            holder.imageContainer.setVisibility(View.VISIBLE);
            // Load image using Picasso
            holder.imageView.setVisibility(View.VISIBLE);
            RequestCreator requestCreator=Picasso.with(context).load(imageUrl);
            // These two policies skip Picasso's memory cache and HTTP cache, so every bind
            // downloads the image again and a changed image at the same URL shows fresh.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            // The progress drawable shows while loading. On failure the callback swaps in the
            // naimage drawable, and success needs no extra work.
            requestCreator.placeholder(R.drawable.progress_animation);
            requestCreator.into(holder.imageView, new Callback() {
                @Override
                public void onError() {
                    Picasso.with(context)
                            .load(R.drawable.naimage)
                            .into(holder.imageView);
                }

                @Override
                public void onSuccess() {

                }
            });
        }
        else{
            holder.imageView.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.GONE);
        }

        holder.dateView.setText(formatDate(message.getDate()));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imgPath=message.getImageUrl();
                onMessageClick("");
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    private void onMessageClick(String imagePath) {

    }

    /**
     * Parses the stored "yyyy-MM-dd HH:mm:ss" text and rewrites it as day, short month name, year
     * and time, with month names in the device locale. The time is kept here, unlike the chat
     * list's date-only format. Formatters are built per call, so the static method shares no
     * formatter state.
     */
    private static String formatDate(String dateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
        String formattedDate="";

        try {
            Date date = inputFormat.parse(dateString);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            // Unparseable dates yield an empty string
        }

        return formattedDate;
    }


}
