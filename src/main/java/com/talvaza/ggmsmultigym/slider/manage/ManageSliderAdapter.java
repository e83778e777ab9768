/*
 * Lists sliders with an image, texts, a status, a promo tag, and buttons to edit, hide, show and
 * delete. Each button checks the permission string read from the appSession preferences when a
 * holder was last created. Edit opens AAddSlider with the slider. Hide, show and delete send the
 * slider id and an action word to the listener. The mode given at construction decides whether the
 * edit and delete buttons are hidden.
 */
package com.talvaza.ggmsmultigym.slider.manage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.homeslider.activity.AAddSlider;

import java.util.List;

public class ManageSliderAdapter extends RecyclerView.Adapter<ManageSliderAdapter.SliderViewHolder> {

    private Context context;
    private List<Slider> sliders;
    /**
     * permission is re-read from preferences in every onCreateViewHolder call. mode starts as def,
     * but the constructor always overwrites it.
     */
    String permission, mode="def";
    private OnSliderActionListener listener;

    public interface OnSliderActionListener {
        void onAction(String id, String status);
    }

    public ManageSliderAdapter(Context context, List<Slider> sliders,String mode, OnSliderActionListener listener) {
        this.context = context;
        this.sliders = sliders;
        this.mode = mode;
        this.listener = listener;
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {
        public ImageView image,deleteButton ;
        public TextView name,heading,heading1, status ,promo;
        public ImageView editButton, hideButton, showButton;

        public SliderViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.slider_img);

            name = itemView.findViewById(R.id.slider_name);
            heading = itemView.findViewById(R.id.tv_heading);
            heading1 = itemView.findViewById(R.id.tv_heading1);
            status = itemView.findViewById(R.id.tv_status);
            promo = itemView.findViewById(R.id.tvPromo);
            editButton = itemView.findViewById(R.id.iv_edit);
            hideButton = itemView.findViewById(R.id.iv_hide);
            showButton = itemView.findViewById(R.id.iv_show);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }
    }

    @NonNull
    @Override
    public SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SharedPreferences userSession =  context.getSharedPreferences("appSession",Context.MODE_PRIVATE);
        permission =userSession.getString("userPermission","");

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manage_slider, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {
        Slider slider = sliders.get(position);
        holder.name.setText(slider.getName());
        holder.heading.setText(slider.getHeading());
        holder.heading1.setText(slider.getHeading1());
        holder.status.setText(slider.getStatus());
        // Only def mode hides edit and delete. In any other mode, bind leaves their visibility as
        // the layout set it. Because mode is fixed for the whole adapter, recycled rows stay
        // consistent.
        if (mode.equals("def")){
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }
        // Only "1", in any case, shows the promo tag. promo must not be null.
        if(slider.getPromo().equalsIgnoreCase("1")){
            holder.promo.setVisibility(View.VISIBLE);
        }else {
            holder.promo.setVisibility(View.GONE);
        }

        boolean hideIcon = holder.status.getText().toString().equals("Showing");
        // Picasso loads the image at 400 by 250, center-cropped. It skips both its memory cache
        // and the HTTP cache, so every bind fetches the image again, and naimage is shown until it
        // arrives.
        RequestCreator creator = Picasso.with(context).load(slider.getImageUrl());
        creator.resize(400,250);
        creator.centerCrop();
        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        creator.networkPolicy(NetworkPolicy.NO_CACHE);
        creator.placeholder(R.drawable.naimage);
        creator.into(holder.image);
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(permission.contains(",edit_slider,")){
                    Intent asd = new Intent(context, AAddSlider.class);
                    // Slider is Serializable, so the whole object travels as the sliderdata extra.
                    asd.putExtra("sliderdata",slider);
                    // NEW_TASK lets startActivity work when context is not an activity.
                    asd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(asd);
                }else{
                    Toast.makeText(context, context.getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
                }

            }
        });
        holder.hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide and show are both gated by the edit permission, since they change the
                // slider.
                if(permission.contains(",edit_slider,")){
                    if (listener != null) {
                        listener.onAction(slider.getId(), "hide");
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
                }

            }
        });
        holder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(permission.contains(",edit_slider,")){
                    if (listener != null) {
                        listener.onAction(slider.getId(), "show");
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
                }

            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete needs its own del_slider permission, separate from edit.
                if(permission.contains(",del_slider,")){
                    if (listener != null) {
                        listener.onAction(slider.getId(), "delete");
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return sliders.size();
    }
}
