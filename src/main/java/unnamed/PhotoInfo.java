/*
 * Serializable record of one picked media item. Only uri is set by the constructor; the other
 * fields keep their defaults until assigned.
 */
package unnamed;

import android.net.Uri;

import java.io.Serializable;

public final class PhotoInfo implements Serializable {
    public Uri thumbUri;
    public int width;
    public int height;
    public int mediaType;
    public String path;
    public String title;
    public Uri uri;

    public PhotoInfo(Uri uri) {
        this.uri = uri;
    }
}
