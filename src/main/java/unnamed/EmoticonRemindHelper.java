package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the chat still shows its tip about the emoticons: until the user taps the tip (which
 * clears "pref_key_emoticon_remind").
 */
public final class EmoticonRemindHelper {
    public final SharedPreferences preferences;

    public EmoticonRemindHelper(Context context) {
        this.preferences = context.getSharedPreferences("emoticon_remind", Context.MODE_PRIVATE);
    }

    public boolean needRemind() {
        return preferences.getBoolean("pref_key_emoticon_remind", true);
    }
}
