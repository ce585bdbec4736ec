package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.widget.TextView;

/**
 * The emoticons of chat texts are emoji characters (EmotionSelector puts them in), drawn by the
 * system's font like any other letter, so a text needs no image spans for them. Tells whether a
 * text holds emoticons (chat stats count such messages apart), and gives a notification's text with
 * each one named "[表情]".
 */
public final class EmojiUtils {
    public static final String EMOTION_LABEL = "[表情]";

    private EmojiUtils() {
    }

    public static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
    }

    /** Whether the text holds an emoticon; the first argument (a context or the chat's emoji helper) is not needed. */
    public static boolean containsEmoji(Object context, String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    public static boolean hasEmoji(Context context, String text) {
        return containsEmoji(context, text);
    }

    /** The text with each emoticon (and the variation selector after it) named "[表情]". */
    public static String replaceEmoji(Context context, String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (isEmoji(cp)) {
                out.append(EMOTION_LABEL);
                if (i < text.length() && text.charAt(i) == '\uFE0F') {
                    i++;
                }
            } else {
                out.appendCodePoint(cp);
            }
        }
        return out.toString();
    }

    /** The emoticons of the text are letters of the font: the text is shown as it is, at any size. */
    public static void applyEmotion(Context context, Spannable text, int width, int height, Object type) {
    }

    public static void applySpans(TextView view, Spannable text) {
    }

    public static void applyEmoji(TextView view, Spannable text) {
    }
}
