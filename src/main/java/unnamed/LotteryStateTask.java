package unnamed;

/** A page says the user has taken part in the lottery: kept in the settings with its time. */
public final class LotteryStateTask implements Runnable {
    @Override
    public void run() {
        SettingsManager.getInstance().getPreferences().putLong("pref_lottery_state_time", System.currentTimeMillis());
    }
}
