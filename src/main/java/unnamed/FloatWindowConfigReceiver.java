package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.im.biz.controller.ChatController;

/**
 * Registered by the service for configuration changes and the app going into the background.
 */
public final class FloatWindowConfigReceiver extends BroadcastReceiver {
   final FloatWindowService service;

   public FloatWindowConfigReceiver(FloatWindowService service) {
      super();
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
         // The stored screen size is refreshed first. Then every panel gets command 23, which
         // BaseFloatWindow answers by updating its layout if it is shown.
         DisplayMetrics displayMetrics = FloatWindowService.getContext(this.service).getResources().getDisplayMetrics();
         FloatWindowService.setScreenWidth(displayMetrics.widthPixels);
         FloatWindowService.setScreenHeight(displayMetrics.heightPixels);
         FloatWindowService.getPanelManager(this.service).broadcastCommand(23, null);
      } else if (intent.getAction().equals("app_into_background")) {
         // Chat state is reported only while the float window is showing.
         if (FloatWindowService.isWindowShown(this.service)) {
            ChatController.notifyChatState(false, false);
         }
      }
   }
}
