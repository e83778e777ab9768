/*
 * Shows one row per coupon with its name, code and HTML description, and an action button whose
 * state is decided at bind time. A row is dimmed to 0.4 alpha and its button reads "Expired" and
 * is disabled when already is "1", when forceClose is "1", or when the expiry date is before
 * today; otherwise the button reads "Apply". Tapping the button passes the coupon's fields to the
 * CouponSelectionListener given to the constructor.
 */
package com.talvaza.commerce.coupon;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the list by reference, so changes to that list show up after a rebind.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private Context context;
    private List<Coupon> coupons;
    String currentDate;
    private CouponSelectionListener listener;

    /**
     * The context argument is not stored here; the field gets its value from each view holder
     * instead.
     */
    public CouponAdapter(Context context, List<Coupon> coupons, CouponSelectionListener listener) {
        this.coupons = coupons;
        this.listener = listener;
    }



    /**
     * Compares the two dates as whole days in yyyy-MM-dd form, so a coupon that expires today
     * still counts as valid. An empty expiry means it never expires, and a date that cannot be
     * parsed counts as expired.
     */
    private boolean isNotExpired(String currentDate, String expireDate) {

        if(expireDate.equalsIgnoreCase("")){
            return true;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date strDate;
        Date expDate;
        try {
            strDate = sdf.parse(currentDate);
            expDate = sdf.parse(expireDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return strDate.before(expDate) || strDate.equals(expDate);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        final Coupon coupon = coupons.get(position);
        // Today's date is recomputed on every bind, so rows bound after midnight use the new day.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        currentDate = formattedDate;
        holder.titleView.setText(coupon.getName());
        // The holder hides the button when it is created; the button becomes visible only once a
        // coupon is bound to the row.
        holder.applyView.setVisibility(View.VISIBLE);
        holder.codeView.setText(coupon.getCode());
        // API 24 and later require the flags argument; older versions use the single-argument
        // form.
        if(android.os.Build.VERSION.SDK_INT>=24){
            holder.descriptionView.setText(Html.fromHtml(coupon.getDescription().trim(),Html.FROM_HTML_MODE_COMPACT));
        }else{
            holder.descriptionView.setText(Html.fromHtml(coupon.getDescription().trim()));
        }


        // The checks run in order: already, then forceClose, then expiry. Each branch sets alpha,
        // text and enabled state again because holders are recycled and would otherwise keep a
        // previous row's look.
        if(coupon.getAlready().equalsIgnoreCase("1")){

            holder.container.setAlpha(0.4f);
            holder.applyView.setText("Expired");
            holder.applyView.setEnabled(false);

        }else  if(coupon.getForceClose().equalsIgnoreCase("1")){
            Log.e("Datatta","::Force Close");
            holder.container.setAlpha(0.4f);
            holder.applyView.setText("Expired");
            holder.applyView.setEnabled(false);

        }else {
            // An empty expiry skips the date check; isNotExpired handles the empty case as well.
            if (!coupon.getExpiryDate().isEmpty()) {
                Log.e("Datatta","::Expiry");

                if (!isNotExpired(currentDate,coupon.getExpiryDate())){

                    holder.container.setAlpha(0.4f);
                    holder.applyView.setText("Expired");
                    holder.applyView.setEnabled(false);


                }else {
                    holder.container.setAlpha(1f);
                    holder.applyView.setText("Apply");
                    holder.applyView.setEnabled(true);

                }
            }else {
                Log.e("Datatta","::ELSE");
                holder.container.setAlpha(1f);
                holder.applyView.setText("Apply");
                holder.applyView.setEnabled(true);

            }


        }
        // The listener is attached again on every bind so that it captures this position's coupon
        // rather than a recycled row's coupon.
        holder.applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCouponApplied(coupon.getCouponId(), coupon.getName(), coupon.getCode(),
                            coupon.getType(), coupon.getValue(), coupon.getUpTo(), coupon.getUptoLimit());
                }
            }
        });
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutIds.item_coupans_c,viewGroup,false);
        CouponViewHolder vh = new CouponViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor.
        return coupons.size();
    }
    public class CouponViewHolder extends RecyclerView.ViewHolder {


        TextView  titleView, codeView, descriptionView,applyView;
        LinearLayout container;

        public CouponViewHolder(View itemView) {
            super(itemView);
            // Each holder overwrites the adapter's shared context field with its own item view's
            // context.
            context = itemView.getContext();
            container = itemView.findViewById(ResourceIds2.llmain);
            titleView = itemView.findViewById(ResourceIds2.tv_offerhead);
            descriptionView = itemView.findViewById(ResourceIds2.tv_desc);
            codeView = itemView.findViewById(ResourceIds2.tv_code);

            applyView = itemView.findViewById(ResourceIds2.tv_apply);
            applyView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the screen that shows the list; it receives the fields needed to price the
     * chosen coupon.
     */
    public interface CouponSelectionListener {
        void onCouponApplied(String couponId, String couponName, String code, String type, String value, String upTo, String uptoLimit);
    }

}
