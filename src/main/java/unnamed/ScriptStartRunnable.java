/*
 * Posted to the UI thread after a type-1 plugin starts. It shows the settings window, then shows
 * the navigate window, starting it first if it is absent.
 */
package unnamed;


import cn.brivovia.floating.FloatWindowService;

final class ScriptStartRunnable implements Runnable {

	final ScriptStateBridge bridge;

	ScriptStartRunnable(ScriptStateBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		FloatWindowService.showSettingsWindow(bridge.context);
		//浮窗回退
		WindowHelper.hideOrShowNavigateWindow(bridge.context, bridge.windowManager, true);
	}
}
