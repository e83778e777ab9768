/*
 * Displays a paged list of members with outstanding dues in a RecyclerView, where a null entry in
 * the list is drawn as a loading row with a progress bar instead of a member card. A scroll
 * listener registered in the constructor calls the load-more listener once the end of the list
 * comes into view and then sets isLoading, which stays set until resetLoading is called, so the
 * owner must call resetLoading after each page arrives. Member rows load a circular photo from a
 * gym URL read from shared preferences. Each row's reminder icon opens a dialog pre-filled with
 * the member's name and due amount, with a date picker that starts at today.
 */
package com.talvaza.ggmsmultigym.dueamount;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DueAmountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder to choose the
     * member layout or the loading layout.
     */
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;
    private List<DueAmountModel> items;
    private Context context;
    /**
     * Base address of the gym server, reread from shared preferences on every onCreateViewHolder
     * call and used in onBindViewHolder to build photo URLs.
     */
    private String gymUrl;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 1;
    /**
     * Written only by the scroll listener, from findLastVisibleItemPosition on each scroll event.
     */
    private int lastVisibleItem;
    /**
     * Holds the layout manager's total item count rather than a position; it is compared against
     * lastVisibleItem plus visibleThreshold.
     */
    private int firstVisibleItem;
    /**
     * Stops repeated load-more calls: it is set when the threshold check passes and cleared only
     * by resetLoading.
     */
    private boolean isLoading;
    /**
     * Holds the most recently shown date picker; each showDatePicker call replaces it.
     */
    DatePickerDialog datePickerDialog;
    private OnLoadMoreListener loadMoreListener;

    @Override
    public int getItemViewType(int position) {
        // A null entry in items becomes the loading row, and any non-null entry becomes a member
        // card.
        return items.get(position) == null ? VIEW_PROG : VIEW_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.loadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Keeps the caller's list object itself, so changes the caller makes to it appear after a
     * notify call; the callback argument is not stored.
     */
    public DueAmountAdapter(Context context, List<DueAmountModel> items, DueAmountAdapter.AdapterCallback callback, final RecyclerView recyclerView) {
        this.context = context;
        this.items = items;


        // The cast fails unless the RecyclerView already has a LinearLayoutManager, so the layout
        // manager must be attached before this adapter is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                  int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        firstVisibleItem = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                        // With 10 items and last visible position 9, the check 10 <= 9 + 1 holds,
                        // so loading starts when the final row is shown; with last visible
                        // position 8 it does not.
                        if (!isLoading && firstVisibleItem <= (lastVisibleItem + visibleThreshold)) {

                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            // This is set after the listener call so later scroll events are
                            // ignored until resetLoading runs, and it is set even when no listener
                            // is registered.
                            isLoading = true;
                        }
                    }
                });
    }

    /**
     * Opens a date picker that starts on the current date and writes the chosen day into dateView
     * as dd-MM-yyyy text.
     */
    private void showDatePicker(TextView dateView) {
        int mYear, mMonth, mDay;
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        datePickerDialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear counts from zero, hence the +1; the text is not padded, so
                        // day 5 of the first month starts as 5-1 followed by the year.
                        String datxt =dayOfMonth + "-" + (monthOfYear + 1)+ "-" +year;

                        // Parsing and then formatting with the same pattern pads single-digit day
                        // and month values to two digits, so 5-1 becomes 05-01.
                        DateFormat date = new SimpleDateFormat("dd-MM-yyyy");
                        Date dat = null;
                        try {
                            dat = date.parse(datxt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String dattxt =new SimpleDateFormat("dd-MM-yyyy").format(dat);
                        dateView.setText(dattxt);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
        // The minimum is one second before now, so earlier days are blocked while today itself can
        // still be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Builds a dialog with no title bar that is pre-filled with the member's name and due amount;
     * animationSource is a style resource used as the window animation.
     */
    private void showReminderDialog(String name, String amount, int animationSource) {
        // custom dialog
        View mcustomView = View.inflate(context, R.layout.dialog_damt_reminder, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mcustomView);


        TextView tv_name = dialog.findViewById(R.id.tv_mName);
        EditText et_dueAmt = dialog.findViewById(R.id.et_dueAmt);
        TextView et_date = dialog.findViewById(R.id.et_dueAmtDate);
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(et_date);
            }
        });
        Button btn_submit = dialog.findViewById(R.id.btn_setRmdr);

        tv_name.setText(name);
        et_dueAmt.setText(amount);
        // Puts the cursor after the pre-filled amount so that typing adds to the end.
        et_dueAmt.setSelection(et_dueAmt.getText().length());

        ImageView closeImg = dialog.findViewById(R.id.closeDialogImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = animationSource;
        wmlp.gravity = Gravity.CENTER | Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow();
        dialog.show();

        // Both fields must be non-empty. The amount is checked first, so when both are empty only
        // the amount message is shown.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amt = et_dueAmt.getText().toString();
                String date = et_date.getText().toString();
                if (amt.equals("")) {
                    AddMember.showMessage(context, "Enter Due Amount", "e");
                } else if (date.equals("")) {
                    AddMember.showMessage(context, "Enter Reminder Date", "e");
                } else {
                    dismissDialog(name, amt, date, dialog);
                }
            }
        });

    }

    /**
     * Closes the reminder dialog after the submit handler has checked both fields.
     */
    private void dismissDialog(String name, String amt, String date, final Dialog dialog) {
        dialog.dismiss();
    }


    /**
     * The owner calls this after each load finishes; until then the scroll listener will not
     * request another page.
     */
    public void resetLoading() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DueAmountViewHolder) {

            DueAmountModel dueAmount = items.get(position);
            DueAmountViewHolder dueAmountViewHolder = (DueAmountViewHolder) holder;

            dueAmountViewHolder.name.setText(dueAmount.getName());
            dueAmountViewHolder.address.setText(dueAmount.getAddress());
            dueAmountViewHolder.contact.setText(dueAmount.getContact());
            dueAmountViewHolder.startDate.setText(dueAmount.getStartDate());
            dueAmountViewHolder.expiry.setText(dueAmount.getExpiry());
            dueAmountViewHolder.total.setText(dueAmount.getTotal());
            dueAmountViewHolder.paid.setText(dueAmount.getPaid());
            dueAmountViewHolder.tax.setText(dueAmount.getTax());
            dueAmountViewHolder.due.setText(dueAmount.getDue());

            // A non-empty image name is fetched from gymUrl plus /upload/; an empty name goes
            // straight to the bundled no-image drawable.
            if (!dueAmount.getImage().equals("")){
                String url =gymUrl +"/upload/"+ dueAmount.getImage();
                RequestCreator requestCreator=Picasso.with(context).load(url);
                requestCreator.transform(new CircleTransformation());
                requestCreator.placeholder(R.drawable.progress_animation);
                // If the network load fails, the placeholder is replaced with the no-image
                // drawable, cropped to a circle like a real photo.
                requestCreator.into(dueAmountViewHolder.userImage, new Callback() {
                    @Override
                    public void onError() {
                        RequestCreator requestCreator1=Picasso.with(context).load(R.drawable.naimage);
                        requestCreator1.transform(new CircleTransformation());
                        requestCreator1.into(dueAmountViewHolder.userImage);
                    }
                    @Override
                    public void onSuccess() {

                    }
                });
            }else{
                RequestCreator requestCreator2=Picasso.with(context).load(R.drawable.naimage);
                requestCreator2.transform(new CircleTransformation());
                requestCreator2.placeholder(R.drawable.progress_animation);
                requestCreator2.into(dueAmountViewHolder.userImage);
            }

            // A new listener is set on every bind, so a recycled holder always opens the dialog
            // for the member currently bound to it.
            dueAmountViewHolder.reminderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showReminderDialog( dueAmount.getName(), dueAmount.getDue(), R.style.DialogAnimation_2);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // gymUrl is read here because a holder is created before the first bind, so the value
        // exists before any photo URL is built.
        SharedPreferences spref1 =context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        spref1.getString("userBaseUrl", "");
        gymUrl = spref1.getString("userGymUrl", "");
        if (i == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_dueamt, viewGroup, false);
            return new DueAmountViewHolder(v);
        } else if (i == VIEW_PROG) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_loading, viewGroup, false);
            return new LoadingViewHolder(v);
        }
        // This is reached only for a view type other than the two codes, and getItemViewType never
        // returns one.
        return null;

    }

    public interface AdapterCallback {


    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class DueAmountViewHolder extends RecyclerView.ViewHolder {

        public TextView name,address,contact,startDate,expiry,total,paid,tax,due;
        ImageView userImage,reminderButton;

        public DueAmountViewHolder(View view) {
            super(view);
            // Replaces the adapter's shared context with this view's context, which the dialogs
            // and Picasso calls then use.
            context = view.getContext();

            name = view.findViewById(R.id.d_name);
            address = view.findViewById(R.id.d_address);
            contact = view.findViewById(R.id.d_contact_number);
            startDate = view.findViewById(R.id.tv_startdate);
            expiry = view.findViewById(R.id.tv_expiry);
            total = view.findViewById(R.id.tv_total);
            paid = view.findViewById(R.id.tv_paid);
            tax = view.findViewById(R.id.tv_tax);
            due = view.findViewById(R.id.tv_due);
            userImage = view.findViewById(R.id.user_img);
            reminderButton = view.findViewById(R.id.iv_reminder);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
