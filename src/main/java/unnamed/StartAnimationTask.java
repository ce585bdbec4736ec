/*
 * Starts the side helper's animation with the captured show flag and 1.0F. A new
 * ReturnAnimationListener bound to this window is attached to each run.
 */
package unnamed;

// 开启动画
final class StartAnimationTask implements Runnable {
  final NavigateWindow navigateWindow;
  final boolean show;

  StartAnimationTask(NavigateWindow paramView, boolean paramBoolean) {
    navigateWindow = paramView;
    show = paramBoolean;
  }

  public final void run() {
    navigateWindow.sideHelper.StartAnimation(show, 1.0F, navigateWindow.new ReturnAnimationListener());
  }
}
