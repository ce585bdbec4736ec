/*
 * Shows the topics posted by one user, taken from the "ucid" argument; 0 or the signed-in user's
 * id means the user's own page. onInitView builds the toolbar, header tip and adapter, binds a
 * loader from FeedDataFactory and starts an automatic pull-to-refresh. On the own page the header
 * tip tracks a topic being posted. Progress comes from TopicDraftPublisher and notifications, and
 * the post ends in a success animation plus a refresh, or a toast on failure. Empty and error
 * states add statistics and click listeners, and openPostPage opens the post page with a
 * TopicPostResultListener.
 */
package cn.brivovia.sns.feed.topiclist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.notify.SnsNotifyListFragment;
import cn.brivovia.sns.publish.TopicPostFragment;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.DataLoader;
import unnamed.FeedListSource;
import unnamed.UserFeedEmptyViewUpdateTask;
import unnamed.FeedEventBus;
import unnamed.FeedDataFactory;
import unnamed.ImageLoaderFacade;
import unnamed.ImageOptions;
import unnamed.FeedTopicClickHandler;
import unnamed.MenuConfig;
import unnamed.ScrollDispatcher;
import unnamed.StatisticsTracker;
import unnamed.Startable;
import unnamed.ToastUtil3;
import unnamed.TopicDraftPublisher;
import unnamed.TopicInfoAdapter;
import unnamed.UserFeedHeaderClickListener;
import unnamed.UserFeedItemClickListener;
import unnamed.UserFeedRefreshClickListener;
import unnamed.UserFeedRefreshHandler;
import unnamed.UserFeedScrollListener;
import unnamed.UserFeedTitleCallback;
import unnamed.UserFeedToolBarCallback;

/**
 * All three post notifications arrive through onNotify.
 */
@RegisterNotifications({"guild_topic_post_success", "guild_topic_single_photo_post_success", "guild_topic_post_failed"})
public class UserFeedListFragment extends ListDataFragment<TopicInfo, TopicInfoAdapter> implements Startable {
    // Stays 0 when the argument is absent, and isSelfPage treats 0 as the signed-in user.
    private long ucid;
    // Tip row above the list, shared by the posting progress and the post-success message.
    private View headerView;

    @Override
    public final void onInitView(LayoutInflater inflater, ViewGroup root) {
        super.onInitView(inflater, root);
        Context context = root.getContext();

        // 设置足迹的toolbar
        SubToolBar toolBar = new SubToolBar(context);
        addToolBar(toolBar);

        // 获取传递过来的用户id
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            ucid = bundle.getLong("ucid");
        }

        // 初始化toolBar
        if (isSelfPage()) {
            toolBar.setTitle(application.getString(R.string.sns_user_feed_list_title));
            toolBar.listener = new UserFeedToolBarCallback(this, toolBar);
            toolBar.setMoreVisible(true);
        } else {
            toolBar.setTitle(application.getString(R.string.sns_user_feed_list_title_2));
            toolBar.listener = new UserFeedTitleCallback(this);
        }

        // 内容view绑定
        headerView = contentView.findViewById(R.id.feed_notice_tip_column);
        headerView.setVisibility(View.GONE);

        // A post already running when this page opens shows its current percent at once. Later
        // progress comes from notifications.
        if (isSelfPage()) {
            TopicDraftPublisher.getInstance();
            if (TopicDraftPublisher.isPublishing()) {
                headerView.setVisibility(View.VISIBLE);
                showPostingProgress(String.format(BrivoViaClientApplication.getInstance().getString(R.string.sns_feed_list_text), TopicDraftPublisher.getUploadPercent()));
            }
        }

        // 设置listadapter
        listPresenter.setLoadEnabled(false);
        TopicInfoAdapter adapter = new TopicInfoAdapter(getActivity());
        // Type 4 goes to FeedListSource, a value outside the 0 to 3 tabs of FeedListSubFragment.
        adapter.listener = new FeedTopicClickHandler(new FeedListSource(listPresenter, 4));
        adapter.showDivider = false;
        listPresenter.setAdapter(adapter);
        // Item clicks go to UserFeedItemClickListener, whose fragment field is how
        // TopicDetailResultListener reaches this list.
        getListView().setOnItemClickListener(new UserFeedItemClickListener(this));
        listPresenter.setScrollHandler(new UserFeedRefreshHandler(this));

        ScrollDispatcher scrollDispatcher = new ScrollDispatcher(this);
        // Scroll events pass through the image loader's decorator before reaching
        // UserFeedScrollListener.
        listPresenter.setScrollListener(new ImageOptions.ListDecoratorItem(ImageLoaderFacade.getInstance().imageLoader, new UserFeedScrollListener(this, scrollDispatcher)));

        FeedEventBus.getInstance();
        long userId;
        // The loader gets a real id: ucid 0 is replaced by the signed-in user's ucid.
        if (ucid == 0) {
            AccountManager.getInstance().getAccountUtil();
            userId = AccountUtil.getUcid();
        } else {
            userId = ucid;
        }
        DataLoader dataLoader = FeedDataFactory.createUserFeedLoader(userId);
        listPresenter.setDataLoader(dataLoader);
        // The content state is shown immediately, and the refresh below fills it.
        showState(NGStateView.State.CONTENT, null, 0);

