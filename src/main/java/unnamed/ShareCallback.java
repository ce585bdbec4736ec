/*
 * Receives the outcome of a share, passing back a value of type T.
 */
package unnamed;

public interface ShareCallback<T> {
    void onComplete(T t);

    void onFailed(T t);
}
