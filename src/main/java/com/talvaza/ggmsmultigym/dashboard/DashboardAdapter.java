/*
 * Shows dashboard tiles, each with a label, a count and an icon, and routes taps to the matching
 * screen. onCreateViewHolder caches the gym expiry from "appSession", today's date, and the
 * current year and month in shared fields that onBindViewHolder reads. Binding shows "NA" and
 * small values as given, and shortens values above 999 with formatCompact. A tap first checks
 * whether the subscription has lapsed, then whether the count is "0" or "NA", and only then
 * matches the label to pick an activity and intent extras. Member-list tiles also store a tab
 * position in "appSession".
 */
package com.talvaza.ggmsmultigym.dashboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.attandance.activity.AttandanceToday;
import com.talvaza.ggmsmultigym.amodule.application.dueAmt.activity.ManageDueAmt;
import com.talvaza.ggmsmultigym.amodule.application.enquiry.activity.ManageEnquiry;
import com.talvaza.ggmsmultigym.amodule.application.expense.activity.ExpenseManager;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.MemberManagment;
import com.talvaza.ggmsmultigym.amodule.application.report.collection.activity.CollectionReport;
import com.talvaza.ggmsmultigym.amodule.application.usermgt.activity.UserManagment;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {

    /**
     * Each view holder replaces this with its item view's context, and the dialogs and activity
     * starts use that context.
     */
    private Context context;
    private List<DashboardItem> items;
    /**
     * Maps thresholds to suffixes for formatCompact; floorEntry picks the largest threshold not
     * above the value.
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();
    /**
     * The Calendar year and zero-based month, captured in onCreateViewHolder and used to rebuild
     * the collection labels compared on tap.
     */
    private int year, month;
    /**
     * today is formatted as "yyyy-MM-dd", the same pattern isOnOrBefore uses to parse gymExpiry.
     */
    String gymExpiry = "",today;


    public DashboardAdapter(Context context, List<DashboardItem> items) {
        this.context = context;
        this.items = items;
    }


    /**
     * Returns true when stEndDate falls on or before endDate, with both parsed as "yyyy-MM-dd",
     * and equal dates count. An empty endDate or a string that fails to parse returns false, so an
     * empty stored expiry is never treated as lapsed.
     */
    private boolean isOnOrBefore(String stEndDate, String endDate) {
        if (endDate.equals("")) {
            return false;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null, date2 = null;
            try {
                date1 = sdf.parse(stEndDate);
                date2 = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            if (date1.before(date2)) {
                return true;
            } else if(date1.equals(date2)){
                return true;
            }else {
                return false;
            }
        }

    }
    /**
     * Non-cancelable dialog shown when the subscription has lapsed. OK dismisses it and opens a
     * tel: URI with ACTION_VIEW, while Cancel only dismisses it.
     */
    private void showUpgradeDialog(){

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_upgrade);
        dialog.setCancelable(false);
        TextView header=(TextView) dialog.findViewById(R.id.header);
        TextView header1=(TextView) dialog.findViewById(R.id.header1);
        TextView header3=(TextView) dialog.findViewById(R.id.header3);
        Typeface typefaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserratregular.otf");
        header.setTypeface(typefaceBold);
        header1.setTypeface(typefaceBold);
        header3.setTypeface(typefaceBold);

        String str="For Any Help Call Us on +91-0000000001, +91-0000000002";
        // Each number pattern is searched in the help text, and every match gets a blue foreground
        // span; the rest of the text is left unstyled.
        SpannableStringBuilder s = new SpannableStringBuilder(str);
        Pattern allPat = Pattern.compile("91-0000000001",Pattern.CASE_INSENSITIVE);


        Pattern allPat1 = Pattern.compile("91-0000000002",Pattern.CASE_INSENSITIVE);

        Matcher matcher = allPat.matcher(str);
        Matcher matcher1 = allPat1.matcher(str);

        while(matcher.find()){
            ForegroundColorSpan spanText = new ForegroundColorSpan(Color.rgb(0,0,255));
            s.setSpan(spanText, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        while(matcher1.find()){
            ForegroundColorSpan spanText = new ForegroundColorSpan(Color.rgb(0,0,255));
            s.setSpan(spanText, matcher1.start(), matcher1.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        header3.setText(s);

        final Button btn_ok=(Button)dialog.findViewById(R.id.btn_ok);
        final Button btn_cancle=(Button)dialog.findViewById(R.id.btn_cancle);
        btn_cancle.setTypeface(typefaceBold);
        btn_ok.setTypeface(typefaceBold);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();// dismiss dialog after onclick........
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // call to contact
                dialog.dismiss();
                Intent callintent = new Intent(Intent.ACTION_VIEW);
                callintent.setData(Uri.parse("tel:" + "+91-0000000001"));
                context.startActivity(callintent);
            }
        });
        dialog.show();
        // Stretches the dialog to full width with its content's height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Shortens a count to at most three significant digits plus a suffix. It divides by a tenth of
     * the matched threshold to keep one extra digit, then shows a decimal only when that digit is
     * nonzero and the number part is below 10. For example, 1234 matches 1000/"k", and 1234/100 =
     * 12 gives "1.2k". 1000 gives 10, shown as "1k". 123456 gives 1234, which is not below 100, so
     * it shows "123k".
     */
    public static String formatCompact(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCompact(Long.MIN_VALUE + 1);
        // A negative value is formatted as its magnitude with a leading minus.
        if (value < 0) return "-" + formatCompact(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    static {
        // The thresholds are powers of 1000 up to 10^18, the largest such power that fits in a
        // long.
        SUFFIXES.put(1_000L, "k");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }


    /**
     * Maps a zero-based month, as Calendar.MONTH returns it, to its full name in the default
     * locale. Any value outside 0 to 11 gives "wrong".
     */
    private String getMonthName(int monthNumber) {
        String[] months = new DateFormatSymbols().getMonths();
        String stMonthName = "wrong";
        for (int i = 0; i <= 11; i++) {
            if (monthNumber == i) {
                stMonthName = months[i];
            }
        }
        return stMonthName;

    }
    /**
     * Non-cancelable notice; the Ok handler has an empty body, so the button only closes the
     * dialog.
     */
    private void showAccessDenied(){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MyDialogTheme);

        // Setting Dialog Title
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Access Required!!!");
        alertDialog.setMessage("Ask your admin to give you the home permission.");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();

    }




    /**
     * Refreshes the shared expiry, date, year and month fields each time a holder is created, so
     * binding sees the values from the latest creation.
     */
    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences preferences = context.getSharedPreferences("appSession", context.MODE_PRIVATE);
        gymExpiry = preferences.getString("gymExpiry", "");
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);  // current year
        month = c.get(Calendar.MONTH);  // current month

        Date date= new Date();
        SimpleDateFormat    formatter = new SimpleDateFormat("yyyy-MM-dd");
        today = formatter.format(date);

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard, parent, false);

        return new DashboardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DashboardViewHolder holder, int position) {
        final DashboardItem item = items.get(position);

        holder.titleText.setText(item.getLabel());
        // Computed once per bind and captured by the click listener, so a tap uses the expiry
        // state from bind time.
        final boolean expired=isOnOrBefore(gymExpiry,today);

        // The value must be "NA", empty, or text that Double.parseDouble accepts. Above 999, only
        // the part before the first dot is compacted, so "1500.75" becomes 1500 and shows as
        // "1.5k".
        if(item.getValue().equalsIgnoreCase("NA")){
            String value=item.getValue();
            holder.countText.setText(value);
        }else if (!item.getValue().equals("")&&Double.parseDouble(item.getValue())>999) {

            String[] str = item.getValue().split("\\.", 2);
            long val=Long.parseLong(str[0]);
            String alphaValue=formatCompact(val);
            holder.countText.setText(alphaValue);
        } else {

            String value=item.getValue();
            holder.countText.setText(value);

        }
        // The %5 test comes first, so it wins for positions that are also divisible by 4 or 3.
        // Positions 0, 10 and 20 use badge_draw1; 4, 8 and 12 use badge_draw2; 3, 6 and 9 use
        // badge_draw3; the rest use the default.
        if (position % 5 == 0) {
            holder.badgeLayout.setBackgroundResource(R.drawable.badge_draw1);
        } else if (position % 4 == 0) {
            holder.badgeLayout.setBackgroundResource(R.drawable.badge_draw2);
        } else if (position % 3 == 0) {
            holder.badgeLayout.setBackgroundResource(R.drawable.badge_draw3);
        } else
            holder.badgeLayout.setBackgroundResource(R.drawable.badge_draw);


        holder.iconView.setImageResource(item.getIconRes());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lapsed check overrides every tile. After it, the shown text is tested for
                // "0" and "NA". The label tests then run in order with contains, so "Due Amount
                // Reminder" has to be tested before the plain "Due Amount" test, which would also
                // match it.
                if(expired){
                    showUpgradeDialog();
                }else
                    if (holder.countText.getText().toString().equals("0")) {
                        AddMember.showMessage(context, "No Member found", "i");
                    } else if (holder.countText.getText().toString().equalsIgnoreCase("NA")) {

                        showAccessDenied();

                    } else if (item.getLabel().contains("Live Members")) {

                        Intent i = new Intent(context, MemberManagment.class);
                        i.putExtra("type", "live");
                        context.startActivity(i);
                        // commit writes the tab index synchronously. Each member-list tile stores
                        // its own index, 0 to 5, under "position".
                        SharedPreferences preferences = context.getSharedPreferences("appSession", context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("position", "1");
                        editor.commit();

                    } else if (item.getLabel().contains("Total Members")) {
                        Intent i = new Intent(context, MemberManagment.class);
                        i.putExtra("type", "total");
                        context.startActivity(i);
                        SharedPreferences preferences = context.getSharedPreferences("appSession", context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("position", "0");
                        editor.commit();
                    } else if (item.getLabel().contains("Expired Members")) {
                        Intent i = new Intent(context, MemberManagment.class);
                        i.putExtra("type", "expired");
                        context.startActivity(i);
                        SharedPreferences preferences = context.getSharedPreferences("appSession", context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("position", "2");
                        editor.commit();
                    } else if (item.getLabel().contains("Expiring (1-3 Days)")) {
                        Intent i = new Intent(context, MemberManagment.class);
                        i.putExtra("type", "expired13");
                        context.startActivity(i);
                        SharedPreferences preferences = context.getSharedPreferences("appSession", context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("position", "3");
                        editor.commit();
                    } else if (item.getLabel().contains("Expiring (4-7 Days)")) {
                        Intent i = new Intent(context, MemberManagment.class);
                        i.putExtra("type", "expired47");
                        context.startActivity(i);
                        SharedPreferences preferences = context.getSharedPreferences("appSession", context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("position", "4");
                        editor.commit();
                    } else if (item.getLabel().contains("Expiring (8-15 Days)")) {
                        Intent i = new Intent(context, MemberManagment.class);
                        i.putExtra("type", "expired815");
                        context.startActivity(i);
                        SharedPreferences preferences = context.getSharedPreferences("appSession", context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("position", "5");
                        editor.commit();
                    } else if (item.getLabel().contains("Due Amount Reminder")) {
                        Intent i = new Intent(context, MemberManagment.class);
                        i.putExtra("type", "dAmtReminder");
                        context.startActivity(i);

                    } else if (item.getLabel().contains("Birthdays")) {
                        Intent i = new Intent(context, MemberManagment.class);
                        i.putExtra("type", "birthday");
                        context.startActivity(i);

                    } else if (item.getLabel().contains("Anniversary")) {
                        Intent i = new Intent(context, MemberManagment.class);
                        i.putExtra("type", "anni");
                        context.startActivity(i);

                    } else if (item.getLabel().contains("Total Collection")) {
                        Intent i = new Intent(context, CollectionReport.class);
                        context.startActivity(i);

                    } else if (item.getLabel().contains("Total Expense")) {
                        Intent i = new Intent(context, ExpenseManager.class);
                        context.startActivity(i);

                    } else if (item.getLabel().contains("Due Amount")) {
                        Intent i = new Intent(context, ManageDueAmt.class);
                        // Passes the tile's raw value, not the compacted text, to the due-amount
                        // screen.
                        i.putExtra("allDue",item.getValue());
                        context.startActivity(i);

                    } else if (item.getLabel().contains("Today Followup")) {
                        Intent i = new Intent(context, ManageEnquiry.class);
                        i.putExtra("type","today");
                        context.startActivity(i);

                    } else if (item.getLabel().contains("Checked In")) {

                        Intent i = new Intent(context, AttandanceToday.class);
                        context.startActivity(i);

                    } else if (item.getLabel().equalsIgnoreCase("Collection (1-7 Days)")) {
                        Intent i = new Intent(context, CollectionReport.class);
                        i.putExtra("type", "7days");
                        i.putExtra("range", "This Week");
                        context.startActivity(i);

                    } else if (item.getLabel().equalsIgnoreCase("Collection (" + getMonthName(month) + ")")) {
                        Intent i = new Intent(context, CollectionReport.class);
                        i.putExtra("type", "month");
                        i.putExtra("range", "This Month");
                        context.startActivity(i);

                    } else if (item.getLabel().equalsIgnoreCase("Collection (" + year + ")")) {
                        Intent i = new Intent(context, CollectionReport.class);
                        i.putExtra("type", "year");
                        i.putExtra("range", "This Year");
                        context.startActivity(i);

                    } else if (item.getLabel().equalsIgnoreCase("Total Enquiry")) {
                        Intent i = new Intent(context, ManageEnquiry.class);
                        context.startActivity(i);

                    } else if (item.getLabel().equalsIgnoreCase("Total Trainer")) {
                        Intent i = new Intent(context, UserManagment.class);
                        i.putExtra("type", "trainer");
                        context.startActivity(i);

                    } else if (item.getLabel().equalsIgnoreCase("No Access")) {

                        showAccessDenied();

                    }
            }



        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DashboardViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, countText;
        ImageView iconView;
        CardView cardView;
        LinearLayout badgeLayout;

        public DashboardViewHolder(View itemView) {
            super(itemView);
            // Overwrites the adapter-wide context, which the click handlers and dialogs use.
            context = itemView.getContext();
            titleText = itemView.findViewById(R.id.dash_text);
            countText = itemView.findViewById(R.id.count);
            iconView = itemView.findViewById(R.id.dash_image);
            cardView = itemView.findViewById(R.id.cv_item);
            badgeLayout = itemView.findViewById(R.id.llbadge);

        }
    }
}
