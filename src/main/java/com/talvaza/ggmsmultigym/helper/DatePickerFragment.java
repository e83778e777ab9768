/*
 * Shows a date picker whose title, date limits and target text view depend on the "showDialog"
 * argument, then writes the picked date as yyyy-MM-dd into that view. onCreateDialog must run
 * before onDateSet, because it fills dialogType, dateView and, for "sday", the plan fields that
 * onDateSet and updateExpiryDates read. For "sday" the pick also fills the plan and PT expiry
 * views from day counts. For "followday" it opens a time picker and appends the chosen time.
 * Target views are looked up in the hosting activity, so that activity's layout must contain the
 * matching id.
 */
package com.talvaza.ggmsmultigym.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Set only for the dialog types recognised in onCreateDialog, and written by onDateSet or the
     * time callback.
     */
    TextView dateView;
    TextView expiryDateView;
    TextView ptExpiryDateView;
    String selectedPlan;
    /**
     * Day counts passed as strings under "planduo" and "planPTduo", filled only for "sday". An
     * empty PT count means there is no PT plan.
     */
    String planDuration;
    String ptPlanDuration;
    String dialogType;
    /**
     * Seeded with the current time before the time picker opens, then overwritten with the user's
     * choice.
     */
    int hourOfDay, minuteOfHour;
    DatePickerDialog datePickerDialog;
    /**
     * Both calendars start from the chosen date, and each has its own duration added. Calendar
     * rolls over month ends, so the 20th plus "15" gives the 5th of the next month when the month
     * has 30 days. planDuration must be a whole-number string, or Integer.parseInt throws.
     */
    private void updateExpiryDates(String selectedDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        Calendar cal_pt = Calendar.getInstance();

        Date date;
        try {
            // If parsing fails, both calendars keep the current moment, so expiry is counted from
            // today.
            date = dateFormat.parse(selectedDate);
            cal.setTime(date);
            cal_pt.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calculate expiry for plan
        cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(planDuration));
        String formattedDate = dateFormat.format(cal.getTime());
        expiryDateView.setText(formattedDate);

        // Calculate expiry for PT plan
        if (!ptPlanDuration.equals("")) {
            cal_pt.add(Calendar.DAY_OF_MONTH, Integer.parseInt(ptPlanDuration));
            String formattedDate_pt = dateFormat.format(cal_pt.getTime());
            ptExpiryDateView.setText(formattedDate_pt);
        }
    }
    /**
     * The dialog opens in 12-hour mode because of the false flag, but the callback delivers
     * hourOfDay as 0 to 23. Only the minute is zero-padded, so 7:05 PM gives "19:05" and 7:05 AM
     * gives "7:05".
     */
    private void showTimePicker(final String selectedDate) {
        final Calendar c = Calendar.getInstance();
        hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        minuteOfHour = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The qualified names are needed because the callback parameters hide the
                        // fields.
                        DatePickerFragment.this.hourOfDay = hourOfDay;
                        DatePickerFragment.this.minuteOfHour = minute;

                        // Now you have the selected hour and minute

                        dateView.setText(selectedDate + " " + hourOfDay + ":" + (minute < 10 ? "0" : "") + minute);
                    }
                }, hourOfDay, minuteOfHour, false);

        timePickerDialog.show();
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Arguments must be set and contain "showDialog", or this line throws.
        dialogType = getArguments().getString("showDialog");
        // Only "measurement" uses the default dialog theme. Every other type uses the Holo light
        // theme.
        if (dialogType.equals("measurement")) {
            datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        } else {
            datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
        }
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Set padding to create space around the text
        textView.setPadding(10, 10, 10, 10);

        // Center the text both vertically and horizontally
        textView.setGravity(Gravity.CENTER);

        // Set text size in sp
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        // Set text content
        textView.setText("This is a custom title.");

        // Set text color
        textView.setTextColor(Color.parseColor("#ff0000"));

        // Set background color
        textView.setBackgroundColor(Color.parseColor("#FFD2DAA7"));
        // The dialog already took its start date from c, so moving c back two years here changes
        // only the latest date that can be picked.
        if (dialogType.equals("dob")) {

            datePickerDialog.setTitle("Select Date of Birth");
            c.add(Calendar.YEAR, -2); // Subtract 2 years from the current year
            long maxDateInMillis = c.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(maxDateInMillis);

            dateView = getActivity().findViewById(R.id.tv_uDOB);
        }
        // "userdob" and "trainerDob" behave the same: a 10-year limit and the same tv_DOB target.
        if (dialogType.equals("userdob")) {
            datePickerDialog.setTitle("Select Date of Birth");
            c.add(Calendar.YEAR, -10); // Subtract 10 years from the current year
            long maxDateInMillis = c.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(maxDateInMillis);

            dateView = getActivity().findViewById(R.id.tv_DOB);
        }
        if (dialogType.equals("trainerDob")) {
            datePickerDialog.setTitle("Select Date of Birth");
            c.add(Calendar.YEAR, -10); // Subtract 10 years from the current year
            long maxDateInMillis = c.getTimeInMillis();
            datePickerDialog.getDatePicker().setMaxDate(maxDateInMillis);

            dateView = getActivity().findViewById(R.id.tv_DOB);
        }
        // These types set no date limits, only a title and a target view.
        if (dialogType.equals("duedate")) {
            datePickerDialog.setTitle("Select Due Date");
            dateView = getActivity().findViewById(R.id.tv_dueDateReminder);
        }
        if (dialogType.equals("expenseday")) {
            datePickerDialog.setTitle("Select Date");
            dateView = getActivity().findViewById(R.id.tv_eDate);
        }
        if (dialogType.equals("billdate")) {
            datePickerDialog.setTitle("Select Bill Date");
            dateView = getActivity().findViewById(R.id.tv_billdate);
        }
        if (dialogType.equals("anni")) {
            datePickerDialog.setTitle("Select Anniversary Date");
            // A max of one second before now still allows today but blocks every later day.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            dateView = getActivity().findViewById(R.id.tv_uanniversary);
        }
        if (dialogType.equals("chqdate")) {
            datePickerDialog.setTitle("Select Cheque Date");
            dateView = getActivity().findViewById(R.id.tv_chequeDate);
        }
        // The plan fields are read only here, so updateExpiryDates works only for the "sday" type.
        if (dialogType.equals("sday")) {
            selectedPlan = getArguments().getString("selectedplan");
            planDuration = getArguments().getString("planduo");
            ptPlanDuration = getArguments().getString("planPTduo");
            datePickerDialog.setTitle("Select Start Date");
            dateView = getActivity().findViewById(R.id.tv_ustartdate);
            expiryDateView = getActivity().findViewById(R.id.tv_uExpiryDate);
            ptExpiryDateView = getActivity().findViewById(R.id.tv_uPtExpiryDate);
        }
        if (dialogType.equals("followday")) {
            datePickerDialog.setTitle("Select Follow Up Date");
            dateView = getActivity().findViewById(R.id.tv_followup_date);
        }
        // This shares tv_eDate with "expenseday"; which screen hosts the dialog decides which view
        // is found.
        if (dialogType.equals("enqday")) {
            datePickerDialog.setTitle("Select Date");
            dateView = getActivity().findViewById(R.id.tv_eDate);
        }
        if (dialogType.equals("measurement")) {
            dateView = getActivity().findViewById(R.id.tv_selectName);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        }
        if (dialogType.equals("next_measurement")) {
            dateView = getActivity().findViewById(R.id.tv_nextDate);
            // A min one second before now allows today and any later day.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        if (dialogType.equals("addattendance")) {
            dateView = getActivity().findViewById(R.id.tv_attendanceDate);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        }

        return datePickerDialog;
    }

    /**
     * The month from the picker is zero-based, so 1 is added. Day 5, month 0 becomes "5-1-<year>".
     * Lenient parsing of dd-MM-yyyy accepts the single digits, and reformatting yields
     * "<year>-01-05".
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        String selectedDate = day + "-" + (month + 1) + "-" + year;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date mDate = null;
        try {
            mDate = sdf.parse(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = sdf2.format(mDate);
        if (dialogType.equals("sday")) {
            // "Select Plan", in any letter case, means no plan is chosen. The error is shown and
            // no date is written.
            if (!selectedPlan.equalsIgnoreCase("Select Plan")) {
                dateView.setText(selectedDate);
                updateExpiryDates(selectedDate);
            } else {
                AddMember.showMessage(getActivity(), "Please Select Plan", "e");
            }
        }
        // Show time picker for "followday"
        else if (dialogType.equals("followday")) {
            // The date reaches the view only after a time is picked. Dismissing the time dialog
            // leaves the view unchanged.
            showTimePicker(selectedDate);
        } else {
            // Set selected date for other cases
            dateView.setText(selectedDate);
        }
    }
}
