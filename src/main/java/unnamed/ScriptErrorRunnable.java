/*
 * Posted to the UI thread by ScriptStateBridge.onScriptError. It toasts the script name followed
 * by the error text resource, then shows the settings window using the bridge's context.
 */
package unnamed;


import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

final class ScriptErrorRunnable implements Runnable {

	final ScriptStateBridge bridge;
	final ScriptEntry entry;

	ScriptErrorRunnable(ScriptStateBridge bridge, ScriptEntry scriptEntry) {
		this.bridge = bridge;
		this.entry = scriptEntry;
	}

	@Override
	public final void run() {
		ToastUtil3.showToast(entry.scriptName + bridge.context.getString(R.string.script_error_toast_content_info));
		FloatWindowService.showSettingsWindow(bridge.context);
	}
}
