package unnamed;

import android.text.Spannable;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the links of a text with clickable spans of a given class. The flags choose what is
 * marked: 1 links written as "cn.brivovia.scheme.url:...", 2 web addresses, 4 phone numbers,
 * 8 other scheme links ("scheme://..."), 0x10 topic tags ("#tag#").
 */
public final class SpanTextFormatter {
    static final Pattern LINK = Pattern.compile("cn\\.brivovia\\.scheme\\.url:\\S+");
    static final Pattern SCHEME = Pattern.compile("\\b[a-zA-Z][a-zA-Z0-9+.-]*://\\S+");
    static final Pattern TOPIC_TAG = Pattern.compile("#[^#\\s]{1,30}#");

    private SpanTextFormatter() {
    }

    public static void apply(Spannable text, int flags, Class<? extends BaseUrlSpan> spanClass) {
        if ((flags & 1) != 0) {
            mark(text, LINK, spanClass, "");
        }
        if ((flags & 2) != 0) {
            mark(text, ContactInfo.url, spanClass, "");
        }
        if ((flags & 4) != 0) {
            mark(text, ContactInfo.phone, spanClass, "tel:");
        }
        if ((flags & 8) != 0) {
            mark(text, SCHEME, spanClass, "");
        }
        if ((flags & 0x10) != 0) {
            mark(text, TOPIC_TAG, spanClass, "cn.brivovia.scheme.url:topic/");
        }
    }

    /** Marks each match not already inside a span of the class. */
    static void mark(Spannable text, Pattern pattern, Class<? extends BaseUrlSpan> spanClass, String prefix) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            if (text.getSpans(matcher.start(), matcher.end(), spanClass).length > 0) {
                continue;
            }
            BaseUrlSpan span;
            try {
                span = spanClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(spanClass.getName(), e);
            }
            span.url = prefix + matcher.group();
            text.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
