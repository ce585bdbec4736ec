package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * The reminder of a booked gift: the notification kept for it (net_game_notification, its target
 * the gift scene) and the alarm that shows it when the gift can be taken.
 */
public final class BookingAlarmFactory {
    /** The alarm type of a booked gift's reminder. */
    public static final int ALARM_TYPE_BOOKING = 2;

    private static final BookingAlarmFactory INSTANCE = new BookingAlarmFactory();

    private BookingAlarmFactory() {
    }

    public static BookingAlarmFactory getInstance() {
        return INSTANCE;
    }

    public static NetGameNotificationInfo createNotificationInfo(GameBookingInfo booking) {
        NetGameNotificationInfo info = new NetGameNotificationInfo();
        info.gameId = booking.gameId;
        info.targetId = booking.sceneId;
        info.alarmType = ALARM_TYPE_BOOKING;
        info.title = booking.msgTitle;
        info.content = booking.msgBody;
        info.getGiftTime = booking.preGetTime;
        info.ucId = booking.ucId;
        return info;
    }

    /** Cancels the alarm of the booking of that gift scene (the same alarm NotificationHelper set). */
    public static void cancelAlarm(long sceneId) {
        NetGameNotificationDao dao = InstanceFactory.getInstance(NetGameNotificationDao.class);
        NetGameNotificationInfo info = dao == null ? null
                : dao.queryFirst("target_id=? and alarm_type=?", new String[]{String.valueOf(sceneId), String.valueOf(ALARM_TYPE_BOOKING)});
        if (info == null) {
            return;
        }
        Context context = BrivoViaClientApplication.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(NotificationHelper.ACTION_NOTIFICATION_ALARM).setPackage(context.getPackageName());
        intent.putExtra("notification_id", info.id);
        PendingIntent pending = PendingIntent.getBroadcast(context, info.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            alarmManager.cancel(pending);
        }
    }
}
