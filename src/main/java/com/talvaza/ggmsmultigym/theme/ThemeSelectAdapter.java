/*
 * Lists themes with preview images and marks the chosen one. The choice is saved as a list
 * position, written as a string under "sTheme" in the "appSession" preferences. Each bind reads it
 * back and marks only the row at that position, and the first bind also scrolls the given
 * RecyclerView there. Tapping a preview calls the listener with the theme's key and name, stores
 * the tapped position and rebinds every row so the mark moves.
 */
package com.talvaza.ggmsmultigym.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class ThemeSelectAdapter extends RecyclerView.Adapter<ThemeSelectAdapter.ThemeViewHolder> {


    private Context context;
    private List<ThemeItem> themes;
    private ThemeClickListener listener;
    private RecyclerView recyclerView;
    /**
     * This is a position in themes, not a theme key. The default 0, used when nothing is saved,
     * marks the first item, and if the list order changes the saved number marks a different
     * theme.
     */
    int selectedTheme=0;
    /**
     * Guards the one-time scroll. It stays true for the adapter's life, so only a new adapter
     * scrolls again.
     */
    private boolean scrolledToSaved=false;
    public interface ThemeClickListener {
        void onThemeSelected(String key, String themeName);
    }

    /**
     * recyclerView is used only for the first scroll to the saved position.
     */
    public ThemeSelectAdapter(Context context, List<ThemeItem> themes, ThemeClickListener listener,RecyclerView recyclerView) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;
        this.recyclerView = recyclerView;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_themeselect, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
     SharedPreferences settings= context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        // Read again on every bind, so it replaces the value a click set in memory with whatever
        // the preferences hold. The saved text must parse as an int, or parseInt throws
        // NumberFormatException.
        selectedTheme=Integer.parseInt(settings.getString("sTheme", "0"));
         // Scrolls to the saved theme's row on the first bind only, so the user can scroll freely.
         if(!scrolledToSaved){
             scrolledToSaved=true;
             recyclerView.scrollToPosition(selectedTheme);
         }
        final ThemeItem item = themes.get(position);
      holder.themeImage.setImageResource(item.getImageRes());
      // Reset first because holders are reused. Otherwise a recycled row could keep the mark of
      // another theme.
      holder.selectedLayout.setVisibility(View.GONE);
        holder.themeName.setText(item.getName());
        // Shows the marker on the row of the saved theme, whatever its position.
        if(selectedTheme==position){
            holder.selectedLayout.setVisibility(View.VISIBLE);

        }
        holder.themeImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onThemeSelected(item.getKey(), item.getName());
            }
            // Marks the tapped row at once, and the rebind below then draws the final state from
            // the saved value.
            holder.selectedLayout.setVisibility(View.VISIBLE);
            selectedTheme=position;
            // Rebinds every row so the old mark clears, because each bind hides the mark and shows
            // it only when its position matches. The rebinds run on a later layout pass, and apply
            // below updates the in-memory preferences at once, so they read the new position.
            notifyItemRangeChanged(0,themes.size());
            SharedPreferences.Editor appSessionEditor= context.getSharedPreferences("appSession", Context.MODE_PRIVATE).edit();
            // Stored as a string because binding reads it with getString and parseInt.
            appSessionEditor.putString("sTheme", String.valueOf(selectedTheme));
            appSessionEditor.apply();
            appSessionEditor.commit();

        });

    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        TextView themeName;
        ImageView themeImage;
        RelativeLayout selectedLayout;


        public ThemeViewHolder(View itemView) {

            super(itemView);

            themeName = itemView.findViewById(R.id.tv_themeName);
            themeImage = itemView.findViewById(R.id.iv_theme);
            selectedLayout = itemView.findViewById(R.id.rl_select);

        }
    }
}
