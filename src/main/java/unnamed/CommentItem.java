package unnamed;

/** A comment handed to a task that only holds it (EmptyRunnable). */
public class CommentItem {
}
