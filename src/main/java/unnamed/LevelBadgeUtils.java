package unnamed;

public class LevelBadgeUtils {
}
