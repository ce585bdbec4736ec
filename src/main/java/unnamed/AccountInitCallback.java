package unnamed;

final class AccountInitCallback implements AsyncRequestListener {

	final AccountManager2 owner;
	final boolean autoInit;

	AccountInitCallback(AccountManager2 owner, boolean autoInit) {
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
		// Only SUCC and FAIL are handled. Any other code does nothing.
		switch (code) {
		case SUCC:
			// Logged-in users always get INITED then UNLOGINED. Logged-out users get them only
			// when this was not an automatic init.
			if (SessionHelper.isLoggedIn()) {
				AccountManager2.notifyAccountState(ApproveStatusTypes.LoginState.INITED, 2, false);
				AccountManager2.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, 2, false);
			} else {
				if (!this.autoInit) {
					AccountManager2.notifyAccountState(ApproveStatusTypes.LoginState.INITED, 2, false);
					AccountManager2.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, 2, false);
				} 
			}
			break;
		case FAIL:
			// Failure reports UNINITED and logs the message.
			AccountManager2.notifyAccountState(ApproveStatusTypes.LoginState.UNINITED, 2, false);
			AccountLogger.debug("AccountComponent", "getInitCallback", msg);
			break;
		}
	}

	@Override
	public void willCallback() {

	}

}
