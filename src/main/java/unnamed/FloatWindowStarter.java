package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.framework.BrivoViaClientApplication;

import cn.brivovia.floating.FloatWindowService;

import standout.StandOutWindowService;

/**
 * Brackets a script start: open makes sure the floating window service runs, so that the windows
 * the start shows have their host; close ends the start (the service stays for its windows).
 * startMonitor polls a foreground app monitor once a second until it is stopped.
 */
public final class FloatWindowStarter {

    static final long MONITOR_PERIOD = 1000L;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private FloatWindowStarter() {
    }

    public static void startMonitor(final MonitorBase monitor) {
        if (monitor.polling) {
            return;
        }
        monitor.polling = true;
        monitor.stopped = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (monitor.stopped) {
                    monitor.polling = false;
                    return;
                }
                monitor.check(BrivoViaClientApplication.getInstance());
                handler.postDelayed(this, MONITOR_PERIOD);
            }
        });
    }

    public static void open(Context context) {
        StandOutWindowService.d(context, FloatWindowService.class);
    }

    public static void close(Context context) {
    }
}
