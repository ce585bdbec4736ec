/*
 * Consumes every touch event on the view it is attached to by returning true, so that view's own
 * touch and click handling never receives them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.uilib.generic.JumpDialog;

public final class JumpDialogTouchListener implements View.OnTouchListener {
    final JumpDialog dialog;

    public JumpDialogTouchListener(JumpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
