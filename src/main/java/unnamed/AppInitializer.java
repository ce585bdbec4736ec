package unnamed;

import android.app.Application;
import android.content.Intent;

import cn.brivovia.framework.adapter.BroadcastManager;

/**
 * App-wide state set up at start: the application (also in AppConfig2), the system broadcast
 * receivers (BroadcastManager), and whether any of its activities is in the foreground. When the
 * app goes to the background it says so with the "app_into_background" broadcast, which the float
 * window's receiver hears.
 */
public final class AppInitializer {
    private static Application application;
    private static volatile boolean foreground;

    private AppInitializer() {
    }

    public static void init(Application app) {
        application = app;
        AppConfig2.appContext = app;
        if (AppConfig2.context == null) {
            AppConfig2.context = app;
        }
        BroadcastManager.register(app);
        ImageLoader2.init(app);
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void onForegroundChanged(boolean isForeground) {
        foreground = isForeground;
        if (!isForeground && application != null) {
            Intent intent = new Intent("app_into_background");
            intent.setPackage(application.getPackageName());
            application.sendBroadcast(intent);
        }
    }
}
