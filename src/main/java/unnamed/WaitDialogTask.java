package unnamed;

import android.content.Context;

/**
 * Waits in the background while a saved session is being checked, then closes the wait dialog and
 * tells the callback, on the main thread.
 */
public final class WaitDialogTask implements Runnable {
    private final LoginManager manager;
    private final Context context;
    private final LoadingDialog dialog;
    private final DismissCallback callback;

    public WaitDialogTask(LoginManager manager, Context context, LoadingDialog dialog, DismissCallback callback) {
        this.manager = manager;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void run() {
        long deadline = System.currentTimeMillis() + 15000L;
        while (AccountUtil.isLoggingIn() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                break;
            }
        }
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiHelper.dismissDialogSafely(dialog);
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }
}
