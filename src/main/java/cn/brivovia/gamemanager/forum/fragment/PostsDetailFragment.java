/*
 * Shows one forum thread: a header with the opening post and moderator controls, a paged list of
 * replies, and a reply bar placed in the activity window. Pages come from the 12001 request that
 * loadThreadPage sends, and onRequestFinished merges each result into posts according to
 * reloadFlag, prependFlag and pageJumpFlag, which callers set before sending and which the result
 * handler clears again. Replying runs from prepareReply or resetReplyBar, which set replyTarget
 * and replyKey, through the send button's CommentDraft, a permission check, an optional captcha
 * and submitComment. The many static methods give helper listeners built with this fragment access
 * to its private fields, and goBack stores a reading position that loadBundleArguments reads back
 * and onRequestFinished scrolls to.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.ForumFavThread;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReadMemory;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.ThemeGuild;
import cn.brivovia.gamemanager.forum.model.pojo.ThreadInfo;
import cn.brivovia.gamemanager.forum.model.pojo.UrlList;
import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;
import cn.brivovia.gamemanager.forum.view.HorizontalPostAuthorView;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.component.emotion.EmotionSelector;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.InputMethodLinearLayout;
import cn.brivovia.library.uilib.generic.JumpDialog;
import cn.brivovia.library.uilib.generic.LinkEnabledTextView;
import cn.brivovia.library.uilib.generic.PtrListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import unnamed.AccountHelper;
import unnamed.ActionMenu;
import unnamed.DialogManager;
import unnamed.AlertDialogFactory;
import unnamed.AppComponents;
import unnamed.Attachable;
import unnamed.AuthorityChangeListener;
import unnamed.BanDurationListener;
import unnamed.BanRequestCallback;
import unnamed.Bindable;
import unnamed.Closable;
import unnamed.CommentLoadCallback;
import unnamed.ConfirmDialog;
import unnamed.ConfirmRunnableListener;
import unnamed.DeletePostClickListener;
import unnamed.DeleteThreadTask;
import unnamed.DialogUtil;
import unnamed.Dismissable;
import unnamed.DownloadKeys;
import unnamed.DownloadStatusUtils;
import unnamed.ViewHelper;
import unnamed.ErrorMessageResolver;
import unnamed.ForumDeleteRequest;
import unnamed.ForumReadMemoryDao;
import unnamed.ShareUtils;
import unnamed.Hideable;
import unnamed.ImageDisplayHelper;
import unnamed.PostPermissionChecker;
import unnamed.ImageLoaderFacade;
import unnamed.ImageLoaderFacade;
import unnamed.LoadingProgressDialog;
import unnamed.MenuConfig;
import unnamed.MyThreadsOpener;
import unnamed.Navigable;
import unnamed.RequestSender;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.ResourceCleaner;
import unnamed.PageJumpDialog;
import unnamed.Playable;
import unnamed.DialogFactory;
import unnamed.PostCheckCallback;
import unnamed.PostItemLongClickListener;
import unnamed.PostListAdapter;
import unnamed.PostLongClickListener;
import unnamed.PostMoreClickListener;
import unnamed.PostsDetailAnimListener;
import unnamed.PostsDetailDialogCallback;
import unnamed.PostsDetailFadeListener;
import unnamed.PostsDetailHideKeyboardTask;
import unnamed.PostsDetailItemClickListener;
import unnamed.PostsDetailKeyboardListener;
import unnamed.PostsDetailLongClickListener;
import unnamed.PostsDetailOrderClickListener;
import unnamed.PostsDetailPullClickListener;
import unnamed.PostsDetailRetryClickListener;
import unnamed.PostsDetailTitleBarListener;
import unnamed.PropertyAnimatorCompat;
import unnamed.PullRefreshHandler;
import unnamed.Refreshable;
import unnamed.ReloadPostTask;
import unnamed.Reloadable;
import unnamed.ReplyTarget;
import unnamed.ScrollListenerBase;
import unnamed.SelectableItemListener;
import unnamed.ServiceLocator;
import unnamed.StatsTracker;
import unnamed.ForumTextUtils;
import unnamed.TaskRunner;
import unnamed.ThreadActionRequest;
import unnamed.ThreadHeaderView;
import unnamed.TimeOptionAdapter;
import unnamed.DateTimeFormatter;
import unnamed.ForumToastUtils;
import unnamed.ToggleRequestCallback;
import unnamed.CaptchaDialog;

/**
 * Both notification ids are registered for this fragment, but the onNotify branch below acts only
 * on forum_new_reply.
 */
@RegisterNotifications({"forum_new_reply", "forum_change_post_state"})
public class PostsDetailFragment extends ForumBaseFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AbsListView.OnScrollListener, PostPermissionChecker.Callback, CaptchaDialog.VerifyCodeListener, INotify, RequestManager.RequestListener, Dismissable, Reloadable, Navigable, Refreshable, Bindable, Hideable, Playable, Closable, Attachable {
    private View emojiButton;
    private View keyboardButton;
    private EmotionSelector emotionSelector;
    private EditText replyEditText;
    private Button refreshButton;
    // Spins the refresh button one full turn per second, repeating until setReplyLoading(false)
    // clears it; built once in onCreateView.
    private RotateAnimation refreshAnimation;
    private View animatedView;
    // The activity's window decor view. overlayLayout is added to it in onCreateView and removed
    // in onDestroy, so the reply bar sits at the bottom of the window rather than inside rootView.
    private FrameLayout decorView;
    private View replyBackground;
    private View listBackground;
    // Wait dialog created once in onCreateView. Moderation and delete requests show it before
    // sending, and the moderation result paths close it again in hideLoadingForModeration or
    // showToggleResult.
    LoadingProgressDialog loadingDialog;
    private View editDivider;
    private InputMethodLinearLayout inputLayout;
    private ThreadInfo threadInfo;
    // Id of the thread being shown. It stays 0 until loadBundleArguments reads a different tid,
    // and that difference is what starts the first load.
    int threadId;
    // Reply to jump to after a load. loadThreadPage sends it as pid, and it is reset to 0 once a
    // page result or error has been handled.
    private int targetPostId;
    // Read from post_detail_where_open. 0 hides the forum row in the header, 1 adds an extra stats
    // event, and 2 keeps the toolbar menu visible in error states unless a favorite failed.
    private int whereOpened;
    private int uid;
    private String nickname;
    private String captchaKey;
    // Latest permission result from onPostChecked. The captcha callbacks overwrite its captchaKey,
    // and submitComment sends that key with the comment.
    private CheckPostResult checkResult;
    // Set from outside through setPendingCheckResult, and forwarded as check_post when the 12027
    // result opens the edit screen.
    private CheckPostResult pendingCheckResult;
    // Keeps the last non-null urlList from a page result, because a later page may not carry one.
    // It is used for the header avatar URL and the share link.
    private UrlList urlList;
    // Built on the first share and reused afterwards, so later shares reuse the title and content
    // taken the first time.
    private ShareParameter shareParameter;
    // Names what the reply box targets, in the tid_pid_ucid form that buildReplyKey produces.
    private String replyKey;
    PageInfo pageInfo;
    // Comment built by the send button. It is kept through the permission check and any captcha so
    // that submitComment can send it, and it is cleared when a comment result arrives without a
    // new captcha.
    private CommentDraft pendingComment;
    // Last non-empty text typed and the replyKey it was typed under. prepareReply restores the
    // text only when the keys match, so switching to another reply target does not carry text
    // over.
    private String draftText;
    private String draftKey;
    private CaptchaDialog captchaDialog;
    // Thread, post, user and list position that the next comment goes to. It is null after
    // checkPostAccess gets invalid ids.
    private ReplyTarget replyTarget;
    // Created lazily in openEditor and reused for later checks.
    private PostPermissionChecker actionSender;
    // Time of the previous type-2 check result. Another one that arrives within 1000 ms is
    // ignored.
    private long lastCheckTime;
    private long lastSendTime;
    private int position;
    private int[] locationBuffer;
    private LinearLayout footerLayout;
    private LinearLayout replyBar;
    // Saved reading position for this thread and account. loadBundleArguments loads it and the
    // scroll step in onRequestFinished consumes it.
    private ForumReadMemory readMemory;
    // Set when the refresh button starts autoRefresh; isLoading(fragment) reads it and
    // clearLoading resets it.
    private boolean refreshRequested;
    private boolean isSdkPull;
    // When true, the next page result binds the whole header from threadInfo and then clears the
    // flag. It is set for a new thread and by markPendingRefresh.
    private boolean headerNeedsBind;
    private NGStateView stateView;
    // Y of the first touch seen by onTouch. It is only recorded while it is still 0.
    private float touchStartY;
    private ThreadHeaderView header;
    private TextView popupText;
    // The reply overlay lives in the window decor view, not in rootView, so onStart, onStop,
    // goBack and the dialog code switch its visibility by hand.
    LinearLayout overlayLayout;
    private Context context;
    private PtrListView listView;
    private PostListAdapter postAdapter;
    private TimeOptionAdapter popupAdapter;
    private SubToolBar toolBar;
    private View replyPanelView;
    private View footerPanel;
    private View sendButton;
    private boolean defaultAscending = true;
    // The same list object is handed to postAdapter in onRequestFinished, so changes made here
    // appear after notifyDataSetChanged.
    private List<Post> posts = new ArrayList<>();
    // Makes the next page result replace posts instead of merging them, and makes it skip
    // read-memory scrolling. It is reset after every page result or error.
    boolean reloadFlag = false;
    // Set for a page-dialog jump. The next result then scrolls to the top of the list (jumpPage 1
    // or less) or to position 1, and drops readMemory.
    boolean pageJumpFlag = false;
    // Makes the next page result insert its posts before the current ones, unless reloadFlag is
    // also set, and keeps pageInfo unchanged. It is set through enablePrependMode.
    private boolean prependFlag = false;
    // true asks for replies in ascending order (rsort 0), false in descending order (rsort 1).
    // applyListMode copies it to the adapter and the header.
    boolean ascendingOrder = defaultAscending;
    // Page requested by the last page-dialog jump; -1 before any jump.
    int jumpPage = -1;
    // Set after a new thread load so that its result scrolls to the top when no target reply is
    // given.
    private boolean scrollToFirst = false;
    // false only while a jump past page 1 is in flight. Its result then posts
    // PostsDetailHideKeyboardTask after 1000 ms and sets the flag back to true.
    boolean listReady = true;
    // Pid used when no list row is a post. goBack stores it when the first visible position is 0
    // or less, and findPostIndex maps it straight to index 0.
    private int fallbackPid = -1;
    // Cleared when a favorite fails while where-opened is 2. After that, error states hide the
    // toolbar's more button as well.
    private boolean toolbarMenuEnabled = true;
    private boolean scrollLocked = false;
    private boolean scrollHideEnabled = true;
    private String statPrefix = "";
    // Moderation mode for the ban action. With 1, applyModerationResult removes the user's replies
    // or leaves the page instead of marking them banned. showPopupMenu resets it to 0 and
    // setPostType changes it.
    private Integer postType = 0;
    // Stays -1 until getUserId first reads the account id, then holds that id.
    private int cachedUid = -1;
    // Defaults to 9 and is replaced only by a positive from argument.
    private int fromType = 9;
    private int forumType = 1;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener headerClickListener;
    private View.OnLongClickListener headerLongClickListener;
    private View.OnLongClickListener postLongClickListener;
    private ForumAuthorityManagerView.AuthorityListener authorityListener;
    private IResultListener jumpResultListener;
    View.OnClickListener deleteClickListener;
    View.OnClickListener moreClickListener;

