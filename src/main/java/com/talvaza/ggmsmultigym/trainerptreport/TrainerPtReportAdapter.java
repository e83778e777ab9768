/*
 * Renders each PT member as four stacked texts and never registers a load-more callback, so
 * reaching the end requests nothing.
 */
package com.talvaza.ggmsmultigym.trainerptreport;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.helper.ReportRowsAdapter;

import java.util.List;

/**
 * The members of a trainer's PT plans.
 */
public class TrainerPtReportAdapter extends ReportRowsAdapter<TrainerPtReport2> {
    public TrainerPtReportAdapter(RecyclerView recyclerView, List<TrainerPtReport2> rows) {
        super(recyclerView, rows);
    }

    @Override
    protected String[] texts(TrainerPtReport2 r) {
        // Example: id "M" and memberId "12" show "M12", and the dates join with " - ".
        return new String[]{r.getName(), r.getId() + r.getMemberId(), r.getCategory(), r.getFromDate() + " - " + r.getToDate()};
    }
}
