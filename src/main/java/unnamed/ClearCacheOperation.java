/*
 * Handles a request locally, with no network call: it loads the current account, clears its cache
 * and returns an empty Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class ClearCacheOperation implements Operations.RequestHandler {

	@Override
	public Bundle execute(Context context, Request request) {
		AccountManager.getAccount().ensureLoaded().clearCache();
		return new Bundle();
	}

}
