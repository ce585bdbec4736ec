package unnamed;

public interface ListViewHost {
}
