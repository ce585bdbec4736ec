/*
 * Shows one user's ranking boards in a vertical list and handles taps on their items, follow
 * buttons and headers. The user comes from the "ucid" fragment argument. onCreateView builds the
 * list once and gives a RankBoardLoader holding starUcid to a BoardAdapter. loadData then shows a
 * loading state, and loadRankings sends one batch of four board requests whose callback also
 * receives that loader. The board type number, 0 to 3, chooses the item class and the destination
 * in every click handler. Registered notifications reload everything, schedule a delayed refresh
 * task, or reload only the items that list a user whose follow state changed.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;
import cn.brivovia.sns.user.star.model.BlogActiveInfo;
import cn.brivovia.sns.user.star.model.BoardBaseUserInfo;
import cn.brivovia.sns.user.star.model.GuildRankInfo;
import cn.brivovia.sns.user.star.model.PostBarAdminInfo;
import cn.brivovia.sns.user.star.model.UserRankInfo;
import cn.brivovia.sns.user.star.model.holder.BoardBaseHolder;
import cn.brivovia.sns.user.star.widget.SlidingRecyclerView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import unnamed.LoginManager;
import unnamed.BoardAdapter;
import unnamed.BatchRequestExecutor;
import unnamed.BoardTypeNames;
import unnamed.CallbackRegistry;
import unnamed.DetailPage;
import unnamed.DrawerPagerCallback;
import unnamed.FriendNavigator;
import unnamed.AppUtils;
import unnamed.PageAnnotation;
import unnamed.PullUpUrlBuilder;
import unnamed.RankBoardLoader;
import unnamed.RankLoaderCallback;
import unnamed.RequestBuilder;
import unnamed.StarListRefreshTask;
import unnamed.StarListRequestCallback;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;
import unnamed.ViewHelper;
import unnamed.UserMembershipChecker;
import unnamed.ViewScrollHelper;

/**
 * Implementing the board item listener lets BoardBaseHolder rows report clicks here. DetailPage
 * and DrawerPagerCallback let a tab host and a sliding drawer drive the title, reloads and
 * scrolling.
 */
@RegisterNotifications({
        "guild_state_change",
        "guild_approve_join_guild_success",
        "guild_info_setting_change",
        "guild_info_change",
        "guild_info_logo_change",
        "base_biz_account_status_change",
        "im-group-dismiss-behave",
        "sns_relationship_follow_user_state_change",
        "sns_relationship_blacklist_state_change"})
@PageAnnotation(name = "star_list_mrt")
public class StarListFragment extends BaseFragmentWrapper implements BoardBaseHolder.OnBoardItemListener, DetailPage, DrawerPagerCallback {
    // Read and written only through the DetailPage getTitle and setTitle methods.
    private String title;
    public String tagLabel;
    // Null until the first onCreateView; attachViews checks for that case before touching it.
    private SlidingRecyclerView recyclerView;
    private BaseTabFragment ownerFragment;
    // One shared object carrying starUcid: it is handed to BoardAdapter and RankLoaderCallback and
    // queried by onNotify, so all three work on the same loader.
    private RankBoardLoader userAdapter;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView outlives view recreation, so inflation, loader setup and the first load
        // happen once per fragment instance; later calls go straight to the superclass.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_guild_item, null);
            setStateView((NGStateView) findViewInContent(R.id.state_view));

            // Bundle.getLong yields 0 when the argument is missing, and that 0 then becomes
            // starUcid for every request and page.
            long ucid = getBundleArguments().getLong("ucid");
            this.userAdapter = new RankBoardLoader();
            userAdapter.starUcid = ucid;

