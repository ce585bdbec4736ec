/*
 * Passes the calendar adapter's change notifications to the calendar view's date listener, as the
 * adapter's selected year, month and day.
 */
package unnamed;

import android.database.DataSetObserver;

import cn.brivovia.sns.user.homepage.widget.calendarview.CalendarView;

import java.util.Calendar;

/**
 * 日历时间观察者.
 */
public final class CalendarDataObserver extends DataSetObserver {

    final CalendarView calendarView;

    public CalendarDataObserver(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public final void onChanged() {
        // Without a listener nothing is read; the month comes straight from Calendar.MONTH, so it
        // is zero-based, e.g. March arrives as 2.
        if (CalendarView.getDateChangeListener(calendarView) != null) {
            Calendar calendar = CalendarView.getAdapter(calendarView).selectedDate;
            CalendarView.getDateChangeListener(calendarView).onDateChanged(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
}
