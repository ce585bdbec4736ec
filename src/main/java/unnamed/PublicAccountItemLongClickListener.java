package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.im.biz.chat.adapter.item.PublicAccountChatItem;

/**
 * A long press on an article listed in a public account message opens the message's menu.
 */
public final class PublicAccountItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PublicAccountChatItem item;

    public PublicAccountItemLongClickListener(PublicAccountChatItem item) {
        this.item = item;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The message is the tag of the layout that holds the list.
        View holder = parent;
        while (holder != null && !(holder.getTag() instanceof cn.brivovia.im.biz.chat.pojo.ChatMessage)
                && holder.getParent() instanceof View) {
            holder = (View) holder.getParent();
        }
        return this.item.onLongClick(holder);
    }
}
