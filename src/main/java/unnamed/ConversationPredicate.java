package unnamed;

/** Picks the items of a list to keep (the float chat list keeps all but public-account ones). */
public interface ConversationPredicate<T> {
    boolean shouldFilter(T item);
}
