/*
 * Forwards each touch event on the attached view to the gesture detector that the
 * HorizontalListView exposes. The event counts as consumed exactly when that detector's
 * onTouchEvent returns true.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.uilib.generic.HorizontalListView;

public final class HorizontalListTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    public HorizontalListTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return HorizontalListView.getGestureDetector(listView).onTouchEvent(event);
    }
}
