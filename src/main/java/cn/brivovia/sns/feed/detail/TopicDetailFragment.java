/*
 * Builds the topic detail page: a header view presenter, a comment input bar, and a
 * CommentController that drives the comment list, all sharing one TopicDetailModel. onInitView
 * fills the model from the bundle arguments. It then either requests comments at once, when topic
 * info is already present, or lets the controller load everything. onDataLoaded merges the
 * combined topic-and-comments response or a plain comment page into the views. The static
 * accessors let the separate listener and callback classes reach the private fields. The toolbar
 * and MenuHandler exist only when topic info was present at start-up.
 */
package cn.brivovia.sns.feed.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommentCountCallback;
import unnamed.CommentController;
import unnamed.CommentList;
import unnamed.CommentOrderConfig;
import unnamed.CommentSendCallback;
import unnamed.CombinedRequest;
import unnamed.BackHandler;
import unnamed.ValueListener;
import unnamed.CommentInputBar;
import unnamed.DialogFactory;
import unnamed.MenuDialogFactory;
import unnamed.FeedEventBus;
import unnamed.FeedDataFactory;
import unnamed.FriendNavigator;
import unnamed.HeaderListener;
import unnamed.LoadMoreListener;
import unnamed.MenuActionListener;
import cn.brivovia.sns.feed.detail.MenuHandler;
import unnamed.MenuItem;
import unnamed.PageAnnotation;
import unnamed.RefreshListener;
import unnamed.RetryCallback;
import unnamed.RetryListener;
import unnamed.SortByHotListener;
import unnamed.SortByTimeListener;
import unnamed.TabListener;
import unnamed.TopicCommentHolder;
import unnamed.TopicDetailModel;
import unnamed.TopicIdResolver;
import unnamed.TopicInfoCallback;
import unnamed.TopicInfoHolder;
import unnamed.TopicViewPresenter;
import unnamed.ToastUtil3;
import unnamed.ToolBarListener;

@PageAnnotation(name="feed_detail")
public class TopicDetailFragment extends ListDataFragment<TopicComment, CommentList> {
    private MenuHandler menuHandler;
    public TopicDetailModel model;
    private CommentController controller;
    /**
     * setCommentOrder passes this listener the new order value, not a count, before the order is
     * stored.
     */
    private ValueListener<Integer> commentCountListener = new CommentCountCallback(this);
    private ValueListener<TopicInfo> topicInfoListener = new TopicInfoCallback(this);
    private TopicViewPresenter viewPresenter;
    private SubToolBar toolBar;
    private BackHandler backHandler;

    public static TopicDetailModel getModel(TopicDetailFragment fragment) {
        return fragment.model;
    }

    /**
     * Does nothing when the order is unchanged. Because the listener is called before setOrder,
     * CommentOrderConfig.getOrder still returns the old order during the callback.
     */
    public static void setCommentOrder(TopicDetailFragment fragment, int order) {
        if (order != CommentOrderConfig.getOrder()) {
            if (fragment.commentCountListener != null) {
                fragment.commentCountListener.accept(Integer.valueOf(order));
            }
            CommentOrderConfig.setOrder(order);
        }
    }

    public static CommentController getController(TopicDetailFragment fragment) {
        return fragment.controller;
    }

    /**
     * Nothing is shown once the fragment is detached. "Hot" (value 1) is highlighted for any order
     * up to 1, including -1. "Time" (value 2) is highlighted only for exactly 2. For example,
     * order -1 highlights hot, and order 2 highlights time. The cancel entry has value -1 and no
     * listener.
     */
    public static void showSortDialog(TopicDetailFragment fragment) {
        if (!fragment.isFragmentDead()) {
            MenuItem.Builder builder = new MenuItem.Builder<>();
            builder.addItem(R.string.sns_topic_detail_text_2, CommentOrderConfig.getOrder() <= 1 ? R.color.account_orange_text : R.color.comment_order_text_normal, Integer.valueOf(1), new SortByHotListener(fragment));
            builder.addItem(R.string.sns_topic_detail_text, CommentOrderConfig.getOrder() != 2 ? R.color.comment_order_text_normal : R.color.account_orange_text, Integer.valueOf(2), new SortByTimeListener(fragment));
            builder.addItem(R.string.account_cancel, R.color.forum_exit_menu_text, Integer.valueOf(-1), null);
            MenuDialogFactory.createDialog(fragment.getActivity(), builder.items, DialogFactory.AlertDialogType.MENU);
        }
    }

