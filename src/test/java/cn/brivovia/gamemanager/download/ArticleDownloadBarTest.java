/*
 * Seeds an article for game 102, brings up the home screen through HomeTabsTest, and delivers a
 * push whose url names that article. It then follows the notification's content intent through
 * MainActivity to the last activity that gets started. Each JavaScript call the page's web view
 * makes is replayed through WebPageJobsTest, after which the state view must show content and the
 * download bar its first label. Clicking the bar starts a download, and the test waits for the bar
 * to show a later label before saving a picture.
 */
package cn.brivovia.gamemanager.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import backend.BackendServer;
import cn.brivovia.agoo.adapt.AgooPushTest;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.startup.StartupJobsTest;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageJobsTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * An article page (opened from a tapped push that names it) shows its game's download bar; a tap
 * on the bar starts the download, and the bar follows it (new_download_task) to its end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleDownloadBarTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void barFollowsTheDownloadStartedOnIt() throws Exception {
        // add returns the stored object with its assigned id, which goes into the push url below.
        long article = server.store().add("game_articles", new JSONObject().put("gameId", 102).put("title", "山河棋局新版前瞻")
                .put("body", "新版加入了残局挑战。")).optLong("id");
        Application app = RuntimeEnvironment.getApplication();
        // The home screen is up before the push is delivered.
        HomeTabsTest.startHome();
        AgooPushTest.deliver(app, AgooPushTest.push("OP", new JSONObject().put("title", "新版前瞻").put("content", "山河棋局新版来了")
                .put("url", "http://100.84.74.65:9020/article/detail.html?id=" + article + "&pageType=game_article")));
        // Takes the first notification, expected to be the one this push posted.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // getSavedIntent recovers the intent inside the PendingIntent, and MainActivity is built
        // with it as a tap on the notification would.
        Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        Activity host = null;
        // Builds each started activity in turn until none are pending; host ends as the last one,
        // which the cast below requires to hold a SpecialDownloadPage.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            host = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        SpecialDownloadPage page = (SpecialDownloadPage) ((BaseActivity) host).getCurrentFragment();
        WebView core = (WebView) SpecialDownloadPage.getWebView(page).getCoreView();
        // Loads the page and feeds each JavaScript call it made back as a prompt, so the page's
        // native side handles them.
        for (String call : WebPageJobsTest.calls(WebPageJobsTest.load(core))) {
            WebPageJobsTest.prompt(core, call);
        }
        // Runs the UI updates that the replayed calls posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.CONTENT, SpecialDownloadPage.getStateView(page).getState());
        View bar = host.findViewById(R.id.download_progress_view);
        assertTrue(HomeTabsTest.shows(bar, "下载游戏(64K)"));

        bar.performClick();
        // Waits until the bar has moved through the download to its final label.
        HomeTabsTest.waitFor(() -> HomeTabsTest.shows(bar, "安装"));
        StartupJobsTest.picture(host, "article-download");
    }
}
