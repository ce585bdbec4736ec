package cn.brivovia.gamemanager.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;
import backend.routes.GameRoutes;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DownloadActions;
import unnamed.DownloadDao;
import unnamed.DownloadProgressUpdater;
import unnamed.InstanceFactory;
import unnamed.SettingsManager;

/**
 * A game row's download button, as the home lists show it: it reads "下载"; a tap sends the
 * download message, the download controller fetches the file the stand-in serves to the end (the
 * size served) and the row then offers to install it. A game whose file is gone fails (302) and
 * the row offers to resume.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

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
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The download thread polls its tasks on a delayed message, which fires as the clock moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private DownloadRecord tapDownload(int gameId, CircularProgressButton button) throws Exception {
        Game game = Game.parse(GameRoutes.gameJson(server, GameRoutes.findGame(server.store(), gameId)));
        DownLoadItemDataWrapper wrapper = DownLoadItemDataWrapper.wrapper(game);
        DownloadProgressUpdater.getInstance().bindButton(button, null, wrapper);
        assertEquals("下载", button.getText().toString());
        DownloadActions.handleDownloadClick(button, wrapper, "sy_mrjp", "index", "2", context);
        DownloadDao dao = InstanceFactory.getInstance(DownloadDao.class);
        DownloadRecord[] record = new DownloadRecord[1];
        waitFor(() -> {
            record[0] = dao.findRecord(gameId, game.getPackageName());
            return record[0] != null && record[0].downloadState >= 3;
        });
        wrapper.setDownloadRecord(record[0]);
        DownloadProgressUpdater.getInstance().bindButton(button, null, wrapper);
        return record[0];
    }

    @Test
    public void downloadButtonFetchesTheServedFileOrFails() throws Exception {
        CircularProgressButton button = new CircularProgressButton(context);
        DownloadRecord done = tapDownload(101, button);
        assertEquals(3, done.downloadState);
        assertEquals(204800, new File(done.appDestPath).length());
        assertEquals("安装", button.getText().toString());

        DownloadRecord failed = tapDownload(103, button);
        assertEquals(4, failed.downloadState);
        assertEquals(302, failed.errorState);
        assertEquals("继续", button.getText().toString());
    }
}
