/*
 * Waits for an avatar load, then builds the notification and posts it through the manager under
 * its tag and id. Completion, failure and cancellation all post; the start of loading does
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.View;

/**
 * Posts a notification once its avatar has loaded (as the large icon); a failed or cancelled
 * load posts it with the default icon.
 */
final class IconLoadedCallback implements ImageOptions.LoadListener {
    final ImNotificationManager manager;
    final NotificationCompat.Builder builder;
    final String tag;
    final int id;

    IconLoadedCallback(ImNotificationManager manager, NotificationCompat.Builder builder, String tag, int id) {
        this.manager = manager;
        this.builder = builder;
        this.tag = tag;
        this.id = id;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        post(null);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        post(loadedImage);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        post(null);
    }

    /**
     * With no bitmap the manager's default icon is used, unless skipLargeIcon is set, in which
     * case no large icon is set here.
     */
    private void post(Bitmap icon) {
        if (icon != null) {
            builder.setLargeIcon(icon);
        } else if (!manager.skipLargeIcon) {
            builder.setLargeIcon(manager.getDefaultIcon());
        }
        // The same tag and id are passed, so the notification manager replaces any earlier
        // notification with this pair.
        manager.showTagged(tag, id, builder.build());
    }
}
