/*
 * Lists member measurement summaries, opens a bottom sheet with each member's individual records,
 * and supports search by member name and paging on scroll. Rows come from measurements, and a null
 * entry is drawn as a loading spinner instead of a summary. The second constructor watches
 * scrolling and calls the load-more listener once the end is near. It then makes no further calls
 * until finishLoading is called. A delete starts in the nested MeasurementAdapter2, goes through a
 * confirmation dialog, and then reaches the delete listener given to that constructor.
 */
package com.talvaza.ggmsmultigym.measurement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw adapter type lets it serve two different holder classes.
 */
public class MeasurementAdapter extends RecyclerView.Adapter implements Filterable {

    private Context context;
    private List<Measurement> measurements, allMeasurements;
    private OnMeasurementDeleteListener deleteListener;
    private String permission;
    /**
     * Empty unless the first constructor sets it. The value "member", in any case, shows the view
     * button whatever the permission.
     */
    String userType = "";
    BottomSheetDialog bottomSheet;
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from the moment load-more fires until finishLoading is called, which blocks repeat
     * calls.
     */
    private boolean loading;
    /**
     * How many positions from the end of the list trigger load-more.
     */
    private int threshold = 1;
    private int lastVisible, totalItemCount;

    /**
     * This constructor sets no scroll listener, search list or delete listener. No paging happens,
     * and delete taps in the sheet do nothing.
     */
    public MeasurementAdapter(Context context, List<Measurement> measurements, String userType) {
        this.context = context;
        this.measurements = measurements;
        this.userType = userType;
    }

    public MeasurementAdapter(Context context, List<Measurement> measurements, List<Measurement> allmeasurements, OnMeasurementDeleteListener deletelistener, RecyclerView recyclerView) {
        this.context = context;
        this.measurements = measurements;
        this.allMeasurements = allmeasurements;
        this.deleteListener = deletelistener;
        // The layout manager must already be set on recyclerView and must be a
        // LinearLayoutManager, because it is cast and captured here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                // With 20 items, threshold 1 and last visible position 19, the check 20 <= 20
                // triggers loading; at position 18, 20 <= 19 does not. loading is set even when no
                // listener is registered, so later scrolls wait for finishLoading.
                if (!loading && totalItemCount <= lastVisible + threshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    loading = true;
                }
            }
        });
    }

    public interface OnMeasurementDeleteListener {
        void onDelete(String id);
    }

    /**
     * Builds a new bottom sheet on every call and stores it in bottomSheet. The close button and
     * the delete confirmation both dismiss that stored sheet.
     */
    private void showMeasurementSheet(Measurement data) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contactView = inflater.inflate(R.layout.bottomsheet_view_measuremnt, null);
        TextView titleText = contactView.findViewById(R.id.tvName);
        titleText.setText("Measurement For " + data.memberName);

        RecyclerView memberMeasurementRecycler = contactView.findViewById(R.id.rvMeasurementMember);
        ProgressBar progressBar = contactView.findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        memberMeasurementRecycler.setNestedScrollingEnabled(false);

        MeasurementAdapter2 adapter = new MeasurementAdapter2(context, data.bodyMeasures, userType, new MeasurementAdapter2.OnDeleteListener() {
            @Override
            public void onDelete(String id) {
                // Without a delete listener, the tap is ignored and no dialog appears.
                if (deleteListener == null) {
                    return;
                }

                // setCancelable(false) means the dialog closes only through one of its two
                // buttons, and No just closes it.
                AlertDialog.Builder d = new AlertDialog.Builder(context)
                        .setTitle("Confirm?")
                        .setMessage("Do you want to Delete the measurement?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The sheet is closed first, and then the chosen record id goes to
                                // the listener.
                                bottomSheet.dismiss();
                                deleteListener.onDelete(id);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).setCancelable(false);

                d.show();
            }
        });
        memberMeasurementRecycler.setAdapter(adapter);
        contactView.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
            }
        });
        // Assigned after the callbacks are wired but before show, so bottomSheet is already set by
        // the time any of them can run.
        bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(contactView);
        bottomSheet.show();
    }

    /**
     * Must be called after each load finishes, or the scroll listener never asks for more.
     */
    public void finishLoading() {
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (measurements == null) {
            return 0;
        }
        return measurements.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Measurement> result;
                String search = charSequence.toString();
                List<Measurement> filteredList = new ArrayList<>();
                if (search.isEmpty()) {
                    result = allMeasurements;
                } else {
                    for (Measurement measurement : allMeasurements) {
                        // Testing both upper and lower case gives a case-insensitive match on the
                        // member name. memberName must not be null.
                        if (measurement.memberName.toUpperCase().contains(search.toUpperCase()) || measurement.memberName.toLowerCase().contains(search.toLowerCase())) {
                            filteredList.add(measurement);
                        }
                    }
                    result = filteredList;
                }
                FilterResults results = new FilterResults();
                results.values = result;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The whole list is redrawn on the main thread with the new subset.
                measurements = (ArrayList<Measurement>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row (type 1), and every other entry is a summary row
        // (type 0).
        return measurements.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MeasurementViewHolder) {
            Measurement currentMeasurement = measurements.get(position);
            MeasurementViewHolder vh = (MeasurementViewHolder) holder;
            // A member with one record shows just the name. Three records show the name followed
            // by " (3)", and zero records show " (0)".
            String countString = currentMeasurement.bodyMeasures.size() == 1 ? "" : " (" + currentMeasurement.bodyMeasures.size() + ")";
            vh.nameText.setText(currentMeasurement.memberName + "" + countString);
            vh.memIdText.setText(currentMeasurement.prefix + currentMeasurement.memId);
            // Reformats the stored yyyy-MM-dd date as dd MMM, yyyy for display.
            vh.dateText.setText(DateUtils.convertDateFormat(currentMeasurement.date, "yyyy-MM-dd", "dd MMM, yyyy"));
            vh.viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMeasurementSheet(currentMeasurement);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_measurement, parent, false);
            return new MeasurementViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // getItemViewType returns only 0 or 1, so rows from that method never reach this line.
        return null;
    }

    public class MeasurementViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView nameText;
        TextView memIdText;
        TextView viewButton;

        public MeasurementViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each new holder replaces the adapter's context and permission with values from the
            // item view and the saved session.
            context = itemView.getContext();
            SharedPreferences userSession = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            permission = userSession.getString("userPermission", "");
            nameText = itemView.findViewById(R.id.tv_mName);
            memIdText = itemView.findViewById(R.id.tv_memId);
            dateText = itemView.findViewById(R.id.tv_assignDate);
            viewButton = itemView.findViewById(R.id.tv_view);
            viewButton.setVisibility(View.GONE);
            // The permission entry matches only when commas bound it on both sides. The button's
            // visibility is set once per holder, not on each bind.
            if (permission.contains(",view_managemeasur,") || userType.equalsIgnoreCase("member")) {
                viewButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
