/*
 * Second step of the clipboard share: calls onPrepared on the starter's ClipboardShare with that
 * share's own parameter.
 */
package unnamed;

final class ClipboardShareFinisher implements Runnable {

    final ClipboardShareStarter starter;

    ClipboardShareFinisher(ClipboardShareStarter starter) {
        this.starter = starter;
    }

    @Override
    public final void run() {
        this.starter.share.onPrepared(this.starter.share.parameter);
    }

}
