package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands ids to the guild and account pages. execute, post, requestId and register ask the guild
 * module for the current guild id ("guild_info_get_id") and give it to the listener;
 * addListener/addLoginListener give the signed-in user's id now and again on each account change
 * ("base_biz_account_status_change").
 */
public final class EventCenter implements INotify {
    private static EventCenter instance;

    private final CopyOnWriteArrayList<LoginListener> accountListeners = new CopyOnWriteArrayList<LoginListener>();
    private boolean registered;

    /**
     * Receives an id. The pages name the callback after what the id means to them; an id is handed
     * in through onIdLoaded and passes down the names until it reaches the one a listener uses.
     */
    public interface LoginListener {
        default void onIdLoaded(long id) {
            onResult(id);
        }

        default void onResult(long id) {
            onUidChanged(id);
        }

        default void onUidChanged(long id) {
            onGuildIdReady(id);
        }

        default void onGuildIdReady(long id) {
            onMemberPicked(id);
        }

        default void onMemberPicked(long id) {
        }
    }

    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    /** Records a common event (category, code, message) in the statistics. */
    public static void send(String category, int code, String message, Object extra) {
        StatisticsTracker.getInstance().addEvent(category, code, message, extra);
    }

    public void execute(LoginListener listener) {
        requestId(listener);
    }

    public void post(LoginListener listener) {
        requestId(listener);
    }

    public void register(LoginListener listener) {
        requestId(listener);
    }

    /** Asks for the current guild id; the listener gets it (0 when the user has no guild). */
    public void requestId(final LoginListener listener) {
        Environment environment = FrameworkFacade.getInstance().getEnvironment();
        environment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                listener.onIdLoaded(bundle != null ? bundle.getLong("guildId") : 0L);
            }
        });
    }

    public void addListener(LoginListener listener) {
        addLoginListener(listener);
    }

    /** The listener gets the signed-in user's id now and after every account change. */
    public synchronized void addLoginListener(LoginListener listener) {
        if (!this.registered) {
            FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_account_status_change", this);
            this.registered = true;
        }
        this.accountListeners.addIfAbsent(listener);
        listener.onIdLoaded(UserSessions.getUid());
    }

    public void removeLoginListener(LoginListener listener) {
        this.accountListeners.remove(listener);
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_account_status_change".equals(notification.mId)) {
            long uid = UserSessions.getUid();
            for (LoginListener listener : this.accountListeners) {
                listener.onIdLoaded(uid);
            }
        }
    }
}
