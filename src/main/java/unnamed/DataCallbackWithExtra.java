package unnamed;

/**
 * Hears a loaded result together with what came along with it (a page, a bundle), or the failure.
 */
public interface DataCallbackWithExtra<T, E> {
    void onSuccess(T data, E extra);

    void onFailure(int code, String message);
}
