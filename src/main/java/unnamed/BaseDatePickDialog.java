/*
 * The layout is built in code: a bar holding the title and the close button, above the date
 * picker. Both click targets get ids so that a subclass's click handler can tell them apart.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.brivovia.gamemanager.R;
import cn.brivovia.sns.user.homepage.widget.DatePicker;

/**
 * A dialog with a title that confirms (R.id.title_bar_title), a close button (R.id.button_right)
 * and a date picker; a subclass handles the clicks, and tells dateCallback the chosen date (month
 * 1-based).
 */
public class BaseDatePickDialog extends Dialog {

    public interface DateCallback {
        void onDateSelected(int year, int month, int day);
    }

    public final TextView titleView;
    public final DatePicker datePicker;
    public DateCallback dateCallback;

    public BaseDatePickDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        titleView = new TextView(context);
        titleView.setId(R.id.title_bar_title);
        // setPadding takes pixels, so the padding does not scale with screen density.
        titleView.setPadding(24, 24, 24, 24);
        // Width 0 with weight 1 lets the title fill whatever width the button leaves.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button closeButton = new Button(context);
        closeButton.setId(R.id.button_right);
        closeButton.setText(android.R.string.cancel);
        bar.addView(closeButton);
        root.addView(bar);
        datePicker = new DatePicker(context);
        root.addView(datePicker);
        setContentView(root);
        // Clicks are wired only when a subclass implements View.OnClickListener; otherwise title
        // and button do nothing.
        if (this instanceof View.OnClickListener) {
            titleView.setOnClickListener((View.OnClickListener) this);
            closeButton.setOnClickListener((View.OnClickListener) this);
        }
    }

    /**
     * The millis are read in the device's default time zone, and Calendar.MONTH is passed as it
     * is, 0-based, so January goes in as 0.
     */
    public void setSelectedDate(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
