/*
 * Callback that receives a typed result together with an Integer status value.
 */
package unnamed;

public interface OneKeyBindResultCallback<T> {

    public void onResult(T result, Integer i);
}
