/*
 * Reacts to the result of an asynchronous account initialization by sending login-state
 * notifications to LoginManager. Only callback does any work, and the two will-hooks are empty.
 */
package unnamed;

final class AccountInitCallback implements AsyncRequestListener {

	final LoginManager owner;
	final boolean autoInit;

	AccountInitCallback(LoginManager owner, boolean autoInit) {
		this.owner = owner;
		this.autoInit = autoInit;
	}

	@Override
	public void willRequest() {

	}

	@Override
	public void callback(Object resultCode, Object resultMsg) {
		AccountConstants.ResultCode code = (AccountConstants.ResultCode) resultCode;
		String msg = (String) resultMsg;
		// On SUCC, the INITED then UNLOGINED pair is sent when a session is logged in, and also
		// when no session exists and autoInit is false. An auto-init with no session sends
		// nothing. FAIL sends UNINITED and logs the message, and any other code does nothing.
		switch (code) {
		case SUCC:
			if (SessionHelper.isLoggedIn()) {
				LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.INITED, 2, false);
				LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, 2, false);
			} else {
				if (!this.autoInit) {
					LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.INITED, 2, false);
					LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, 2, false);
				} 
			}
			break;
		case FAIL:
			LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNINITED, 2, false);
			AccountLogger.debug("AccountComponent", "getInitCallback", msg);
			break;
		}
	}

	@Override
	public void willCallback() {

	}

}
