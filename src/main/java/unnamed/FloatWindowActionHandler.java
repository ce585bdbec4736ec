package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.util.Stack;

/**
 * Handles one service start intent by its action. Afterwards the action is also passed to the
 * script engine in the background, including unknown actions.
 */
public final class FloatWindowActionHandler implements ServiceTask {
   final FloatWindowService service;
   final Intent intent;

   public FloatWindowActionHandler(FloatWindowService service, Intent intent) {
      this.service = service;
      this.intent = intent;
   }

   @Override
   public final void execute() {
      FloatWindowService service = this.service;
      Intent intent = this.intent;
      String action = this.intent.getAction();
      if ("action_check_game_to_show_float_window".equals(action)) {
         // Set before the extras check, so it stays true even when the intent lacks an id or
         // package.
         FloatWindowService.isEnabled = true;
         String gameId = intent.getStringExtra("cur_game_id");
         String pkgName = intent.getStringExtra("cur_pkg_name");
         String gameName = intent.getStringExtra("cur_game_name");
         // Both positions are -1 when the extras are absent.
         service.startPositionX = intent.getFloatExtra("start_position_x", -1.0F);
         service.startPositionY = intent.getFloatExtra("start_position_y", -1.0F);
         // A missing game id or package returns before the script engine task is queued.
         if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(pkgName)) {
            return;
         }

         // On a switch to another game, listeners store the window position, all content windows
         // close and the web view pool is reset before the new ids are saved. The same game keeps
         // its windows.
         if (!gameId.equals(FloatWindowService.gameId) || !pkgName.equals(FloatWindowService.pkgName)) {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("store_float_window_position"));
            ContentWindowManager.getInstance().closeAllWindow(service.context);
            FloatWebViewPool webViewPool = FloatWebViewPool.getInstance();
            webViewPool.pool.trimToSize(-1);
            webViewPool.initPool();
            FloatWindowService.gameId = gameId;
            FloatWindowService.pkgName = pkgName;
            FloatWindowService.lastConfigKey = gameName;
         }

         // Config is reloaded on every check, even for the same game, using a key built from id
         // and package.
         if (!TextUtils.isEmpty(FloatWindowService.gameId)) {
            String key = FloatWindowService.buildKey(FloatWindowService.gameId, FloatWindowService.pkgName);
            FloatWindowConfigDao configStore = InstanceFactory.getInstance(FloatWindowConfigDao.class);
            TaskRunner.runInBackground(new FloatWindowConfigLoader(service, configStore, key));
         }
      } else if ("action_show_window".equals(action)) {
         FloatWindowService.isEnabled = true;
         Logger.debug("%s FloatingWindow#script - onStartCommand %s", "ScriptDetail#", "action_show_window");
         // Without the bundle nothing is shown, but the script engine task still runs.
         Bundle bundle = intent.getBundleExtra("param_bundle");
         if (bundle != null) {
            int type = bundle.getInt("param_window_type");
            int index = bundle.getInt("param_window_index");
            Class windowClass = null;
            // A type outside the enum range leaves windowClass null, so nothing is shown.
            if (type >= 0 && type < FloatWindowTypes.WindowType.values().length) {
               int windowType = FloatWindowTypes.WindowType.values()[type];
               switch (WindowTypeSwitchMap.map[windowType - 1]) {
                  case 1:
                     windowClass = WebContentWindow.class;
                     break;
                  case 2:
                     windowClass = ScriptListWindow.class;
                     break;
                  case 3:
                     windowClass = ImLoginWindow.class;
                     break;
                  case 4:
                     windowClass = ContentWindowD.class;
                     break;
                  case 5:
                     windowClass = ContentWindowE.class;
                     break;
                  default:
                     break;
               }
            }

            if (windowClass != null) {
               ContentWindowManager windowManager = ContentWindowManager.getInstance();
               Context context = service.context;
               Logger.debug("ContentWindowManager# pushWindow %s at %d", windowClass.getSimpleName(), Integer.valueOf(index));
               Stack stack = windowManager.getStack(index);
               Stack currentStack = windowManager.getStack(windowManager.currentIndex);
               // A non-empty stack at the index shows its own top again instead of the requested
               // class. On a switch to another index, the previous stack's top is hidden unless it
               // is the requested class.
               if (!stack.isEmpty()) {
                  if (index != windowManager.currentIndex && !currentStack.isEmpty() && !windowClass.equals(currentStack.peek())) {
                     ContentWindowManager.hideWindow(context, (Class) currentStack.peek());
                  }

                  // Only a WebContentWindow on top receives the bundle.
                  if (((Class) stack.peek()).equals(WebContentWindow.class)) {
                     ContentWindowManager.showWindowWithBundle(context, (Class) stack.peek(), bundle);
                  } else {
                     ContentWindowManager.showWindow(context, (Class) stack.peek());
                  }

                  windowManager.currentIndex = index;
               } else {
                  // An empty stack gets the requested window pushed with the bundle.
                  windowManager.pushWindowWithBundle(context, index, windowClass, bundle);
               }

               // The plugin for the current package opens after any window is shown.
               PluginLauncher.openPlugin(service.context, service.windowContext, service.scriptEntries, FloatWindowService.pkgName);
            }
         }
      } else if ("action_hide_window".equals(action)) {
         // Hiding hides all windows and clears windowShown. Chat is paused only when no chat is
         // active, and the plugin is closed.
         FloatWindowService.isEnabled = false;
         Logger.debug("%s FloatingWindow#script - onStartCommand %s", "ScriptDetail#", "action_hide_window");
         Class topWindow = ContentWindowManager.getInstance().getTopWindow();
         FloatMenuWindow.pageLeftOpen = topWindow != null && service.windowContext.containsWindow(topWindow);
         ContentWindowManager.hideAllWindow(service.context);
         service.isWindowShown = false;
         if (!NotificationCenter.getInstance().isChatActive()) {
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_pause");
         }

         PluginLauncher.closePlugin(service.context, service.windowContext);
      } else if ("cn.brivovia.gamemanager.floating.monkey.openmenu".equals(action)) {
         service.windowContext.sendCommand(NavigateWindow.class, 54, null);
      } else if ("cn.brivovia.gamemanager.floating.monkey.closemenu".equals(action)) {
         service.windowContext.sendCommand(FloatMenuWindow.class, 56, null);
      }

      TaskRunner.runInBackground(new ScriptEngineActionTask(service, action, intent));
   }
}
