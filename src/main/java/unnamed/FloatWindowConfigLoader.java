package unnamed;

import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.window.im.FloatWindowConfig;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs in the background. It uses the stored config for the key while it is valid and otherwise
 * requests config from the server, with the service as listener.
 */
public final class FloatWindowConfigLoader implements Runnable {
   final FloatWindowService service;
   final FloatWindowConfigDao configStore;
   final String key;

   FloatWindowConfigLoader(FloatWindowService service, FloatWindowConfigDao configStore, String key) {
      this.service = service;
      this.configStore = configStore;
      this.key = key;
   }

   @Override
   public final void run() {
      // When the upgrade flag is set, the stored entry is deleted and the flag cleared, which
      // forces one network fetch.
      if (SettingsManager.getInstance().getPreferences().getBoolean("pref_key_has_stat_upgrade_float", false)) {
         this.configStore.deleteByKey(this.key);
         SettingsManager.getInstance().getPreferences().putBoolean("pref_key_has_stat_upgrade_float", false);
      } else {
         FloatWindowConfig config = this.configStore.queryByKey(this.key);
         if (config != null) {
            // A config marked with the disabled value stops here: no window is shown and no
            // request is sent.
            if (FloatWindowConfigCache.disabledValue.equals(config.ext1)) {
               return;
            }

            // An unexpired entry never reaches the network, even when its data is empty or fails
            // to parse.
            if (config.dataExpireTime > System.currentTimeMillis()) {
               String gameConfigData = config.gameConfigData;
               if (!TextUtils.isEmpty(gameConfigData)) {
                  try {
                     FloatWindowInfo info = FloatWindowInfo.parse(new JSONObject(gameConfigData));
                     // Shown only when there is at least one config entry, and always on the UI
                     // thread.
                     if (info != null && info.configList.size() > 0) {
                        TaskRunner.runOnUiThread(new FloatWindowShowTask(this, info, config));
                     }
                     return;
                  } catch (JSONException e) {
                     Logger.error();
                     return;
                  }
               }
               return;
            }
         }
      }

      // Reached when there is no entry, the entry expired, or the upgrade flag was set. Uses the
      // game id and package stored statically on the service.
      RequestSender sender = RequestSender.getInstance();
      String gameId = FloatWindowService.gameId;
      String pkgName = FloatWindowService.pkgName;
      Request request = new Request(10020);
      request.setRequestPath("/api/layout.floatWindow.list");
      request.put("gameId", gameId);
      request.put("pkgName", pkgName);
      sender.sendRequest(request, this.service);
   }
}
