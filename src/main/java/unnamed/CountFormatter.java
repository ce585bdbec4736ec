package unnamed;

import android.text.Html;

/**
 * A count above its label, as the home page's counters show them: "12<br/>fans" (large counts
 * shortened by CommonViewUtils.formatCount).
 */
public final class CountFormatter {
    private CountFormatter() {
    }

    public static CharSequence format(int count, String label) {
        return Html.fromHtml(CommonViewUtils.formatCount(count) + "<br/>" + label);
    }
}
