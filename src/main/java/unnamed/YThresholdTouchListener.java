/*
 * Touch listener that consumes only touches lying more than minY pixels below the view's top. For
 * example, with minY 100 a touch at y 150 is consumed and one at y 80 passes through.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class YThresholdTouchListener implements View.OnTouchListener {

    final int minY;
    final GameDetailNativePage page;

    public YThresholdTouchListener(GameDetailNativePage f, int minY) {
        page = f;
        this.minY = minY;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return event.getY() > minY;
    }
}
