/*
 * Controller whose handleMessage ignores every message, bundle and listener, so a dispatched call
 * never reaches its listener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;

public class NoOpController extends BaseController {
	@Override
	public void handleMessage(String s, Bundle bundle, IResultListener iResultListener) {
		// do nothing
	}
}
