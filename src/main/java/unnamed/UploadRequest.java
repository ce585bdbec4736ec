package unnamed;

import android.net.Uri;

/**
 * An image picked for a topic, waiting to be uploaded with it.
 */
public class UploadRequest {
    public final Uri uri;

    public UploadRequest(Uri uri) {
        this.uri = uri;
    }
}
