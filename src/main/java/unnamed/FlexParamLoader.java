package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client params the server hands the app ("flex params": the share channels and their app
 * keys under "share", the url routing rules, switches, cache times), fetched once per start with
 * LoadClientParamOperation. Each param is kept in the "server_config" preferences that
 * PreferenceHelper reads, and the set goes out with the "base_biz_flex_param_changes"
 * notification, as "jsonObject" (UrlRouter).
 */
public final class FlexParamLoader implements RequestManager.RequestListener {
    public static final String FLEX_PARAMS_CHANGED = "base_biz_flex_param_changes";
    private static Application loadedFor;

    private FlexParamLoader() {
    }

    public static synchronized void load(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (loadedFor == app) {
            return;
        }
        loadedFor = app;
        Request request = new Request(0);
        request.setRequestPath("/api/client.basic.getClientParams");
        request.put("imei", AppUtils.getImei(app));
        request.put("mac_address", AppUtils.getMac(app));
        request.put("build", String.valueOf(VersionUtil.getVersionCode(app)));
        request.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
        request.put("uid", String.valueOf(AccountUtil.getUcid()));
        RequestManager.getInstance(app).execute(request, new LoadClientParamOperation(), new FlexParamLoader());
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // A failed answer gives no "responseData".
        String json = resultData.getString("responseData");
        JSONObject params;
        try {
            params = new JSONObject(json == null ? "" : json);
        } catch (JSONException e) {
            return;
        }
        SharedPreferences.Editor editor = loadedFor.getSharedPreferences("server_config", Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = params.opt(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.commit();
        Bundle bundle = new Bundle();
        bundle.putString("jsonObject", json);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(FLEX_PARAMS_CHANGED, bundle));
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        Logger.warn("Flex# client params not loaded: " + message);
    }
}
