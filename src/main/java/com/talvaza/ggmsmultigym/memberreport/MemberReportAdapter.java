/*
 * Shows a paged list of MemberReport rows in a RecyclerView, where a null entry is drawn as a
 * loading row with a spinner. getItemViewType gives type 0 for a member and type 1 for null, and
 * onCreateViewHolder and onBindViewHolder use that type to pick the layout and fill it. A member
 * row gets a one-based serial number, the joined ID and a reformatted expiry date. A scroll
 * listener added in the constructor calls the registered MemberLoadMoreListener near the end of
 * the list and sets the loading flag. resetLoading clears that flag so the next page can be
 * requested.
 */
package com.talvaza.ggmsmultigym.memberreport;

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

public class MemberReportAdapter extends RecyclerView.Adapter {

    /**
     * This is the same list object passed to the constructor, and a null element in it marks the
     * loading row.
     */
    private List<MemberReport> members;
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

    public interface MemberLoadMoreListener {
        void onLoadMore();
    }

    private MemberLoadMoreListener loadMoreListener;

    /**
     * Call this after a page has been added; until then, scroll events request nothing more.
     */
    public void resetLoading(){
        this.loading=false;
    }

    public void setLoadMoreListener(MemberLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        TextView serialView,idView,nameView,mobileView,planView,expiryView,totalView,dueView;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            serialView = itemView.findViewById(R.id.s_no);
            idView=itemView.findViewById(R.id.s_id);
            nameView = itemView.findViewById(R.id.name);
            mobileView = itemView.findViewById(R.id.mobile);
            planView = itemView.findViewById(R.id.plan);
            expiryView = itemView.findViewById(R.id.exp_date);
            totalView = itemView.findViewById(R.id.total);
            dueView = itemView.findViewById(R.id.due_amt);
        }

    }

    private class MemberLoadingViewHolder extends RecyclerView.ViewHolder{

        public ProgressBar progressBar;
        public MemberLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }



    public MemberReportAdapter(RecyclerView recyclerView, List<MemberReport> members){
        this.members = members;
        // The RecyclerView must already have a LinearLayoutManager attached, or this cast fails.
        LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This field holds the total item count, not the first visible position.
                firstVisible= layoutManager.getItemCount();
                lastVisible=layoutManager.findLastVisibleItemPosition();

                // Ask for more items once scrolling nears the end of the list
                if(!loading && (firstVisible<=lastVisible+prefetchThreshold)){
                    // With 30 items and last visible position 29, the test 30 <= 29 + 1 holds and
                    // one load is requested; at position 27 the test 30 <= 28 fails.
                    if(loadMoreListener!=null){ loadMoreListener.onLoadMore(); }
                    loading=true;
                }
            }

        });
    }

    /**
     * Turns yyyy-MM-dd text into MMM dd, yyyy text in the default locale. Text that cannot be
     * parsed, including an empty string, prints the stack trace and returns null.
     */
    public  String formatDate(String d){
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
        String _d;
        try {
            _d = outputFormat.format(inputFormat.parse(d));
        } catch (ParseException e) {
            e.printStackTrace();
            _d = null;
        }
        return _d;
    }

    @Override
    public int getItemCount() {
        return members ==null?0:members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MemberViewHolder) {
            MemberReport member = members.get(position);
            MemberViewHolder vh = (MemberViewHolder) holder;
            // The serial number comes from the adapter position plus one, so the first row shows
            // 1; it is not a value stored on the member.
            vh.serialView.setText(""+ (position+1));
            // The ID prefix and suffix are joined with no separator.
            vh.idView.setText(member.getIdPrefix()+member.getIdSuffix());
            vh.nameView.setText(member.getName());
            vh.mobileView.setText(member.getMobile());
            // The expiry date must not be null, since equals is called on it; the value NA is
            // shown as it is, and anything else goes through formatDate.
            if(!member.getExpiryDate().equals("NA")) {
                vh.expiryView.setText(formatDate(member.getExpiryDate()));
            }
            else{
                vh.expiryView.setText("NA");
            }
            vh.totalView.setText(member.getTotal());
            vh.dueView.setText(member.getDueAmount());
            vh.planView.setText(member.getPlan());

        }
        else if(holder instanceof MemberLoadingViewHolder) {
            MemberLoadingViewHolder vh = (MemberLoadingViewHolder) holder;
            // The loading row has no data to bind, only a spinner set to spin indefinitely.
            vh.progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates a member row and type 1 inflates a loading row, matching
        // getItemViewType.
        if(viewType==0){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mem_report, parent,false);
            return new MemberViewHolder(view);
        }
        else if(viewType==1){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_2, parent,false);
            return new MemberLoadingViewHolder(view);
        }
        else return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder (type 1), and any other entry is a member (type
        // 0).
        return members.get(position)==null?1:0;
    }
}
