package unnamed;

import android.view.View;

import cn.brivovia.floating.model.FloatFaq;

import org.json.JSONObject;

final class FaqItemClickListener implements View.OnClickListener {
    final FloatFaq val$faq;
    final FloatFaqRequestListener this$1;

    FaqItemClickListener(FloatFaqRequestListener floatFaqRequestListener, FloatFaq floatFaq) {
        this.this$1 = floatFaqRequestListener;
        this.val$faq = floatFaq;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!UrlRouter.handleUrl(this.val$faq.answerUrl, null)) {
            String type = null;
            // Web links are opened in the browser page
            if (this.val$faq.answerUrl != null && this.val$faq.answerUrl.startsWith("http")) {
                type = "browser";
            }
            AppUtils.openPage(type, (JSONObject) null, this.val$faq.answerUrl);
        }
    }
}
