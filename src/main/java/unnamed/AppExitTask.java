/*
 * Background job that calls AppExitManager.exitApp on behalf of requestExit.
 */
package unnamed;

/**
 * 退出应用线程
 */
final class AppExitTask implements Runnable {

    @Override
    public final void run() {
        AppExitManager.exitApp();
    }
}
