/*
 * Generic one-method callback that receives a single value of type T.
 */
package unnamed;

public interface ValueListener<T> {
    void accept(T arg1);
}
