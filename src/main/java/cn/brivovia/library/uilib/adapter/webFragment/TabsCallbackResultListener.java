/*
 * Delivers a result bundle back to a BaseWebPageFragment's pages: when the bundle has a
 * "callbackId", that id and the bundle's "callbackParam" are sent as a JavaScript callback to the
 * web view of each tab.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import java.util.Iterator;

import unnamed.DetailPage;
import unnamed.JsBridge;
import unnamed.Logger;

public class TabsCallbackResultListener extends IResultListener {
	final BaseWebPageFragment fragment;
	
	public TabsCallbackResultListener(BaseWebPageFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(Bundle bundle) {
		if (bundle != null) {
			String callbackId = bundle.getString("callbackId");
			Logger.logInfo("AbstractWebPage# onActivityResult callbackId " + callbackId);
			if (fragment.tabs != null && callbackId != null) {
				Iterator iterator = fragment.tabs.iterator();
				while (iterator.hasNext()) {
					DetailPage page = (DetailPage)iterator.next();
					String param = bundle.getString("callbackParam");
					Logger.logInfo("AbstractWebPage# onActivityResult param " + param);
					WebViewEx webView = page.getWebView();
					// instanceof is false for null, so tabs without a web view are skipped.
					if (!(webView instanceof WebViewEx)) {
						continue;
					}
					JsBridge.sendCallback(webView, callbackId, param);
				}
			}
		}
	}
}
