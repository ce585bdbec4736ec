package cn.brivovia.sns.user.homepage.widget.calendarview;

public class CalendarView {
}
