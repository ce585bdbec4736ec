/*
 * Turns chat text into a SpannableString with emoji images and link-style spans, chosen by an int
 * bit mask of FLAG_ constants, and gives TextViews a shared touch listener. format reads the
 * instance flags and draws emotions first at 16dp square. It then maps each enabled flag to the
 * bit value SpanTextFormatter.apply expects and passes that value along with the span class given
 * to the constructor. pendingTasks is shared with FormatTask and FormatResultRunnable: they run
 * format off the UI thread and remove their entry once the text is set.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 展示文本数据
 *
 */
public final class ChatTextFormatter {

    /**
     * Each flag constant below is set in declaration order and post-increments this counter, so
     * they get bits 1, 2, 4, 8, 16, 32 and 64; inserting a constant in the middle shifts every
     * later value.
     */
    private static int bitCounter = 0;

    /**
     * 是否显示表情
     */
    public static final int FLAG_EMOTION = 1 << bitCounter++;

    /**
     * 是否显示超链接
     */
    public static final int FLAG_LINK = 1 << bitCounter++;

    /**
     * 是否显示话题标签
     */
    public static final int FLAG_TOPIC_TAG = 1 << bitCounter++;

    /**
     * 是否显示@
     */
    public static final int FLAG_MENTION = 1 << bitCounter++;

    public static final int FLAG_PHONE = 1 << bitCounter++;

    public static final int FLAG_URL = 1 << bitCounter++;

    public static final int FLAG_SCHEME = 1 << bitCounter++;

    /**
     * FLAG_MENTION is not included in this default.
     */
    public static final int FLAG_DEFAULT =
            FLAG_EMOTION | FLAG_LINK | FLAG_TOPIC_TAG | FLAG_PHONE | FLAG_URL | FLAG_SCHEME;

    public Map<Integer, Future> pendingTasks = new HashMap<Integer, Future>();

    private Class<? extends BaseUrlSpan> spanClass;
    public View.OnTouchListener touchListener = new ChatTouchListener(this);
    /**
     * format reads only this mask; its starting value turns on emotion, link and topic tag, while
     * phone, URL and scheme stay off.
     */
    private int flags = FLAG_EMOTION | FLAG_LINK | FLAG_TOPIC_TAG;

    public ChatTextFormatter(Class<? extends BaseUrlSpan> spanClass) {
        this.spanClass = spanClass;
    }

    /**
     * Returns null for null input; otherwise it returns a spannable built from the input.
     */
    public final CharSequence format(Context context, CharSequence orig) {
        if (orig == null)
            return null;

        SpannableString span = SpannableString.valueOf(orig);
        if ((flags & FLAG_EMOTION) != 0) {
            int size = ToastUtil3.dp2px(context, 16.0F);
            EmojiUtils.applyEmotion(context, span, size, size, EmotionType.ChatEmotion);
        }
        // Flag bits are remapped: LINK to 1, URL to 2, PHONE to 4, SCHEME to 8 and TOPIC_TAG to
        // 0x10, while FLAG_MENTION has no mapping; with the starting mask the result is 1 | 0x10 =
        // 0x11.
        int spanFlags = 0;
        if ((flags & FLAG_LINK) != 0) {
            spanFlags |= 1;
        }
        if ((flags & FLAG_TOPIC_TAG) != 0) {
            spanFlags |= 0x10;
        }
        if ((flags & FLAG_URL) != 0) {
            spanFlags |= 2;
        }
        if ((flags & FLAG_PHONE) != 0) {
            spanFlags |= 4;
        }
        if ((flags & FLAG_SCHEME) != 0) {
            spanFlags |= 8;
        }
        SpanTextFormatter.apply(span, spanFlags, this.spanClass);
        return span;
    }

    public final void bindTouch(TextView view) {
        if (view != null)
            view.setOnTouchListener(touchListener);
    }

    /**
     * Copies the url, email and phone values of ContactInfo as strings under the keys url, email
     * and phone.
     */
    public static JSONObject getContactInfo() {
        JSONObject result = new JSONObject();
        ToastUtil3.putJson(result, "url", ContactInfo.url.toString());
        ToastUtil3.putJson(result, "email", ContactInfo.email.toString());
        ToastUtil3.putJson(result, "phone", ContactInfo.phone.toString());
        return result;
    }
}
