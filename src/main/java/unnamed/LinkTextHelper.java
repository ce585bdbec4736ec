package unnamed;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Shows a chat text with its web addresses as links (UrlClickSpan): a tap on one reaches
 * clickListener. Text without addresses is shown as it is.
 */
public final class LinkTextHelper {
    private LinkTextHelper() {
    }

    public static void setText(TextView textView, String content, int linkColor,
                               UrlClickSpan.UrlClickListener longClickListener, UrlClickSpan.UrlClickListener clickListener) {
        if (content == null) {
            textView.setText("");
            return;
        }
        SpannableString text = new SpannableString(content);
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        boolean linked = false;
        while (matcher.find()) {
            text.setSpan(new UrlClickSpan(matcher.group(), linkColor, clickListener), matcher.start(), matcher.end(), 0);
            linked = true;
        }
        textView.setText(text);
        if (linked) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A rich text message: its html links become UrlClickSpans.
     */
    public static void setRichText(TextView textView, String content, int linkColor,
                                   UrlClickSpan.UrlClickListener clickListener, UrlClickSpan.UrlClickListener longClickListener) {
        textView.setText(HtmlLinkUtils.htmlToSpannable(content != null ? content : "", linkColor, clickListener));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
