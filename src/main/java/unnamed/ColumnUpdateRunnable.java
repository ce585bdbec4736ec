/*
 * Deferred grid step for ScriptListWindow. columnCount holds the screen rotation read when the
 * task was posted. When run, and only if that rotation still holds, 90 or 270 gives 4 columns and
 * 0 or 180 gives 2; the grid is made visible either way.
 */
package unnamed;

import android.view.Surface;
import android.view.View;

final class ColumnUpdateRunnable implements Runnable {

    final ScriptListWindow owner;
    final int columnCount;

    ColumnUpdateRunnable(ScriptListWindow owner, int columnCount) {
        this.owner = owner;
        this.columnCount = columnCount;
    }

    @Override
    public final void run() {
        if (columnCount == DisplayHelper.getRotation2(owner.holderService)) {
            if (columnCount == Surface.ROTATION_90 || columnCount == Surface.ROTATION_270) {//横屏
                owner.gridView.setNumColumns(4);
            } else if (columnCount == Surface.ROTATION_0 || columnCount == Surface.ROTATION_180) {//竖屏
                owner.gridView.setNumColumns(2);
            }
        }
        owner.gridView.setVisibility(View.VISIBLE);
    }
}
