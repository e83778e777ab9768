/*
 * Lists message templates by name and content, with edit and delete icons. The icons start hidden
 * and appear only when smsMode is "wsms" (in any case) and the permission string in the
 * "appSession" preferences holds the matching token, so every other mode gives a read-only list.
 * Each holder reloads that string and replaces the adapter's shared context when it is built. Edit
 * starts AddSMSTemp with the template in the Intent, and delete passes the template's id and name
 * to the optional listener.
 */
package com.talvaza.ggmsmultigym.smstemplate.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.smstemplate.activity.AddSMSTemp;

import java.util.List;

public class SmsTemplateAdapter extends RecyclerView.Adapter<SmsTemplateAdapter.SmsTemplateViewHolder> {
    private Context context;
    private List<SmsTemplate> items;
    /**
     * The "" default is replaced by the constructor; any value other than "wsms" keeps both icons
     * hidden.
     */
    String smsMode = "";
    private OnDeleteListener listener;
    private String userPermission;

    public interface OnDeleteListener {
        void onDelete(String id, String name);
    }

    public SmsTemplateAdapter(Context context, List<SmsTemplate> items, OnDeleteListener listener,String smsMode) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.smsMode = smsMode;
    }

    @Override
    public SmsTemplateAdapter.SmsTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smstemp, parent, false);

        return new SmsTemplateAdapter.SmsTemplateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmsTemplateAdapter.SmsTemplateViewHolder holder, int position) {
        SmsTemplate sms_model = items.get(position);
        holder.headerView.setText(sms_model.getName());
        holder.contentView.setText(sms_model.getContent());
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, AddSMSTemp.class);
                // AddSMSTemp must read the same "smsTempData" key to get the template back.
                intent.putExtra("smsTempData", sms_model);
                context.startActivity(intent);


            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a delete tap does nothing.
                if (listener != null) {
                    listener.onDelete(sms_model.getId(), sms_model.getName());
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SmsTemplateViewHolder extends RecyclerView.ViewHolder {
        TextView headerView, contentView;
        ImageView deleteButton, editButton;

        public SmsTemplateViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Read once per holder, so a permission change reaches only holders created
            // afterwards; existing rows keep what their constructor saw.
            SharedPreferences session = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            userPermission = session.getString("userPermission", "");
            headerView = itemView.findViewById(R.id.tv_tempHeader);
            contentView = itemView.findViewById(R.id.tv_tempContent);

            editButton = itemView.findViewById(R.id.iv_edit);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);

            // Both conditions must hold. For example, mode "WSMS" with ",edit_smstemp," shows
            // edit, but mode "sms" with the same permissions shows neither icon.
            if(smsMode.equalsIgnoreCase("wsms")){
                if (userPermission.contains(",edit_smstemp,")) {

                    editButton.setVisibility(View.VISIBLE);
                }
                if (userPermission.contains(",del_smstemp,")) {

                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
