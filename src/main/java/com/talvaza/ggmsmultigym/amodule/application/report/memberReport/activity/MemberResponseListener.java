/*
 * Handles the first-page response for MemReport. It shows the header and parses each array element
 * into a MemberReport appended to the activity's members list. It then installs a new adapter over
 * that list, closes the progress dialog and attaches a LoadMoreListener. It keeps the activity and
 * the filter so that LoadMoreListener and LoadMoreTask can reach both through it.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.memberReport.activity;

import android.view.View;

import com.android.volley.Response;

import com.talvaza.ggmsmultigym.memberreport.MemberReport;
import com.talvaza.ggmsmultigym.memberreport.MemberReportAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

class MemberResponseListener implements Response.Listener<JSONArray> {

    final MemReport memReport;
    /**
     * The filter of the first request, reused by LoadMoreTask for every later page.
     */
    final String filter;
    /** The list made for this request; a later change of filter replaces it. */
    final List<MemberReport> list;

    MemberResponseListener(MemReport memReport,String filter) {
        this.memReport = memReport;
        this.filter=filter;
        list = memReport.members;
    }

    @Override
    public void onResponse(JSONArray r) {
        if (list != memReport.members) {
            return;
        }
        memReport.headerLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < r.length(); i++) {
            MemberReport c = new MemberReport();
            try {
                JSONObject jsonObject = r.getJSONObject(i);
                c.setRemark(jsonObject.getString("id"));
                c.setIdSuffix(jsonObject.getString("mem_id"));
                c.setIdPrefix(jsonObject.getString("m_prefix"));
                c.setName(jsonObject.getString("member_name"));
                c.setMobile(jsonObject.getString("cell_phone"));
                // A JSON null arrives as the text "null"; a null or empty plan_name gives "NA" for
                // plan, expiry, total and due.
                if (jsonObject.getString("plan_name") != null && !jsonObject.getString("plan_name").equals("null")) {
                    if (!jsonObject.getString("plan_name").isEmpty()) {
                        c.setPlan(jsonObject.getString("plan_name"));
                        c.setExpiryDate(jsonObject.getString("expiry_date"));
                        c.setTotal(jsonObject.getString("amount"));
                        c.setDueAmount(jsonObject.getString("due_amount"));
                    } else {
                        c.setPlan("NA");
                        c.setExpiryDate("NA");
                        c.setTotal("NA");
                        c.setDueAmount("NA");
                    }
                } else {
                    c.setPlan("NA");
                    c.setExpiryDate("NA");
                    c.setTotal("NA");
                    c.setDueAmount("NA");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            memReport.members.add(c);
        }
        // Replaces the adapter installed when the filter was selected, but over the same list
        // object, so the rows already added stay visible.
        memReport.adapter = new MemberReportAdapter(memReport.recyclerView, memReport.members);
        memReport.recyclerView.setAdapter(memReport.adapter);
        // Closes the dialog that loadFirstPage created for this request.
        memReport.progressDialog.dismiss();
        // Load-more is attached only after the first rows are in place, so paging cannot start
        // before page 1 has loaded.
        memReport.adapter.setLoadMoreListener(new LoadMoreListener(this));
    }
}
