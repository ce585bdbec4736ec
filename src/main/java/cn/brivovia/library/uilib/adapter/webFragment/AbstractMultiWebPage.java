/*
 * Builds a tabbed page of web views, with one StrategyWebContainer per tab, shown in a
 * CustomViewPager linked to a TabLayout. The tab list comes from the "h5Params" JSON argument, or
 * from the dispatchGuildInfoChanged hook when that yields none. The start tab comes from tabIndex
 * or from the "url" argument. Tabs load lazily: loadTab marks each TabItem's tab as loaded and
 * loads its URL, and per-index listeners report each container's events back here. The dispatch
 * and update methods fan app events out to every web view not yet destroyed, through JsBridge.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsBridge;
import unnamed.MenuConfig;
import unnamed.StrategyWebContainer;
import unnamed.UserAgentHelper;
import unnamed.ScrollAware;
import unnamed.ToolBarClickListener;
import unnamed.TabSelectListener;
import unnamed.TabPageClientListener;
import unnamed.TabPageStateListener;
import unnamed.TabPageLoadListener;
import unnamed.TabItem;
import unnamed.TabPagerAdapter;
import unnamed.TabChangeListener;
import unnamed.AppInfoHelper;
import unnamed.AppUtils;
import unnamed.ViewHelper;

public abstract class AbstractMultiWebPage extends BaseWebPageFragment implements ScrollAware, TabPagerAdapter.TabPageListener {

	/**
	 * Kept in the same order as webPages and the pager positions, so one index addresses the tab,
	 * its container and its page.
	 */
	public List<TabItem> tabs2 = new ArrayList<TabItem>();

	/**
	 * Built in onCreateView with one container per entry of tabs2; null before then.
	 */
	public StrategyWebContainer[] webPages;
	/**
	 * Zero-based index of the start tab, taken from tabIndex minus one or from the url argument.
	 */
	public int currentIndex;
    public boolean loadPending = true;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.abstract_multi_web_page, container, false);
            // 初始化视图
            baseUrl = AppInfoHelper.getBaseUrl(application);

            // Tabs from h5Params win. Only when none result does the subclass hook supply tabs and
            // the "url" argument pick the start index.
            List<TabItem> parsedResults = parseTabs();
            if (parsedResults.size() > 0) {
            	tabs2.addAll(parsedResults);
            }else {
            	List<TabItem> tabInfos = dispatchGuildInfoChanged();
            	if (tabInfos.size() > 0) {
                	tabs2.addAll(tabInfos);
                }
            	String url = getBundleArguments().getString("url");
            	if(!TextUtils.isEmpty(url)){
            		currentIndex = AppUtils.getTabIndex(url);
            	}
			}
            
            // Each container's client, state and load listeners carry the tab's index, so their
            // callbacks can tell which tab fired.
            webPages = new StrategyWebContainer[tabs2.size()];
            for (int i = 0; i < tabs2.size(); i++) {
                StrategyWebContainer browser = new StrategyWebContainer(getActivity());
                browser.getWebView().setOwerFragment(this);
                browser.setClientListener(new TabPageClientListener(this, i));
                browser.setStateListener(new TabPageStateListener(this,i));
                browser.setLoadListener(new TabPageLoadListener(this,i));
                webPages[i] = browser;
                addWebContainer(browser);
            }

            initToolBar();
            viewPager = (CustomViewPager) findViewInContent(R.id.view_pager);
            
            String[] titles = new String[tabs2.size()];
        		for (int i = 0; i < tabs2.size(); i++) {
					titles[i] = tabs2.get(i).title;
				}
            // The adapter gets only the count and titles; page views come from getPageView.
            TabPagerAdapter adapterAbstract = new TabPagerAdapter(tabs2.size(), titles, this);
            viewPager.setAdapter(adapterAbstract);


            tabLayout = (TabLayout) findViewInContent(R.id.tab_indicator);
            
            tabLayout.setViewPager(viewPager);

            TabSelectListener tabSelectionListener = new TabSelectListener(this);
            
            tabLayout.tabChangeListener = new TabChangeListener(tabSelectionListener);

            // A valid nonzero index only moves the pager here. Otherwise the index falls back to 0
            // and tab 0 is loaded directly, with force false.
            if(currentIndex > 0 && currentIndex < tabs2.size()){
            	viewPager.setCurrentItem(currentIndex, true);
            }else {
            	currentIndex = 0;
            	loadTab(currentIndex, false);
            }
            if (webPages[currentIndex].getWebView() != null) {
                webPages[currentIndex].getWebView().requestFocus();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private List<TabItem> parseTabs() {
		List<TabItem> tabItems = new ArrayList<TabItem>();
		// Every key except tabIndex and tabs becomes a query parameter. For example
		// {"a":"1","tabIndex":2,"tabs":[{"name":"N","url":"/p"}]} gives queryParams "a=1",
		// currentIndex 1 and the URL baseUrl+"/p?a=1".
		String arguments = getBundleArguments().getString("h5Params");
		// The if has no braces and guards the whole try; an empty string or "{}" yields no tabs.
		if(!TextUtils.isEmpty(arguments) && !"{}".equals(arguments))
		try {
			JSONObject jsonObject = new JSONObject(arguments);
			Iterator<String> keys = jsonObject.keys();
			StringBuilder sBuffer = new StringBuilder();
			while (keys.hasNext()) {
				String key = keys.next();
				if (!key.equals("tabIndex") && !key.equals("tabs")) {
					sBuffer.append("&").append(key).append("=").append(jsonObject.optString(key, ""));
				}
			}
			// When no extra keys exist the builder stays empty, so no tabs are produced even if a
			// tabs array is present.
			if (!TextUtils.isEmpty(sBuffer)) {
				queryParams = sBuffer.substring(1);
				int index = jsonObject.optInt("tabIndex");
				// tabIndex counts from 1; 0 or a missing value leaves currentIndex as it was.
				if(index > 0)
					currentIndex = index -1;
				JSONArray tabsArray = jsonObject.optJSONArray("tabs");
				if(null == tabsArray || tabsArray.length() <=0 ){
					return tabItems;
				}
				for (int i = 0; i < tabsArray.length(); i++) {
					JSONObject tabObject = tabsArray.optJSONObject(i);
					// Non-object entries are skipped, but index keeps the array position, so the
					// indices can have gaps.
					if(null == tabObject)
						continue;
					TabItem tabItem = new TabItem();
					tabItem.index = i;
					tabItem.title = tabObject.optString("name");
					String url = tabObject.optString("url");
					// A URL starting with "http" is used as is; any other is prefixed with
					// baseUrl. The parameters join with "?" or "&", depending on whether the URL
					// already has a query.
					if(url.startsWith("http")){
						if (!url.contains("?")) {
							tabItem.url = url+"?"+queryParams;
						} else {
							tabItem.url = url+"&"+queryParams;
						}
					}else {
						if (!url.contains("?")) {
							tabItem.url = baseUrl + url + "?" + queryParams;
						} else {
							tabItem.url = baseUrl + url + "&" + queryParams;
						}
					}
					tabItems.add(tabItem);
				}
			}

		} catch (JSONException e) {
			// malformed params yield no tabs
		}
		return tabItems;
	}
    
    
	/**
	 * Set only when h5Params yields at least one extra key.
	 */
	private String queryParams;
	public String baseUrl;
	
	/**
	 * Subclass hook that supplies tabs when h5Params gives none; the default is none.
	 */
	public List<TabItem> dispatchGuildInfoChanged() {
		return new ArrayList<TabItem>();
	}
	
    public void initToolBar() {
    	// Subclass hook for the toolbar title; null leaves the layout's title.
    	CharSequence title = dispatchGuildArticleChanged();
        toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
        if (title != null) {
        		toolBar.setTitle(title);
		}
        toolBar.listener = new ToolBarClickListener(this);
        toolBar.setMoreVisible(true);
        ViewHelper.hideToolBarIfNeeded(getBundleArguments(), toolBar);
        cache = new MenuConfig();
    }
    public CharSequence dispatchGuildArticleChanged(){
    	return null;
    }
    
    public void onPageChanged(int position) {
    }

	public final void selectTab2(int position) {
		// Passes force as true, so an already loaded tab loads its URL again.
		loadTab(position, true);
	}

    @Override
    public final boolean handleWebError(WebView webView, NGStateView.State ngStateViewType, String message) {
        // Finds the container whose web view equals the failing one and sets its error state and
        // message. It returns false when no tab owns the view.
        if (webPages != null && webPages.length > 0 && webPages != null) {
            for (StrategyWebContainer webBrowser : webPages) {
                if (webView.equals(webBrowser.getWebView())) {
                    webBrowser.setViewState(ngStateViewType);
                    if (!TextUtils.isEmpty(message)) {
                        webBrowser.setErrorMessage(message);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void dispatchGiftStateChanged(String model) {
        // Skips null or destroyed web views, so script is only sent to live ones.
        for (StrategyWebContainer webBrowser : webPages) {
            if (webBrowser.getWebView() != null && !webBrowser.getWebView().isDestroyed()) {
                JsBridge.notifyGiftStateChanged(webBrowser.getWebView(), model);
            }
        }
    }

    @Override
    public final void dispatchCallbackWithParams(int id, String j, String k, String l) {
    	for (StrategyWebContainer webBrowser : webPages) {
    		if (!webBrowser.getWebView().isDestroyed()) {
    			JsBridge.sendCallbackWithParams(webBrowser.getWebView(), id, j,k,l);
    		}
    	}
    }
    
    @Override
    public final void dispatchFollowStateChanged(String model) {
    	for (StrategyWebContainer webBrowser : webPages) {
    		if (!webBrowser.getWebView().isDestroyed()) {
    			JsBridge.notifyFollowStateChanged(webBrowser.getWebView(), model);
    		}
    	}
    }
    
    @Override
    public final void dispatchSettingChanged(String params) {
    }
    
    @Override
    public final void updateUserAgent() {
        // The user agent is built once and applied to each live web view.
        String ua = UserAgentHelper.getUserAgent(application);
        for (StrategyWebContainer webBrowser : webPages) {
            if (!webBrowser.getWebView().isDestroyed()) {
                webBrowser.getWebView().getSettings().setUserAgentString(ua);
            }
        }
    }
    
    @Override
    public final void onMainActivityFinished() {
    }
    
    @Override
    public final void dispatchResumeState(boolean forward) {
    }

    @Override
    public final void dispatchEvent(String className, String params) {
        // The base class handles the event first, then every live tab receives it through
        // JsBridge.
        super.dispatchEvent(className, params);
        for (StrategyWebContainer browser : webPages) {
            if (!browser.getWebView().isDestroyed()) {
                JsBridge.dispatchEvent(browser.getWebView(), className, params);
            }
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (webPages != null) {
            for (StrategyWebContainer webBrowser : webPages) {
                WebViewEx webView = webBrowser.getWebView();
                if (webView != null) {
                    // Drops each tab's drawing cache when the fragment stops.
                    webView.destroyDrawingCache();
                }
            }
        }
    }
    
    @Override
    public final boolean loadTab(int position, boolean force) {
        // Needs a position below the tab count and a pager. A null loaded flag means the tab was
        // never loaded. The method returns true only when it starts a load: loading state, URL
        // load, then pager move.
        if (tabs2.size() > position && viewPager != null) {
            if (force || tabLayout.getTab(position).loaded == null) {
                tabLayout.getTab(position).loaded = Boolean.TRUE;
                webPages[position].setViewState(NGStateView.StateType.LOADING);
                webPages[position].getWebView().loadUrlExt(tabs2.get(position).url);
                viewPager.setCurrentItem(position, true);
                return true;
            }
        }
        return false;
    }
    
    
    public static void onSetup() {
    }

    public static void onPreload() {
    }
	
	@Override
	public final View getPageView(int position) {
		// Pager position maps straight to the container at the same index.
		return webPages[position];
	}
    
    @Override
    public void scrollToTop() {
        // Uses the pager's current item rather than currentIndex.
        int currentItem = viewPager.currentItem;
        scrollTabToTop(webPages[currentItem].getWebView());
    }
    
    @Override
    public boolean isScroll() {
        int currentItem = viewPager.currentItem;
        // Counts as scrolled only beyond 5 pixels from the top.
        return webPages[currentItem].getWebView().getCoreView().getScrollY() > 5;
    }

    @Override
    protected final void releasePages() {
        // Releases every tab's container, but only once onCreateView has built them.
        if (webPages != null) {
            for (StrategyWebContainer webBrowser : webPages) {
                webBrowser.release();
            }
        }
    }
    
}
