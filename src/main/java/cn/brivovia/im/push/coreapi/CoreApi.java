package cn.brivovia.im.push.coreapi;

import unnamed.ChatDataHub;

/**
 * What the IM client knows of the device: the network type NetworkStatusReceiver reports
 * ("wifi", "2g", "3g", "4g", "unavailable"). When the network comes back, the signed-in user's
 * messages kept meanwhile by the IM server are pulled.
 */
public final class CoreApi {

    private static volatile String networkType = "unavailable";

    private CoreApi() {
    }

    public static void setNetworkType(String type) {
        String before = networkType;
        networkType = type != null ? type : "unavailable";
        if ("unavailable".equals(before) && !"unavailable".equals(networkType)) {
            ChatDataHub hub = ChatDataHub.Factory.get();
            if (hub != null) {
                hub.pull();
            }
        }
    }

    public static String getNetworkType() {
        return networkType;
    }

    public static boolean isNetworkAvailable() {
        return !"unavailable".equals(networkType);
    }
}