    public static BackHandler getBackHandler(TopicDetailFragment fragment) {
        return fragment.backHandler;
    }

    public static MenuHandler getMenuHandler(TopicDetailFragment fragment) {
        return fragment.menuHandler;
    }

    public static SubToolBar getToolBar(TopicDetailFragment fragment) {
        return fragment.toolBar;
    }

    @Override
    public final void onInitView(LayoutInflater inflater, ViewGroup container) {
        super.onInitView(inflater, container);
        this.backHandler = new BackHandler(this);
        this.model = new TopicDetailModel();
        // The header is inflated without a parent and is shared by TopicInfoHolder and
        // TopicCommentHolder.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.sns_topic_detail_2, null);
        this.viewPresenter = new TopicViewPresenter(new TopicInfoHolder(headerView), this.model);
        this.viewPresenter.holder.views.userInfo.setListener(this.topicInfoListener);
        this.viewPresenter.holder.views.header.listener = new HeaderListener(this);
        this.viewPresenter.holder.views.likes.listener = new TabListener(this);
        this.viewPresenter.holder.views.likes.itemCallback = new CommentSendCallback(this);
        this.viewPresenter.bind(this);
        CommentInputBar inputBar = new CommentInputBar(getActivity().getWindow(), this.contentView);
        inputBar.setDefaultHint(getString(R.string.sns_topic_detail_hint));
        TopicCommentHolder commentHolder = new TopicCommentHolder(this.viewPresenter.holder, this.contentView, headerView, inputBar);
        CommentList listAdapter = new CommentList(getActivity());
        this.listPresenter.setAdapter(listAdapter);
        // Load-more starts disabled; the combined-response path in onDataLoaded disables it again.
        this.listPresenter.setLoadEnabled(false);
        this.controller = new CommentController(commentHolder, this.model, this.listPresenter);
        this.controller.holder.views.header.setListener(this.topicInfoListener);
        this.controller.listPresenter.list.loadMoreListener = new LoadMoreListener(this);
        this.controller.listPresenter.list.refreshListener = new RefreshListener(this);
        this.controller.bind(this);
        // Arguments are read only after the presenter and controller are bound, so the checks
        // below see what the bundle supplied.
        this.model.loadArguments(getBundleArguments());
        if (this.model.infoStore.isLoaded()) {
            int order = CommentOrderConfig.getOrder();
            FeedEventBus.getInstance();
            // The comment request uses the topic id and the order current at this moment.
            this.listPresenter.setRequest(FeedDataFactory.createCommentRequest(this.model.infoStore.getInfo().getId(), order));
            this.listPresenter.refresh(true, false);
        } else {
            // Without topic info, the controller loads with a null argument.
            this.controller.load(null);
        }
        // If the info is still missing at this point, the toolbar and menuHandler stay null and
        // the page closes with a toast. onDataLoaded guards menuHandler against null for this
        // reason.
        if (this.model.infoStore.isLoaded()) {
            FragmentActivity activity = getActivity();
            this.toolBar = new SubToolBar(activity);
            addToolBar(this.toolBar);
            this.toolBar.listener = new ToolBarListener(this);
            this.toolBar.setMoreVisible(true);
            this.toolBar.setTitle(getString(R.string.sns_topic_detail_title));
            this.menuHandler = new MenuHandler(this, this.model, this.toolBar);
            this.menuHandler.callback = new MenuActionListener(this);
            return;
        }
        ToastUtil3.showToast(R.string.sns_topic_detail_toast);
        onBackPressed();
    }

