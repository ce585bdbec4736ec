package unnamed;

/** Picks the items of a list to leave out. */
public interface ConversationPredicate<T> {
    boolean shouldFilter(T item);
}