    // The listener objects only receive this fragment here. They are attached to views later in
    // onCreateView, once those views exist.
    public PostsDetailFragment() {
        super();
        itemClickListener = new PostsDetailItemClickListener(this);
        headerClickListener = new PostsDetailOrderClickListener(this);
        headerLongClickListener = new PostsDetailLongClickListener(this);
        postLongClickListener = new PostLongClickListener(this);
        authorityListener = new AuthorityChangeListener(this);
        // Handles the page-jump dialog's answer. Both known results make the reply overlay visible
        // again, because reload() hides it before opening the dialog.
        jumpResultListener = new IResultListener() {
            @Override
            public void onResult(Bundle b) {
                if (b != null) {
                    int result = b.getInt("jump_dialog_result");
                    if (result == 1) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    } else if (result == 2) {
                        PostsDetailFragment fragment = PostsDetailFragment.this;
                        int pageNum = b.getInt("jump_page_num");
                        // Without pageInfo no page has loaded yet, so there is no page count to
                        // jump within and the answer is ignored.
                        if (fragment.pageInfo != null) {
                            fragment.reloadFlag = true;
                            fragment.pageJumpFlag = true;
                            fragment.scrollToFirstPost();
                            // Turns the page number chosen in the dialog into the page to request
                            // under the current order. The result sets listReady, so that a jump
                            // beyond page 1 later posts the delayed hide-keyboard task.
                            fragment.jumpPage = ForumTextUtils.getPageNumberOffset(fragment.pageInfo, fragment.ascendingOrder, pageNum);
                            fragment.listReady = fragment.jumpPage <= 1;
                            fragment.loadThreadPage(fragment.jumpPage, 0);
                            fragment.overlayLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        deleteClickListener = new DeletePostClickListener(this);
        moreClickListener = new PostMoreClickListener(this);
    }

    // The static methods from here on give the helper listener classes access to private state.
    // getPresenter and its Alt, Second, Third and Fourth variants all return the same menuConfig.
    public static MenuConfig getPresenter(PostsDetailFragment fragment) {
        return fragment.menuConfig;
    }

    public static MenuConfig getPresenterAlt(PostsDetailFragment fragment) {
        return fragment.menuConfig;
    }

    public static MenuConfig getPresenterSecond(PostsDetailFragment fragment) {
        return fragment.menuConfig;
    }

    public static MenuConfig getPresenterThird(PostsDetailFragment fragment) {
        return fragment.menuConfig;
    }

    public static MenuConfig getPresenterFourth(PostsDetailFragment fragment) {
        return fragment.menuConfig;
    }

    public static SubToolBar getToolBar(PostsDetailFragment fragment) {
        return fragment.toolBar;
    }

    public static int getFromType(PostsDetailFragment fragment) {
        return fragment.fromType;
    }

    public static CheckPostResult getCheckResult(PostsDetailFragment fragment) {
        return fragment.checkResult;
    }

    public static TextView getPopupText(PostsDetailFragment fragment) {
        return fragment.popupText;
    }

    public static TimeOptionAdapter getPopupAdapter(PostsDetailFragment fragment) {
        return fragment.popupAdapter;
    }

    // Clears the popup text field and always returns null.
    public static TextView clearPopupText(PostsDetailFragment fragment) {
        fragment.popupText = null;
        return null;
    }

    public static LoadingProgressDialog getLoadingDialog(PostsDetailFragment fragment) {
        return fragment.loadingDialog;
    }

    // The static setters below store the value and return it unchanged, so callers can use them
    // inside expressions.
    public static int setPosition(PostsDetailFragment fragment, int position) {
        fragment.position = position;
        return position;
    }

    public static View setAnimatedView(PostsDetailFragment fragment, View view) {
        fragment.animatedView = view;
        return view;
    }

    public static CheckPostResult setPendingCheckResult(PostsDetailFragment fragment, CheckPostResult result) {
        fragment.pendingCheckResult = result;
        return result;
    }

    public static Integer setPostType(PostsDetailFragment fragment, Integer type) {
        fragment.postType = type;
        return type;
    }

    public static void loadThreadPageFor(PostsDetailFragment fragment, int page, int needThread) {
        fragment.loadThreadPage(page, needThread);
    }

    // With tid and pid above 0 and ucid 0 or more, it hands a ReloadPostTask to runIfLoggedIn.
    // With any invalid id it clears replyTarget, so a later send has no target.
    public static void checkPostAccess(PostsDetailFragment fragment, int tid, int pid, int ucid, String name, int commentId, int position) {
        if (tid > 0 && pid > 0 && ucid >= 0) {
            PostPermissionChecker.runIfLoggedIn(new ReloadPostTask(fragment, tid, pid, ucid, name, commentId, position), null);
        } else {
            fragment.replyTarget = null;
        }
    }

    // Shows the wait dialog, builds the ThreadActionRequest for the action code and sends it with
    // a ToggleRequestCallback that carries action, state, fromHeader and ucid. Action 0 is open or
    // close, 2 ban, 3 top and 4 digest, as applyModerationResult's messages show. Other codes send
    // nothing.
    public static void requestThreadAction(PostsDetailFragment fragment, int action, int state, int duration, boolean fromHeader, int ucid) {
        DialogUtil.showDialogSafely(fragment.loadingDialog);
        ThreadActionRequest request;
        switch (action) {
            case 0:
                request = new ThreadActionRequest(fragment.threadId, fragment.getUserId(), state, 2);
                break;
            case 2:
                // Only the ban request needs the forum id, the chosen duration, the target user
                // and postType, so threadInfo must already be loaded here.
                request = new ThreadActionRequest(fragment.threadId, fragment.getUserId(), fragment.threadInfo.forum.fid, state, duration, ucid, fragment.postType.intValue());
                break;
            case 3:
                request = new ThreadActionRequest(fragment.threadId, fragment.getUserId(), state, duration, 0);
                break;
            case 4:
                request = new ThreadActionRequest(fragment.threadId, fragment.getUserId(), state, duration, 1);
                break;
            default:
                request = null;
                break;
        }
        if (request != null) {
            RequestSender.getInstance().sendRequest(request, new ToggleRequestCallback(fragment, action, state, fromHeader, ucid));
        }
    }

    // Turns a moderation reply into a toast made of the action text plus the success or failure
    // text. On success it also updates the local thread or posts, and the header's authority
    // switch at the same index used by the authority flags built in onRequestFinished (0 close, 2
    // ban, 3 top, 4 digest).
    public static void applyModerationResult(PostsDetailFragment fragment, int action, int state, boolean onSuccess, boolean fromHeader, int ucid) {
        int icon = 0;
        fragment.hideLoadingForModeration();
        String resultText = onSuccess ? fragment.getResources().getString(R.string.forum_result_success) : fragment.getResources().getString(R.string.forum_result_failed);
        String actionText;
        int authorityIndex;
        switch (action) {
            case 0:
                actionText = state == 1 ? fragment.getResources().getString(R.string.forum_action_open)
                        : fragment.getResources().getString(R.string.forum_action_close);
                if (onSuccess) {
                    // state 1 means the thread was opened, so closed becomes 0; state 0 closes it
                    // and sets closed to 1. Top and digest below map state the same way.
                    fragment.threadInfo.thread.closed = state == 1 ? 0 : 1;
                    fragment.sendThreadStateNotification("forum_close_thread", state == 1);
                    fragment.header.renderTitle();
                }
                authorityIndex = 0;
                break;
            case 2:
                if (state == 1) {
                    actionText = fragment.getResources().getString(R.string.forum_action_unban);
                } else {
                    actionText = fragment.getResources().getString(R.string.forum_action_ban);
                }
                if (onSuccess) {
                    // In postType 1 mode the user's replies are removed instead of marked. For
                    // example, banning reply author 77 from a reply's menu removes every post
                    // whose author is 77, while banning the thread author or acting from the
                    // header leaves the page.
                    if (fragment.postType.intValue() == 1) {
                        boolean leavePage;
                        if (!fromHeader && ucid != fragment.threadInfo.thread.author) {
                            // Removing through the iterator avoids the
                            // ConcurrentModificationException that a remove inside a for-each loop
                            // would raise.
                            Iterator<Post> iterator = fragment.posts.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().author == ucid) {
                                    iterator.remove();
                                }
                            }
                            fragment.refreshPosts();
                            leavePage = false;
                        } else {
                            leavePage = true;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("ucid", ucid);
                        fragment.sendNotification("forum_delete_all_thread", bundle);
                        if (leavePage) {
                            fragment.onBackPressed();
                        }
                        authorityIndex = 2;
                        break;
                    }
                    // In normal mode each post by the user is only marked: banned becomes 0 for
                    // state 1 and 1 otherwise. The header switch is updated too if the user wrote
                    // the thread.
                    for (Post post : fragment.posts) {
                        if (post.author == ucid) {
                            post.banned = state == 1 ? 0 : 1;
                        }
                    }
                    fragment.refreshPosts();
                    if (ucid == fragment.threadInfo.thread.author) {
                        fragment.header.setAuthorityChecked(2, state == 1);
                    }
                    authorityIndex = 2;
                    break;
                }
                authorityIndex = 2;
                break;
            case 3:
                authorityIndex = 3;
                actionText = state == 1 ? fragment.getResources().getString(R.string.forum_action_untop)
                        : fragment.getResources().getString(R.string.forum_action_top);
                if (onSuccess) {
                    fragment.sendThreadStateNotification("forum_top_thread", state == 1);
                    fragment.threadInfo.thread.top = state == 1 ? 0 : 1;
                    fragment.header.renderTitle();
                }
                break;
            case 4:
                authorityIndex = 4;
                actionText = state == 1 ? fragment.getResources().getString(R.string.forum_action_undigest)
                        : fragment.getResources().getString(R.string.forum_action_digest);
                if (onSuccess) {
                    fragment.sendThreadStateNotification("forum_digest_thread", state == 1);
                    fragment.threadInfo.thread.digest = state == 1 ? 0 : 1;
                    fragment.header.renderTitle();
                }
                break;
            default:
                actionText = null;
                authorityIndex = 0;
                break;
        }
        // Successful header actions also flip the header switch. The success icon is used only on
        // success; on failure icon stays 0.
        if (onSuccess) {
            if (fromHeader) {
                fragment.header.setAuthorityChecked(authorityIndex, state == 1);
            }
            icon = R.drawable.toast_icon_success;
        }
        ForumToastUtils.showWithIcon(actionText + resultText, icon);
    }

    private void hideLoadingForModeration() {
        DialogUtil.dismissDialogSafely(loadingDialog);
    }

    // Cycles a reply's comment area through three states. From 2 (expanded) it collapses to 0.
    // From 0 it expands locally when more than 2 comments are already loaded; otherwise it sets 1
    // and fetches the list, and the comment-list result sets 2. While the state is 1, a call does
    // nothing.
    public static void toggleCommentExpanded(PostsDetailFragment fragment, ReplyTarget commentTarget) {
        Post post = fragment.posts.get(commentTarget.position);
        if (post.commentExpandedState == 2) {
            post.commentExpandedState = 0;
            fragment.refreshPosts();
        } else if (post.commentExpandedState == 0) {
            if ((post.commentList != null ? post.commentList.size() : 0) > 2) {
                post.commentExpandedState = 2;
                fragment.refreshPosts();
            } else {
                post.commentExpandedState = 1;
                fragment.refreshPosts();
                // The request carries the post's list position, so that the comment-list result in
                // onRequestFinished can find the same post again.
                RequestSender.getInstance().sendRequest(DownloadKeys.createCommentListRequest(commentTarget.pid, commentTarget.position), fragment);
                fragment.showLoading(R.string.forum_loading_comments, true);
            }
        }
    }

    // Fills the shared time-option adapter and opens the ban or sticky duration dialog. Type 2
    // uses the ban durations and any other type the sticky durations. postType is reset to 0
    // first, so the mode set for an earlier ban does not carry over.
    public static void showPopupMenu(PostsDetailFragment fragment, String message, int type, boolean fromHeader, int ucid) {
        int optionSet = 0;
        fragment.postType = 0;
        TimeOptionAdapter adapter = fragment.popupAdapter;
        if (2 == type) {
            optionSet = 1;
        }
        // The option list is reused across popups and cleared before each fill, so options never
        // pile up.
        if (adapter.options == null) {
            adapter.options = new ArrayList<>();
        } else {
            adapter.options.clear();
        }
        switch (optionSet) {
            case 0: {
                adapter.options.addAll(TimeOptionAdapter.parseOptions(adapter.context.getResources().getStringArray(R.array.forum_sticky_durations)));
                break;
            }
            default: {
                adapter.options.addAll(TimeOptionAdapter.parseOptions(adapter.context.getResources().getStringArray(R.array.forum_ban_durations)));
                break;
            }
        }
        fragment.popupText = ForumTextUtils.buildBanDialog((Activity) fragment.context, message, fragment.popupAdapter, new BanDurationListener(fragment, type, fromHeader, ucid), new SelectableItemListener(fragment), true);
    }

    // isThread true builds the whole-thread request from ucid, tid and fid and ignores pid; false
    // adds pid to delete one reply. BanRequestCallback receives the same ids so it can react to
    // either case.
    static void requestDelete(PostsDetailFragment fragment, boolean isThread, int ucid, int fid, int tid, int pid) {
        DialogUtil.showDialogSafely(fragment.loadingDialog);
        ForumDeleteRequest request = isThread ? new ForumDeleteRequest(ucid, tid, fid) : new ForumDeleteRequest(ucid, tid, fid, pid);
        RequestSender.getInstance().sendRequest(request, new BanRequestCallback(fragment, isThread, tid, pid));
    }

    // Reports whether the list starts at the beginning of the thread. A temporary reply that
    // onNotify put at index 0 in descending order is skipped, and if it is the only item the
    // answer is true. Otherwise the first post decides: floor 5 on page 1 gives true, floor 25 on
    // page 2 gives false.
    public static boolean isAtTopPage(PostsDetailFragment fragment) {
        boolean atTop = true;
        if (fragment.postAdapter.getPostCount() > 0) {
            Post item = (Post) fragment.postAdapter.getItem(0);
            if (item.isTemporary) {
                if (fragment.postAdapter.getCount() == 1) {
                    return atTop;
                }
                item = (Post) fragment.postAdapter.getItem(1);
            }
            atTop = item.floor <= 2 || item.pageNum <= 1;
        }
        return atTop;
    }

    public static boolean setScrollLocked(PostsDetailFragment fragment, boolean locked) {
        fragment.scrollLocked = locked;
        return locked;
    }

    public static int[] setLocationBuffer(PostsDetailFragment fragment, int[] buffer) {
        fragment.locationBuffer = buffer;
        return buffer;
    }

    // Tells other screens which thread was deleted, then leaves this page.
    public static void notifyPostDeleted(PostsDetailFragment fragment, int tid) {
        Bundle bundle = new Bundle();
        bundle.putInt("forum_posts_deleted_id", tid);
        fragment.sendNotification("forum_posts_deleted", bundle);
        fragment.onBackPressed();
    }

    // Opens a centered, cancelable confirm dialog. PostsDetailDialogCallback receives pid and id,
    // so the callback knows which item the choice applies to.
    public static void showDeleteConfirm(PostsDetailFragment fragment, int pid, int id) {
        AlertDialogFactory.Builder builder = new AlertDialogFactory.Builder(fragment.getActivity());
        builder.setTitle(fragment.appContext.getString(R.string.forum_delete)).setNegativeText(fragment.appContext.getString(R.string.forum_dialog_cancel)).setNegativeVisible(true)
                .setContent(fragment.appContext.getString(R.string.account_cancel)).setPositiveVisible(true).setPositiveText(fragment.appContext.getString(R.string.forum_delete));
        DialogFactory.Builder popupBuilder = new DialogFactory.Builder<>(fragment.getActivity());
        popupBuilder.content = builder.build();
        popupBuilder.cancelable = true;
        popupBuilder.listener = new PostsDetailDialogCallback(fragment, pid, id);
        popupBuilder.style = DialogFactory.Style.CENTER;
        popupBuilder.build().show();
    }

    // Points the reply box at one reply or comment. The target is always stored, but the input
    // switch, the stats event and the draft restore happen only when tid and pid are above 0 and
    // ucid is 0 or more. A commentId above 0 counts as a reply to a comment in the stats.
    public static void prepareReply(PostsDetailFragment fragment, int tid, int pid, int ucid, String name, int commentId, int position) {
        fragment.replyTarget = new ReplyTarget();
        fragment.replyTarget.tid = tid;
        // Before the thread has loaded, fid falls back to 0.
        fragment.replyTarget.fid = fragment.threadInfo != null ? fragment.threadInfo.forum.fid : 0;
        fragment.replyTarget.pid = pid;
        fragment.replyTarget.ucid = ucid;
        fragment.replyTarget.userName = name;
        fragment.replyTarget.commentId = commentId;
        fragment.replyTarget.position = position;
        if (tid > 0 && pid > 0 && ucid >= 0) {
            int gameId = fragment.getGameId();
            if (commentId > 0) {
                StatsTracker.getInstance().track("btn_comment", fragment.statPrefix + "all_dpdp", String.valueOf(gameId), "");
            } else {
                StatsTracker.getInstance().track("btn_comment", fragment.statPrefix + "all_dphf", String.valueOf(gameId), "");
            }
            fragment.switchInputPanel(false, true);
            fragment.hideEmotionPanel();
            fragment.resetReplyBar(false);
            // The key makes drafts belong to one target. For example, tid 12, pid 34 and ucid 56
            // give "12_34_56", and text typed for another key is not restored here.
            fragment.replyKey = buildReplyKey(tid, pid, ucid);
            String key = fragment.replyKey;
            String draft = null;
            if (!TextUtils.isEmpty(key) && key.equals(fragment.draftKey)) {
                draft = fragment.draftText;
            }
            fragment.replyEditText.setHint(fragment.context.getString(R.string.forum_reply_to_hint, ForumTextUtils.htmlToPlainText(name)));
            fragment.replyEditText.setText(draft);
            // Puts the cursor after the restored draft, or at 0 when there is none.
            int selection = !TextUtils.isEmpty(draft) ? draft.length() : 0;
            fragment.replyEditText.setSelection(selection);
        }
    }

    public static void showToggleResult(PostsDetailFragment fragment, boolean onSuccess) {
        DialogUtil.dismissDialogSafely(fragment.loadingDialog);
        if (onSuccess) {
            ForumToastUtils.show(BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_toggle_success));
        } else {
            ForumToastUtils.show(BrivoViaClientApplication.getInstance().getResources().getString(R.string.forum_toggle_failed));
        }
    }

    // Returns refreshRequested, the refresh-button flag; this is a different method from the
    // instance isLoading(), which returns ascendingOrder.
    public static boolean isLoading(PostsDetailFragment fragment) {
        return fragment.refreshRequested;
    }

    // Removes the first post with this id. The break right after the removal is required, because
    // the for-each loop would throw ConcurrentModificationException if it went on.
    public static void removePostById(PostsDetailFragment fragment, int postId) {
        for (Post post : fragment.posts) {
            if (post.pid == postId) {
                fragment.posts.remove(post);
                fragment.refreshPosts();
                break;
            }
        }
    }

    // Slides the refresh button along its Y axis over 200 ms. The distance is the button's height
    // plus its margin; for example, 120 px plus 24 px gives 144. Showing animates from 144 to 0,
    // hiding from 0 to 144. PostsDetailAnimListener is told which way it went.
    static void slideRefreshButton(PostsDetailFragment fragment, boolean show) {
        fragment.refreshButton.clearAnimation();
        float distance = fragment.refreshButton.getHeight() + fragment.context.getResources().getDimension(R.dimen.forum_refresh_button_margin);
        float from = show ? distance : 0.0F;
        float to = !show ? distance : 0.0F;
        PropertyAnimatorCompat animator = PropertyAnimatorCompat.ofFloat(fragment.refreshButton, "translationY", new float[]{from, to});
        animator.setDuration(200L);
        animator.addListener(new PostsDetailAnimListener(fragment, show));
        animator.start();
    }

    // Makes the next page result rebind the header; it always returns true.
    public static boolean markPendingRefresh(PostsDetailFragment fragment) {
        fragment.headerNeedsBind = true;
        return true;
    }

    public static boolean clearLoading(PostsDetailFragment fragment) {
        fragment.refreshRequested = false;
        return false;
    }

    public static boolean setScrollHideEnabled(PostsDetailFragment fragment, boolean enabled) {
        fragment.scrollHideEnabled = enabled;
        return enabled;
    }

    public static PtrListView getListView(PostsDetailFragment fragment) {
        return fragment.listView;
    }

    public static void reloadFromStartOf(PostsDetailFragment fragment) {
        fragment.reloadFromStart();
    }

    public static String getStatPrefix(PostsDetailFragment fragment) {
        return fragment.statPrefix;
    }

    public static int getGameIdOf(PostsDetailFragment fragment) {
        return fragment.getGameId();
    }

    public static boolean enablePrependMode(PostsDetailFragment fragment) {
        fragment.prependFlag = true;
        return true;
    }

    // Zero-based page of the first visible post: a post on page 3 gives 2.
    public static int getPageIndex(PostsDetailFragment fragment) {
        return fragment.getVisiblePost().pageNum - 1;
    }

    public static List<Post> getPostList(PostsDetailFragment fragment) {
        return fragment.posts;
    }

    public static boolean isTopBlocked(PostsDetailFragment fragment) {
        return fragment.isThreadClosed(3);
    }

    public static ThreadInfo getThreadInfo(PostsDetailFragment fragment) {
        return fragment.threadInfo;
    }

    public static boolean isLastPageOf(PostsDetailFragment fragment) {
        return fragment.isLastPage();
    }

    // Asks for the page after pageInfo.currPage, so currPage 3 of 5 loads page 4. Nothing is sent
    // before the first page (no pageInfo or currPage 0) or on the last page.
    public static void loadNextPage(PostsDetailFragment fragment) {
        if (fragment.pageInfo != null) {
            int currPage = fragment.pageInfo.currPage;
            if (currPage > 0 && !fragment.isLastPage()) {
                currPage++;
                fragment.loadThreadPage(currPage, 0);
            }
        }
    }

    public static void updateListState(PostsDetailFragment fragment) {
        fragment.refreshListState();
    }

    public static View getPanelView(PostsDetailFragment fragment) {
        return fragment.footerPanel;
    }

    public static LinearLayout getFooterLayout(PostsDetailFragment fragment) {
        return fragment.footerLayout;
    }

    public static int getPosition(PostsDetailFragment fragment) {
        return fragment.position;
    }

    public static LinearLayout getReplyBar(PostsDetailFragment fragment) {
        return fragment.replyBar;
    }

    public static EmotionSelector getEmotionPanel(PostsDetailFragment fragment) {
        return fragment.emotionSelector;
    }

    public static int[] getLocationBuffer(PostsDetailFragment fragment) {
        return fragment.locationBuffer;
    }

    public static View getAnimatedView(PostsDetailFragment fragment) {
        return fragment.animatedView;
    }

    public static void showReplyPanel(PostsDetailFragment fragment) {
        fragment.resetReplyBar(true);
    }

    public static NGStateView getStateView(PostsDetailFragment fragment) {
        return fragment.stateView;
    }

    public static void hideReplyPanel(PostsDetailFragment fragment) {
        fragment.switchInputPanel(false, false);
    }

    // Shows a reply the user just posted before the server list has it. The post is marked
    // temporary and stored as adapter.temporaryPost, so the next page result removes it and the
    // real copy replaces it.
    @Override
    public void onNotify(Notification notification) {
        if (notification.mId.equals("forum_new_reply")) {
            Post post = (Post) notification.mBundleData.getParcelable("new_post_reply");
            post.isTemporary = true;
            PostListAdapter adapter = this.postAdapter;
            // In ascending order the new reply goes to the end of the list and in descending order
            // to the front, matching where the server will put it.
            if (adapter.ascending) {
                adapter.posts.add(post);
            } else {
                adapter.posts.add(0, post);
            }
            adapter.temporaryPost = post;
            adapter.notifyDataSetChanged();
            this.header.setEmptyView(false);
            ThreadHeaderView headerView = this.header;
            CharSequence content = headerView.replyView.getText();
            // The header count is raised only when it holds plain digits; for example "12" becomes
            // "13".
            if (TextUtils.isDigitsOnly(content)) {
                int count = Integer.parseInt((String) content) + 1;
                headerView.replyView.setText(String.valueOf(count));
            }
        }
    }

    // rootView is kept after the first call, so all view lookup and listener wiring happens only
    // once, even when the view is created again.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle state) {
        getActivity().getWindow().setSoftInputMode(0);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.forum_posts_detail, null);
            this.statPrefix = getBundleArguments().getString("a1");
            this.toolBar = (SubToolBar) findView(R.id.forum_msg_sub_toolbar);
            this.toolBar.setTitle(this.appContext.getString(R.string.forum_posts_detail_title));
            this.toolBar.listener = new PostsDetailTitleBarListener(this);
            this.toolBar.setMoreVisible(true);
            this.stateView = (NGStateView) findView(R.id.state_view);
            this.stateView.setOnRetryClickListener(new PostsDetailRetryClickListener(this));
            setStateView(this.stateView);
            this.loadingDialog = DialogUtil.createLoadingDialog(getActivity(), getString(R.string.forum_please_wait));
            this.listView = (PtrListView) rootView.findViewById(R.id.posts_list_view);
            this.listView.setPtrHandler(new PullRefreshHandler(this));
            this.decorView = ((FrameLayout) getActivity().getWindow().getDecorView());
            // The overlay is inflated with the activity's inflater and attached to the decor view
            // at the bottom of the window, so it stays above the list and the keyboard handling of
            // inputLayout.
            this.overlayLayout = ((LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.forum_posts_detail_overlay, null));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            this.decorView.addView(this.overlayLayout, params);
            this.listView.listView.setFooterEnabled(true);
            this.listView.listView.setOnItemLongClickListener(new PostItemLongClickListener(this));
            this.listView.listView.autoLoad = true;
            this.listView.listView.setFooterClickListener(new PostsDetailPullClickListener(this));
            // The image loader's scroll listener and ScrollVisibilityListener are both attached,
            // so scrolling drives image loading and the refresh button slide.
            this.listView.addScrollListener(ImageLoaderFacade.getInstance().createScrollListener(null));
            this.listView.addScrollListener(new ScrollVisibilityListener());
            this.inputLayout = (InputMethodLinearLayout) findView(R.id.input_layout);
            this.inputLayout.onInputMethodListener = new PostsDetailKeyboardListener(this);
            findView(R.id.posts_touch_layer).setOnTouchListener(this);
            this.footerPanel = this.overlayLayout.findViewById(R.id.footer_panel);
            this.replyPanelView = this.overlayLayout.findViewById(R.id.reply_panel);
            this.replyPanelView.setOnClickListener(this);
            this.emojiButton = this.overlayLayout.findViewById(R.id.emoji_button);
            this.emojiButton.setOnClickListener(this);
            this.keyboardButton = this.overlayLayout.findViewById(R.id.keyboard_button);
            this.keyboardButton.setOnClickListener(this);
            this.emotionSelector = (EmotionSelector) this.overlayLayout.findViewById(R.id.emotion_selector);
            this.emotionSelector.setVisibility(View.GONE);
            this.replyBar = (LinearLayout) this.overlayLayout.findViewById(R.id.reply_bar);
            this.emotionSelector.setVisibility(View.GONE);
            this.replyEditText = (EditText) this.overlayLayout.findViewById(R.id.reply_edit_text);
            this.replyEditText.setOnFocusChangeListener(this);
            this.replyEditText.setOnClickListener(this);
            this.replyEditText.addTextChangedListener(this);
            this.replyBackground = this.overlayLayout.findViewById(R.id.reply_background);
            this.editDivider = this.overlayLayout.findViewById(R.id.edit_divider);
            this.listBackground = this.overlayLayout.findViewById(R.id.list_background);
            this.emotionSelector.bindEditText(this.replyEditText);
            this.sendButton = this.overlayLayout.findViewById(R.id.send_button);
            this.sendButton.setOnClickListener(this);
            this.sendButton.setEnabled(false);
            this.footerLayout = (LinearLayout) findView(R.id.footer_layout);
            // The menu switches off home, search, settings and feedback, and routes share, page
            // jump, sort and refresh back to this fragment.
            this.menuConfig = new MenuConfig();
            this.menuConfig.showHome = false;
            this.menuConfig.showSearch = false;
            this.menuConfig.showSettings = false;
            this.menuConfig.showFeedback = false;
            this.menuConfig.shareListener = this;
            this.menuConfig.jumpPageListener = this;
            this.menuConfig.jumpSortListener = this;
            this.menuConfig.refreshListener = this;
            this.refreshButton = (Button) findView(R.id.refresh_button);
            this.refreshButton.setOnClickListener(this);
            this.refreshAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            this.refreshAnimation.setRepeatCount(Animation.INFINITE);
            this.refreshAnimation.setDuration(1000L);
            this.refreshAnimation.setInterpolator(new LinearInterpolator());
            this.refreshAnimation.setAnimationListener(new PostsDetailFadeListener(this));
            this.context = getActivity();
            // context is set just before the adapters because they are built from it.
            this.popupAdapter = new TimeOptionAdapter(this.context, 0);
            this.postAdapter = new PostListAdapter(this.context);
            this.postAdapter.clickListener = this.itemClickListener;
            this.postAdapter.longClickListener = this.postLongClickListener;
            this.postAdapter.banClickListener = this.moreClickListener;
            this.postAdapter.adminClickListener = this.deleteClickListener;
            this.header = new ThreadHeaderView(this.context, this.listView.listView);
            ThreadHeaderView headerView = this.header;
            String prefix = this.statPrefix;
            // The header keeps its own stats prefix, and it is replaced only when it differs from
            // this fragment's prefix.
            if (!headerView.statPrefix.equals(prefix)) {
                headerView.statPrefix = prefix;
            }
            this.header.clickListener = this.itemClickListener;
            this.header.replyClickListener = this.headerClickListener;
            this.header.longClickListener = this.headerLongClickListener;
            ThreadHeaderView headerView1 = this.header;
            ForumAuthorityManagerView.AuthorityListener listener = this.authorityListener;
            ForumAuthorityManagerView authorityView = headerView1.authorityView;
            // The authority listener can only be attached when the manager view already has an
            // adapter; otherwise this step is skipped.
            if (authorityView.adapter != null) {
                authorityView.adapter.listener = listener;
            }
            this.listView.listView.addHeaderView(this.header.rootView);
            this.listView.listView.setAdapter(this.postAdapter);
            this.listView.listView.setOnTouchListener(this);
            // Runs last, after the adapter and the header exist, because it calls applyListMode
            // and loadThreadPage, which use both of them.
            loadBundleArguments();
            if (this.forumType != 2) {
                this.menuConfig.messageListener = this;
            } else {
                this.menuConfig.forumMenuListener = this;
            }
            // The nickname passed in is pushed to the user service only when both uid and nickname
            // are present.
            if (this.uid != 0 && this.nickname != null && !this.nickname.equals("")) {
                AppComponents.getInstance().getServices().getUserService().updateNickname(this.context, this.uid, this.nickname);
            }
        }
        return super.onCreateView(inflater, group, state);
    }

    // Dispatches each finished request by type: 12001 thread page, 12006 comment list, 12010
    // thread delete, 12011 reply delete, 12014 new comment, 12019 favorite and 12027 edit check.
    // Only the 12001 branch reads and clears the page flags.
    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 12001: {
                this.setLoadState(2, 2000000);
                PostListAdapter adapter = this.postAdapter;
                // The temporary reply from onNotify is removed first, because the new page already
                // holds the real reply.
                if (adapter.temporaryPost != null) {
                    adapter.posts.remove(adapter.temporaryPost);
                    adapter.temporaryPost = null;
                }
                resultData.setClassLoader(ThreadInfo.class.getClassLoader());
                ThreadInfo loadedThread = (ThreadInfo) resultData.getParcelable("thread");
                // A result without a thread keeps the previous threadInfo. The error state is
                // shown only when no thread was ever loaded.
                if (loadedThread != null && loadedThread.thread != null) {
                    this.threadInfo = loadedThread;
                }
                if (this.threadInfo == null) {
                    this.setLoadState(3, 2000000);
                } else {
                    this.menuConfig.favoriteListener = this;
                    if (this.threadInfo.forum != null) {
                        if (this.whereOpened == 1) {
                            StatsTracker.getInstance().track("detail_activitie", this.statPrefix + "qt_all", "" + this.threadInfo.forum.gameId, "");
                        }
                        if (this.isSdkPull) {
                            StatsTracker.getInstance().track("detail_activitie", "sdklq_all", "" + this.threadInfo.forum.gameId, "");
                        }
                    }
                    ArrayList<Post> postList = resultData.getParcelableArrayList("postList");
                    if (postList == null) {
                        postList = new ArrayList<>();
                    }
                    PageInfo page = (PageInfo) resultData.getParcelable("page");
                    // Merging rules: when prepending without a reload, the new posts go in front.
                    // Otherwise the list is cleared when there is no page info, when the result
                    // page comes before the current one, or when reloading, and then the new posts
                    // are appended. With page 2 showing, a page 3 result is appended, while a page
                    // 1 result replaces the list.
                    if (this.prependFlag && !this.reloadFlag) {
                        this.posts.addAll(0, postList);
                    } else {
                        if (page == null || this.pageInfo == null || page.currPage < this.pageInfo.currPage || this.reloadFlag) {
                            this.posts.clear();
                        }
                        this.posts.addAll(postList);
                    }
                    // Deleting the whole thread is offered in the menu only to its author, and
                    // only while the list holds no replies.
                    if (this.isAuthor() && this.posts.size() == 0) {
                        this.menuConfig.deletePostsListener = this;
                    } else {
                        this.menuConfig.deletePostsListener = null;
                    }
                    UrlList urls = (UrlList) resultData.getParcelable("urlList");
                    if (urls != null) {
                        this.urlList = urls;
                    }
                    // The adapter receives the shared posts list and the previous pageInfo, since
                    // pageInfo itself is updated further down.
                    PostListAdapter listAdapter = this.postAdapter;
                    listAdapter.posts = this.posts;
                    listAdapter.pageInfo = this.pageInfo;
                    listAdapter.threadInfo = this.threadInfo;
                    listAdapter.urlList = this.urlList;
                    listAdapter.authorUcid = listAdapter.threadInfo != null && listAdapter.threadInfo.thread != null ? listAdapter.threadInfo.thread.author : 0;
                    listAdapter.serverTime = listAdapter.threadInfo != null && listAdapter.threadInfo.thread != null ? listAdapter.threadInfo.thread.nowTime : 0L;
                    listAdapter.threadId = listAdapter.threadInfo != null && listAdapter.threadInfo.thread != null ? listAdapter.threadInfo.thread.tid : 0;
                    // The full header bind runs only for a new thread or after markPendingRefresh,
                    // not for every page.
                    if (this.headerNeedsBind) {
                        ThreadHeaderView headerView = this.header;
                        headerView.thread = this.threadInfo;
                        headerView.urlList = this.urlList;
                        headerView.showForum = this.whereOpened != 0;
                        if (headerView.thread.forum != null) {
                            headerView.gameId = headerView.thread.forum.gameId;
                        }
                        headerView.forumView.setVisibility(headerView.showForum ? View.VISIBLE : View.GONE);
                        if (headerView.showForum && headerView.thread.forum != null) {
                            // The forum row's tag is created once, holding the forum id, and is
                            // reused on later binds.
                            ReplyTarget tag = (ReplyTarget) headerView.forumView.getTag();
                            if (tag == null) {
                                tag = new ReplyTarget();
                                tag.fid = headerView.thread.forum.fid;
                            }
                            headerView.forumView.setTag(tag);
                            ImageDisplayHelper.displayImage(headerView.forumIconView, headerView.thread.forum.icon, R.drawable.forum_default_icon);
                            headerView.forumNameView.setText(headerView.thread.forum.forumName);
                            headerView.forumView.setOnClickListener(headerView.clickListener);
                        }
                        if (headerView.thread != null) {
                            headerView.titleView.setText(headerView.buildTitleText(headerView.thread.thread.subject));
                            headerView.authorView.setVisibility(View.VISIBLE);
                            // The parsed message is cached on the thread object, so the HTML and
                            // image parsing runs only once per loaded thread.
                            if (headerView.thread.thread.messageSpan == null) {
                                headerView.imageUrls.clear();
                                headerView.thread.thread.messageSpan = ViewHelper.fromHtmlWithImages(headerView.context, headerView.contentText, headerView.thread.thread.message, headerView.imageUrls);
                            }
                            LinkEnabledTextView contentView = headerView.contentText;
                            contentView.setText(headerView.thread.thread.messageSpan);
                            contentView.setHighlightColor(BrivoViaClientApplication.getInstance().getResources()
                                    .getColor(android.R.color.transparent));
                            contentView.setMovementMethod(LinkMovementMethod.getInstance());
                            headerView.contentText.setTag(headerView.thread.thread);
                            headerView.replyView.setText(String.valueOf(headerView.thread.thread.replies));
                            headerView.viewCountView.setText(String.valueOf(headerView.thread.thread.views));
                            headerView.timeView.setText(DateTimeFormatter.formatRelativeSeconds(headerView.thread.thread.dateline, headerView.thread.thread.nowTime));
                            HorizontalPostAuthorView authorView = headerView.authorView;
                            PostsThread thread = headerView.thread.thread;
                            UrlList headerUrls = headerView.urlList;
                            // The time is appended to the avatar URL, so each bind asks for a
                            // fresh URL.
                            long currentTimeMillis = System.currentTimeMillis();
                            ThemeGuild themeGuild = headerView.thread.themeGuild;
                            authorView.bind(headerUrls != null
                                    ? headerUrls.avatar + thread.author + "&" + HorizontalPostAuthorView.AVATAR_PARAM
                                    + currentTimeMillis : "", ForumTextUtils.htmlToPlainText(thread.authorName),
                                    !TextUtils.isEmpty(thread.groupTitle) ? "(" + thread.groupTitle + ")"
                                    : "(" + thread.levelName + ")", null,
                                    themeGuild != null ? "\u6765\u81ea\uff1a" + themeGuild.name : "", true);
                            // The avatar's tag carries the author and thread ids, with position
                            // -1.
                            ReplyTarget tag = (ReplyTarget) headerView.authorView.avatarView.getTag();
                            if (tag == null) {
                                tag = new ReplyTarget();
                            }
                            tag.ucid = headerView.thread.thread.author;
                            tag.tid = headerView.thread.thread.tid;
                            tag.position = -1;
                            headerView.authorView.setAuthorClickListener(headerView.clickListener, tag);
                            headerView.actionView.setOnClickListener(headerView.replyClickListener);
                            headerView.contentText.setOnLongClickListener(headerView.longClickListener);
                            headerView.renderAttachments();
                        }
                        if (headerView.thread != null && headerView.thread.voteDetail != null) {
                            headerView.setVoteVisible(true);
                        } else {
                            headerView.setVoteVisible(false);
                        }
                        this.header.setEmptyView(this.posts.isEmpty());
                        this.headerNeedsBind = false;
                    }
                    // isAdmin == 1 turns on the moderator controls. The five flags are, in order:
                    // open (closed == 0), always true, author not banned, not on top, and not
                    // digest. These are the indices that applyModerationResult flips later.
                    PostsThread thread = this.threadInfo.thread;
                    this.postAdapter.isAdmin = thread.isAdmin == 1;
                    if (thread.isAdmin == 1) {
                        Boolean[] authorityFlags = {thread.closed == 0, true, thread.banned == 0, thread.top <= 0,
                                thread.digest <= 0};
                        this.header.setManageVisible(true);
                        List<Boolean> flags = Arrays.asList(authorityFlags);
                        ForumAuthorityManagerView authorityView = this.header.authorityView;
                        if (flags != null) {
                            ForumAuthorityManagerView.AuthorityAdapter authorityAdapter = authorityView.adapter;
                            authorityAdapter.items = authorityAdapter.buildItems(flags);
                            authorityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        this.header.setManageVisible(false);
                    }
                    // The first load with no saved reading position marks the target reply for a
                    // jump animation, or else scrolls to the top. An index error from the lookup
                    // is caught and ignored.
                    if (this.pageInfo == null && this.readMemory == null) {
                        if (this.targetPostId > 0) {
                            try {
                                int index = this.findPostIndex(this.targetPostId);
                                ((Post) this.postAdapter.getItem(index)).jumpAnimation = true;
                                this.postAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        } else {
                            this.scrollToTop();
                        }
                    }
                    // The load-more footer is shown only when the list holds at least one reply.
                    if (this.posts.size() == 0) {
                        this.listView.listView.setFooterEnabled(false);
                    } else {
                        this.listView.listView.setFooterEnabled(true);
                    }
                    // While prepending into a list that already has page info, pageInfo keeps the
                    // newest page, so loadNextPage continues from there.
                    if (!this.prependFlag || this.reloadFlag || this.pageInfo == null) {
                        this.pageInfo = page;
                    }
                    this.postAdapter.notifyDataSetChanged();
                }
                this.listView.refreshComplete();
                this.refreshListState();
                this.setReplyLoading(false);
                // Scroll choice, first match wins: a page jump goes to the top or to row 1; a
                // reload keeps the position; a saved reading position is restored; a new thread
                // goes to the top; otherwise the list goes to the target reply. The jump and
                // reload cases drop readMemory.
                if (this.pageJumpFlag) {
                    this.pageJumpFlag = false;
                    if (this.jumpPage <= 1) {
                        this.listView.listView.setSelectionFromTop(0, 0);
                    } else {
                        this.listView.listView.setSelectionFromTop(1, 0);
                    }
                    this.readMemory = null;
                } else if (this.reloadFlag) {
                    this.readMemory = null;
                } else if (this.readMemory != null) {
                    this.listView.listView.setSelectionFromTop(this.findPostIndex(this.readMemory.pid), this.readMemory.top);
                    // If the saved view spanned two pages, hasNextPage is set back to 0 and
                    // readMemory is kept for the next page result. Otherwise it is dropped after
                    // this one use.
                    if (this.readMemory.hasNextPage == 1) {
                        this.readMemory.hasNextPage = 0;
                    } else {
                        this.readMemory = null;
                    }
                    this.scrollToFirst = false;
                } else if (this.scrollToFirst && this.targetPostId == 0) {
                    this.listView.listView.setSelectionFromTop(0, 0);
                    this.scrollToFirst = false;
                } else if (this.targetPostId > 0) {
                    int target = this.targetPostId;
                    if (target > 0) {
                        this.listView.listView.setSelectionFromTop(this.findPostIndex(target), 0);
                    }
                }
                // These one-shot values are reset after every page result, so the next load starts
                // neutral.
                this.targetPostId = 0;
                this.reloadFlag = false;
                this.prependFlag = false;
                if (!this.listReady) {
                    TaskRunner.postDelayed(1000L, new PostsDetailHideKeyboardTask(this));
                    this.listReady = true;
                }
                break;
            }
            // postPos is the list position sent with the comment-list request. The fetched
            // comments are added to the post and it is shown expanded.
            case 12006: {
                resultData.setClassLoader(Comment.class.getClassLoader());
                ArrayList<Comment> commentList = resultData.getParcelableArrayList("commentList");
                int postPos = resultData.getInt("postPos");
                Post post = this.posts.get(postPos);
                if (post.commentList == null) {
                    post.commentList = new ArrayList<>();
                }
                if (commentList != null) {
                    post.commentList.addAll(commentList);
                }
                post.commentExpandedState = 2;
                this.refreshPosts();
                this.refreshListState();
                this.hideLoading();
                break;
            }
            // A successful thread delete tells other screens which thread went away, using tid 0
            // when the thread never loaded, and closes the page.
            case 12010: {
                boolean deleted = resultData.getBoolean("result");
                this.hideLoading();
                if (deleted) {
                    int tid = this.threadInfo != null ? this.threadInfo.thread.tid : 0;
                    Bundle bundle = new Bundle();
                    bundle.putInt("forum_posts_deleted_id", tid);
                    this.sendNotification("forum_posts_deleted", bundle);
                    ForumToastUtils.showShort(R.string.forum_thread_deleted);
                    this.onBackPressed();
                    break;
                }
                ForumToastUtils.showShort(R.string.forum_msg_delete_failed);
                break;
            }
            case 12011:
                this.handleReplyDeleted(resultData);
                break;
            // A captchaKey in the result means the server wants a captcha. The dialog is reset
            // with that key and pendingComment is kept, so onConfirm can resend it.
            case 12014: {
                resultData.setClassLoader(Comment.class.getClassLoader());
                if (this.checkResult != null && !TextUtils.isEmpty(resultData.getString("captchaKey"))) {
                    ForumToastUtils.showShort(R.string.forum_captcha_required);
                    this.checkResult.captchaKey = resultData.getString("captchaKey");
                    this.showCaptchaDialog();
                    this.captchaDialog.resetCaptcha(this.checkResult.captchaKey, true);
                    this.hideLoading();
                    break;
                }
                this.pendingComment = null;
                Comment comment = (Comment) resultData.getParcelable("comment");
                if (comment != null) {
                    int pid = resultData.getInt("pid");
                    resultData.getInt("tid");
                    this.addCommentToPost(pid, comment);
                    if (comment.toUcid > 0 && this.threadInfo != null) {
                        StatsTracker.getInstance().track("commentsuesses", this.statPrefix + "all_dpdp", "" + this.threadInfo.forum.gameId, "");
                    } else {
                        StatsTracker.getInstance().track("commentsuesses", this.statPrefix + "all_dphf", "" + this.threadInfo.forum.gameId, "");
                    }
                    // The saved draft is dropped only when it belonged to the target that was just
                    // answered.
                    if (this.replyKey != null && this.replyKey.equals(this.draftKey)) {
                        this.replyKey = null;
                        this.draftKey = null;
                        this.draftText = null;
                    }
                    this.resetReplyBar(true);
                    ForumToastUtils.showWithIcon(this.getResources().getString(R.string.forum_reply_success), R.drawable.toast_icon_success);
                    // The box is cleared and draftText is set to empty, so the sent text is not
                    // restored as a draft later.
                    this.replyEditText.setText("");
                    this.draftText = "";
                }
                break;
            }
            // Applies the favorite state returned by the server and tells other screens through
            // forum_favorite_change.
            case 12019: {
                resultData.setClassLoader(ForumFavThread.class.getClassLoader());
                ForumFavThread favThread = (ForumFavThread) resultData.getParcelable("data");
                if (favThread != null) {
                    if (this.threadInfo != null) {
                        this.threadInfo.thread.isMark = favThread.isMark;
                        if (this.threadInfo.thread.isMark == 1) {
                            ForumToastUtils.showWithIcon(favThread.message, R.drawable.toast_icon_success);
                        } else {
                            ForumToastUtils.showShort(R.string.forum_favorite_failed);
                        }
                    } else if (favThread.isMark == 0) {
                        ForumToastUtils.showShort(R.string.forum_favorite_failed);
                        if (this.whereOpened == 2) {
                            this.toolBar.setMoreVisible(false);
                            this.toolbarMenuEnabled = false;
                        }
                    }
                    this.postAdapter.notifyDataSetChanged();
                    this.sendNotification("forum_favorite_change", Bundle.EMPTY);
                }
                break;
            }
            // The image spans of the old message are released before the thread object is
            // replaced. The edit screen then opens with the forum, the thread, the stored check
            // result and any vote.
            case 12027: {
                this.hideLoading();
                resultData.setClassLoader(PostsThread.class.getClassLoader());
                ForumTextUtils.releaseImageSpans(this.threadInfo.thread.messageSpan);
                this.threadInfo.thread = ((PostsThread) resultData.getParcelable("thread"));
                this.onBackPressed();
                ThreadInfo info = this.threadInfo;
                CheckPostResult result = this.pendingCheckResult;
                Bundle bundle = new Bundle();
                bundle.putInt("fid", info.forum.fid);
                bundle.putInt("gameId", info.forum.gameId);
                bundle.putParcelable("thread", info.thread);
                bundle.putParcelable("check_post", result);
                if (info.hasVote()) {
                    bundle.putParcelable("vote_detail", info.voteDetail);
                }
                bundle.putString("a1", this.statPrefix);
                this.startFragment(ForumEditFragment.class, bundle);
                break;
            }
            default:
                break;
        }
    }

    // isAdded guards the whole handler, because getString and the view updates need the fragment
    // to be attached when a late error arrives. Each branch may replace msg, and any non-empty msg
    // is shown as a toast at the end.
    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int httpCode, String errorMessage) {
        if (this.isAdded()) {
            String msg = ErrorMessageResolver.resolve(errorCode, errorMessage);
            switch (request.getRequestType()) {
                case 12001: {
                    this.listView.refreshComplete();
                    boolean offline = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE;
                    // Error code 5001202 never shows the error state. Other codes show it only
                    // when no thread has loaded yet or the network is unavailable. Code 5001240
                    // always shows it.
                    if (errorCode != 5001202 && (this.threadInfo == null || offline)) {
                        this.setLoadState(3, errorCode);
                    }
                    if (errorCode == 5001240) {
                        this.setLoadState(3, errorCode);
                    }
                    this.setReplyLoading(false);
                    this.targetPostId = 0;
                    this.reloadFlag = false;
                    this.prependFlag = false;
                    // For error code 5001202 the page is requested again from page 1 as a reload.
                    if (errorCode == 5001202) {
                        this.reloadFromStart();
                    }
                    break;
                }
                case 12006:
                    this.hideLoading();
                    break;
                case 12010:
                    this.hideLoading();
                    // A failed thread delete shows the server's raw message rather than the
                    // resolved one.
                    msg = errorMessage;
                    break;
                case 12011:
                    this.handleReplyDeleted(resultData);
                    break;
                case 12014:
                    if (TextUtils.isEmpty(msg)) {
                        msg = this.getString(R.string.forum_thread_closed_error);
                    }
                    this.hideLoading();
                    break;
                case 12019: {
                    resultData.setClassLoader(ForumFavThread.class.getClassLoader());
                    // The favorite error toast depends on the isdel value stored in the request: 0
                    // and 1 each get their own message, and other values get only msg.
                    int isDel = request.getInt("isdel");
                    if (isDel == 0) {
                        ForumToastUtils.show(this.getString(R.string.forum_post_delete_failed));
                        break;
                    }
                    if (isDel == 1) {
                        ForumToastUtils.show(this.getString(R.string.forum_post_deleted));
                    }
                    break;
                }
                case 12027:
                    if (TextUtils.isEmpty(msg)) {
                        msg = this.getString(R.string.forum_operate_too_often);
                    }
                    this.hideLoading();
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(msg)) {
                ForumToastUtils.show(msg);
            }
        }
    }

    // Dispatches taps on the reply overlay, the refresh button, the loading view and the list.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_view:
                this.loadBundleArguments();
                break;
            case R.id.reply_panel:
                // isThreadClosed shows its own toast for a closed thread, but the stats event is
                // recorded in both cases.
                if (!this.isThreadClosed(2)) {
                    this.openEditor(2);
                }
                StatsTracker.getInstance().track("btn_reply", this.statPrefix + "tzxqy_all", "" + this.getGameId(), "");
                break;
            case R.id.reply_edit_text:
                this.switchInputPanel(false, true);
                break;
            case R.id.refresh_button:
                StatsTracker.getInstance().track("btn_refresh", this.statPrefix + "tzxqy_all", "" + this.getGameId(), "");
                // Scrolls to the top before autoRefresh, so the pull-to-refresh indicator can
                // show.
                this.scrollToTop();
                this.refreshRequested = true;
                this.listView.autoRefresh();
                break;
            case R.id.emoji_button:
                this.switchInputPanel(true, false);
                break;
            case R.id.keyboard_button:
                this.switchInputPanel(false, true);
                this.hideEmotionPanel();
                break;
            case R.id.send_button:
                // A draft is built only when a reply target and a thread exist. floorNum takes the
                // target's ucid only for a reply to a comment (commentId above 0) and is 0
                // otherwise.
                if (this.replyTarget != null && this.threadInfo != null) {
                    this.pendingComment = new CommentDraft();
                    this.pendingComment.forumId = this.threadInfo.forum.fid;
                    this.pendingComment.gameId = this.getGameId();
                    this.pendingComment.tid = this.replyTarget.tid;
                    this.pendingComment.pid = this.replyTarget.pid;
                    this.pendingComment.floorNum = this.replyTarget.commentId > 0 ? this.replyTarget.ucid : 0;
                    this.pendingComment.content = this.replyEditText.getText().toString();
                }
                // lastSendTime is updated even when the tap is ignored, so fast repeated taps stay
                // blocked. Taps at 0.0 s, 0.6 s and 1.2 s open the editor only at 0.0 s, because
                // each later tap is within 1000 ms of the previous one.
                if (System.currentTimeMillis() - this.lastSendTime > 1000L) {
                    this.openEditor(3);
                }
                this.lastSendTime = System.currentTimeMillis();
                break;
            case R.id.posts_list_view: {
                ForumToastUtils.hideSoftInput(this.context, this.replyEditText.getWindowToken());
                break;
            }
            default:
                break;
        }
    }

    // The captcha dialog is created once and reused. It opens only after a thread has loaded,
    // using the key from the latest check result.
    private void showCaptchaDialog() {
        if (this.captchaDialog == null) {
            this.captchaDialog = new CaptchaDialog(this.context);
        }
        if (this.threadInfo != null) {
            this.captchaKey = this.checkResult != null ? this.checkResult.captchaKey : null;
            this.captchaDialog.showClientCaptcha(this.captchaKey, null, this);
            this.captchaDialog.show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // status 1 is loading, 2 is content and 3 is error. The reply box, its background, the divider
    // and the list background change with the state. The toolbar's more button is made visible
    // first and hidden again only in the error case below.
    private void setLoadState(int status, int errorCode) {
        boolean showRefresh = true;
        this.toolBar.setMoreVisible(true);
        switch (status) {
            case 1:
                this.replyEditText.setVisibility(View.INVISIBLE);
                DownloadStatusUtils.setBackground(this.replyBackground, (Drawable) null);
                this.editDivider.setVisibility(View.GONE);
                this.listBackground.setBackgroundColor(this.appContext.getResources().getColor(R.color.forum_posts_loading_bg));
                this.switchState(NGStateView.State.LOADING, null, 0);
                break;
            case 2:
                this.replyEditText.setVisibility(View.VISIBLE);
                this.listBackground.setBackgroundColor(this.appContext.getResources().getColor(R.color.forum_posts_list_bg));
                DownloadStatusUtils.setBackground(this.replyBackground, this.appContext.getResources().getDrawable(R.drawable.forum_reply_input_bg));
                this.editDivider.setVisibility(View.VISIBLE);
                this.switchState(NGStateView.State.CONTENT, null, 0);
                this.refreshButton.setVisibility(View.VISIBLE);
                this.footerPanel.setVisibility(View.VISIBLE);
                break;
            case 3: {
                this.replyEditText.setVisibility(View.INVISIBLE);
                DownloadStatusUtils.setBackground(this.replyBackground, (Drawable) null);
                this.editDivider.setVisibility(View.GONE);
                this.listBackground.setBackgroundColor(this.appContext.getResources().getColor(R.color.forum_posts_loading_bg));
                // Error 5001203 shows the thread-not-exist text and 5000022 shows no text; neither
                // offers refresh. Other errors show the load-failed text and hide refresh only
                // while the network is unavailable.
                if (errorCode == 5001203) {
                    String errorMessage = this.getResources().getString(R.string.forum_thread_not_exist);
                    this.switchState(NGStateView.State.ERROR, errorMessage, 0);
                    showRefresh = false;
                } else if (errorCode == 5000022) {
                    this.switchState(NGStateView.State.ERROR, null, 0);
                    showRefresh = false;
                } else {
                    boolean offline = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE;
                    this.switchState(NGStateView.State.ERROR, this.appContext.getString(R.string.forum_load_failed), 0);
                    if (offline) {
                        showRefresh = false;
                    }
                }
                this.refreshButton.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
                // Opened from where 2 with the menu still enabled, the more button stays visible;
                // otherwise the error state hides it.
                if (this.whereOpened == 2 && this.toolbarMenuEnabled) {
                    break;
                }
                this.toolBar.setMoreVisible(false);
                break;
            }
            default:
                break;
        }
    }

    // openEmotionPanel swaps the keyboard and emoji buttons and shows either the emotion panel or
    // the reply bar. focused false also hides the reply bar and the soft keyboard.
    private void switchInputPanel(boolean openEmotionPanel, boolean focused) {
        this.keyboardButton.setVisibility(openEmotionPanel ? View.VISIBLE : View.GONE);
        this.emojiButton.setVisibility(openEmotionPanel ? View.GONE : View.VISIBLE);
        if (openEmotionPanel) {
            this.emotionSelector.setVisibility(View.VISIBLE);
            this.replyBar.setVisibility(View.GONE);
        } else {
            this.emotionSelector.setVisibility(View.GONE);
            this.replyBar.setVisibility(View.VISIBLE);
        }
        if (focused) {
            this.replyEditText.requestFocus();
        } else {
            try {
                this.replyBar.setVisibility(View.GONE);
                ForumToastUtils.hideSoftInput(this.getActivity(), this.replyEditText.getWindowToken());
            } catch (Exception e) {
            }
        }
    }

    // Appends a new comment to the post with this pid. Once a post holds more than 2 comments it
    // is shown expanded and commentRemain goes up by one. Nothing is refreshed when the pid is not
    // in the list.
    private void addCommentToPost(int postId, Comment comment) {
        int size = this.posts.size();
        int postIndex = 0;
        boolean added;
        while (true) {
            if (postIndex >= size) {
                added = false;
                break;
            }
            Post post = this.posts.get(postIndex);
            if (post.pid != postId) {
                postIndex++;
                continue;
            }
            if (post.commentList == null) {
                post.commentList = new ArrayList<>();
            }
            post.commentList.add(comment);
            if (post.commentList.size() > 2) {
                post.commentExpandedState = 2;
                post.commentRemain++;
            }
            added = true;
            break;
        }
        if (added) {
            this.refreshPosts();
        }
    }

    // Reads the launch arguments. fromType, forumType and the sort order are applied on every
    // call, but the thread is loaded only when the tid differs from the current threadId.
    private void loadBundleArguments() {
        Bundle bundle = this.getBundleArguments();
        int from = bundle.getInt("from");
        if (from > 0) {
            this.fromType = from;
        }
        this.forumType = bundle.getInt("bundle_forum_type");
        this.ascendingOrder = this.defaultAscending;
        this.applyListMode();
        bundle.putBoolean("preview_mode", false);
        // Calling this again with the same tid, for example from the loading view's click, does
        // not reload.
        if (this.threadId != bundle.getInt("tid")) {
            this.setLoadState(1, 2000000);
            this.threadId = bundle.getInt("tid") > 0 ? bundle.getInt("tid") : this.threadId;
            this.targetPostId = bundle.getInt("pid");
            this.whereOpened = bundle.getInt("post_detail_where_open");
            this.uid = bundle.getInt("ucid");
            this.nickname = bundle.getString("nickname");
            this.isSdkPull = bundle.getBoolean("isSDKPull", false);
            // Without a target reply, the most recent reading position for this thread and account
            // becomes the target, if one is stored.
            if (this.targetPostId == 0) {
                ServiceLocator locator = ServiceLocator.getInstance();
                int tid = this.threadId;
                ForumReadMemoryDao dao = locator.readMemoryDao;
                AppComponents.getInstance().getServices();
                List<ForumReadMemory> memories = dao.queryReadMemories(tid, AccountHelper.getUcid());
                this.readMemory = memories.size() > 0 ? memories.get(0) : null;
                if (this.readMemory != null) {
                    this.targetPostId = this.readMemory.pid;
                    this.reloadFlag = false;
                }
            }
            // The header must be bound on the first result, page 1 is requested with the thread
            // data (needThread 1), and the result is scrolled to the top.
            this.headerNeedsBind = true;
            this.loadThreadPage(1, 1);
            this.postAdapter.notifyDataSetChanged();
            this.scrollToFirst = true;
            this.toolBar.setMoreVisible(true);
            this.footerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void applyListMode() {
        this.postAdapter.ascending = this.ascendingOrder;
        this.header.ascending = this.ascendingOrder;
    }

    // reloadFlag is set after sending, which still works because the result arrives later through
    // onRequestFinished.
    private void reloadFromStart() {
        this.loadThreadPage(1, 1);
        this.reloadFlag = true;
    }

    // Sends request 12001 for one page of 20 replies, with the current tid, target pid and sort
    // order. Results and errors come back to this fragment's onRequestFinished and onRequestError.
    final void loadThreadPage(int page, int needThread) {
        RequestSender manager = RequestSender.getInstance();
        int pid = this.targetPostId >= 0 ? this.targetPostId : 0;
        int tid = this.threadId;
        int rsort = this.ascendingOrder ? 0 : 1;
        Request request = new Request(12001);
        request.setMemoryCacheEnabled(false);
        request.setRequestPath("/api/forum.client.viewThread");
        request.put("pid", pid);
        request.put("tid", tid);
        request.put("page", page);
        request.put("size", 20);
        request.put("needThread", needThread);
        request.put("rsort", rsort);
        manager.sendRequest(request, this);
        // When a reading position is being restored, the target pid is sent only with this first
        // request and is cleared right after.
        if (this.readMemory != null) {
            this.targetPostId = 0;
        }
        // Only a page 1 request starts the refresh spinner; loading more pages does not.
        if (page == 1) {
            this.setReplyLoading(true);
        }
    }

    // The spinner is stopped and the button enabled again only if an animation is running, so
    // repeated stop calls change nothing.
    private void setReplyLoading(boolean isLoading) {
        if (isLoading) {
            this.refreshButton.clearAnimation();
            this.refreshButton.startAnimation(this.refreshAnimation);
            this.refreshButton.setEnabled(false);
        } else if (this.refreshButton.getAnimation() != null) {
            this.refreshButton.clearAnimation();
            this.refreshButton.setEnabled(true);
        }
    }

    // Tells the list whether more pages exist and ends its loading and refresh indicators. On the
    // last page the footer stays and shows the no-more text. Exceptions from the list are
    // swallowed.
    private void refreshListState() {
        try {
            if (this.isLastPage()) {
                this.listView.listView.hasMore = false;
                this.listView.listView.keepFooterWhenNoMore = true;
                this.listView.listView.noMoreText = this.getResources().getString(R.string.forum_posts_no_more);
            } else {
                this.listView.listView.hasMore = true;
            }
            this.listView.listView.finishLoading();
            this.listView.refreshComplete();
        } catch (Exception e) {
        }
    }

    // True only when a page has loaded and currPage equals totalPage; for example, page 3 of 3
    // gives true and page 2 of 3 gives false.
    private boolean isLastPage() {
        int currPage = this.postAdapter != null && this.pageInfo != null ? this.pageInfo.currPage : 0;
        return this.pageInfo != null && currPage == this.pageInfo.totalPage;
    }

    // Shares the thread using a title that depends on whether the user is the author. The content
    // is the message without BBCode, HTML and line breaks, cut to 200 characters, so a
    // 350-character message sends its first 200. Nothing happens until the thread has a subject.
    @Override
    public final void share() {
        if (this.threadInfo != null && !TextUtils.isEmpty(this.threadInfo.thread.subject)) {
            String subject = this.threadInfo.thread.subject;
            String title = this.isAuthor() ? this.getString(R.string.forum_share_title_author, subject) : this.getString(R.string.forum_share_title_other, subject);
            ShareParameter parameter = this.shareParameter;
            // The parameter is built only on the first share, and only when the toolbar title is
            // not empty.
            if (parameter == null) {
                if (TextUtils.isEmpty(String.valueOf(this.toolBar.titleView.getText()))) {
                    return;
                }
                parameter = new ShareParameter();
                parameter.put("title", title);
                String content = ForumTextUtils.removeLineBreaks(ForumTextUtils.stripHtmlTags(ForumTextUtils.removeBbcodeTags(this.threadInfo.thread.message)));
                parameter.put("content", (content != null ? content.length() : 0) > 200 ? content.substring(0, 200) : content);
                parameter.put("shareUrl", this.urlList != null ? this.urlList.thread : "");
                parameter.put("innerUrl", this.urlList != null ? this.urlList.thread : null);
                parameter.put("shouldShowImgUrl", this.threadInfo.forum.icon);
                this.shareParameter = parameter;
            }
            if (this.threadInfo != null) {
                StatsTracker.getInstance().track("btn_share", this.statPrefix + "tzxqy_gd", "" + this.threadInfo.forum.gameId, "");
            }
            parameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`tzxq_fxtc``");
            ShareUtils.share(this.getActivity(), parameter);
            this.postAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToTop() {
        this.listView.listView.setSelection(0);
    }

    public static boolean isDetailPage() {
        return true;
    }

    public final boolean isAuthor() {
        return this.threadInfo != null && this.threadInfo.thread != null && this.threadInfo.thread.author == this.getUserId();
    }

    // Builds the reply key from three ids; tid 12, pid 0 and ucid 7 give "12_0_7".
    private static String buildReplyKey(int tid, int pid, int ucid) {
        return tid + "_" + pid + "_" + ucid;
    }

    // Back first closes an open emotion panel and consumes the event. Otherwise it hides the
    // overlay, saves the reading position and lets the base class handle back.
    @Override
    public boolean goBack() {
        ForumToastUtils.hideSoftInput(this.context, this.replyEditText.getWindowToken());
        boolean handled;
        if (this.emotionSelector.getVisibility() == View.VISIBLE) {
            this.switchInputPanel(false, false);
            this.resetReplyBar(true);
            this.emotionSelector.setVisibility(View.GONE);
            PtrListView.emptyHook();
            handled = true;
        } else {
            this.overlayLayout.setVisibility(View.GONE);
            // The reading position is saved only in ascending order, with more than one item and
            // at least one visible child. It records the first visible post's pid and the child's
            // top offset.
            if (this.postAdapter.getCount() > 1 && this.ascendingOrder && this.listView.listView.getChildAt(0) != null) {
                ForumReadMemory memory = new ForumReadMemory();
                memory.tid = this.threadId;
                int firstVisiblePosition = this.listView.listView.getFirstVisiblePosition();
                int pid;
                if (firstVisiblePosition <= 0) {
                    pid = this.fallbackPid;
                } else {
                    int index = firstVisiblePosition >= this.postAdapter.getCount() ? 0 : firstVisiblePosition;
                    pid = ((Post) this.postAdapter.getItem(index)).pid;
                }
                memory.pid = pid;
                memory.top = this.listView.listView.getChildAt(0).getTop();
                Post visiblePost = this.getVisiblePost();
                // The last visible post is found two rows before the last visible position, or the
                // final post when that index is out of range. If the first visible post is on page
                // 2 and the last on page 3, hasNextPage becomes 1.
                int last = this.listView.listView.getLastVisiblePosition() - 2;
                int lastIndex = last >= this.postAdapter.getPostCount() || last < 0 ? this.postAdapter.getPostCount() - 1 : last;
                Post lastPost = (Post) this.postAdapter.getItem(lastIndex);
                if (visiblePost.pageNum < lastPost.pageNum) {
                    memory.hasNextPage = 1;
                } else {
                    memory.hasNextPage = 0;
                }
                AppComponents.getInstance().getServices();
                memory.ucId = AccountHelper.getUcid();
                memory.lastTime = System.currentTimeMillis();
                ServiceLocator.getInstance().readMemoryDao.saveReadMemory(memory);
            }
            handled = super.goBack();
        }
        return handled;
    }

    // Searches from the end and returns the post's index. It returns 0 when the pid is fallbackPid
    // or is not in the list.
    private int findPostIndex(int pid) {
        if (pid != this.fallbackPid) {
            for (int index = this.posts.size() - 1; index >= 0; index--) {
                if (this.posts.get(index).pid == pid) {
                    return index;
                }
            }
            return 0;
        }
        return 0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.resetReplyBar(true);
        }
    }

    // Text is saved as a draft under the current replyKey only when it is non-empty, so clearing
    // the box keeps the last draft. The send button is enabled for any text at all.
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        Editable text = this.replyEditText.getText();
        int length = text.length();
        String key = this.replyKey;
        String content = text.toString();
        // Because the check is for a non-empty string, setText(null) or setText("") never
        // overwrites a saved draft here.
        if (!TextUtils.isEmpty(content)) {
            this.draftKey = key;
            this.draftText = content;
        }
        this.sendButton.setEnabled(length > 0);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.toolBar.invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // focused true returns the box to a plain thread reply: it hides the emoji and send buttons,
    // sets a key with pid 0 and the thread author, and points a new replyTarget at the thread.
    // focused false shows both buttons and focuses the box. Nothing happens before the thread
    // loads.
    private void resetReplyBar(boolean focused) {
        if (this.threadInfo != null) {
            this.replyPanelView.setVisibility(focused ? View.VISIBLE : View.GONE);
            if (focused) {
                this.replyEditText.setText(null);
                this.replyEditText.setHint(R.string.forum_reply_hint);
                this.emojiButton.setVisibility(View.GONE);
                this.sendButton.setVisibility(View.GONE);
                PostsThread thread = this.threadInfo.thread;
                this.replyKey = buildReplyKey(thread != null ? thread.tid : 0, 0, thread != null ? thread.author : 0);
                this.replyTarget = new ReplyTarget();
                if (this.threadInfo != null) {
                    this.replyTarget.fid = this.threadInfo.forum.fid;
                    this.replyTarget.tid = this.threadInfo.thread.tid;
                }
            } else {
                this.emojiButton.setVisibility(View.VISIBLE);
                this.sendButton.setVisibility(View.VISIBLE);
                this.replyEditText.requestFocus();
            }
        }
    }

    // Asks for confirmation before deleting the thread. The DeleteThreadTask runs through
    // ConfirmRunnableListener when confirmed. Nothing happens before the thread has loaded with a
    // tid above 0.
    @Override
    public final void dismiss2() {
        int threadId;
        if (this.threadInfo != null) {
            threadId = this.threadInfo.thread.tid;
        } else {
            threadId = 0;
        }
        int id = this.getGameId();
        if (threadId > 0) {
            DeleteThreadTask task = new DeleteThreadTask(this, threadId, id);
            ConfirmDialog alertDialog = null;
            Context context = this.context;
            ConfirmRunnableListener listener = new ConfirmRunnableListener(this, task);
            if (alertDialog == null) {
                alertDialog = new ConfirmDialog(context);
            }
            alertDialog.setTitle(context.getString(R.string.forum_delete));
            alertDialog.setMessageTag("EXIT");
            alertDialog.setMessage(context.getString(R.string.forum_confirm_delete_message));
            alertDialog.setConfirmText(context.getString(R.string.forum_delete));
            alertDialog.setCancelText(context.getString(R.string.forum_dialog_cancel));
            alertDialog.listener = listener;
            alertDialog.showWithOptions(true, false);
            StatsTracker.getInstance().track("btn_delete", this.statPrefix + "tzxqy_gd", String.valueOf(id), "");
        }
    }

    // Returns 0 until threadInfo has loaded.
    private int getGameId() {
        return this.threadInfo == null ? 0 : this.threadInfo.forum.gameId;
    }

    // Position 1 skips the header view at position 0 when there are posts.
    final void scrollToFirstPost() {
        int selection = this.posts.size() == 0 ? 0 : 1;
        this.listView.listView.setSelection(selection);
    }

    // The captcha key the dialog used is stored before resending, so submitComment sends it with
    // the entered code.
    @Override
    public final void onConfirm(String captchaKey, String code) {
        if (this.checkResult != null) {
            this.checkResult.captchaKey = captchaKey;
        }
        this.submitComment(code, this.pendingComment);
    }

    @Override
    public final void onCancel(String captchaKey) {
        if (this.checkResult != null) {
            this.checkResult.captchaKey = captchaKey;
        }
    }

    // A forumType 2 thread with a known forum gets the forum-specific menu with its id and name;
    // every other case gets the plain menu.
    @Override
    public final void bindDataSource(MenuConfig config) {
        if (this.forumType == 2 && this.threadInfo != null && this.threadInfo.forum != null) {
            ActionMenu.showForForum(config, this.threadInfo.forum.fid, this.threadInfo.forum.forumName, 2);
        } else {
            ActionMenu.show(config);
        }
    }

    // Sends pendingComment once every field is valid and its post is still in the list; an unknown
    // pid sends nothing. If the post has 2 or fewer comments loaded but commentRemain is not 0, it
    // loads the comment list first and passes the draft and captcha code to CommentLoadCallback.
    private void submitComment(String code, CommentDraft candidate) {
        this.switchInputPanel(false, false);
        if (this.replyTarget != null && this.threadInfo != null && candidate != null && !TextUtils.isEmpty(candidate.content) && candidate.forumId > 0 && candidate.tid > 0 && candidate.pid > 0) {
            Iterator<Post> iterator = this.posts.iterator();
            Post post;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                post = iterator.next();
            } while (post.pid != candidate.pid);
            if ((post.commentList != null ? post.commentList.size() : 0) <= 2 && post.commentRemain != 0) {
                post.commentExpandedState = 1;
                this.refreshPosts();
                this.showLoading(R.string.forum_loading_more_comments, true);
                RequestSender.getInstance().sendRequest(DownloadKeys.createCommentListRequest(post.pid, this.replyTarget.position), new CommentLoadCallback(this, candidate, code));
                return;
            }
            // The captcha key from the latest check, if any, is sent together with the code typed
            // into the dialog.
            String token = this.checkResult != null ? this.checkResult.captchaKey : null;
            Request request = DownloadKeys.createCommentRequest(candidate.forumId, candidate.gameId, candidate.tid, candidate.pid, candidate.content, candidate.floorNum, token, code);
            RequestSender.getInstance().sendRequest(request, this);
            this.showLoading(R.string.forum_loading_more_comments, true);
        }
    }

    // Starts a permission check of the given type for the loaded thread. Its outcome arrives in
    // onPostChecked: type 2 results open the reply screen and type 3 results lead to the captcha
    // or submitComment.
    private void openEditor(int type) {
        if (this.actionSender == null) {
            if (this.context == null) {
                this.context = this.getActivity();
            }
            this.actionSender = new PostPermissionChecker(this);
        }
        if (this.threadInfo != null) {
            this.actionSender.check(this.threadInfo.forum, type, this.threadInfo.thread.tid);
            this.actionSender.start();
        }
    }

    // Shows a closed-thread toast as a side effect. Type 3 names the comment action and any other
    // type the reply action.
    private boolean isThreadClosed(int type) {
        boolean closed;
        if (this.threadInfo != null && this.threadInfo.thread.closed == 1) {
            String action = type == 3 ? this.appContext.getString(R.string.forum_action_comment) : this.appContext.getString(R.string.forum_action_reply);
            ForumToastUtils.show(this.appContext.getString(R.string.forum_thread_closed_action, action));
            closed = true;
        } else {
            closed = false;
        }
        return closed;
    }

    // type 1 only hides loading. type 2 opens ForumReplyFragment when allowReply is 1, or shows a
    // forbidden toast otherwise. type 3 shows the captcha when a key is present, or else sends
    // pendingComment right away.
    @Override
    public final void onPostChecked(CheckPostResult result) {
        if (result.type == 1) {
            this.hideLoading();
        } else if (result.type == 2) {
            // lastCheckTime is updated on every type-2 result, so a second result within 1000 ms
            // of the previous one is dropped.
            if (System.currentTimeMillis() - this.lastCheckTime > 1000L) {
                this.hideLoading();
                this.checkResult = result;
                if (this.checkResult != null && this.checkResult.allowReply == 1) {
                    if (this.threadInfo != null) {
                        int tid = this.threadInfo.thread.tid;
                        Bundle bundle = ForumTextUtils.BundleFactory.createPostCheckBundle(this.threadInfo.forum.fid, this.threadInfo.forum.gameId, tid, this.checkResult);
                        bundle.putString("a1", this.statPrefix);
                        this.startFragment(ForumReplyFragment.class, bundle);
                    }
                    this.overlayLayout.setVisibility(View.GONE);
                } else {
                    ForumToastUtils.showShort(R.string.forum_reply_forbidden);
                }
            }
            this.lastCheckTime = System.currentTimeMillis();
        } else if (result.type == 3) {
            this.checkResult = result;
            if (this.checkResult != null && !TextUtils.isEmpty(this.checkResult.captchaKey)) {
                this.hideLoading();
                this.showCaptchaDialog();
                this.captchaDialog.resetCaptcha(this.checkResult.captchaKey, false);
            } else {
                this.submitComment(null, this.pendingComment);
            }
        }
    }

    @Override
    public final void onCheckCancelled() {
        this.hideLoading();
    }

    // A null bundle or a false result shows the failure toast. On success the matching post is
    // removed and forum_reply_deleted is broadcast with its tid and pid. The success toast appears
    // even if the pid was not in the list.
    private void handleReplyDeleted(Bundle resultData) {
        if (resultData == null) {
            this.hideLoading();
            ForumToastUtils.showShort(R.string.forum_msg_delete_failed);
        } else {
            if (resultData.getBoolean("result")) {
                resultData.getInt("tid");
                int pid = resultData.getInt("pid");
                int size = this.posts.size();
                int index = 0;
                while (index < size) {
                    if (this.posts.get(index).pid != pid) {
                        index++;
                        continue;
                    }
                    Post post = new Post();
                    post.tid = this.threadInfo != null ? this.threadInfo.thread.tid : 0;
                    post.pid = pid;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("forum_reply_deleted", post);
                    FrameworkFacade.getInstance().getEnvironment()
                            .sendNotification(Notification.obtain("forum_reply_deleted", bundle));
                    this.posts.remove(index);
                    this.refreshPosts();
                    break;
                }
                ForumToastUtils.showShort(R.string.forum_msg_delete_success);
                return;
            }
            this.hideLoading();
            ForumToastUtils.showShort(R.string.forum_msg_delete_failed);
        }
    }

    // Reads the account id once and caches it, so later calls do not ask the account helper again.
    final int getUserId() {
        if (this.cachedUid == -1) {
            AppComponents.getInstance().getServices();
            this.cachedUid = AccountHelper.getUcid();
        }
        return this.cachedUid;
    }

    @Override
    public final void bindConfig(MenuConfig config) {
        if (this.forumType == 2 && this.threadInfo != null && this.threadInfo.forum != null) {
            ActionMenu.showForForum(config, this.threadInfo.forum.fid, this.threadInfo.forum.forumName, 2);
        } else {
            ActionMenu.show(config);
        }
    }

    /** The header's order button: switches between the two reply orders. */
    public final void switchOrder() {
        // Ascending order switches to descending through onStopLoading; descending switches back
        // through onStartLoading.
        if (this.ascendingOrder) {
            onStopLoading();
        } else {
            onStartLoading();
        }
    }

    public final void onMenuDismiss() {
    }

    // Hides the keyboard on every touch down. A touch that ends lower than the first recorded Y
    // calls maybeShowPopup. Returning false lets the list still scroll and click.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.touchStartY == 0.0F) {
            this.touchStartY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ForumToastUtils.hideSoftInput(this.context, this.replyEditText.getWindowToken());
        } else if (event.getAction() == MotionEvent.ACTION_UP && this.touchStartY < event.getY()) {
            ForumTextUtils.maybeShowPopup(this.getActivity());
        }
        return false;
    }

    // Releases the header's image spans and the emotion panel, then removes the overlay from the
    // decor view. The overlay would otherwise stay in the activity window after this fragment is
    // gone.
    @Override
    public void onDestroy() {
        if (this.header != null) {
            ThreadHeaderView headerView = this.header;
            if (headerView.contentText != null) {
                ForumTextUtils.releaseImageSpans(headerView.contentText.getText());
                headerView.contentText.setText(null);
            }
        }
        if (this.emotionSelector != null) {
            this.emotionSelector.release();
        }
        if (this.decorView != null && this.overlayLayout != null) {
            this.decorView.removeView(this.overlayLayout);
        }
        ResourceCleaner.clear();
        super.onDestroy();
    }

    // Shows the soft keyboard and hides the emotion panel in favor of the reply bar.
    private void hideEmotionPanel() {
        ForumToastUtils.showSoftInput(this.context);
        this.emotionSelector.setVisibility(View.GONE);
        this.replyBar.setVisibility(View.VISIBLE);
    }

    // Also returns true while no thread is loaded.
    @Override
    public final boolean isFavorite() {
        return this.threadInfo == null || this.threadInfo.thread.isMark == 1;
    }

    @Override
    public final void addFavorite() {
        RequestSender.getInstance().sendRequest(DownloadKeys.createFavoriteRequest(this.threadId, 0), this);
    }

    @Override
    public final void removeFavorite() {
        RequestSender.getInstance().sendRequest(DownloadKeys.createFavoriteRequest(this.threadId, 1), this);
    }

    // Opens the page-jump dialog with the current page (counted in the current order) and the
    // total. A totalPage of 0 is shown as 1, so an empty thread reads as page 1 of 1. The overlay
    // is hidden until jumpResultListener shows it again.
    @Override
    public final void reload() {
        if (this.pageInfo != null) {
            int totalPage;
            if (this.pageInfo.totalPage == 0) {
                totalPage = 1;
            } else {
                totalPage = this.pageInfo.totalPage;
            }
            String text = String.format(this.getResources().getString(R.string.forum_page_indicator), Integer.valueOf(ForumTextUtils.getPageNumber(this.pageInfo, this.ascendingOrder)),
                    Integer.valueOf(totalPage));
            Bundle bundle = new Bundle();
            bundle.putInt(PageJumpDialog.TOTAL_PAGE_COUNT_KEY, totalPage);
            bundle.putString(PageJumpDialog.CURRENT_PAGE_COUNT_KEY, "");
            bundle.putString(PageJumpDialog.CURRENT_PAGE_TEXT_KEY, text);
            bundle.putString("a1", this.statPrefix);
            if (this.isAdded()) {
                new PageJumpDialog(this.getActivity(), bundle, this.jumpResultListener).show();
            }
            this.overlayLayout.setVisibility(View.GONE);
        }
    }

    // Returns the sort order, not a loading state.
    @Override
    public final boolean isLoading() {
        return this.ascendingOrder;
    }

    // Switches to ascending order only from descending and only when replies exist, and deletes
    // the saved reading position for this thread. It then reloads from page 1.
    @Override
    public final void onStartLoading() {
        if (!this.ascendingOrder) {
            if (this.postAdapter != null && this.postAdapter.getPostCount() > 0) {
                this.ascendingOrder = true;
                this.applyListMode();
                this.scrollToFirstPost();
                ServiceLocator locator = ServiceLocator.getInstance();
                int tid = this.threadId;
                locator.readMemoryDao.deleteReadMemory(tid);
                this.reloadFromStart();
                ForumToastUtils.showShort(R.string.forum_order_ascending);
            } else {
                ForumToastUtils.showShort(R.string.forum_order_ascending_empty);
            }
        }
    }

    // Switches to descending order and reloads from page 1 when replies exist; otherwise it only
    // shows the empty toast.
    @Override
    public final void onStopLoading() {
        if (this.postAdapter != null && this.postAdapter.getPostCount() > 0) {
            this.ascendingOrder = false;
            this.applyListMode();
            this.scrollToFirstPost();
            this.reloadFlag = true;
            this.reloadFromStart();
            ForumToastUtils.showShort(R.string.forum_order_descending);
        } else {
            ForumToastUtils.showShort(R.string.forum_order_descending_empty);
        }
    }

    // Maps the first visible list position to a post by subtracting 2. Position 5 gives item 3;
    // positions below 2 or past the adapter give item 0.
    private Post getVisiblePost() {
        int index = this.listView.listView.getFirstVisiblePosition() - 2;
        int safeIndex = index >= this.postAdapter.getCount() || index < 0 ? 0 : index;
        return (Post) this.postAdapter.getItem(safeIndex);
    }

    // The overlay belongs to the activity window, so it must be hidden when this fragment stops
    // and shown again on start.
    @Override
    public void onStop() {
        this.overlayLayout.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onStart() {
        this.overlayLayout.setVisibility(View.VISIBLE);
        this.replyBar.setVisibility(View.GONE);
        super.onStart();
    }

    // Checks edit permission for the loaded thread. PostCheckCallback gets the tid, and a loading
    // indicator shows until a result arrives.
    @Override
    public final void onPrepare() {
        if (this.threadInfo != null) {
            this.showLoading(R.string.forum_loading_thread, true);
            int fid = this.threadInfo.forum.fid;
            int gameId = this.threadInfo.forum.gameId;
            int tid = this.threadId;
            PostPermissionChecker checker = new PostPermissionChecker(new PostCheckCallback(this, tid));
            checker.checkEdit(fid, gameId, tid);
            checker.start();
            StatsTracker.getInstance().track("btn_activitieedit", this.statPrefix + "tzxqy_gd", "", "");
        }
    }

    // Every list change goes through here, so the loading indicator is also hidden afterwards.
    private void refreshPosts() {
        this.postAdapter.notifyDataSetChanged();
        this.hideLoading();
    }

    @Override
    public final void onFloatClick() {
        runWhenReady(new MyThreadsOpener(this), this.appContext.getString(R.string.posts_detail_login_my_threads), "", "floatview", "");
    }

    // Broadcasts a thread state change with the tid and whether the state was cancelled (state 1).
    private void sendThreadStateNotification(String action, boolean cancel) {
        Bundle bundle = new Bundle();
        bundle.putInt("tid", this.threadId);
        bundle.putBoolean("cancel", cancel);
        this.sendNotification(action, bundle);
    }

    // Slides the refresh button out or back in while the list scrolls
    final class ScrollVisibilityListener extends ScrollListenerBase {
        private ScrollVisibilityListener() {
        }

        @Override
        public final void onScrollDown() {
            // Scrolling down hides the button only while scrolling is not locked and
            // scrollHideEnabled is true.
            if (!PostsDetailFragment.this.scrollLocked && PostsDetailFragment.this.scrollHideEnabled) {
                PostsDetailFragment.slideRefreshButton(PostsDetailFragment.this, false);
            }
        }

        @Override
        public final void onScrollUp() {
            // Scrolling up brings the button back only while scrolling is not locked and
            // scrollHideEnabled is false.
            if (!PostsDetailFragment.this.scrollLocked && !PostsDetailFragment.this.scrollHideEnabled) {
                PostsDetailFragment.slideRefreshButton(PostsDetailFragment.this, true);
            }
        }
    }

    // Holds the comment the send button prepared, so it survives the permission check and captcha
    // round trips until submitComment uses it.
    public final class CommentDraft {
        public int forumId;
        public int gameId;
        public int pid;
        public int tid;
        public String content;
        /**
         * Holds the target user's ucid for a reply to a comment and 0 for a direct reply to a
         * post.
         */
        public int floorNum;

        CommentDraft() {
        }
    }
}