        // The handler is attached before autoRefresh, so the triggered refresh reaches the
        // presenter's handler.
        refreshFrame.setPtrHandler(listPresenter.scrollHandler);
        refreshFrame.autoRefresh();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sns_user_feed_list;
    }

    private boolean isSelfPage() {
        // For example, ucid 0 or a ucid equal to the signed-in id gives true, and any other id
        // gives false.
        long j = ucid;
        AccountManager.getInstance().getAccountUtil();
        return j == 0 || j == AccountUtil.getUcid();
    }

    @Override
    public void onNotify(Notification notification) {
        if ("guild_topic_post_success".equals(notification.mId)) {
            // Only result code -1 counts. Any other code leaves the page unchanged.
            if (notification.mBundleData.getInt("callBackResultCode") == -1) {
                headerView.setVisibility(View.VISIBLE);
                TextView tipText = (TextView) headerView.findViewById(R.id.tip_msg);
                ImageView tipImage = (ImageView) headerView.findViewById(R.id.tip_img);
                tipText.setText(R.string.sns_user_feed_list_text_3);
                tipImage.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sns_animation_2);
                // The success text and image show first, and the update task runs once the
                // animation's duration has passed. Meanwhile the list refreshes and the home page
                // is told the feed changed.
                headerView.postDelayed(new UserFeedEmptyViewUpdateTask(this, tipText, tipImage), animation.getDuration());
                headerView.startAnimation(animation);
                listPresenter.refresh(true, true);
                Bundle bundle = new Bundle();
                bundle.putBoolean("user_feed_list_changed", true);
                sendNotification("base_biz_user_home_page_info_change", bundle);
            }
        } else if ("guild_topic_single_photo_post_success".equals(notification.mId)) {
            showPostingProgress(notification.mBundleData.getString("post_photo_percent"));
        } else if ("guild_topic_post_failed".equals(notification.mId)) {
            // Resets the tip text, then hides the tip. The empty state appears only when the list
            // holds no topics.
            showPostingProgress(application.getString(R.string.sns_user_feed_list_text));
            headerView.setVisibility(View.GONE);
            ToastUtil3.showToast(R.string.sns_user_feed_list_toast);
            if (listPresenter.adapter.getCount() == 0) {
                showEmptyState();
            }
        }
    }

    @Override
    public final void reloadData() {
        showEmptyState();
    }

    final void showEmptyState() {
        // Only the own page gets the custom empty text and a click listener on the empty view.
        // Both pages log list_movingnull, labelled for own or other page.
        stateView.setEmptyStyle(NGStateView.EmptyStyle.d);
        showState(NGStateView.State.EMPTY, application.getString(R.string.sns_user_feed_list_text_4), 0);
        String str;
        if (isSelfPage()) {
            str = "wdzy_wddt";
            TextView emptyText = (TextView) stateView.getEmptyView().findViewById(R.id.user_feed_empty_text);
            emptyText.setText(application.getString(R.string.sns_feed_list_sub_text_5));
            emptyText.setCompoundDrawables(null, null, null, null);
            stateView.setOnEmptyClickListener(new UserFeedHeaderClickListener(this));
        } else {
            str = "grzy_tddt";
        }
        StatisticsTracker.getInstance().trackEvent("list_movingnull", str);
    }

    @Override
    public final void onError(int errorCode, String msg) {
        // The retry listener is attached after the error state is shown.
        showState(NGStateView.State.ERROR, msg, 0);
        stateView.setOnRetryClickListener(new UserFeedRefreshClickListener(this));
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    // 道具栏设置
    @Override
    public final MenuConfig createConfig() {
        // Created once with every flag off, while creatable is set to this on every call.
        if (menuConfig == null) {
            menuConfig = new MenuConfig();
            menuConfig.enabled = false;
            menuConfig.dismissOnClick = false;
            menuConfig.reversed = false;
            menuConfig.animated = false;
        }
        menuConfig.creatable = this;
        return menuConfig;
    }

    // 打开消息列表页面
    @Override
    public final void onCreate() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("view_history", true);
        startFragment(SnsNotifyListFragment.class, bundle);
    }

    private void showPostingProgress(String progress) {
        headerView.setVisibility(View.VISIBLE);
        TextView tipText = (TextView) headerView.findViewById(R.id.tip_msg);
        ((ImageView) headerView.findViewById(R.id.tip_img)).setVisibility(View.GONE);
        // progress is inserted as text, such as the "post_photo_percent" value or the failure
        // string. The tip image stays hidden while progress shows.
        tipText.setText(String.format(application.getString(R.string.sns_user_feed_list_text_2), progress));
    }

    public static boolean isSelfPage(UserFeedListFragment fragment) {
        return fragment.isSelfPage();
    }

    public static View getHeaderView(UserFeedListFragment fragment) {
        return fragment.headerView;
    }

    public static void openPostPage(UserFeedListFragment fragment) {

        // Uses the same own-page or other-page label split as showEmptyState.
        String str = fragment.isSelfPage() ? "wdzy_wddt" : "grzy_tddt";
        StatisticsTracker.getInstance().trackEvent("btn_writemoving", str);
        fragment.startFragmentForResult(TopicPostFragment.class, null, new TopicPostResultListener(fragment));
    }
}
