/*
 * Asks the window host to show FloatMenuWindow, passing 55 and a null bundle.
 */
package unnamed;

/**
 * 显示菜单窗口
 */
final class ShowFloatMenuTask implements Runnable {
  final NavigateWindow navigateWindow;

  ShowFloatMenuTask(NavigateWindow navigateWindow) {
    this.navigateWindow = navigateWindow;
  }

  public final void run() {
    navigateWindow.windowHost.show(FloatMenuWindow.class, 55, null);
  }
}
