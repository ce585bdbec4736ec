package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Targets that exist from API 16 on; none on older systems. */
public final class VersionCompat {
    private VersionCompat() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static List<TargetInfo> getAllTargets() {
        return new ArrayList<>();
    }

    public static TargetInfo getDefaultTarget() {
        return null;
    }

    /** The API 16 side of the compat layer. */
    public static final class Api16Impl {
    }
}
