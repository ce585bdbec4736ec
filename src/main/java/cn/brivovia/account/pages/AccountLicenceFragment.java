/*
 * Shows the service terms page. The layout is inflated once, the toolbar gets a title and a back
 * listener, and then a full-size web view is added to the root and loads an HTML file bundled in
 * the app's assets.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebView;

import unnamed.ToolBarBackListener;

/**
 * 用户协议
 *
 */
public class AccountLicenceFragment extends BaseAccountFragment implements View.OnClickListener {
    private SubToolBar toolBar;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the retained rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.account_page_licence, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBar = (SubToolBar) findView(R.id.title_bar);
        toolBar.setTitle("UC服务条款");
        toolBar.listener = new ToolBarBackListener(this);
        // A new web view is created and added on every onViewCreated call.
        webView = new WebViewEx(getActivity());
        ((LinearLayout) rootView).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl("file:///android_asset/ucgamesdk/tk.html");
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

}
