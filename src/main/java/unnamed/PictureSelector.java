package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gets a picture for a post: from the camera (request 9556, written to a file of the app's image
 * cache) or from the system's picture picker (request 9555). The result comes back to the host
 * fragment's onActivityResult, which hands it to {@link #parseResult}.
 */
public final class PictureSelector {
    public static final int REQUEST_PICK = 9555;
    public static final int REQUEST_CAPTURE = 9556;

    public final Fragment host;
    private final Activity activity;
    private Uri captureUri;

    public PictureSelector(Fragment host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    public void takePhoto() {
        File file = new File(AppUtils.getImageCacheDir(activity), "capture_" + System.currentTimeMillis() + ".jpg");
        captureUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7 a file address may not leave the app: the camera writes through the app's file provider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file) : captureUri);
        try {
            host.startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            ToastUtil3.show("\u8be5\u624b\u673a\u529f\u4e0d\u652f\u6301\u6b64\u529f\u80fd");
        }
    }

    /** The picture a result brings, or null (cancelled, or not one of these requests). */
    public Uri parseResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_PICK) {
            return data != null ? data.getData() : null;
        }
        if (requestCode == REQUEST_CAPTURE) {
            return captureUri;
        }
        return null;
    }

    public Uri handleActivityResult(int requestCode, int resultCode, Intent data) {
        return parseResult(requestCode, resultCode, data);
    }
}
