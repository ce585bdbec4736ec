/*
 * Runnable posted by ReplyCallback that sets the layout's spanClicked back to false after the
 * one-second delay.
 */
package unnamed;

final class ReplyResetTask implements java.lang.Runnable {
    final ReplyCallback owner;

    ReplyResetTask(ReplyCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.layout.spanClicked = false;
    }
}
