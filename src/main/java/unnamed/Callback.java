package unnamed;

/** Receives the result of an operation once it completes. */
public interface Callback<T> {
    void onCompleted(T result);
}
