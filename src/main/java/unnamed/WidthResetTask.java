/*
 * Sets a ContentChromeClient's progress target width back to zero after it has reached full width.
 */
package unnamed;

final class WidthResetTask implements Runnable {
    final WebContentWindow.ContentChromeClient client;

    WidthResetTask(WebContentWindow.ContentChromeClient contentChromeClient) {
        this.client = contentChromeClient;
    }

    @Override
    public final void run() {
        this.client.progressTarget.getLayoutParams()
                  .width = 0;
        this.client.progressTarget.requestLayout();
    }
}
