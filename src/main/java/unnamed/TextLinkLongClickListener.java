package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedTextMsgChatItem;

/**
 * A long press on a link of a text message: the press counts for the whole message (its menu).
 */
public final class TextLinkLongClickListener implements UrlClickSpan.UrlClickListener {
    final ReceivedTextMsgChatItem item;

    public TextLinkLongClickListener(ReceivedTextMsgChatItem item) {
        this.item = item;
    }

    @Override
    public final void onUrlClick(View widget, String url) {
        item.longPressed = true;
        if (item.itemListener != null) {
            item.itemListener.onItemLongClick(widget);
        }
    }
}
