package unnamed;

import android.content.Context;
import android.text.SpannableString;

/**
 * Emoticons in forum text. The emoticon panel (EmotionSelector) inserts Unicode emoji, which the
 * text shows by itself, so a parse keeps the text as it is, as a SpannableString.
 */
public final class EmoticonParser {
    private EmoticonParser() {
    }

    public static SpannableString parse(Context context, String pack, CharSequence text, int width, int height) {
        return text instanceof SpannableString ? (SpannableString) text : new SpannableString(text);
    }

    public static SpannableString parseSized(Context context, String pack, CharSequence text, int width, int height,
            int maxWidth, int maxHeight) {
        return parse(context, pack, text, maxWidth, maxHeight);
    }
}
