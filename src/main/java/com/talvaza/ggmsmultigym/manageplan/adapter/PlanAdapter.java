/*
 * Shows each plan as text only, keyed by id, with its status choosing between the hide and show
 * icons.
 */
package com.talvaza.ggmsmultigym.manageplan.adapter;

import android.content.Context;
import android.view.View;

import com.talvaza.ggmsmultigym.amodule.website.plan.activity.AddPlanActivity;
import com.talvaza.ggmsmultigym.helper.WebRowsAdapter;

import java.util.List;

/**
 * Website plans; edit opens AddPlanActivity, hide, show and delete go to the host.
 */
public class PlanAdapter extends WebRowsAdapter<Plan> {

    /**
     * Adds no methods to ActionListener; it only narrows what the constructor accepts.
     */
    public interface PlanActionListener extends ActionListener {
    }

    public PlanAdapter(Context context, List<Plan> items, PlanActionListener listener) {
        // The edit icon sends the plan under "plandata".
        super(context, items, listener, AddPlanActivity.class, "plandata");
    }

    @Override
    protected String id(Plan item) {
        return item.getId();
    }

    @Override
    protected void bind(ViewHolder h, Plan item) {
        // Example: name "Gold" and duration "3 Months" give the title "Gold (3 Months)".
        h.title.setText(item.getName() + " (" + item.getDuration() + ")");
        h.content.setText(item.getAmount());
        // Plans carry no image, so the image view is hidden.
        h.image.setVisibility(View.GONE);
        showStatus(h, item, item.getStatus());
    }
}
