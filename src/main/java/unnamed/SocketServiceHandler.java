/*
 * Serves pull-up requests that arrive through the local socket server. A request with an hfp
 * parameter goes whole to PullUpParser, in mode 2 when the app is in the foreground and mode 1
 * otherwise, and the parser's response is returned as is. Without hfp, action and id are read
 * under short or long names, a PullUpInfo is built and handed to GameDownloadHelper, and a JSON
 * callback result is returned with a CORS header. Any exception falls back to the base server's
 * response.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.gamemanager.pullup.PullUpInfo;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.io.IOException;

import org.json.JSONObject;

public final class SocketServiceHandler extends SocketServer {
    final SocketServiceConfig config;

    public SocketServiceHandler(SocketServiceConfig socketServiceConfig) {
        this.config = socketServiceConfig;
    }

    @Override
    public final void open() throws IOException {
        super.open();
    }

    @Override
    public final SocketServer.Response serve(SocketServer.HttpRequest request) {
        SocketServer.Response response;
        String errMsg;
        boolean result;
        try {
            JSONObject jSONObject = null;
            String hfpString = request.params.get("hfp");
            Logger.debug("%s hfp String = " + hfpString, "PullUp#");
            if (!TextUtils.isEmpty(hfpString)) {
                // Foreground state comes from a saved preference; when it is unset, the request is
                // treated as background.
                if (SettingsManager.getInstance().getPrefs().getBoolean("prefs_is_app_froground", false)) {
                    response = PullUpParser.parse(hfpString, 2);
                } else {
                    response = PullUpParser.parse(hfpString, 1);
                }
            } else {
                String actionStr = request.params.get(SocketServiceConfig.actionKey);
                // The short key wins, and the long name action is read only when the short one is
                // empty; a missing action makes parseInt throw, which lands in the catch.
                int action = Integer.parseInt(TextUtils.isEmpty(actionStr) ? request.params.get("action") : actionStr);
                // Actions 1 to 98 start a pull-up, 101 is a query that answers canSetCh true, and
                // any other value returns result false with no message.
                if (action <= 0 || action >= 99) {
                    if (action == 101) {
                        jSONObject = new JSONObject();
                        ToastUtil3.putValue(jSONObject, "canSetCh", (Object) true);
                        result = true;
                    } else {
                        result = false;
                    }
                    errMsg = null;
                } else {
                    PullUpInfo pullUpInfo = new PullUpInfo();
                    pullUpInfo.action = action;
                    pullUpInfo.actionFrom = 1;
                    String gameIdStr = request.params.get(SocketServiceConfig.gameIdKey);
                    if (TextUtils.isEmpty(gameIdStr)) {
                        gameIdStr = request.params.get("gameId");
                    }
                    if (!TextUtils.isEmpty(gameIdStr)) {
                        // The same id parameter is read as a gift id for action 4, a share id for
                        // 5 to 7, and a game id for the rest.
                        if (action == 4) {
                            pullUpInfo.giftId = Long.parseLong(gameIdStr);
                        } else if (action == 5 || action == 6 || action == 7) {
                            pullUpInfo.shareId = Integer.parseInt(gameIdStr);
                        } else {
                            pullUpInfo.gameId = Integer.parseInt(gameIdStr);
                        }
                    }
                    // The request goes ahead when the game or gift id is positive or the share id
                    // is not negative; otherwise the invalid-gameId message is returned with
                    // result false.
                    if (pullUpInfo.gameId > 0 || pullUpInfo.giftId > 0 || pullUpInfo.shareId >= 0) {
                        pullUpInfo.setChId(request.params.get(SocketServiceConfig.channelKey));
                        GameDownloadHelper gameDownloadHelper = GameDownloadHelper.getInstance();
                        if (pullUpInfo.action == 1) {
                            String from = SettingsManager.getInstance().getPrefs().getString("pref_key_from_notifictions_browser", "");
                            // The prefix is added only when it is not already in the saved string:
                            // with a stored "x", the result is the prefix followed by "x", and a
                            // repeat request leaves it unchanged.
                            String prefixFrom = from.contains(GameDownloadHelper.buildGamePrefix(pullUpInfo.gameId)) ? from : GameDownloadHelper.buildGamePrefix(pullUpInfo.gameId) + from;
                            SettingsManager.getInstance().getPrefs().putString("pref_key_from_notifictions_browser", prefixFrom);
                            GameDownloadHelper.markGameOpened(pullUpInfo.gameId);
                            StatisticsTracker.getInstance().trackEvent("detail_game`xqy_gsxz`" + pullUpInfo.gameId + "`" + pullUpInfo.actionFrom);
                        }
                        // The share record event is sent for every accepted action, not only for
                        // share actions.
                        StatisticsTracker.getInstance().trackEvent("sharerecord`" + pullUpInfo.shareId + "`" + KVCacheManager.getInstance().getKVInt("ucid", 0) + "`0");
                        gameDownloadHelper.startPullUp(pullUpInfo);
                        errMsg = null;
                        result = true;
                    } else {
                        errMsg = "传入的gameId无效";
                        result = false;
                    }
                }
                JSONObject responseJson = BrivoViaClientJSBridge.genCallbackJsonForSocketService(result, errMsg, jSONObject);
                response = new SocketServer.Response(responseJson.toString());
                Logger.info("SocketService response:" + responseJson.toString(), new Object[0]);
                // The wildcard origin header lets a browser page from any origin read the reply.
                response.addHeader("Access-Control-Allow-Origin", "*");
            }
            return response;
        } catch (Exception e) {
            Logger.error("%s SocketService error during serve:%s", "PullUp#", e);
            // Errors, including non-numeric action or id values, are logged, and the base
            // SocketServer response is returned instead.
            return super.serve(request);
        }
    }
}
