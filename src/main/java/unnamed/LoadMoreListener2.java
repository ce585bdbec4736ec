package unnamed;

public class LoadMoreListener2 {
}
