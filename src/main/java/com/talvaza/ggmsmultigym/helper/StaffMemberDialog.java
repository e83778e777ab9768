/*
 * Shows a full-screen picker dialog that lists gym members or staff fetched as JSON arrays through
 * a shared Volley queue, and hands the tapped row's id, name and phone to an OnSelectListener.
 * show2 reads the base URL and the gym and org ids from the "appSession" preferences, builds the
 * views, starts the first load and then shows the dialog. In member mode, typing in the search box
 * starts a new load after a one-second pause. The names, ids and phones lists are parallel:
 * position i in each describes the same row, and the adapter displays names.
 */
package com.talvaza.ggmsmultigym.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffMemberDialog {
    /**
     * A single queue serves every instance; it is created on first use.
     */
    private static RequestQueue requestQueue;

    private static RequestQueue queue(Context context) {
        // Built on the application context, so the static queue keeps no reference to the activity
        // passed in.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    Context context;
    Dialog dialog;
    SearchView searchView;
    ListView listView;
    /**
     * Each load replaces these three lists with new ones; the adapter shows names and the click
     * handler reads all three at the tapped position.
     */
    List<String> names;
    List<String> ids;
    List<String> phones;
    String title = "";
    ProgressBar progressBar;
    String type = "";
    ArrayAdapter<String> adapter;
    private OnSelectListener selectListener;
    String selectedName = "";
    String selectedId = "";
    String selectedPhone = "";
    /**
     * Filled from preferences in show2 and prefixed to every request path.
     */
    String baseUrl;
    String orgId;
    String gymId;

    /**
     * Only stores its arguments; nothing is read or loaded until show2.
     */
    public StaffMemberDialog(Context context,String title,String type,String baseUrl,OnSelectListener selectListener){
        this.context = context;
        this.title = title;
        this.type = type;
        this.selectListener = selectListener;
    }
    public void show2(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_search_spinner, null);
        // Preferences are read again on every show2 call, so a change in the session shows up the
        // next time the dialog opens.
        SharedPreferences preferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl","");
        preferences.getString("userPermission", "");
        gymId = preferences.getString("gymSubsID", "");
        orgId = preferences.getString("selectedorgId", "");

        TextView tv_head = popupView.findViewById(R.id.tv_head);
        TextView tv_ok = popupView.findViewById(R.id.tv_ok);
        progressBar = popupView.findViewById(R.id.pbar);
        searchView = popupView.findViewById(R.id.searchView);
        listView = popupView.findViewById(R.id.listivew);
        tv_head.setText(title);
        // The type is compared case-insensitively; any other value starts no load, and the list
        // never gets an adapter.
        if (type.equalsIgnoreCase("member")){
            searchView.setVisibility(View.VISIBLE);
            loadMembers("");
        }else if (type.equalsIgnoreCase("staff")){
            searchView.setVisibility(View.GONE);
            loadStaff();
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of an unfiltered list is the "Select Member" or "Select Staff" row,
                // so tapping it still calls the listener, with an empty id and phone.
                selectedName = names.get(position);
                selectedId = ids.get(position);
                selectedPhone = phones.get(position);
                if (selectListener != null)
                    selectListener.onSelected(selectedId,selectedName,selectedPhone);
                dialog.dismiss();
            }
        });
        // Also attached in staff mode, where the search box is hidden.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            // One handler per listener object, so removing its callbacks cancels only this
            // dialog's pending search.
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            @Override
            public boolean onQueryTextChange(final String newText) {
                // Remove any existing callbacks to avoid multiple API calls
                handler.removeCallbacksAndMessages(null);
                // Schedule a new API call after 1000 milliseconds
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reload the members with the updated query text
                        loadMembers(newText);
                    }
                }, 1000);
                // Returning true marks the text change as handled.
                return true;
            }
        });
        // Created after the first request has been queued; the click handlers only read dialog
        // once the user taps, by which point it is set.
        dialog = new Dialog(context);
        dialog.setContentView(popupView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window fills the screen and its background is transparent, so only the inflated
        // layout shows.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
    /**
     * An empty keyword asks view_member.php for page 1 of all members; any other keyword goes
     * URL-encoded to search_member.php, so "ravi k" is sent as keyword=ravi%20k. The three fields
     * get new lists before the request is queued.
     */
    private void loadMembers(String keyword) {
        names = new ArrayList<>();
        ids = new ArrayList<>();
        phones = new ArrayList<>();
        names.clear();
        ids.clear();
        phones.clear();
        // Each request keeps the lists it was started with.
        final List<String> names = this.names, ids = this.ids, phones = this.phones;
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String url = "";
        if (keyword.equalsIgnoreCase("")){
            url = baseUrl+"/view_member.php";
            url = url+"?gymid="+gymId+"&org_id="+orgId+"&page=1";
        }else {
            url = baseUrl+"/search_member.php";
            url = url+"?type=total&keyword="+Uri.encode(keyword)+"&gymid="+gymId+"&org_id="+orgId;
        }
        Request<JSONArray> request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A reply whose captured list is no longer the current field is dropped. If "a"
                // and then "ab" are searched, loading "ab" replaces this.names, so a late reply
                // for "a" returns here and cannot overwrite the newer results.
                if (names != StaffMemberDialog.this.names) return;
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Only the unfiltered list gets the placeholder row, so search results start at
                // position 0 with a real member.
                if (keyword.isEmpty()){
                    names.add("Select Member");
                    ids.add("");
                    phones.add("");
                }
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // Rows are shown as "member_name (mem_id)", while the "id" value is the
                        // one reported on selection.
                        String name = obj.getString("member_name") + " ("+obj.getString("mem_id")+")";
                        names.add(name);
                        String Id = obj.getString("id");
                        ids.add(Id);
                        String mobileNo = obj.getString("cell_phone");
                        phones.add(mobileNo);
                    } catch (JSONException e) {
                        // A row that cannot be read is logged and the loop goes on to the next
                        // array element.
                        e.printStackTrace();
                    }
                }

                // A new adapter is built over the captured lists for each accepted reply.
                adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
                listView.setAdapter(adapter);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The list stays hidden after a failure until the next load starts.
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,"Nothing found",Toast.LENGTH_SHORT).show();
            }
        });
        // Volley takes getCurrentTimeout as the socket timeout in milliseconds; retry rethrows at
        // once, so the first failure goes straight to the error listener without another attempt.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue(context).add(request);
    }
    /**
     * Loads every staff user from view_user.php under a "Select Staff" first row. Rows are shown
     * as "name (id)", and each phone is an empty string, so the listener always receives an empty
     * phone for staff.
     */
    private void loadStaff() {
        names = new ArrayList<>();
        ids = new ArrayList<>();
        phones = new ArrayList<>();
        names.clear();
        ids.clear();
        phones.clear();
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        String url = "";
        url = baseUrl+"/view_user.php?gymid="+gymId+"&org_id="+orgId;

        Request<JSONArray> request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // This listener reads the names, ids and phones fields when the reply arrives, not
                // lists captured when the request was made.
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                names.add("Select Staff");
                ids.add("");
                phones.add("");
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        String name = obj.getString("name") + " ("+obj.getString("id")+")";
                        names.add(name);
                        String Id = obj.getString("id");
                        ids.add(Id);
                        String mobileNo = "";
                        phones.add(mobileNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
                listView.setAdapter(adapter);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,"Nothing found",Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue(context).add(request);
    }

    /**
     * Receives the id, display name and phone of the tapped row.
     */
    public interface OnSelectListener{
        void onSelected(String Id,String Name,String Phone);
    }
}
