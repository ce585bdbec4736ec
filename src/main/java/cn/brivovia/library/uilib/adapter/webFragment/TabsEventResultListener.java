/*
 * Delivers a result bundle back to a BaseWebPageFragment's pages: when the bundle has a
 * "callback_event_type", that event and the bundle's "callbackParam" are sent as a JavaScript
 * event to the web view of each tab.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import java.util.Iterator;

import unnamed.DetailPage;
import unnamed.JsBridge;
import unnamed.Logger;

public class TabsEventResultListener extends IResultListener {
	final BaseWebPageFragment fragment;
	
	public TabsEventResultListener(BaseWebPageFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(Bundle bundle) {
		if (bundle != null) {
			String callbackEventType = bundle.getString("callback_event_type");
			Logger.logInfo("AbstractWebPage# onActivityResult callbackEventType " + callbackEventType);
			if (fragment.tabs != null && callbackEventType != null) {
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
					JsBridge.sendEvent(webView, callbackEventType, param);
				}
			}
		}
	}
}
