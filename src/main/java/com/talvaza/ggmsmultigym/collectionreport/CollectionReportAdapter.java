/*
 * Shows a paged list of CollectionReport2 rows in a RecyclerView, where a null entry is drawn as a
 * loading row with a spinner. Each entry maps to view type 0 or 1, and onCreateViewHolder and
 * onBindViewHolder use that type to pick the layout and fill it. A scroll listener added in the
 * constructor calls the registered CollectionLoadMoreListener when the end of the list is near,
 * then sets the loading flag. The caller registers the listener with setLoadMoreListener and calls
 * resetLoading once a page has arrived, so a later scroll can ask again.
 */
package com.talvaza.ggmsmultigym.collectionreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class CollectionReportAdapter extends RecyclerView.Adapter  {


    /**
     * This is the same list object passed to the constructor, and a null element in it marks the
     * loading row.
     */
    private List<CollectionReport2> reports;
    private Context context;
    private int firstVisible;
    private int lastVisible;
    /**
     * A load is requested when the total item count is at most the last visible position plus this
     * value.
     */
    private  int prefetchThreshold = 1;
    /**
     * Set when a load is requested and cleared only by resetLoading.
     */
    private boolean loading;

    private CollectionLoadMoreListener loadMoreListener;

    public interface CollectionLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(CollectionLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Until this is called, scrolling near the end requests no further rows.
     */
    public void resetLoading(){
        this.loading=false;
    }
    public interface CollectionSource{
    }
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        public TextView cdateView,invnoView,nameView,paidAmtView;



        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            cdateView = itemView.findViewById(R.id.e_cdate);
            invnoView = itemView.findViewById(R.id.c_invno);
            nameView = itemView.findViewById(R.id.tv_name);
            paidAmtView = itemView.findViewById(R.id.tv_paidamt);
        }

    }
    private class CollectionLoadingViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public CollectionLoadingViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    public CollectionReportAdapter(Context context, List<CollectionReport2> reports, CollectionSource source, RecyclerView recyclerView){
        this.reports=reports;

        // The RecyclerView must already use a LinearLayoutManager, or this cast fails.
        LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This field holds the total item count, despite its name.
                firstVisible= layoutManager.getItemCount();
                lastVisible=layoutManager.findLastVisibleItemPosition();

                // Ask for more items once scrolling nears the end of the list
                if(!loading && (firstVisible<=lastVisible+prefetchThreshold)){
                    // With 15 items and last visible position 14, the test 15 <= 14 + 1 holds and
                    // a load is requested once.
                    if(loadMoreListener!=null){ loadMoreListener.onLoadMore(); }
                    loading=true;
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        return reports==null?0:reports.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives the loading type 1, and a report gives type 0.
        return reports.get(position)==null?1:0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CollectionViewHolder){
            CollectionReport2 report= reports.get(position);
            CollectionViewHolder vh= (CollectionViewHolder)holder;

            vh.cdateView.setText(report.getCdate());
            vh.invnoView.setText(report.getInvno());
            vh.nameView.setText(report.getName());
            // The payment mode must not be null, since equals is called on it; an empty mode shows
            // the amount alone.
            if(report.getPaymentMode().equals("")) {
                String pm = report.getPaidAmt();
                vh.paidAmtView.setText(pm);
            }
            else{
                // An amount of 500 with mode Cash is shown as "500 ( Cash )".
                String pm = report.getPaidAmt()+" ( "+report.getPaymentMode()+" )";
                vh.paidAmtView.setText(pm);
            }
        }
        else if(holder instanceof CollectionLoadingViewHolder) {
            CollectionLoadingViewHolder vh= (CollectionLoadingViewHolder)holder;
            vh.progressBar.setIndeterminate(true);


        }
    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates a collection row and type 1 inflates a loading row, matching
        // getItemViewType.
        if(viewType==0){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent,false);
            return new CollectionViewHolder(view);
        }
        else if(viewType==1){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent,false);
            return new CollectionLoadingViewHolder(view);
        }
        else return null;
    }
}
