/*
 * Handles the request made from the registration success page, and ignores it once the fragment is
 * no longer added. On success it refreshes the session, clears the remember flag if it is set,
 * disables back navigation, reports the logged-in state and closes the activity. On failure it
 * shows a toast and reports the logged-out state.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidRegisterSuccFragment;

public final class RegisterSuccCallback implements AsyncRequestListener {
    final AccountUcidRegisterSuccFragment fragment;
    final LoadingDialog request;

    public RegisterSuccCallback(AccountUcidRegisterSuccFragment fragment, LoadingDialog request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void callback(Object response, Object req) {
        AccountApiResponse apiResponse = (AccountApiResponse) response;
        // The request that produced this response; its ucid is what LoginManager receives in both
        // branches.
        GameRequest requestData = (GameRequest) req;
        if (fragment.isAdded()) {
            if (apiResponse.success) {
                AccountSession.refresh();
                if (AccountSession.isRemember()) {
                    AccountSession.setRemember(false);
                }
                AccountUcidRegisterSuccFragment.disableBack(fragment);
                LoginManager.getInstance();
                LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.LOGINED, requestData.ucid, false);
                fragment.getActivity().finish();
            } else {
                // Only code 101 gets the fixed wrong-password text; 12, 13 and every other code
                // show the server's message.
                if (apiResponse.code != 13 && apiResponse.code != 12 && apiResponse.code == 101) {
                    ToastUtil.show("密码错误，请重新输入", ToastUtil.ToastType.ERROR);
                } else {
                    ToastUtil.show(apiResponse.message, ToastUtil.ToastType.ERROR);
                }
                LoginManager.getInstance();
                LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, requestData.ucid, false);
            }
        }
    }

    @Override
    public void willRequest() {
        UiHelper.showDialogSafely(request);
    }

    @Override
    public void willCallback() {
        UiHelper.dismissDialogSafely(request);
    }
}
