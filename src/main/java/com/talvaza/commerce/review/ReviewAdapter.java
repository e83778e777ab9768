/*
 * Shows a list of Review objects in a RecyclerView as one card each. onCreateViewHolder inflates a
 * card and ReviewHolder finds its four views once, then onBindViewHolder fills them from the
 * review at that position. The adapter keeps the list it was given rather than a copy, so
 * getItemCount follows that list's size.
 */
package com.talvaza.commerce.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder> {

    private List<Review> reviews;

    //pass the data to adapter from the fragment or Activity
    public ReviewAdapter(Context context, List<Review> reviews) {
        this.reviews = reviews;
    }


    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        //binding all cards to the respective fields
        Review review = reviews.get(position);
        holder.userName.setText(review.getUserName());
        holder.heading.setText(review.getHeading());
        holder.review.setText(review.getReview());
        String rating = review.getRating();
        // A rating of "3.5" sets the bar to 3.5; text that is not a number throws
        // NumberFormatException, and a null rating throws NullPointerException.
        holder.rating.setRating(Float.parseFloat(rating));

    }


    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself, while passing parent
        // still applies the card's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_prd_review_c, parent, false);
        return new ReviewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    public class ReviewHolder extends RecyclerView.ViewHolder {
        public TextView userName, review, heading;
        public RatingBar rating;
        public ReviewHolder(View v) {
            super(v);
            userName = (TextView) (v.findViewById(ResourceIds2.tv_user_name));
            heading = (TextView) (v.findViewById(ResourceIds2.tv_heading));
            review = (TextView) (v.findViewById(ResourceIds2.tv_review));
            rating = (RatingBar) v.findViewById(ResourceIds2.ratingBar);
        }
    }
}
