/*
 * One shared instance holds the list, and every access is synchronized on it, so fragments can be
 * registered and checked from different threads.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages that are resumed now, in the order they were resumed.
 */
public final class FragmentRegistry {
    private static final FragmentRegistry INSTANCE = new FragmentRegistry();
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    private FragmentRegistry() {
    }

    public static FragmentRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Fragment fragment) {
        // Registering twice keeps a single entry, since contains compares with equals.
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    public synchronized void unregister(Fragment fragment) {
        fragments.remove(fragment);
    }

    public synchronized boolean isRegistered(Fragment fragment) {
        return fragments.contains(fragment);
    }
}
