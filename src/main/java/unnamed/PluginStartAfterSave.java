/*
 * Starts a plugin only after the script engine reports that config values were saved. On success
 * it hides the menu window and calls ScriptEngine.startPlugin with the stored entry and listener;
 * on failure it shows the config-failure toast.
 */
package unnamed;

import android.content.Context;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

final class PluginStartAfterSave implements OnConfigSaveListener {

	final Context context;
	final WindowContext windowManager;
	final ScriptEntry entry;
	final OnScriptRunningStateListener listener;

	PluginStartAfterSave(final Context context, final WindowContext windowManager,
			final ScriptEntry entry, final OnScriptRunningStateListener listener) {
		this.context = context;
		this.windowManager = windowManager;
		this.entry = entry;
		this.listener = listener;
	}

	@Override
	public final void onConfigSaved(final boolean success) {
		if (success) {
			// Matches the non-saving branch of ScriptLauncher.openPluginView.
			WindowHelper.hideOrShowMenuWindow(context, windowManager, false);
			ScriptEngine.startPlugin(entry, listener);
		} else {
			ToastUtil3.showToast(R.string.script_config_set_fail);
		}
	}
}
