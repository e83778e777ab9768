/*
 * Binds a list of Transaction objects to a RecyclerView, showing a null entry as a progress row
 * and any other entry as a card with id, title, name, wallet, reformatted date and a signed,
 * coloured amount. The constructor attaches a scroll listener that calls the registered
 * OnLoadMoreListener once the end of the list is reached, then sets a loading flag. The flag
 * blocks further calls until the caller invokes resetLoading. Tapping a card opens a bottom sheet
 * filled by showTransactionDetails. The list reference passed in is held rather than copied, so
 * the caller's changes to it appear here.
 */
package com.talvaza.commerce.transaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.ResourceIds2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransactionAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount treats null as empty, but the other methods call get on it directly.
     */
    private List<Transaction> transactions;
    private Context context;

    /**
     * Holds the most recently opened detail sheet; each tap replaces it.
     */
    com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    /**
     * Despite its name, firstVisiblePosition is given the layout manager's total item count in
     * onScrolled, not a position.
     */
    private int firstVisiblePosition, lastVisiblePosition;
    /**
     * With 20 items and threshold 1, the check 20 <= last + 1 first holds when index 19, the last
     * item, becomes visible; at index 18 it gives 20 <= 19, which is false.
     */
    private int threshold = 1;

    /**
     * Set true after each load request and cleared only by resetLoading, so at most one request is
     * pending at a time.
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    public TransactionAdapter(Context context, RecyclerView recyclerView,
                              List<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
        // The cast requires an Activity context and throws ClassCastException for any other
        // Context.
        Activity activity = (Activity) context;
        // The RecyclerView must already have a LinearLayoutManager when this runs, because the
        // scroll listener uses the instance captured here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager)
                recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisiblePosition = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Asks for more items once the end of the list is near
                if (!loading && firstVisiblePosition <=
                        (lastVisiblePosition + threshold)) {

                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so scrolling to the end
                    // before setLoadMoreListener blocks later requests until resetLoading.
                    loading = true;
                }
            }
        });
    }

    /**
     * Called on the scroll callback when the end is reached; the implementer loads more items and
     * must call resetLoading for the next call to happen.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Must follow each completed load, or the scroll listener never asks again.
     */
    public void resetLoading() {
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    // A null entry is shown as a progress row
    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a transaction card and 1 for a progress row; onCreateViewHolder maps the
        // same two values.
        return transactions.get(position) == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.wall_menu_c, parent, false);
            return new TransactionViewHolder(view);

        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.progress_menu_c, parent, false);
            return new ProgressViewHolder(view);
        }

        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {

        if (holder instanceof TransactionViewHolder) {

            final Transaction transaction = transactions.get(position);
            final TransactionViewHolder viewHolder = (TransactionViewHolder) holder;

            // Parsing here throws NumberFormatException for a non-numeric amount before any view
            // is filled.
            double preBalance = Double.parseDouble(transaction.getAmount());

            viewHolder.transactionIdView.setText(context.getString(StringResourceIds.t_id)+" "+ transaction.getTransactionId());
            viewHolder.titleView.setText(transaction.getTitle());
            viewHolder.nameView.setText(transaction.getName());
            viewHolder.walletView.setText(transaction.getWallet());

            // If the stored date does not match the input pattern, formatDate returns an empty
            // string and the date view is blank.
            String date = formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", transaction.getDate());

            viewHolder.dateView.setText(date);

            // Type "cr" prints "+ ₹" and "dr" prints "- ₹", each with the amount rounded to two
            // places. For example, "99.999" becomes "+ ₹100.0", since Double text drops trailing
            // zeros. Colour is green or red only for "success"; other statuses restore the
            // layout's default colours. A type other than these two leaves the amount view as it
            // was last bound.
            if (transaction.getType().equals("cr") && transaction.getStatus().equals("success")) {
                double balance = Double.parseDouble(transaction.getAmount());
                viewHolder.amountView.setText("+ ₹" + roundTo(balance, 2));
                viewHolder.amountView.setTextColor(context.getResources().getColor(ColorResources.DarkGreen));
            }

            if (transaction.getType().equals("cr") && (!transaction.getStatus().equals("success"))) {
                double balance = Double.parseDouble(transaction.getAmount());
                viewHolder.amountView.setText("+ ₹" + roundTo(balance, 2));
                // Holders are recycled, so the default colours must be set back explicitly or a
                // previous row's green or red would remain.
                viewHolder.amountView.setTextColor(viewHolder.defaultAmountColors);
            }

            if (transaction.getType().equals("dr") && transaction.getStatus().equals("success")) {
                double balance = Double.parseDouble(transaction.getAmount());
                viewHolder.amountView.setText("- ₹" + roundTo(balance, 2));
                viewHolder.amountView.setTextColor(context.getResources().getColor(ColorResources.DarkRed));
            }

            if (transaction.getType().equals("dr") && (!transaction.getStatus().equals("success"))) {
                double balance = Double.parseDouble(transaction.getAmount());
                viewHolder.amountView.setText("- ₹" + roundTo(balance, 2));
                viewHolder.amountView.setTextColor(viewHolder.defaultAmountColors);
            }

            // Only a status other than "success" shows the status view; a successful one hides it.
            if (!transaction.getStatus().equals("success")) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                // Status text is title-cased, so "PENDING" shows as "Pending".
                viewHolder.statusView.setText(toTitleCase(transaction.getStatus()));
            } else {
                viewHolder.statusView.setVisibility(View.GONE);
            }

            // Replaced on every bind so the click opens the transaction now at this position, not
            // the one the recycled holder showed before.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTransactionDetails(transaction);
                }
            });

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Each run of letters, in either case, has its first letter uppercased and the rest
     * lowercased; other characters pass through appendTail unchanged. For example, "in_PROGRESS"
     * becomes "In_Progress".
     */
    private String toTitleCase(String str) {

        StringBuffer stringBuffer = new StringBuffer();
        Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(str);
        while (matcher.find()) {
            matcher.appendReplacement(stringBuffer, matcher.group(1)
                    .toUpperCase() + matcher.group(2).toLowerCase());
        }

        return matcher.appendTail(stringBuffer).toString();
    }

    /**
     * Both formats use the device locale, so month names and the AM/PM marker follow it. A
     * ParseException is swallowed and leaves the empty result.
     */
    private static String formatDate(String inputPattern, String outputPattern, String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());

        Date date;
        String str = "";
        try {
            date = inputFormat.parse(inputDate);
            str = outputFormat.format(date);
        } catch (ParseException e) {

        }
        return str;
    }

    /**
     * Inflates the detail layout with no parent, fills its views from the transaction and shows it
     * in a new BottomSheetDialog.
     */
    private void showTransactionDetails(Transaction transaction) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(LayoutIds.a_transaction_detail_c, null);

        TextView title = layout.findViewById(ResourceIds2.tv_title);
        TextView amount = layout.findViewById(ResourceIds2.tv_amount);
        TextView date = layout.findViewById(ResourceIds2.tv_date);
        TextView time = layout.findViewById(ResourceIds2.tv_time);
        TextView closingBalance = layout.findViewById(ResourceIds2.tv_closing_balance);
        TextView fromTo = layout.findViewById(ResourceIds2.tv_from_to);
        TextView sentTo = layout.findViewById(ResourceIds2.tv_name);
        TextView yourFrom = layout.findViewById(ResourceIds2.tv_from);
        TextView topup = layout.findViewById(ResourceIds2.tv_wallet);
        TextView transactionID = layout.findViewById(ResourceIds2.tv_tran_id);

        ImageView error = layout.findViewById(ResourceIds2.iv_error);

        // Only the exact status "failure" shows the error icon; any other non-success status hides
        // it.
        if (transaction.getStatus().equals("failure")) {
            error.setVisibility(View.VISIBLE);
        } else {
            error.setVisibility(View.GONE);
        }

        // The checks are case-sensitive substring tests tried in order, so a title containing both
        // "Sent" and "Received" gets the sent label.
        if (transaction.getTitle().contains("Sent")) {
            String getTitle = context.getString(StringResourceIds.a_send);
            title.setText(getTitle);
        } else if (transaction.getTitle().contains("Received")) {
            String getTitle = context.getString(StringResourceIds.a_recieved);
            title.setText(getTitle);
        } else if (transaction.getTitle().contains("Added")) {
            String getTitle = context.getString(StringResourceIds.a_added);
            title.setText(getTitle);
        } else {
            title.setText("");
        }

        // Unlike the list row, this shows the raw amount text with no sign or rounding.
        amount.setText(transaction.getAmount());
        String dateStr = formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", transaction.getDate());
        // "hh" with "a" gives a 12-hour clock followed by the AM/PM marker.
        String timeStr = formatDate("yyyy-MM-dd HH:mm:ss", "hh:mm:ss a", transaction.getDate());

        date.setText(dateStr);
        time.setText(timeStr);

        // "Sent to" and "Added" put the "to" label in fromTo; every other title swaps the pair,
        // putting "from" in fromTo and "to" in yourFrom. AddMoneyPopup posts the title "Added to",
        // which takes the second branch.
        if (transaction.getTitle().contains("Sent to")) {
            String getTo = context.getString(StringResourceIds.to);
            fromTo.setText(getTo);

            String getYFrom = context.getString(StringResourceIds.from_your);
            yourFrom.setText(getYFrom);
        } else if (transaction.getTitle().contains("Added")) {
            String getTo = context.getString(StringResourceIds.to);
            fromTo.setText(getTo);

            String getYFrom = context.getString(StringResourceIds.from);
            yourFrom.setText(getYFrom);
        } else {
            String getFrom = context.getString(StringResourceIds.from);
            fromTo.setText(getFrom);

            String getTo = context.getString(StringResourceIds.to);
            yourFrom.setText(getTo);
        }

        sentTo.setText(transaction.getName());
        topup.setText(transaction.getWallet());
        transactionID.setText(transaction.getTransactionId());

        bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        bottomSheet.setContentView(layout);
        bottomSheet.show();
    }

    /**
     * Looks views up once per inflated card so binding only sets values.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, amountView, dateView, transactionIdView,
                nameView, walletView, statusView;
        CardView cardView;
        ColorStateList defaultAmountColors;

        TransactionViewHolder(View view) {
            super(view);

            transactionIdView = view.findViewById(ResourceIds2.w_t_cnt);
            titleView = view.findViewById(ResourceIds2.w_title);
            nameView = view.findViewById(ResourceIds2.w_subj);
            amountView = view.findViewById(ResourceIds2.w_t_amt);
            // Captured before any bind changes the colour, so it keeps the layout's own colours
            // for non-success rows.
            defaultAmountColors = amountView.getTextColors();
            walletView = view.findViewById(ResourceIds2.w_t_content);
            statusView = view.findViewById(ResourceIds2.w_t_status);
            dateView = view.findViewById(ResourceIds2.w_t_date);
            cardView = view.findViewById(ResourceIds2.cv_main);

        }
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);

            progressBar = (ProgressBar) view.findViewById(ResourceIds2.progressBar);
        }
    }

    /**
     * Scales by 10^places, rounds half up with Math.round and scales back; roundTo(1.25, 1) gives
     * 12.5, which rounds to 13, giving 1.3. Negative places throw IllegalArgumentException, and a
     * scaled value beyond the long range is clamped by Math.round.
     */
    public static double roundTo(double value, int decimalPlaces) {
        if (decimalPlaces < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, decimalPlaces);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public int getItemCount() {
        return transactions == null ? 0 : transactions.size();
    }

}
