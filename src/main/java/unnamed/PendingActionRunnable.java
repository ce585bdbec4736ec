package unnamed;

final class PendingActionRunnable implements Runnable {
    final AccountUtil owner;

    PendingActionRunnable(AccountUtil owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Acts only when the state is marked selected, passing its checked and end values on.
        ListSelectionState state = owner.getSelectionState();
        if (state.selected) {
            AccountUtil.updateLoginState(state.checked, true, state.end);
        }
    }
}