    @Override
    public final void onDataLoaded(List<TopicComment> comments, Bundle arguments, boolean isLoadMore) {
        // This captures the info before a combined response is applied, so the check at the end of
        // the method sees the state from before this load.
        TopicInfo topicInfo = this.model.infoStore.getInfo();
        CommentController controller = this.controller;
        if (arguments.getBoolean("isCombine", false)) {
            // The combined request is marked in the tracker under the hash of CombinedRequest's
            // class name.
            controller.requestTracker.setRequestState(CombinedRequest.class.getName().hashCode(), 1);
            arguments.setClassLoader(TopicInfo.class.getClassLoader());
            // The second setClassLoader replaces the first, so TopicComment's loader is the one in
            // effect for getParcelable.
            arguments.setClassLoader(TopicComment.class.getClassLoader());
            TopicInfo loadedInfo = (TopicInfo) arguments.getParcelable("topicInfo");
            // Received info is stored and posted on the feed event bus only when it has an author.
            if (!(loadedInfo == null || loadedInfo.getAuthor() == null)) {
                controller.model.setData(loadedInfo);
                FeedEventBus.getInstance().post(loadedInfo);
            }
            // When the model still lacks info or an author, a null parcel goes to the state
            // controller's onError with code -1. A parcel without an author instead shows the
            // error state with a visible retry view that calls RetryCallback.
            if (controller.model.infoStore.getInfo() == null || controller.model.infoStore.getInfo().getAuthor() == null) {
                if (loadedInfo == null) {
                    controller.stateController.onError(-1, BrivoViaClientApplication.getInstance().getString(R.string.sns_topic_detail_toast));
                } else {
                    controller.stateController.showState(NGStateView.State.ERROR, null, 0);
                    controller.holder.views.inputBar.hide();
                    View retryView = controller.stateController.getStateView().getErrorView().findViewById(R.id.sns_retry_view);
                    if (retryView != null) {
                        retryView.setVisibility(View.VISIBLE);
                    }
                    controller.stateController.getStateView().setRetryListener(new RetryCallback(controller));
                }
            } else {
                // When the combined response matches "get_comments", the list is refreshed.
                // Otherwise the empty view replaces the comment list and the order flips between 1
                // and 2. Any order other than 1 or -1 becomes 1, for example 0 becomes 1, and -1
                // is left unchanged.
                if (CombinedRequest.matches(arguments, "get_comments")) {
                    controller.listPresenter.list.refreshEmpty();
                } else {
                    TopicCommentHolder holder = controller.holder;
                    holder.views.emptyView.setVisibility(View.VISIBLE);
                    holder.views.commentView.setVisibility(View.GONE);
                    if (CommentOrderConfig.getOrder() != -1) {
                        CommentOrderConfig.setOrder(CommentOrderConfig.getOrder() == 1 ? 2 : 1);
                    }
                }
                controller.holder.views.inputBar.show();
                controller.listPresenter.setLoadEnabled(false);
            }
        } else if (comments != null && comments.size() != 0) {
            // For a plain page under any order except 2: each model comment that also appears in
            // the new page is removed from the displayed items. For example, if model comment "a"
            // is in the page, every list entry equal to "a" is dropped and the list is refreshed
            // once for that match.
            List<TopicComment> topicComments = controller.model.comments;
            if (controller.model.comments.size() > 0 && CommentOrderConfig.getOrder() != 2) {
                for (TopicComment t : topicComments) {
                    if (t != null && CommentOrderConfig.containsComment(t.getId(), comments)) {
                        List<TopicComment> items = controller.listPresenter.list.items;
                        // Comments with an empty id, and an empty or null item list, skip the
                        // removal but still trigger the refresh.
                        if (!(t == null || TextUtils.isEmpty(t.getId()) || items == null || items.size() == 0)) {
                            Iterator<TopicComment> iterator = items.iterator();
                            while (iterator.hasNext()) {
                                TopicComment item = iterator.next();
                                if (item != null && item.equals(t)) {
                                    iterator.remove();
                                }
                            }
                        }
                        controller.listPresenter.list.notifyDataSetChanged();
                        controller.listPresenter.list.refreshEmpty();
                    }
                }
            }
        }
        // After a combined load that began without complete topic info, the menu reloads so it can
        // pick up the newly stored info.
        if (arguments.getBoolean("isCombine", false) && (topicInfo == null || topicInfo.getAuthor() == null) && this.menuHandler != null) {
            this.menuHandler.reload();
        }
    }

