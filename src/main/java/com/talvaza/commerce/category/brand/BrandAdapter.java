/*
 * Shows brands in a RecyclerView as a name and an image that Glide fetches from the session's site
 * URL plus a brand upload folder. The layoutType given at construction picks one of two row
 * layouts. Tapping either the image or the name opens BrandProduct with the whole Brand as a
 * serializable extra under "Categorydetails". That screen starts for a result with the row
 * position as request code and a slide transition.
 */
package com.talvaza.commerce.category.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.brand.activity.BrandProduct;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    private List<Brand> brands;
    private Context context;
    /**
     * Holds the most recently inflated row, and each onCreateViewHolder call overwrites it.
     */
    View currentView;
    /**
     * Compared with "main" in onCreateViewHolder, so it must be non-null; any other value selects
     * the alternate row layout.
     */
    private String layoutType;

    public BrandAdapter(Context context, List<Brand> brands, String layoutType) {
        this.context = context;
        this.brands = brands;
        this.layoutType = layoutType;
    }


    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // The context must be an Activity, since this cast and both click handlers' transitions
        // need one.
        final  Activity activity = (Activity) context;
        final Brand categoryObject = brands.get(position);
        // Session preferences are reread on every bind, and userGymUrl is the value that feeds the
        // image URL below.
        SharedPreferences userDetgls = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String userBaseUrl = userDetgls.getString("userBaseUrl","");
        String gymSubsId = userDetgls.getString("gymSubsID","");
        String userGymUrl = userDetgls.getString("userGymUrl","");
        String org_id = userDetgls.getString("org_id","");

        holder.titleView.setText(categoryObject.getBrandName());

            // Logo placeholder, high priority and decoded-resource disk caching, with a 10%
            // thumbnail requested before the full image.
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.placeholder(ResourceIds.logo);
            requestOptions.priority(Priority.HIGH);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            String theUrl = userGymUrl + "/private_admin/upload/brand/" + categoryObject.getBrandImage();
            RequestBuilder fullImageRequest = Glide.with(context).load(theUrl).apply(requestOptions);
            fullImageRequest.thumbnail(0.1f);
            fullImageRequest.into(holder.iconView);

        // The image and the name launch the same screen with the same extra, so either one can be
        // tapped.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(context, BrandProduct.class);
                resultIntent.putExtra("Categorydetails", categoryObject);
                ((Activity) context).startActivityForResult(resultIntent, position);
                activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);

            }
        });


        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent(context, BrandProduct.class);
                resultIntent.putExtra("Categorydetails", categoryObject);
                ((Activity) context).startActivityForResult(resultIntent, position);
                activity.overridePendingTransition(AnimRes.slide_in_right_1, AnimRes.slide_out_left_1);

            }
        });



    }



    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutType.equals("main")) {
            currentView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.category_menu_c, parent, false);
        }
        else{
            currentView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.category_menu_one_c, parent, false);
        }

        return new BrandViewHolder(currentView);
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }
     /**
      * Both views are found by id once per holder, so both row layouts must define the title and
      * icon ids.
      */
     public class BrandViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView ;
        public ImageView iconView  ;

        public BrandViewHolder(View v) {
            super(v);
            titleView =  v.findViewById(ResourceIds2.title);
            iconView = v.findViewById(ResourceIds2.icon) ;
        }
    }
}
