package unnamed;

/**
 * Receives an info (a group, a user, a public account) that a CacheModel loaded or updated.
 * The cache calls onDataLoaded/onDataUpdated; an implementer answers under the names it uses:
 * a loaded info reaches onLoaded and onInfoLoaded (onFailed when nothing was loaded), an
 * updated one onInfoUpdated.
 */
public interface GroupInfoCallback<T> {

    default void onDataLoaded(T data) {
        if (data == null) {
            onFailed(null);
        } else {
            onLoaded(data);
            onInfoLoaded(data);
            onSuccess(data);
        }
    }

    default void onDataUpdated(T data) {
        onInfoUpdated(data);
    }

    default void onLoaded(T data) {
    }

    default void onFailed(T data) {
    }
    default void onSuccess(T data) {
    }

    default void onInfoLoaded(T data) {
    }

    default void onInfoUpdated(T data) {
    }
}
