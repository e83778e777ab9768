/*
 * Lists a gym's enquiries from a remote PHP service and lets the user search, page through, add
 * and delete them. onCreate reads session values and picks the first fetch; fetchEnquiries resets
 * paging, requests page 1 and hands the JSON array to EnquiryResponseListener, which builds a
 * fresh EnquiryAdapter and, for full pages, registers LoadMoreListener. A scroll callback then
 * runs LoadMoreListener, which after a delay posts LoadNextPage, which calls loadPage to append
 * the next page to the same list. The nested classes reach enquiries, adapter, page and loadState
 * through the owner reference, so those fields hold the shared paging state.
 */
package com.talvaza.ggmsmultigym.amodule.application.enquiry.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.enquiry.ui.EnquiryAdapter;
import com.talvaza.ggmsmultigym.enquiry.ui.MemberDetail;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives delete requests from EnquiryAdapter rows through onDelete; a confirmation dialog
 * sits between the row action and the server call.
 */
public class ManageEnquiry extends AppCompatActivity implements EnquiryAdapter.OnEnquiryDeleteListener{

    /**
     * type stays "" when the activity is opened without extras; a non-empty value switches to
     * follow-up mode, which skips the options menu and shows the no-result view when the first
     * fetch fails.
     */
    String type = "",userId,baseUrl,permission,gymId,searchText,orgId;
    RecyclerView recyclerView;
    MenuItem searchItem,cancelSearchItem,addMemberItem,addEnquiryItem;
    EnquiryAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Rebuilt as a new list on every fetchEnquiries call and then appended to by later pages; the
     * adapter is built on this same list, so rows are added here first and then announced with
     * notify calls.
     */
    List<MemberDetail> enquiries;
    EditText searchInput;
    ImageView clearButton;
    RelativeLayout searchLayout;
    LinearLayout noResultLayout,mainLayout;

    /**
     * Number of the last requested page; fetchEnquiries resets it to 1 and LoadNextPage
     * pre-increments it, so the first scroll load asks for page 2.
     */
    int page = 1;
    /**
     * "" means another page may be requested; LoadMoreListener sets "one time" while a page is
     * pending and only the success path of loadPage clears it, so after a failed page load no more
     * pages are requested until the next fetchEnquiries.
     */
    String loadState = "";

