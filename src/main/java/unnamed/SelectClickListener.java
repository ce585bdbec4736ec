/*
 * Toggles one friend's ucid in the adapter's selectedUcids when its row is clicked. It then tells
 * the selection listener, if one is set, and redraws the list so the check icons update.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

final class SelectClickListener implements View.OnClickListener {

    final FriendInfo friendInfo;
    final FriendSelectAdapter adapter;

    SelectClickListener(FriendSelectAdapter adapter, FriendInfo info) {
        this.adapter = adapter;
        this.friendInfo = info;
    }

    @Override
    public final void onClick(View view) {
        if (this.adapter.selectedUcids.contains(this.friendInfo.getUcid())) {
            // Boxing to Long makes remove treat the value as an object to delete, not as an index.
            this.adapter.selectedUcids.remove(Long.valueOf(this.friendInfo.getUcid()));
        } else {
            this.adapter.selectedUcids.add(Long.valueOf(this.friendInfo.getUcid()));
        }

        if (this.adapter.selectionListener != null) {
            this.adapter.selectionListener.onSelectionChanged(this.adapter.selectedUcids);
        }
        this.adapter.notifyDataSetChanged();
    }
}
