package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

/**
 * The app's own notifications: the intent a notification opens (the launcher, which hands its
 * extras to the home page), the alarm set for a booked game's notification, and the follow state of
 * a game told to the pages (state 1: no longer followed).
 */
public final class NotificationHelper {
    public static final String ACTION_NOTIFICATION_ALARM = "cn.brivovia.gamemanager.action.NOTIFICATION_ALARM";

    private NotificationHelper() {
    }

    public static Intent createIntent(Context context, int type, String url, String route) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notification_type", type);
        intent.putExtra("url", url);
        intent.putExtra("route", route);
        return intent;
    }

    /** Wakes the app at triggerTime for the notification with this id. */
    public static void scheduleAlarm(Context context, long triggerTime, int notificationId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(ACTION_NOTIFICATION_ALARM).setPackage(context.getPackageName());
        intent.putExtra("notification_id", notificationId);
        PendingIntent pending = PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pending);
    }

    public static void updateGameState(Context context, int gameId, int state) {
        Bundle bundle = new Bundle();
        bundle.putString("follow_game_array", FollowManager.buildFollowArray(gameId, null, state != 1, 2000000).toString());
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_follow_state_change", bundle));
    }
}
