/*
 * Fills a shared-link card from a topic's TopicShareInfo. The image loads through AvatarUrlHelper
 * with a placeholder chosen by whether a URL exists. A small icon shows only for share type 1, and
 * the title and body text fall back when fields are empty. One ShareCardClickListener is set on
 * the image, the card root and the text container, so a tap on any of them reports the topic as a
 * share click. Topics without share info leave the card as it was.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import java.util.Observable;

public final class ShareCardHolder extends BaseFeedHolder<FeedActionListener<TopicInfo>> {

    ShareCardViews views;

    public ShareCardHolder(View card) {
        super(card);
        this.views = new ShareCardViews(card);
    }

    @Override // Observer
    public final void update(Observable observable, Object obj) {
        if (obj instanceof TopicInfo) {
            TopicInfo topicInfo = (TopicInfo) obj;
            if (topicInfo.getShareInfo() != null) {
                TopicShareInfo shareInfo = topicInfo.getShareInfo();
                NGImageView ngImageView = this.views.image;
                ImageView imageView = this.views.icon;
                String shareImageUrl = shareInfo.getShareImageUrl();
                int shareType = shareInfo.getShareType();
                // The same drawable fills all three image options: the default float icon when the
                // URL is empty, and the loading drawable otherwise.
                int i = TextUtils.isEmpty(shareImageUrl) ? R.drawable.guild_sdk_default_float_view_icon : R.drawable.loading;
                ngImageView.setImageUrl(AvatarUrlHelper.getImageUrl(shareImageUrl), ImageOptionsFactory.createOptions(i, i, i), null);
                // Type 1 shows the icon. Every other type hides it, which also clears it when a
                // later update brings a different type.
                switch (shareType) {
                    case 1:
                        imageView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        imageView.setVisibility(View.GONE);
                        break;
                }
                TextView textView = this.views.titleView;
                TextView textView2 = this.views.contentView;
                String shareTitle = shareInfo.getShareTitle();
                String shareContent = shareInfo.getShareContent();
                String shareUrl = shareInfo.getShareUrl();
                // Without a title, the title view is hidden and the body shows the content, or the
                // URL when the content is empty too. With a title, the content is shown as it is,
                // even when empty.
                if (TextUtils.isEmpty(shareTitle)) {
                    textView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(shareContent)) {
                        textView2.setText(shareUrl);
                    } else {
                        textView2.setText(shareContent);
                    }
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(shareTitle);
                    textView2.setText(shareContent);
                }
                // One listener instance is shared by the three views, so each tap reports the same
                // topic.
                View.OnClickListener clickListener = new ShareCardClickListener(this, obj);
                this.views.image.setOnClickListener(clickListener);
                this.views.root.setOnClickListener(clickListener);
                this.views.container.setOnClickListener(clickListener);
            }
        }
    }

    final static class ShareCardViews {

        protected NGImageView image;
        protected ImageView icon;
        protected TextView titleView;
        protected TextView contentView;
        protected LinearLayout container;
        protected RelativeLayout root;

        public ShareCardViews(View inflatedView) {
            root = (RelativeLayout) inflatedView.findViewById(R.id.sns_root);
            image = (NGImageView) inflatedView.findViewById(R.id.share_image);
            icon = (ImageView) inflatedView.findViewById(R.id.share_icon);
            container = (LinearLayout) inflatedView.findViewById(R.id.share_info);
            titleView = (TextView) inflatedView.findViewById(R.id.share_title);
            contentView = (TextView) inflatedView.findViewById(R.id.share_content);
        }
    }
}
