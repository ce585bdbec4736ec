/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and they go no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class TouchConsumeListener implements View.OnTouchListener {
    final GameDetailNativePage page;

    public TouchConsumeListener(GameDetailNativePage f) {
        page = f;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
