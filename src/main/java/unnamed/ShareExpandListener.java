/*
 * Stores each expand state the text view reports into TopicInfo.expandState, which ShareTopicItem
 * passes back to setText when it binds the same item again.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.ExpandableTextView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class ShareExpandListener implements ExpandableTextView.ExpandListener {
    final ShareTopicItem owner;
    final TopicInfo info;

    ShareExpandListener(ShareTopicItem owner, TopicInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onExpandStateChanged(View more, int state) {
        info.expandState = state;
    }
}
