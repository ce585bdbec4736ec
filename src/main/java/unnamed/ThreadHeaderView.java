/*
 * Builds and drives the header shown above a thread's reply list. The constructor inflates the
 * header layout, caches its child views and wires the manage button. The public methods then fill
 * the header piece by piece: the title with a state icon, the image attachments, the vote panel
 * and the manage panel. The vote and manage panels are inflated from view stubs on first show and
 * only toggled afterwards. The manage button, attachment container, collapsed height and expanded
 * flag are package-visible and are read or changed by ManageToggleListener, ToggleAnimListener and
 * AttachmentImageListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.LinkEnabledTextView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThreadHeaderView {
    private final ImageLoaderFacade imageLoader;
    public View.OnClickListener clickListener;
    public View.OnClickListener replyClickListener;
    public View.OnLongClickListener longClickListener;
    public View rootView;
    public boolean isSelected;
    public boolean isHighlighted;
    public TextView titleView;
    public TextView timeView;
    public TextView infoView;
    public TextView nameView;
    public NGImageView coverImage;
    public LinkEnabledTextView contentText;
    public View dividerView;
    public HorizontalPostAuthorView authorView;
    public ThreadInfo thread;
    public Context context;
    public ForumAuthorityManagerView authorityView;
    /**
     * Passed to every PictureClickListener built in renderAttachments.
     */
    public int previewPosition;
    /**
     * renderAttachments only appends to this list, and hands this same list object to its
     * PictureClickListener.
     */
    public ArrayList<String> imageUrls = new ArrayList();
    /**
     * Prefix for statistics event names: ManageToggleListener appends "tzxqy_all" to it, and
     * renderAttachments copies it into the picture listener.
     */
    public String statPrefix = "";
    public TextView replyView;
    public UrlList urlList;
    public View contentView;
    /**
     * Created only when the vote stub is first inflated; null until then.
     */
    private VotePanel voteView;
    View manageButton;
    LinearLayout attachmentContainer;
    /**
     * A stub keeps a parent until inflate() replaces it, which is how setVoteVisible and
     * setManageVisible tell the first show from later ones.
     */
    private ViewStub voteStub;
    private ViewStub manageStub;
    private View voteLayout;
    private View loadingView;
    /**
     * Open height of the manage panel in pixels, converted from 111 dp in the constructor; the
     * toggle animation runs between 0 and this value.
     */
    int collapsedHeight = 0;
    /**
     * True while the manage panel is open; ToggleAnimListener flips it when the animation ends,
     * not when it starts.
     */
    boolean manageExpanded = false;
    public TextView viewCountView;
    public View actionView;
    public View forumView;
    public ImageView forumIconView;
    public TextView forumNameView;
    public boolean showForum;
    public int gameId;
    /** The order the replies below are shown in: oldest first when true. */
    public boolean ascending = true;
    private View emptyView;

    public ThreadHeaderView(Context ctx, ListView listView) {
        context = ctx;
        imageLoader = ImageLoaderFacade.getInstance();
        // Inflating against the list with attachToRoot false gives the root layout params suited
        // to the list without adding it to the list.
        rootView = LayoutInflater.from(ctx).inflate(R.layout.layout_forum_thread_header, listView, false);
        contentView = rootView.findViewById(R.id.thread_content);
        coverImage = ((NGImageView) rootView.findViewById(R.id.image_view_image));
        nameView = ((TextView) rootView.findViewById(R.id.name_view));
        titleView = ((TextView) rootView.findViewById(R.id.title_view));
        timeView = ((TextView) rootView.findViewById(R.id.date_view));
        infoView = ((TextView) rootView.findViewById(R.id.info_view));
        contentText = ((LinkEnabledTextView) rootView.findViewById(R.id.content_text_view));
        attachmentContainer = ((LinearLayout) rootView.findViewById(R.id.attachment_container));
        dividerView = rootView.findViewById(R.id.horizontal_divider_view);
        authorView = ((HorizontalPostAuthorView) rootView.findViewById(R.id.post_author_view));
        voteStub = (ViewStub) rootView.findViewById(R.id.vote_view_stub);
        manageStub = (ViewStub) rootView.findViewById(R.id.manage_view_stub);
        voteLayout = rootView.findViewById(R.id.layout_Allvote);
        manageButton = rootView.findViewById(R.id.manage_button);
        authorityView = ((ForumAuthorityManagerView) rootView.findViewById(R.id.post_author_manager));
        loadingView = rootView.findViewById(R.id.layout_loading);
        replyView = ((TextView) rootView.findViewById(R.id.reply_view));
        viewCountView = (TextView) rootView.findViewById(R.id.view_count_view);
        actionView = rootView.findViewById(R.id.header_action_view);
        forumView = rootView.findViewById(R.id.thread_item_l2);
        forumIconView = (ImageView) rootView.findViewById(R.id.forum_entry_icon);
        forumNameView = (TextView) rootView.findViewById(R.id.forum_entry_name);
        emptyView = rootView.findViewById(R.id.header_empty_view);
        collapsedHeight = ToastUtil.dpToPx(BrivoViaClientApplication.getInstance().getApplicationContext(), 111.0F);
        // The listener keeps a reference to this header, so each click reads the current flag and
        // height.
        manageButton.setOnClickListener(new ManageToggleListener(this));
    }

    /**
     * Finds the first authority item with the given id, sets its checked flag and its label from
     * AuthorityAdapter.getLabel, then refreshes the list. It does nothing if the adapter is not
     * set yet or no item matches; with duplicate ids only the first match changes.
     */
    public final void setAuthorityChecked(int id, boolean checked) {
        ForumAuthorityManagerView managerView = authorityView;
        if (managerView.adapter != null) {
            ForumAuthorityManagerView.AuthorityAdapter adapter = managerView.adapter;
            Iterator<ForumAuthorityManagerView.AuthorityItem> iterator = adapter.items.iterator();
            ForumAuthorityManagerView.AuthorityItem match = null;
            while (iterator.hasNext()) {
                ForumAuthorityManagerView.AuthorityItem item = iterator.next();
                if (item.id == id) {
                    match = item;
                    break;
                }
            }
            if (match != null) {
                match.checked = checked;
                match.label = ForumAuthorityManagerView.AuthorityAdapter.getLabel(id, checked);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds the attachment area from thread.thread.attachmentList. It clears the container,
     * then, for each attachment whose isImage is 1, adds a center-cropped image view with side and
     * top padding, starts its load and records its address. A null or empty list leaves the
     * container empty. Other attachments are skipped: with three attachments where only the second
     * is an image, exactly one view is added. All views from one call share a single
     * PictureClickListener, and each view's tag holds its address.
     */
    public final void renderAttachments() {
        int j;
        if (this.thread.thread.attachmentList != null) {
            j = this.thread.thread.attachmentList.size();
        } else {
            j = 0;
        }
        this.attachmentContainer.removeAllViews();
        if (j > 0) {
            int i = (int) this.context.getResources().getDimension(R.dimen.thread_attachment_top_margin);
            int k = (int) this.context.getResources().getDimension(R.dimen.thread_attachment_side_margin);
            if (j > 0) {
                PictureClickListener picturelistener = new PictureClickListener(this.imageUrls, this.previewPosition);
                String fName = this.statPrefix;
                if (!(picturelistener.statPrefix.equals(fName))) {
                    picturelistener.statPrefix = fName;
                }
                for (int n = 0; n < j; n++) {
                    Attachment attachment = this.thread.thread.attachmentList.get(n);
                    if (attachment.isImage == 1) {
                        this.imageUrls.add(attachment.asurl);
                        NGImageView img = new NGImageView(this.context);
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // AttachmentImageListener resizes the view to the bitmap once it loads.
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        img.setPadding(k, i, k, 0);
                        this.attachmentContainer.addView(img, layoutParams);
                        // The listener receives this view and looks it up in attachmentContainer
                        // before resizing it.
                        img.loadImage(attachment.asurl, null, new AttachmentImageListener(this));
                        img.setTag(attachment.asurl);
                        img.setOnClickListener(picturelistener);
                    }
                }
            }
        }
    }

    /**
     * On the first show the stub inflates in place. Later shows and hides only change visibility,
     * which ViewStub passes on to the inflated view once it exists.
     */
    public final void setManageVisible(boolean visible) {
        // The manage button goes with the panel: only a board's manager sees it.
        manageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            if (manageStub.getParent() != null) {
                manageStub.inflate();
            } else {
                manageStub.setVisibility(View.VISIBLE);
            }
        } else {
            manageStub.setVisibility(View.GONE);
        }
    }

    /**
     * The first show inflates the stub and builds a VotePanel for the current thread. Later shows
     * point the existing panel at the current thread and its voteDetail and redraw it, so thread
     * must be set before calling.
     */
    public final void setVoteVisible(boolean visible) {
        if (visible) {
            if (voteStub.getParent() != null) {
                View voteViewInflate = voteStub.inflate();
                voteView = new VotePanel(context, thread, voteViewInflate);
            } else {
                voteStub.setVisibility(View.VISIBLE);
                if (voteView != null) {
                    VotePanel vp = voteView;
                    vp.thread = thread;
                    vp.voteDetail = vp.thread.voteDetail;
                    VotePanel vp2 = voteView;
                    vp2.refreshHeader();
                    vp2.refreshOptions();
                }
            }
        } else {
            voteStub.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the vote area and the loading view: true shows the vote layout and hides loading,
     * false does the reverse.
     */
    public final void setContentVisible(boolean visible) {
        this.voteLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.loadingView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /** Shows or hides the "no replies yet" line under the thread. */
    public final void setEmptyView(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs thread and thread.thread to be set.
     */
    public final void renderTitle() {
        titleView.setText(buildTitleText(thread.thread.subject));
    }

    // Prefixes the title with the icon for the thread's state, if it has one.
    public final CharSequence buildTitleText(String subject) {
        CharSequence text;
        // The subject is parsed as HTML; if parsing throws anything, including an Error, the raw
        // subject is shown as plain text.
        try {
            text = Html.fromHtml(subject);
        } catch (Exception | Error e) {
            text = new SpannableString(subject);
        }
        SpannableString tagText = null;
        // A drawable id of 0 means the state has no icon, so the text is returned unchanged.
        int k = thread.getDrawableByState();
        if (k != 0) {
            Resources ret = context.getResources();
            Drawable drawable = ret.getDrawable(k);
            // The icon is scaled to a square whose sides both equal forum_thread_state_icon_size.
            int m = (int) context.getResources().getDimension(R.dimen.forum_thread_state_icon_size);
            if (drawable != null) {
                drawable.setBounds(0, 0, m, m);
                // The image replaces chars 0–3 ("tag"), and the two trailing spaces separate the
                // icon from the title.
                SpannableString str2 = new SpannableString("tag  ");
                str2.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tagText = str2;
            }
        }
        // For example, a subject "Hello" with an icon becomes the icon, two spaces, then "Hello".
        return tagText != null ? TextUtils.concat(tagText, text) : text;
    }
}
