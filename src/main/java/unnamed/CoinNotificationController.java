package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reminds a signed-in user who has not turned the reminder off (the user centre's coin setting,
 * "prefs_get_coins_notification_" + user id, on unless set) to collect the day's coins: one
 * notification a day at most.
 */
public final class CoinNotificationController {
    static final int NOTIFICATION_ID = 1012;
    static final String KEY_LAST_DAY = "prefs_coin_notification_last_day";

    public static void checkCoinNotification(CoinNotificationController controller) {
        if (!AccountUtil.isLogin()) {
            return;
        }
        PreferenceStore prefs = SettingsManager.getInstance().getPreferences();
        if (!prefs.getBoolean("prefs_get_coins_notification_" + AccountUtil.getUserId(), true)) {
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(prefs.getString(KEY_LAST_DAY, ""))) {
            return;
        }
        Context context = BrivoViaClientApplication.getInstance();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ng_logo_circle)
                .setContentTitle(context.getString(R.string.coin_notification_title))
                .setContentText(context.getString(R.string.coin_notification_text))
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        prefs.putString(KEY_LAST_DAY, today);
    }
}
