/*
 * Defers the switch to the running-time window until the script engine reports that config values
 * were saved. On success it hides the navigate and menu windows and pushes ScriptRunningTimeWindow
 * with the stored bundle; on failure it shows a toast.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;

final class ConfigSavedOpener implements OnConfigSaveListener {

	final Context context;
	final WindowContext windowManager;
	final int menuIndex;
	final Bundle bundle;

	ConfigSavedOpener(final Context context, final WindowContext windowManager,
			final int menuIndex, final Bundle bundle) {
		this.context = context;
		this.windowManager = windowManager;
		this.menuIndex = menuIndex;
		this.bundle = bundle;
	}

	@Override
	public final void onConfigSaved(final boolean success) {
		// These are the same three steps as the non-saving branch of
		// ScriptLauncher.gotoScriptRunningTimeWindow, so the two must be changed together.
		if (success) {
			WindowHelper.goneOrVisibleNavigateWindow(context, windowManager, false);
			WindowHelper.hideOrShowMenuWindow(context, windowManager, false);
			ContentWindowManager.getInstance().pushWindowWithBundle(context, menuIndex,
					ScriptRunningTimeWindow.class, bundle);
		} else {
			ToastUtil3.showToast(R.string.script_config_set_fail);
		}
	}
}
