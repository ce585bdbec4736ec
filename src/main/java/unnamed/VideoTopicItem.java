/*
 * Binds one topic row. The base class binds the shared parts, and this class shows or hides the
 * holder's text block and video block from the TopicInfo. The row's click listener is put on the
 * text and on the play button.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * A topic row of the remaining publish types: its text and, when it carries a video, the video's
 * cover with a play button (the row's click listener plays it).
 */
public final class VideoTopicItem extends TopicItemBase {

    @Override
    public final HolderTag createHolder(View rootView) {
        // bindData casts every holder to VideoViewHolder, so this must be the type created here.
        return new VideoViewHolder(rootView);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.feed_video_topic_item;
    }

    @Override
    public final void bindData(HolderTag holder, TopicInfo item) {
        super.bindData(holder, item);
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // Null or empty text hides the whole text block, and the rest of the row still binds.
        if (TextUtils.isEmpty(item.getText())) {
            videoHolder.contentText.setVisibility(View.GONE);
        } else {
            videoHolder.contentText.setVisibility(View.VISIBLE);
            // Without a callback the raw text is shown unformatted. The item's expandState is
            // passed along with the text.
            CharSequence text = callback != null ? callback.format(videoHolder.contentText.getContext(), item.getText()) : item.getText();
            videoHolder.contentText.setOnClickListener(clickListener);
            videoHolder.contentText.setText(text, item.expandState, null);
        }
        // Whether the video block shows depends only on getVideoRemoteUrl, while the cover image
        // is loaded from getVideoUrl. For example, a row with text only has both blocks decided
        // separately: text visible, video GONE.
        boolean hasVideo = !TextUtils.isEmpty(item.getVideoRemoteUrl());
        videoHolder.videoContainer.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            videoHolder.videoCover.loadImage(item.getVideoUrl(), ImageOptionsFactory.getDefaultOptions(), null);
            videoHolder.playButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Keeps the four views of the feed_video_topic_item layout that bindData uses. An id absent
     * from the layout leaves its field null.
     */
    static final class VideoViewHolder extends TopicViewHolder {
        protected ExpandableTextLayout contentText;
        protected View videoContainer;
        protected NGImageView videoCover;
        protected ImageView playButton;

        VideoViewHolder(View convertView) {
            super(convertView);
        }

        @Override
        final VideoViewHolder findViews(View convertView) {
            this.contentText = (ExpandableTextLayout) convertView.findViewById(R.id.feed_topic_content_text);
            this.videoContainer = convertView.findViewById(R.id.feed_topic_video_container);
            this.videoCover = (NGImageView) convertView.findViewById(R.id.feed_topic_video_cover);
            this.playButton = (ImageView) convertView.findViewById(R.id.video_play_btn);
            return this;
        }
    }
}
