package unnamed;

import android.content.Context;
import android.text.SpannableString;

/** The emoticons of a line of forum text, as EmoticonParser reads them. */
public final class SpannableHelper {
    private SpannableHelper() {
    }

    public static SpannableString process(Context context, CharSequence text) {
        return EmoticonParser.parse(context, "ucdefault", text, 0, 0);
    }
}
