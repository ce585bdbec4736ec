package cn.brivovia.guild.biz.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.share.core.ShareParameter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.BaseWebViewClient;
import unnamed.Logger;
import unnamed.MenuConfig;
import unnamed.GuildHomeRefreshHandler;
import unnamed.StateViewRetryListener;
import unnamed.ToolBarActionListener;
import unnamed.ToastUtil3;
import unnamed.ViewHelper;
import unnamed.ViewAlphaHelper;

/**
 * Shows a guild home web page inside a state view with pull-to-refresh and a toolbar. The first
 * onCreateView builds everything: it creates the web view, loads the url from the arguments, and
 * attaches the retry, refresh and toolbar helpers. Each helper is given this fragment. The static
 * accessors give those helpers access to the url reload, the toolbar and the share parameter. As
 * the page scrolls, a header fades in. onDestroy cancels toasts, hides the keyboard and destroys
 * the web view.
 */
public class GuildHomeFragment extends SingleWebPageFragment
    implements cn.brivovia.library.component.browser.WebViewEx.BrowserScrollListener, android.view.View.OnClickListener
{

    private View headerView;
    private PtrFrameLayout refreshLayout;
    private String url;

    public GuildHomeFragment()
    {
        url = "";
    }

    /**
     * This reloads the url kept from the arguments, and does nothing when the arguments held no
     * "url" entry.
     */
    public static void loadUrl2(GuildHomeFragment guildhomefragment)
    {
        if (guildhomefragment.url != null)
        {
            guildhomefragment.webView.loadUrlExt(guildhomefragment.url);
        }
    }

    public static SubToolBar getToolBar(GuildHomeFragment guildhomefragment)
    {
        return guildhomefragment.toolBar;
    }

    /**
     * This getter and the two below all return the same field.
     */
    public static ShareParameter getShareParameter(GuildHomeFragment guildhomefragment)
    {
        return guildhomefragment.shareParameter;
    }

    public static ShareParameter getShareParamAlt(GuildHomeFragment guildhomefragment)
    {
        return guildhomefragment.shareParameter;
    }

    public static ShareParameter getShareParamDefault(GuildHomeFragment guildhomefragment)
    {
        return guildhomefragment.shareParameter;
    }

    public Class getHostActivity()
    {
        return BrivoviaBizActivity.class;
    }

    public void onClick(View view)
    {
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Content is built only once, so a recreated view reuses the existing web view and the
        // page already loaded.
        if (contentView == null)
        {
            contentView = layoutinflater.inflate(R.layout.guild_guild_home, viewgroup, false);
            webView = new WebViewEx(getActivity());
            setWebView(webView);
            webView.requestFocusFromTouch();
            webView.setWebViewClient(new BaseWebViewClient());
            url = getBundleArguments().getString("url");
            stateView = (NGStateView)findViewInContent(R.id.state_view);
            // The web view is added inside the state view and fills it, so the state view's
            // loading or error states can cover the page.
            stateView.addView(webView, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stateView.setOnRetryListener(new StateViewRetryListener(this));
            refreshLayout = (PtrFrameLayout)findViewInContent(R.id.guild_guild_home_2);
            // Pull-to-refresh is disabled during horizontal moves, so sideways swipes in the page
            // do not start a refresh.
            refreshLayout.disableWhenHorizontalMove(true);
            refreshLayout.setPtrHandler(new GuildHomeRefreshHandler(this));
            cache = new MenuConfig();
            if (url != null)
            {
                webView.loadUrlExt(url);
            }
            headerView = findViewInContent(R.id.guild_guild_home_3);
            // The header starts fully transparent and only becomes visible through
            // onScrollChanged.
            ViewAlphaHelper.setAlpha(headerView, 0.0F);
            webView.setBrowserOnScrollListner(this);
            toolBar = (SubToolBar)findViewInContent(R.id.forum_msg_sub_toolbar);
            toolBar.listener = new ToolBarActionListener(this);
            toolBar.setMoreVisible(true);
            toolBar.showShareButton();
            ViewHelper.hideToolBarIfNeeded(getBundleArguments(), toolBar);
            dispatchResumeState(true);
        }
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    public void onDestroy()
    {
        ToastUtil3.cancelToast();
        // If webView is null, getContext throws inside this try, the error is logged, and the null
        // check below then skips coreDestroy.
        try
        {
            ToastUtil3.hideSoftInput(webView.getContext(), webView.getWindowToken());
        }
        catch (Exception exception)
        {
            Logger.logError();
        }
        if (webView != null)
        {
            webView.coreDestroy();
        }
        super.onDestroy();
    }

    public void onStop()
    {
        super.onStop();
        if (refreshLayout != null)
        {
            // Dropping the refresh layout's drawing cache frees its bitmap while the fragment is
            // not visible.
            refreshLayout.destroyDrawingCache();
        }
    }

    public final void onScrollChanged(int i)
    {
        // Header fades in over the first 320px of scrolling
        float f;
        // For example, a scroll of 160 gives alpha 0.5, while 0 gives 0, and anything past 320,
        // such as 400, stays at 1.0.
        if (i > 320)
        {
            f = 1.0F;
        } else
        {
            f = (float)i / 320F;
        }
        ViewAlphaHelper.setAlpha(headerView, f);
    }
}
