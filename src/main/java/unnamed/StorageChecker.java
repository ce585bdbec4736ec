package unnamed;

public class StorageChecker {
}
