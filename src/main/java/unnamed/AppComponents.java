package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's shared components that pages reach by one accessor: the account helper, and the
 * services (the user service keeps the latest nickname seen for each user id).
 */
public final class AppComponents {
    private static final AppComponents INSTANCE = new AppComponents();

    private final AccountHelper accountHelper = new AccountHelper();
    private final Services services = new Services();

    private AppComponents() {
    }

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public AccountHelper getAccountHelper() {
        return accountHelper;
    }

    public Services getServices() {
        return services;
    }

    public static final class Services {
        private final UserService userService = new UserService();

        public UserService getUserService() {
            return userService;
        }
    }

    public static final class UserService {
        private final Map<Long, String> nicknames = new HashMap<Long, String>();

        /** Keeps the nickname a page was opened with as the user's latest one. */
        public synchronized void updateNickname(Context context, long uid, String nickname) {
            nicknames.put(uid, nickname);
        }

        public synchronized String getNickname(long uid) {
            return nicknames.get(uid);
        }
    }
}
