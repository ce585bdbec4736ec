/*
 * Logs the outcome of uploading a location to the server. A response code of 2000000 counts as
 * success, any other code as a finished request with an error, and a request error logs the
 * server's msg.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class LocationUploadListener implements RequestManager.RequestListener {
    final AppLocationManager manager;

    LocationUploadListener(AppLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (resultData.getLong("code") == 2000000) {
            Logger.debug("upLocationInfoToServer success");
        } else {
            Logger.debug("upLocationInfoToServer success but error");
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int callbackCode, int errorCode, String msg) {
        Logger.debug("upLocationInfoToServer failer " + resultData.getString("msg"));
    }
}
