/*
 * Checks the network before a login guide. With a connection it posts NetworkAvailableTask to the
 * UI thread, builds the login result and sends the request to the framework's "login_guide"
 * handler. Without one it posts NoNetworkTask.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.LoginGuideResultListener;
import cn.brivovia.genericframework.basic.FrameworkFacade;

public final class LoginGuideTask implements Runnable {
  final AsyncRequestListener requestCtrl;
  final GameRequest loginData;

  LoginGuideTask(AsyncRequestListener ar, GameRequest g) {
    requestCtrl = ar;
    loginData = g;
  }

  @Override
  public final void run() {
    if (NetworkUtil.isNetworkAvailable(AccountGlobals.appContext)) {
      TaskRunner.runOnUiThread(new NetworkAvailableTask(this));
      AccountApiResponse apiResponse = LoginResultFactory.create(loginData);
      if (apiResponse.success) {
        // Only successful results are recorded under "login".
        Analytics.record(true, "login");
      }
      Bundle loginDate = new Bundle();
      // putSerializable needs GameRequest to be Serializable; the result listener gets this task
      // and the built response.
      loginDate.putSerializable("bundle_data", loginData);
      FrameworkFacade.getInstance().getEnvironment()
              .sendMessageForResult("login_guide", loginDate, new LoginGuideResultListener(this, apiResponse));
      return;
    }

    TaskRunner.runOnUiThread(new NoNetworkTask(this));
  }
}
