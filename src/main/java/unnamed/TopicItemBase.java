/*
 * Base for topic list rows: subclasses supply the layout and holder, and bindData fills the
 * header, counts and comments shared by every row type before subclasses add their own content.
 * The click listener, comment listener and text formatter are set on the item beforehand and read
 * during each bind; LikeClickListener and the subclasses reach back into them. TopicViewHolder
 * looks up the shared views and then lets each subclass find its own.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.widget.TopicCommentsLayout;
import cn.brivovia.sns.feed.ui.LikeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class TopicItemBase extends FeedItemViewHolder<TopicInfo> {
    /**
     * 点击动作响应
     */
    protected View.OnClickListener clickListener;
    /**
     * 评论操作回调
     */
    protected TopicCommentsLayout.CommentActionListener commentListener;
    /**
     * 文本格式化回调
     */
    protected ChatTextFormatter callback;

    /**
     * Views receive the current value at bind time, while LikeClickListener reads it again at tap
     * time.
     */
    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copied into each row's TopicCommentsLayout during bindData.
     */
    public final void setCommentListener(TopicCommentsLayout.CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Optional: when null, text is shown unformatted and the comments layout gets a null
     * formatter.
     */
    public final void setCallback(ChatTextFormatter callback) {
        this.callback = callback;
    }

    public void bindData(HolderTag holder, TopicInfo item) {
        TopicViewHolder topicHolder = (TopicViewHolder) holder;

        //置顶
        if (item.isPinned()) {
            topicHolder.nameView.setVisibility(View.VISIBLE);
        } else {
            topicHolder.nameView.setVisibility(View.GONE);
        }

        //昵称
        TextView nicknameView = topicHolder.nicknameView;
        nicknameView.setText(item.getAuthor().getName());
        nicknameView.setOnClickListener(clickListener);
        PopupMenuHelper.showMenu(nicknameView);

        //头像
        NGImageView avatarView = topicHolder.avatarView;
        String avatarUrl = item.getAuthor().getAvatar();
        // The placeholder is set before the URL load so a recycled row does not keep showing the
        // previous author's avatar while loading.
        avatarView.setImageResource(R.drawable.default_avatar_small);
        avatarView.setImageUrl(AvatarUrlHelper.getImageUrl(avatarUrl), ImageOptionsFactory.getRoundedSmallOptions(), null);
        avatarView.setOnClickListener(clickListener);

        ImageView vipBadge = topicHolder.vipBadge;
        // 大v
        boolean isBigV = item.getAuthor().getBiggieFlag() == 1;
        vipBadge.setVisibility(isBigV ? View.VISIBLE : View.GONE);

        //时间
        TextView timeView = topicHolder.timeView;
        String time = item.getCreateTime();
        int fromType = item.getFromType();
        String message = null;
        // createTime is expected as yyyy-MM-dd HH:mm:ss; text that fails to parse leaves timeText
        // null and the ParseException is swallowed.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeText = null;
        try {
            Date date = dateFormatter.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // formatChatDate gets seconds: a time parsed to 1,700,000,000,000 ms is passed as
            // 1,700,000,000.
            timeText = DateTimeFormatter.formatChatDate(calendar.getTimeInMillis() / 1000L);
        } catch (ParseException e) {
            //不处理
        }

        Resources res = timeView.getContext().getResources();
        // From types 1 to 4 each pick a source string; any other value leaves message null, so
        // only the time is shown.
        switch (fromType) {
            case 1:
                message = res.getString(R.string.feed_time_from_public);
                break;
            case 2:
                message = res.getString(R.string.feed_time_from_private);
                break;
            case 3:
                message = res.getString(R.string.feed_time_from_exchange);
                break;
            case 4:
                message = res.getString(R.string.feed_time_from_car);
                break;
        }

        if (TextUtils.isEmpty(message)) {
            timeView.setText(timeText);
        } else {
            // feed_time_format receives the time first and the source second, e.g. from type 2
            // fills it with timeText and the private-source string.
            timeView.setText(String.format(timeView.getContext().getResources().getString(R.string.feed_time_format), timeText, message));
        }

        TextView distanceView = topicHolder.distanceView;
        String distance = item.getSpacingDistance();
        // The distance text is cleared when empty so a recycled row does not show the previous
        // topic's distance.
        if (!TextUtils.isEmpty(distance)) {
            distanceView.setText(String.format(distanceView.getContext().getResources().getString(R.string.distance_format), distance));
        } else {
            distanceView.setText("");
        }



        ImageView genderBadge = topicHolder.genderBadge;
        // Gender 0 shows male_flag, 1 shows female_flag, and any other value hides the badge.
        switch (item.getAuthor().getGender()) {
            case 0:
                genderBadge.setVisibility(View.VISIBLE);
                genderBadge.setImageResource(R.drawable.male_flag);
                break;
            case 1:
                genderBadge.setVisibility(View.VISIBLE);
                genderBadge.setImageResource(R.drawable.female_flag);
                break;
            default:
                genderBadge.setVisibility(View.GONE);
                break;
        }

        // 评论
        final TextView commentCountView = topicHolder.commentCountView;
        LinearLayout commentButton = topicHolder.commentButton;
        int commentCount = item.getCommentCount();
        // Zero comments shows the comment label instead of the number.
        if (commentCount == 0) {
            commentCountView.setText(R.string.topic_menu_text_comment);
        } else {
            commentCountView.setText(CommonViewUtils.formatCount(commentCount));
        }
        commentButton.setOnClickListener(clickListener);

        // 赞
        final CheckedTextView likeCountView = topicHolder.likeCountView;
        final LikeView likeView = topicHolder.likeView;
        LinearLayout likeButton = topicHolder.likeButton;
        int likeCount = item.getLikeCount();
        // Same rule as LikeClickListener: a count above zero is formatted, zero or below shows the
        // fixed label.
        likeCountView.setText(likeCount > 0 ? CommonViewUtils.formatCount(likeCount) : "赞");
        likeView.setChecked(item.isLiked());
        likeCountView.setChecked(item.isLiked());

        // A new listener is created on each bind so it captures this item's TopicInfo and the
        // row's current views.
        likeButton.setOnClickListener(new LikeClickListener(this, likeView, item, likeCountView));

        // 评论
        TopicCommentsLayout commentsLayout = topicHolder.commentsLayout;
        commentsLayout.actionListener = commentListener;
        commentsLayout.textFormatter = callback;
        // The second argument is true only when there are more than two comments, e.g. 3 gives
        // true and 2 gives false.
        commentsLayout.setData(item, item.getCommentCount() > 2);
    }

    /**
     * Holds the views common to all topic rows; the constructor finds them and then calls
     * findViews for the subclass's own views.
     */
    static abstract class TopicViewHolder extends HolderTag {
        /**
         * 主题图钉
         */
        protected TextView nameView;
        /**
         * 发布者头像
         */
        protected NGImageView avatarView;
        /**
         * 大v标志
         */
        protected ImageView vipBadge;
        /**
         * 发布者昵称
         */
        protected TextView nicknameView;
        /**
         * 性別标志
         */
        protected ImageView genderBadge;
        /**
         * 主题创建时间、来源
         */
        protected TextView timeView;
        /**
         * 主题发布者距离
         */
        protected TextView distanceView;
        /**
         * 评论按钮栏
         */
        protected LinearLayout commentButton;
        /**
         * 评论数
         */
        protected TextView commentCountView;
        /**
         * 赞按钮栏
         */
        protected LinearLayout likeButton;
        /**
         * 赞图标
         */
        protected LikeView likeView;
        /**
         * 赞文本
         */
        protected CheckedTextView likeCountView;
        /**
         * 评论列表容器
         */
        protected TopicCommentsLayout commentsLayout;

        public TopicViewHolder(View convertView) {
            super();
            this.nameView = (TextView) convertView.findViewById(R.id.feed_topic_name_view);
            this.avatarView = (NGImageView) convertView.findViewById(R.id.feed_topic_avatar);
            this.vipBadge = (ImageView) convertView.findViewById(R.id.feed_topic_vip_badge);
            this.nicknameView = (TextView) convertView.findViewById(R.id.feed_topic_nickname);
            this.genderBadge = (ImageView) convertView.findViewById(R.id.feed_topic_gender_badge);
            this.timeView = (TextView) convertView.findViewById(R.id.feed_topic_time);
            this.distanceView = (TextView) convertView.findViewById(R.id.feed_topic_distance);
            this.commentButton = (LinearLayout) convertView.findViewById(R.id.feed_topic_comment_button);
            this.commentCountView = (TextView) convertView.findViewById(R.id.feed_topic_comment_count_view);
            this.likeButton = (LinearLayout) convertView.findViewById(R.id.feed_topic_like_button);
            this.likeView = (LikeView) convertView.findViewById(R.id.feed_topic_like_view);
            this.likeCountView = (CheckedTextView) convertView.findViewById(R.id.feed_topic_like_count_view);
            this.commentsLayout = (TopicCommentsLayout) convertView.findViewById(R.id.feed_topic_comments_layout);
            // This call runs before the subclass constructor body, so subclass fields assigned in
            // findViews must have no initializers, and fields a subclass assigns in its own
            // constructor are still unset here.
            findViews(convertView);
        }

        /**
         * Returns the holder itself; implementations find the views their layout adds.
         */
        abstract TopicViewHolder findViews(View convertView);

    }
}
