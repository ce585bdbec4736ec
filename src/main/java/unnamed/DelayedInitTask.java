/*
 * Moves the navigate window from INIT to DEFAULT. Any other state is left as it is, so a late
 * timer cannot undo a newer state.
 */
package unnamed;

final class DelayedInitTask implements Runnable {
  final DelayedCheckTask checkTask;

  DelayedInitTask(DelayedCheckTask paramf) {
    checkTask = paramf;
  }

  public final void run() {
    if (checkTask.navigateWindow.state == NavigateWindow.State.INIT) {
      checkTask.navigateWindow.setState(NavigateWindow.State.DEFAULT);
    }
  }
}
