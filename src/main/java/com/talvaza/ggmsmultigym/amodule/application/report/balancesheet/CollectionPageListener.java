/*
 * Handles the first-page reply for the collection report. Each JSON row becomes a
 * CollectionReport2 in PLReport's list, then a new adapter is attached, the collection label is
 * set and the expense load starts, so expenses are requested only after this reply. It then
 * installs the load-more listener, which keeps this object to reach the owner and to reuse its
 * type and range for later pages.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.balancesheet;

import android.view.View;

import com.android.volley.Response;

import com.talvaza.ggmsmultigym.collectionreport.CollectionReport2;
import com.talvaza.ggmsmultigym.collectionreport.CollectionReportAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectionPageListener implements Response.Listener<JSONArray> {

    final PLReport owner;

    /**
     * This is the filter value sent as the collection parameter; it is kept so that later page
     * requests reuse it.
     */
    final String collectionType;

    final String range;

    CollectionPageListener(PLReport owner, String collectionType, String range) {
        this.owner = owner;
        this.collectionType = collectionType;
        this.range = range;
    }

    @Override
    public void onResponse(JSONArray response) {
        owner.collectionRecycler.setVisibility(View.VISIBLE);
        owner.progressBar.setVisibility(View.GONE);

        for (int i = 0; i < response.length(); i++) {
            CollectionReport2 item = new CollectionReport2();
            try {
                JSONObject user = response.getJSONObject(i);


                item.setNote(user.getString("id"));
                String vdate = owner.formatDate(user.getString("entry_date"));
                item.setCdate(vdate);
                item.setRemark(user.getString("member_id"));
                item.setName(user.getString("member_name"));
                item.setInvno(user.getString("invoice_no"));
                item.setPaymentMode(user.getString("payment_method"));
                item.setPaidAmt(user.getString("amount"));
                // Every row carries the server's "total", and each row overwrites
                // owner.collectionTotal, so the label shows the last row's value; for an empty
                // array it stays "0".
                item.setStatus(user.getString("total"));
                owner.collectionTotal = user.getString("total");


            } catch (JSONException e) {
                // A row with a missing key is still added below, holding only the fields set
                // before the failure.
                e.printStackTrace();
            }

            owner.collectionList.add(item);

        }
        owner.collectionAdapter = new CollectionReportAdapter(owner.getBaseContext(), owner.collectionList, owner, owner.collectionRecycler);
        owner.collectionRecycler.setAdapter(owner.collectionAdapter);
        owner.collectionText.setText("Collection : " + owner.collectionTotal);
        // This reads the owner's current filterType and rangeLabel; every caller of loadCollection
        // passes exactly these fields, so they match this listener's own values.
        owner.loadExpenses(owner.filterType, owner.rangeLabel);
        owner.collectionAdapter.setLoadMoreListener(new CollectionLoadMoreListener(this));
    }
}
