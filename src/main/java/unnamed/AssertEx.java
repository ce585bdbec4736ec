package unnamed;

import android.util.Log;

/** Reports a state that should not happen: logged as an error with the caller's stack. */
public final class AssertEx {
    private static final String TAG = "AssertEx";

    private AssertEx() {
    }

    public static void failWithMessage(String message) {
        Log.e(TAG, message, new IllegalStateException(message));
    }
}
