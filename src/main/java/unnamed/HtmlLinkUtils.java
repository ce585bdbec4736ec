/*
 * Converts links between HTML and spannable text. htmlToSpannable replaces each URLSpan produced
 * by Html.fromHtml with a UrlClickSpan over the same range. spannableToHtml writes each
 * UrlClickSpan back out as an anchor tag.
 */
package unnamed;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;

import java.util.Arrays;
import java.util.Comparator;

/**
 * HTML超链接处理工具
 */
public final class HtmlLinkUtils {

    /**
     *
     * @param html         A valid HTML string with possible HTML tags
     * @param linkColor    字体色
     * @param clickListener 点击事件回调
     * @return Html for display, null if param html is null
     */
    public static Spannable htmlToSpannable(String html, int linkColor, UrlClickSpan.UrlClickListener clickListener) {
        SpannableString spannable = html == null ? null : new SpannableString(Html.fromHtml(html));
        if (null != spannable) {
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                int flag = spannable.getSpanFlags(span);
                // The old span is removed and the new one set with the same start, end and flags,
                // so only the click handling and the color change.
                spannable.removeSpan(span);
                spannable.setSpan(new UrlClickSpan(span.getURL(), linkColor, clickListener), start, end, flag);
            }
        }
        return spannable;
    }

    public static String spannableToHtml(Spannable spannable){
        UrlClickSpan[] spans = spannable.getSpans(0, spannable.length(), UrlClickSpan.class);
        final Spannable text = spannable;
        // Replace from the end backwards so earlier span offsets remain valid.
        Arrays.sort(spans, new Comparator<UrlClickSpan>() {
            @Override
            public int compare(UrlClickSpan a, UrlClickSpan b) {
                return text.getSpanStart(b) - text.getSpanStart(a);
            }
        });
        // The builder starts as a plain copy of the text, so span offsets taken from the spannable
        // point at the same characters.
        StringBuilder sb = new StringBuilder(spannable);
        for (UrlClickSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            String str = sb.substring(start, end);
            // For the text "see docs" with a span from 4 to 8 and url u, this gives "see <a
            // href='u'>docs</a>". The link text is inserted as it is.
            sb.replace(start, end, String.format("<a href='%s'>%s</a>", span.url, str));
        }
        return sb.toString();
    }
}
