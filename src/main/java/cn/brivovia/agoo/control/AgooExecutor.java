/*
 * Handles business commands passed in a Bundle. The only command acted on is START_AGOO_SERVICE,
 * which starts the push manager with the application instance; every command returns null.
 */
package cn.brivovia.agoo.control;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;

import unnamed.BusinessCallback;
import unnamed.BusinessHandler;
import unnamed.PushManager;

public class AgooExecutor implements BusinessHandler {

    public static final int START_AGOO_SERVICE = 1;

    public BusinessHandler getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle data, BusinessCallback callback) {
        // A Bundle without a cmd entry yields 0, which matches no command, so nothing is started.
        int cmd = data.getInt("cmd");
        if (cmd == START_AGOO_SERVICE) {
            PushManager pushManager = PushManager.InstanceHolder.getInstance();
            //启动Agoo推送服务
            pushManager.start(BrivoViaClientApplication.getInstance());
        }
        return null;
    }
}
