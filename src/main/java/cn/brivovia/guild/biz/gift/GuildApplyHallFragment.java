/*
 * Hosts the guild apply-hall screen as four web tabs in a pager. onCreateView builds everything
 * once: the toolbar, four StrategyWebContainer tabs each pointed at a page under the app's base
 * URL, a pager adapter built from the tab titles, and the first tab to load, taken from the
 * 1-based "tabIndex" in the "h5Params" argument. webViews mirrors the tabs list by index, so
 * handleWebError can find the container whose web view failed and onDestroy can destroy each one.
 * releasePages destroys the containers held in tabs and then empties that list.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import com.uc.webview.export.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppInfoHelper;
import unnamed.DetailPage;
import unnamed.GuildApplyHallClickListener;
import unnamed.GuildApplyHallRefreshListener;
import unnamed.GuildApplyHallRetryListener;
import unnamed.GuildApplyHallTabListener;
import unnamed.GuildApplyHallTitleBarListener;
import unnamed.ScrollAware;
import unnamed.StatisticsTracker;
import unnamed.StrategyWebContainer;
import unnamed.TabChangeListener;
import unnamed.TabPagerAdapter;
import unnamed.ToastUtil3;

/**
 * 申请大厅页面
 */
public class GuildApplyHallFragment extends BaseWebPageFragment implements View.OnClickListener, ScrollAware, TabPagerAdapter.TabPageListener {

    /**
     * One slot per tab added in onCreateView; a slot's index equals that tab's position in tabs.
     */
    private StrategyWebContainer[] webViews = new StrategyWebContainer[4];

    /**
     * 要切换到的页面Index
     */
    private int selectedTab = 0;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    public void onClick(View view) {
    }

    public static void dispatchGuildInfoChanged() {

    }

    public static void dispatchGuildArticleChanged() {
    }

    public static SubToolBar getToolBar(GuildApplyHallFragment fragment) {
        return fragment.toolBar;
    }

    /**
     * Delegates to loadTab with false, while creation in onCreateView passes true.
     */
    public static boolean selectTab(GuildApplyHallFragment fragment, int position) {
        return fragment.loadTab(position, false);
    }

    public static ArrayList getTabList(GuildApplyHallFragment fragment) {
        return fragment.tabs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built only on the first call; later calls return the existing content view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_guild_apply_hall, container, false);
            toolBar = (SubToolBar) findViewInContent(R.id.tool_bar);
            toolBar.setTitle(application.getString(R.string.guild_guild_apply_hall_title));
            toolBar.listener = new GuildApplyHallTitleBarListener(this);
            toolBar.setMoreVisible(true);
            setupTabLayout();

            viewPager = (CustomViewPager) findViewInContent(R.id.guild_view_pager);
            String baseUrl = AppInfoHelper.getBaseUrl(application);
            // The order of these calls fixes the tab indices 0 to 3, which trackTabClick and the
            // tabIndex mapping both rely on.
            dispatchCallbackEvent("全部", baseUrl + "/guild/hall/index.html");
            dispatchCallbackEvent("新服礼包", baseUrl + "/guild/hall/new.html");
            dispatchCallbackEvent("特权礼包", baseUrl + "/guild/hall/prerogative.html");
            dispatchCallbackEvent("激活码", baseUrl + "/guild/hall/activation.html");

            // The titles are copied into an array for TabPagerAdapter, together with the tab
            // count.
            ArrayList<String> titles = getTabTitles();
            String[] tabTitles = new String[titles.size()];
            titles.toArray(tabTitles);
            viewPager.setAdapter(new TabPagerAdapter(tabs.size(), tabTitles, this));
            // Called a second time so the tab layout is bound to the pager after its adapter has
            // been set.
            setupTabLayout();

            /* 获取要定位的tabIndex */
            Bundle bundleArguments = getBundleArguments();
            if (bundleArguments != null) {
                // tabIndex is 1-based: values 1 to 4 become 0 to 3. Zero, a negative value, a
                // value above 4, a missing key or an unparsable string all give 0. For example,
                // tabIndex 3 selects index 2, the third page added above.
                JSONObject params = ToastUtil3.parseJson(bundleArguments.getString("h5Params"));
                selectedTab = params != null ? params.optInt("tabIndex", 0) : 0;
                if (selectedTab > 0 & selectedTab <= 4) {
                    selectedTab -= 1;
                } else {
                    selectedTab = 0;
                }
            }

            // Only an index within tabs is loaded and reported.
            if (selectedTab >= 0 && selectedTab < tabs.size()) {
                loadTab(selectedTab, true);
                trackTabClick(selectedTab);
            }

            if (tabs.get(selectedTab) != null) {
                ((StrategyWebContainer) tabs.get(selectedTab)).requestFocus();
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 添加一个网页标签页
     */
    private void dispatchCallbackEvent(String title, String url) {
        StrategyWebContainer tab = new StrategyWebContainer(getActivity());
        tab.setTag("");
        tab.setTitle(title);
        tab.webView.setOriginalURL(url);
        tab.getWebView().setOwerFragment(this);
        tab.getWebView().setEnvironment(getEnvironment());
        addTab(tab);
        // The index from tabs is used both to store the container in webViews and in each
        // listener, so callbacks know which tab they belong to.
        int index = tabs.indexOf(tab);
        webViews[index] = tab;
        tab.setClickListener(new GuildApplyHallClickListener(this, index));
        tab.setRetryListener(new GuildApplyHallRetryListener(this, index));
        tab.setRefreshListener(new GuildApplyHallRefreshListener(this, index));
    }

    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewInContent(R.id.tab_layout);
        tabLayout.setViewPager(viewPager);
        tabLayout.tabChangeListener = new TabChangeListener(new GuildApplyHallTabListener(this));
    }

    @Override
    public final void createPage(int index) {
    }

    @Override
    protected final void releasePages() {
        StrategyWebContainer strategyWebContainer;
        for (DetailPage tab : tabs) {
            // Only StrategyWebContainer tabs are destroyed; the list is emptied afterwards either
            // way.
            if (tab != null && tab instanceof StrategyWebContainer) {
                strategyWebContainer = (StrategyWebContainer) tab;
                strategyWebContainer.destroy();
            }
        }
        tabs.clear();
    }

    private static void trackTabClick(int position) {
        // A position outside 0 to 3 leaves value null, and the action is still sent with it.
        String value = null;
        switch (position) {
            case 0:
                value = "qb";
                break;
            case 1:
                value = "xflb";
                break;
            case 2:
                value = "tqlb";
                break;
            case 3:
                value = "jhm";
                break;
        }
        StatisticsTracker.getInstance().statAction("tab_guildgift", value, "", "");
    }

    /**
     * 报点
     *
     * @param position Tab
     */
    public static void reportTab(int position) {
        trackTabClick(position);
    }

    @Override
    public final boolean handleWebError(WebView view, NGStateView.State errorState, String netType) {
        // Finds the container whose web view failed, sets its error state, and shows netType when
        // it is not empty. Returns true when a container was found and false otherwise.
        if (webViews == null || webViews.length <= 0) {
            return false;
        }
        if (webViews != null) {
            for (StrategyWebContainer page : webViews) {
                if (view.equals(page.getWebView())) {
                    page.setState(errorState);
                    if (!TextUtils.isEmpty(netType)) {
                        page.showMessage(netType);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each container is destroyed, then the array is set to null so that later handleWebError
        // calls return false.
        if (webViews != null && webViews.length > 0) {
            if (webViews == null) {
                return;
            }
            for (StrategyWebContainer item : webViews) {
                item.destroy();
            }
        }
        webViews = null;
    }
}
