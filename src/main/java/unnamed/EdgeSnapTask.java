/*
 * Timer task that checks, off the UI thread, whether the floating window sits near an edge. It
 * works only when a side animator exists. If so, it reads the container's position on screen and
 * posts an EdgeSnapApplyTask to the handler to do the move.
 */
package unnamed;

import java.util.TimerTask;

final class EdgeSnapTask extends TimerTask {
  final NavigateWindow navigateWindow;

  EdgeSnapTask(NavigateWindow paramView) {
    this.navigateWindow = paramView;
  }

  public final void run() {
    AttachedWindow attachedWindow = navigateWindow.getWindowManager().getWindow(navigateWindow.windowId);
    if (attachedWindow != null) {
      int posX = attachedWindow.getLayoutParams().x;
      int screenWidth = DisplayHelper.getScreenWidth(navigateWindow.holderService);
      // The edge test uses the layout x. The x handed to the apply task is measured separately on
      // screen.
      if ((navigateWindow.sideAnimator != null)
          && (navigateWindow.isNearEdge(posX, screenWidth))) {
        int newScreenWidth = DisplayHelper.getScreenWidth(navigateWindow.holderService);
        int[] displayRect = new int[2];
        // int[posX,posY]
        navigateWindow.container.getLocationOnScreen(displayRect);
        int navigateWindowX = displayRect[0];
        navigateWindow.handler.post(new EdgeSnapApplyTask(this, navigateWindowX, newScreenWidth));
      }
    }
  }
}
