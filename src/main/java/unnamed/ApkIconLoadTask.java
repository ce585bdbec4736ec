/*
 * Parses an APK off the UI thread to get its icon, stores a bitmap icon in the fragment's memory
 * cache, and then shows it in the row's view. run parses the APK, wraps the bitmap in a
 * RecyclableBitmapDrawable, puts it in the cache under cacheKey, and posts IconApplyTask, which
 * reads the icon back by that same key. An icon that is not a bitmap is never cached, and the
 * default icon is posted straight to the view instead.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

public final class ApkIconLoadTask implements Runnable {
    final PkgsFragment.PkgsAdapter adapter;
    final ApkInfo apkInfo;
    /**
     * The key under which the icon is cached and under which IconApplyTask later looks it up, so
     * both must use the same value.
     */
    final String cacheKey;
    final PkgsFragment.ViewHolder viewHolder;

    public ApkIconLoadTask(PkgsFragment.PkgsAdapter pkgsAdapter, ApkInfo apkInfo, String cacheKey, PkgsFragment.ViewHolder viewHolder) {
        this.adapter = pkgsAdapter;
        this.apkInfo = apkInfo;
        this.cacheKey = cacheKey;
        this.viewHolder = viewHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApkInfo parsedInfo = ApkParser.parseApk(PkgsFragment.getAppContext(this.adapter.fragment), this.apkInfo.apkPath);
        // A failed parse or an APK without an icon leaves the row's view as it was.
        if (parsedInfo == null || parsedInfo.icon == null) {
            return;
        }
        try {
            if (!(parsedInfo.icon instanceof BitmapDrawable)) {
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        ApkIconLoadTask.this.viewHolder.iconView.setImageResource(R.drawable.forum_default_icon);
                    }
                });
                return;
            }
            BitmapDrawable bitmapDrawable = (BitmapDrawable) parsedInfo.icon;
            RecyclableBitmapDrawable recyclableBitmapDrawable = new RecyclableBitmapDrawable(PkgsFragment.getFragmentResources(this.adapter.fragment), bitmapDrawable.getBitmap());
            ImageCache imageCache = PkgsFragment.getImageCache(this.adapter.fragment);
            String key = this.cacheKey;
            // Only a live bitmap is cached, and it is marked as referenced before the cache holds
            // it.
            if (recyclableBitmapDrawable.getBitmap() != null && !recyclableBitmapDrawable.getBitmap().isRecycled()) {
                recyclableBitmapDrawable.updateRefCount(true);
                imageCache.memoryCache.put(key, recyclableBitmapDrawable);
            }
            // While the fragment is paused the icon stays cached but the view is not touched.
            if (this.adapter.fragment.isPaused) {
                return;
            }
            TaskRunner.runOnUiThread(new IconApplyTask(this));
        } catch (Exception e) {
            Logger.logException();
        }
    }
}
