/*
 * Runnable holding an account response and a comment; running it does nothing.
 */
package unnamed;

final class EmptyRunnable implements Runnable {
    final AccountApiResponse owner;
    final CommentItem comment;

    EmptyRunnable(AccountApiResponse owner, CommentItem comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public final void run() { }
}
