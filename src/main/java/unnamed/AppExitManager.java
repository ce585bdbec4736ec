/*
 * Shuts the app down in two steps: requestExit finishes the calling activity and queues
 * AppExitTask in the background, which calls exitApp to stop reporting and chat, run cleanup,
 * create the crash_flag file and kill the process. A flag guarded by a lock lets exitApp's
 * teardown run at most once.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import cn.brivovia.im.biz.controller.ChatController;

/**
 * 退出应用的方法
 */
public final class AppExitManager {

    public static boolean exiting = false;

    private static Object lock = new Object();

    private static boolean exited = false;

    /**
     * Stamped by requestExit so the debug log can report how many milliseconds the exit took.
     */
    static long exitStartTime;

    /**
     * 退出请求
     *
     * @param activity 活动窗口
     */
    public static void requestExit(Activity activity) {
        exitStartTime = System.currentTimeMillis();
        activity.finish();
        exiting = true;
        TaskRunner.runInBackground(new AppExitTask());
    }

    /**
     * 退出应用
     */
    public static void exitApp() {
        // Only the first caller gets past this block; later or concurrent calls return at once, so
        // the teardown steps never run twice.
        synchronized (lock) {
            if (exited) {
                return;
            }
            exited = true;
        }

        TaskRunner.shutdown();
        StatReporter.stop();
        ChatController.onAppExit();
        if (StatConfig.getInstance().enabled && (AbTestManager.getInstance().isExperimentOne()
                || AbTestManager.getInstance().isExperimentTwo())) {
            StatManager.trigger(4);
        }
        AppCleaner.clean();
        ScriptFileWriter.createFile(PathConfig.baseDir + "crash_flag");

        exiting = false;
        if (Logger.isDebug()) {
            Log.i("exit", "退出时间消耗" + (System.currentTimeMillis() - exitStartTime));
        }
        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
