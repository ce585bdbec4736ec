/*
 * Click handler for one FAQ row. The answer URL is first offered to UrlRouter; when the router
 * declines it, the URL is opened as a page.
 */
package unnamed;

import android.view.View;

import cn.brivovia.floating.model.FloatFaq;

import org.json.JSONObject;

final class FaqItemClickListener implements View.OnClickListener {
    final FloatFaq faq;
    final FloatFaqRequestListener requestListener;

    FaqItemClickListener(FloatFaqRequestListener floatFaqRequestListener, FloatFaq floatFaq) {
        this.requestListener = floatFaqRequestListener;
        this.faq = floatFaq;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A true result means the router consumed the link, and nothing else happens.
        if (!UrlRouter.handleUrl(this.faq.answerUrl, null)) {
            String type = null;
            // Web links are opened in the browser page
            if (this.faq.answerUrl != null && this.faq.answerUrl.startsWith("http")) {
                type = "browser";
            }
            // A non-http or null URL goes through with a null type, which leaves the choice of
            // page to openPage.
            AppUtils.openPage(type, (JSONObject) null, this.faq.answerUrl);
        }
    }
}
