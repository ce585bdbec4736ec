/*
 * Only holds the ListProvider interface; the private constructor prevents instances.
 */
package unnamed;

import java.util.List;

/** Providers of targets. */
public final class TargetProviders {
    private TargetProviders() {
    }

    public interface ListProvider {
        boolean isAvailable();

        List<Object> getTargets();

        Object getDefaultTarget();
    }
}
