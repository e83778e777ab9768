/*
 * Turns the first-page JSON array of a due report into DueAmountModel rows, appends them to the
 * activity's dueList, and then installs a new adapter with a LoadMoreCallback so that scrolling
 * can fetch later pages. It captures the list that exists when the request is made, and it drops
 * the response if loadFirstPage has since swapped in a new list. The plan type passed in decides
 * which JSON keys supply tax and dates.
 */
package com.talvaza.ggmsmultigym.amodule.application.dueAmt.activity;

import android.view.View;

import com.android.volley.Response;

import com.talvaza.ggmsmultigym.dueamount.DueAmountAdapter;
import com.talvaza.ggmsmultigym.dueamount.DueAmountModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

class DueListResponseListener implements Response.Listener<JSONArray> {
    /**
     * The owning screen, whose fields (dueList, adapter, recyclerView, progressDialog) are read
     * and written here and by LoadMoreCallback through this listener.
     */
    final ManageDueAmt activity;
    /**
     * The plan type passed to loadFirstPage, kept so that LoadNextPageTask can request later pages
     * of the same type.
     */
    final String type;
    /** The list made for this request; a later plan type switch replaces it. */
    final List<DueAmountModel> list;

    DueListResponseListener(ManageDueAmt manageDueAmt, String gym) {
        activity = manageDueAmt;
        type = gym;
        list = activity.dueList;

    }

    @Override
    public void onResponse(JSONArray response) {
        // The view is shown and the dialog is dismissed before the stale check, and progressDialog
        // is read at response time, so this is the dialog that the latest loadFirstPage call
        // created.
        activity.recyclerView.setVisibility(View.VISIBLE);

        //Dismissing the progress dialog
        activity.progressDialog.dismiss();
        // Reference comparison: loadFirstPage assigns a fresh ArrayList on each call, so an older
        // response finds a different list and adds nothing.
        if (list != activity.dueList) {
            return;
        }
        for (int i = 0; i < response.length(); i++) {
            DueAmountModel dueAmountModel = new DueAmountModel();

            // A missing key throws JSONException and leaves the model with only the fields set
            // before it; that partly filled model is still added to the list.
            try {
                JSONObject jsonObject = response.getJSONObject(i);
                dueAmountModel.setId(jsonObject.getString("id"));
                dueAmountModel.setImage(jsonObject.getString("image"));
                dueAmountModel.setMemberName(jsonObject.getString("member_name"));
                dueAmountModel.setMemberAddress(jsonObject.getString("member_address"));
                dueAmountModel.setCellPhone(jsonObject.getString("cell_phone"));
                dueAmountModel.setAmount(jsonObject.getString("amount"));
                dueAmountModel.setPaidAmount(jsonObject.getString("paid_amount"));
                // "gym" in any letter case reads tax, start_date and expiry_date, and every other
                // type, including "pt", reads the pt_tax and addon_ keys.
                if (this.type.equalsIgnoreCase("gym")){
                    dueAmountModel.setTax(jsonObject.getString("tax"));
                    dueAmountModel.setStartDate(activity.formatDate(jsonObject.getString("start_date")));
                    dueAmountModel.setExpiryDate(activity.formatDate(jsonObject.getString("expiry_date")));
                } else {
                    dueAmountModel.setTax(jsonObject.getString("pt_tax"));
                    dueAmountModel.setStartDate(activity.formatDate(jsonObject.getString("addon_start_date")));
                    dueAmountModel.setExpiryDate(activity.formatDate(jsonObject.getString("addon_expiry_date")));
                }
                dueAmountModel.setDueAmount(jsonObject.getString("due_amount"));


            } catch (JSONException e) {
                e.printStackTrace();
                activity.progressDialog.dismiss();
            }
            //adding the entry to the due list
            activity.dueList.add(dueAmountModel);
        }

        //creating adapter object and setting it to recyclerview
        activity.adapter = new DueAmountAdapter(activity.getBaseContext(), activity.dueList, activity, activity.recyclerView);
        // A new adapter is built over the whole list on each first-page response, so the load-more
        // callback below is attached again every time.
        activity.recyclerView.setAdapter(activity.adapter);
        activity.adapter.setOnLoadMoreListener(new LoadMoreCallback(this));


    }
}
