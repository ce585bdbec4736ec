/*
 * Answers the page with the installed games known to ToastUtil3, as gameId and packageName pairs,
 * optionally flagging which were installed after a time the page supplies. Any exception inside
 * the loop aborts the whole list and sends success false with the exception message.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取已安装的游戏列表
 */
public final class GetInstallGameTask implements Runnable {
    final JSONObject json;
    final WebView webView;

    public GetInstallGameTask(JSONObject jSONObject, WebView webView) {
        this.json = jSONObject;
        this.webView = webView;
    }

    @Override
    @TargetApi(9)
    public final void run() {
        boolean success = true;
        // The installed list is fetched before the try, so its failures are not reported to the
        // page.
        List<ToastUtil3.SortableInstalledGame> installed = ToastUtil3.getInstalledGames();

        String string = "";
        String str = null;
        JSONArray jSONArray = null;

        try {
            Logger.debug("%s into getInstallGame", "JSBridge#");

            str = this.json.getString("callbackId");
            // An installTime of 0, or an absent one, leaves the isNewInstall field out entirely.
            long optLong = this.json.optLong("installTime", 0L);
            jSONArray = new JSONArray();
            for (ToastUtil3.SortableInstalledGame info : installed) {
                // Only games with a positive id are listed.
                if (info.game.gameId > 0) {
                    JSONObject jSONObject = new JSONObject();

                    jSONObject.put("gameId", info.game.gameId);
                    jSONObject.put("packageName", info.game.packageName);

                    if (optLong != 0L) {
                        PackageInfo packageInfo = BrivoViaClientApplication.getInstance().getPackageManager().getPackageInfo(info.game.packageName, 0);
                        // isNewInstall is 1 only when firstInstallTime is strictly later than
                        // installTime: with installTime 1000, a first install at 1500 gives 1 and
                        // one at 1000 gives 0; a null PackageInfo also gives 0.
                        if (packageInfo == null || packageInfo.firstInstallTime <= optLong) {
                            jSONObject.put("isNewInstall", 0);
                        } else {
                            jSONObject.put("isNewInstall", 1);
                        }
                    }

                    jSONArray.put(jSONObject);
                }
            }
        } catch (Exception e) {
            string = e.getMessage();
            success = false;
            Logger.logException();
        }

        BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, str, success, string, jSONArray);
    }
}
