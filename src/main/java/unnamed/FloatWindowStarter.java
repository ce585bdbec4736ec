package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import cn.brivovia.floating.FloatWindowService;

import java.util.HashMap;

import standout.StandOutWindowService;

/**
 * Brackets a script start: open makes sure the floating window service runs, so that the windows
 * the start shows have their host; close ends the start (the service stays for its windows).
 * startMonitor polls a foreground app monitor once a second until it is stopped. start(params)
 * restarts the downloads under way (RestartRequest), telling the user when its params ask it.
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

    public static void start(RestartRequest.Params params) {
        HashMap<String, DownloadRecord> records = InstanceFactory.getInstance(DownloadDao.class).getAllRecords();
        for (DownloadRecord record : records.values()) {
            if (record.downloadState == 0 || record.downloadState == 1) {
                DownloadExecutor.restart(record);
            }
        }
        if (params.needNotify) {
            IPCNotificationTransfer.sendNotification("base_biz_anti_hijack_restart_downloadtask");
        }
    }
}
