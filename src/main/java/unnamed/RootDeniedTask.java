package unnamed;

final class RootDeniedTask implements Runnable {
    final SilentInstallToggleTask this$1;

    RootDeniedTask(SilentInstallToggleTask silentInstallToggleTask) {
        this.this$1 = silentInstallToggleTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.this$1.val$button.setChecked(false);
        GeneralUtil.showToast("手机未获得root权限");
    }
}
