/*
 * Turns image download progress into a whole-number percentage on a round progress bar, logging
 * each raw current/total pair.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

public final class PhotoProgressListener implements ImageOptions.ProgressListener {
    final RoundProgressBar progressBar;
    final PhotoViewFragment.PhotoPagerAdapter owner;

    public PhotoProgressListener(PhotoViewFragment.PhotoPagerAdapter photoPagerAdapter, RoundProgressBar roundProgressBar) {
        this.owner = photoPagerAdapter;
        this.progressBar = roundProgressBar;
    }

    @Override
    public final void onProgressUpdate(String url, View view, int current, int total) {
        Logger.log("PhotoViewActivity# load large image, current:" + current + " total:" + total, new Object[0]);
        // Multiplying before dividing keeps partial progress from truncating to 0. For example,
        // current 512 of total 2048 gives 51200 / 2048 = 25.
        this.progressBar.setProgress((current * 100) / total);
    }
}