    private RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_manage_enquiry);
        SharedPreferences shref = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = shref.getString("userBaseUrl","");
        permission = shref.getString("userPermission","");
        gymId = shref.getString("gymSubsID","");
        userId = shref.getString("userId","");
        orgId = shref.getString("selectedorgId","");

        mainLayout = findViewById(R.id.mainll);
        searchInput = findViewById(R.id.etsearch);
        clearButton = findViewById(R.id.iv_cross);
        clearButton.setVisibility(View.GONE);
        searchLayout = findViewById(R.id.rlsearch);
        noResultLayout = findViewById(R.id.llNoSearch);
        noResultLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv_manageEnquiry);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Any extras switch to follow-up mode and fetch with the "type" extra; fetchEnquiries maps
        // only the value "today" (any case) to the follow-up endpoint, and any other value is sent
        // as a search keyword.
        if(getIntent().getExtras() != null){
            type = getIntent().getStringExtra("type");
            getSupportActionBar().setTitle("Today FollowUp");
            fetchEnquiries(type);
        }else {
            getSupportActionBar().setTitle("Manage Enquiry");
            fetchEnquiries("");
        }

        //Search text
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit starts a fresh page-1 search, so typing "abc" sends three requests,
                // for "a", "ab" and "abc"; clearing the box only hides the list and fetches
                // nothing.
                searchText = searchInput.getText().toString().trim();
                if(!searchText.equals("")){
                    fetchEnquiries(searchText);
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text runs afterTextChanged above, which hides the clear button and
                // the list.
                searchInput.setText("");
            }
        });

    }

    /**
     * Appends one more page for the current query to enquiries without replacing the adapter;
     * there is no "today" branch because LoadMoreListener is never registered for follow-up
     * results.
     */
    void loadPage(String query, int page){
        String url;
        if(query.equalsIgnoreCase("")){
            url = baseUrl + "/view_enquiry.php?gymid=" + gymId + "&org_id=" + orgId + "&page=" + page;
        }else{
            url = baseUrl + "/search_enquiry.php?keyword=" + Uri.encode(query) + "&gymid=" + gymId + "&org_id=" + orgId + "&page=" + page;
        }
        final List<MemberDetail> pageList = enquiries;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A page of a list that a newer fetch has replaced is dropped.
                if (pageList != enquiries) {
                    return;
                }
                // Clearing loadState here, even when the page comes back empty, lets the next
                // scroll callback trigger another request.
                loadState = "";
                for(int i=0; i < response.length(); i++) {
                    MemberDetail attend = new MemberDetail();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        attend.setId(jsonObject.getString("id"));
                        attend.setGymId(jsonObject.getString("gym_id"));
                        attend.setUserId(jsonObject.getString("user_id"));
                        attend.setEnquiryNo(jsonObject.getString("enquiry_no"));
                        attend.setName(jsonObject.getString("name"));
                        attend.setNumber(jsonObject.getString("number"));
                        attend.setAddress(jsonObject.getString("address"));
                        attend.setEntry(jsonObject.getString("ientry"));
                        attend.setInqType(jsonObject.getString("iinq_type"));
                        attend.setCustType(jsonObject.getString("icust_type"));
                        String followup = jsonObject.getString("ifollowup") + " " + jsonObject.getString("ifollowuptime");
                        attend.setFollowUp(followup);
                        attend.setDate(jsonObject.getString("date"));
                        attend.setPackage(jsonObject.getString("package"));
                        attend.setLastInqThread(jsonObject.getString("last_inq_thread"));

                    } catch (JSONException e) {
                        // A row missing a key is still added, with only the fields set before the
                        // failing key filled in.
                        e.printStackTrace();
                    }

                    enquiries.add(attend);
                }
                // The adapter is told about the whole list once all rows of the page are added,
                // and only then is resetLoading called on it.
                adapter.notifyDataSetChanged();
                adapter.resetLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure of a later page request ends up here and shows the "Loading Data
                // Completed" message; loadState stays "one time", which stops further load-more
                // requests.
                AddMember.showMessage(ManageEnquiry.this,"Loading Data Completed","s");
            }
        });

        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Starts a new listing from page 1: it discards the current rows, hides both the list and the
     * no-result view, and shows a progress dialog that either listener dismisses. Query "" lists
     * all enquiries, "today" lists follow-ups with no page parameter, and anything else is
     * URL-encoded as a keyword, so "john smith" is sent as keyword=john%20smith.
     */
    private void fetchEnquiries(String query) {
        loadState = "";
        page = 1;
        recyclerView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        enquiries = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        String url = "";
        if(query.equalsIgnoreCase("")){
            url = baseUrl + "/view_enquiry.php?gymid=" + gymId + "&org_id=" + orgId + "&page=" + page;
        }else if(query.equalsIgnoreCase("today")){
            url = baseUrl + "/tfollow_up.php?gymid=" + gymId + "&org_id=" + orgId;
        }else{
            url = baseUrl + "/search_enquiry.php?keyword=" + Uri.encode(query) + "&gymid=" + gymId + "&org_id=" + orgId + "&page=" + page;
        }
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new EnquiryResponseListener(this,query), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                recyclerView.setVisibility(View.GONE);
                // This tests type, the activity mode, not the query, so a failed search in normal
                // mode shows neither the list nor the no-result view.
                if(type.equalsIgnoreCase("")){
                    noResultLayout.setVisibility(View.GONE);
                }else {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Sends the delete as a POST whose values all travel in the query string, with a new progress
     * dialog that the response or error listener dismisses.
     */
    private void deleteEnquiry(String id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();
        Uri.Builder builder = Uri.parse(baseUrl + "/update_enquiry.php").buildUpon();
        builder.appendQueryParameter("delete", id);
        builder.appendQueryParameter("gymid", gymId);
        builder.appendQueryParameter("log_by", userId);
        String myUrl = builder.build().toString();
        StringRequest postRequest = new StringRequest(Request.Method.POST, myUrl.replaceAll(" ","%20"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss(); //Dismissing the progress dialog
                        JSONObject jsonObject = new JsonParser(response).parseJson();
                        try {
                            // Only the exact string "false" counts as success; success reloads the
                            // unfiltered first page even if a search was showing.
                            if (jsonObject.getString("error").equals("false")){
                                AddMember.showMessage(ManageEnquiry.this,"Enquiry Deleted Successfully","s");
                                fetchEnquiries("");
                            } else {
                                String errorMsg = jsonObject.getString("error_msg");
                                Snackbar.make(mainLayout, errorMsg, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Reached when the parsed response lacks "error", or lacks "error_msg"
                            // on failure; the dialog was already dismissed above.
                            progressDialog.dismiss(); //Dismissing the progress dialog
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss(); //Dismissing the progress dialog
                        Snackbar.make(mainLayout, "Enquiry could not be deleted", Snackbar.LENGTH_LONG).show();
                    }
                }
        ) {
        };
        getRequestQueue().add(postRequest);
    }

    // Manage menus for search
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // The menu is inflated only in normal mode, so in follow-up mode searchItem and the other
        // menu fields stay null and only the home button can reach onOptionsItemSelected.
        if(type.equals("")){
            inflater.inflate(R.menu.menu_search, menu);
            searchItem = menu.findItem(R.id.menu_searchmember);
            cancelSearchItem = menu.findItem(R.id.menu_cancleSearch);
            addMemberItem = menu.findItem(R.id.menu_addMember);
            addEnquiryItem = menu.findItem(R.id.menu_addEnq);

            searchItem.setVisible(true);
            cancelSearchItem.setVisible(false);
            addMemberItem.setVisible(false);
            // The name must appear wrapped in commas: ",view,add_enquiry," matches, but a bare
            // "add_enquiry" with no commas around it does not.
            if(permission.contains(",add_enquiry,")){
                addEnquiryItem.setVisible(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Search mode is recognised only by the action bar title, so this text must match
                // the title set in the search case below; otherwise home leaves the activity
                // instead of closing the search.
                if(getSupportActionBar().getTitle().toString().equalsIgnoreCase("Search Enquiry")){
                    searchInput.setText("");
                    getSupportActionBar().setTitle("Manage Enquiry");
                    searchItem.setVisible(true);
                    cancelSearchItem.setVisible(false);
                    if(permission.contains(",add_enquiry,")){
                        addEnquiryItem.setVisible(true);
                    }
                    searchLayout.setVisibility(View.GONE);
                    fetchEnquiries("");
                }else {
                    NavUtils.navigateUpFromSameTask(this);
                }
                return true;

            case R.id.menu_searchmember:
                getSupportActionBar().setTitle("Search Enquiry");
                searchItem.setVisible(false);
                cancelSearchItem.setVisible(true);
                // Hidden during search; cancel and home-from-search show it again only when the
                // permission check passes.
                addEnquiryItem.setVisible(false);
                searchLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return true;

            case R.id.menu_addEnq:
                // Any orgId containing "all" blocks adding, so the user must pick a single gym
                // first.
                if(orgId.contains("all")){
                    Toast.makeText(this, "Please select a Gym", Toast.LENGTH_SHORT).show();
                }else {
                    Intent addMember = new Intent(getBaseContext(), AddEnquiry.class);
                    startActivity(addMember);
                }
                return true;

            case R.id.menu_cancleSearch:
                searchInput.setText("");
                getSupportActionBar().setTitle("Manage Enquiry");
                searchItem.setVisible(true);
                cancelSearchItem.setVisible(false);
                if(permission.contains(",add_enquiry,")){
                    addEnquiryItem.setVisible(true);
                }
                searchLayout.setVisibility(View.GONE);
                fetchEnquiries("");
                return true;

            default:
                return true;

        }
    }

    @Override
    public void onDelete(final String id, String name) {
        // Only the positive button sends the delete, and setCancelable(false) keeps the dialog
        // from being dismissed with back.
        new android.app.AlertDialog.Builder(ManageEnquiry.this, R.style.MyDialogTheme)
                .setTitle("Confirm?")
                .setMessage("Do you want to Delete '"+name+"' ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteEnquiry(id);
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }})
                .setCancelable(false)
                .show();
    }

    /**
     * Registered on the adapter only after a page-1 result of at least 50 rows that is not a
     * follow-up listing.
     */
    static class LoadMoreListener implements EnquiryAdapter.OnLoadMoreListener {
        final EnquiryResponseListener responseListener;

        LoadMoreListener(EnquiryResponseListener listener) {
            this.responseListener = listener;
        }

        @Override
        public void onLoadMore() {
            // The loadState check turns repeated scroll callbacks during the wait into no-ops, so
            // at most one page request is pending.
            if(responseListener.owner.loadState.equals("")){
                responseListener.owner.loadState = "one time";
                // A null entry is appended and announced as an inserted item at the end;
                // LoadNextPage removes it before requesting the page.
                responseListener.owner.enquiries.add(null);
                responseListener.owner.adapter.notifyItemInserted(responseListener.owner.enquiries.size()-1);
                // The next page is requested 3000 ms after the scroll callback, on a Handler bound
                // to the thread that called onLoadMore.
                new Handler().postDelayed(new LoadNextPage(this), 3000);
            }
        }
    }

    static class LoadNextPage implements Runnable {
        final LoadMoreListener loadMoreListener;
        final List<MemberDetail> list;

        LoadNextPage(LoadMoreListener listener) {
            this.loadMoreListener = listener;
            this.list = listener.responseListener.owner.enquiries;
        }

        @Override
        public void run() {
            if (list != loadMoreListener.responseListener.owner.enquiries) {
                return;
            }
            // Removes the last entry, the null added by LoadMoreListener; notifyItemRemoved gets
            // the new size, which equals that entry's old index. Example: 51 entries with the null
            // at index 50, removal leaves 50, so position 50 is reported.
            loadMoreListener.responseListener.owner.enquiries.remove(loadMoreListener.responseListener.owner.enquiries.size() - 1);
            loadMoreListener.responseListener.owner.adapter.notifyItemRemoved(loadMoreListener.responseListener.owner.enquiries.size());
            // Pre-increment stores the new page in the activity before the call, so from page 1
            // the request is for page 2 and page then reads 2.
            int loadPage = ++loadMoreListener.responseListener.owner.page;
            loadMoreListener.responseListener.owner.loadPage(loadMoreListener.responseListener.query, loadPage);
        }
    }

    /**
     * Handles the page-1 response of fetchEnquiries and keeps the query, so later pages use the
     * same endpoint and keyword.
     */
    static class EnquiryResponseListener implements Response.Listener<JSONArray> {
        final ManageEnquiry owner;
        final String query;
        final List<MemberDetail> list;

        EnquiryResponseListener(ManageEnquiry owner, String query) {
            this.owner = owner;
            this.query = query;
            this.list = owner.enquiries;
        }

        @Override
        public void onResponse(JSONArray response) {
            if (list != owner.enquiries) {
                return;
            }
            owner.progressDialog.dismiss();
            owner.recyclerView.setVisibility(View.VISIBLE);
            for(int i=0; i < response.length(); i++) {
                MemberDetail attend = new MemberDetail();
                try {
                    JSONObject jsonObject = response.getJSONObject(i);
                    attend.setId(jsonObject.getString("id"));
                    attend.setGymId(jsonObject.getString("gym_id"));
                    attend.setUserId(jsonObject.getString("user_id"));
                    attend.setEnquiryNo(jsonObject.getString("enquiry_no"));
                    attend.setName(jsonObject.getString("name"));
                    attend.setNumber(jsonObject.getString("number"));
                    attend.setAddress(jsonObject.getString("address"));
                    attend.setEntry(jsonObject.getString("ientry"));
                    attend.setInqType(jsonObject.getString("iinq_type"));
                    attend.setCustType(jsonObject.getString("icust_type"));
                    String followup = jsonObject.getString("ifollowup") + " " + jsonObject.getString("ifollowuptime");
                    attend.setFollowUp(followup);
                    attend.setDate(jsonObject.getString("date"));
                    attend.setPackage(jsonObject.getString("package"));
                    attend.setLastInqThread(jsonObject.getString("last_inq_thread"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                owner.enquiries.add(attend);
            }
            // Every first fetch that returns rows replaces the adapter; an empty array shows the
            // no-result view instead and leaves the previous adapter field in place.
            if(owner.enquiries.size() > 0){
                owner.adapter = new EnquiryAdapter(owner.getBaseContext(), owner.enquiries, owner.type, owner, owner.recyclerView);
                owner.recyclerView.setAdapter(owner.adapter);
                if(!query.equalsIgnoreCase("today")) {
                    // More than 49 means at least 50 rows; a smaller first page is taken as the
                    // whole result and paging stays off. Example: 50 rows enable load-more, 49 do
                    // not.
                    if (owner.enquiries.size() > 49) {
                        owner.adapter.setOnLoadMoreListener(new LoadMoreListener(this));
                    }
                }
            }else {
                owner.recyclerView.setVisibility(View.GONE);
                owner.noResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
