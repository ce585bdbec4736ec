package unnamed;

final class ProgressResetTask implements Runnable {
    final ScriptDetailView2.ScriptChromeClient chromeClient;

    ProgressResetTask(ScriptDetailView2.ScriptChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public final void run() {
        chromeClient.progressBar.getLayoutParams().width = 0;
        chromeClient.progressBar.requestLayout();
    }
}
