/*
 * Receives running-state callbacks from the script engine and fans them out. It swaps each
 * incoming entry for the mapped entry with the same scriptId, records tracking events, saves
 * plugin status through ScriptUtils and sends start or stop commands to ScriptDetailPage and
 * ScriptListWindow. It also forwards each callback to an optional downstream listener and posts
 * window changes to the UI thread. The context and windowManager fields are package-visible so the
 * posted ScriptStartRunnable, ScriptStopRunnable and ScriptErrorRunnable can use them.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.Map;

public final class ScriptStateBridge implements OnScriptRunningStateListener {

	/**
	 * Static, so it is shared by every bridge: start sets it, finish or error clears it, and the
	 * latest callback wins.
	 */
	public static boolean scriptRunning = false;
	Context context;
	WindowContext windowManager;
	private OnScriptRunningStateListener listener;
	/**
	 * Keyed by scriptId. It is null when the two-argument constructor is used, and entries then
	 * pass through unchanged.
	 */
	private Map<Integer, ScriptEntry> entryMap;

	public ScriptStateBridge(Context context, WindowContext windowManager) {
		this.context = context;
		this.windowManager = windowManager;
	}

	public ScriptStateBridge(Context context, WindowContext windowManager,
			Map<Integer, ScriptEntry> entryMap) {
		this.context = context;
		this.windowManager = windowManager;
		this.entryMap = entryMap;
	}

	/**
	 * 返回本对象作为监听器，不替换已设置的下游监听器
	 */
	public final OnScriptRunningStateListener getListener() {
		return this;
	}

	/**
	 * Stores the downstream listener, replacing any earlier one, and returns this bridge to hand
	 * to the engine.
	 */
	public final OnScriptRunningStateListener getListener(final OnScriptRunningStateListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public final void onScriptStart(ScriptEntry scriptEntry) {
		// prefer the entry held in the map for the same script id
		scriptEntry = fixScriptEntry(scriptEntry);
		scriptRunning = true;
		Logger.log("[%s]onScriptStart...scriptEntry.appName="
				+ scriptEntry.appName, "ScriptDetail#");
		if (scriptEntry != null) {
			StatisticsTracker.getInstance().track("float_scriptstart",
					StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),
					FloatWindowService.gameId + "_" + scriptEntry.scriptId, "");
		}
		ScriptUtils.savePluginStartedStatus(scriptEntry, true);
		ScriptUtils.saveSwitchPluginStatus(scriptEntry, true);
		// pluginType 1 sends command 57 with the entry to both windows, pluginType 0 sends 65 to
		// the list window only, and other types send nothing.
		if (scriptEntry != null && windowManager != null) {
			Logger.log("%s>>#notifyScriptStart,scriptEntry.pluginType=" + scriptEntry.pluginType, "ScriptDetail#");
			if (scriptEntry.pluginType == 1) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("script_entry", scriptEntry);
				windowManager.sendCommand(ScriptDetailPage.class, 57, bundle);
				windowManager.sendCommand(ScriptListWindow.class, 57, bundle);
			} else if (scriptEntry.pluginType == 0){
				windowManager.sendCommand(ScriptListWindow.class, 65, null);
			}
		}
		Logger.log("===+++ [%s]onScriptStart...listener==null?"
				+ (listener == null));
		// The downstream listener is called only after the local status and window commands are
		// done.
		if (listener != null) {
			listener.onScriptStart(scriptEntry);
		}
		ScriptEntry fixedScriptEntry = scriptEntry;
		// Only type-1 plugins trigger the UI-thread window change on start.
		if (fixedScriptEntry.pluginType == 1) {
			TaskRunner.runOnUiThread(new ScriptStartRunnable(this));
		}
	}

	@Override
	public final void onScriptFinished(ScriptEntry scriptEntry, final int status) {
		scriptRunning = false;
		// prefer the entry held in the map for the same script id
		scriptEntry = fixScriptEntry(scriptEntry);
		Logger.log("[%s]onScriptFinished...scriptEntry.appName="
				+ scriptEntry.appName, "ScriptDetail#");
		if (scriptEntry != null) {
			StatisticsTracker.getInstance().track("float_scriptstop",
					StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),
					FloatWindowService.gameId + "_" + scriptEntry.scriptId, "");
		}
		Logger.log("[%s]onScriptFinished...FloatWindowService.isInGame="
				+ FloatWindowService.isEnabled, "ScriptDetail#");
		// When FloatWindowService.isEnabled is false, the finish is only tracked: nothing is
		// forwarded, no window commands are sent and the switch status is not cleared.
		if (FloatWindowService.isEnabled) {
			if (listener != null) {
				listener.onScriptFinished(scriptEntry, status);
			}
			notifyScriptStop(scriptEntry);
			// Only the switch status is cleared here; the started status saved in onScriptStart is
			// not touched.
			ScriptUtils.saveSwitchPluginStatus(scriptEntry, false);
			ScriptEntry fixedScriptEntry = scriptEntry;
			if (fixedScriptEntry.pluginType == 1) {
				TaskRunner.runOnUiThread(new ScriptStopRunnable(this));
			}
		}
	}

	@Override
	public final void onScriptError(ScriptEntry scriptEntry, final String error) {
		scriptRunning = false;
		// prefer the entry held in the map for the same script id
		scriptEntry = fixScriptEntry(scriptEntry);
		Logger.log("[%s]onScriptError...scriptEntry.appName="
				+ scriptEntry.appName, "ScriptDetail#");
		if (scriptEntry != null) {
			StatisticsTracker.getInstance().track("float_scripterror",
					StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),
					FloatWindowService.gameId + "_" + scriptEntry.scriptId, "8");
		}
		if (listener != null) {
			listener.onScriptError(scriptEntry, error);
		}
		// Unlike onScriptFinished, errors are handled whatever FloatWindowService.isEnabled says,
		// and the error runnable is posted for every plugin type.
		ScriptUtils.saveSwitchPluginStatus(scriptEntry, false);
		notifyScriptStop(scriptEntry);
		ScriptEntry fixedScriptEntry = scriptEntry;
		TaskRunner.runOnUiThread(new ScriptErrorRunnable(this, fixedScriptEntry));
	}

	@Override
	public final void onWindowMoved(final int x, final int y) {
		if (listener != null) {
			listener.onWindowMoved(x, y);
		}
	}

	/**
	 * 脚本停止时，告知脚本详情界面和脚本列表界面
	 */
	private void notifyScriptStop(final ScriptEntry scriptEntry) {
		// Mirrors the start notification, with command 64 for type 1 and command 66 for type 0.
		if (scriptEntry != null && windowManager != null) {
			Logger.log("%s>>#notifyScriptStop,scriptEntry.pluginType=" + scriptEntry.pluginType, "ScriptDetail#");
			if (scriptEntry.pluginType == 1) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("script_entry", scriptEntry);
				windowManager.sendCommand(ScriptDetailPage.class, 64, bundle);
				windowManager.sendCommand(ScriptListWindow.class, 64, bundle);
			} else if (scriptEntry.pluginType == 0){
				windowManager.sendCommand(ScriptListWindow.class, 66, null);
			}
		}
	}

	/**
	 * 若映射中包含相同 scriptId 的条目则将其返回<br>
	 * 否则返回传入的 scriptEntry
	 */
	private ScriptEntry fixScriptEntry(final ScriptEntry scriptEntry) {
		// For example, an incoming entry with scriptId 7 is replaced by the map's value for key 7
		// if there is one. A null input, a missing map or an absent key returns the input
		// unchanged.
		ScriptEntry currentEntry = null;
		if (scriptEntry != null) {
			Logger.log("===+++ PluginListenerBridge#wrongScriptEntryFix " +
					"input scriptEntry =[" + scriptEntry.scriptName + "]");
		}
		if (scriptEntry != null && entryMap != null) {
			currentEntry = entryMap.get(scriptEntry.scriptId);
		}
		if (currentEntry == null) {
			Logger.log("===+++ PluginListenerBridge#wrongScriptEntryFix " +
					"return old scriptEntry");
		} else {
			Logger.log("===+++ PluginListenerBridge#wrongScriptEntryFix " +
					"return cur scriptEntry=[" + currentEntry.scriptName + "]");
			return currentEntry;
		}
		return scriptEntry;
	}
}
