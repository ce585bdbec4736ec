/*
 * Turns a thread's replies into list rows. The hosting page fills the public fields (posts,
 * pageInfo, urlList, serverTime, currentUid, isAdmin and the click listeners), and getView reads
 * them on every bind, so they need to be set before the list draws. Each row shows author details,
 * the HTML message in an expandable layout, the reply's comments, its image attachments, admin
 * controls and a page separator label. bindComments, extractAttachments and getPageNumber each
 * handle one of these parts. State that must outlive view recycling, such as the parsed message,
 * the expand states and the highlight flag, is kept on the Post objects. ReplyTarget tags on the
 * views carry position, ids and author to the click listeners.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.ExpandableTextLayout;
import cn.brivovia.library.uilib.generic.ExpandableTextView;
import cn.brivovia.library.uilib.generic.JellyBeanSpanFixTextView;

import java.util.ArrayList;
import java.util.List;

public final class PostListAdapter extends BaseAdapter {

    private final Context context;

    private final ImageLoaderFacade imageManager;

    private final int sessionId;

    /**
     * Taken once at construction and appended to every avatar URL this adapter builds, so all rows
     * share the same value for as long as the adapter lives.
     */
    private final long startTime;

    /**
     * Format for the page separator label, given one argument: the number getPageNumber returns
     * for the row.
     */
    private final String floorFormat;

    /**
     * 头部的帖子信息
     */
    public Post headerPost;

    /**
     * 帖子列表
     */
    public List<Post> posts = new ArrayList<Post>();

    /**
     * 当前帖子的页面信息
     */
    public PageInfo pageInfo;

    /**
     * 当前页面的URL信息
     */
    public UrlList urlList;

    public ThreadInfo threadInfo;

    /**
     * Switches getPageNumber between the post's own pageNum (true) and a count back from the last
     * page (false). When true, rows whose number is below 2 also get no separator label.
     */
    public boolean hideFloorNumber;

    /** Replies in ascending floor order: the thread page adds a new reply last, else first. */
    public boolean ascending = true;

    /** The reply added on this page after posting, until the server's page takes its place. */
    public Post temporaryPost;

    /** The thread's author and id, set by the thread page with the thread's info. */
    public int authorUcid;
    public int threadId;

    /**
     * Reference time for the relative dates of replies and comments, passed with each dateline to
     * DateTimeFormatter.formatRelativeSeconds.
     */
    public long serverTime;

    /**
     * true if the user has admin privileges
     */
    public boolean isAdmin = false;

    /**
     * 管理员封禁点击事件
     */
    public View.OnClickListener banClickListener;

    /**
     * Set on the admin bar's time view, whose tag is the row's Post, and only when isAdmin is
     * true.
     */
    public View.OnClickListener adminClickListener;

    /**
     * 点击事件监听
     */
    public View.OnClickListener clickListener;

    /**
     * 长按事件
     */
    public View.OnLongClickListener longClickListener;

    /**
     * 当前页面
     */
    public int currentPage;

    /**
     * 显示的图片配置
     */
    private ImageOptions.DisplayOptions displayOptions;

    /**
     * 当前用户Uid
     */
    public int currentUid;

    /**
     * 评论颜色
     */
    private final int highlightColor;

    /**
     * 展开/折叠ICON
     */
    private final int expandIconRes;

    /**
     * 折叠icon
     */
    private final int collapseIconRes;

    /**
     * Built on first use by getPlaceholderSpan and then shared by the comment rows for the
     * self-mark image; a second mark in the same comment needs its own span.
     */
    private CenteredImageSpan placeholderSpan;

    /**
     * 展开折叠监听
     */
    private ExpandableTextView.ExpandListener replyExpandListener = new ReplyExpandHandler(this);

    /**
     * 默认显示的评论数
     */
    private final int defaultCount = 2;

    /**
     * Text inserted where a self-mark image goes in a comment line; the image span covers exactly
     * these characters, so the image is drawn in place of them.
     */
    private final String placeholderText = "imageReplacement123";

    /**
     * Reads the resources that every bind needs, once: the expand and collapse icons, the
     * highlight color, the separator format, and square image options sized to the small icon
     * dimension for the single-attachment image. It also records the account ucid and the
     * construction time.
     */
    public PostListAdapter(Context context) {
        super();
        this.context = context;
        imageManager = ImageLoaderFacade.getInstance();
        expandIconRes = R.drawable.thread_comment_expand;
        collapseIconRes = R.drawable.thread_comment_collape;
        highlightColor = context.getResources().getColor(R.color.rs_orange);
        ServiceRegistry.getInstance().initialize();
        sessionId = AccountUtil.getUcid();
        this.startTime = System.currentTimeMillis();
        floorFormat = context.getResources().getString(R.string.thread_floor_comments);
        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.rms_thread_small_icon_size);
        displayOptions = ImageOptionsFactory.getSizedOptions(imageSize, imageSize);
    }

    /**
     * One row per entry in posts, null entries included; getView leaves the row for a null entry
     * as it was.
     */
    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Binds one reply row, inflating the layout and caching its child lookups in a PostViewHolder
     * only when no recycled view is given. The row is then filled in order: author line, message,
     * comment count, comments, attachments, highlight animation, admin bar and page separator.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PostViewHolder holder;
        if (convertView == null) {
            holder = new PostViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.thread_page_reply_layout, viewGroup, false);

            holder.rootView = convertView.findViewById(R.id.message_container);
            holder.avatarView = (NGImageView) convertView.findViewById(R.id.author_avatar);
            holder.titleView = (TextView) convertView.findViewById(R.id.author_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.last_comment);
            holder.floorView = (TextView) convertView.findViewById(R.id.location);
            holder.replyCountView = (TextView) convertView.findViewById(R.id.text_number_reply);
            holder.viewCountView = (TextView) convertView.findViewById(R.id.text_number_view);

            holder.statusView = (TextView) convertView.findViewById(R.id.thread_reward);

            holder.bodyView = (TextView) convertView.findViewById(R.id.thread_title);

            holder.footerView = convertView.findViewById(R.id.footerbar);
            holder.imageRow = (LinearLayout) convertView.findViewById(R.id.image_list);
            holder.bodyView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.thread_message, 0, 0, 0);
            holder.moreView = convertView.findViewById(R.id.top_delete_mark);

            holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.multipic_layout);
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.thread_header);

            holder.imageOne = (NGImageView) convertView.findViewById(R.id.header_view_pic_1);
            // Each grid image carries its slot index as tag, matching the order of the URLs later
            // stored in holder.actionBar.items; the single image at imageFour is slot 0 of that
            // same array.
            holder.imageOne.setTag(0);
            holder.imageTwo = (NGImageView) convertView.findViewById(R.id.header_view_pic_2);

            holder.imageTwo.setTag(1);
            holder.imageThree = (NGImageView) convertView.findViewById(R.id.header_view_pic_3);
            holder.imageThree.setTag(2);

            // One listener per row serves all four images; getView replaces its items array on
            // each bind that has attachments.
            holder.actionBar = new ImagePreviewClickListener();
            holder.imageOne.setOnClickListener(holder.actionBar);
            holder.imageTwo.setOnClickListener(holder.actionBar);
            holder.imageThree.setOnClickListener(holder.actionBar);

            holder.imageFour = (NGImageView) convertView.findViewById(R.id.image_one);
            holder.imageFour.setTag(0);
            holder.imageFour.setOnClickListener(holder.actionBar);

            holder.expandableText = (ExpandableTextLayout) convertView.findViewById(R.id.reply_content);
            holder.bottomDivider = convertView.findViewById(R.id.local_scoreline);
            holder.expandButton = (TextView) convertView.findViewById(R.id.commentcount);
            holder.dividerView = convertView.findViewById(R.id.divider);

            holder.replyTextView = (TextView) convertView.findViewById(R.id.reply_to);
            holder.authorView = (HorizontalPostAuthorView) convertView.findViewById(R.id.inner_ll);
            holder.extraContainer = (LinearLayout) convertView.findViewById(R.id.morebutton);
            holder.timeView = (TextView) convertView.findViewById(R.id.top_mark);
            holder.moreTextView = (TextView) convertView.findViewById(R.id.top_mark_group);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        Post post = posts.get(position);
        // A null entry returns the view unbound, so a recycled row keeps what it showed before.
        if (post == null) {
            return convertView;
        }

        // The ReplyTarget found on the avatar's tag is reused when present. It is refilled with
        // this row's position and author before being handed to the author view with
        // clickListener.
        ReplyTarget replyTarget = (ReplyTarget) holder.authorView.avatarView.getTag();
        if (replyTarget == null) {
            replyTarget = new ReplyTarget();
        }
        replyTarget.position = position;
        replyTarget.authorId = post.author;
        replyTarget.authorName = post.authorName;

        final HorizontalPostAuthorView authorView = holder.authorView;

        // current user Uid
        int currentUid = this.currentUid;

        // user avatar
        UrlList urlList = this.urlList;
        long startTime = this.startTime;
        long serverTime = this.serverTime;
        String avatarUrl = "";
        if (urlList != null) {
            // Built as the avatar prefix, the author id, "&", TIME_PARAM and startTime; author 42
            // gives prefix + "42&" + TIME_PARAM + startTime. Without urlList the avatar URL stays
            // empty.
            avatarUrl = urlList.avatar + post.author + "&" + HorizontalPostAuthorView.TIME_PARAM + startTime;
        }

        // user name
        String userName = ForumTextUtils.htmlToPlainText(post.authorName);

        // level tag
        String levelTag = null;
        // A non-empty group title wins over the level name: "Mod" gives "(Mod)", while an empty
        // title with level "Lv3" gives "(Lv3)".
        if (!TextUtils.isEmpty(post.groupTitle)) {
            levelTag = "(" + post.groupTitle + ")";
        } else {
            levelTag = "(" + post.levelName + ")";
        }

        // date
        String dateline = DateTimeFormatter.formatRelativeSeconds(post.dateline, serverTime);

        Context authorContext = authorView.getContext();
        int floor = post.floor;
        String floorStr;
        // Floors 2 to 4 use their own strings; any other floor, such as 7, is shown as "7楼".
        switch (floor) {
            case 2:
                floorStr = authorContext.getString(R.string.floor_second);
                break;
            case 3:
                floorStr = authorContext.getString(R.string.floor_third);
                break;
            case 4:
                floorStr = authorContext.getString(R.string.floor_fourth);
                break;
            default:
                floorStr = floor + "楼";
                break;
        }

        // The last argument marks the reply as written by the current user.
        authorView.setAuthorInfo(avatarUrl, userName, levelTag, floorStr, dateline, currentUid == post.author);

        authorView.setOnAuthorClickListener(clickListener, replyTarget);

        // message body
        holder.expandableText.setTag(replyTarget);

        // The HTML message is parsed once and cached as messageSpan on the Post, so a changed
        // message only shows if messageSpan is cleared. The layout's tag is the ReplyTarget, which
        // ReplyExpandHandler uses to store the new expand state back on the same Post.
        String htmlMessage = post.message;
        if (post.messageSpan == null) {
            post.messageSpan = ViewHelper.fromHtmlWithImages(context, holder.expandableText, htmlMessage, null);
        }
        holder.expandableText.setText(post.messageSpan, post.replyContentExpandState, replyExpandListener);
        holder.expandableText.setOnLongClickListener(longClickListener);

        // Loaded comments plus those still on the server, except that more than defaultCount
        // loaded drops the remainder. For example, 2 loaded and 5 remaining give 7, while 3 loaded
        // and 5 remaining give 3. With none loaded, the button shows the generic comment text
        // whatever commentRemain is.
        int commentSize = post.commentList != null ? post.commentList.size() : 0;
        int commentCount = commentSize > defaultCount ? 0 : post.commentRemain;
        commentCount += commentSize;

        String buttonText = commentSize > 0 ? commentCount + "" : context.getString(R.string.thread_comment);
        holder.bodyView.setText(buttonText);

        holder.bodyView.setTag(replyTarget);

        holder.bodyView.setOnClickListener(clickListener);

        holder.expandButton.setOnClickListener(clickListener);
        // The load-more button keeps one ReplyTarget as its tag, refilled on each bind with the
        // position, the post id and the current page.
        ReplyTarget loadMoreTag = (ReplyTarget) holder.expandButton.getTag();
        if (loadMoreTag == null) {
            loadMoreTag = new ReplyTarget();
            holder.expandButton.setTag(loadMoreTag);
        }
        loadMoreTag.position = position;
        loadMoreTag.pid = post.pid;
        loadMoreTag.page = currentPage;
        holder.expandButton.setTag(loadMoreTag);
        // Re-use views if possible
        clearChildViews(holder.imageRow);
        // Comment rows are hidden and blanked rather than removed, so bindComments can reuse them;
        // the divider returns only if at least one comment is shown.
        holder.dividerView.setVisibility(View.GONE);
        bindComments(holder, post, commentSize, position);

        int attCount = 0;
        // extractAttachments falls back to [img] tags in the message when the post has no
        // attachment list, and the result is stored on the post for later binds.
        post.attachmentList = extractAttachments(post);
        if (post.attachmentList != null) {
            attCount = post.attachmentList.size();
        }

        // The layout depends on the count. None hides both image areas, and one shows the single
        // large image. Two or more show the three-slot grid, plus a count label above three, so 5
        // attachments show three images and a label formatted with 5.
        if (attCount == 0) {
            holder.tagContainer.setVisibility(View.GONE);
            holder.imageFour.setVisibility(View.GONE);
        } else if (attCount == 1) {
            holder.tagContainer.setVisibility(View.GONE);
            holder.imageFour.setVisibility(View.VISIBLE);
            // The preview list uses each attachment's asurl, while the visible image loads aurl.
            String[] items = new String[attCount];
            for (int i = 0; i < attCount; i++) {
                Attachment at = post.attachmentList.get(i);
                items[i] = at.asurl;
            }
            holder.actionBar.items = items;
            holder.imageFour.setAdjustViewBounds(true);
            holder.imageFour.loadImage(post.attachmentList.get(0).aurl, displayOptions, null);
        } else {
            holder.tagContainer.setVisibility(View.VISIBLE);
            holder.imageFour.setVisibility(View.GONE);
            if (attCount > 3) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(BrivoViaClientApplication.getInstance().getString(
                        R.string.thread_multi_imgnums, attCount));
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            String[] items = new String[attCount];
            for (int i = 0; i < attCount; i++) {
                Attachment at = post.attachmentList.get(i);
                items[i] = at.asurl;
            }
            holder.actionBar.items = items;

            List<ImageView> imageViews = new ArrayList<ImageView>();
            imageViews.add(holder.imageOne);
            imageViews.add(holder.imageTwo);
            imageViews.add(holder.imageThree);

            // Unused slots become INVISIBLE rather than GONE, so they keep their space; with 2
            // attachments the third slot is blank but still takes room.
            for (int i = 0; i < 3; i++) {
                if (i < attCount) {
                    imageViews.get(i).setVisibility(View.VISIBLE);

                    ImageDisplayHelper.displayImage(imageViews.get(i), post.attachmentList.get(i).aurl,
                            R.drawable.image_default_h);

                } else {
                    imageViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }

        // A one-shot highlight: the bottom divider's background animates from dark to transparent
        // over 500 ms with the repeat settings below. The flag is then cleared, so a later bind of
        // the same post does not replay it.
        if (post.jumpAnimation) {
            Resources res = context.getResources();
            ValueAnimatorCompat animator = PropertyAnimatorCompat.ofInt(
                holder.bottomDivider,
                "backgroundColor",
                new int[] {
                    res.getColor(R.color.black_1b1b1b),
                    res.getColor(R.color.transparent)
                }
            );

            animator.setDuration(500L);
            JumpToDarkNormal anim = new JumpToDarkNormal();
            // the evaluator applies to the first animated property
            if (animator.values != null && animator.values.length > 0) {
                // The custom evaluator goes on both the first property's values and its keyframes,
                // and only when the animator has at least one property.
                PropertyValues values = animator.values[0];
                values.evaluator = anim;
                values.keyframes.evaluator = anim;
            }
            animator.repeatCount = 1;
            animator.repeatMode = 2;
            animator.start();

            post.jumpAnimation = false;
        }

        // Admin rows show two actions, both tagged with the Post. The time view opens
        // adminClickListener, and the other view toggles its label between the lift-ban and ban
        // texts by post.banned == 1.
        if (isAdmin) {
            holder.extraContainer.setVisibility(View.VISIBLE);
            holder.timeView.setTag(post);
            holder.timeView.setOnClickListener(adminClickListener);

            holder.moreTextView.setTag(post);
            holder.moreTextView.setOnClickListener(banClickListener);
            boolean isBanned = post.banned == 1;
            holder.moreTextView.setText(isBanned ? "取消禁言" : "禁言");
        } else {
            holder.extraContainer.setVisibility(View.GONE);
        }

        // Page separator: with hideFloorNumber false, totalPage 5 and pageNum 2, the row number is
        // 5 - 2 + 1 = 4. The label is hidden for position 0 and for negative numbers, and also
        // below 2 when hideFloorNumber is set. Otherwise it shows only where the number differs
        // from the previous row's.
        int floorNumber = (int) getPageNumber(position);
        if ((floorNumber < 2 && hideFloorNumber) || floorNumber < 0) {
            holder.replyTextView.setVisibility(View.GONE);
            holder.replyTextView.setTag(null);
        } else {

            String formatted = String.format(floorFormat, floorNumber);
            holder.replyTextView.setText(formatted);
            if (position <= 0) {
                holder.replyTextView.setVisibility(View.GONE);
                holder.replyTextView.setTag(null);
            } else {
                // Rows on the same page as the row above keep the formatted text as tag while
                // hidden, whereas hidden rows in the branches above get a null tag.
                if (getPageNumber(position) != getPageNumber(position - 1)) {
                    holder.replyTextView.setVisibility(View.VISIBLE);
                    holder.replyTextView.setTag(formatted);
                } else {
                    holder.replyTextView.setVisibility(View.GONE);
                    holder.replyTextView.setTag(formatted);
                }
            }
        }

        return convertView;
    }

    /**
     * 从评论中提取Attachments
     */
    private static ArrayList<Attachment> extractAttachments(Post post) {
        // There are three cases. A null post gives an empty list, and an existing non-empty
        // attachment list is returned as is. Otherwise each [img] match in the message becomes an
        // Attachment whose asurl is the match and whose aurl AvatarUrlHelper derives from it.
        ArrayList<Attachment> items;
        if (post == null) {
            items = new ArrayList<Attachment>();
        } else if (post.attachmentList != null && post.attachmentList.size() > 0) {
            items = post.attachmentList;
        } else {
            List<String> imgMatches =
                ForumTextUtils.findMatches(post.message, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", true);
            Attachment attachment;
            items = new ArrayList<Attachment>();
            for (String m : imgMatches) {
                attachment = new Attachment();
                attachment.asurl = m;
                attachment.aurl = AvatarUrlHelper.getImageUrl(attachment.asurl);
                items.add(attachment);
            }
        }
        return items;
    }

    /**
     * Returns the page number shown for a row, or -1 for position 0 or less, an empty post list,
     * or any exception such as an index past the end or a missing pageInfo. The position is
     * shifted back by 2 when headerPost is set and by 1 otherwise, clamped at 0, so with
     * headerPost set, position 3 reads posts[1]. A pageNum of 0 counts as page 1 in the count-back
     * formula, so totalPage 5 gives 5.
     */
    private long getPageNumber(int position) {
        try {
            if (posts == null || position <= 0 || posts.size() <= 0) {
                return -1;
            }
            int headerCount = headerPost != null ? 2 : 1; // rows in front of the posts
            int index = position - headerCount >= 0 ? position - headerCount : 0;
            if (hideFloorNumber) {
                return posts.get(index).pageNum;
            } else {
                int pageNum = posts.get(index).pageNum;
                pageNum = pageNum == 0 ? 1 : pageNum;
                return pageInfo.totalPage - pageNum + 1;
            }
        } catch (Exception e) {
            Logger.logError();
        }
        return -1;
    }

    /**
     * Fills the row's comment container with up to defaultCount comments, or with all loaded ones
     * when commentExpandedState is 2, then sets the footer and the expand button. A state of 1 is
     * reset to 0 here, so it lasts only until the next bind.
     */
    private void bindComments(PostViewHolder holder, Post post, int size, int postIndex) {

        if (post.commentExpandedState == 1) {
            post.commentExpandedState = 0;
        }

        // Show comments if expanded
        int displaySize = post.commentExpandedState == 2 ? size : Math.min(size, defaultCount);
        // With 5 loaded comments, a collapsed post shows 2 rows and an expanded one shows 5.
        for (int i = 0; i < displaySize; i++) {
            Comment c = post.commentList.get(i);
            View v;
            // A comment row is inflated only when the container has no child at index i yet; later
            // binds reuse it. Rows after the first get a top margin.
            if (i > holder.imageRow.getChildCount() - 1) {
                v = LayoutInflater.from(context).inflate(R.layout.thread_comment, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    params.setMargins(0, (int) context.getResources().getDimension(R.dimen.rs_comment_margin_top), 0, 0);
                }
                holder.imageRow.addView(v, params);
            } else {
                v = holder.imageRow.getChildAt(i);
                v.setVisibility(View.VISIBLE);
            }
            // The first comment makes the container, the footer and the divider visible.
            if (i == 0) {
                holder.imageRow.setVisibility(View.VISIBLE);
                holder.footerView.setVisibility(View.VISIBLE);
            }

            if (i == 0) {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            String name = c.authorName;
            String toName = c.toName;
            String datetime = DateTimeFormatter.formatRelativeSeconds(c.dateline, serverTime);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            int start = 0;
            int end = 0;

            // The line is built in this order: the name, an optional self mark, an optional reply
            // word and target name with its own optional mark, then ": " and the message, two
            // spaces and the date. Both names get the highlight color and the date gets gray.
            builder.append(ToastUtil3.sanitize(ForumTextUtils.htmlToPlainText(name)));
            int nameEnd = builder.length();

            int commentStart = 0;
            int commentEnd = 0;
            int replyStart = 0;
            int replyEnd = 0;

            // commentStart is at least 1 once set, because a space precedes the placeholder, so
            // the commentStart > 0 test below means exactly that this mark was added; replyStart
            // works the same way.
            if (currentUid == c.author) {
                builder.append(" ");
                commentStart = builder.length();
                builder.append(placeholderText);
                commentEnd = builder.length();
                builder.append(" ");
            }

            // A positive toUcid means the comment answers another user, whose name is added after
            // the reply word.
            if (c.toUcid > 0) {
                builder.append(context.getString(R.string.reply));
                int toStart = builder.length();
                builder.append(ToastUtil3.sanitize(ForumTextUtils.htmlToPlainText(toName)));
                int toEnd = builder.length();

                if (currentUid == c.toUcid) {
                    builder.append(" ");
                    replyStart = builder.length();
                    builder.append(placeholderText);
                    replyEnd = builder.length();
                    builder.append(" ");
                }

                builder.append(": ").append(ToastUtil3.sanitize(c.message)).append("  ");
                start = builder.length();
                builder.append(datetime);
                end = builder.length();

                builder.setSpan(new ForegroundColorSpan(highlightColor), 0, nameEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(highlightColor), toStart, toEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(": ").append(ToastUtil3.sanitize(c.message)).append("  ");
                start = builder.length();
                builder.append(datetime);
                end = builder.length();

                builder.setSpan(new ForegroundColorSpan(highlightColor), 0, nameEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // start and end enclose the date in both branches above.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_919191));
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            JellyBeanSpanFixTextView replyTextView = (JellyBeanSpanFixTextView) v.findViewById(R.id.thread_comment);
            boolean hasAuthorMark = false;
            // Image in place of the placeholder after the comment author's name
            if (commentStart > 0) {
                hasAuthorMark = true;
                builder.setSpan(getPlaceholderSpan(), commentStart, commentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // Image in place of the placeholder after the reply target's name;
            // a span object can only be set once, so a second one is created if needed
            if (replyStart > 0) {
                CenteredImageSpan pSpan = null;
                // When the author mark already holds the shared span, the reply mark gets a fresh
                // span built from the same drawable.
                if (hasAuthorMark) {
                    Drawable d = context.getResources().getDrawable(R.drawable.comment_self_mark);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    pSpan = new CenteredImageSpan(d);
                } else {
                    pSpan = getPlaceholderSpan();
                }
                builder.setSpan(pSpan, replyStart, replyEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            SpanFormatter.format(context, builder);
            replyTextView.setText(builder);
            // Each comment line keeps a ReplyTarget tag carrying the post id, the row position,
            // the comment author and the comment id for the click and long-click listeners.
            ReplyTarget rt = (ReplyTarget) replyTextView.getTag();
            if (rt == null) {
                rt = new ReplyTarget();
            }
            rt.pid = post.pid;
            rt.position = postIndex;
            rt.authorId = c.author;
            rt.authorName = c.authorName;
            rt.commentId = c.cid;
            replyTextView.setTag(rt);
            replyTextView.setOnClickListener(clickListener);
            replyTextView.setOnLongClickListener(longClickListener);

        }

        // The footer is hidden only when the post has no loaded comments.
        if (size == 0) {
            holder.footerView.setVisibility(View.GONE);
        }

        // Show/hide footer
        if (post.commentRemain > 0 || size > defaultCount) {
            // The button shows when comments remain on the server or when more than defaultCount
            // are loaded. The expanded state shows the less text with the collapse icon; otherwise
            // it shows the more text formatted with commentRemain and the expand icon.
            holder.expandButton.setVisibility(View.VISIBLE);
            // Update text
            String text = post.commentExpandedState == 2 ? context
                .getString(R.string.replyLess) : context.getString(R.string.more_reply, post.commentRemain);
            holder.expandButton.setText(text);

            // Update arrow image
            int resId = post.commentExpandedState == 2 ? collapseIconRes : expandIconRes;
            holder.expandButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            holder.expandButton.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the self-mark span once, from the drawable at its intrinsic size, and returns the
     * same instance on every later call.
     */
    private CenteredImageSpan getPlaceholderSpan() {
        if (placeholderSpan == null) {
            Drawable d = context.getResources().getDrawable(R.drawable.comment_self_mark);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            placeholderSpan = new CenteredImageSpan(d);
        }
        return placeholderSpan;
    }

    /**
     * Hides every child and empties direct ImageView or TextView children, but keeps them attached
     * so bindComments can reuse them.
     */
    private static void clearChildViews(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child == null)
                continue;
            child.setVisibility(View.GONE);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(null);
            } else if (child instanceof TextView) {
                ((TextView) child).setText("");
            }
        }
    }

    /**
     * Returns -1 when posts is null, where getCount would throw.
     */
    public int getPostCount() {
        return posts != null ? posts.size() : -1;
    }

}
