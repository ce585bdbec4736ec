/*
 * Routes an incoming command Bundle to app-wide framework messages for coin notification checks.
 * The integer under "cmd" selects the message, and the reply is always a new, empty Bundle, so
 * callers get no data back.
 */
package cn.brivovia.gamemanager.home.usercenter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import unnamed.BusinessCallback;
import unnamed.BusinessHandler;

public class CoinBackIPCHandler implements BusinessHandler {

    public static final int COMMAND_CHECK_COIN_NOTIFICATION = 8;

    public static final int COMMAND_CHECK_COIN_NOTIFICATION_IMMEDIATELY = 9;

    /**
     * Returns this same instance, so the object acts as its own handler.
     */
    public BusinessHandler getBusiness() {
        return this;
    }

    /**
     * The callback is not used. Commands other than the two constants are ignored. A Bundle with
     * no "cmd" yields 0 from getInt, which matches no case.
     */
    @Override
    public Bundle handleBusiness(Bundle bundle, BusinessCallback businessCallback) {
        Bundle data = new Bundle();
        int command = bundle.getInt("cmd");
        switch (command) {
            case COMMAND_CHECK_COIN_NOTIFICATION:
                // Forwards the whole incoming Bundle as the message payload.
                FrameworkFacade.getInstance().getEnvironment().sendMessage("msg_update_coin_notification", bundle);
                break;
            case COMMAND_CHECK_COIN_NOTIFICATION_IMMEDIATELY:
                // Sends the message with no payload.
                FrameworkFacade.getInstance().getEnvironment().sendMessage("msg_check_coin_notification_immediately");
                break;
        }
        return data;
    }
}
