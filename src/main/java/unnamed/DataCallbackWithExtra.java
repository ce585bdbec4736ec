package unnamed;

public interface DataCallbackWithExtra<T, U> {
}
