/*
 * Static entry points for launching scripts and plugins from the floating windows. startScript and
 * startPlugin each record a tracking event, open the floating starter and branch on
 * ScriptEngine.isEngineEnable. When the engine is enabled they go on to
 * gotoScriptRunningTimeWindow or openPluginView; otherwise they request root through WindowHelper,
 * unless its flag is already set. When saveScriptConfig is true, the final step runs inside a
 * ConfigSavedOpener or PluginStartAfterSave callback after ScriptEngine.saveConfigValues.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.CustomInfoGettable;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

public final class ScriptLauncher {
	/**
	 * Set to true only by startScript, just before it requests root.
	 */
	public static boolean rootAsked = false;

	/**
	 * Shared instance passed to ScriptEngine.start by WindowHelper.askRootPermission.
	 */
	public static CustomInfoGettable customInfoGetter = new ScriptCustomInfo();

	/**
	 * Returns true for every sdkType except 2; for example, 0 or 1 give true and 2 gives false.
	 */
	public static boolean checkScriptSdkMatch(final int sdkType) {
		boolean match = false;
		if (sdkType != 2) {
			match = true;
		}
		return match;
	}

	/**
	 * 检查脚本状态，并把对应的命令发给当前窗口
	 * @param currentWindow     当前窗口
	 * @param scriptState       脚本检查结果
	 * @param windowManager     用于发送窗口命令
	 * @return 状态允许继续时返回 true
	 */
	public static boolean checkScriptState(Class<? extends FloatWindow> currentWindow,
			int scriptState, WindowContext windowManager) {
		// Only state 1, or a state other than 1, 3, 4 and 5, returns true. State 1 also sends
		// command 22, while states 3, 4 and 5 send commands 19, 20 and 21 and return false.
		boolean retState = false;
		switch (scriptState) {
		case 1:
			windowManager.sendCommand(currentWindow, 22, null);
			retState = true;
			break;
		case 3:
			windowManager.sendCommand(currentWindow, 19, null);
			break;
		case 4:
			windowManager.sendCommand(currentWindow, 20, null);
			break;
		case 5:
			windowManager.sendCommand(currentWindow, 21, null);
			break;
		default:
			retState = true;
			break;
		}
		return retState;
	}

	public static void gotoScriptRunningTimeWindow(final Context context, final WindowContext windowManager,
			final int menuIndex, final Bundle bundle, final ScriptEntry scriptEntry,
			final boolean saveScriptConfig) {
		Logger.log("[%s]gotoScriptRunningTimeWindow,menuIndex=%d", "ScriptDetail#", menuIndex);
		StatisticsTracker.getInstance().track("scriptsuccess",
				StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()),
				FloatWindowService.gameId + "_" + scriptEntry.scriptId, "");
		// When saving, the window switch waits for the config-save callback, and a failed save
		// shows a toast instead. Without saving, the same three steps run at once.
		if (saveScriptConfig) {
			ScriptEngine.saveConfigValues(new ConfigSavedOpener(context, windowManager, menuIndex, bundle));
		} else {
			WindowHelper.goneOrVisibleNavigateWindow(context, windowManager, false);
			WindowHelper.hideOrShowMenuWindow(context, windowManager, false);
			ContentWindowManager.getInstance().pushWindowWithBundle(context, menuIndex,
					ScriptRunningTimeWindow.class, bundle);
		}
	}

	/**
	 * 启动脚本：先打点统计，引擎可用时进入脚本运行时间窗口，否则申请 root 权限
	 * @param context
	 * @param listener
	 * @param windowManager
	 * @param menuIndex
	 * @param bundle
	 * @param scriptEntry
	 * @param saveScriptConfig
	 * @param typeFrom
	 */
	public static void startScript(final Context context, final OnEngineStartListener listener,
			final WindowContext windowManager, final int menuIndex, final Bundle bundle,
			final ScriptEntry scriptEntry, final boolean saveScriptConfig, int typeFrom) {
		Logger.log("[%s]startScript,type=%d,menuIndex=%d", "ScriptDetail#", typeFrom, menuIndex);
		// 统计埋点
		if (scriptEntry != null) {
			// typeFrom 1 tags the tracking event xq and typeFrom 2 tags it lb; any other value, or
			// a null entry, records nothing.
			if (typeFrom == 1) {
				StatisticsTracker.getInstance().track("float_script", StatisticsTracker
						.getInstance().formatTime(System.currentTimeMillis()),
						FloatWindowService.gameId + "_" + scriptEntry.scriptId, "xq");
			} else if (typeFrom == 2) {
				StatisticsTracker.getInstance().track("float_script", StatisticsTracker
						.getInstance().formatTime(System.currentTimeMillis()),
						FloatWindowService.gameId + "_" + scriptEntry.scriptId, "lb");
			}
		}
		// The starter is closed only on the engine-disabled path; on the enabled path it stays
		// open.
		FloatWindowStarter.open(context);
		if (ScriptEngine.isEngineEnable()) {
			Logger.log("[%s]startScript,isEngineEnable...", "ScriptDetail#");
			// Setting the flag means later calls that find the engine disabled will skip the root
			// prompt.
			WindowHelper.setAskRootFlag(true);
			gotoScriptRunningTimeWindow(context, windowManager, menuIndex, bundle, scriptEntry, saveScriptConfig);
		} else {
			// The prompt runs at most once while the flag stays true, because askRootPermission
			// sets it; startPluginDirect clears the flag to force a new prompt.
			if (!WindowHelper.isAskRooted()) {
				Logger.log("[%s]startScript,not isEngineEnable RootAskHelper.isRooted", "ScriptDetail#");
				rootAsked = true;
				// The navigate and menu windows are hidden before the message window appears and
				// the engine start is requested.
				WindowHelper.goneOrVisibleNavigateWindow(context, windowManager, false);
				WindowHelper.hideOrShowMenuWindow(context, windowManager, false);
				FloatWindowService.showMessageWindow(context,
						context.getResources().getString(R.string.ask_root_prepare_tips));
				WindowHelper.askRootPermission(listener);
			}
			FloatWindowStarter.close(context);
		}
	}

	/**
	 * 保存配置后（或直接）隐藏菜单浮窗并启动插件，最后关闭浮窗控件
	 * @param scriptEntry
	 * @param context
	 * @param windowManager
	 * @param listener2
	 * @param saveScriptConfig
	 */
	public static void openPluginView(final ScriptEntry scriptEntry, final Context context,
			final WindowContext windowManager, final OnScriptRunningStateListener listener2,
			final boolean saveScriptConfig) {
		Logger.log("[%s]openPluginView...windowManager=" + windowManager, "ScriptDetail#");
		if (saveScriptConfig) {
			ScriptEngine.saveConfigValues(new PluginStartAfterSave(context, windowManager, scriptEntry, listener2));
		} else {
			WindowHelper.hideOrShowMenuWindow(context, windowManager, false);
			ScriptEngine.startPlugin(scriptEntry, listener2);
		}
		// Unlike startScript, the starter is closed here after either branch returns; in the
		// saving branch that can happen before the save callback runs.
		FloatWindowStarter.close(context);
	}

	/**
	 * 重置 root 申请标记后直接申请 root 权限
	 * @param context
	 * @param windowManager
	 * @param listener1
	 * @param listener2
	 */
	public static void startPluginDirect(final Context context, final WindowContext windowManager,
			final OnEngineStartListener listener1, final OnScriptRunningStateListener listener2) {
		FloatWindowStarter.open(context);
		// Clearing the flag first means the check below passes, so each call shows the prepare
		// message and starts the engine.
		WindowHelper.setAskRootFlag(false);
		if (!WindowHelper.isAskRooted()) {
			Logger.log("[%s]startScript,not isEngineEnable RootAskHelper.isRooted", "ScriptDetail#");
			FloatWindowService.showMessageWindow(context,
					context.getResources().getString(R.string.ask_root_prepare_tips));
			WindowHelper.askRootPermission(listener1);
		}
		FloatWindowStarter.close(context);
	}

	/**
	 * 启动插件
	 * （1）打点
	 * （2）FloatWindowStarter
	 * （3）ScriptEngine.isEngineEnable()
	 * （4）ScriptLauncher.openPluginView
	 */
	public static void startPlugin(final ScriptEntry scriptEntry, final Context context,
			final WindowContext windowManager, final OnEngineStartListener listener1,
			final OnScriptRunningStateListener listener2, final boolean saveScriptConfig, int typeFrom) {
		// 统计埋点
		if (scriptEntry != null) {
			// Same tracking rule as startScript: typeFrom 1 gives xq, 2 gives lb, and anything
			// else records nothing.
			if (typeFrom == 1) {
				StatisticsTracker.getInstance().track("float_script", StatisticsTracker
						.getInstance().formatTime(System.currentTimeMillis()),
						FloatWindowService.gameId + "_" + scriptEntry.scriptId, "xq");
			} else if (typeFrom == 2) {
				StatisticsTracker.getInstance().track("float_script", StatisticsTracker
						.getInstance().formatTime(System.currentTimeMillis()),
						FloatWindowService.gameId + "_" + scriptEntry.scriptId, "lb");
			}
		}
		FloatWindowStarter.open(context);
		if (ScriptEngine.isEngineEnable()) {
			Logger.log("[%s]startPlugin,isEngineEnable...", "ScriptDetail#");
			WindowHelper.setAskRootFlag(true);
			openPluginView(scriptEntry, context, windowManager, listener2, saveScriptConfig);
		} else {
			// Unlike startScript, this disabled path neither hides the navigate and menu windows
			// nor sets rootAsked before requesting root.
			if (!WindowHelper.isAskRooted()) {
				Logger.log("[%s]startPlugin,not isEngineEnable RootAskHelper.isRooted", "ScriptDetail#");
				FloatWindowService.showMessageWindow(context,
						context.getResources().getString(R.string.ask_root_prepare_tips));
				WindowHelper.askRootPermission(listener1);
			}
			FloatWindowStarter.close(context);
		}
	}

	public static void stopPlugin(final ScriptEntry scriptEntry) {
		// 统计埋点
		if (scriptEntry != null) {
			// The stop event is recorded before the engine call;
			// ScriptStateBridge.onScriptFinished records the same event name when the engine
			// reports the finish.
			StatisticsTracker.getInstance().track("float_scriptstop", StatisticsTracker
					.getInstance().formatTime(System.currentTimeMillis()),
					FloatWindowService.gameId + "_" + scriptEntry.scriptId, "");
		}
		ScriptEngine.stopPlugin(scriptEntry);
	}
}
