/*
 * Login-result callback for a discovery row. On success it opens the row's item through
 * DiscoveryFragment.openItem, first sending an "unread_count_set_read" message with status true
 * when the item's code is "message". A failed login does nothing.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

final class DiscoveryLoginCallback extends JsonResultCallback {

	final DiscoveryItemClickListener	parentListener;
	final DiscoveryItem					item;

	DiscoveryLoginCallback(DiscoveryItemClickListener discoveryitemclicklistener, LoginRequest loginrequest, DiscoveryItem discoveryitem) {
		super(loginrequest);
		parentListener = discoveryitemclicklistener;
		item = discoveryitem;
	}

	@Override
	public final void onResult(boolean flag, JSONObject jsonobject) {
		if (flag) {
			if (item.summary.equals("message")) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("status", true);
				FrameworkFacade.getInstance().getEnvironment().sendMessageSync("unread_count_set_read", bundle);
			}
			DiscoveryFragment.openItem(parentListener.fragment, item);
		}
	}
}
