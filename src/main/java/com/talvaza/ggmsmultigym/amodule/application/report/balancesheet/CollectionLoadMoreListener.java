/*
 * Load-more callback for the collection list. When 40 or more rows are loaded and no page request
 * is pending, it appends a null placeholder row and, after 3 seconds, lets LoadNextPageTask fetch
 * the next page through PLReport.loadCollectionPage.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.balancesheet;

import android.os.Handler;
import com.talvaza.ggmsmultigym.collectionreport.CollectionReportAdapter;

class CollectionLoadMoreListener implements CollectionReportAdapter.CollectionLoadMoreListener {

    final CollectionPageListener pageListener;

    CollectionLoadMoreListener(CollectionPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onLoadMore() {
        // the next page is requested only once the first 40 rows are shown
        if (pageListener.owner.collectionList.size() > 39 && pageListener.owner.collectionLoadMarker.equals("")) {

            // This marker stops repeated scroll callbacks from queueing more requests; only
            // loadCollectionPage's reply sets it back to the empty string.
            pageListener.owner.collectionLoadMarker = "one time";

            // The null entry is the placeholder row, and LoadNextPageTask removes it as the last
            // element.
            pageListener.owner.collectionList.add(null);
            pageListener.owner.collectionAdapter.notifyItemInserted(pageListener.owner.collectionList.size() - 1);


            new Handler().postDelayed(new LoadNextPageTask(this), 3000);
        }
    }
}
