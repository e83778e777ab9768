/*
 * Lists the apps that can handle a given payment intent, showing each app's label and icon. The
 * caller supplies the resolved activities and the intent. Tapping a row pins the intent to that
 * app's package and starts it for a result from the hosting activity with request code 4400, so
 * the answer arrives in that activity's onActivityResult.
 */
package com.talvaza.ggmsmultigym.upi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class UpiAppAdapter extends RecyclerView.Adapter<UpiAppAdapter.AppViewHolder> {

    private Context context;
    private List<ResolveInfo> apps;
    /**
     * One Intent is shared by every row and changed on each tap, so the package of the last tapped
     * app stays set on it.
     */
    private Intent intent;
    public UpiAppAdapter(Context context, List<ResolveInfo> apps, Intent intent){
        this.context = context;
        this.apps = apps;
        this.intent = intent;

    }


    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.upi_app_menu,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int i) {
        final ResolveInfo info = apps.get(i);
        // The label and icon are loaded from the PackageManager each time a row is bound.
        appViewHolder.bind(String.valueOf(info.loadLabel(context.getPackageManager())),info.loadIcon(context.getPackageManager()));
        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setPackage limits the launch to the tapped app. The cast on the next line needs
                // the adapter's context to be an Activity; otherwise it throws ClassCastException.
                intent.setPackage(info.activityInfo.packageName);
                ((Activity) context).startActivityForResult(intent,4400);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameView;
        AppViewHolder(View itemView){
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.appIconView);
            nameView = (TextView) itemView.findViewById(R.id.appNameView);
        }

        void bind(String name, Drawable icon){
            nameView.setText(name);
            iconView.setImageDrawable(icon);
        }
    }
}
