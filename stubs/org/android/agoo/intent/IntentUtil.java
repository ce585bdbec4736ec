/*
 * Stand-in for the Agoo push SDK (org.android.agoo), which no registry serves: the intents by
 * which the SDK talks to the app's push service.
 */
package org.android.agoo.intent;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {
    /** The action the app's intent service (BrivoViaIntentService) is declared with. */
    public static final String ACTION_RECEIVE = "org.agoo.android.intent.action.RECEIVE";

    public static String getAgooCommand(Context context) {
        return ACTION_RECEIVE;
    }

    /**
     * An intent for the app's push service carrying command (message, registration, error).
     */
    public static Intent createComandIntent(Context context, String command) {
        Intent intent = new Intent(getAgooCommand(context));
        intent.putExtra("command", command);
        return intent;
    }
}
