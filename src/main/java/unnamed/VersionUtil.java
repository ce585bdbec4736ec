package unnamed;

public class VersionUtil {
}
