/*
 * Callback that receives either the loaded result or a failure code and message.
 */
package unnamed;

public interface LoadCallback<T> {
    void onCompleted(T t);

    void onFailed(int i, String str);
}
