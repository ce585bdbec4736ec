package unnamed;

public class CacheInfoCreator {
}
