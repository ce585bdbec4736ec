package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.window.im.FloatWindowConfig;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * getInstance creates the single cache on first use. release empties and drops it, so the next
 * call makes a fresh one.
 */
public final class FloatWindowConfigCache implements RequestManager.RequestListener {
   private static FloatWindowConfigCache instance;
   /**
    * Compared with a config's ext1; disabledValue makes FloatWindowConfigLoader skip a stored
    * config.
    */
   public static String enabledValue = "1";
   public static String disabledValue = "0";
   public ConfigListener listener;
   public ArrayList<FloatWindowConfig> configs;

   private FloatWindowConfigCache() {
   }

   public static FloatWindowConfigCache getInstance() {
      if (instance == null) {
         instance = new FloatWindowConfigCache();
      }

      return instance;
   }

   public static void release() {
      if (instance != null) {
         FloatWindowConfigCache cache = instance;
         if (cache.configs != null) {
            cache.configs.clear();
            cache.configs = null;
         }

         instance = null;
      }
   }

   @Override
   public final void onRequestFinished(Request request, Bundle bundle) {
      if (bundle != null) {
         // Set before reading so the FloatWindowConfig parcelables can be unmarshalled.
         bundle.setClassLoader(FloatWindowConfig.class.getClassLoader());
         this.configs = bundle.getParcelableArrayList("config_result");
         // The listener is called only for a non-empty list and must be set before such a result
         // arrives.
         if (this.configs != null && this.configs.size() > 0) {
            this.listener.onConfigLoaded();
         }
      }

   }

   @Override
   public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
   }

   public interface ConfigListener {
      void onConfigLoaded();
   }
}
