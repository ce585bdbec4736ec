package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the operation ("OP") and user-service ("US") pushes: their data is a json with a title,
 * a text ("content") and an optional "url" that a tap on the notification opens in the app (the
 * page its pageType names, else the browser page).
 * A push without text is dropped.
 */
public final class SystemMessageHandler implements MessageListener {

    private static final SystemMessageHandler instance = new SystemMessageHandler();

    public static SystemMessageHandler getInstance() {
        return instance;
    }

    private SystemMessageHandler() {
    }

    @Override
    public final void onMessage(String type, String data) {
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            AgooStats.reportError("ERROR_JSON");
            return;
        }
        String content = json.optString("content", json.optString("text"));
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Context context = BrivoViaClientApplication.getInstance();
        String title = json.optString("title");
        if (TextUtils.isEmpty(title)) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("bundle_key_from_main_activity", true);
        String url = json.optString("url");
        if (!TextUtils.isEmpty(url)) {
            // As StartupController opens a page: the one the address names (pageType), else the browser.
            intent.putExtra("request", "request_jump_to_fragment");
            intent.putExtra("page_type", AppUtils.parseUrlParams(url).get("pageType"));
            intent.putExtra("destUrl", url);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setTicker(content);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat);
        builder.setAutoCancel(true);
        builder.setContentIntent(PendingIntent.getActivity(context, data.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify("TYPE_" + type, json.optInt("id", data.hashCode()), builder.build());
    }
}
