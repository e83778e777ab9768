/*
 * Shows a list of GymItem rows in a RecyclerView, with behaviour chosen by the source string
 * passed to the constructor. In "radio" mode it offers a single choice and reports the chosen org
 * id to the listener. In "main" or "manage" mode a radio button per row stores the chosen gym in
 * the "appSession" preferences, and a click restarts MainActivity. Any other mode shows
 * checkboxes, seeded from a comma-separated id string and mirrored to the "aGyms" set in the
 * "assignedGym" preferences. The same mode picks the layout in onCreateViewHolder and the views
 * GymViewHolder looks up. The row action button opens a popup whose edit item opens
 * OrganizationDetail and whose delete item calls the listener.
 */
package com.talvaza.ggmsmultigym.gymlist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.gym.activity.OrganizationDetail;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GymListAdapter extends RecyclerView.Adapter<GymListAdapter.GymViewHolder> {

    /**
     * Row whose rbSelect is checked in main/manage mode; -1 until the first bind, then reassigned
     * from the stored "position" preference on every bind.
     */
    private int selectedPosition = -1;
    /**
     * Radio-mode choice; -1 means no row is checked until the user clicks one.
     */
    private int checkedPosition = -1;
    private Context context;
    private List<GymItem> gyms;
    private GymListAdapter.OnGymActionListener listener;
    /**
     * userPermission stays null until onCreateViewHolder first runs, and the action button handler
     * calls contains on it. mode is compared case-insensitively with "radio", "main" and "manage";
     * any other value gives the checkbox layout.
     */
    String userPermission, mode = "";

    private PopupWindow popupWindow;
    /**
     * Comma-separated org ids, for example "12,,40", which gives ["12","40"] once the empty piece
     * is skipped.
     */
    String assignedGymIds = "";
    /**
     * One list shared by all checkbox rows, built lazily on the first checkbox bind and then
     * changed only by checkbox clicks.
     */
    List<String> selectedGyms;
    /**
     * Called in two ways: radio mode passes (orgId, "", 0), and the popup's delete item passes
     * (orgId, selectedGymName, position).
     */
    public interface OnGymActionListener {
        void onGymSelected(String orgId, String gymName, int position);
    }

    /**
     * The list is kept by reference, so a caller that changes it must also call the notify methods
     * for rows to redraw.
     */
    public GymListAdapter(Context context, List<GymItem> gyms,OnGymActionListener listener,String source, String assigngid) {
        this.context = context;
        this.gyms = gyms;
        this.listener = listener;
        this.mode = source;
        this.assignedGymIds = assigngid;
    }

    /**
     * Builds a 300-pixel-wide popup for one row. It is shown 100 ms later at the top-right of the
     * screen, lowered to the anchor's bottom edge.
     */
    private void showActionPopup(final Context context, View v,int position,GymItem gymItem) {
        View popupView = View.inflate(context, R.layout.common_action_popup, null);

        popupWindow = new PopupWindow(popupView, 300, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Screen bounds are taken now, at click time, and the delayed Runnable later uses
        // rect.bottom as the popup's y offset.
        final Rect rect = getViewRect(v);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_pop));
        popupWindow.setOutsideTouchable(false);
        popupView.setY(position);
        // Handler() uses the looper of the calling thread, here the UI thread handling the click,
        // so the popup is shown on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.RIGHT, 0, rect.bottom);
            }
        }, 100);

        RelativeLayout rl_edit = popupView.findViewById(R.id.rl_edit);
        RelativeLayout rl_delete = popupView.findViewById(R.id.rl_delete);

        // Delete only closes the popup and reports to the listener; the adapter never removes the
        // item from its list itself.
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onGymSelected(gymItem.getOrgId(), gymItem.getSelectedGymName(), position);
                }
            }
        });
        rl_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss(); // Dismiss the popup window
                // NEW_TASK lets startActivity work even when context is not an Activity.
                Intent int_gymdetail = new Intent(context, OrganizationDetail.class);
                int_gymdetail.putExtra("gymDetails", gymItem);
                int_gymdetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(int_gymdetail);
            }
        });
    }

    /**
     * Returns the view's bounds in screen coordinates, or null when the view is null or
     * getLocationOnScreen throws a NullPointerException.
     */
    private static Rect getViewRect(View v) {
        if (v == null)
            return null;

        int[] location = new int[2];

        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }

        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();

        return rect;
    }

    @Override
    public void onBindViewHolder(@NonNull GymViewHolder holder, int position) {
        final GymItem gymItem = gyms.get(position);
        Date date = Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = dateFormat.format(date);

        SharedPreferences preferences_wallpaper = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String strPosition = preferences_wallpaper.getString("position", "");
        // Parsed on each bind; any stored value must be an integer string, with "0" used when none
        // is stored.
        int i_theme= Integer.parseInt(preferences_wallpaper.getString("sTheme","0"));
        if (mode.equalsIgnoreCase("radio"))
        {   holder.radioButton.setText(gymItem.getGymName());
            if (position == checkedPosition) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time becomes the checked row, and rebinding
                    // every row unchecks the one checked before.
                    checkedPosition = position;
                    notifyItemRangeChanged(0, gyms.size());  // Refresh list to update states
                    if (listener != null) {
                        listener.onGymSelected(gymItem.getOrgId(), "", 0);
                    }
                }
            });
        }
        else
        {
            // An empty org id gives a name-only row; otherwise the name is followed by the id, for
            // example "Iron Gym (12)" along with the mobile and city.
            if(gymItem.getOrgId().equals(""))
            {
                holder.gymNameView.setText(gymItem.getGymName());
                holder.addressView.setVisibility(View.GONE);
                holder.cityView.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
            }
            else
            {
                holder.gymNameView.setText(gymItem.getGymName()+" ("+gymItem.getOrgId()+")");
                holder.addressView.setVisibility(View.VISIBLE);
                holder.cityView.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.addressView.setText("Mob: "+gymItem.getMobile());
                holder.cityView.setText(gymItem.getCity());
            }

            if (mode.equalsIgnoreCase("main") || mode.equalsIgnoreCase("manage")) {

                holder.rbSelect.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                // main hides the detail views again, even for rows that have an org id, while
                // manage keeps them and gives the row the card background.
                if ((mode.equalsIgnoreCase("main"))) {
                    holder.addressView.setVisibility(View.GONE);
                    holder.cityView.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                }
                else
                {
                    holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.cv_bg));
                }
                // The stored index is trusted unless none is stored or the list holds exactly one
                // gym. In those cases it falls back to 0 and saves the bound row's details. apply
                // updates the in-memory preferences at once, so the next bind reads "0".
                if (!strPosition.isEmpty()&&gyms.size()!=1) {
                    selectedPosition = Integer.parseInt(strPosition);
                } else {
                    strPosition = "0";
                    SharedPreferences.Editor editor =preferences_wallpaper.edit();
                    editor.putString("position", strPosition);
                    editor.putString("gymName", gymItem.getGymName());
                    editor.putString("selectedorgId", gymItem.getOrgId());
                    editor.putString("selectedGymName", gymItem.getSelectedGymName());
                    editor.putString("selectedGymImg", gymItem.getGymImage());
                    editor.apply();
                    selectedPosition = Integer.parseInt(strPosition);
                }

                // The checked row rewrites its details on every bind, so the saved name, id and
                // image follow the list's current contents at that index.
                if (position == selectedPosition) {
                    holder.rbSelect.setChecked(true);
                    SharedPreferences.Editor editor =preferences_wallpaper.edit();
                    editor.putString("position", String.valueOf(position));
                    editor.putString("gymName", gymItem.getGymName());
                    editor.putString("selectedorgId", gymItem.getOrgId());
                    editor.putString("selectedGymName", gymItem.getSelectedGymName());
                    editor.putString("selectedGymImg", gymItem.getGymImage());
                    editor.apply();
                    editor.commit();
                } else {
                    holder.rbSelect.setChecked(false);
                }


            } else {

                holder.rbSelect.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);

                holder.addressView.setVisibility(View.GONE);
                holder.cityView.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);

                // Built from assignedGymIds on the first bind; later binds keep checkbox changes
                // held in this list.
                if (selectedGyms == null) {
                selectedGyms= new ArrayList<>();

                // Every non-empty piece is kept, repeats included; the set saved below collapses
                // the repeats.
                List<String> assigngyms=  Arrays.asList(assignedGymIds.split(","));
                for (int m=0;m<assigngyms.size();m++)
                {
                    if (!assigngyms.get(m).equals(""))
                    {
                        selectedGyms.add(assigngyms.get(m));
                    }
                }
                }

                // A recycled holder still carries the listener of the item it showed before.
                // Firing that listener during the reset would add or remove the old item's id in
                // selectedGyms.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);
                for (int k=0;k<selectedGyms.size();k++)
                {
                     if(selectedGyms.get(k).equals(gymItem.getOrgId()))
                     {
                          // Non-matching rows stay unchecked from the reset above.
                          holder.checkBox.setChecked(true);
                     }
                }

                // Each checkbox bind rewrites "aGyms" from the whole list as a set, so
                // ["12","12","40"] is saved as {"12","40"}.
                Set<String> gymSet = new HashSet<>();
                gymSet.addAll(selectedGyms);
                SharedPreferences sharedPreferences = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putStringSet("aGyms", gymSet);
                editor.apply();
                editor.commit();  // Commit changes

            }


            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The commas on both sides of the name mean the stored permission string must
                    // wrap each entry in commas, for example ",view,add_org_details,".
                    if(userPermission.contains(",add_org_details,"))
                    {
                        showActionPopup(context, holder.actionButton,position,gymItem);
                    }
                    else
                    {
                        Toast.makeText(context, context.getString(R.string.perm_req), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            holder.rbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the tapped row as the current gym before restarting MainActivity with
                    // the extra "act" set to "splesh".
                    if((mode.equalsIgnoreCase("main"))||(mode.equalsIgnoreCase("manage")))
                    {
                        selectedPosition = position;
                        notifyItemRangeChanged(0, gyms.size());  // Refresh to update other items
                        SharedPreferences.Editor editor =preferences_wallpaper.edit();
                        editor.putString("position", String.valueOf(position));
                        editor.putString("gymName", gymItem.getGymName());
                        editor.putString("selectedorgId", gymItem.getOrgId());
                        editor.putString("selectedGymName", gymItem.getSelectedGymName());
                        editor.putString("selectedGymImg", gymItem.getGymImage());
                        editor.apply();

                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("act", "splesh");
                        context.startActivity(intent);


                    }
                }
            });

            // Set after the checked state is restored above; the listener from an earlier bind
            // is cleared before that restore.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedGyms.add(gymItem.getOrgId()); // Add to the list if checked
                    } else {
                        // List.remove(Object) drops only the first matching id, so one uncheck
                        // removes one of several copies.
                        selectedGyms.remove(gymItem.getOrgId()); // Remove from the list if unchecked
                    }

                    Set<String> gymSet = new HashSet<>();
                    gymSet.addAll(selectedGyms);
                    SharedPreferences sharedPreferences = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putStringSet("aGyms", gymSet);
                    editor.apply();
                    editor.commit();  // Commit changes

                }
            });

        }

    }


    @NonNull
    @Override
    public GymViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        SharedPreferences sp = context.getSharedPreferences("appSession",Context.MODE_PRIVATE);
        String str_baseUrl=sp.getString("userBaseUrl","");
        // Refreshed from preferences each time a holder is created, which also makes it available
        // before any action button click.
        userPermission = sp.getString("userPermission", "");
        String str_subsId=sp.getString("gymSubsID","");
        String str_usersId=sp.getString("userId","");

        String str_orgId=sp.getString("selectedorgId","");

        View view;
        // Radio mode inflates item_managegym_rb; every other mode inflates item_managegym, which
        // holds the name, detail, radio, checkbox and action views.
        if (mode.equalsIgnoreCase("radio"))
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_managegym_rb, parent, false);
        }
        else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_managegym, parent, false);
        }

        return new GymViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return gyms.size();
    }

    /**
     * Inner class so it can read the adapter's mode. In radio mode only radioButton is looked up;
     * in other modes every field except radioButton is, and the fields left out stay null.
     */
    public class GymViewHolder extends RecyclerView.ViewHolder {
        public TextView gymNameView, addressView, cityView;
        public RadioButton rbSelect;
        public CheckBox checkBox;
        LinearLayout mainLayout;
        public ImageView actionButton;
        RadioButton radioButton;

        public GymViewHolder(@NonNull View view) {
            super(view);
            if (mode.equalsIgnoreCase("radio"))
            {
                radioButton = (RadioButton) view.findViewById(R.id.rb_uname);
            }
            else
            {
                rbSelect = view.findViewById(R.id.rb_select);
                checkBox = (CheckBox)view.findViewById(R.id.chk_select);
                actionButton = view.findViewById(R.id.action_address);
                LinearLayout actionLinear = view.findViewById(R.id.actionLinear);
                gymNameView = view.findViewById(R.id.tv_gymname);
                addressView = view.findViewById(R.id.tv_address);
                cityView = view.findViewById(R.id.tv_city);
                mainLayout=(LinearLayout)view.findViewById(R.id.mainll);
            }


        }
    }
}
