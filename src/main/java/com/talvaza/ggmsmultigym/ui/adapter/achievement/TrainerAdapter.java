/*
 * Lists trainers in a RecyclerView in two modes chosen by userType. "trainer" (any case) uses a
 * row with name and rating shown, loads photos from the gym's upload folder with a gender
 * placeholder on failure, and opens TrainerDetails on a photo tap. Any other value uses a client
 * row, hides name and rating, and loads photos from the gym root. The gym base URL is read once
 * from shared preferences and prefixed to each image name.
 */
package com.talvaza.ggmsmultigym.ui.adapter.achievement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;
import com.talvaza.ggmsmultigym.umodule.activity.TrainerDetails;

import java.util.List;

public class TrainerAdapter extends RecyclerView.Adapter<TrainerAdapter.TrainerHolder> {

    private List<Trainer> items;
    private Context context;
    String userType = "";
    /**
     * Base prefixed to every image name; empty when the session stored none.
     */
    String gymUrl = "";

    public TrainerAdapter(Context context, List<Trainer> items, String userType) {
        this.context = context;
        this.items = items;
        this.userType = userType;
        // Reads "userGymUrl" from the private "appSession" preferences, so the constructor needs a
        // non-null context.
        SharedPreferences sp = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        this.gymUrl = sp.getString("userGymUrl", "");

    }

    @Override
    public TrainerHolder onCreateViewHolder(ViewGroup parent, int i) {

        if (userType.equalsIgnoreCase("trainer")) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_trainer, parent, false);
            TrainerHolder vh = new TrainerHolder(v);
            return vh;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_client, parent, false);
            TrainerHolder vh = new TrainerHolder(v);
            return vh;
        }

    }

    /**
     * Parses the text as a double and rounds half up with Math.round, so "4.5" gives "5" and "3.2"
     * gives "3"; text that fails to parse keeps the 0.0 default and gives "0".
     */
    private String formatRating(String r) {

        String answer = "";
        double rating = 0.0;
        try {
            rating = Double.parseDouble(r);
        } catch (NumberFormatException nfe) {
        }
        answer = "" + (int) Math.round(rating);

        return answer;
    }

    @Override
    public void onBindViewHolder(TrainerHolder viewHolder, int i) {

        final Trainer trainer = items.get(i);


        viewHolder.nameView.setText(trainer.getName());
        // A null rating clears the text rather than showing "Rating 0", which unparsable text
        // would produce.
        if (trainer.getRating() != null) {
            viewHolder.ratingView.setText("Rating " + formatRating(trainer.getRating()) + "\u2b50");
        } else {
            viewHolder.ratingView.setText("");
        }

        if (userType.equalsIgnoreCase("trainer")) {
            // Trainer mode example: base "B" and image "a.jpg" load "B/upload/user/a.jpg".
            String url = gymUrl + "/upload/user/" + trainer.getImage();
            RequestCreator request = Picasso.with(context).load(url);
            request.transform(new CircleTransformation());
            // Runs only when the remote load fails; "female" in any case picks the female drawable
            // and any other value the male one, each also circle-cropped.
            request.into(viewHolder.photoView, new Callback() {
                @Override
                public void onError() {
                    // fall back to a gender-specific placeholder image
                    if (trainer.getGender().equalsIgnoreCase("female")) {
                        RequestCreator request = Picasso.with(context).load(R.drawable.female_trainer);
                        request.transform(new CircleTransformation());
                        request.into(viewHolder.photoView);
                    } else {
                        RequestCreator request = Picasso.with(context).load(R.drawable.male_trainer);
                        request.transform(new CircleTransformation());
                        request.into(viewHolder.photoView);

                    }
                }

                @Override
                public void onSuccess() {

                }
            });

        } else {
            // Client mode joins base and name directly, so the same example loads "B/a.jpg", with
            // no fallback on failure.
            String url = gymUrl + "/" + trainer.getImage();
            RequestCreator request = Picasso.with(context).load(url);
            request.transform(new CircleTransformation());
            request.into(viewHolder.photoView);
        }

        // Taps act only in trainer mode, starting TrainerDetails with id and name under the keys
        // "trinerId" and "trinerName", which the receiver must read with exactly that spelling.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userType.equalsIgnoreCase("trainer")) {
                    context.startActivity(new Intent(context, TrainerDetails.class).putExtra("trinerId", trainer.getTrainerId()).putExtra("trinerName", trainer.getName()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class TrainerHolder extends RecyclerView.ViewHolder {


        public ImageView photoView;

        TextView nameView, ratingView;


        public TrainerHolder(View v) {
            super(v);
            // Replaces the adapter's context with the row view's, which later Picasso loads and
            // the click's startActivity use.
            context = v.getContext();
            photoView = (ImageView) v.findViewById(R.id.iv_img);
            nameView = (TextView) v.findViewById(R.id.tv_name);
            ratingView = (TextView) v.findViewById(R.id.tv_partRating);

            if (userType.equalsIgnoreCase("trainer")) {
                nameView.setVisibility(View.VISIBLE);
                ratingView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
            }

        }

    }
}
