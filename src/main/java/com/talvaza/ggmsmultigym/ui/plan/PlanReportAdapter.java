/*
 * Shows each plan as four texts with no load-more callback, so the list never asks for more rows.
 */
package com.talvaza.ggmsmultigym.ui.plan;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.helper.ReportRowsAdapter;

import java.util.List;

/**
 * Plans with their price and what they collected.
 */
public class PlanReportAdapter extends ReportRowsAdapter<PlanReport2> {
    public PlanReportAdapter(RecyclerView recyclerView, List<PlanReport2> rows) {
        super(recyclerView, rows);
    }

    @Override
    protected String[] texts(PlanReport2 r) {
        // Example: type "Monthly" and duo "30" read "Monthly (30)".
        return new String[]{r.getPlanName(), r.getType() + " (" + r.getDuo() + ")", "Price: " + r.getPrice(), "Collection: " + r.getCollection()};
    }
}
