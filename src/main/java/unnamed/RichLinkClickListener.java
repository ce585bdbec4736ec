package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedRichTextChatItem;

/**
 * A link tapped in a rich text message: it opens in the browser, unless the tap ended a long press.
 */
public final class RichLinkClickListener implements UrlClickSpan.UrlClickListener {
    final ReceivedRichTextChatItem item;

    public RichLinkClickListener(ReceivedRichTextChatItem item) {
        this.item = item;
    }

    @Override
    public final void onUrlClick(View widget, String url) {
        if (ReceivedRichTextChatItem.isLongPressed(item)) {
            ReceivedRichTextChatItem.resetLongPressed(item);
            return;
        }
        UrlOpener.open(widget.getContext(), url);
    }
}
