package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.AnnouncementChatItem;

/**
 * A link tapped in a group announcement: it opens in the browser (the row has no long press).
 */
public final class AnnouncementLinkListener implements UrlClickSpan.UrlClickListener {
    final AnnouncementChatItem item;

    public AnnouncementLinkListener(AnnouncementChatItem item) {
        this.item = item;
    }

    @Override
    public final void onUrlClick(View widget, String url) {

        UrlOpener.open(widget.getContext(), url);
    }
}
