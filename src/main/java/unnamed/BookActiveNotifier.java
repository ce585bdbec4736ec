/*
 * Lazily created singleton that turns a list of BookActiveInfo entries into system notifications,
 * one per entry. Each entry is wrapped in a LogItem and given a fresh notification id. It is
 * rendered through a custom RemoteViews layout whose title and content are parsed as HTML. Tapping
 * it opens the intent built by NotificationHelper, with the entry's URL as the jump target. The id
 * counter lives in the instance, so ids keep rising across calls for as long as the instance
 * exists.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
import cn.brivovia.gamemanager.game.gamedetail.active.BookActiveInfo;

import java.util.ArrayList;

public final class BookActiveNotifier {
    private static BookActiveNotifier instance;
    /**
     * Offset added to the base notification id and bumped once per posted notification, so each
     * entry gets its own id.
     */
    private int nextNotificationId = 0;

    /**
     * Synchronized so two threads cannot each create and return a separate instance.
     */
    public static synchronized BookActiveNotifier getInstance() {
        if (instance == null) {
            instance = new BookActiveNotifier();
        }
        return instance;
    }

    public final void showBookActiveNotifications(ArrayList<BookActiveInfo> activeInfos) {
        // An empty list posts nothing; a null list throws NullPointerException.
        if (activeInfos.size() != 0) {
            for (BookActiveInfo activeInfo : activeInfos) {
                LogItem logItem = new LogItem(1008660, 0, activeInfo.title, activeInfo.content, 0L, "", 0, 0L, 0L, "", "");
                // The first notification gets 1008670, the next 1008671, and so on. The same value
                // is the PendingIntent request code, so each entry keeps its own intent and URL
                // extras instead of sharing one PendingIntent.
                logItem.notificationId = 1008670 + nextNotificationId++;
                logItem.url = activeInfo.url;
                BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
                Intent intent = NotificationHelper.createIntent(application, logItem.type, logItem.url, logItem.route);
                intent.putExtra("request", "request_jump_to_fragment");
                intent.putExtra("destUrl", logItem.url);
                PendingIntent contentIntent = PendingIntent.getActivity(application, logItem.notificationId, intent, 0);
                RemoteViews remoteViews = new RemoteViews(application.getPackageName(), R.layout.notification_layout);
                remoteViews.setTextViewText(R.id.title, Html.fromHtml(logItem.title));
                remoteViews.setTextViewText(R.id.content, Html.fromHtml(logItem.content));
                NotificationCompat.Builder builder = new NotificationCompat.Builder(application);
                builder.setSmallIcon(R.drawable.icon_notify_msg);
                builder.setTicker(logItem.title);
                builder.setWhen(System.currentTimeMillis());
                builder.setContent(remoteViews);
                builder.setContentIntent(contentIntent);
                builder.setAutoCancel(true);
                NotificationManagerHelper.postNotification(logItem.notificationId, builder.build());
            }
        }
    }

    /**
     * Receives the loaded ActiveInfo, or null when loading failed (see ActiveInfoRequestListener).
     */
    public interface ActiveInfoCallback {
        void onInfoLoaded(ActiveInfo info);
    }
}
