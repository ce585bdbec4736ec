/*
 * Queries the SMS inbox on a background thread through TaskRunner, then hops back to the UI
 * thread, so the LoadCallback is never called from the worker. Only the single newest message is
 * examined. dispatch is an alias of notifyResult.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the code out of the newest SMS in the inbox (the first run of 4 to 6 digits) in the
 * background and hands it to the callback on the main thread; onFailed when none can be read.
 */
public final class ResultNotifier {
    /**
     * The lookarounds keep part of a longer digit run from matching. In "code 1234567" nothing
     * matches; in "code 123456." the group is "123456".
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    public static void notifyResult(final Context context, final LoadCallback callback) {
        // Only the application context goes to the background work, so the work holds no reference
        // to an activity passed in.
        final Context appContext = context.getApplicationContext();
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final String code = readCode(appContext);
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code != null) {
                            callback.onCompleted(code);
                        } else {
                            callback.onFailed(-1, "no sms code");
                        }
                    }
                });
            }
        });
    }

    public static void dispatch(Context context, LoadCallback callback) {
        notifyResult(context, callback);
    }

    private static String readCode(Context context) {
        Cursor cursor = null;
        try {
            // Only the body column is read, sorted newest first, so moveToFirst lands on the
            // latest message.
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"},
                    null, null, "date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = CODE.matcher(cursor.getString(0));
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
        } catch (RuntimeException e) {
            // A RuntimeException from the query or the read is logged and the result becomes null;
            // the finally block closes the cursor on both paths.
            AccountLogger.warn("ResultNotifier", "readCode", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
