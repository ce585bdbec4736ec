/*
 * Runs a one-shot crop flow. onCreate offers camera or album. onActivityResult gets a bitmap from
 * the camera's "data" extra or by decoding the picked uri, and writeCropped cuts and scales it
 * into the crop file. The activity then either returns the size to its caller or uploads the file
 * first. type, width and height are read once from the intent, and writeCropped may fill in width
 * and height before they are returned or uploaded.
 */
package cn.brivovia.library.component.crop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import unnamed.CameraUriHelper;
import unnamed.ImageCropper;
import unnamed.ToastUtil3;

/**
 * The crop screen: asks whether to take a photo or pick one from the album, cuts the picture to the
 * asked proportions (extras "width" and "height"; square for the avatars, types 1 and 2) and writes
 * it to CameraUriHelper's crop file. Types 1 and 4 give it back to the caller (RESULT_OK, with the
 * size as "width"/"height"), which uploads it. Types 2 and 3 (a guild's logo and background) upload it
 * here and tell the settings page its url ("generic_url") by the guild_info_logo_change or
 * guild_info_background_change notification.
 */
public class CropDialogActivity extends Activity {

    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_ALBUM = 2;

    private int type;
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing type counts as 1. A missing or non-positive size is derived later from the
        // picture.
        type = intent.getIntExtra("type", 1);
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);
        String[] items = {getString(R.string.take_popup_photo_btn_1), getString(R.string.take_popup_photo_btn_2)};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Without an output uri, the camera hands back only a small bitmap in
                            // the "data" extra, which is what onActivityResult reads.
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                            pick.setType("image/*");
                            startActivityForResult(pick, REQUEST_ALBUM);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the choice finishes without setting a result, so the caller
                        // gets RESULT_CANCELED.
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picture = null;
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                picture = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
                picture = decode(data.getData());
            }
        }
        // A cancelled pick, an image that will not decode and a failed write all end here as
        // RESULT_CANCELED.
        if (picture == null || !writeCropped(picture)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The guild types upload before finishing, so their result is set in the upload callback.
        if (type == 2 || type == 3) {
            upload();
            return;
        }
        Intent result = new Intent();
        result.putExtra("width", width);
        result.putExtra("height", height);
        setResult(RESULT_OK, result);
        finish();
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // A missing stream, a decode failure or an IO error yields null.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Cuts the largest centred part of the asked proportions and scales it to the asked size. */
    private boolean writeCropped(Bitmap picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        // Without an asked size, types 1 and 2 become a square of the shorter side, and the others
        // keep the picture's own size.
        if (width <= 0 || height <= 0) {
            if (type == 1 || type == 2) {
                width = height = Math.min(w, h);
            } else {
                width = w;
                height = h;
            }
        }
        int cropW = w;
        // The long product keeps large sizes from overflowing int. For example, a 1000x600 picture
        // asked at 400x300 gives cropH 750, which is too tall, so cropH becomes 600 and cropW 800.
        int cropH = (int) ((long) w * height / width);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * width / height);
        }
        // Centred offsets: in that example x = (1000-800)/2 = 100 and y = 0. The Math.max calls
        // keep a very narrow result from requesting a zero-sized bitmap.
        Bitmap cropped = Bitmap.createBitmap(picture, (w - cropW) / 2, (h - cropH) / 2, Math.max(cropW, 1), Math.max(cropH, 1));
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        File out = new File(CameraUriHelper.getCropUri(this).getPath());
        try (OutputStream os = new FileOutputStream(out)) {
            // Overwrites the crop file as JPEG at quality 90. A false from compress, or an IO
            // error, becomes a cancelled result.
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            return false;
        }
    }

    private void upload() {
        // Only types 2 and 3 reach here, so any type other than 2 means the background.
        final String notification = type == 2 ? "guild_info_logo_change" : "guild_info_background_change";
        new ImageCropper(new ImageCropper.UploadCallback() {
            @Override
            public void onUploadSuccess(UploadResult result) {
                Bundle bundle = new Bundle();
                // A null upload result still sends the notification, with a null url.
                bundle.putString("generic_url", result != null ? result.url : null);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(notification, bundle));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onUploadFailed(RequestResult result) {
                ToastUtil3.showToast(R.string.crop_upload_avatar_failure);
                setResult(RESULT_CANCELED);
                finish();
            }
        }).upload(CameraUriHelper.getCropUri(this), type, width, height, "120", "jpg");
    }
}
