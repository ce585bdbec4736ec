/*
 * Posted to the UI thread by SilentInstallToggleTask when no root is found: it unchecks the toggle
 * and shows a toast saying the phone lacks root access.
 */
package unnamed;

final class RootDeniedTask implements Runnable {
    final SilentInstallToggleTask task;

    RootDeniedTask(SilentInstallToggleTask silentInstallToggleTask) {
        this.task = silentInstallToggleTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.button.setChecked(false);
        ToastUtil3.showToast("手机未获得root权限");
    }
}
