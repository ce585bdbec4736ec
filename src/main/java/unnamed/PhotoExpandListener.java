/*
 * Writes the expand state reported by the text view back into TopicInfo.expandState, so
 * PhotoTopicItem can pass it to setText and restore the same state when the row is bound again.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.ExpandableTextView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class PhotoExpandListener implements ExpandableTextView.ExpandListener {
    final PhotoTopicItem owner;
    final TopicInfo      info;

    PhotoExpandListener(PhotoTopicItem owner, TopicInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onExpandStateChanged(View more, int state) {
        info.expandState = state;
    }
}
