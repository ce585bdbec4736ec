/*
 * Adapts a list of Theme objects to a ListView, building either a pinned-title row or a full theme
 * row for each item and keeping each row's holder in the row view's tag. The constructor loads
 * icons, colours and image options once and registers the adapter as the list's touch listener.
 * updateTheme and addReplyToTheme change the themes list in place, call notifyDataSetChanged, and
 * return a ListView position offset by the header count. Each clickable row widget carries its
 * Theme as a tag, so one onClick can route taps to the callback by view id. Image and
 * reply-preview taps go through the inner listener classes instead. Sections are page numbers read
 * from each theme's pageNum.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.view.widget.VoteWidget;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.JellyBeanSpanFixTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the data adapter, the click and touch listener for its own rows, and the
 * section indexer. getSections is empty, while getPositionForSection and getSectionForPosition map
 * between positions and page numbers.
 */
public final class ThemeListAdapter extends BaseAdapter implements android.view.View.OnClickListener,
        android.view.View.OnTouchListener, android.widget.AdapterView.OnItemClickListener, SectionIndexer {

    protected Context context;
    /**
     * Receives every user action from the rows; each handler checks it for null, so taps are
     * ignored until setCallback is called.
     */
    protected ThemeCallback callback;
    protected LayoutInflater inflater;
    protected ListView listView;
    /**
     * Tag icons chosen by buildTitleSpan. Every row shares the same Drawable instances, so their
     * bounds are set again on each use.
     */
    private android.graphics.drawable.Drawable digestDrawable, closedDrawable, hotDrawable, recommendDrawable, voteDrawable, rewardDrawable, grabDrawable;
    /**
     * Square size taken from forum_widget_horizontal_margin for grid thumbnails, with a default
     * cover drawable as placeholder.
     */
    private ImageOptions.DisplayOptions thumbnailOptions;
    private ImageOptions.DisplayOptions avatarOptions;
    private int authorColor;
    private int bodyColor;
    /**
     * Y of the last ACTION_DOWN, compared in onTouch with the Y at lift-off.
     */
    private float touchDownY;
    /**
     * Takes the result of maybeShowPopup; once true, onTouch stops calling it for the life of this
     * adapter.
     */
    private boolean scrolledPastTouch;
    private Drawable activeBackground, expiredBackground;
    private ImageOptions.DisplayOptions imageOptions;
    /**
     * Zero until the first TitleHolder bind, which reads it from resources and keeps it here for
     * every later title row.
     */
    private int titleIndent;
    /**
     * Format string that gets the page number to build the page header text shown in
     * ThemeHolder.bind.
     */
    private String sectionTitleFormat;
    /**
     * Public backing list that callers may change directly; as with any Android adapter, they must
     * call notifyDataSetChanged afterwards.
     */
    public ArrayList<Theme> themes;
    /**
     * Null after construction, but ThemeHolder.bind reads urlList.avatar, so it must be set before
     * any non-pinned theme row is bound.
     */
    public UrlList urlList;
    /** 楼主标记图片的占位字 */
    public String emojiReplacement;
    /**
     * Four characters; buildTitleSpan covers the first three with the icon image and keeps the
     * fourth, a space, as a gap before the subject.
     */
    private String tagPrefix;
    /**
     * Null until the first bindLastPost call; afterwards the same span object is attached to every
     * preview that needs the author tag.
     */
    private ImageSpan tagSpan;

    private Resources resources;

    /**
     * Loads every drawable, colour, format string and image option up front so binding rows does
     * no resource lookups for them. It then installs this adapter as the touch listener of parent,
     * so parent must be non-null. Some values come from the application instance's Resources and
     * others from the passed context.
     */
    public ThemeListAdapter(Context context, ListView parent) {       
        this.callback = null;
        this.listView = null;
        this.titleIndent = 0;
        this.themes = new ArrayList<Theme>();
        this.urlList = null;
        this.tagPrefix = "tag ";
        // Placeholder text that bindLastPost covers with the author-tag ImageSpan; its length sets
        // how many characters the image replaces.
        this.emojiReplacement = "imageReplacement123";
        
        this.context = context;
        this.resources = BrivoViaClientApplication.getInstance().getResources();
        this.listView = parent;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.thumbnailOptions = ImageOptionsFactory.getCustomSizeOptions(
                resources.getDimensionPixelSize(R.dimen.forum_widget_horizontal_margin), 
                resources.getDimensionPixelSize(R.dimen.forum_widget_horizontal_margin),
                R.drawable.bg_theme_cover_default);
        this.avatarOptions = ImageOptionsFactory.getDefaultIconOptions();
        this.sectionTitleFormat = this.context.getResources().getString(R.string.forum_section_title_format);
        this.closedDrawable = this.context.getResources().getDrawable(R.drawable.icon_closed);
        this.digestDrawable = this.context.getResources().getDrawable(R.drawable.icon_digest);
        this.hotDrawable = this.context.getResources().getDrawable(R.drawable.icon_hot);
        this.voteDrawable = this.context.getResources().getDrawable(R.drawable.icon_vote);
        this.recommendDrawable = this.context.getResources().getDrawable(R.drawable.icon_recommend);
        this.rewardDrawable = this.context.getResources().getDrawable(R.drawable.icon_reward);
        this.grabDrawable = this.context.getResources().getDrawable(R.drawable.icon_grab);
        this.imageOptions = ImageOptionsFactory.getSizedOptions(
                this.context.getResources().getDimensionPixelSize(R.dimen.forum_thread_image_width),
                this.context.getResources().getDimensionPixelSize(R.dimen.forum_thread_image_width));
        this.authorColor = resources.getColor(R.color.forum_text_theme_title); 
        this.bodyColor = resources.getColor(R.color.forum_text_normal); 
        this.expiredBackground = resources.getDrawable(R.drawable.s_vote_expired); 
        this.activeBackground = resources.getDrawable(R.drawable.s_vote_active); 
        
        this.listView.setOnTouchListener(this);
    }

    /**
     * Replaces the theme with the same tid in place. If no theme has that tid, the new one goes
     * before the first theme whose displayOrder <= 0, which is just after the pinned ones. Returns
     * the ListView position, header views included. If no slot is found, the new theme is appended
     * at the end.
     */
    public final int updateTheme(Theme theme) {
        int index = -1;
        for (int i = 0; i < themes.size(); ++i) {
            // Themes match on tid. Removing and then adding at the same index swaps the object
            // without moving its position.
            if (themes.get(i).tid == theme.tid) {
                themes.remove(i);
                themes.add(i, theme);
                index = i;
                break;
            }
        }
        if (index == -1) { // add a new normal theme
            for (int i = 0; i < themes.size(); ++i) {
                // Themes with displayOrder > 0 are pinned and stay at the top. The new theme goes
                // into the first slot that is not pinned. Example: orders [2, 1, 0, 0] with one
                // header view put it at index 2 and return 3.
                if (themes.get(i).displayOrder <= 0) {
                    themes.add(i, theme);
                    // Returns early here, so the notify and return below run only for the replaced
                    // or appended cases.
                    notifyDataSetChanged();
                    return listView.getHeaderViewsCount() + i;
                }
            }
            themes.add(theme);
            index = themes.size() - 1;
        }
        notifyDataSetChanged();
        return listView.getHeaderViewsCount() + index;
    }

    /**
     * Puts the post at the front of the matching theme's lastPostList, creating the list when it
     * is null, and adds one to replies. If no tid matches, the list is left unchanged but is still
     * refreshed, and the result is the header count plus zero.
     */
    public final int addReplyToTheme(Post post) {
        int index = 0;
        for (int i = 0; i < themes.size(); ++i) {
            if (themes.get(i).tid == post.tid) {
                Theme theme = themes.get(i);
                if (theme.lastPostList != null) {
                    // Inserting at index 0 keeps the newest reply first; bindImages shows only the
                    // first two entries.
                    theme.lastPostList.add(0, post);
                }
                else {
                    theme.lastPostList = new ArrayList<Post>(1);
                    theme.lastPostList.add(0, post);
                }
                theme.replies += 1;
                index = i;
                break;
            }
        }
        notifyDataSetChanged();
        return listView.getHeaderViewsCount() + index;
    }

    /** 当前列表里item的个数 */
    public final int getCount() {
        return themes.size();
    }

    /** 返回给定Position的item对象 */
    public final Object getItem(int position) {
        // An out-of-range position or a null list gives null rather than an exception.
        if (themes != null && position >= 0 && position < themes.size()) {
            return themes.get(position);
        } else {
            return null;
        }
    }

    /**
     * 返回指定Position的item对应的ID，由于这里没有使用固定的ID，所以直接返回position值就可以了
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        return position;
    }

    /** 返回不同条目的总数，这里有所不同的是TitleItem和ThreadItem属于不同的类型 */
    public final int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which all lie between 0 and 4.
        return 5;
    }

    /** 返回给定position的条目的类型 */
    public final int getItemViewType(int position) {
        Theme obj = (Theme) getItem(position);
        // Pinned themes (displayOrder > 0) are type 0. For the rest, a vote means voteDetail and
        // voteInfos are both non-null: no vote and no images gives 1, images and no vote gives 2,
        // a vote and no images gives 3, and a vote with images gives 1. imageList must be
        // non-null. Example: displayOrder 0, voteInfos null and two images give 2.
        return obj.displayOrder > 0 ? 0 : (obj.voteDetail != null && obj.voteDetail.voteInfos != null)
                || obj.imageList.size() != 0 ? (obj.voteDetail != null && obj.voteDetail.voteInfos != null)
                || obj.imageList.size() <= 0 ? (obj.voteDetail != null && obj.voteDetail.voteInfos != null
                && obj.imageList.size() == 0 ? 3
                : (obj.voteDetail != null && obj.voteDetail.voteInfos != null && obj.imageList.size() == 0) ? 4 : 1) : 2 : 1;
    }

    /** 根据当前的条目类型返回对应的holder视图 */
    public final android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        // Type 0 rows use the room-list layout with a TitleHolder. Every other type shares the
        // theme layout with a ThemeHolder, whose bind hides the parts that don't apply.
        int type = getItemViewType(position);
        ItemHolder holder;
        Theme theme;
        
        if (convertView == null) {
            if (type == 0) {
                convertView = inflater.inflate(R.layout.include_room_list_item, null);
                holder = new TitleHolder();
                holder.init(convertView);
            } else {
                convertView = inflater.inflate(R.layout.include_theme_list_item, null);
                holder = new ThemeHolder();
                holder.init(convertView);
            }
        } else {
            // A recycled view already holds the holder that was stored in its tag after an earlier
            // bind.
            holder = (ItemHolder) convertView.getTag();
        }
        
        theme = (Theme) getItem(position);
        // Tags each widget routed to onClick with the current Theme, so a tap can read it back
        // from v.getTag() even after the view is recycled.
        if (type != 0 && holder instanceof ThemeHolder) {
            final ThemeHolder h = (ThemeHolder) holder;
            h.avatar.setTag(theme);
            h.sectionHeader.setTag(theme);
            h.summaryView.setTag(theme);
            h.replyCountView.setTag(theme);
            h.tagRow.setTag(theme);
            h.authorNameView.setTag(theme);
        }

        if (theme != null) {
            holder.bind(theme, position);
            convertView.setTag(holder);
        }
        return convertView;
    }
    
    /** 设置界面更新的接口 */
    public final void setCallback(ThemeCallback c) {
        callback = c;
    }

    /** 手指按下后向下滑动并抬起时，尝试调用一次ForumTextUtils.maybeShowPopup */
    public final boolean onTouch(View v, MotionEvent event) {
        // Masking keeps only the action code, so pointer-index bits in multi-touch events don't
        // hide ACTION_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchDownY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float y = event.getY();
                // Only a gesture that ends lower than it started, a downward drag, tries the
                // popup, and only until maybeShowPopup has once returned true. Example: down at
                // 100 and up at 180 tries it, while up at 60 does not. The cast needs the
                // adapter's context to be an Activity.
                if (!scrolledPastTouch && touchDownY < y) {
                    scrolledPastTouch = ForumTextUtils.maybeShowPopup((Activity) context);
                }
                break;
            }
        }

        // Returning false leaves the event to the ListView, so scrolling and item clicks keep
        // working.
        return false;
    }

    /** 一旦某个WIDGET有了CLICK动作就会调用此处一次性解决 */
    @Override
    public final void onClick(View v) {
        // Routes by view id. Avatar and author-name taps both pass the author id to onError, and
        // the reply, frame, tag and summary widgets pass the whole Theme to onEdit, onSuccess,
        // onDelete and onTop.
        if (this.callback != null) {
            Theme theme = (Theme) v.getTag();
            // Views without a Theme tag are ignored.
            if (theme == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.forum_reply_text_view: {
                    callback.onEdit(theme);
                    break;
                }
                case R.id.forum_theme_frame_layout: {
                    callback.onSuccess(theme);
                    break;
                }
                case R.id.forum_avatar_nga_image_view:
                case R.id.forum_theme_author_name_text_view: {
                    callback.onError(theme.authorId);
                    break;
                }
                case R.id.forum_tag_widget_text_view: {
                    callback.onDelete(theme);
                    break;
                }
                case R.id.forum_theme_summary_text_view: {
                    callback.onTop(theme);
                    break;
                }
            }
        }
    }

    /** 设置回复预览的文字样式，楼主的回复在名字后加上标记图片 */
    protected final void bindLastPost(JellyBeanSpanFixTextView textView, Post post, String authorName) {
        // Builds "author [tag] : message", adding the tag placeholder only when the post's author
        // equals the theme author. Otherwise tagStart stays 0, which the later check uses to skip
        // the image span. post.authorName must be non-null.
        int tagStart = 0;
        int tagEnd = 0;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(post.authorName);
        if (post.authorName.equals(authorName)) {
            spannable.append(" ");
            tagStart = spannable.length();
            spannable.append(emojiReplacement);
            tagEnd = spannable.length();
            spannable.append(" ");
        }
        // The body colour starts here, so the ": " separator takes the body colour and not the
        // author colour.
        int start = spannable.length();
        // Stores the plain-text message on the post as messageSpan, then parses emoticons from it.
        // Both size limits are the text's line height, so emoticons fit in one line.
        post.messageSpan = Spannable.Factory.getInstance().newSpannable(ForumTextUtils.toPlainText(post.message));
        spannable.append(": ").append(buildEmojiText(post.messageSpan.toString(), measureLineHeight(textView), measureLineHeight(textView)));
        // Text inserted at either edge does not take the colour.
        spannable.setSpan(new ForegroundColorSpan(authorColor), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(bodyColor), start, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // One ImageSpan is built lazily and reused for every preview line.
        if (this.tagSpan == null) {
            Drawable tag = context.getResources().getDrawable(R.drawable.s_post_author);
            tag.setBounds(0, 0, tag.getIntrinsicWidth(), tag.getIntrinsicHeight());
            this.tagSpan = new ImageSpan(tag, ImageSpan.ALIGN_BASELINE);
        }
        // When the placeholder was added it always follows the name and a space, so tagStart is at
        // least 1; a value of 0 means no tag.
        if (tagStart > 0) {
            // The image is drawn in place of the emojiReplacement characters.
            spannable.setSpan(this.tagSpan, tagStart, tagEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.ellipsizeEnd = true;
        textView.setText(spannable);
    }

    /**
     * Line height in whole pixels: bottom minus top of a Paint's font metrics at the view's text
     * size, rounded up. Example: top -20.4 and bottom 5.1 give ceil(25.5) = 26.
     */
    private static int measureLineHeight(TextView textview) {
        Paint paint = new Paint();
        paint.setTextSize(textview.getTextSize());
        Paint.FontMetrics metric = paint.getFontMetrics();
        int height = (int) Math.ceil(metric.bottom - metric.top);

        return height;
    }

    /**
     * Called when an item in the list is clicked. This method is also defined
     * by the {@link android.widget.AdapterView.OnItemClickListener}.
     */
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        if (this.callback != null) {
            // ListView positions include header rows, so the header count is subtracted to get the
            // themes index. Example: with one header, position 3 maps to themes[2]. Row taps reach
            // the same callback.onTop as a summary tap.
            int i = position - listView.getHeaderViewsCount();
            if (i >= 0 && i < getCount()) { // header views give invalid positions
                Theme theme = (Theme) getItem(i);
                if (theme != null) {
                    callback.onTop(theme);
                }
            }
        }
    }

    /**
     * One instance per ThemeHolder, and bindImages replaces imageUrls on every bind. The tapped
     * view's Integer tag (0 to 2 in the grid, 0 for the single image) is the index at which the
     * viewer opens.
     */
    public final class ImageUrlClickListener implements View.OnClickListener {
        String[] imageUrls;

        public final void onClick(View view) {
            // Every view given this listener must carry an Integer tag; ThemeHolder.init sets
            // them.
            int position = ((Integer) view.getTag()).intValue();
            if (imageUrls != null) {
                ToastUtil3.openImageViewer(imageUrls, position);
                if (ThemeListAdapter.this.callback != null) {
                    callback.onStart();
                }
            }
        }
    }

    /** 事件监听器 */
    public final class PostClickListener implements View.OnClickListener {
        /**
         * Rebound on every bind. bindImages passes the post's pid as position, and it is forwarded
         * unchanged to onItemUpdated.
         */
        Theme theme;
        int position;

        public final void bind(Theme t, int position) {
            this.theme = t;
            this.position = position;
        }

        public final void onClick(View view) {
            if (ThemeListAdapter.this.callback != null) {
                callback.onItemUpdated(theme, position);
            }
        }
    }

    /** 不使用section标题 */
    public final Object[] getSections() {
        return new Object[0];
    }

    /** 每一个section对应那个positon */
    public final int getPositionForSection(int section) {
        // Linear scan for the first position whose page number equals section, or -1 if none does.
        // ThemeHolder.bind calls it for each row on page 2 or later, so each such bind walks the
        // list.
        for (int index = 0; index < getCount(); index++) {
            if (getSectionForPosition(index) == section) {
                return index;
            }
        }
        return -1;
    }

    /** 返回该position所在的页码，没有则返回-1 */
    public final int getSectionForPosition(int position) {
        int pageNum = -1;
        if (position > 0 && themes.size() > 0) {
            pageNum = themes.get(position).pageNum;
        }
        // A page number of zero or less maps to -1. Example: pageNum 3 gives 3, and pageNum 0
        // gives -1.
        return pageNum <= 0 ? -1 : pageNum;
    }

    /** 处理主题内容内有表情的部分 */
    public final SpannableString buildEmojiText(String source, int maxEmojiWidth, int maxEmojiHeight) {
        // Runs two emoticon passes: first the "ucgif" set with zero limits, then the "ucdefault"
        // set on that result, limited to maxEmojiWidth by maxEmojiHeight. Summaries pass 0, 0, and
        // reply previews pass the line height.
        SpannableString span = new SpannableString(source);
        Context ctx = context;
        return EmoticonParser.parseSized(ctx, "ucdefault",
                EmoticonParser.parse(ctx, "ucgif", span, 0, 0), 0, 0, maxEmojiWidth, maxEmojiHeight);
    }

    /**
     * init runs once, when a row is inflated, to look up its views; bind runs on every getView to
     * fill them for the current theme and position.
     */
    abstract interface ItemHolder {

        abstract void init(View view);

        abstract void bind(Theme theme, int position);
    }

    /**
     * Row for pinned themes: only the subject, indented on the left by titleIndent.
     */
    final class TitleHolder implements ItemHolder {
        RelativeLayout container;
        JellyBeanSpanFixTextView subjectView;

        TitleHolder() {
            super();
        }

        public void init(View view) {
            this.container = (RelativeLayout) view.findViewById(R.id.forum_theme_summary_container);
            this.subjectView = (JellyBeanSpanFixTextView) view.findViewById(R.id.forum_title_text_view);
            this.subjectView.ellipsizeEnd = true;
        }

        public void bind(Theme theme, int position) {
            this.subjectView.setText(theme.subject);
            // Read once and kept in the adapter field, so all title rows share the value.
            if (titleIndent == 0) {
                titleIndent = resources.getDimensionPixelOffset(R.dimen.forum_title_indent);
            }
            this.subjectView.setPadding(titleIndent, 0, 0, 0);
        }
    }

    /**
     * Row for non-pinned themes. One layout holds the vote, image and plain variants, and bind
     * shows or hides each part. Every part is reset on each bind because the view may be recycled
     * from a theme of another variant.
     */
    final class ThemeHolder implements ItemHolder {

        TextView sectionHeader; // 主题标题（带标签图标）
        /**
         * Number of thumbnail slots in the grid; with more images than this, bindImages shows the
         * total count.
         */
        static final int MAX_IMAGE_COUNT = 3;
        RelativeLayout root;
        View avatarFrame;
        NGImageView avatar;
        TextView authorNameView;
        TextView authorTitleView;
        TextView lastPostTimeView;
        TextView subjectView; // 分页标题
        JellyBeanSpanFixTextView summaryView; //post summary
        JellyBeanSpanFixTextView replyCountView;
        View replyDivider;
        LinearLayout lastPostContainer;
        JellyBeanSpanFixTextView lastPostView1;
        JellyBeanSpanFixTextView lastPostView2;
        LinearLayout imageGrid;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView imageCountView;
        ImageView singleImage;
        ImageUrlClickListener imageClickListener;
        LinearLayout voteContainer;
        TextView moreVotesView;
        TextView voteStatusView;
        TextView guildNameView;
        JellyBeanSpanFixTextView viewCountView;
        LinearLayout tagRow;
        PostClickListener lastPostClick1;
        PostClickListener lastPostClick2;
        RelativeLayout imageContainer;
        View separator;

        ThemeHolder() {
            super();
        }

        /**
         * Gives the grid images fixed Integer tags 0, 1 and 2, and the single image tag 0, as
         * indices into imageUrls. Widgets that go through the adapter's onClick get their Theme
         * tag later, in getView.
         */
        public void init(View view) {
            root = (RelativeLayout) view.findViewById(R.id.forum_theme_frame_layout);
            avatarFrame = view.findViewById(R.id.forum_avatar_frame_layout);
            avatar = (NGImageView) view.findViewById(R.id.forum_avatar_nga_image_view);
            authorNameView = (TextView) view.findViewById(R.id.forum_theme_author_name_text_view);
            authorTitleView = (TextView) view.findViewById(R.id.forum_theme_author_title_text_view);
            lastPostTimeView = (TextView) view.findViewById(R.id.forum_theme_last_post_time_text_view);
            sectionHeader = (TextView) view.findViewById(R.id.forum_tag_widget_text_view);
            summaryView = (JellyBeanSpanFixTextView) view.findViewById(R.id.forum_theme_summary_text_view);
            summaryView.ellipsizeEnd = true;
            imageCountView = (TextView) view.findViewById(R.id.attachment_count_view);
            replyCountView = (JellyBeanSpanFixTextView) view.findViewById(R.id.forum_reply_text_view);
            replyDivider = view.findViewById(R.id.forum_reply_divider);
            lastPostContainer = (LinearLayout) view.findViewById(R.id.forum_last_post_layout);
            lastPostView1 = (JellyBeanSpanFixTextView) view.findViewById(R.id.forum_last_post_1_text_view);
            lastPostView2 = (JellyBeanSpanFixTextView) view.findViewById(R.id.forum_last_post_2_text_view);
            // One listener per preview line, each rebound to its post on every bind.
            lastPostClick1 = new PostClickListener();
            lastPostClick2 = new PostClickListener();
            lastPostView1.setOnClickListener(lastPostClick1);
            lastPostView2.setOnClickListener(lastPostClick2);
            tagRow = (LinearLayout) view.findViewById(R.id.forum_tag_row);
            separator = view.findViewById(R.id.forum_icon_divider);
            subjectView = (TextView) view.findViewById(R.id.forum_subject_text_view);
            imageGrid = (LinearLayout) view.findViewById(R.id.forum_image_grid_layout);
            image1 = (ImageView) view.findViewById(R.id.forum_image_1);
            image1.setTag(0);
            image2 = (ImageView) view.findViewById(R.id.forum_image_2);
            image2.setTag(1);
            image3 = (ImageView) view.findViewById(R.id.forum_image_3);
            image3.setTag(2);
            imageClickListener = new ImageUrlClickListener();
            image1.setOnClickListener(imageClickListener);
            image2.setOnClickListener(imageClickListener);
            image3.setOnClickListener(imageClickListener);
            singleImage = (ImageView) view.findViewById(R.id.forum_single_image);
            singleImage.setOnClickListener(imageClickListener);
            singleImage.setTag(0);
            avatar.setOnClickListener(ThemeListAdapter.this);
            sectionHeader.setOnClickListener(ThemeListAdapter.this);
            summaryView.setOnClickListener(ThemeListAdapter.this);
            replyCountView.setOnClickListener(ThemeListAdapter.this);
            authorNameView.setOnClickListener(ThemeListAdapter.this);
            imageContainer = (RelativeLayout) view.findViewById(R.id.forum_thread_image_container);
            viewCountView = (JellyBeanSpanFixTextView) view.findViewById(R.id.forum_view_count_text_view);
            guildNameView = (TextView) view.findViewById(R.id.forum_guild_name_text_view);
            voteStatusView = (TextView) view.findViewById(R.id.forum_vote_status_text_view);
            voteContainer = (LinearLayout) view.findViewById(R.id.forum_vote_container);
            moreVotesView = (TextView) view.findViewById(R.id.forum_more_votes_text_view);
        }

        /**
         * Fills every part of the row. Parts that don't apply are hidden or cleared explicitly,
         * because a recycled view would otherwise show the previous theme's content. bindImages
         * also fills the reply previews.
         */
        public void bind(Theme theme, int position) {
            sectionHeader.setText(buildTitleSpan(theme.subject, theme));
            authorNameView.setText(theme.authorName);
            if (!TextUtils.isEmpty(theme.authorTitle)) {
                authorTitleView.setText(BrivoViaClientApplication.getInstance().getString(R.string.post_author_title, theme.authorTitle));
            } else {
                authorTitleView.setText("");
            }
            
            // Formats the last-post time relative to theme.nowTime rather than the device clock.
            lastPostTimeView.setText(DateTimeFormatter.formatSmartTime(Long.valueOf(theme.lastPostTime).longValue(), theme.nowTime));
            if (!TextUtils.isEmpty(theme.summary)) {
                this.summaryView.setVisibility(View.VISIBLE);
                // Spaces are stripped from the summary before emoticon parsing.
                this.summaryView.setText(buildEmojiText(theme.summary.replaceAll(" ", ""), 0, 0));
            } else {
                this.summaryView.setVisibility(View.GONE);
            }
            // With no replies, a label string is shown instead of the number 0.
            replyCountView.setText(theme.replies > 0 ? String.valueOf(theme.replies) : resources.getString(R.string.forum_theme_reply_title));
            if (theme.views == 0) {
                viewCountView.setVisibility(View.GONE);
            } else {
                viewCountView.setVisibility(View.VISIBLE);
                // Zero views hides the counter, and counts above 9999 show a fixed string instead
                // of the number.
                viewCountView.setText(theme.views > 9999 ? context.getString(R.string.thread_count_who_knows) : theme.views + "");
            }
            // themeGuild must be non-null; only its name being empty hides the guild line.
            if (!TextUtils.isEmpty(theme.themeGuild.name)) {
                guildNameView.setVisibility(View.VISIBLE);
                guildNameView.setText(context.getString(R.string.ngbbs_guild_whose) + theme.themeGuild.name);
            } else {
                guildNameView.setVisibility(View.GONE);
            }
            bindVote(theme);
            bindImages(theme);
            // The avatar URL is urlList.avatar with the author id appended.
            avatar.setImageURL(urlList.avatar + theme.authorId, avatarOptions, null);
            int section = getSectionForPosition(position);
            // Page headers appear only for page 2 and later, and only on the first row of that
            // page. Example: if rows 10 to 19 hold page 2, only row 10 shows the header. The
            // header text is also kept as the view's tag, and the tag is cleared otherwise.
            if (section >= 2) {
                if (position == getPositionForSection(section)) {
                    subjectView.setVisibility(View.VISIBLE);
                } else {
                    subjectView.setVisibility(View.GONE);
                }
                String sectionStr = String.format(sectionTitleFormat, new Object[] { Integer.valueOf(section) });
                subjectView.setText(sectionStr);
                subjectView.setTag(sectionStr);
            } else {
                subjectView.setVisibility(View.GONE);
                subjectView.setTag(null);
            }
        }

        /**
         * Shows up to three options in the first three children of voteContainer, which must be
         * VoteWidgets. Any further options only reveal moreVotesView.
         */
        private void bindVote(Theme theme) {
            if (theme.voteDetail != null && theme.voteDetail.voteInfos != null) {
                boolean hasVote = theme.voteDetail.hasVote;
                int totalCount = theme.voteDetail.voteTotal;
                int size = theme.voteDetail.voteInfos.size();
                if (size == 0) {
                    voteContainer.setVisibility(View.GONE);
                } else {
                    voteContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 3; i++) {
                        if (i < size) {
                            VoteWidget vw = (VoteWidget) voteContainer.getChildAt(i);
                            String option = theme.voteDetail.voteInfos.get(i).option;
                            // Share of all votes, computed in float. Example: 25 of a total of 100
                            // gives 0.25.
                            float progress = theme.voteDetail.voteInfos.get(i).voteNum * 1.0f / totalCount;
                            boolean mine = theme.voteDetail.voteInfos.get(i).isMine;
                            vw.setVisibility(View.VISIBLE);
                            vw.setTitle(option);
                            int margin = BrivoViaClientApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.common_middle_gap);
                            if (hasVote) {
                                vw.setMode(1);
                                vw.setTextMargins(margin, 0);
                            } else {
                                vw.setMode(4);
                                vw.setTextMargins(margin, margin);
                            }
                            vw.setProgress(progress);
                            if (mine) {
                                vw.setProgressColor(R.color.forum_vote_progress_mine);
                            } else {
                                vw.setProgressColor(R.color.forum_vote_progress_other);
                            }
                            vw.setIconVisibility(View.GONE);
                            vw.postInvalidate();
                        } else {
                            voteContainer.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                    if (size > 3) {
                        moreVotesView.setVisibility(View.VISIBLE);
                    } else {
                        moreVotesView.setVisibility(View.GONE);
                    }
                }
                // The status badge follows the same non-empty rule as the option list.
                if (size > 0) {
                    voteStatusView.setVisibility(View.VISIBLE);
                    // endTime is in seconds, so it is multiplied by 1000 to compare with the
                    // millisecond clock. Example: endTime 1000 becomes 1,000,000 ms.
                    if (System.currentTimeMillis() > (theme.voteDetail.endTime * 1000L)) {
                        voteStatusView.setBackgroundDrawable(expiredBackground);
                        voteStatusView.setText(context.getString(R.string.vote_status_ended));
                    } else {
                        voteStatusView.setBackgroundDrawable(activeBackground);
                        voteStatusView.setText(context.getString(R.string.vote_status_active));
                    }
                } else {
                    voteStatusView.setVisibility(View.GONE);
                }
            } else {
                voteContainer.setVisibility(View.GONE);
                voteStatusView.setVisibility(View.GONE);
            }
        }

        /**
         * Zero images hide the whole image area. One image shows the single view from its asurl.
         * Two or more fill up to three grid thumbnails from aurl and show the total once it is
         * above three. imageUrls holds every asurl, so the viewer can page through all images, not
         * only the visible ones. The method then binds the reply previews.
         */
        private void bindImages(Theme theme) {
            int imageCount = theme.imageList.size();
            if (imageCount == 0) {
                imageContainer.setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
                singleImage.setVisibility(View.GONE);
            } else if (imageCount == 1) {
                imageContainer.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                singleImage.setVisibility(View.VISIBLE);
                String[] imageUrls = new String[imageCount];
                for (int j = 0; j < imageCount; ++j) {
                    imageUrls[j] = theme.imageList.get(j).asurl;
                }
                imageClickListener.imageUrls = imageUrls;
                singleImage.setAdjustViewBounds(true);
                imageCountView.setVisibility(View.GONE);
                ImageLoaderFacade.getInstance().displayImage(theme.imageList.get(0).asurl, singleImage,
                        imageOptions);
            } else {
                imageContainer.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.VISIBLE);
                singleImage.setVisibility(View.GONE);
                if (imageCount > MAX_IMAGE_COUNT) {
                    imageCountView.setVisibility(View.VISIBLE);
                    imageCountView.setText(BrivoViaClientApplication.getInstance().getString(R.string.forum_topic_image_count_format,new Object[]{imageCount}));
                } else {
                    imageCountView.setVisibility(View.GONE);
                }
                String[] imageUrls = new String[imageCount];
                for (int j = 0; j < imageCount; ++j) {
                    imageUrls[j] = theme.imageList.get(j).asurl;
                }
                imageClickListener.imageUrls = imageUrls;
                // Empty slots become INVISIBLE, not GONE, so the thumbnails that are shown keep
                // their slot width. Example: two images fill slots 0 and 1 and leave slot 2 blank.
                for (int j = 0; j < MAX_IMAGE_COUNT; ++j) {
                    NGImageView imageView = (NGImageView) imageGrid.getChildAt(j);
                    if (j < imageCount) {
                        imageView.setImageURL(theme.imageList.get(j).aurl, thumbnailOptions, null);
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // At most the first two entries of lastPostList are shown, which addReplyToTheme keeps
            // newest first.
            if (theme.lastPostList == null || theme.lastPostList.size() == 0) {
                lastPostContainer.setVisibility(View.GONE);
                replyDivider.setVisibility(View.GONE);
            } else {
                lastPostContainer.setVisibility(View.VISIBLE);
                replyDivider.setVisibility(View.VISIBLE);
                if (theme.lastPostList.size() == 1) {
                    bindLastPost(lastPostView1, theme.lastPostList.get(0), theme.authorName);
                    // The listener gets the post's pid, not the list index, as its position value.
                    lastPostClick1.bind(theme, theme.lastPostList.get(0).pid);
                    lastPostView1.setVisibility(View.VISIBLE);
                    lastPostView2.setVisibility(View.GONE);
                } else {
                    bindLastPost(lastPostView1, theme.lastPostList.get(0), theme.authorName);
                    bindLastPost(lastPostView2, theme.lastPostList.get(1), theme.authorName);
                    lastPostClick1.bind(theme, theme.lastPostList.get(0).pid);
                    lastPostClick2.bind(theme, theme.lastPostList.get(1).pid);
                    lastPostView1.setVisibility(View.VISIBLE);
                    lastPostView2.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Picks at most one icon, in priority order: closed, then digest, then theme.tag compared
         * with a fixed string for each remaining icon. Any theme with vote info gets the vote icon
         * if no earlier case matched. With an icon the text is tagPrefix plus subject; without
         * one, a null subject becomes an empty string.
         */
        private SpannableString buildTitleSpan(String subject, Theme theme) {
            SpannableString spannableString;
            android.graphics.drawable.Drawable icon = null;
            if (theme.closed == 1) {
                icon = closedDrawable;
            } else if (theme.digest) {
                icon = digestDrawable;
            } else if ("\u706b".equals(theme.tag)) {
                icon = hotDrawable;
            } else if ("\u6295".equals(theme.tag) || (theme.voteDetail != null && theme.voteDetail.voteInfos != null)) {
                icon = voteDrawable;
            } else if ("\u8350".equals(theme.tag)) {
                icon = recommendDrawable;
            } else if ("\u8d4f".equals(theme.tag)) {
                icon = rewardDrawable;
            } else if ("\u62a2".equals(theme.tag)) {
                icon = grabDrawable;
            }
            if (icon != null) {
                // The Drawables are shared across rows, so the bounds are reset to the square tag
                // size every time.
                int iconSize = (int) resources.getDimension(R.dimen.forum_tag_widget_size);
                icon.setBounds(0, 0, iconSize, iconSize);
                spannableString = new SpannableString(tagPrefix + subject);
                // The span covers the first 3 characters of tagPrefix, which the icon replaces.
                // The fourth character, a space, stays as a gap.
                spannableString.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString(subject == null ? "" : subject);
            }
            return spannableString;
        }
    }
}
