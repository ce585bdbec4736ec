/*
 * Runs the forum's picture picking from the game page to the album preview and back. setUp writes
 * two PNG pictures to the cache folder, lists their paths in Gallery and registers it under the
 * media authority, so the album reads them through MediaStore queries. It also saves a session and
 * drains the launcher's started activities. open follows started activities and updates host, so
 * the test keeps the album's host before the preview and restores it afterwards to find the album
 * again.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.gamemanager.forum.fragment.PreviewImageFragment;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountUtil;
import unnamed.StatBundleHelper;

/**
 * The album's preview (PreviewPageScalableGalleryView), reached as a thread's writer reaches it:
 * the forum tab's new thread, its picture button, the local album with two pictures, both picked,
 * then "preview". The preview pages through them; an unchecked one goes back out of the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPreviewTest {
    /**
     * Backend for this test; it is stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Activity whose current fragment open checks; it moves to each newly started activity, which
     * is why the album's host is kept in a separate local.
     */
    private BaseActivity host;

    /** The device's gallery as MediaStore answers it: the pictures of folder "Camera". */
    public static class Gallery extends ContentProvider {
        /**
         * Static so setUp can fill it while Robolectric builds the provider instance itself; query
         * reads it on every call.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, selection, arguments and order are ignored; every query gets one row per
            // stored path, in list order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The data column gets the file path, the bucket id column gets "1" and every
                    // other requested column gets "Camera", so all pictures fall into one folder.
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path
                            : MediaStore.Images.Media.BUCKET_ID.equals(projection[i]) ? "1" : "Camera";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is used; this method and the write methods below return no type, no uri
            // and zero changed rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Saves a session for user 777 before the app is started.
        AccountUtil.saveSession(new JSONObject().put("ucid", 777).put("sid", "sid777").put("nickname", "tester"));
        // Cleared first so the gallery holds exactly the two pictures written below.
        Gallery.paths.clear();
        for (int color : new int[] {Color.BLUE, Color.RED}) {
            // File names come from the list's current size, so the pictures are shot0.png (blue)
            // and shot1.png (red).
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + Gallery.paths.size() + ".png");
            // A 120 by 80 bitmap filled with one colour and written as PNG at quality 100; the
            // file only has to decode as a picture.
            Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.paths.add(picture.getPath());
        }
        // Registers Gallery under the "media" authority that MediaStore uris use, so the album's
        // queries reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the launcher's started activities so open starts from the pages this test opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen is not needed here
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails with "timed out" after 60 seconds; each round idles the main looper and sleeps 20 ms.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The page on top: in a newly started host activity, or pushed into the current one. */
    private <T> T open(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // At most one started activity is built per round and host then points at it, so
            // earlier hosts are reachable only through a saved reference.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                host = (BaseActivity) Robolectric.buildActivity(screen, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            Fragment top = host == null ? null : host.getCurrentFragment();
            if (type.isInstance(top)) {
                return type.cast(top);
            }
            assertTrue("not opened: " + type.getSimpleName(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void previewPagesThroughThePickedPicturesAndDropsAnUncheckedOne() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofGame(101));
        final GameDetailNativePage game = open(GameDetailNativePage.class);
        waitFor(() -> game.tabLayout.getTabCount() == 3);
        // Tab index 2 of three is the forum; the button clicked next opens the thread editor.
        game.tabLayout.getTabAt(2).view.performClick();
        host.findViewById(R.id.btn_to_bottom).performClick();
        open(ForumEditFragment.class);
        // The image button is looked up from the window's decor view.
        host.getWindow().getDecorView().findViewById(R.id.forum_edit_menu_image).performClick();

        LocalAlbumFragment album = open(LocalAlbumFragment.class);
        // Kept because opening the preview replaces host; it is restored later so open can find
        // the album again.
        BaseActivity albumHost = host;
        final MultiImageChooser grid = (MultiImageChooser) album.getView().findViewById(R.id.gallery_multi_image_chooser);
        // Two rows, one for each picture that Gallery returns.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        View preview = album.getView().findViewById(R.id.singlePreviewBtn);
        Button albumConfirm = (Button) album.getView().findViewById(R.id.singleConfirmBtn);
        // Preview stays disabled until a picture is picked.
        assertFalse(preview.isEnabled());
        // Positions 0 and 1 pick both pictures, in the order Gallery listed them.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        preview.performClick();

        PreviewImageFragment shown = open(PreviewImageFragment.class);
        PreviewPageScalableGalleryView gallery = (PreviewPageScalableGalleryView) shown.getView().findViewById(R.id.gallery_view);
        TextView label = (TextView) gallery.findViewById(R.id.page_label);
        Button done = (Button) gallery.findViewById(R.id.buttonDone);
        CheckBox check = (CheckBox) gallery.findViewById(R.id.checkbox);
        ControllableViewPager pager = (ControllableViewPager) gallery.findViewById(R.id.pager_view);
        // The page label counts from 1, and the done button shows the picked count against a limit
        // of 10.
        assertEquals("1/2", label.getText().toString());
        assertEquals("确定(2/10)", done.getText().toString());

        // The label changes to the second page only after the looper is idled.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", label.getText().toString());
        // Unchecking the shown picture lowers the count at once, without idling.
        check.performClick();
        assertEquals("确定(1/10)", done.getText().toString());
        // Done closes the preview with only the first picture still selected.
        done.performClick();

        // Restores the album's activity, so open checks its fragment and not the preview's.
        host = albumHost;
        open(LocalAlbumFragment.class);
        assertEquals("确定(1/10)", albumConfirm.getText().toString());
        assertEquals(1, grid.selectedPaths.size());
        // The remaining selection is the first path, the blue picture.
        assertEquals(Gallery.paths.get(0), grid.selectedPaths.get(0));
    }
}
