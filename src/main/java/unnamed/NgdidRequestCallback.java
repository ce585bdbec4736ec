/*
 * Receives the outcome of the ID request and reconciles it with the locally stored ID, which takes
 * priority over a new server value. On success, the server ID is stored in all three places only
 * when no local ID exists, and the chosen ID is then reported. An error is passed straight
 * through. Both paths set the requester's state first and call notifyFinished only when a callback
 * is registered.
 */
package unnamed;

import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class NgdidRequestCallback implements RequestManager.RequestListener {
    final NgdidRequester requester;

    NgdidRequestCallback(NgdidRequester requester) {
        this.requester = requester;
    }


    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The state becomes SUCCEEDED even when resultData is null; in that case no callback
        // fires.
        requester.state = NgdidRequester.RequestState.SUCCEEDED;
        if (resultData != null) {
            String resultNgdid = resultData.getString("ngdid");

            String originNgdid = NgdidManager.getInstance().getNgdid();
            if (TextUtils.isEmpty(originNgdid)) {
                Logger.debug("requestNGDID, onRequestFinished save result=" + resultNgdid);
                NgdidManager manager = NgdidManager.getInstance();
                // getNgdid returns the cached field, so it is already empty here; the test that
                // matters is whether the server sent a non-empty ID.
                if (TextUtils.isEmpty(manager.ngdid) && !TextUtils.isEmpty(resultNgdid)) {
                    // 保存到sdcard、全局配置及系统设置
                    ConfigStore sdcardConf = NgdidManager.loadConfig(manager.confPath);
                    if (sdcardConf != null) {
                        sdcardConf.putString("ngdid", resultNgdid);
                    }

                    ConfigStore globalConf = NgdidManager.loadConfig(manager.globalConfPath);
                    if (globalConf != null) {
                        globalConf.putString("ngdid", resultNgdid);
                    }

                    Settings.System.putString(NgdidRequester.getInstance().context.getContentResolver(), "ngdid", resultNgdid);
                    manager.ngdid = resultNgdid;
                }

            } else {
                Logger.debug("requestNGDID, onRequestFinished use oldNGDID=" + originNgdid);
                resultNgdid = originNgdid;
            }

            // resultNgdid can be null when the response carried no ID, and the callback receives
            // it as is.
            if (requester.callback != null) {
                requester.callback.onSuccess(resultNgdid);
                NgdidRequester.notifyFinished(requester);
            }
        }
    }


    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorNo, int errorType, String errorMessage) {
        requester.state = NgdidRequester.RequestState.FAILED;
        if (requester.callback != null) {
            requester.callback.onError(errorNo, errorType, errorMessage);
            NgdidRequester.notifyFinished(requester);
        }
    }


}
