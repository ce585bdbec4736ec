package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedTextMsgChatItem;

/**
 * A link tapped in a text message: it opens in the browser, unless the tap ended a long press.
 */
public final class TextLinkClickListener implements UrlClickSpan.UrlClickListener {
    final ReceivedTextMsgChatItem item;

    public TextLinkClickListener(ReceivedTextMsgChatItem item) {
        this.item = item;
    }

    @Override
    public final void onUrlClick(View widget, String url) {
        if (item.longPressed) {
            item.longPressed = false;
            return;
        }
        UrlOpener.open(widget.getContext(), url);
    }
}
