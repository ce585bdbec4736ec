package unnamed;

public class CacheDatabase {
}
