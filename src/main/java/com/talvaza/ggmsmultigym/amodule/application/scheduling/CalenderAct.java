/*
 * Shows a month calendar of the gym classes handed over by the calling screen and lists the
 * classes held on a tapped day. onCreate reads the class list from the intent, turns each class's
 * date range into one green calendar event per day with the class attached as event data, and adds
 * them all to the calendar view. The arrow buttons move selectedDate, which holds the first day of
 * the shown month, one month forward or back and retitle the page. Tapping a day collects the
 * classes attached to that day's events and hands them to a new ClassBookingAdapter.
 */
package com.talvaza.ggmsmultigym.amodule.application.scheduling;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.ui.adapter.classbooking.ClassBooking;
import com.talvaza.ggmsmultigym.ui.adapter.classbooking.ClassBookingAdapter;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalenderAct extends AppCompatActivity implements ClassBookingAdapter.ClassListener {

    RecyclerView classRecycler;
    Spinner yearSpinner;
    ArrayAdapter<String> yearAdapter;
    List<String> years;
    CompactCalendarView calendarView;
    ClassBookingAdapter classAdapter;
    SimpleDateFormat monthFormat;
    List<ClassBooking> dayClasses;
    TextView selectedDateText;
    /**
     * Four-digit year text, set once in onCreate from the current date; the arrow handlers read it
     * but never change it.
     */
    String year = "";
    /**
     * First day of the shown month at midnight; both arrow buttons compute the next month from it,
     * so it must be set in onCreate before they can be used.
     */
    Date selectedDate;
    /**
     * Filled once in onCreate; one ClassBooking can appear in several entries, one per day of its
     * range.
     */
    List<Event> calendarEvents = new ArrayList<>();

    ArrayList<ClassBooking> classList;

    public static List<Date> getDatesBetween(
            Date startDate, Date endDate) {
        // Returns one Date per day from startDate up to and including endDate, each at the
        // same time of day as startDate. For 2021-03-01~2021-03-04 this gives the 1st through
        // the 4th, so the end day gets an event too. An end before the start gives an
        // empty list.
        List<Date> datesInRange = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startDate);

        // Date.after is strict, which is what keeps endDate itself in the range.
        while (!calendar.getTime().after(endDate)) {
            Date result = calendar.getTime();
            datesInRange.add(result);
            calendar.add(Calendar.DATE, 1);
        }
        return datesInRange;
    }

    /**
     * Fills the year spinner with a fixed list of four years, using the app's spinner_item layout
     * for the closed spinner and the platform's dropdown item layout for the open list.
     */
    private void setupYearSpinner() {
        years = new ArrayList<>();
        years.add("2020");
        years.add("2021");
        years.add("2022");
        years.add("2023");
        yearAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item, years);
        yearAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_calender);

        SharedPreferences pref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        pref.getString("userBaseUrl", "");
        pref.getString("userPermission", "");
        pref.getString("gymSubsID", "");
        pref.getString("userId", "");
        pref.getString("selectedorgId", "");
        Intent intent = getIntent();
        // Expects the class list as a Serializable under "ARRAYLIST" inside a Bundle stored as the
        // "BUNDLE" extra, which is how ManageClass starts this screen; without that extra
        // getBundleExtra returns null and the next line throws.
        Bundle b = intent.getBundleExtra("BUNDLE");
        classList = (ArrayList<ClassBooking>) b.getSerializable("ARRAYLIST");


        // Parsing text made with this format gives the first day of that month at midnight, which
        // is how month stepping drops any day or time.
        monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

        // Used for the tapped-day label, for example "March 4, 2021"; month names stay English
        // whatever the device language.
        final DateFormat df = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);


        calendarView = findViewById(R.id.compactcalendar_view);
        calendarView.setUseThreeLetterAbbreviation(true);
        calendarView.displayOtherMonthDays(false);
        selectedDateText = findViewById(R.id.tv_selectedDate);
        selectedDateText.setVisibility(View.GONE);
        yearSpinner = findViewById(R.id.sp_year);
        setupYearSpinner();
        classRecycler = findViewById(R.id.rv_class);
        classRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        classRecycler.setLayoutManager(manager);

        final TextView title = findViewById(R.id.tvTitle);
        ImageView nextSection = findViewById(R.id.iv_month_forward);
        ImageView prevSection = findViewById(R.id.iv_month_back);
        ImageView back = findViewById(R.id.iv_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Each class becomes zero or more events: a "~" range gives one event per day, a single
        // date gives one event, and any other text gives none.
        for (int j = 0; j < classList.size(); j++) {
            // Example: "2021-03-01~2021-03-04" splits into start "2021-03-01" and end "2021-03-04"
            // and yields four events, on the 1st through the 4th.
            if (classList.get(j).getDateRange().contains("~")) {
                String[] parts = classList.get(j).getDateRange().split("~");
                String start = parts[0];
                String end = parts[1];

                List<Date> dateRange = new ArrayList<>();
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // If either side fails to parse, dateRange stays empty and the loop below
                    // skips this class.
                    dateRange = getDatesBetween(dt.parse(start), dt.parse(end));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < dateRange.size(); i++) {
                    long milli = dateRange.get(i).getTime();
                    // The class is stored as event data so onDayClick can get it back from the
                    // calendar.
                    Event event = new Event(Color.GREEN, milli, classList.get(j));
                    calendarEvents.add(event);
                }
            } else if (classList.get(j).getDateRange().contains("-")) {
                String start = classList.get(j).getDateRange();
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    long milli = dt.parse(start).getTime();
                    Event event = new Event(Color.GREEN, milli, classList.get(j));
                    calendarEvents.add(event);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

        calendarView.addEvents(calendarEvents);// add events to CalendarView


        // The title and selectedDate start at the current month: the month name is joined with the
        // year and parsed back with monthFormat, so "March" and "2021" give March 1, 2021 at
        // 00:00.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf_month = new SimpleDateFormat("MMMM");
        SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
        String currentMonth = sdf_month.format(cal.getTime());
        year = sdf_year.format(cal.getTime());
        title.setText(currentMonth + " " + year);
        String date = currentMonth + " " + year;
        try {
            selectedDate = monthFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Moves the calendar view to the current month so it matches the title.
        calendarView.setCurrentDate(selectedDate);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        nextSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding one to the month field works across years because the calendar is
                // lenient: December 2021 plus one becomes January 2022, and since selectedDate is
                // on day 1 no day overflow can push it further.
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(selectedDate);
                calendar.set(GregorianCalendar.MONTH, calendar.get(GregorianCalendar.MONTH) + 1);
                // Formatting and then parsing back pins selectedDate to the first of the new month
                // at midnight.
                String date = monthFormat.format(calendar.getTime());
                try {
                    selectedDate = monthFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendarView.setCurrentDate(selectedDate);
                int yearSel = Integer.parseInt(year);
                int monthSel = selectedDate.getMonth();
                Calendar cal = new GregorianCalendar(yearSel, monthSel, 1);
                int numDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // The title comes from the stepped calendar, not from the year field, so it shows
                // the right year after crossing a year boundary.
                date = monthFormat.format(calendar.getTime());
                title.setText(date);

            }
        });

        prevSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(selectedDate);
                // Same steps as the forward button with one subtracted: January 2022 minus one
                // becomes December 2021.
                calendar.set(GregorianCalendar.MONTH, calendar.get(GregorianCalendar.MONTH) - 1);
                String date = monthFormat.format(calendar.getTime());
                try {
                    selectedDate = monthFormat.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendarView.setCurrentDate(selectedDate);
                int yearSel = Integer.parseInt(year);
                int monthSel = selectedDate.getMonth();
                Calendar cal = new GregorianCalendar(yearSel, monthSel, 1);
                int numDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                date = monthFormat.format(calendar.getTime());
                title.setText(date);

            }
        });

        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {

                // Returns the events added for that day, one for each class scheduled on it.
                List<Event> events = calendarView.getEvents(dateClicked);
                selectedDateText.setVisibility(View.VISIBLE);
                selectedDateText.setText(df.format(dateClicked));
                calendarView.setCurrentSelectedDayBackgroundColor(Color.GREEN);
                // The list is hidden first, so a day with no events leaves it hidden and the
                // previous day's classes disappear from view.
                classRecycler.setVisibility(View.GONE);
                if (!events.isEmpty()) {
                    // Only the first event's data is checked; if it is null a toast is shown
                    // instead of the list.
                    if (events.get(0).getData() != null) {
                        dayClasses = new ArrayList<>();
                        for (int i = 0; i < events.size(); i++) {
                            // Each event's data is the ClassBooking stored when the events were
                            // built in onCreate, which is what makes this cast hold.
                            ClassBooking dayClass = (ClassBooking) events.get(i).getData();
                            dayClasses.add(dayClass);
                        }

                        if (dayClasses.size() > 0) {
                            classRecycler.setVisibility(View.VISIBLE);
                            // A new adapter is built for each tapped day, with this activity as
                            // its listener and an empty string as the last argument.
                            classAdapter = new ClassBookingAdapter(CalenderAct.this, dayClasses, CalenderAct.this, "");
                            classRecycler.setAdapter(classAdapter);
                        } else {
                            classRecycler.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(CalenderAct.this, "Event Name not set", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Swiping only retitles the page; selectedDate is left as it was, so the arrows
                // still step from the month they last set.
                title.setText(monthFormat.format(firstDayOfNewMonth));
            }
        });
    }

    @Override
    public void onItemAction(ClassBooking classDetail, String action) {

    }
}
