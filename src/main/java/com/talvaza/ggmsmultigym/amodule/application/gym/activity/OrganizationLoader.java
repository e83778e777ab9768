/*
 * Fetches the organisations of the subscription stored in the "appSession" preferences and turns
 * them into GymItem rows for a RecyclerView. loadOrganizations reads the session keys, shows the
 * progress bar and queues a JSON array request. Its response callback filters and maps the
 * objects, may put an "All Gyms" row first, and installs a new GymListAdapter. The request queue
 * is a static field shared by every loader and created lazily from the application context.
 */
package com.talvaza.ggmsmultigym.amodule.application.gym.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.ggmsmultigym.gymlist.GymItem;
import com.talvaza.ggmsmultigym.gymlist.GymListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the subscription's organisations (view_org.php) into a GymListAdapter. In "main" mode (the
 * gym switcher) only the gyms in access_gymid are listed, after an "All Gyms" row when there are
 * several; other modes list every organisation.
 */
public class OrganizationLoader {
    private final Context context;
    /**
     * Static and built from the application context, so one queue serves every OrganizationLoader
     * instead of being tied to a single activity context.
     */
    private static RequestQueue requestQueue;

    /**
     * Receives the choice made in the list, and is handed to the adapter as a method reference.
     */
    public interface OrgSelectionListener {
        void onOrgChosen(String orgId, String gymName, int position);
    }

    public OrganizationLoader(Context context) {
        this.context = context;
    }

    public void loadOrganizations(final ProgressBar progressBar, final RecyclerView recyclerView, final String mode,
                                  final String assignedGymIds, final OrgSelectionListener listener) {
        SharedPreferences session = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        // In "main" mode this is used both to filter the gyms and to build the "All Gyms" id.
        final String accessIds = session.getString("access_gymid", "");
        String url = session.getString("userBaseUrl", "") + "/view_org.php?gymid=" + session.getString("gymSubsID", "");
        // A layout manager the caller already set is kept.
        if (recyclerView.getLayoutManager() == null) recyclerView.setLayoutManager(new LinearLayoutManager(context));
        progressBar.setVisibility(View.VISIBLE);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(new JsonArrayRequest(url, response -> {
            progressBar.setVisibility(View.GONE);
            List<GymItem> gyms = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject o = response.getJSONObject(i);
                    // Matches only ids that are wrapped in commas, so the stored list must look
                    // like ",3,7,". There id 7 is kept but id 17 is dropped, because ",17," does
                    // not occur.
                    if (mode.equals("main") && !accessIds.contains("," + o.getString("id") + ",")) continue;
                    GymItem gym = new GymItem();
                    gym.setOrgId(o.getString("id"));
                    gym.setGymName(o.getString("name"));
                    gym.setSelectedGymName(o.getString("name"));
                    // optString gives "" for a missing phone, city or logo. A missing id or name
                    // throws instead, and only that object is skipped.
                    gym.setMobile(o.optString("phone"));
                    gym.setCity(o.optString("city"));
                    gym.setGymImage(o.optString("logo"));
                    gyms.add(gym);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // With one or no accessible gyms there is nothing to combine, so the row is added only
            // for two or more.
            if (mode.equals("main") && gyms.size() > 1) {
                GymItem all = new GymItem();
                // The id carries the access list as an extra org_ids parameter after "all", e.g.
                // "all&org_ids=,3,7,".
                all.setOrgId("all&org_ids=" + accessIds);
                all.setGymName("All Gyms");
                all.setSelectedGymName("All Gyms");
                all.setGymImage("");
                gyms.add(0, all);
            }
            // A fresh adapter replaces any earlier one; with no listener the adapter gets null
            // instead of a method reference.
            recyclerView.setAdapter(new GymListAdapter(context, gyms,
                    listener == null ? null : listener::onOrgChosen, mode, assignedGymIds));
        }, error -> progressBar.setVisibility(View.GONE)));
    }
}
