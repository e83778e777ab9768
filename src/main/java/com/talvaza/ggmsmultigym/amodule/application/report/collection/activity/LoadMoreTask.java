/*
 * Runs after the delay to drop the null loading row and ask for the next page of the same range.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.collection.activity;

import com.talvaza.ggmsmultigym.collectionreport.CollectionReport2;

import java.util.List;

class LoadMoreTask implements Runnable {
   final LoadMoreListener listener;
   final List<CollectionReport2> list;

   LoadMoreTask(LoadMoreListener listener) {
      this.listener = listener;
      list = listener.pageListener.outer.items;
   }

   // Removes the loading row and requests the next page
   @Override
   public void run() {
      List<CollectionReport2> items = this.listener.pageListener.outer.items;
      // A list that a new range has replaced in the meantime is left alone.
      if (list != items) {
         return;
      }
      // Expects the last entry to be the null added by LoadMoreListener. Removing it before
      // loadPage appends keeps placeholders out of the list.
      items.remove(this.listener.pageListener.outer.items.size() - 1);
      this.listener.pageListener.outer.adapter.notifyItemRemoved(this.listener.pageListener.outer.items.size());
      // page is incremented before the request, so the first run asks for page 2.
      ++this.listener.pageListener.outer.page;
      this.listener.pageListener.outer.loadPage(this.listener.pageListener.collection, this.listener.pageListener.label, this.listener.pageListener.outer.page);
   }
}
