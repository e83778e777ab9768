/*
 * Binds chat messages to a RecyclerView, one item_chat card per message. The constructor reads the
 * signed-in user's id once from the "userappSession" preferences. onBindViewHolder compares each
 * message's sender id with that id: the user's own messages sit on the end side with a tinted
 * card, and others sit on the start side with a white card. The side spacers, text, image and date
 * views are set on both branches of each check, so a recycled holder does not keep the previous
 * row's state.
 */
package com.talvaza.ggmsmultigym.chat;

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

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

    private List<ChatMessage> messages;
    private Context context;
    /**
     * Read once in the constructor, and a missing key reads as an empty string. A later change to
     * the stored id is not seen by an adapter that already exists.
     */
    String userId;

    public ChatAdapter(List<ChatMessage> messages, Context context) {
        this.messages = messages;
        this.context = context;

        SharedPreferences sharedPreferencesUser = context.getSharedPreferences("userappSession", Context.MODE_PRIVATE);

        userId = sharedPreferencesUser.getString("userId", "");


    }

    /**
     * Reorders a "yyyy-MM-dd HH:mm:ss" timestamp into day, abbreviated month name, year and then
     * the same time, for example "14:03:09" stays "14:03:09" at the end. Month names follow the
     * default locale. New formatter instances on each call keep the non-thread-safe
     * SimpleDateFormat from being shared.
     */
    private static String formatDateTime(String inputDateTime) {
        // Define the input format
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // Define the output format
       SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());

        try {
            // Parse the input date-time string
            Date date = inputFormat.parse(inputDateTime);

            // Format the date to the desired output format
            return outputFormat.format(date);
        } catch (ParseException e) {
            // Because parse failures return an empty string, a bad timestamp blanks the date view
            // instead of crashing the bind.
            return ""; // Return an empty string in case of an error
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {

        ChatMessage message = messages.get(position);
        String imageUrl = message.getImage();
        String content = message.getContent();

        // The comparison ignores case, and getSenderId must not return null or this line throws.
        if(message.getSenderId().equalsIgnoreCase(userId))
        {
            holder.rightEmptyLayout.setVisibility(View.VISIBLE);
            holder.leftEmptyLayout.setVisibility(View.GONE);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#CFE9BA"));
            holder.mainLayout.setGravity(Gravity.END);
        }
        else {

            holder.rightEmptyLayout.setVisibility(View.GONE);
            holder.leftEmptyLayout.setVisibility(View.VISIBLE);
            holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.mainLayout.setGravity(Gravity.START);
        }

        // Content must be non-null. An empty string hides the text view, so an image-only message
        // leaves no blank line.
        if (!content.equals(""))
        {
            holder.contentText.setText(content);
            holder.contentText.setVisibility(View.VISIBLE);

        }
        else {
            holder.contentText.setVisibility(View.GONE);
        }

        // The literal text "null", in any case, counts as no image, the same as a null or empty
        // value.
        if (imageUrl != null && !imageUrl.equalsIgnoreCase("null")&& !imageUrl.isEmpty()) {

            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);


            RequestCreator creator = Picasso.with(context).load("");
            creator.memoryPolicy(MemoryPolicy.NO_CACHE);
            creator.networkPolicy(NetworkPolicy.NO_CACHE);
            creator.placeholder(R.drawable.progress_animation);
            creator.into(holder.imageView, new Callback() {
                @Override
                public void onError() {

                    // On load failure the naimage drawable goes into the same holder's image view.
                    Picasso.with(context)
                            .load(R.drawable.naimage)
                            .into(holder.imageView);

                }
                @Override
                public void onSuccess() {

                }
            });

        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.GONE);
        }
        // When the message date cannot be parsed, formatDateTime gives an empty string, so the
        // date view shows nothing.
        holder.dateText.setText(formatDateTime(message.getDate()));

        // Image Click Event
        holder.imageView.setOnClickListener(v -> {
            // The listener is replaced on every bind and reads the image from the message captured
            // here, so a recycled holder acts on its current row.
            String imageUrlFetch = message.getImage();
            openImage(imageUrlFetch);
        });
    }

    private void openImage(String imageUrl) {
    }


    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ChatHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class ChatHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout imageContainer;

        TextView contentText;
        TextView dateText;
        LinearLayout rightEmptyLayout,leftEmptyLayout;
        CardView cardView;

        LinearLayout mainLayout;

        /**
         * View lookups run once per inflated item and are reused on each rebind of this holder.
         */
        ChatHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.c_image);
            imageContainer = itemView.findViewById(R.id.ll_image);

            contentText = itemView.findViewById(R.id.c_content);
            dateText = itemView.findViewById(R.id.c_date);
            TextView titleText = itemView.findViewById(R.id.c_title);
            rightEmptyLayout = itemView.findViewById(R.id.ll_empty_left);
            leftEmptyLayout = itemView.findViewById(R.id.ll_empty_right);
            cardView = itemView.findViewById(R.id.cv_main);
            mainLayout = itemView.findViewById(R.id.ll_main);

        }
    }
}
