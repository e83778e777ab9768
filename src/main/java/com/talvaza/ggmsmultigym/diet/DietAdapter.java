/*
 * Fills a RecyclerView with diet cards from a list of Diet objects, using one item_diet layout per
 * entry. Each DietViewHolder constructor reads the session preferences and writes the permission
 * string and gym URL into the adapter's own fields. onBindViewHolder then uses that gym URL to
 * build image links, which works because RecyclerView creates a holder before binding it. Binding
 * copies each text, hides sections and meal rows whose text is empty or the word "null", and
 * either shows a PDF icon or loads the picture with Picasso. The edit icon opens AddDiet with the
 * Diet, while the delete icon only reports the id and name to the listener.
 */
package com.talvaza.ggmsmultigym.diet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dietmgt.activity.AddDiet;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.FullScreenActivity;
import com.talvaza.ggmsmultigym.helper.WebUrlActivity;

import java.util.List;

public class DietAdapter extends RecyclerView.Adapter<DietAdapter.DietViewHolder> {
    /**
     * Neither constructor sets these. Each new DietViewHolder overwrites both from the
     * "appSession" preferences, so they hold the values read by the most recently created holder
     * and stay null before the first one exists.
     */
    String userPermission, gymUrl;


    /**
     * Replaced by each holder's constructor with its item view's context, which is then used to
     * start activities and load images.
     */
    private Context context;
    /**
     * Kept by reference. getItemCount and onBindViewHolder read it directly, so the caller must
     * notify the adapter after changing it.
     */
    private List<Diet> diets;
    private DietActionListener listener;


    /**
     * Called only from the delete icon, with the diet's id and category name. The adapter itself
     * removes nothing from its list.
     */
    public interface DietActionListener {
        void onDietSelected(String dietId, String dietName);
    }

