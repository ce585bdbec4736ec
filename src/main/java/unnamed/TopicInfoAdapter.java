/*
 * List adapter that shows topic entries in three row layouts, chosen by each topic's publish type.
 * On both fresh and recycled views, getView binds the row item with click, comment and photo
 * listeners that carry the current position, then fills the item's holder with the topic. Every
 * listener forwards to the one public listener, which may be null and then drops events. Each call
 * to getView also logs a show stat tagged with the feed tab and, on the all tab, with the topic's
 * source.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

public final class TopicInfoAdapter extends BaseListAdapter<TopicInfo> {
    /**
     * One formatter with LinkUrlSpan, shared by every row item of every adapter instance and set
     * as each item's callback.
     */
    private static ChatTextFormatter holderFactory = new ChatTextFormatter(LinkUrlSpan.class);
    /**
     * Target of all row events. Each dispatch checks it for null, so it can be left unset or
     * changed at any time.
     */
    public TopicActionListener<TopicInfo> listener;
    public boolean showDivider = true;

    /**
     * Feed tab this adapter shows, with 0 to 3 giving the tags "qb", "gz", "ghq" and "fj". It only
     * affects the stat tags.
     */
    public int feedType;

    /**
     * Turns a click on a row's sub-view into a listener call by checking the view id. The position
     * is fixed when the listener is made, so it must be remade whenever a view is rebound to
     * another row.
     */
    final class ItemClickListener implements View.OnClickListener {
        private int position;

        public ItemClickListener(int i) {
            this.position = i;
        }

        @Override
        public final void onClick(View view) {
            // If the topic at this position is missing, the click is ignored. This is checked
            // before any id is looked at.
            TopicInfo item = TopicInfoAdapter.this.getItem(this.position);
            if (item != null) {
                switch (view.getId()) {
                    // The row root and the third info block both open the topic. Both
                    // share-related ids go to onShareClick.
                    case R.id.sns_root:
                    case R.id.sns_topic_info_3:
                        if (TopicInfoAdapter.this.listener != null) {
                            TopicInfoAdapter.this.listener.onEventClick(item);
                            return;
                        }
                        return;
                    case R.id.topic_comment_indicator:
                        if (TopicInfoAdapter.this.listener != null) {
                            TopicInfoAdapter.this.listener.onCommentIndicatorClick(item);
                            return;
                        }
                        return;
                    case R.id.topic_comment:
                        if (TopicInfoAdapter.this.listener != null) {
                            TopicInfoAdapter.this.listener.onCommentButtonClick(item);
                            return;
                        }
                        return;
                    case R.id.topic_share_indicator:
                    case R.id.topic_share_lay:
                        if (TopicInfoAdapter.this.listener != null) {
                            TopicInfoAdapter.this.listener.onShareClick(item);
                            return;
                        }
                        return;
                    case R.id.feed_topic_nickname:
                        if (TopicInfoAdapter.this.listener != null) {
                            TopicInfoAdapter.this.listener.onTitleClick(item);
                            return;
                        }
                        return;
                    case R.id.feed_topic_like_button:
                        if (TopicInfoAdapter.this.listener != null) {
                            TopicInfoAdapter.this.listener.onLikeClick(item);
                            return;
                        }
                        return;
                    case R.id.video_play_btn:
                        if (TopicInfoAdapter.this.listener != null) {
                            TopicActionListener<TopicInfo> actionListener = TopicInfoAdapter.this.listener;
                            item.getVideoUrl();
                            // The remote video URL is what gets passed on, not the whole topic.
                            actionListener.onVideoPlayClick(item.getVideoRemoteUrl());
                            return;
                        }
                        return;
                    case R.id.topic_link:
                        if (TopicInfoAdapter.this.listener != null) {
                            TopicInfoAdapter.this.listener.onLinkClick(item);
                            return;
                        }
                        return;
                    // Ids without a case, such as ones added to a layout later, do nothing.
                    default:
                        return;
                }
            }
        }
    }

    public static final class TypeMarker {
    }

    public TopicInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        TopicItemBase topicItem;
        TopicInfo item = getItem(i);
        // A fresh view needs a new item of the class for its type. That item is wired here, then
        // wired again below together with recycled views, so its listeners hold position i either
        // way.
        if (view == null) {
            switch (getItemViewType(i)) {
                case 0:
                    PhotoTopicItem photoTopicItem = new PhotoTopicItem();
                    bindTextHolder(photoTopicItem, i);
                    topicItem = photoTopicItem;
                    break;
                case 1:
                    ShareTopicItem shareTopicItem = new ShareTopicItem();
                    bindImageHolder(shareTopicItem, i);
                    topicItem = shareTopicItem;
                    break;
                case 2:
                    VideoTopicItem videoTopicItem = new VideoTopicItem();
                    bindVideoHolder(videoTopicItem, i);
                    topicItem = videoTopicItem;
                    break;
                default:
                    topicItem = null;
                    break;
            }
            if (topicItem != null) {
                // The item is stored as the view's tag, which is the only way a recycled view gets
                // back to its item. A view type outside 0 to 2 leaves view null, and the method
                // returns null.
                view = topicItem.createView(this.context, item);
                view.setTag(topicItem);
            }
        } else {
            // A recycled view is assumed to hold an item of the class for this row's type. This
            // holds because the view type count is 3 and getItemViewType only returns 0 to 2.
            topicItem = (TopicItemBase) view.getTag();
        }
        // Rebinding here replaces the old listeners of a recycled view, whose positions belong to
        // the row it showed before.
        if (topicItem != null) {
            switch (getItemViewType(i)) {
                case 0:
                    bindTextHolder((PhotoTopicItem) topicItem, i);
                    break;
                case 1:
                    bindImageHolder((ShareTopicItem) topicItem, i);
                    break;
                case 2:
                    bindVideoHolder((VideoTopicItem) topicItem, i);
                    break;
            }
            topicItem.bindData(topicItem.holder, item);
        }
        int i2 = this.feedType;
        // The item must be non-null, since its fields are read here whatever the view type.
        int fromType = item.getFromType();
        String id = item.getId();
        item.getAuthor().getUcid();
        String str = null;
        // Only the all tab, type 0, tags a source. fromType 1 to 4 map to "gz", "ghq", "fj" and
        // "tj", and any other source gives "". Other tabs leave str null. For example, feedType 0
        // with fromType 3 gives "fj".
        if (i2 == 0) {
            str = "";
            switch (fromType) {
                case 1:
                    str = "gz";
                    break;
                case 2:
                    str = "ghq";
                    break;
                case 3:
                    str = "fj";
                    break;
                case 4:
                    str = "tj";
                    break;
            }
        }
        if ("qb".equals(str)) {
            str = null;
        }
        StatisticsTracker tracker = StatisticsTracker.getInstance();
        String str2 = "";
        // A feedType outside 0 to 3 logs an empty tab tag.
        switch (i2) {
            case 0:
                str2 = "qb";
                break;
            case 1:
                str2 = "gz";
                break;
            case 2:
                str2 = "ghq";
                break;
            case 3:
                str2 = "fj";
                break;
        }
        // This is logged on every getView call, so a row scrolled back into view is counted again.
        tracker.addStatWithArgs("moving_show", str2, id, str);
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Must match the values of getItemViewType, which are 0, 1 and 2, or the recycler would
        // hand back views of the wrong class.
        return 3;
    }

    /**
     * Photo rows are the only ones that get a photo-grid listener, on top of the click, comment
     * and formatter wiring shared by all three binders.
     */
    private void bindTextHolder(PhotoTopicItem photoTopicItem, int i) {
        photoTopicItem.setClickListener(new ItemClickListener(i));
        bindCommentListener(photoTopicItem);
        photoTopicItem.photoListener = new PhotoClickListener(this, i);
        photoTopicItem.setCallback(holderFactory);
    }

    private void bindImageHolder(ShareTopicItem shareTopicItem, int i) {
        shareTopicItem.setClickListener(new ItemClickListener(i));
        bindCommentListener(shareTopicItem);
        shareTopicItem.setCallback(holderFactory);
    }

    private void bindVideoHolder(VideoTopicItem videoTopicItem, int i) {
        videoTopicItem.setClickListener(new ItemClickListener(i));
        bindCommentListener(videoTopicItem);
        videoTopicItem.setCallback(holderFactory);
    }

    private void bindCommentListener(TopicItemBase topicItemBase) {
        // Each bind makes a new comment listener, and the listeners keep no position.
        topicItemBase.setCommentListener(new CommentActionListener(this));
    }

    @Override
    public final int getItemViewType(int i) {
        // Publish types 1 and 2 share the photo layout (0), type 3 uses the share layout (1), and
        // every other value, including unknown ones, uses the video layout (2). getItem(i) must be
        // non-null.
        switch (getItem(i).getPublishType()) {
            case 1:
            case 2:
                return 0;
            case 3:
                return 1;
            default:
                return 2;
        }
    }
}
