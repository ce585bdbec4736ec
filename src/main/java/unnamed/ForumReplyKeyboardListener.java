/*
 * Reacts to keyboard state changes on the reply screen. It measures the input layout on screen and
 * posts runnables to the popup view. State -3 may resize the panels and then shows the input
 * panel, state -2 schedules ForumReplyDelayedRunnable, and any other state only updates the stored
 * heights.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

public final class ForumReplyKeyboardListener implements InputMethodRelativeLayout.OnKeyboardStateListener {
    final ForumReplyFragment fragment;

    public ForumReplyKeyboardListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeyboardStateChanged(int keyboardState, int availableHeight, int fullHeight) {
        ForumReplyFragment.setAvailableHeight(this.fragment, availableHeight);
        int[] location = new int[2];
        ForumReplyFragment.getInputLayout(this.fragment).getLocationOnScreen(location);
        // The first call that finds pendingCount at 0 stores the layout's screen y as the baseline
        // that later offsets are measured from.
        if (ForumReplyFragment.getPendingCount(this.fragment) == 0) {
            ForumReplyFragment.setPendingCount(this.fragment, location[1]);
        }
        if (-3 == keyboardState) {
            // The panel height is fullHeight minus availableHeight minus how far the layout moved
            // from the baseline; for example, 1920 - 1200 - (1500 - 1500) = 720. Only a changed
            // value triggers a relayout. Both posts use a 1 ms delay, so the relayout runnable,
            // posted first, runs before the show-input one.
            if (ForumReplyFragment.getForumId(this.fragment) != fullHeight - availableHeight
                    - (location[1] - ForumReplyFragment.getPendingCount(this.fragment))) {
                ForumReplyFragment.setForumId(this.fragment, fullHeight - availableHeight
                        - (location[1] - ForumReplyFragment.getPendingCount(this.fragment)));
                ForumReplyFragment.getPopupView(this.fragment)
                        .postDelayed(new ForumReplyLayoutRunnable(this), 1);
            }
            ForumReplyFragment.getPopupView(this.fragment)
                    .postDelayed(new ForumReplyShowInputRunnable(this), 1);
        } else if (-2 == keyboardState) {
            ForumReplyFragment.getPopupView(this.fragment)
                    .postDelayed(new ForumReplyDelayedRunnable(this), 100);
        }
    }
}
