package unnamed;

public class AppInfoUtils {
}
