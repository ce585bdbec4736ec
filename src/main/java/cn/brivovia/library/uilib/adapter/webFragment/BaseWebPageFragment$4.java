package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import java.util.Iterator;

import unnamed.DetailPage;
import unnamed.JsBridge;
import unnamed.Logger;

/**
 * Result listener that turns a returned callback_event_type into a JavaScript event on every tab's
 * web view.
 */
public class BaseWebPageFragment$4 extends IResultListener {
	final BaseWebPageFragment this$0;
	
	public BaseWebPageFragment$4(BaseWebPageFragment fragment) {
		super();
		this$0 = fragment;
	}
	
	@Override
	public void onResult(Bundle bundle) {
		// Nothing is sent for a null bundle, missing tabs, or a missing event type.
		if (bundle != null) {
			String callbackEventType = bundle.getString("callback_event_type");
			Logger.logInfo("AbstractWebPage# onActivityResult callbackEventType " + callbackEventType);
			if (this$0.tabs != null && callbackEventType != null) {
				Iterator iterator = this$0.tabs.iterator();
				while (iterator.hasNext()) {
					DetailPage page = (DetailPage)iterator.next();
					String param = bundle.getString("callbackParam");
					Logger.logInfo("AbstractWebPage# onActivityResult param " + param);
					WebViewEx webView = page.getWebView();
					// The instanceof test also skips tabs whose web view is null.
					if (!(webView instanceof WebViewEx)) {
						continue;
					}
					JsBridge.sendEvent(webView, callbackEventType, param);
				}
			}
		}
	}
}
