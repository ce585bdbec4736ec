/*
 * Posted by ScriptWebChromeClient once the progress bar spans the full web view width, it sets the
 * bar's width back to zero and requests a new layout.
 */
package unnamed;

final class ResetWidthRunnable implements Runnable {
    final ScriptDetailWindow.ScriptWebChromeClient client;

    ResetWidthRunnable(ScriptDetailWindow.ScriptWebChromeClient scriptWebChromeClient) {
        client = scriptWebChromeClient;
    }

    @Override
    public final void run() {
        client.progressBar.getLayoutParams().width = 0;
        client.progressBar.requestLayout();
    }
}
