package com.rallano.octopus.api.log;

import android.util.Log;

/** Log of the script engine client, to android.util.Log under the tag "Octopus". */
public final class OctopusLog {
    public static final String TAG = "Octopus";

    private OctopusLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
