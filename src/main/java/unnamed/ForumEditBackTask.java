/*
 * Closes the forum editor. run() calls prepareExit on the fragment first and onBackPressed only
 * after that, so exit preparation always comes before the back navigation.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

public final class ForumEditBackTask implements Runnable {
    final ForumEditFragment.ExitOptionAdapter holder;

    public ForumEditBackTask(ForumEditFragment.ExitOptionAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        ForumEditFragment.prepareExit(holder.fragment);
        holder.fragment.onBackPressed();
    }
}
