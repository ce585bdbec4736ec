/*
 * Collapses the chrome client's progress bar to zero width; requestLayout is needed because
 * changing the layout params alone does not trigger a new layout pass.
 */
package unnamed;

final class ProgressResetTask implements Runnable {
    final ScriptWebDetailView.ScriptChromeClient chromeClient;

    ProgressResetTask(ScriptWebDetailView.ScriptChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public final void run() {
        chromeClient.progressBar.getLayoutParams().width = 0;
        chromeClient.progressBar.requestLayout();
    }
}
