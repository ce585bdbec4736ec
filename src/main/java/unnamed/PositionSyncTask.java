/*
 * Timer task that reads the screen width and the container's on-screen x, then posts a
 * PositionApplyTask to the handler. It acts only when a side animator exists.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 将窗口贴靠到最近的屏幕边缘
 */
final class PositionSyncTask extends TimerTask {
  final NavigateWindow navigateWindow;

  PositionSyncTask(NavigateWindow paramView) {
    navigateWindow = paramView;
  }

  public final void run() {
    if (navigateWindow.sideAnimator != null) {
      int screenWidth = DisplayHelper.getScreenWidth(navigateWindow.holderService);
      int[] arrayOfInt = new int[2];
      // int[posX,posY]
      navigateWindow.container.getLocationOnScreen(arrayOfInt);
      int X = arrayOfInt[0];
      navigateWindow.handler.post(new PositionApplyTask(this, X, screenWidth));
    }
  }
}
