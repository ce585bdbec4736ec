/*
 * Hosts a web page inside a sliding container. The first onCreateView inflates a layout and places
 * a new SlidingWebView at full size inside the state view. It then gives the page a
 * BaseWebViewClient and a touch listener holding this fragment. A guild info change reloads the
 * original URL, and two static bridges expose the inherited application and view pager to helper
 * classes.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;

import unnamed.BaseWebViewClient;
import unnamed.PageAnnotation;
import unnamed.SlidingWebView;
import unnamed.StarWebTouchListener;

@PageAnnotation(name = "star_web")
public class StarWebFragment extends SlidingChildWebFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls reuse contentView and the same web view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layout_sliding_web_fragment, container, false);
            stateView = (NGStateView) findViewInContent(R.id.state_view);
            webView = new SlidingWebView(getActivity());
            // initWebView runs before setWebViewClient, so the BaseWebViewClient replaces any
            // client initWebView may have set.
            initWebView(webView);
            stateView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.requestFocusFromTouch();
            webView.setWebViewClient(new BaseWebViewClient());
            webView.setOnTouchListener(new StarWebTouchListener(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void dispatchGuildInfoChanged() {
        // Relies on webView, which exists only after onCreateView has run.
        webView.loadUrlExt(getOriginalURL());
    }

    // ---- bridge ----

    public static BrivoViaClientApplication getGameApplication(StarWebFragment instance) {
        return instance.application;
    }

    public static CustomViewPager getViewPager(StarWebFragment instance) {
        return instance.viewPager;
    }
}
