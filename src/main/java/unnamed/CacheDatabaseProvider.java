package unnamed;

public class CacheDatabaseProvider {
}
