/*
 * Toggles a topic's like state on screen when the like button is tapped: it updates the count text
 * and checked states at once, forwards the click to the row's clickListener, and starts the
 * matching animation.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.ui.LikeView;

final class LikeClickListener
        implements
        android.view.View.OnClickListener {

    final TopicItemBase owner;
    final LikeView      likeView;
    final TopicInfo     info;

    final CheckedTextView likeCountView;

    LikeClickListener(TopicItemBase owner, LikeView likeView, TopicInfo info, CheckedTextView likeCountView) {
        this.owner = owner;
        this.likeView = likeView;
        this.info = info;
        this.likeCountView = likeCountView;
    }

    public final void onClick(View v) {
        // Taps while an animation is still running are ignored entirely.
        if (!likeView.isAnimating()) {
            final boolean isLiked = !info.isLiked();
            // The count is derived from info, not from the view: liking a topic with 5 likes shows
            // 6; unliking one with 1 gives 0, which is not above 0, so the fixed label is shown.
            int likeCount = info.getLikeCount() + (isLiked ? 1 : -1);
            likeCountView.setText((likeCount > 0) ? CommonViewUtils.formatCount(likeCount) : "赞");
            likeView.setChecked(isLiked);
            likeCountView.setChecked(isLiked);

            if (owner.clickListener != null) {
                owner.clickListener.onClick(v);
            }

            if (isLiked) {
                likeView.startLikeAnimation();
            } else {
                likeView.startUnlikeAnimation();
            }
        }
    }
}
