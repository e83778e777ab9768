/*
 * Binds ClassBooking items to rows showing plan, category, date, time, availability, used limit,
 * amount and trainer. Dates and times are reformatted for display, and the amount or trainer row
 * is hidden when its value is unusable. Row buttons report back through ClassListener with an
 * action string: "reqClass" from the request button, and "calView" from the calendar icon. Labels,
 * the availability text and per-row request-button visibility depend on a substring of the app's
 * package name and on userRole.
 */
package com.talvaza.ggmsmultigym.ui.adapter.classbooking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ClassBookingAdapter extends RecyclerView.Adapter<ClassBookingAdapter.ClassHolder> {

    private List<ClassBooking> items;
    private Context context;
    private ClassListener listener;
    /**
     * Empty means no role, and holders then hide both action buttons; only "member" (any case) can
     * see the request button on the variant build.
     */
    String userRole = "";

    public ClassBookingAdapter(Context context, List<ClassBooking> items, ClassListener listener, String userRole) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.userRole = userRole;
    }


    //    convert date from yyyy-MM-dd to dd MMM yyyy
    public String formatDate(String date) {
        // Both formats use the default locale, so the month abbreviation follows it; parse reads a
        // leading yyyy-MM-dd and ignores trailing text, and input that fails to parse is logged
        // and gives null.
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = null;
        try {
            formattedDate = formatter.format(parseFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;

    }

    //    convert time from HH:mm to hh:mm am/pm
    public String formatTime(String time) {
        // Example: "18:30" becomes "06:30 PM", with the marker text following the default locale;
        // input that fails to parse gives null.
        SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");
        String formattedTime = null;
        try {
            formattedTime = formatter.format(parseFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;

    }

    @Override
    public ClassHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.uitem_myclass_m, parent, false);
        ClassHolder vh = new ClassHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ClassHolder viewHolder, int i) {
        final ClassBooking c = items.get(i);
        viewHolder.planName.setText(c.getPlanName());
        viewHolder.categoryName.setText(" (" + c.getCategory() + ")");
        viewHolder.amountView.setText(c.getAmount());
        viewHolder.usedLimitView.setText(c.getUsedLimit());
        viewHolder.trainerView.setText(c.getTrainer());
        // Builds whose package name contains this substring show availFitness instead of avail.
        if (context.getPackageName().contains("fitness247")) {
            viewHolder.availView.setText(c.getAvailFitness());
        } else {
            viewHolder.availView.setText(c.getAvail());
        }


        // The amount row shows only for plain numbers: "12" and "-3.5" match, while "12." or
        // "free" do not.
        if (c.getAmount().matches("-?\\d+(\\.\\d+)?")) {
            viewHolder.amountLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.amountLayout.setVisibility(View.GONE);

        }

        // Blank text or the literal string "null" counts as no trainer; setting visibility both
        // ways resets recycled rows.
        if (c.getTrainer().trim().equals("") || c.getTrainer().equals("null")) {
            viewHolder.trainerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.trainerLayout.setVisibility(View.VISIBLE);

        }
        if (c.getTrainer().trim().equals("") || c.getTrainer().equals("null")) {
            viewHolder.trainerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.trainerLayout.setVisibility(View.VISIBLE);

        }


        // A "~" splits the range into start and end, each reformatted and joined with " to "; a
        // value with "-" but no "~" is treated as one date, and anything else is shown untouched.
        if (c.getDateRange().contains("~")) {
            String[] dateRange = c.getDateRange().split("~");
            String startDate = dateRange[0];
            String endDate = dateRange[1];
            viewHolder.dateView.setText(formatDate(startDate) + " to " + formatDate(endDate));
        } else {
            if (c.getDateRange().contains("-")) {
                viewHolder.dateView.setText(formatDate(c.getDateRange()));
            } else {
                viewHolder.dateView.setText(c.getDateRange());
            }

        }

        // Times follow the same scheme, with ":" marking a single parseable time; for example,
        // "09:00~10:30" shows "09:00 AM to 10:30 AM".
        if (c.getTime().contains("~")) {
            String[] dateRange = c.getTime().split("~");
            String startDate = dateRange[0];
            String endDate = dateRange[1];
            viewHolder.timeView.setText(formatTime(startDate) + " to " + formatTime(endDate));
        } else {

            if (c.getTime().contains(":")) {
                viewHolder.timeView.setText(formatTime(c.getTime()));
            } else {
                viewHolder.timeView.setText(c.getTime());
            }
        }

        // a request is only allowed while the used limit is numerically below the amount
        boolean isRequestAllowed = false;
        // The regex accepts decimals, so both values are compared as decimal numbers. Example: a
        // used limit of 3 and an amount of 5 allows a request.
        if (c.getUsedLimit().matches("-?\\d+(\\.\\d+)?") && c.getAmount().matches("-?\\d+(\\.\\d+)?")) {
            // The comparison is strict, so equal values such as 5 and 5 block the request.
            if (Double.parseDouble(c.getUsedLimit()) < Double.parseDouble(c.getAmount())) {
                isRequestAllowed = true;
            }
        }

        // Only the variant build sets button visibility per row, showing it to members with room
        // left; other builds keep what the holder constructor set.
        if (context.getPackageName().contains("fitness247")) {
            if (isRequestAllowed && userRole.equalsIgnoreCase("member")) {
                viewHolder.requestButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.requestButton.setVisibility(View.GONE);
            }

        }


        // The label is "Request Now" for an available class, otherwise the status upper-cased, so
        // "booked" becomes "BOOKED".
        if (c.getStatus().equalsIgnoreCase("available")) {
            viewHolder.requestButton.setText("Request Now");

        } else {
            viewHolder.requestButton.setText(c.getStatus().toUpperCase());
        }
        viewHolder.requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Statuses other than "available" leave the button inert even when it is visible.
                if (listener != null) {
                    if (c.getStatus().equalsIgnoreCase("available")) {
                        listener.onItemAction(c, "reqClass");
                    }

                }
            }
        });

        viewHolder.calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(c, "calView");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Receives the tapped item and an action string, either "reqClass" or "calView".
     */
    public interface ClassListener {
        void onItemAction(ClassBooking c, String action);
    }

    public class ClassHolder extends RecyclerView.ViewHolder {

        TextView planName, categoryName, dateView, timeView, availView, usedLimitView, amountView, trainerView, availLabel, amountLabel;
        LinearLayout trainerLayout, amountLayout;
        Button requestButton;
        ImageView calendarButton;

        public ClassHolder(View v) {
            super(v);
            // Overwrites the adapter's context with the row view's, which binding later uses for
            // the package-name checks.
            context = v.getContext();
            planName = (TextView) v.findViewById(R.id.tv_planName);
            categoryName = (TextView) v.findViewById(R.id.cat_Name);
            dateView = (TextView) v.findViewById(R.id.tv_date);
            timeView = (TextView) v.findViewById(R.id.tv_time);
            availView = (TextView) v.findViewById(R.id.tv_avail);
            usedLimitView = (TextView) v.findViewById(R.id.tv_usedLimit);
            amountView = (TextView) v.findViewById(R.id.tv_amt);
            trainerView = (TextView) v.findViewById(R.id.tv_trainer);
            availLabel = (TextView) v.findViewById(R.id.tv_text_available);
            amountLabel = (TextView) v.findViewById(R.id.tv_text_amount);
            requestButton = (Button) v.findViewById(R.id.btn_req);
            amountLayout = (LinearLayout) v.findViewById(R.id.llamt);
            trainerLayout = (LinearLayout) v.findViewById(R.id.lltrainer);
            calendarButton = (ImageView) v.findViewById(R.id.iv_calenderView);

            // With no role, both buttons start hidden and binding never reshows them: the variant
            // check needs role "member", and other builds leave visibility alone.
            if (userRole.equalsIgnoreCase("")) {
                requestButton.setVisibility(View.GONE);
                calendarButton.setVisibility(View.GONE);
            }


            // On the variant build, the availability and amount captions are relabelled as
            // per-class minimum and maximum.
            if (context.getPackageName().contains("fitness247")) {
                availLabel.setText("Minimum per class");
                amountLabel.setText("Maximum per class");
            }

        }


    }
}
