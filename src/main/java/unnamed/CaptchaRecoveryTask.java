package unnamed;

/**
 * Waits for the user's guild id (EventCenter asks the guild part for it) and hands it to the
 * gift application's callback, which applies again with it.
 */
public final class CaptchaRecoveryTask implements EventCenter.LoginListener {
    final LoadCallback<Integer> callback;

    public CaptchaRecoveryTask(LoadCallback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void onIdLoaded(long guildId) {
        callback.onCompleted((int) guildId);
    }
}
