package unnamed;

public class AppInfoHelper {
}
