/*
 * Renders a Drawable into a fresh ARGB bitmap on a worker thread and then posts to the UI thread
 * to set the result as the row's icon background. The view is only changed while the fragment
 * still has an activity.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;

/**
 * Draws a game's icon into a bitmap of the row's icon size off the UI thread, and shows it on the
 * row when the page is still up.
 */
public final class IconLoadTask implements Runnable {
    final MyGamesUpgradeFragment fragment;
    final Drawable icon;
    final ImageView iconView;

    public IconLoadTask(MyGamesUpgradeFragment fragment, Drawable icon, ImageView iconView) {
        this.fragment = fragment;
        this.icon = icon;
        this.iconView = iconView;
    }

    @Override
    public final void run() {
        // The view's laid-out size is used when known, otherwise the icon's intrinsic size, at
        // least 1 because createBitmap rejects zero and getIntrinsicWidth can return -1. Example:
        // an unmeasured view with an icon of intrinsic size -1 gives a 1x1 bitmap.
        int width = iconView.getWidth() > 0 ? iconView.getWidth() : Math.max(1, icon.getIntrinsicWidth());
        int height = iconView.getHeight() > 0 ? iconView.getHeight() : Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        final BitmapDrawable drawable = new BitmapDrawable(iconView.getResources(), bitmap);
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while the bitmap was drawn; without an
                // activity the result is dropped.
                if (fragment.getActivity() != null) {
                    iconView.setBackgroundDrawable(drawable);
                }
            }
        });
    }
}
