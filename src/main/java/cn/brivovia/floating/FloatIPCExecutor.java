/*
 * Dispatches integer commands from a Bundle to manage floating-window notifications. Command 1000
 * installs a handler under notification id 1011. That handler finds the game's window info, either
 * from JSON carried in the notification or from the stored config keyed by game id and package,
 * and then starts or stops the navigation window. Command 1001 removes that handler, and 1002
 * posts a message that refreshes the launch notifier. Every path returns null.
 */
package cn.brivovia.floating;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.window.im.FloatWindowConfig;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Business;
import unnamed.BusinessCallback;
import unnamed.BusinessHandler;
import unnamed.FloatWindowConfigDao;
import unnamed.InstanceFactory;
import unnamed.Logger;
import unnamed.NavigateWindow;
import unnamed.NotifyRegistry;

public class FloatIPCExecutor implements BusinessHandler {

    public static final int CMD_REGISTER_FLOATING_NOTIFY = 1000;
    public static final int CMD_UNREGISTER_FLOATING_NOTIFY = 1001;
    public static final int CMD_FLOAT_WINDOW_SETTING_CHANGE = 1002;

    public BusinessHandler getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, BusinessCallback businessCallback) {
        int cmd = bundle.getInt("cmd");
        if (cmd == CMD_REGISTER_FLOATING_NOTIFY) {
            // The current handler under 1011 is removed before the new one is registered, so
            // repeating this command swaps in a fresh handler.
            NotifyRegistry.unregister(1011);
            NotifyRegistry.register(1011, new Business() {

                @Override
                public void onNotify(Bundle nfBundle, BusinessCallback businessCallback) {
                    String gameId = nfBundle.getString("gameId");
                    String pkgName = nfBundle.getString("pkgName");

                    String originJson = nfBundle.getString("json");
                    FloatWindowInfo info = null;
                    try {
                        // Inline JSON in the notification takes priority. Only when it is null or
                        // empty is the stored config looked up, under the key built by
                        // FloatWindowService.buildKey.
                        if (!TextUtils.isEmpty(originJson)) {
                            info = FloatWindowInfo.parse(new JSONObject(originJson));
                        } else {
                            FloatWindowConfigDao dao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
                            FloatWindowConfig windowConfig = dao.queryByKey(FloatWindowService.buildKey(gameId, pkgName));
                            if (windowConfig != null) {
                                info = FloatWindowInfo.parse(new JSONObject(windowConfig.gameConfigData));
                            }
                        }
                    } catch (JSONException e) {
                        // If the JSON does not parse, the exception is thrown before info is
                        // assigned, so info stays null and the window is stopped below.
                        Logger.logError();
                    }
                    Context context = BrivoViaClientApplication.getInstance();
                    // The window starts only when info was found and isBlack is not 1. A missing
                    // config, unparsable JSON or isBlack equal to 1 all lead to stopFloatWindow.
                    if (info != null && info.isBlack != 1) {
                        FloatWindowService.startFloatWindow(context, NavigateWindow.class);
                    } else {
                        FloatWindowService.stopFloatWindow(context, NavigateWindow.class);
                    }
                }

            });
        } else if (cmd == CMD_UNREGISTER_FLOATING_NOTIFY) {
            NotifyRegistry.unregister(1011);
        } else if (cmd == CMD_FLOAT_WINDOW_SETTING_CHANGE) {
            //更新通知栏
            FrameworkFacade.getInstance().getEnvironment().sendMessage("base_msg_update_launch_notifier");
        }
        return null;
    }
}
