/*
 * Builds the custom-info bundle handed to ScriptEngine.start through
 * ScriptLauncher.customInfoGetter. The bundle carries the logged-in ucid, a fixed source of
 * client, and the current game id from FloatWindowService.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.listener.CustomInfoGettable;

final class ScriptCustomInfo implements CustomInfoGettable {
	@Override
	public final Bundle getCustomInfo() {
		final Bundle bundle =  new Bundle();
		LoginManager.getInstance();
		bundle.putString("ucid", String.valueOf(LoginManager.getUcid()));
		bundle.putString("source", "client");
		bundle.putString("gid", FloatWindowService.gameId);
		Logger.log("[%s]getCustomInfo" + bundle.toString(), "ScriptDetail#");
		return bundle;
	}
}
