package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedRichTextChatItem;

/**
 * A long press on a link of a rich text message: the press counts for the whole message (its menu).
 */
public final class RichLinkLongClickListener implements UrlClickSpan.UrlClickListener {
    final ReceivedRichTextChatItem item;

    public RichLinkLongClickListener(ReceivedRichTextChatItem item) {
        this.item = item;
    }

    @Override
    public final void onUrlClick(View widget, String url) {

        if (item.itemListener != null) {
            item.itemListener.onItemLongClick(widget);
        }
    }
}
