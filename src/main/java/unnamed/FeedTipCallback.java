/*
 * Fills in the new-activity tip above the feed from a Bundle that holds a "count" and an optional
 * "lastUser". A zero count hides the tip. Otherwise it shows the tip, loads the last user's
 * avatar, writes the count into the formatted text and logs a show stat. The result must be a
 * Bundle, or the cast throws.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

public final class FeedTipCallback implements LoadCallback {
    final FeedListSubFragment fragment;

    public FeedTipCallback(FeedListSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCompleted(Object result) {
        Bundle bundle = (Bundle) result;
        int i = bundle.getInt("count");
        // A count of 0 hides the tip and skips the avatar, the text and the stat.
        if (i == 0) {
            FeedListSubFragment.getTipView(this.fragment).setVisibility(View.GONE);
            return;
        }
        FeedListSubFragment.getTipView(this.fragment).setVisibility(View.VISIBLE);
        // lastUser may be missing. In that case the avatar view keeps whatever image it had, while
        // the text and the stat are still updated.
        GuildUserInfo guildUserInfo = (GuildUserInfo) bundle.getParcelable("lastUser");
        NGImageView nGImageView = (NGImageView) FeedListSubFragment.getTipView(this.fragment).findViewById(R.id.topic_avatar);
        TextView textView = (TextView) FeedListSubFragment.getTipView(this.fragment).findViewById(R.id.marquee_text);
        if (guildUserInfo != null) {
            nGImageView.loadImage(guildUserInfo.getAvatar(), ImageOptionsFactory.getRoundedSmallOptions(), null);
        }
        // The count is put into the marquee_text string resource through String.format. For
        // example, a count of 3 fills the format's placeholder with 3.
        textView.setText(String.format(FeedListSubFragment.getHostContext(this.fragment).getString(R.string.marquee_text), new Object[]{Integer.valueOf(i)}));
        StatisticsTracker.getInstance().addStat("movingtipsshow", "all_dt");
    }

    /**
     * Failures are ignored, so the tip keeps its last visibility and content.
     */
    @Override
    public final void onFailed(int i, String str) {
    }
}
