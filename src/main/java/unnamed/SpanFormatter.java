package unnamed;

import android.content.Context;
import android.text.Spannable;

/**
 * Draws the emoticons of a forum text (a reply or comment) in place, at the size that
 * ServiceRegistry computed.
 */
public final class SpanFormatter {

    private SpanFormatter() {
    }

    public static void format(Context context, Spannable text) {
        int size = ServiceRegistry.getInstance().getEmotionSize();
        EmojiUtils.applyEmotion(context, text, size, size, EmotionType.ChatEmotion);
    }
}
