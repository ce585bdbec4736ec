package unnamed;

public class EmptyView {
}