    public DietAdapter(Context context, List<Diet> diets, DietActionListener listener) {
        this.context = context;
        this.diets = diets;
        this.listener = listener;

    }

    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself. Passing parent
        // still lets the layout's own layout parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diet, parent, false);
        return new DietViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DietViewHolder holder, final int position) {
        // Holders are reused for different positions, so every visibility below is set both ways.
        // Only hiding would leave a section open or closed from an earlier diet.
        final Diet diet = diets.get(position);
        holder.dietCategoryView.setText(diet.getCategoryName());
        holder.byView.setText(diet.getByName());
        holder.commentsView.setText(diet.getComments());
        holder.dateView.setText(diet.getDate());

        // A byName of "" or the text "null" hides the section. Unlike the food checks, these tests
        // do not trim, so a value of only spaces still shows.
        if (diet.getByName().equals("") || diet.getByName().equals("null")) {
            holder.byLayout.setVisibility(View.GONE);
        } else {
            holder.byLayout.setVisibility(View.VISIBLE);
        }
        if (diet.getDescription().equals("") || diet.getDescription().equals("null")) {
            holder.descLayout.setVisibility(View.GONE);
        } else {
            holder.descLayout.setVisibility(View.VISIBLE);
        }
        if (diet.getComments().equals("") || diet.getComments().equals("null")) {
            holder.commentsLayout.setVisibility(View.GONE);
        } else {
            holder.commentsLayout.setVisibility(View.VISIBLE);
        }
        // The header hides only when all eight foods are blank after trimming or the literal "null",
        // matching the per-row checks below.
        if ((diet.getFood1().trim().isEmpty() || diet.getFood1().equals("null")) && (diet.getFood2().trim().isEmpty() || diet.getFood2().equals("null")) && (diet.getFood3().trim().isEmpty() || diet.getFood3().equals("null")) && (diet.getFood4().trim().isEmpty() || diet.getFood4().equals("null")) && (diet.getFood5().trim().isEmpty() || diet.getFood5().equals("null")) && (diet.getFood6().trim().isEmpty() || diet.getFood6().equals("null")) && (diet.getFood7().trim().isEmpty() || diet.getFood7().equals("null")) && (diet.getFood8().trim().isEmpty() || diet.getFood8().equals("null"))) {
            holder.headerLayout.setVisibility(View.GONE);
        } else {
            holder.headerLayout.setVisibility(View.VISIBLE);
        }
        // Each meal row follows its food alone: a row with a time and quantity but no food stays
        // hidden.
        if (diet.getFood1().trim().isEmpty() || diet.getFood1().equals("null")) {
            holder.row1Layout.setVisibility(View.GONE);
        } else {
            holder.row1Layout.setVisibility(View.VISIBLE);
        }
        if (diet.getFood2().trim().isEmpty() || diet.getFood2().equals("null")) {
            holder.row2Layout.setVisibility(View.GONE);
        } else {
            holder.row2Layout.setVisibility(View.VISIBLE);
        }
        if (diet.getFood3().trim().isEmpty() || diet.getFood3().equals("null")) {
            holder.row3Layout.setVisibility(View.GONE);
        } else {
            holder.row3Layout.setVisibility(View.VISIBLE);
        }
        if (diet.getFood4().trim().isEmpty() || diet.getFood4().equals("null")) {
            holder.row4Layout.setVisibility(View.GONE);
        } else {
            holder.row4Layout.setVisibility(View.VISIBLE);
        }
        if (diet.getFood5().trim().isEmpty() || diet.getFood5().equals("null")) {
            holder.row5Layout.setVisibility(View.GONE);
        } else {
            holder.row5Layout.setVisibility(View.VISIBLE);
        }
        if (diet.getFood6().trim().isEmpty() || diet.getFood6().equals("null")) {
            holder.row6Layout.setVisibility(View.GONE);
        } else {
            holder.row6Layout.setVisibility(View.VISIBLE);
        }
        if (diet.getFood7().trim().isEmpty() || diet.getFood7().equals("null")) {
            holder.row7Layout.setVisibility(View.GONE);
        } else {
            holder.row7Layout.setVisibility(View.VISIBLE);
        }
        if (diet.getFood8().trim().isEmpty() || diet.getFood8().equals("null")) {
            holder.row8Layout.setVisibility(View.GONE);
        } else {
            holder.row8Layout.setVisibility(View.VISIBLE);
        }


        // Times and quantities are set even for hidden rows and become visible only with their
        // row.
        holder.time1View.setText(diet.getTime1());
        holder.qty1View.setText(diet.getQty1());
        holder.food1View.setText(diet.getFood1());
        holder.time2View.setText(diet.getTime2());
        holder.qty2View.setText(diet.getQty2());
        holder.food2View.setText(diet.getFood2());
        holder.time3View.setText(diet.getTime3());
        holder.qty3View.setText(diet.getQty3());
        holder.food3View.setText(diet.getFood3());
        holder.time4View.setText(diet.getTime4());
        holder.qty4View.setText(diet.getQty4());
        holder.food4View.setText(diet.getFood4());
        holder.time5View.setText(diet.getTime5());
        holder.qty5View.setText(diet.getQty5());
        holder.food5View.setText(diet.getFood5());
        holder.time6View.setText(diet.getTime6());
        holder.qty6View.setText(diet.getQty6());
        holder.food6View.setText(diet.getFood6());
        holder.time7View.setText(diet.getTime7());
        holder.qty7View.setText(diet.getQty7());
        holder.food7View.setText(diet.getFood7());
        holder.time8View.setText(diet.getTime8());
        holder.qty8View.setText(diet.getQty8());
        holder.food8View.setText(diet.getFood8());
        // Html.fromHtml with a mode flag exists from API 24, so older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.descView.setText(Html.fromHtml(diet.getDescription(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.descView.setText(Html.fromHtml(diet.getDescription()));
        }
        // For a gym URL G and image path diet1.pdf, this gives G/upload/diet/diet1.pdf.
        final String imageUrl = gymUrl + "/upload/diet/" + diet.getImagePath();
        // The test looks for ".pdf" anywhere in the whole URL, not only at its end. A match shows
        // a fixed PDF drawable and skips Picasso entirely.
        if (imageUrl.contains(".pdf")) {
            holder.dietPicLayout.setVisibility(View.VISIBLE);
            holder.dietImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf));
            holder.dietImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets the full URL under "pdf" and the category name as its title.
                    Intent i = new Intent(context, WebUrlActivity.class);
                    i.putExtra("pdf", imageUrl);
                    i.putExtra("title", diet.getCategoryName());
                    context.startActivity(i);
                }
            });
        } else {
            // Both caches are turned off, so the picture is downloaded again on every bind and a
            // replaced file under the same name shows at once. The placeholder appears until the
            // load ends.
            RequestCreator phototrans = Picasso.with(context).load(imageUrl);
            phototrans.memoryPolicy(MemoryPolicy.NO_CACHE);
            phototrans.placeholder(R.drawable.progress_animation);
            phototrans.networkPolicy(NetworkPolicy.NO_CACHE);
            // The picture's section starts hidden in the holder. It is shown only when the load
            // succeeds and hidden again if it fails.
            phototrans.into(holder.dietImage, new Callback() {
                @Override
                public void onError() {
                    holder.dietPicLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    holder.dietPicLayout.setVisibility(View.VISIBLE);
                }
            });
            // Tapping the picture opens FullScreenActivity with the same URL under "img" and the
            // category name under "name".
            holder.dietImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, FullScreenActivity.class);
                    i.putExtra("img", imageUrl);
                    i.putExtra("name", diet.getCategoryName());
                    context.startActivity(i);
                }
            });
        }

        // The whole Diet travels as a Serializable extra under "dietData".
        holder.editIcon.setOnClickListener(v -> {

            Intent i = new Intent(context, AddDiet.class);
            i.putExtra("dietData", diet);
            context.startActivity(i);


        });
        // With the two-argument constructor the listener is null, so a tap on delete does nothing.
        holder.deleteIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDietSelected(diet.getDietId(), diet.getCategoryName());
            }
        });


    }

    @Override
    public int getItemCount() {
        return diets.size();
    }

    /**
     * Holds the views of one card. Its constructor sets permission-dependent visibility, so
     * permissions are applied when the holder is created, not on each bind.
     */
    public class DietViewHolder extends RecyclerView.ViewHolder {
        LinearLayout byLayout, descLayout, commentsLayout, dietPicLayout, headerLayout, row1Layout, row2Layout, row3Layout, row4Layout, row5Layout, row6Layout, row7Layout, row8Layout, actionLayout, dateLayout;
        TextView dietCategoryView, byView, commentsView, dateView, descView, time1View, qty1View, food1View, time2View, qty2View, food2View, time3View, qty3View, food3View, time4View, qty4View, food4View,
                time5View, qty5View, food5View, time6View, qty6View, food6View, time7View, qty7View, food7View, time8View, qty8View, food8View;
        ImageView dietImage, editIcon, deleteIcon;


        public DietViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Retrieving data from SharedPreferences
            SharedPreferences settings = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            // Permissions are one string checked with contains for names wrapped in commas. For
            // example, ",view_diet,edit_diet," shows the edit icon, while "edit_diet" with no
            // commas matches nothing.
            userPermission = (settings.getString("userPermission", ""));
            // This value feeds every image link built during binding.
            gymUrl = (settings.getString("userGymUrl", ""));
            byLayout = itemView.findViewById(R.id.llBy);
            descLayout = itemView.findViewById(R.id.llDesc);
            commentsLayout = itemView.findViewById(R.id.llComments);
            dietCategoryView = itemView.findViewById(R.id.tv_dietcat);
            byView = itemView.findViewById(R.id.tv_by);
            commentsView = itemView.findViewById(R.id.tv_comments);
            dateView = itemView.findViewById(R.id.tv_dietDate);
            descView = itemView.findViewById(R.id.tv_desc);
            dietImage = itemView.findViewById(R.id.ivDiet);
            dietPicLayout = itemView.findViewById(R.id.llDietPic);
            // Stays hidden until Picasso reports success. The PDF branch shows it directly.
            dietPicLayout.setVisibility(View.GONE);
            headerLayout = itemView.findViewById(R.id.llHead);
            row1Layout = itemView.findViewById(R.id.ll1);
            row2Layout = itemView.findViewById(R.id.ll2);
            row3Layout = itemView.findViewById(R.id.ll3);
            row4Layout = itemView.findViewById(R.id.ll4);
            row5Layout = itemView.findViewById(R.id.ll5);
            row6Layout = itemView.findViewById(R.id.ll6);
            row7Layout = itemView.findViewById(R.id.ll7);
            row8Layout = itemView.findViewById(R.id.ll8);
            time1View = itemView.findViewById(R.id.tv_time1);
            qty1View = itemView.findViewById(R.id.tv_qty1);
            food1View = itemView.findViewById(R.id.tv_food1);
            time2View = itemView.findViewById(R.id.tv_time2);
            qty2View = itemView.findViewById(R.id.tv_qty2);
            food2View = itemView.findViewById(R.id.tv_food2);
            time3View = itemView.findViewById(R.id.tv_time3);
            qty3View = itemView.findViewById(R.id.tv_qty3);
            food3View = itemView.findViewById(R.id.tv_food3);
            time4View = itemView.findViewById(R.id.tv_time4);
            qty4View = itemView.findViewById(R.id.tv_qty4);
            food4View = itemView.findViewById(R.id.tv_food4);
            time5View = itemView.findViewById(R.id.tv_time5);
            qty5View = itemView.findViewById(R.id.tv_qty5);
            food5View = itemView.findViewById(R.id.tv_food5);
            time6View = itemView.findViewById(R.id.tv_time6);
            qty6View = itemView.findViewById(R.id.tv_qty6);
            food6View = itemView.findViewById(R.id.tv_food6);
            time7View = itemView.findViewById(R.id.tv_time7);
            qty7View = itemView.findViewById(R.id.tv_qty7);
            food7View = itemView.findViewById(R.id.tv_food7);
            time8View = itemView.findViewById(R.id.tv_time8);
            qty8View = itemView.findViewById(R.id.tv_qty8);
            food8View = itemView.findViewById(R.id.tv_food8);
            editIcon = itemView.findViewById(R.id.iv_edit);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            actionLayout = itemView.findViewById(R.id.llaction);
            dateLayout = itemView.findViewById(R.id.llDate);
            // The date and both icons start hidden, and each icon comes back only with its own
            // permission name.
            dateLayout.setVisibility(View.GONE);
            editIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            if (userPermission.contains(",edit_diet,")) {
                editIcon.setVisibility(View.VISIBLE);
            }
            if (userPermission.contains(",del_diet,")) {
                deleteIcon.setVisibility(View.VISIBLE);
            }
            // An empty permission string, which is the default when none is stored, swaps the
            // whole action area for the date line.
            if (userPermission.equals("")) {
                actionLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds an adapter with no listener. Delete taps are then ignored, while the edit icon still
     * opens AddDiet.
     */
    public DietAdapter(Context context, List<Diet> diets) {
        this.context = context;
        this.diets = diets;

    }
}
