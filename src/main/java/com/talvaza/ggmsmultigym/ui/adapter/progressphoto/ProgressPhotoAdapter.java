/*
 * Shows progress photos in a RecyclerView. Each row's image is loaded by Picasso straight from the
 * item's image string, and its date text is set beside it. Holders look up the two views once, and
 * binding by position reads the list as given.
 */
package com.talvaza.ggmsmultigym.ui.adapter.progressphoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.talvaza.benaras.R;

import java.util.List;

public class ProgressPhotoAdapter extends RecyclerView.Adapter<ProgressPhotoAdapter.ProgressPhotoHolder> {

    private List<ProgressPhoto> items;
    private Context context;

    public ProgressPhotoAdapter(Context context, List<ProgressPhoto> items) {
        this.context = context;
        this.items = items;
    }



    @Override
    public ProgressPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transformimg, parent, false);
        ProgressPhotoHolder vh = new ProgressPhotoHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(ProgressPhotoHolder viewHolder, int i) {
        ProgressPhoto g = items.get(i);

        // Picasso cancels any earlier load aimed at this ImageView, so a recycled row does not
        // receive the previous item's photo.
        Picasso.with(context).load(g.getImage()).into(viewHolder.photoView);
        viewHolder.dateView.setText(g.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ProgressPhotoHolder extends RecyclerView.ViewHolder {


        public ImageView photoView;
        public TextView dateView;

        public ProgressPhotoHolder(View v) {
            super(v);
            // Sets the adapter's context from the row's view; binding uses it for Picasso.
            context = v.getContext();
            photoView = (ImageView) v.findViewById(R.id.iv_img);
            dateView = (TextView) v.findViewById(R.id.tv_date);

        }



    }
}
