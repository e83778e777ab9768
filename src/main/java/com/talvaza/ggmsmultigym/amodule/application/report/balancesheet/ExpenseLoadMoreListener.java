/*
 * Load-more callback for the expense list, built the same way as the collection one. When 40 or
 * more rows are loaded and no request is pending, it appends a null placeholder and, 3 seconds
 * later, lets LoadNextExpenseTask fetch the next page through PLReport.loadExpensePage.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.balancesheet;

import android.os.Handler;
import com.talvaza.ggmsmultigym.expense.adapter.ExpenseAdapter;

class ExpenseLoadMoreListener implements ExpenseAdapter.OnLoadMoreListener {

    final ExpensePageListener expensePageListener;

    ExpenseLoadMoreListener(ExpensePageListener expensePageListener) {
        this.expensePageListener = expensePageListener;
    }

    @Override
    public void onLoadMore() {
        // the next page is requested only once the first 40 rows are shown
        if (expensePageListener.owner.expenseList.size() > 39 && expensePageListener.owner.expenseLoadMarker.equals("")) {

            // The marker is set before the delay, so further scroll callbacks do nothing;
            // loadExpensePage's reply clears it.
            expensePageListener.owner.expenseLoadMarker ="one time";

            // LoadNextExpenseTask later removes this placeholder as the last element.
            expensePageListener.owner.expenseList.add(null);
            expensePageListener.owner.expenseAdapter.notifyItemInserted(expensePageListener.owner.expenseList.size() - 1);
            new Handler().postDelayed(new LoadNextExpenseTask(this), 3000);
        }
    }

}
