package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;

/** A touch on the page's web view gives it the focus, so its input fields take the keyboard. */
public final class RemoteTouchListener implements View.OnTouchListener {
    final RemotePage page;

    public RemoteTouchListener(RemotePage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
            v.requestFocus();
        }
        return false;
    }
}
