/*
 * Topic row type for shared content: after the shared binding in TopicItemBase it shows the
 * optional expandable text, then a share card with image, optional video icon, title and content,
 * whose tappable parts all go to the row's clickListener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

public final class ShareTopicItem extends TopicItemBase {

    @Override
    public final HolderTag createHolder(View rootView) {
        return new ShareViewHolder(rootView);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.feed_share_topic_item;
    }

    @Override
    public final void bindData(HolderTag holder, TopicInfo item) {
        super.bindData(holder, item);
        ShareViewHolder shareHolder = (ShareViewHolder) holder;

        //内容
        ExpandableTextLayout contentText = shareHolder.contentText;
        // Same text rule as the photo row: empty text hides the block, otherwise the optional
        // formatter styles it and the saved expandState is restored.
        if (TextUtils.isEmpty(item.getText())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            CharSequence text = item.getText();
            PopupMenuHelper.showMenu(contentText.textView);
            if (callback != null) {
                text  = callback.format(contentText.getContext(), text);
                callback.bindTouch(contentText.textView);
            }

            contentText.setOnClickListener(clickListener);
            contentText.setText(text, item.expandState, new ShareExpandListener(this, item));
        }

        //分享内容
        if (item.getShareInfo() != null) {
            NGImageView shareImage = shareHolder.shareImage;
            ImageView shareVideoIcon = shareHolder.shareVideoIcon;
            String shareImageUrl = item.getShareInfo().getShareImageUrl();
            int shareType = item.getShareInfo().getShareType();
            // An empty image URL picks iv_default and a non-empty one fail_background; the chosen
            // drawable is shown at once and passed three times to createOptions.
            int res = TextUtils.isEmpty(shareImageUrl) ? R.drawable.iv_default : R.drawable.fail_background;
            shareImage.setImageResource(res);
            shareImage.setImageUrl(AvatarUrlHelper.getImageUrl(shareImageUrl), ImageOptionsFactory.createOptions(
                    res,
                    res,
                    res), null);
            shareImage.setOnClickListener(clickListener);
            // Only share type 1 shows the video icon; every other value hides it.
            switch (shareType) {
                case 1:
                    shareVideoIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    shareVideoIcon.setVisibility(View.GONE);
                    break;
            }


            RelativeLayout shareContainer = shareHolder.shareContainer;
            LinearLayout shareTextContainer = shareHolder.shareTextContainer;
            TextView shareTitleView = shareHolder.shareTitleView;
            TextView shareContentView = shareHolder.shareContentView;
            String title = item.getShareInfo().getShareTitle();
            String content = item.getShareInfo().getShareContent();
            String shareUrl = item.getShareInfo().getShareUrl();
            // Without a title the title view is hidden and the content view falls back to the
            // share URL when content is also empty, e.g. empty title and content with URL u shows
            // u; with a title, content is shown as is, even if empty.
            if (TextUtils.isEmpty(title)) {
                shareTitleView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(content)) {
                    shareContentView.setText(shareUrl);
                } else {
                    shareContentView.setText(content);
                }

            } else {
                shareTitleView.setVisibility(View.VISIBLE);
                shareTitleView.setText(title);
                shareContentView.setText(content);
            }

            // The card and its text area both forward taps to the same clickListener set through
            // setClickListener.
            shareContainer.setOnClickListener(this.clickListener);
            shareTextContainer.setOnClickListener(this.clickListener);
        }
    }

    /**
     * As in the photo holder, these fields are filled by findViews during the base constructor, so
     * none may be given an initializer.
     */
    static final class ShareViewHolder extends TopicViewHolder {
        /**
         * 内容文本
         */
        protected ExpandableTextLayout contentText;
        protected RelativeLayout shareContainer;
        protected NGImageView shareImage;
        protected ImageView shareVideoIcon;
        protected LinearLayout shareTextContainer;
        protected TextView shareTitleView;
        protected TextView shareContentView;

        public ShareViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        final ShareViewHolder findViews(View convertView) {
            // Every id here must exist in feed_share_topic_item; a missing one leaves the field
            // null and bindData then fails when it uses it.
            this.contentText = (ExpandableTextLayout) convertView.findViewById(R.id.feed_topic_content_text);
            this.shareContainer = (RelativeLayout) convertView.findViewById(R.id.feed_topic_share_container);
            this.shareImage = (NGImageView) convertView.findViewById(R.id.feed_topic_share_image);
            this.shareVideoIcon = (ImageView) convertView.findViewById(R.id.feed_topic_share_video_icon);
            this.shareTextContainer = (LinearLayout) convertView.findViewById(R.id.feed_topic_share_text_container);
            this.shareTitleView = (TextView) convertView.findViewById(R.id.feed_topic_share_title_view);
            this.shareContentView = (TextView) convertView.findViewById(R.id.feed_topic_share_content_view);
            return this;
        }
    }
}
