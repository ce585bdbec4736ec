package unnamed;

import cn.brivovia.gamemanager.home.HomeFragment;

/**
 * Clears the home page's pending exit once the exit confirmation window has passed.
 */
public final class ExitResetTask implements Runnable {
    private final HomeFragment fragment;

    public ExitResetTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HomeFragment.resetExitPressed(fragment);
    }
}
