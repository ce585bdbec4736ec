/*
 * Clickable span for a URL in post text. A click is first offered to UrlRouter, and if that
 * returns false the address opens in ForumWebPageFragment under the "url" key. The link is drawn
 * in the paint's link color, with no underline or background.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

public final class UrlLinkSpan extends ClickableSpan {
    private String url;
    private TextPaint paint;

    public UrlLinkSpan(String url) { this.url = url; }

    @Override
    public final void onClick(View view) {
        Object pressed = view.getTag(R.id.view_link_clicked_state);
        // A tag of true marks the click as already handled: the tag is reset to false and nothing
        // opens.
        if (pressed != null && pressed.equals(true)) {
            view.setTag(R.id.view_link_clicked_state, false);
        } else if (!UrlRouter.handleUrl(url, null)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), bundle);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        paint = ds;
        ds.setColor(paint.linkColor);
        paint.bgColor = 0;
        ds.setUnderlineText(false);
    }
}
