package unnamed;

public class DataLoaderFactory {
}
