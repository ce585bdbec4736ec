/*
 * Posted to the UI thread after a type-1 plugin finishes. If a window manager exists, it shows the
 * settings window; when no FloatMenuWindow is present, it also hides the navigate window and
 * reopens the menu.
 */
package unnamed;


import cn.brivovia.floating.FloatWindowService;

final class ScriptStopRunnable implements Runnable {

	final ScriptStateBridge bridge;

	ScriptStopRunnable(ScriptStateBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		if (bridge.windowManager != null) {
			FloatWindowService.showSettingsWindow(bridge.context);
			if (!bridge.windowManager.containsWindow(FloatMenuWindow.class)) {
				WindowHelper.hideOrShowNavigateWindow(bridge.context, bridge.windowManager, false);
				WindowHelper.hideOrShowMenuWindow(bridge.context, bridge.windowManager, true);
			}
		}
	}
}
