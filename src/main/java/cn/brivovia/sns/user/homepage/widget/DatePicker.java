package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The date picker of the home page dialogs; getDay() is the day of the month.
 */
public class DatePicker extends android.widget.DatePicker {
    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDay() {
        return getDayOfMonth();
    }
}
