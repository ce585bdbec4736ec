/*
 * Runnable posted by CommentCallback that lowers the layout's spanClicked flag again, re-enabling
 * comment taps.
 */
package unnamed;

final class CommentResetTask implements java.lang.Runnable {
    final CommentCallback owner;

    CommentResetTask(CommentCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.layout.spanClicked = false;
    }
}
