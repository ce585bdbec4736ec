/*
 * Runs on the window's handler after PositionSyncTask has read the on-screen x. It snaps the
 * window to the nearer edge by setting its layout x, plays the matching side animation, and
 * dismisses any tip.
 */
package unnamed;

import standout.StandOutLayoutParams;

/**
 * 调整窗口位置
 */
final class PositionApplyTask implements Runnable {
  final PositionSyncTask syncTask;
  final int locationX;
  final int screenWidth;

  PositionApplyTask(PositionSyncTask paramf, int paramInt1, int paramInt2) {
    syncTask = paramf;
    locationX = paramInt1;
    screenWidth = paramInt2;

  }

  public final void run() {
    int tmpPosX;
    // The threshold uses the window centre. With screen 720 and container 80 the threshold is 360
    // - 40 = 320. At x 400 the window goes to 640; at x 100 it goes to 0.
    if (locationX > screenWidth / 2 - syncTask.navigateWindow.container.getWidth() / 2) {
      tmpPosX = screenWidth - syncTask.navigateWindow.container.getWidth();
    } else {
      tmpPosX = 0;
    }
    AttachedWindow attachedWindow = syncTask.navigateWindow.getWindowManager().getWindow(
        syncTask.navigateWindow.windowId);
    // A missing window skips the layout update. The animation and the tip dismissal still run.
    if (attachedWindow != null) {
      StandOutLayoutParams localStandOutLayoutParams = attachedWindow.getLayoutParams();
      localStandOutLayoutParams.x = tmpPosX;
      syncTask.navigateWindow.getWindowManager().updateLayout(syncTask.navigateWindow.windowId,
          localStandOutLayoutParams);
    }
    if (locationX > screenWidth / 2 - syncTask.navigateWindow.container.getWidth() / 2) {
      syncTask.navigateWindow.animateToSide(true);
    } else {
      syncTask.navigateWindow.animateToSide(false);
    }
    // Runs after the snap, so a tip does not stay at the old position.
    syncTask.navigateWindow.dismissTip();
  }
}
