package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.PublicAccountChatItem;

/**
 * A long press on a public account message's frame opens the message's menu, as on its other parts.
 */
public final class PublicAccountLongClickListener implements View.OnLongClickListener {
    final PublicAccountChatItem item;

    public PublicAccountLongClickListener(PublicAccountChatItem item) {
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.item.onLongClick(view);
    }
}
