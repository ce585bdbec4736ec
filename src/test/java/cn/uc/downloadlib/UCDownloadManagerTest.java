/*
 * Checks that the download manager fetches a file served by the backend in full, and that a
 * missing file fails. setUp initialises the manager singleton with an app name, and tearDown
 * uninitialises it. download() builds a task for the server's /download/ path into a cache
 * subfolder, creates and starts it, then polls its TaskInfo until it reaches SUCCESS or FAILED.
 * Each test then checks the finished info: the size and the file on disk for a served file, and
 * the error code for a missing one.
 */
package cn.uc.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.BackendServer;

import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A game file served by the backend stand-in is fetched to the end; a missing one fails with 302. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UCDownloadManagerTest {
    private BackendServer server;
    private File dir;
    /**
     * This is a shared singleton, so the init in setUp and the uninit in tearDown must pair up for
     * each test to start from a fresh init.
     */
    private final UCDownloadManager manager = UCDownloadManager.getInstance();

    @Before
    public void setUp() {
        server = BackendServer.start();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        InitParam param = new InitParam();
        param.mAppName = "test";
        // Tasks are created only after init reports SUCCESS, so a failed init stops the test here.
        assertEquals(Constant.Result.SUCCESS, manager.init(RuntimeEnvironment.getApplication(), param));
    }

    @After
    public void tearDown() {
        manager.uninit();
        server.stop();
    }

    private TaskInfo download(String file) throws Exception {
        TaskParam param = new TaskParam();
        param.mUrl = server.baseUrl() + "/download/" + file;
        // The folder path ends in a separator and the name goes in mFileName; the result is later
        // read as new File(dir, file).
        param.mFilePath = dir.getPath() + "/";
        param.mFileName = file;
        // createTask fills this holder with the new task's id, which startTask and getTaskInfo
        // use.
        GetTaskId id = new GetTaskId();
        assertEquals(Constant.Result.SUCCESS, manager.createTask(param, id));
        assertEquals(Constant.Result.SUCCESS, manager.startTask(id.getTaskId()));
        TaskInfo info = new TaskInfo();
        // Each round reads the status, then sleeps 50 ms. If the task is still running once i
        // reaches 1200 (about 60 seconds), the assertion fails.
        for (int i = 0; ; i++) {
            manager.getTaskInfo(id.getTaskId(), info);
            if (info.mTaskStatus == Constant.TaskStatus.SUCCESS || info.mTaskStatus == Constant.TaskStatus.FAILED) {
                break;
            }
            assertTrue("timed out", i < 1200);
            Thread.sleep(50);
        }
        return info;
    }

    @Test
    public void servedFileIsFetchedWhole() throws Exception {
        TaskInfo info = download("chess.apk");
        assertEquals(Constant.TaskStatus.SUCCESS, info.mTaskStatus);
        // The size the task reports and the length of the written file must both be 65536.
        assertEquals(65536, info.mFileSize);
        assertEquals(65536, new File(dir, "chess.apk").length());
    }

    @Test
    public void missingFileFailsAsNotFound() throws Exception {
        TaskInfo info = download("lostcity-missing.apk");
        assertEquals(Constant.TaskStatus.FAILED, info.mTaskStatus);
        // A missing file reaches FAILED rather than timing out, and the task records
        // FILE_NOT_FOUND as its error code.
        assertEquals(Constant.ErrorCode.FILE_NOT_FOUND, info.mErrorCode);
    }
}