            recyclerView = (SlidingRecyclerView) contentView.findViewById(R.id.rv_fans_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(new BoardAdapter(getActivity(), userAdapter));
            // 列表持有当前页面的引用
            recyclerView.fragment = this;
            loadData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void attachViews(SlidingDrawer drawer, CustomViewPager viewpager) {
        // The drawer may attach before the view exists, in which case nothing is wired; otherwise
        // the list gets the drawer and the drawer gets the list as its scrollable child, so each
        // holds the other.
        if (recyclerView != null) {
            recyclerView.setDrawer(drawer);
            recyclerView.updateDragState();
            drawer.scrollableChild = recyclerView;
        }
    }

    @Override
    public final boolean isScrollable() {
        // Same check with direction -1 as isScroll, but returns the opposite answer.
        return ViewScrollHelper.canScrollVertically(recyclerView, -1);
    }

    private void loadData() {
        // Unlike loadView, this shows the loading state first; it runs for the initial load, after
        // an account status change and through reloadData.
        showState(NGStateView.State.LOADING, null, 0);
        loadRankings();
    }

    private void loadRankings() {
        // The same callback object is registered with CallbackRegistry and also handed, with the
        // loader, to RankLoaderCallback; registration comes before execute starts the batch.
        RankBoardLoader userAdapter = this.userAdapter;
        long ucid = this.userAdapter.starUcid;
        StarListRequestCallback callback = new StarListRequestCallback(this);
        CallbackRegistry.register(callback);
        // All four requests use the same ucid and the true flag and differ only in the index 0 to
        // 3; they are sent together as one batch.
        RequestBuilder[] requests = {
                RankBoardLoader.createRequest(0, ucid, true),
                RankBoardLoader.createRequest(1, ucid, true),
                RankBoardLoader.createRequest(2, ucid, true),
                RankBoardLoader.createRequest(3, ucid, true)
        };
        BatchRequestExecutor executor = new BatchRequestExecutor(requests);
        executor.execute(new RankLoaderCallback(userAdapter, callback));
    }

    @Override
    public final void onItemClick(Object item, int type) {
        // type fixes the item class: 0 UserRankInfo, 1 GuildRankInfo, 2 BlogActiveInfo, 3
        // PostBarAdminInfo. A type that does not match its item throws ClassCastException, and any
        // other type does nothing.
        if (type == 0) {
            StatisticsTracker.getInstance().trackEvent("detail_myhome", "wdzy_all_mxbl_mrtgrb");
            // Users opened from board 0 pass 17 as the second argument; boards 2 and 3 pass 30 and
            // 31.
            FriendNavigator.openUserHome(((UserRankInfo) item).mUcid, 17, null, null);
        } else if (type == 1) {
            GuildRankInfo data = (GuildRankInfo) item;
            JSONObject pageParams = null;
            String pageName = "guild_home";
            // Guild entries open a web page built from the guild id, with pageParams left null.
            String url = PullUpUrlBuilder.buildGuildUserUrl("/guild/home.html", pageName, "ghzy_all_mrt_ghb", "", "", String.valueOf(data.mGuildId), "");
            AppUtils.openPage(pageName, pageParams, url);
        } else if (type == 2) {
            BlogActiveInfo data = (BlogActiveInfo) item;
            // The statistics event fires only when the tapped entry is the logged-in user, but the
            // home page opens either way.
            if (LoginManager.getInstance().getUcid() == data.getUcid()) {
                StatisticsTracker.getInstance().trackEvent("detail_myhome", "wdzy_all_mxbl_mrthyb");
            }
            FriendNavigator.openUserHome(data.getUcid(), 30, null, null);
        } else if (type == 3) {
            PostBarAdminInfo data = (PostBarAdminInfo) item;
            if (LoginManager.getInstance().getUcid() == data.getUcid()) {
                StatisticsTracker.getInstance().trackEvent("detail_myhome", "wdzy_all_mxbl_mrtgly");
            }
            FriendNavigator.openUserHome(data.getUcid(), 31, null, null);
        }
    }

    @Override
    public final void onButtonClick(final Object item, final int type) {
        BoardBaseUserInfo info = (BoardBaseUserInfo) item;
        long ucid = info.getUcid();

        // desc stays null for type 1 and for any unknown type, and is tracked as null.
        String desc = null;
        if (type == 0) {
            desc = BoardTypeNames.getBoardKey(((UserRankInfo) info).mFollowStatus);
        } else if (type == 2) {
            desc = BoardTypeNames.getBoardKey(((BlogActiveInfo) info).getFollowStatus());
        } else if (type == 3) {
            desc = BoardTypeNames.getBoardKey(((PostBarAdminInfo) info).getFollowStatus());
        }
        StatisticsTracker.getInstance().trackEventWithArgs("btn_attention", "mxbl_mrtgrb", "y", desc);

        Bundle bundle = new Bundle();
        bundle.putLong("targetUcid", ucid);
        bundle.putBoolean("ignore_login_callback", true);
        // The follow request goes out as a message and the listener runs later, which is why item
        // and type are final and captured.
        getEnvironment().sendMessageForResult("sns_relationship_follow_user_add", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                boolean result = bundle.getBoolean("result");
                FollowUserResult newStatus = bundle.getParcelable("key_bundle_relationship_result");
                // The row changes only when the reply reports success and carries a
                // FollowUserResult; otherwise it keeps its old follow status.
                if (result && newStatus != null) {
                    if (type == 0) {
                        ((UserRankInfo) item).setFollowStatus(newStatus.getFollowStatus());
                    } else if (type == 2) {
                        ((BlogActiveInfo) item).setFollowStatus(newStatus.getFollowStatus());
                    } else if (type == 3) {
                        ((PostBarAdminInfo) item).setFollowStatus(newStatus.getFollowStatus());
                    }
                    // The anonymous listener reaches the private loader through the static bridge
                    // and asks it to report the change.
                    getUserAdapter(StarListFragment.this).notifyChanged();
                }
            }
        });
        // Recorded right after the request is sent, before the reply arrives, so it counts
        // attempts whether or not they succeed.
        StatisticsTracker.getInstance().track("star_list_mrt", "dowhat_follow");
    }

    @Override
    public final void onHeaderClick(int type) {
        // pageName feeds only the statistics event; urlPath is what opens. For type 2 that means
        // tracking tbhyb and opening /star/postbar/userlist.html. An unknown type opens nothing
        // but still records the event with a null pageName.
        String pageName = null;
        String urlPath = null;
        if (type == 0) {
            pageName = "fsgrb";
            urlPath = "/star/hall/personrank.html";
            openPage(urlPath);
        } else if (type == 1) {
            pageName = "fsghb";
            urlPath = "/star/hall/guildrank.html";
            openPage(urlPath);
        } else if (type == 2) {
            pageName = "tbhyb";
            urlPath = "/star/postbar/userlist.html";
            openPage(urlPath);
        } else if (type == 3) {
            pageName = "tbgly";
            urlPath = "/star/postbar/managerlist.html";
            openPage(urlPath);
        }
        StatisticsTracker.getInstance().trackEventWithArgs("btn_all", "mrt_all", String.valueOf(userAdapter.starUcid), pageName);
    }

    @Override
    public void onNotify(Notification notification) {
        // Guild changes refresh after 1500 ms, and only once the view exists; an account status
        // change reloads at once with the loading state; a follow change reloads only the affected
        // items.
        if ("guild_state_change".equals(notification.mId)
                || "guild_approve_join_guild_success".equals(notification.mId)
                || "guild_info_logo_change".equals(notification.mId)
                || "guild_info_change".equals(notification.mId)
                || "guild_info_setting_change".equals(notification.mId)) {
            if (contentView != null) {
                contentView.postDelayed(new StarListRefreshTask(this), 1500);
            }
        } else if ("base_biz_account_status_change".equals(notification.mId)) {
            loadData();
        } else if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
            // targetUcid is 0 when the bundle lacks it, and any value not above 0 skips the scan,
            // so nothing reloads.
            long targetUcid = notification.mBundleData.getLong("targetUcid");
            RankBoardLoader adapter = userAdapter;
            long starUcid = userAdapter.starUcid;

            Set<Integer> itemIndexesToNotify = null;
            if (targetUcid > 0) {
                itemIndexesToNotify = new HashSet<>();
                // Keeps the index of every item that implements UserMembershipChecker and lists
                // the user. GuildRankData does not implement it, so such an item never matches.
                // Example: the user appears in items 2 and 3, giving {2, 3}.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    Object contentItem = adapter.getItem(i);
                    if (contentItem instanceof UserMembershipChecker && ((UserMembershipChecker) contentItem).containUser(targetUcid)) {
                        itemIndexesToNotify.add(i);
                    }
                }
            }

            if (itemIndexesToNotify != null && !itemIndexesToNotify.isEmpty()) {
                // A single match reloads that index through loadRank; for {2, 3} one loadRanks
                // call covers both indexes.
                if (itemIndexesToNotify.size() == 1) {
                    int itemIndex = itemIndexesToNotify.iterator().next();
                    adapter.loadRank(starUcid, itemIndex);
                } else {
                    adapter.loadRanks(starUcid, itemIndexesToNotify);
                }
            }
        }
    }

    @Override
    public void loadView() {
        // Host-triggered reload: it sends the same four-request batch without switching to the
        // loading state.
        loadRankings();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTagLabel() {
        return tagLabel;
    }

    // This page is a native list, so there is no URL or web view to report.
    @Override
    public String getOriginalURL() {
        return null;
    }

    @Override
    public void setOwerFragment(BaseTabFragment ownerFragment) {
        this.ownerFragment = ownerFragment;
    }

    @Override
    public WebViewEx getWebView() {
        return null;
    }

    @Override
    public boolean isScroll() {
        return !ViewScrollHelper.canScrollVertically(recyclerView, -1);
    }

    @Override
    public void scrollToTop() {
        // Jumps straight to the first row without smooth scrolling.
        recyclerView.scrollToPosition(0);
    }

    private void openPage(String url) {
        // Every header page receives the star's ucid as starUcid in a JSON object and opens in a
        // "common" window.
        JSONObject bundle = new JSONObject();
        ToastUtil3.put(bundle, "starUcid", userAdapter.starUcid);
        AppUtils.openWindow("common", -1, url, bundle);
    }

    // ---- bridge ----

    public static RankBoardLoader getUserAdapter(StarListFragment instance) {
        // Static bridge that lets outside helpers, and the follow listener above, reach the
        // private loader.
        return instance.userAdapter;
    }

    // Static bridge to the private loadData, so callers also get the loading state.
    public static void reloadData(StarListFragment instance) {
        instance.loadData();
    }
}
