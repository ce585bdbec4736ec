/*
 * Turns the outcome of the privilege request into one Bundle passed to the loader's listener,
 * marking success or failure under "result".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.controllers.MyPrivilegeLoader;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Answers "guild_get_my_privilege": the loaded role types and privilege ("myRoleTypes",
 * "myPrivilege") with "result" true, or "result" false with the error.
 */
public final class MyPrivilegeRequestCallback implements RequestManager.RequestListener {
    final MyPrivilegeLoader task;

    public MyPrivilegeRequestCallback(MyPrivilegeLoader task) {
        this.task = task;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The request's own bundle gets the flag added and is passed on, so its data arrive as
        // they are; a null one becomes an empty bundle that still reports success.
        Bundle bundle = resultData != null ? resultData : new Bundle();
        bundle.putBoolean("result", true);
        task.listener.onResult(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        // The error's resultData is not passed on; only the code and message are.
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putInt("result_failed_error_code", errorCode);
        bundle.putString("result_failed_error_msg", message);
        task.listener.onResult(bundle);
    }
}
