/*
 * Drives the crop screen against a local BackendServer: the started CropDialogActivity shows a
 * choice dialog, the test picks the album item, answers the content pick with a PNG, and waits for
 * the logo-change notification. The second test calls ImageCropper.upload directly on a path that
 * does not exist. Both tests wait through await and then read the server's "uploads" store.
 */
package cn.brivovia.library.component.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.CameraUriHelper;
import unnamed.ImageCropper;

/**
 * A guild's new logo: the crop screen takes a picture from the album, cuts it square, uploads it to
 * the stand-in file server and tells the settings page its url.
 */
@RunWith(RobolectricTestRunner.class)
public class CropDialogActivityTest {
    /**
     * A new server is started before each test and stopped after it; the tests read its upload
     * store and base url.
     */
    private BackendServer server;
    private Bundle told;

    @Before
    public void startServer() {
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls until a callback fills box[0] and fails with "timed out" after 60000 ms; each round
     * idles the main looper so work posted there can run, then sleeps 10 ms.
     */
    private void await(Object[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (box[0] == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void albumPictureBecomesTheGuildLogo() throws Exception {
        // A one-slot array lets the anonymous listener store its result while the variable stays
        // final.
        final Object[] url = {null};
        FrameworkFacade.getInstance().getEnvironment().registerNotification("guild_info_logo_change", new INotify() {
            @Override
            public void onNotify(Notification notification) {
                url[0] = notification.mBundleData.getString("generic_url");
            }
        });
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // At 300x200 the sides are unequal, so the "200x200" size recorded on the upload shows the
        // picture was cut square.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Type 2 goes in as an extra and is expected back as the upload's type.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CropDialogActivity.class).putExtra("type", 2);
        CropDialogActivity activity = Robolectric.buildActivity(CropDialogActivity.class, start).setup().get();
        // Item 1 is the dialog's second entry; the next lines show it starts a content pick for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers that pick as an album would, with a file uri to the PNG.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(url);

        List<JSONObject> uploads = server.store().all("uploads");
        assertEquals(1, uploads.size());
        assertEquals(2, uploads.get(0).getInt("type"));
        assertEquals("200x200", uploads.get(0).getString("size"));
        // The notified url is built from the server base url, the stored upload's id and a .jpg
        // suffix.
        assertEquals(server.baseUrl() + "/uploads/" + uploads.get(0).get("id") + ".jpg", url[0]);
        assertTrue(activity.isFinishing());
        // The cropped picture must also be left, non-empty, at the crop uri's path.
        assertTrue(new File(CameraUriHelper.getCropUri(activity).getPath()).length() > 0);
    }

    @Test
    public void uploadOfAMissingFileFails() throws Exception {
        final Object[] failure = {null};
        final UploadResult[] success = {null};
        new ImageCropper(new ImageCropper.UploadCallback() {
            @Override
            public void onUploadSuccess(UploadResult result) {
                success[0] = result;
            }

            @Override
            public void onUploadFailed(RequestResult result) {
                failure[0] = result;
            }
        }).upload(Uri.fromFile(new File("/no/such/picture.jpg")), 6, 200, 200, "120", "jpg");
        await(failure);
        assertNotNull(failure[0]);
        assertEquals(null, success[0]);
        // The failure path must leave no upload record behind.
        assertTrue(server.store().all("uploads").isEmpty());
    }
}
