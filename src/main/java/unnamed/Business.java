package unnamed;

import android.os.Bundle;

/**
 * A handler of the notifications that another process posts under an id in NotifyRegistry.
 */
public interface Business {
    void onNotify(Bundle bundle, BusinessCallback callback);
}
