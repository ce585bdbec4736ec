/*
 * Handles the float-window config check response. Only request type 10021 is acted on, and errors
 * are just logged.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class FloatWindowConfigCallback implements RequestManager.RequestListener {
  @Override
  public final void onRequestError(Request request, Bundle bundle, int resultCode, int code, String msg) {
    Logger.debug("CheckGamesFloatConfigRequest# onRequestError statusCode:" + resultCode, new Object[0]);
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    switch (request.getRequestType()) {
      case 10021:
        try {
          // Only a non-null bundle with "check_result" true sets the notice preference to 2 and
          // broadcasts "show_float_window_notice". A false or missing result does nothing.
          if ((bundle != null) && (bundle.getBoolean("check_result", false))) {
            SettingsManager.getInstance().getPreferences().putInt("prefs_key_is_notice_open_float_window", 2);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("show_float_window_notice"));
            Logger.debug("CheckGamesFloatConfigRequest# onRequestFinished send SHOW_FLOAT_WINDOW_NOTICE message", new Object[0]);
            return;
          }
        } catch (Exception localException) {
          // A failure while saving or notifying is logged and swallowed, so it does not reach the
          // request manager.
          Logger.error();
        }
        return;
    }
  }
}
