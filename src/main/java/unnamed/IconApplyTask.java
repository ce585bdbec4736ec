/*
 * Runs on the UI thread after ApkIconLoadTask has cached an icon. It shows the drawable cached
 * under that task's key, or the default icon when the cache lookup returns null.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

final class IconApplyTask implements Runnable {
    final ApkIconLoadTask loadTask;

    IconApplyTask(ApkIconLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PkgsFragment.getImageCache(this.loadTask.adapter.fragment).getFromMemory(this.loadTask.cacheKey) != null) {
            this.loadTask.viewHolder.iconView.setImageDrawable(PkgsFragment.getImageCache(this.loadTask.adapter.fragment).getFromMemory(this.loadTask.cacheKey));
        } else {
            this.loadTask.viewHolder.iconView.setImageResource(R.drawable.forum_default_icon);
        }
    }
}
