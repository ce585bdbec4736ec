package unnamed;

import java.util.Random;

/** The shared Random, created by its first user (NetQualityTask checks it for null). */
public final class RandomUtil {
    public static Random random;

    private RandomUtil() {
    }
}
