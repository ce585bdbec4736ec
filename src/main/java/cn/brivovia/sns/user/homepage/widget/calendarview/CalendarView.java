/*
 * Shows a month label above a list with one row per week, from the first week of FIRST_YEAR to the
 * last week of LAST_YEAR, and keeps a selected date. WeeksAdapter maps a row position to days by
 * counting whole weeks from firstDay, and setDate, the scroll handlers and the month label all go
 * through its weekOf and dayOf. Tapping a cell writes that day into the adapter's selectedDate and
 * redraws the rows. The static scroll handlers keep the label on the month of the first visible
 * week.
 */
package cn.brivovia.sns.user.homepage.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.CalendarDataObserver;
import unnamed.CalendarScrollListener;

/**
 * A scrolling list of weeks (1900 to 2100) under the name of the month shown. A tapped day becomes
 * the selected date, and the date change listener is told it (month 0-based).
 */
public class CalendarView extends LinearLayout {

    public interface OnDateChangeListener {
        void onDateChanged(int year, int month, int dayOfMonth);
    }

    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;

    private final TextView monthName;
    private final ListView listView;
    private final WeeksAdapter adapter;
    private OnDateChangeListener dateChangeListener;
    /**
     * Kept from the last scroll state change, so handleScroll can tell a scroll in progress from
     * an idle list.
     */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        monthName = new TextView(context);
        monthName.setGravity(Gravity.CENTER);
        addView(monthName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        adapter = new WeeksAdapter();
        adapter.registerDataSetObserver(new CalendarDataObserver(this));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new CalendarScrollListener(this));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Starts on the current date.
        setDate(Calendar.getInstance().getTimeInMillis());
    }

    public static OnDateChangeListener getDateChangeListener(CalendarView view) {
        return view.dateChangeListener;
    }

    public static WeeksAdapter getAdapter(CalendarView view) {
        return view.adapter;
    }

    public static void handleScrollStateChanged(CalendarView view, AbsListView listView, int scrollState) {
        view.scrollState = scrollState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // When scrolling settles, the label is set once more from the final first visible
            // week.
            view.showMonthOf(listView.getFirstVisiblePosition());
        }
    }

    public static void handleScroll(CalendarView view, AbsListView listView) {
        // While the list is idle, scroll callbacks leave the label alone; it follows the list only
        // during a scroll.
        if (view.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            view.showMonthOf(listView.getFirstVisiblePosition());
        }
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    public long getDate() {
        return adapter.selectedDate.getTimeInMillis();
    }

    /** Selects the date and scrolls to its week. */
    public void setDate(long date) {
        adapter.selectedDate.setTimeInMillis(date);
        // setSelection brings that week to the top, so the label is taken from the same week.
        int week = adapter.weekOf(adapter.selectedDate);
        listView.setSelection(week);
        showMonthOf(week);
        // Redraws the rows so the selection highlight moves.
        adapter.notifyDataSetChanged();
    }

    void showMonthOf(int week) {
        // The middle day of the first visible week names the month.
        Calendar day = adapter.dayOf(week, 3);
        // Calendar months are 0-based, hence the + 1; the label is the year, a hyphen and the
        // month without zero padding.
        monthName.setText(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1));
    }

    public final class WeeksAdapter extends BaseAdapter {
        public final Calendar selectedDate = Calendar.getInstance();
        /**
         * The start of the week that holds the first day of FIRST_YEAR, using the locale's first
         * day of the week; row 0 begins here.
         */
        private final Calendar firstDay = Calendar.getInstance();
        private final int weekCount;

        WeeksAdapter() {
            firstDay.clear();
            firstDay.set(FIRST_YEAR, Calendar.JANUARY, 1);
            // Moves back to the week's first day: if the year starts on a Monday and weeks start
            // on Sunday, it moves one day back.
            firstDay.add(Calendar.DAY_OF_MONTH, firstDay.getFirstDayOfWeek() - firstDay.get(Calendar.DAY_OF_WEEK));
            Calendar last = Calendar.getInstance();
            last.clear();
            last.set(LAST_YEAR, Calendar.DECEMBER, 31);
            // Row count: the week index of LAST_YEAR's last day, plus one.
            weekCount = weekOf(last) + 1;
        }

        int weekOf(Calendar date) {
            // Adding the DST offsets keeps an hour gained or lost between the two dates from
            // dropping a day in the integer division; earlier dates clamp to row 0.
            long days = (date.getTimeInMillis() + date.get(Calendar.DST_OFFSET) - firstDay.getTimeInMillis() - firstDay.get(Calendar.DST_OFFSET)) / 86400000L;
            return (int) Math.max(0, days / 7);
        }

        Calendar dayOf(int week, int index) {
            // A clone, so firstDay itself is never changed; an index of 0 to 6 is the day within
            // the row.
            Calendar day = (Calendar) firstDay.clone();
            day.add(Calendar.DAY_OF_MONTH, week * 7 + index);
            return day;
        }

        @Override
        public int getCount() {
            return weekCount;
        }

        @Override
        public Object getItem(int position) {
            // A row's item is its first day.
            return dayOf(position, 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            // Seven equal-weight cells are created once for each new row; reused rows only get new
            // text and state.
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                for (int i = 0; i < 7; i++) {
                    TextView cell = new TextView(parent.getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setPadding(0, 16, 0, 16);
                    row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
            }
            for (int i = 0; i < 7; i++) {
                final Calendar day = dayOf(position, i);
                TextView cell = (TextView) row.getChildAt(i);
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                // Comparing year and day of year together matches whole days and ignores the time
                // of day.
                boolean selected = day.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                        && day.get(Calendar.DAY_OF_YEAR) == selectedDate.get(Calendar.DAY_OF_YEAR);
                cell.setSelected(selected);
                cell.setBackgroundColor(selected ? 0xFF3F88E6 : 0x00000000);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped day replaces the selected date and the redraw moves the
                        // highlight; the list does not scroll.
                        selectedDate.setTimeInMillis(day.getTimeInMillis());
                        notifyDataSetChanged();
                    }
                });
            }
            return row;
        }
    }
}
