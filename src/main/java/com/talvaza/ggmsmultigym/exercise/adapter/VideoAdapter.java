/*
 * Shows exercise videos as tiles with a YouTube thumbnail and a title taken from each Exercise's
 * url, and reports thumbnail taps through VideoClickListener. In assign mode each tile also gets a
 * checkbox, which starts checked when the video's id is in selectedNames. Toggling that checkbox
 * calls AssignListener's onAssign or onUnassign. Mode is read in the view holder constructor, so
 * it is fixed once holders exist.
 */
package com.talvaza.ggmsmultigym.exercise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private List<Exercise> videos;
    private Context context;
    String mode="";
    VideoClickListener listener;
    /**
     * Ids of videos already assigned, compared ignoring case with each video id. Only the
     * six-argument constructor sets this list.
     */
    private List<String> selectedNames;
    private AssignListener assignListener;

    public interface VideoClickListener {
        void onVideoSelected(String videoUrl, String title,String fileName,String description);


    }
    public interface AssignListener {
        void onAssign(String id);
        void onUnassign(String id);
    }
    /**
     * Leaves assignListener and selectedNames null, so it suits modes other than assign.
     */
    public VideoAdapter(Context context, List<Exercise> videos, VideoClickListener listener,String mode) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        this.mode = mode;
    }
    public VideoAdapter(Context context, List<Exercise> videos, VideoClickListener listener,String mode,AssignListener assignListener,List<String> selectedNames) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        this.mode = mode;
        this.assignListener=assignListener;
        this.selectedNames=selectedNames;
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView thumbnail,playIcon;
        CheckBox checkBox;

        public VideoViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            title = itemView.findViewById(R.id.tv_vtitle);
            thumbnail = itemView.findViewById(R.id.iv_videoimg);
            playIcon=itemView.findViewById(R.id.iv_icon);
            checkBox=itemView.findViewById(R.id.chk_video);
            checkBox.setVisibility(View.GONE);
            // Visibility uses a case-insensitive match, while the checkbox logic in
            // onBindViewHolder needs exactly "assign".
            if (mode.equalsIgnoreCase("assign")){
                checkBox.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_managevideo, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        Exercise video = videos.get(position);
        String url = video.getUrl();
        // The video id is the text after the last slash, so a url ending in /abc123 gives abc123.
        // A url with no slash gives the whole url.
        String videoId = url.substring(url.lastIndexOf("/") + 1);
        String thumbUrl = "https://img.youtube.com/vi/" + videoId + "/0.jpg";
        RequestCreator creator=Picasso.with(context).load(thumbUrl);
        creator.placeholder(R.drawable.progress_animation);
        creator.into(holder.thumbnail, new Callback() {
            @Override
                public void onError() {
                Picasso.with(context).load(R.drawable.novideoimg).into(holder.thumbnail);
                holder.playIcon.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                holder.playIcon.setVisibility(View.VISIBLE);
            }
        });
        holder.title.setText(video.getTitle());
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoUrl = video.getUrl();
                // The file name sent to the listener is the same last path segment used for the
                // thumbnail.
                String videoId = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
                if (listener!=null){
                    listener.onVideoSelected(video.getId(),video.getTitle(),videoId,video.getDescription());
                }
            }
        });
        if (mode.equals("assign")) {
            // Reset first, because a recycled holder may still be checked from an earlier video.
            holder.checkBox.setChecked(false);
            if (selectedNames.size()==0||selectedNames.isEmpty()){
            }
            else {
                for (int i=0;i<selectedNames.size();i++){
                    if (video.getId().equalsIgnoreCase(selectedNames.get(i))){
                        holder.checkBox.setChecked(true);
                    }
                }
            }
            // The checkbox has already toggled when this runs, so a checked box means the video
            // was just assigned.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.checkBox.isChecked())assignListener.onAssign(video.getId());
                    else {
                        assignListener.onUnassign(video.getId());
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }


}
