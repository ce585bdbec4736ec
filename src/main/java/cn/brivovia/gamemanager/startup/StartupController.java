package cn.brivovia.gamemanager.startup;

import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

/**
 * APP_START_INIT, sent by the launcher MainActivity with its launching intent: opens the home page
 * ("main", HomeFragment, hosted by HomeActivity), handing it the intent's extras.
 */
@RegisterMessages({"APP_START_INIT"})
public class StartupController extends BaseController {
    static final String HOME_FRAGMENT = "cn.brivovia.gamemanager.home.HomeFragment";

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        Bundle result = handleMessageSync(msg, bundle);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        if ("APP_START_INIT".equals(msg)) {
            Bundle args = new Bundle();
            Intent intent = bundle != null ? (Intent) bundle.getParcelable("intent") : null;
            if (intent != null && intent.getExtras() != null) {
                args.putAll(intent.getExtras());
            }
            getEnvironment().startFragment(HOME_FRAGMENT, args, false, 2);
        }
        return new Bundle();
    }
}
