package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.home.usercenter.CoinNotificationAlarmEvent;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reminds a signed-in user who has not turned the reminder off (the coin setting of the task pages,
 * "prefs_get_coins_notification_" + user id, on unless set) and has not checked in today, as far as
 * the user centre knows, to collect the day's coins: one notification a day at most, which opens
 * the user centre. Alarm 1012 (CoinNotificationAlarmEvent) checks once a day; it is set when the
 * app starts and when a page turns the reminder on (msg_update_coin_notification, from
 * CoinBackIPCHandler, with the setting), and dropped when a page turns it off.
 * msg_check_coin_notification_immediately checks at once.
 */
@RegisterMessages({"msg_update_coin_notification", "msg_check_coin_notification_immediately"})
public final class CoinNotificationController extends BaseController {
    static final int NOTIFICATION_ID = 1012;
    static final String KEY_LAST_DAY = "prefs_coin_notification_last_day";

    private final IAlarmEvent alarmEvent = new CoinNotificationAlarmEvent(this);
    private final AlarmManager.OnAlarmListener alarm = new AlarmManager.OnAlarmListener() {
        @Override
        public void onAlarm() {
            if (alarmEvent.checkTime(NOTIFICATION_ID)) {
                alarmEvent.handleAlarmEvent(NOTIFICATION_ID);
            }
            setAlarm(true);
        }
    };

    public CoinNotificationController() {
        setAlarm(true);
    }

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        if ("msg_update_coin_notification".equals(msg)) {
            // The page may run in another process: the setting comes with the message.
            boolean on = bundle.getBoolean("prefs_get_coins_notification_", true);
            SettingsManager.getInstance().getPreferences().putBoolean("prefs_get_coins_notification_" + AccountUtil.getUserId(), on);
            setAlarm(on);
        } else if ("msg_check_coin_notification_immediately".equals(msg)) {
            checkCoinNotification(this);
        }
    }

    /** Sets the daily alarm (a day from now) or drops it. */
    private void setAlarm(boolean on) {
        AlarmManager alarmManager = (AlarmManager) BrivoViaClientApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarm);
        if (on) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, "coin_notification", alarm, null);
        }
    }

    public static void checkCoinNotification(CoinNotificationController controller) {
        if (!AccountUtil.isLogin()) {
            return;
        }
        PreferenceStore prefs = SettingsManager.getInstance().getPreferences();
        if (!prefs.getBoolean("prefs_get_coins_notification_" + AccountUtil.getUserId(), true)) {
            return;
        }
        // A false checkIn means the user centre saw today's check-in done.
        UserCenterInfo info = AccountManager.getInstance().getAccountUtil().getUserCenterInfo();
        if (info != null && info.userCheckInfo != null && !info.userCheckInfo.checkIn) {
            return;
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(prefs.getString(KEY_LAST_DAY, ""))) {
            return;
        }
        Context context = BrivoViaClientApplication.getInstance();
        Intent open = new Intent(context, MainActivity.class).putExtra("request", "request_to_main")
                .putExtra("launchPageType", HomeTabLayout.PAGE_MY_GAME);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ng_logo_circle)
                .setContentTitle(context.getString(R.string.coin_notification_title))
                .setContentText(context.getString(R.string.coin_notification_text))
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        prefs.putString(KEY_LAST_DAY, today);
    }
}
