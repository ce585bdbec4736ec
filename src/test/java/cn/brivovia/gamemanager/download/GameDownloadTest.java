package cn.brivovia.gamemanager.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.home.HomeTabsTest;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DownloadDao;
import unnamed.InstanceFactory;
import unnamed.SettingsManager;

/**
 * A game row's download button on the home list: it reads "下载"; a tap sends the download
 * message, the download controller fetches the file the stand-in serves to the end (the size
 * served) and the row then offers to install it. A game whose file is gone fails (302) and the row
 * offers to resume.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // As when the process ends: the next test's settings are read over its own application.
        Field settings = SettingsManager.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The download thread polls its tasks on a delayed message, which fires as the clock moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Taps the download button of the game's row; the game's record once it is done or failed, and the button's word. */
    private DownloadRecord tapDownload(Activity home, int gameId, String name, String word) throws Exception {
        final TextView button = (TextView) HomeTabsTest.row(home, name).findViewById(R.id.btn_download_or_open);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        DownloadDao dao = InstanceFactory.getInstance(DownloadDao.class);
        DownloadRecord[] record = new DownloadRecord[1];
        waitFor(() -> {
            record[0] = dao.findRecord(gameId, server.store().find("games", "id", gameId).getJSONObject("pkgBase").getString("pkgName"));
            return record[0] != null && record[0].downloadState >= 3 && word.equals(button.getText().toString());
        });
        return record[0];
    }

    @Test
    public void downloadButtonFetchesTheServedFileOrFails() throws Exception {
        Activity home = HomeTabsTest.startHome();
        DownloadRecord done = tapDownload(home, 101, "星海远征", "安装");
        assertEquals(3, done.downloadState);
        assertEquals(204800, new File(done.appDestPath).length());

        DownloadRecord failed = tapDownload(home, 103, "失落之城", "继续");
        assertEquals(4, failed.downloadState);
        assertEquals(302, failed.errorState);
    }
}
