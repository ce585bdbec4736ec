/*
 * First step of the clipboard share: prepares parameters, then posts a ClipboardShareFinisher
 * through TaskRunner.runOnUiThread, so onPrepared runs only after preparation.
 */
package unnamed;

final class ClipboardShareStarter implements Runnable {

    final ClipboardShare share;

    ClipboardShareStarter(ClipboardShare share) {
        this.share = share;
    }

    @Override
    public final void run() {
        this.share.prepareParameters();
        TaskRunner.runOnUiThread(new ClipboardShareFinisher(this));
    }

}
