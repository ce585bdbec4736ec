/*
 * Constructing one registers it for the album's picked notification, so it starts waiting at once.
 * The first matching notification unregisters it and hands the picked uris to the ValueCallback as
 * an array, or null when none came.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.ArrayList;

/**
 * A page's file input waiting for the album page (LocalAlbumFragment): the pictures it sends
 * ("guild_home_pick_album_picture", "uriList") go to the page's callback, once.
 */
public final class FileChooserCallback implements INotify {
    private static final String PICKED = "guild_home_pick_album_picture";

    final Object owner;
    final ValueCallback<Uri[]> valueCallback;

    public FileChooserCallback(Object owner, ValueCallback<Uri[]> valueCallback) {
        this.owner = owner;
        this.valueCallback = valueCallback;
        FrameworkFacade.getInstance().getEnvironment().registerNotification(PICKED, this);
    }

    @Override
    public void onNotify(Notification notification) {
        // A notification with any other id is ignored, and the registration stays in place.
        if (!PICKED.equals(notification.mId)) {
            return;
        }
        Environment environment = FrameworkFacade.getInstance().getEnvironment();
        // Unregistering before delivering means a later pick no longer reaches this callback.
        environment.unregisterNotification(PICKED, this);
        Bundle bundle = notification.mBundleData;
        ArrayList<Uri> uris = bundle == null ? null : bundle.<Uri>getParcelableArrayList("uriList");
        // A missing or empty list is passed as null rather than as an empty array, so the callback
        // gets either at least one uri or null.
        valueCallback.onReceiveValue(uris == null || uris.isEmpty() ? null : uris.toArray(new Uri[uris.size()]));
    }
}
