/*
 * Timer task that does no UI work on the timer thread. It only posts a DelayedInitTask to the
 * window's handler, so the state change happens on that handler's thread.
 */
package unnamed;

import java.util.TimerTask;

final class DelayedCheckTask extends TimerTask {
  final NavigateWindow navigateWindow;

  DelayedCheckTask(NavigateWindow paramView) {
    navigateWindow = paramView;
  }

  public final void run() {
    navigateWindow.handler.post(new DelayedInitTask(this));
  }
}
