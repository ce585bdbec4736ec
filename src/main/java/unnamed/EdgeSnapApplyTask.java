/*
 * Runs on the window's handler after EdgeSnapTask has measured the window. It snaps the window to
 * the nearer screen edge by rewriting its layout x, then plays the matching side animation.
 */
package unnamed;

import standout.StandOutLayoutParams;

final class EdgeSnapApplyTask implements Runnable {
  final EdgeSnapTask snapTask;
  final int locationX;
  final int screenWidth;

  EdgeSnapApplyTask(EdgeSnapTask paramf, int paramInt1, int paramInt2) {
    snapTask = paramf;
    locationX = paramInt1;
    screenWidth = paramInt2;

  }

  public final void run() {
    int posX;
    // The midpoint test uses the window's centre. Example: screen 1080, container 100 gives a
    // threshold of 540 - 50 = 490. At x 600 the window snaps right to 980; at x 300 it goes to 0.
    if (locationX > screenWidth / 2 - snapTask.navigateWindow.container.getWidth() / 2) {
      posX = screenWidth - snapTask.navigateWindow.container.getWidth();
    } else {
      posX = 0;
    }
    AttachedWindow attachedWindow = snapTask.navigateWindow.getWindowManager().getWindow(
        snapTask.navigateWindow.windowId);
    // If the window is gone, its layout is not updated, but the side animation below still runs.
    if (attachedWindow != null) {
      StandOutLayoutParams lParams = attachedWindow.getLayoutParams();
      lParams.x = posX;
      snapTask.navigateWindow.getWindowManager().updateLayout(snapTask.navigateWindow.windowId, lParams);
    }
    // Same test as above. True is passed when the window went to the right edge.
    if (locationX > screenWidth / 2 - snapTask.navigateWindow.container.getWidth() / 2) {
      snapTask.navigateWindow.animateToSide(true);
    } else {
      snapTask.navigateWindow.animateToSide(false);
    }
  }
}
