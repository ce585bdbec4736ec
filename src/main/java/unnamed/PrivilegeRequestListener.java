/*
 * Adapts network request results for MyPrivilegeLoader. Both outcomes add a boolean "result" flag
 * to the result bundle, true on finish and false on error, and pass that same bundle to the
 * loader's listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.controllers.MyPrivilegeLoader;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class PrivilegeRequestListener implements RequestManager.RequestListener {

    final MyPrivilegeLoader loader;

    public PrivilegeRequestListener(MyPrivilegeLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // resultData must be non-null, since the flag is written straight into the bundle the
        // request manager supplied.
        resultData.putBoolean("result", true);
        loader.listener.onResult(resultData);

    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int eventCode1, int eventCode2, String error) {
        // The error codes and message are not copied into the bundle, so the listener sees only
        // the flag and what the bundle already held.
        resultData.putBoolean("result", false);
        loader.listener.onResult(resultData);
    }
}
