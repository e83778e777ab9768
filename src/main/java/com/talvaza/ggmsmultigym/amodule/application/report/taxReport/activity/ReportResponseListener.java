/*
 * Handles the first page of the tax report. Each JSON object becomes a TaxItem whose children are
 * its per-tax amounts and whose remarks hold their sum, and it is appended to the activity's
 * entries list. It then installs a fresh adapter over that list, hides the progress bar and
 * registers a LoadMoreListener holding this instance, so later pages reuse the same date, fromDate
 * and toDate.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.taxReport.activity;

import android.view.View;

import com.android.volley.Response;

import com.talvaza.ggmsmultigym.taxreport.adapter.TaxItem;
import com.talvaza.ggmsmultigym.taxreport.adapter.TaxReportAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReportResponseListener implements Response.Listener<JSONArray>{
    final TaxReport taxReport;
    /**
     * Filters of the request this listener answers; RemoveLoadingRunnable reads them to build
     * later page URLs.
     */
    final String date;
    final String fromDate;
    final String toDate;

    ReportResponseListener(TaxReport taxReport, String date, String fromDate, String toDate) {
        this.taxReport = taxReport;
        this.date = date;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public void onResponse(JSONArray response) {
        for(int i=0;i<response.length();i++){
            TaxItem item=new TaxItem();
            try {
                JSONObject jsonObject=response.getJSONObject(i);
                // Keys map onto setters with other names: mem_id goes to rate, m_prefix to code
                // and invoice_no to amount.
                item.setDate(jsonObject.getString("entry_date"));
                item.setRate(jsonObject.getString("mem_id"));
                item.setCode(jsonObject.getString("m_prefix"));
                item.setAmount(jsonObject.getString("invoice_no"));

                // The activity's taxDetails and totalTax serve as per-entry scratch and are reset
                // here, so each item gets its own child list and sum.
                taxReport.taxDetails =new ArrayList<>();
                taxReport.totalTax =0;
                JSONArray Json_taxdet = jsonObject.getJSONArray("taxDet");
                for (int j = 0; j < Json_taxdet.length(); j++) {
                    JSONObject JSONObject_taxdet = Json_taxdet.getJSONObject(j);
                    try{
                        TaxItem taxItem= new TaxItem();
                        // A null, missing or empty tax_amt adds nothing and shows "-". For
                        // example, amounts "12.5" and "" give children "12.5" and "-" and remarks
                        // "12.5".
                        if(!JSONObject_taxdet.isNull("tax_amt") && !JSONObject_taxdet.getString("tax_amt").isEmpty()){
                            taxReport.totalTax += Double.parseDouble(JSONObject_taxdet.getString("tax_amt"));
                            taxItem.setName(JSONObject_taxdet.getString("tax_amt"));
                        }
                        else {
                            taxReport.totalTax += 0;
                            taxItem.setName("-");

                        }
                        taxReport.taxDetails.add(taxItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                item.setRemarks(String.valueOf(taxReport.totalTax));
                item.setChildren(taxReport.taxDetails);
                taxReport.entries.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        taxReport.adapter=new TaxReportAdapter(taxReport, taxReport.reportList, taxReport.entries);
        taxReport.reportList.setAdapter(taxReport.adapter);
        taxReport.progressBar .setVisibility(View.GONE);
        taxReport.adapter.setOnLoadMoreListener(new LoadMoreListener(ReportResponseListener.this));
    }


}
