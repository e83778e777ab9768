/*
 * Reacts when the adapter reaches the end of the list: it shows a loading row and, after a delay,
 * runs LoadMoreTask for the next page.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.collection.activity;

import android.os.Handler;

import com.talvaza.ggmsmultigym.collectionreport.CollectionReportAdapter;

class LoadMoreListener implements CollectionReportAdapter.CollectionLoadMoreListener {
   final CollectionPageListener pageListener;

   LoadMoreListener(CollectionPageListener pageListener) {
      this.pageListener = pageListener;
   }

   // Shows a loading row and schedules the next page, at most once until that page has arrived
   @Override
   public void onLoadMore() {
      // Paging starts only once items holds at least 40 entries and no page is pending. The
      // loading row is a null entry appended to items.
      if(this.pageListener.outer.items.size() > 39 && this.pageListener.outer.loadState.equals("")) {
         this.pageListener.outer.loadState = "one time";
         this.pageListener.outer.items.add(null);
         this.pageListener.outer.adapter.notifyItemInserted(this.pageListener.outer.items.size() - 1);
         new Handler().postDelayed(new LoadMoreTask(this), 3000L);
      }

   }
}