    @Override
    public final void onError(int errCode, String errDesc) {
        showState(NGStateView.State.ERROR, errDesc, 0);
        this.controller.holder.views.inputBar.hide();
        // A retry tap runs RetryListener with this fragment.
        View retryView = this.stateView.getErrorView().findViewById(R.id.sns_retry_view);
        if (retryView != null) {
            // Retry is offered for every error except these two codes
            if (errCode != -1 && errCode != 5006600) {
                retryView.setVisibility(View.VISIBLE);
                getStateView().setRetryListener(new RetryListener(this));
            } else {
                retryView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void reloadData() {
        // Reloading only refreshes the list; it does not rebuild the comment request.
        this.listPresenter.list.refreshEmpty();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sns_topic_detail;
    }

    /**
     * A fragment that is not added, or has no activity, counts as dead; showSortDialog checks this
     * before building its dialog.
     */
    public final boolean isFragmentDead() {
        return !isAdded() || getActivity() == null;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /**
     * A null author does nothing. In mode 2 the guild business card opens with the author's ucid.
     * Other modes open the user home with code 29 for mode 4 and 12 otherwise. Every path reads
     * the topic id from the model, so topic info must be loaded. A comment adds commentId and an
     * extParam JSON such as {"topicId":"..."}.
     */
    public static void openUserCard(TopicDetailFragment fragment, GuildUserInfo author, TopicComment comment) {
        if (author != null) {
            Bundle bundle;
            if (TopicIdResolver.mode == 2) {
                bundle = new Bundle();
                bundle.putLong("ucid", author.getUcid());
                bundle.putString("topicId", fragment.model.infoStore.getInfo().getId());
                if (comment != null) {
                    bundle.putString("commentId", comment.getId());
                    JSONObject obj = new JSONObject();
                    // If the JSON cannot be built, extParam is left out and navigation still
                    // proceeds.
                    try {
                        obj.put("topicId", comment.getTopicId());
                        bundle.putString("extParam", obj.toString());
                    } catch (JSONException e) {
                    }
                }
                FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
                return;
            }
            bundle = new Bundle();
            bundle.putString("topicId", fragment.model.infoStore.getInfo().getId());
            if (comment != null) {
                bundle.putString("commentId", comment.getId());
                JSONObject obj2 = new JSONObject();
                try {
                    obj2.put("topicId", comment.getTopicId());
                    bundle.putString("extParam", obj2.toString());
                } catch (JSONException e2) {
                }
            }
            if (TopicIdResolver.mode == 4) {
                FriendNavigator.openUserHome(author.getUcid(), 29, null, bundle);
            } else {
                FriendNavigator.openUserHome(author.getUcid(), 12, null, bundle);
            }
        }
    }

    @Override
    public boolean goBack() {
        // The back handler runs first. Any text left in the input bar is then handed to the input
        // listener's onSend before the default back handling.
        this.backHandler.handle();
        CommentInputBar inputBar = this.controller.holder.views.inputBar;
        if (inputBar.listener != null) {
            inputBar.listener.onSend(inputBar.input.getText().toString());
        }
        return super.goBack();
    }
}
