package unnamed;

public class ListPresenter<T, U> {
}
