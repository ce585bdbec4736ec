package cn.brivovia.account;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

/**
 * Answers the account module's messages. "login_guide" comes after every login request
 * (LoginGuideTask) with the request under "bundle_data"; the answer lets the page's listener
 * get the login result.
 */
@RegisterMessages({"login_guide"})
public class AccountController extends BaseController {

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        if ("login_guide".equals(msg) && listener != null) {
            listener.onResult(bundle == null ? new Bundle() : bundle);
        }
    }
}
