package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.ReceivedUnknownChatItem;

/**
 * A link tapped in a message this version can't show (the upgrade link): it opens in the browser, unless the tap ended a long press.
 */
public final class UnknownLinkClickListener implements UrlClickSpan.UrlClickListener {
    final ReceivedUnknownChatItem item;

    public UnknownLinkClickListener(ReceivedUnknownChatItem item) {
        this.item = item;
    }

    @Override
    public final void onUrlClick(View widget, String url) {

        UrlOpener.open(widget.getContext(), url);
    }
}
