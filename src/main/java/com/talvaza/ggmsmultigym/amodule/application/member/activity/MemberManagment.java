/*
 * Shows a paged member list for one membership type, with a horizontal row of type chips and row
 * actions that block, unblock or delete a member or an add-on. The type comes from the "type"
 * extra, then the saved "sType", then "total". selectType stores it so a later visit reopens the
 * same chip. loadMembers always restarts at page one with a new list and adapter; the adapter's
 * load-more callback then calls loadNextPage, which appends pages to that same list. Every change
 * goes through update, which reloads from page one on success.
 */
package com.talvaza.ggmsmultigym.amodule.application.member.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.callback.PaymentRefreshListener;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.helper.ImagePicker;
import com.talvaza.ggmsmultigym.helper.ManageRequests;
import com.talvaza.ggmsmultigym.member.adapter.MemberAdapter;
import com.talvaza.ggmsmultigym.member.adapter.MemberRecord;
import com.talvaza.ggmsmultigym.ui.header.HeaderItem;
import com.talvaza.ggmsmultigym.ui.header.MemberHeaderAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member list of one type (the "type" extra, else the last one shown), paged from view_member.php,
 * with the type chips on top. Row actions come back from MemberAdapter.
 */
public class MemberManagment extends AppCompatActivity implements MemberAdapter.MemberActionListener,
        PaymentRefreshListener, MemberHeaderAdapter.OnHeaderSelectedListener {

    /**
     * TYPES and NAMES are parallel arrays: index i gives a chip's request type and its label. For
     * example, index 3 is "expired13", shown as "Expiring 1-3 Days".
     */
    static final String[] TYPES = {"total", "live", "expired", "expired13", "expired47", "expired815",
            "dAmtReminder", "birthday", "anni", "pt", "ptexp", "groupx", "groupxexp"};
    static final String[] NAMES = {"Total", "Live", "Expired", "Expiring 1-3 Days", "Expiring 4-7 Days",
            "Expiring 8-15 Days", "Due Reminder", "Birthday", "Anniversary", "PT", "PT Expired", "Group X", "Group X Expired"};
    /**
     * Holds dashboard count keys for the first nine types only, so the last four chips (PT onward)
     * get an empty count.
     */
    static final String[] COUNTS = {"dtotal_member", "dlive_member", "dexpired_member", "dmem_exp_1_3", "dmem_exp_4_7",
            "dmem_exp_8_15", "ddue_amount_reminder", "dbirthdays", "danniversarys"};

    RecyclerView memberList;
    LinearLayout mainLayout;
    List<MemberRecord> members;
    MemberAdapter adapter;
    ImagePicker imagePicker;
    ProgressDialog progressDialog;
    SharedPreferences preferences;
    String baseUrl, gymId, orgId, userId, type;
    /**
     * One-based page number sent with each request. loadMembers resets it, and loadNextPage
     * advances it or rolls it back.
     */
    int page = 1;
    /**
     * Created on first use by queue() and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    private void selectType(String t) {
        type = t;
        // The saved position is the type's index in TYPES. onCreate passes only listed types, so
        // "expired", for example, stores "2"; an unlisted type would store "-1".
        preferences.edit().putString("sType", t).putString("position", String.valueOf(Arrays.asList(TYPES).indexOf(t))).apply();
    }

    private String pageUrl() {
        // Reads type and page at call time, so loadNextPage must change page before building its
        // request. For example, type "live" on page 3 gives a URL ending
        // "type=live&gymid=…&org_id=…&page=3".
        return baseUrl + "/view_member.php?type=" + type + "&gymid=" + gymId + "&org_id=" + orgId + "&page=" + page;
    }

    /**
     * Each getString throws JSONException when its key is missing, so one absent field drops the
     * whole member in the calling loop. The "id" field fills both id and memberId.
     */
    private MemberRecord toRecord(JSONObject o) throws JSONException {
        MemberRecord m = new MemberRecord();
        m.setId(o.getString("id"));
        m.setMemberId(o.getString("id"));
        m.setMemId(o.getString("mem_id"));
        m.setGymPrefix(o.getString("m_prefix"));
        m.setGymId(o.getString("org_id"));
        m.setMemberName(o.getString("member_name"));
        m.setMemberAddress(o.getString("member_address"));
        m.setCellPhone(o.getString("cell_phone"));
        m.setPhone(o.getString("home_phone"));
        m.setEmail(o.getString("gmail"));
        m.setDob(o.getString("dob"));
        m.setGender(o.getString("gender"));
        m.setAnniversary(o.getString("marriage_anniversary"));
        m.setAadhar(o.getString("uid"));
        m.setCompanyName(o.getString("company_name"));
        m.setCompGst(o.getString("comp_gst"));
        m.setOccupation(o.getString("designation"));
        m.setPlaceOfWork(o.getString("place_of_work"));
        m.setEmergencyName(o.getString("emergency_name"));
        m.setEmergencyNumber(o.getString("emergency_number"));
        m.setRefCode(o.getString("referred_by"));
        m.setJoinDate(o.getString("date"));
        m.setImage(o.getString("image"));
        m.setDoc1(o.getString("id1"));
        m.setDoc2(o.getString("id2"));
        m.setDoc3(o.getString("id3"));
        m.setVip(o.getString("vip"));
        m.setVerify(o.getString("verify"));
        m.setBlockStatus(o.getString("block"));
        m.setBatch(o.getString("batch"));
        m.setPlanId(o.getString("plan_id"));
        m.setPlanName(o.getString("plan_name"));
        m.setPlanType(o.getString("plan_type"));
        m.setTrainer(o.getString("trainer_id"));
        m.setStartDate(o.getString("start_date"));
        m.setExpiryDate(o.getString("expiry_date"));
        m.setPtExpiryDate(o.getString("expiry_date_pt"));
        m.setNextDue(o.getString("reminder_date"));
        m.setInvoiceNo(o.getString("invoice_no"));
        m.setReceiptNo(o.getString("receipt_no"));
        m.setReceiptPt(o.getString("receipt_pt"));
        m.setFee(o.getString("plan_amt"));
        m.setAmount(o.getString("amount"));
        m.setPaidAmount(o.getString("paid_amount"));
        m.setDueAmount(o.getString("due_amount"));
        m.setDiscountType(o.getString("discount_type"));
        m.setDiscountPercent(o.getString("discount"));
        m.setDiscount(o.getString("discount_amount"));
        m.setTaxString(o.getString("tax_id"));
        m.setNotes(o.getString("details"));
        m.setMode(o.getString("payment_method"));
        m.setChequeNo(o.getString("cheque_no"));
        m.setBankName(o.getString("bank_name"));
        m.setCardNo(o.getString("card_no"));
        m.setCardDetail(o.getString("card_transaction_detail"));
        m.setOnlinePaymentMethod(o.getString("online_payment_method"));
        m.setTransactionDetail(o.getString("transaction_detail"));
        return m;
    }

    private void loadMembers() {
        // Starting over at page one with a new list means a reload after a change or chip switch
        // never mixes in rows from the previous type.
        page = 1;
        members = new ArrayList<>();
        // A new dialog is created on each call and dismissed by whichever callback runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        JsonArrayRequest request = new JsonArrayRequest(pageUrl(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                // A malformed object is logged and skipped, and the rest of the page is still
                // shown.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        members.add(toRecord(response.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Each MemberAdapter adds its own scroll listener; only the new one may page.
                memberList.clearOnScrollListeners();
                // A new adapter is bound to the fresh list on each load. The activity is passed
                // for its listener arguments, together with the shared image picker.
                adapter = new MemberAdapter(memberList, MemberManagment.this, members, MemberManagment.this, MemberManagment.this, imagePicker);
                adapter.setLoadMoreListener(new MemberAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadNextPage();
                    }
                });
                memberList.setAdapter(adapter);
                memberList.setVisibility(View.VISIBLE);
                // The total counts only the first page, because later pages arrive after this
                // message.
                Snackbar.make(mainLayout, "Total: " + members.size() + " Members", Snackbar.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A failed first load hides the list rather than leaving rows from the previous
                // type visible.
                memberList.setVisibility(View.GONE);
                AddMember.showMessage(MemberManagment.this, "No data Found", "e");
            }
        });
        queue().add(request);
    }

    /**
     * A null row shows the loader while the next page is fetched; an empty page ends the paging.
     */
    private void loadNextPage() {
        // The null row must be the last element, because both callbacks remove the last element to
        // take it out again.
        members.add(null);
        adapter.notifyItemInserted(members.size() - 1);
        // The page is advanced before pageUrl() runs, so the request asks for the next page.
        page++;
        JsonArrayRequest request = new JsonArrayRequest(pageUrl(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The loader row is removed before the new rows are appended.
                members.remove(members.size() - 1);
                for (int i = 0; i < response.length(); i++) {
                    try {
                        members.add(toRecord(response.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
                // clearLoading runs only for a non-empty page, so the adapter may ask for more
                // only while pages keep arriving.
                if (response.length() > 0) adapter.clearLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                members.remove(members.size() - 1);
                // Rolling back makes the next scroll ask for the same page again: a failed page 3
                // sets page to 2, and the retry increments it back to 3.
                page--;
                adapter.notifyDataSetChanged();
                // Clearing the loading state here lets a later scroll retry.
                adapter.clearLoading();
            }
        });
        queue().add(request);
    }

    /**
     * Posts one change with its parameters in the query, as the other update_*.php calls do, and
     * reloads the list on success.
     */
    private void update(String endpoint, String done, String... params) {
        // Replaces the progressDialog field, which loadMembers replaces again after a success.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // The inner url call adds the caller's name/value pairs, and the outer one adds gymid and
        // log_by. For example, update("/update_addon.php", msg, "delete", id) puts delete, gymid
        // and log_by on the add-on endpoint. params must come as name, value pairs.
        ManageRequests.post(this, progressDialog, ManageRequests.url(ManageRequests.url(baseUrl + endpoint, params), "gymid", gymId,
                "log_by", userId), null, "error_msg", done, this::loadMembers);
    }

    @Override
    public void onMemberAction(final String id, final String name) {
        // The adapter encodes the action in name. An empty id and name, or "giftdays", mean only
        // reload. A " addon", " block" or " unblock" suffix picks that action, and anything else
        // deletes the named member.
        if ((id.equals("") && name.equals("")) || name.equals("giftdays")) {
            loadMembers();
        } else if (name.endsWith(" addon")) {
            ManageRequests.confirm(this, "Do you want to Delete Add-on of " + name.replace(" addon", "") + " ?",
                    (dialog, which) -> update("/update_addon.php", "Add-on Deleted Successfully", "delete", id));
        } else if (name.endsWith(" block") || name.endsWith(" unblock")) {
            // " unblock" does not end with " block", because that suffix needs a space right
            // before "block", so the two cases never overlap.
            final boolean block = name.endsWith(" block");
            // The prompt drops the last word, so "A B unblock" becomes "Do you want to Unblock A B
            // ?". The block parameter is "1" for block and "0" for unblock.
            ManageRequests.confirm(this, "Do you want to " + (block ? "Block " : "Unblock ") + name.substring(0, name.lastIndexOf(' ')) + " ?",
                    (dialog, which) -> update("/update_member.php", block ? "Member Blocked" : "Member Unblocked", "id", id, "type", "block", "block", block ? "1" : "0"));
        } else {
            // In the fall-through case, the member whose id was passed is deleted after
            // confirmation.
            ManageRequests.confirm(this, "Do you want to Delete " + name + " ?",
                    (dialog, which) -> update("/update_member.php", "Member Deleted Successfully", "delete", id));
        }
    }

    @Override
    public void refresh() {
        // Payment changes arrive through PaymentRefreshListener and reload the current type from
        // page one.
        loadMembers();
    }

    @Override
    public void onHeaderSelected(String id, Integer position) {
        // The chosen chip's id becomes the type and is saved, and the list restarts at page one.
        selectType(id);
        loadMembers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_member_managment);
        getSupportActionBar().setTitle("Manage Member");
        preferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl", "");
        gymId = preferences.getString("gymSubsID", "");
        orgId = preferences.getString("selectedorgId", "");
        userId = preferences.getString("userId", "");
        String t = getIntent().getStringExtra("type");
        // With no extra, the type saved by the last visit is reused.
        if (t == null) t = preferences.getString("sType", "");
        // Both an empty saved value and an unknown extra fall back to "total".
        selectType(Arrays.asList(TYPES).contains(t) ? t : "total");
        imagePicker = new ImagePicker(this);
        mainLayout = findViewById(R.id.mainll);

        SharedPreferences dash = getSharedPreferences("appDash", MODE_PRIVATE);
        List<HeaderItem> headers = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            // Counts are read as stored in the "appDash" preferences. The bounds check keeps
            // indexes 9 to 12 from running past COUNTS.
            headers.add(new HeaderItem("", NAMES[i], i < COUNTS.length ? dash.getString(COUNTS[i], "") : "", TYPES[i]));
        }
        RecyclerView headerList = findViewById(R.id.rv_header);
        headerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        headerList.setAdapter(new MemberHeaderAdapter(this, headers, this));
        // Brings the selected chip into view, since the type may sit far along the row, e.g.
        // "groupxexp" at index 12.
        headerList.scrollToPosition(Arrays.asList(TYPES).indexOf(type));

        memberList = findViewById(R.id.rv_member);
        memberList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The first load runs only after memberList has its layout manager and the header chips
        // exist.
        loadMembers();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the activity is gone.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the image picker, which was created with this activity.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the same picker.
        imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes the list.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
