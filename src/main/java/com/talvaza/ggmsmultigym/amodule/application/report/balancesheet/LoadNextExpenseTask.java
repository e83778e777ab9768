/*
 * Runs as the delayed step of expense paging. It removes the null placeholder that
 * ExpenseLoadMoreListener appended and requests the next expense page.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.balancesheet;

class LoadNextExpenseTask implements Runnable {

    final ExpenseLoadMoreListener loadMoreListener;

    LoadNextExpenseTask(ExpenseLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void run() {
        loadMoreListener.expensePageListener.owner.expenseList.remove(loadMoreListener.expensePageListener.owner.expenseList.size() - 1);
        // After removal, the size equals the placeholder's old index: 40 rows plus a placeholder
        // at 40 gives notifyItemRemoved(40).
        loadMoreListener.expensePageListener.owner.expenseAdapter.notifyItemRemoved(loadMoreListener.expensePageListener.owner.expenseList.size());
        // The pre-increment stores the new page in the owner, so page 1 becomes 2 before the
        // request is built.
        loadMoreListener.expensePageListener.owner.loadExpensePage(loadMoreListener.expensePageListener.collectionType, loadMoreListener.expensePageListener.range, ++loadMoreListener.expensePageListener.owner.expensePage);
    }
}
