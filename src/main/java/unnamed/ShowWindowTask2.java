package unnamed;

/**
 * 显示菜单窗口
 */
final class ShowWindowTask2 implements Runnable {
  final NavigateWindow navigateWindow;

  ShowWindowTask2(NavigateWindow navigateWindow) {
    this.navigateWindow = navigateWindow;
  }

  /**
   * Shows FloatMenuWindow through windowHost with no bundle.
   */
  public final void run() {
    navigateWindow.windowHost.show(FloatMenuWindow.class, 55, null);
  }
}
