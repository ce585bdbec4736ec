/*
 * Runnable that calls NavigateWindow.showTipAt with the window, view and position it captured, so
 * that the tip can be shown later from a queue.
 */
package unnamed;

import android.view.View;

final class AttachViewTask implements Runnable {
  final NavigateWindow navigateWindow;
  final View view;
  final int position;

  AttachViewTask(NavigateWindow navigateWindow, View view1, int pos) {
    this.navigateWindow = navigateWindow;
    view = view1;
    position = pos;
  }

  public final void run() {
    NavigateWindow.showTipAt(navigateWindow, view, position);
  }
}
