/*
 * Runs as the delayed step of collection paging, posted by CollectionLoadMoreListener. It drops
 * the placeholder row and asks PLReport for the next collection page.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.balancesheet;

class LoadNextPageTask implements Runnable {

    final CollectionLoadMoreListener loadMoreListener;

    LoadNextPageTask(CollectionLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void run() {
        loadMoreListener.pageListener.owner.collectionList.remove(loadMoreListener.pageListener.owner.collectionList.size() - 1);
        // The size after removal is the placeholder's former index; with 40 real rows, that index
        // is 40.
        loadMoreListener.pageListener.owner.collectionAdapter.notifyItemRemoved(loadMoreListener.pageListener.owner.collectionList.size());
        // The ++ writes the new page number back to owner.collectionPage before the request, so
        // the next trigger continues from it.
        loadMoreListener.pageListener.owner.loadCollectionPage(loadMoreListener.pageListener.collectionType, loadMoreListener.pageListener.range, ++loadMoreListener.pageListener.owner.collectionPage);
    }
}
