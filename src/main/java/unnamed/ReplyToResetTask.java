/*
 * Runnable posted by ReplyToCallback one second after the tap to set spanClicked back to false.
 */
package unnamed;

final class ReplyToResetTask implements java.lang.Runnable {
    final ReplyToCallback owner;

    ReplyToResetTask(ReplyToCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.layout.spanClicked = false;
    }
}
