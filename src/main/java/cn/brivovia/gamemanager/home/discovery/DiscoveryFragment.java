package cn.brivovia.gamemanager.home.discovery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.SerializablePair;
import unnamed.HomeTabLayout;
import unnamed.DiscoveryDataManager;
import unnamed.DiscoveryAdapter;
import unnamed.DiscoveryPtrHandler;
import unnamed.DiscoveryItemClickListener;
import unnamed.DiscoveryRefreshTask;
import unnamed.DiscoveryItem;
import unnamed.AccountManager;
import unnamed.SettingsManager;
import unnamed.AccountUtil;
import unnamed.ChatDataHub;
import unnamed.ListSubPage;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.PageAnnotation;
import unnamed.StatisticsTracker;
import unnamed.Logger;
import unnamed.PageNameProvider;
import unnamed.EventBus;
import unnamed.ResourceStyler;
import unnamed.ScrollAware;
import unnamed.AppUtils;
import unnamed.ToastUtil3;

/**
 * 首页发现页
 */
@PageAnnotation(name = "discovery")
@RegisterNotifications({
        "forum_message_count_changed",
        "base_biz_account_status_change",
        "base_biz_network_state_changed",
        "im_unread_msg_changed"
})
public class DiscoveryFragment extends BrivoviaBizFragment implements
        DiscoveryDataManager.DiscoveryListener, ListSubPage, PageNameProvider, HomeTabLayout.SearchHintHost, ScrollAware {
    private TextView titleView;
    private List<DiscoveryItem> categories = null;

    private DiscoveryAdapter categoryAdapter = null;
    private ListView listView = null;
    private PtrFrameLayout refreshLayout = null;
    private DiscoveryDataManager presenter;
    private MaskFrameLayout maskLayout;

    private NGStateView stateView;
    private int selectedPosition = -1;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable unreadRunnable = new DiscoveryRefreshTask(this);

    private boolean pendingRefresh;

    // 供外部回调类访问内部状态
    public static int setSelectedPosition(DiscoveryFragment fragment, int position) {
        fragment.selectedPosition = position;
        return position;
    }

    public static List getCategories(DiscoveryFragment fragment) {
        return fragment.categories;
    }

    /**
     * 点击发现页条目: 清除新标记并按条目地址打开对应页面
     */
    public static void openItem(DiscoveryFragment fragment, DiscoveryItem item) {
        String code = item.summary;
        if ("feed".equals(code)) {
            // Tracked only on later opens, because the flag is set below on the first open.
            if (SettingsManager.getInstance().getPrefs().getBoolean("prefs_has_shown_feed_mask_guide", false)) {
                StatisticsTracker.getInstance().track("pg_attentionpush", "fx_dt-gzyd");
            }
            // "0" clears the mark that onDataLoaded sets to "3" while the flag is unset.
            item.showState = "0";
            fragment.categoryAdapter.notifyDataSetChanged();
            SettingsManager.getInstance().getPrefs().putBoolean("prefs_has_shown_feed_mask_guide", true);
        } else if ("mxlm".equals(code)) {
            item.showState = "0";
            fragment.categoryAdapter.notifyDataSetChanged();
            SettingsManager.getInstance().getPrefs().putBoolean("prefs_has_shown_star_rank_new", true);
        }
        String url = item.text;
        Map<String, String> params = new HashMap<>();
        // The lowercase copy is used only to split the URL and read the query. The path keeps its
        // original case.
        String lowerUrl = new String(url).toLowerCase();
        String[] parts = lowerUrl.split("\\?");
        JSONObject query = AppUtils.parseQuery(lowerUrl, false);
        String path;
        if (url.contains("native")) {
            path = url.subSequence(9, url.length()).toString();
        } else if (url.contains("file")) {
            path = url.subSequence(7, url.length()).toString();
        } else {
            path = url;
        }
        // With one '?' and no pagetype, or with several '?', params stays empty and both lookups
        // below return null. PageType is also null when there is no query.
        if (parts.length == 2 && query.has("pagetype")) {
            params.put("url", path);
            params.put("PageType", ToastUtil3.optString(query, "pagetype", "common"));
        } else if (parts.length == 1) {
            params.put("url", path);
        }
        // Checked in this order, so a URL containing "native" never reaches the other branches. A
        // URL containing none of the three words opens nothing. The http branch passes the
        // untouched URL.
        if (url.contains("native")) {
            AppUtils.startNativePage(params.get("PageType"), -1, params.get("url"), null);
        } else if (url.contains("file")) {
            AppUtils.startPage(params.get("PageType"), (JSONObject) null, params.get("url"));
        } else if (url.contains("http")) {
            AppUtils.startPage(params.get("PageType"), (JSONObject) null, url);
        }
    }

    public static boolean setPendingRefresh(DiscoveryFragment fragment, boolean pending) {
        fragment.pendingRefresh = pending;
        return pending;
    }

    public static DiscoveryDataManager getPresenter(DiscoveryFragment fragment) {
        return fragment.presenter;
    }

    public static BrivoViaClientApplication getApp(DiscoveryFragment fragment) {
        return fragment.application;
    }

    public static DiscoveryAdapter getAdapter(DiscoveryFragment fragment) {
        return fragment.categoryAdapter;
    }

    public static int getSelectedPosition(DiscoveryFragment fragment) {
        return fragment.selectedPosition;
    }

    public static Handler getHandler(DiscoveryFragment fragment) {
        return fragment.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatDataHub.Factory.getInstance().register(new String[]{"gh-guild-info-updated-behave"}, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created once per fragment and kept when the view is rebuilt.
        if (presenter == null) {
            presenter = new DiscoveryDataManager();
            presenter.listener = this;
        }

        // The root view is reused, so notification registration and the forced refresh happen only
        // on the first build.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discovery, null);
            titleView = (TextView) findViewById(R.id.tv_title);
            titleView.setBackgroundColor(getActivity().getResources().getColor(R.color.discovery_items_title_bottom));
            refreshLayout = (PtrFrameLayout) findViewById(R.id.refresh_layout);
            refreshLayout.setPtrHandler(new DiscoveryPtrHandler(this));
            listView = (ListView) findViewById(R.id.lv_categories);
            stateView = (NGStateView) findViewById(R.id.state_view);
            maskLayout = (MaskFrameLayout) findViewById(R.id.maskFrameLayout);

            listView.setOnItemClickListener(new DiscoveryItemClickListener(this));

            // Empty footer that adds discovery_bottom_space_height of space below the last row.
            View touchView = new View(getActivity());
            touchView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.discovery_bottom_space_height)));
            listView.addFooterView(touchView);

            registerNotification("forum_message_count_changed", this);
            registerNotification("base_biz_account_status_change", this);
            registerNotification("base_biz_network_state_changed", this);
            registerNotification("im_unread_msg_changed", this);
            registerNotification("guild_state_change", this);
            registerNotification("guild_dismiss", this);
            registerNotification("guild_info_change", this);
            // The first build loads with true; onResume passes false.
            refreshPresenter(true);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDataLoaded(List<DiscoveryItem> cois, boolean isLocal) {

        // Local results never replace the list. The broadcast and the content state below still
        // run for them.
        if (!isLocal) {
            categories = cois;
            // Falls back to the application context when the fragment is not attached.
            categoryAdapter = new DiscoveryAdapter(isAdded() ? getActivity() : application, categories);

            // 处理消息显示的未读消息数
            DiscoveryItem notifyItem = categoryAdapter.findItemByCode("message");
            if (notifyItem != null) {
                int notifyCount = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("unread_count_get").getInt("count");
                // The badge shows "1" only when an account exists, unread is 0, the user is not
                // logged in and the user id is empty. In every other case it shows the real count.
                if (AccountManager.getInstance().getAccount() != null && notifyCount == 0) {
                    AccountManager.getInstance().getAccount();
                    if (!AccountUtil.isLogin()) {
                        AccountManager.getInstance().getAccount();
                        if (AccountUtil.getUserId() == 0) {
                            notifyItem.count = "1";
                        } else {
                            notifyItem.count = String.valueOf(notifyCount);
                        }
                    } else {
                        notifyItem.count = String.valueOf(notifyCount);
                    }
                } else {
                    notifyItem.count = String.valueOf(notifyCount);
                }
                categoryAdapter.notifyDataSetChanged();
            }

            DiscoveryItem followItem = categoryAdapter.findItemByCode("feed");
            // "3" stays set until openItem records the first open of this item.
            if (followItem != null && !SettingsManager.getInstance().getPrefs().getBoolean("prefs_has_shown_feed_mask_guide", false)) {
                followItem.showState = "3";
            }

            DiscoveryItem rankItem = categoryAdapter.findItemByCode("mxlm");
            if (rankItem != null && !SettingsManager.getInstance().getPrefs().getBoolean("prefs_has_shown_star_rank_new", false)) {
                rankItem.showState = "3";
            }

            // Installed only after all item counts and states are set.
            listView.setAdapter(categoryAdapter);
        }

        sendNotification("base_biz_discovery_flag_show_state", Bundle.EMPTY);
        stateView.setState(NGStateView.ContentState.CONTENT);
    }

    @Override
    public boolean isScroll() {
        if (listView == null || listView.getChildCount() == 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        int firstVisiblePos = listView.getFirstVisiblePosition();
        int firstViewTop = first.getTop();
        // Estimates scroll as if every row had the first child's height. Example: position 2,
        // height 100, top -30 gives 230. Offsets of 5px or less count as not scrolled.
        int top = firstVisiblePos * first.getHeight() - firstViewTop;
        return top > 5;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
        sendNotification("base_biz_home_update_actionbar", null);
        refreshPresenter(false);
    }

    private void refreshPresenter(boolean refresh) {
        if (presenter != null) {
            presenter.loadData(refresh);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshLayout != null) {
            refreshLayout.destroyDrawingCache();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatDataHub.Factory.getInstance().unregister(new String[]{"gh-guild-info-updated-behave"}, this);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onNotify(Notification notification) {
        if ("forum_message_count_changed".equals(notification.mId)) {
            int count = notification.mBundleData.getInt("forum_msg_count");
            DiscoveryItem item = categoryAdapter.findItemByCode("yxlt");
            if (item != null) {
                item.count = String.valueOf(count);
                item.showState = "1";
                categoryAdapter.notifyDataSetChanged();
            }
        } else if ("base_biz_account_status_change".equals(notification.mId) || "base_biz_network_state_changed".equals(notification.mId)
                || "guild_state_change".equals(notification.mId) || "guild_dismiss".equals(notification.mId) || "guild_info_change".equals(notification.mId)) {
            // Reloads only when a network is available.
            if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkState.UNAVAILABLE) {
                refreshPresenter(true);
            }
        } else if ("im_unread_msg_changed".equals(notification.mId)) {
            SerializablePair data = (SerializablePair) notification.mBundleData.getSerializable("im_unread_msg");
            Logger.d("discoveryPate count = " + data.second);
            // Runs only for first == 1 and only when external callbacks have not set
            // pendingRefresh.
            if ((Integer) data.first == 1 && !pendingRefresh) {
                unreadRunnable.run();
            }
        }
    }

    @Override
    public final boolean onDataReceived(CommonDataInfo dataInfo) {
        if ("gh-guild-info-updated-behave".equals(dataInfo.getType())) {
            refreshPresenter(true);
        }
        // Returns false for every data type, including the one it handles.
        return false;
    }

    @Override
    public void applyTheme() {
        ResourceStyler.setBackground((View) titleView, "@color/ng_toolbar_bg_color");
        ResourceStyler.setTextColor(titleView, "@color/ng_toolbar_title_text_color");
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final void setHint(CharSequence hotText) {
    }

    @Override
    public Class getHostActivity() {
        return null;
    }
}
