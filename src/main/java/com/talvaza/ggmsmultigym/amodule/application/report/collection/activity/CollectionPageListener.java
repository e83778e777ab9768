/*
 * Handles the reply for page 1 of a collection report. It reveals the list, turns each element
 * into a CollectionReport2 in the activity's items, builds a new adapter, shows the total, and
 * attaches a LoadMoreListener that keeps this range for later pages. It holds no state of its own
 * and works directly on CollectionReport's package-visible fields.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.collection.activity;

import com.android.volley.Response;

import com.talvaza.ggmsmultigym.collectionreport.CollectionReportAdapter;
import com.talvaza.ggmsmultigym.collectionreport.CollectionReport2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.View;

class CollectionPageListener implements Response.Listener<JSONArray> {
   final CollectionReport outer;
   /**
    * Range and label of this report, kept so that later pages request the same range.
    */
   final String collection;
   final String label;

   CollectionPageListener(CollectionReport report, String collection, String label) {
      this.outer = report;
      this.collection = collection;
      this.label = label;
   }

   @Override
   public void onResponse(JSONArray response) {
      this.outer.recyclerView.setVisibility(View.VISIBLE);
      this.outer.progressBar.setVisibility(View.GONE);
      this.outer.resultLayout.setVisibility(View.VISIBLE);

      for (int i = 0; i < response.length(); ++i) {
         CollectionReport2 item = new CollectionReport2();

         try {
            JSONObject jsonObject = response.getJSONObject(i);
            item.setNote(jsonObject.getString("id"));
            item.setCdate(this.outer.formatDate(jsonObject.getString("entry_date")));
            item.setRemark(jsonObject.getString("member_id"));
            item.setName(jsonObject.getString("member_name"));
            item.setInvno(jsonObject.getString("invoice_no"));
            item.setPaymentMode(jsonObject.getString("payment_method"));
            item.setPaidAmt(jsonObject.getString("amount"));
            item.setStatus(jsonObject.getString("total"));
            // Each row overwrites total, so the last row's value is shown. With no rows, total
            // stays the "0" loadReport set.
            this.outer.total = jsonObject.getString("total");
         } catch (JSONException e) {
            e.printStackTrace();
         }

         this.outer.items.add(item);
      }

      this.outer.adapter = new CollectionReportAdapter(this.outer.getBaseContext(), this.outer.items, this.outer, this.outer.recyclerView);
      this.outer.recyclerView.setAdapter(this.outer.adapter);
      outer.totalText.setText("(" + this.outer.total + ")");
      this.outer.adapter.setLoadMoreListener(new LoadMoreListener(this));
   }
}
