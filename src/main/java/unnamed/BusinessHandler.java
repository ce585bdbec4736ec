package unnamed;

import android.os.Bundle;

/**
 * A handler that ExecutorRouter calls by its class: it answers a command bundle at once (the
 * returned bundle) or later through the callback.
 */
public interface BusinessHandler {
    Bundle handleBusiness(Bundle bundle, BusinessCallback callback);
}
