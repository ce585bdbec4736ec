package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.framework.adapter.BroadcastManager;

/**
 * App-wide state set up at start: the application (also in AccountGlobals), the system broadcast
 * receivers (BroadcastManager), and whether any of its activities is in the foreground. When the
 * app goes to the background it says so with the "app_into_background" broadcast, which the float
 * window's receiver hears. The start-up states are prepared and started once the application's
 * onCreate is done (they reach the framework it starts), stopped when the app goes to the
 * background and started again when it comes back.
 */
public final class AppInitializer {
    private static Application application;
    private static volatile boolean foreground;
    private static BaseState[] states;

    private AppInitializer() {
    }

    public static void init(final Application app) {
        application = app;
        AccountGlobals.appContext = app;
        if (AccountGlobals.context == null) {
            AccountGlobals.context = app;
        }
        BroadcastManager.register(app);
        ImageLoaderFacade.init(app);
        if (PretreatmentState.instance == null) {
            PretreatmentState.instance = new PretreatmentState();
        }
        if (PullupState.instance == null) {
            PullupState.instance = new PullupState();
        }
        final BaseState[] appStates = {PretreatmentState.instance, NetInitState.getInstance(), StatServiceState.getInstance(),
                SnsState.getInstance(), ImStateComponent.getInstance(), BocState.getInstance(), PullupState.instance,
                NetQualityState.getInstance()};
        states = appStates;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BaseState state : appStates) {
                    state.prepare(app);
                }
                for (BaseState state : appStates) {
                    state.start(app);
                }
            }
        });
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void onForegroundChanged(boolean isForeground) {
        foreground = isForeground;
        for (int i = 0; states != null && application != null && i < states.length; i++) {
            if (isForeground) {
                states[i].start(application);
            } else {
                states[i].stop(application);
            }
        }
        if (!isForeground && application != null) {
            Intent intent = new Intent("app_into_background");
            intent.setPackage(application.getPackageName());
            application.sendBroadcast(intent);
        }
    }
}
