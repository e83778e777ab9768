/*
 * Shows a paged list of BatchReport2 rows in a RecyclerView, where a null entry stands for a
 * loading row with a spinner. getItemViewType maps each entry to type 0 for a report or type 1 for
 * loading, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. A
 * scroll listener added in the constructor asks for more rows when the end of the list is near.
 * The loading flag stops it from asking again while a request is pending.
 */
package com.talvaza.ggmsmultigym.batchreport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class BatchReportAdapter extends RecyclerView.Adapter {

    /**
     * This is the same list object passed to the constructor, not a copy, and a null element in it
     * is drawn as the loading row.
     */
    private List<BatchReport2> reports;
    /**
     * Each scroll sets this to the layout manager's total item count, not to a position.
     */
    private int firstVisible;
    private int lastVisible;
    /**
     * This is how many positions short of the end the last visible item may be and still trigger a
     * load.
     */
    private  int prefetchThreshold = 1;
    /**
     * Once a load has been requested, this flag makes further scroll events skip the request.
     */
    private boolean loading;

    private BatchLoadMoreListener loadMoreListener;

    public interface BatchLoadMoreListener {
        void onLoadMore();
     }


    public class BatchViewHolder extends RecyclerView.ViewHolder {
        TextView titleView,codeView,trainerView,startDateView,endDateView;

        public BatchViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView  = itemView.findViewById(R.id.content_0);
            codeView = itemView.findViewById(R.id.content_1);
            trainerView = itemView.findViewById(R.id.content_2);
            startDateView  = itemView.findViewById(R.id.content_3);
            endDateView  = itemView.findViewById(R.id.content_4);
        }
    }

    private class BatchLoadingViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public BatchLoadingViewHolder(@NonNull View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

     public BatchReportAdapter(RecyclerView recyclerView,List<BatchReport2> reports){
         this.reports=reports;
         // The RecyclerView must already have a LinearLayoutManager attached, or this cast fails;
         // the scroll callback reads from it.
         LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
         recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisible= layoutManager.getItemCount();
                lastVisible=layoutManager.findLastVisibleItemPosition();

                // Ask for more items once scrolling nears the end of the list
                if(!loading && (firstVisible<=lastVisible+prefetchThreshold)){
                    // With 20 items and last visible position 19, the test 20 <= 19 + 1 holds and
                    // a load is requested; at position 18 the test 20 <= 19 fails.
                    if(loadMoreListener!=null){ loadMoreListener.onLoadMore(); }
                    loading=true;
                }
             }
         });

    }

    /**
     * Parses yyyy-MM-dd and returns MMM dd, yyyy text in the default locale. An empty input
     * returns an empty string, and an unparseable one prints the stack trace and returns null. The
     * input must not be null, since equals is called on it.
     */
    public  String formatDate(String d){
        String _d="";
        if(!d.equals("")) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
            try {
                _d = outputFormat.format(inputFormat.parse(d));
            } catch (ParseException e) {
                e.printStackTrace();
                _d = null;
            }
        }
        return _d;
    }


    @Override
    public int getItemCount() {
        return reports==null?0:reports.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder (type 1), and any other entry is a report (type
        // 0).
        return reports.get(position)==null?1:0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof BatchViewHolder){
            BatchReport2 report = reports.get(position);
            BatchViewHolder vh= (BatchViewHolder)holder;
            vh.titleView.setText(report.getTitle());
            // Prefix and code are joined directly, with no separator.
            vh.codeView.setText(report.getPrefix()+report.getCode());
            vh.trainerView.setText(report.getTrainer());
            vh.startDateView.setText(formatDate(report.getStartDate()));
            vh.endDateView.setText(formatDate(report.getEndDate()));
        }
        else if(holder instanceof BatchLoadingViewHolder) {
            BatchLoadingViewHolder vh= (BatchLoadingViewHolder)holder;
            // The loading row has no data to bind, only a spinner set to spin indefinitely.
            vh.progressBar.setIndeterminate(true);
        }



    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These numbers must match getItemViewType: 0 inflates a report row and 1 inflates a
        // loading row.
        if(viewType==0){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_report, parent,false);
            return new BatchViewHolder(view);
        }
        else if(viewType==1){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_2, parent,false);
            return new BatchLoadingViewHolder(view);
        }
        else return null;
    }
}
