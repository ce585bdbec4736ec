package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.NotificationChatItem;

/**
 * A link tapped in a chat notice: it opens in the browser (the row has no long press).
 */
public final class NotificationLinkListener implements UrlClickSpan.UrlClickListener {
    final NotificationChatItem item;

    public NotificationLinkListener(NotificationChatItem item) {
        this.item = item;
    }

    @Override
    public final void onUrlClick(View widget, String url) {

        UrlOpener.open(widget.getContext(), url);
    }
}
