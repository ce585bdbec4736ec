package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import java.util.Iterator;

import unnamed.DetailPage;
import unnamed.JsBridge;
import unnamed.Logger;

/**
 * Result listener that hands a callbackId and callbackParam back to every tab's web view.
 */
public class BaseWebPageFragment$3 extends IResultListener {
	final BaseWebPageFragment this$0;
	
	public BaseWebPageFragment$3(BaseWebPageFragment fragment) {
		super();
		this$0 = fragment;
	}
	
	@Override
	public void onResult(Bundle bundle) {
		// Nothing is sent for a null bundle, missing tabs, or a missing callbackId.
		if (bundle != null) {
			String callbackId = bundle.getString("callbackId");
			Logger.logInfo("AbstractWebPage# onActivityResult callbackId " + callbackId);
			if (this$0.tabs != null && callbackId != null) {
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
					JsBridge.sendCallback(webView, callbackId, param);
				}
			}
		}
	}
}
