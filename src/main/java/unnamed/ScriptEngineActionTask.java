package unnamed;

import android.content.Intent;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.ScriptEngine;

/**
 * Mirrors a float-window action onto the script engine. Hiding stops all retina sessions and
 * checking a game starts one for its package. Nothing happens while the engine is disabled.
 */
public final class ScriptEngineActionTask implements Runnable {
   final FloatWindowService service;
   final String action;
   final Intent intent;

   ScriptEngineActionTask(FloatWindowService service, String action, Intent intent) {
      this.service = service;
      this.action = action;
      this.intent = intent;
   }

   @Override
   public final void run() {
      if ("action_hide_window".equals(this.action)) {
         if (ScriptEngine.isEngineEnable()) {
            ScriptEngine.stopAllRetina();
         }
      } else if (!"action_show_window".equals(this.action) && "action_check_game_to_show_float_window".equals(this.action)) {
         // Set as "cur_pkg_name" by AssistantMonitorController.updateFloatWindow.
         String pkgName = this.intent.getStringExtra("cur_pkg_name");
         if (ScriptEngine.isEngineEnable()) {
            ScriptEngine.startRetina(pkgName);
         }
      }
   }
}
