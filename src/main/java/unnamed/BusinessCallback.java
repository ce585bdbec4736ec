package unnamed;

import android.os.Bundle;

/** Receives the later answer of a BusinessHandler that ExecutorRouter called. */
public interface BusinessCallback {
    void onCallback(Bundle bundle);
}
