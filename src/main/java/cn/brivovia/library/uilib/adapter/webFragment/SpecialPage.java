/*
 * Full-screen web page with pull-to-refresh, a state view and a bottom toolbar. onCreateView
 * builds all of these only while contentView is null, so later calls reuse the same views and web
 * view; it then loads the url argument and marks the page resumed. The page reports favorite info
 * through a notification, which fills favoriteParameter and isFavorite, and onClick handles the
 * toolbar's share and search blocks. The static accessors let other classes reach private fields
 * and the web view.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.gamesearch.SearchViewWebPageFragment;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONObject;

import unnamed.FavoriteHelper;
import unnamed.FavoriteParameter;
import unnamed.Logger;
import unnamed.MenuConfig;
import unnamed.PageWebViewClient;
import unnamed.PtrRefreshHandler;
import unnamed.ShareHelper;
import unnamed.ShareUtils;
import unnamed.SpecialPageRefreshHandler;
import unnamed.StatisticsTracker;
import unnamed.StateViewListener;
import unnamed.SubToolBarListener;
import unnamed.ToastUtil3;
import unnamed.ViewHelper;

public class SpecialPage extends SingleWebPageFragment implements View.OnClickListener {

    /**
     * Starts empty; onCreateView replaces it with the url argument, which may be null, and both
     * loaders skip loading when it is null.
     */
    private String url = "";

    PtrFrameLayout refreshLayout;

    private FavoriteParameter favoriteParameter;

    private boolean isFavorite = false;
    /**
     * Taken from the default_url argument, or from url when that argument is missing or empty.
     */
    private String defaultUrl;

    public static String getDefaultUrl(SpecialPage page) {
        return page.defaultUrl;
    }

    /**
     * Reloads the page from its url field, not from defaultUrl, then marks the page resumed
     * whether or not anything was loaded.
     */
    public static void loadDefaultUrl(SpecialPage page) {
        if (page.url != null) {
            page.webView.loadUrlExt(page.url);
        }
        page.dispatchResumeState(true);
    }

    public static NGStateView getStateView(SpecialPage page) {
        return page.stateView;
    }

    public static SubToolBar getToolBar(SpecialPage page) {
        return page.toolBar;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshLayout != null) {
            refreshLayout.destroyDrawingCache();
        }
    }

    /**
     * Resume state false is dispatched before super.onDestroy, because the parent teardown
     * destroys the web view core. A failure while hiding the soft keyboard is only logged, so the
     * rest of the teardown still runs.
     */
    @Override
    public void onDestroy() {
        ToastUtil3.release();
        try {
            ToastUtil3.hideSoftInput(webView.getContext(), webView.getWindowToken());
        } catch (Exception e) {
            Logger.error();
        }
        if (webView != null) {
            dispatchResumeState(false);
        }
        super.onDestroy();
    }

    /**
     * The share block shares without the statistics action that share() adds. The search block
     * opens the search page and records a click statistic, and other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.block_share: {
            	ShareHelper.prepare(shareParameter);
                ShareUtils.share(this.getActivity(), shareParameter);
            }
                break;
            case R.id.block_search: {
                startFragment(SearchViewWebPageFragment.class, null);
                StatisticsTracker.getInstance().record("btn_newsearch`lby``");
            }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the favorite-info id to the parent's registrations; unregisterNotifications must drop
     * the same id.
     */
    @Override
    protected final void registerNotifications() {
        super.registerNotifications();
        registerNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    protected final void unregisterNotifications() {
        super.unregisterNotifications();
        unregisterNotification("base_biz_webview_event_set_favorite_info", this);
    }

    /**
     * Parses json_value into favoriteParameter and makes this page the menu config's primary
     * handler. If anything throws, the error is logged and the earlier favoriteParameter and
     * isFavorite stay. isFavorite is also left as it was when the bridge returns null, and other
     * notifications go to the parent.
     */
    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_webview_event_set_favorite_info".equals(notification.mId)) {
            try {
                String json = notification.mBundleData.getString("json_value");
                JSONObject jsonObject = new JSONObject(json);
                favoriteParameter = BrivoViaClientJSBridge.getFavoriteParameter(jsonObject);
                cache.primaryHandler = this;
                if (favoriteParameter != null) {
                    isFavorite = FavoriteHelper.isFavorite(favoriteParameter.id);
                }
            } catch (Exception e) {
                Logger.error();
            }
        } else {
            super.onNotify(notification);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layout_special_page, container, false);
            webView = new WebViewEx(getActivity());
            webView.requestFocusFromTouch();
            PageWebViewClient webViewclient = new PageWebViewClient(this);
            webView.setWebViewClient(webViewclient);
            initWebView(webView);

            stateView = (NGStateView) findViewInContent(R.id.special_stateview);
            stateView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            String h5Params = getBundleArguments().getString("h5Params");
            defaultUrl = getBundleArguments().getString("default_url");
            if (TextUtils.isEmpty(defaultUrl)) {
                defaultUrl = getBundleArguments().getString("url");
            }
            // When h5Params carries no_loading true, the page shows content at once instead of the
            // loading state; absent or empty h5Params keeps the loading state.
            boolean noLoading = false;
            if (!TextUtils.isEmpty(h5Params)) {
                JSONObject options = ToastUtil3.parseJson(h5Params);
                noLoading = options.optBoolean("no_loading");
            }
            if (noLoading) {
                stateView.setState(NGStateView.ContentState.CONTENT);
            } else {
                stateView.setState(NGStateView.ContentState.LOADING);
            }
            StateViewListener stateViewLisnteer = new StateViewListener(this);
            stateView.setStateViewListener(stateViewLisnteer);

            refreshLayout = (PtrFrameLayout) findViewInContent(R.id.special_ptr_frame);
            // Horizontal drags are not taken as pulls, so sideways scrolling inside the page still
            // works.
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(new SpecialPageRefreshHandler(this));

            toolBar = (SubToolBar) findViewInContent(R.id.special_bottom_bar);
            SubToolBarListener listener = new SubToolBarListener(this);
            toolBar.listener = listener;
            toolBar.setMoreVisible(true);
            ViewHelper.hideToolBarIfNeeded(getBundleArguments(), toolBar);

            cache = new MenuConfig();

            // The refresh frame's bottom margin is zeroed in code, which overrides any margin set
            // in the layout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
            lp.bottomMargin = 0;

            // With a null url nothing is loaded, yet the page is still marked resumed.
            url = getBundleArguments().getString("url");
            if (url != null) {
                webView.loadUrlExt(url);
            }
            dispatchResumeState(true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing once the fragment is detached, since sharing needs the host activity. Otherwise
     * the share parameter is prepared and tagged with its statistics action before the share
     * starts.
     */
    @Override
    public final void share() {
        if (this.isAdded()) {
        	ShareHelper.prepare(shareParameter);
            shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`ghzy_fxtc``");
            ShareUtils.share(this.getActivity(), shareParameter);
        }
    }
    
    /**
     * Hands the page's extras back as the result before the parent handles the back press, so the
     * caller receives them.
     */
    @Override
    public void onBackPressed() {
    	this.setResultBundle(this.getExtras());
        super.onBackPressed();
    }

}
