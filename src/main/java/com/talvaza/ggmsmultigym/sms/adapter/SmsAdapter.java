/*
 * Lists sent message records, one row per SmsRecord with date, mobile, an optional branch, the
 * message text and a count label. The smsType given at construction controls the icon: it is
 * hidden for "sms", and in "mms" mode each bind picks a drawable from the record's type. The
 * adapter's context field is filled from the row view whenever a holder is created.
 */
package com.talvaza.ggmsmultigym.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.SmsViewHolder> {
    private List<SmsRecord> items;
    /**
     * Fixed for the adapter's life and compared case-sensitively with "sms" and "mms".
     */
    String smsType;
    private Context context;


    public SmsAdapter(Context context, List<SmsRecord> items,String smsType) {
        this.items = items;
        this.smsType = smsType;
    }

    @Override
    public SmsAdapter.SmsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sms, parent, false);

        return new SmsAdapter.SmsViewHolder(view);

    }

    public class SmsViewHolder extends RecyclerView.ViewHolder {
        TextView mobileView, dateView, messageView, messageLabel,branchName;
        ImageView typeIcon;


        public SmsViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            branchName = itemView.findViewById(R.id.tv_branchName);
            dateView = itemView.findViewById(R.id.tv_smsDate);
            mobileView = itemView.findViewById(R.id.tv_smsMobile);
            messageLabel = itemView.findViewById(R.id.tv_smsCount);
            messageView = itemView.findViewById(R.id.tv_SmsMessage);
            typeIcon = itemView.findViewById(R.id.iv_bgtype);

            // The icon is hidden in "sms" mode and shown for every other smsType.
            if(smsType.equals("sms")){
                typeIcon.setVisibility(View.GONE);
            }else{
                typeIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onBindViewHolder(SmsAdapter.SmsViewHolder holder, int position) {
        SmsRecord item = items.get(position);

        holder.dateView.setText("Date: " + item.getDate());
        holder.mobileView.setText("Mob: " + item.getMobile());
        // The literal text "null" counts as a missing branch; the else branch sets GONE so a
        // recycled row never shows an earlier record's branch.
        if(item.getBranchName() != null && !item.getBranchName().isEmpty() && !item.getBranchName().equals("null")){
            holder.branchName.setVisibility(View.VISIBLE);
            holder.branchName.setText(item.getBranchName());
        }else{
            holder.branchName.setVisibility(View.GONE);
        }
        // An empty count gives the plain label "Message", while a count of "3" gives "Message
        // (3)".
        if (item.getCount().equals("")) {
            holder.messageLabel.setText("Message");
        } else {
            holder.messageLabel.setText("Message (" + item.getCount() + ")");
        }
        holder.messageView.setText(item.getMessage());


        // Only mms rows get an image. The checks run in order and the first match wins, and the
        // final else sets a default so a recycled row drops its old icon.
        if(smsType.equals("mms")){
            // Set type-specific icon
            if (item.getType().equalsIgnoreCase("Birthday")) {
                holder.typeIcon.setImageResource(R.drawable.w_birthday);
            } else if (item.getType().contains("Renewal")) {
                holder.typeIcon.setImageResource(R.drawable.w_renew);
            } else if (item.getType().equalsIgnoreCase("greeting")) {
                holder.typeIcon.setImageResource(R.drawable.w_welcome);
            } else if (item.getType().equalsIgnoreCase("enquiry")) {
                holder.typeIcon.setImageResource(R.drawable.w_enquiry);
            } else if (item.getType().equalsIgnoreCase("anniversary")) {
                holder.typeIcon.setImageResource(R.drawable.w_anniversary);
            }  else if (item.getType().equalsIgnoreCase("offers")) {
                holder.typeIcon.setImageResource(R.drawable.w_offers);

            }   else if (item.getType().equalsIgnoreCase("holiday")) {
                holder.typeIcon.setImageResource(R.drawable.w_holiday);
            } else if (item.getType().contains("Followup")) {
                holder.typeIcon.setImageResource(R.drawable.w_followup);
            }  else {
                holder.typeIcon.setImageResource(R.drawable.w_default_bg);
            }

        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
