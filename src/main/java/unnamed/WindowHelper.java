/*
 * Static helpers that send show or hide commands to the menu and navigate windows and hold the
 * ask-root flag used by ScriptLauncher. Each window helper does nothing when windowManager is
 * null.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;

public final class WindowHelper {

	/**
	 * True once root has been requested or the engine was found enabled; ScriptLauncher skips the
	 * root prompt while it is true.
	 */
	private static boolean askRootFlag = false;
	
	public static boolean isAskRooted() {
		return askRootFlag;
	}

	public static void setAskRootFlag(final boolean flag) {
		askRootFlag = flag;
	}

	public static void askRootPermission(final OnEngineStartListener listener1) {
		// Because the flag is set before ScriptEngine.start, a launch made while the start is
		// pending skips the prompt.
		askRootFlag = true; 
		ScriptEngine.start(listener1, ScriptLauncher.customInfoGetter);
	}

	/**
	 * 向菜单浮窗发送打开或关闭命令
	 */
	public static void hideOrShowMenuWindow(final Context context, final WindowContext windowManager,
			final boolean isOpenMenu) {
		Bundle bundle = new Bundle();
		// Opening sends command 35 only if the menu is absent and no running-time window is
		// active. Closing sends it only if the menu is present, so a repeated call sends nothing.
		if (isOpenMenu) {
			if (windowManager != null
					&& !windowManager.containsWindow(FloatMenuWindow.class)
					&& !ScriptRunningTimeWindow.scriptWindowActive) {
				bundle.putBoolean("is_open_menu", isOpenMenu);
				windowManager.sendCommand(FloatMenuWindow.class, 35, bundle);
			}
		} else {
			if (windowManager != null
					&& windowManager.containsWindow(FloatMenuWindow.class)
					) {
				bundle.putBoolean("is_open_menu", isOpenMenu);
				windowManager.sendCommand(FloatMenuWindow.class, 35, bundle);
			}
		}
	}

	/**
	 * 向导航浮窗发送显示状态命令
	 */
	public static void goneOrVisibleNavigateWindow(Context context,
			final WindowContext windowManager, boolean goneFlag) {
		// goneFlag true sends command 6 and false sends command 5, without checking whether the
		// navigate window exists.
		if (goneFlag) {
			if (windowManager != null) {
				windowManager.sendCommand(NavigateWindow.class, 6, null);
			}
		} else {
			if (windowManager != null) {
				windowManager.sendCommand(NavigateWindow.class, 5, null);
			}
		}
	}

	/**
	 * 打开或关闭浮窗回退
	 */
	public static void hideOrShowNavigateWindow(Context context,
			final WindowContext windowManager, boolean openFlag) {
		// Opening starts the navigate window with a delay if it is absent and still sends command
		// 6 at once. Closing sends command 5 only when the window is present, then stops it.
		if (openFlag) {
			if (windowManager != null) {
				if (!windowManager.containsWindow(NavigateWindow.class)) {
					FloatWindowService.startFloatWindowDelayed(context, NavigateWindow.class);
				}
				windowManager.sendCommand(NavigateWindow.class, 6, null);
			}
		} else {
			if (windowManager != null) {
				if (windowManager.containsWindow(NavigateWindow.class)) {
					windowManager.sendCommand(NavigateWindow.class, 5, null);
				}
				FloatWindowService.stopFloatWindow(context, NavigateWindow.class);
			}
		}
	}
}
