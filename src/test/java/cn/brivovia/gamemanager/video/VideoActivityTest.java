/*
 * Drives VideoActivity under Robolectric against a BackendServer that is started fresh for each
 * test and seeded with one video record. Each test builds the activity from an intent for a page
 * and confirms the mobile-network dialog. It then polls the activity's play status with waitFor,
 * which advances the main looper so the shadow media player can prepare and finish segments.
 * Assertions read the title bar, controller, playlist cursor and state text through static
 * accessors on VideoActivity.
 */
package cn.brivovia.gamemanager.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;

import com.UCMobile.Apollo.VideoView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppInfoHelper;
import unnamed.PlayStatus;

/**
 * A video page opened from the app (AppInfoHelper.playVideo, as the web pages and the url router
 * do): on a mobile network the user agrees, the page's video comes from the stand-in and its two
 * segments play one after the other to the end.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Only this page address is seeded in the store, so an intent for any other page finds no
     * record.
     */
    private static final String PAGE = "http://v.youku.com/v_show/id_X42.html";
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        // Two fragment urls in order: the playlist cursor's childIndex 0 is the first and 1 is the
        // second.
        JSONArray fragments = new JSONArray().put(new JSONObject().put("url", "http://cdn.example/42-1.mp4"))
                .put(new JSONObject().put("url", "http://cdn.example/42-2.mp4"));
        // Two resolutions are listed, "normal" then "high", but only "normal" carries a fragment
        // list in this record.
        server.store().add("videos", new JSONObject().put("url", PAGE).put("title", "Boss guide")
                .put("resolutions", new JSONArray().put("normal").put("high"))
                .put("videos", new JSONObject().put("normal", new JSONArray().put(new JSONObject().put("fragments", fragments)))));
        // Registers the media info (3000 ms duration, 0 ms preparation delay) that the shadow
        // MediaPlayer looks up when a source is set; without it the shadow has nothing registered
        // for this url.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/42-1.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn.example/42-2.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void stopServer() {
        // Stopped after every test, so the next @Before starts with a newly seeded server.
        server.stop();
    }

    private static void waitFor(VideoActivity activity, PlayStatus.State state, long playMillis) throws InterruptedException {
        // A 60-second real-time limit; the loop fails with "timed out" instead of hanging when the
        // state is never reached.
        long end = System.currentTimeMillis() + 60000;
        while (VideoActivity.getPlayStatus(activity).state != state) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the main looper's clock by playMillis and runs the tasks due by then. With
            // 0 it runs only tasks already due; with 500, a 3000 ms segment needs about six passes
            // of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(playMillis));
            // A real sleep between passes, so work on other threads has wall-clock time to finish.
            Thread.sleep(50);
        }
    }

    @Test
    public void videoPageOpensAndPlaysItsSegmentsToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the video page the way the app does; Robolectric records the started intent
        // instead of launching it.
        AppInfoHelper.playVideo(PAGE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolves the intent through the package manager, so this checks that the manifest routes
        // it to VideoActivity, not just that an intent was sent.
        assertEquals(VideoActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // setup() takes the activity through create, start and resume, which is what shows the
        // network dialog clicked next.
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        // a mobile network: the user agrees to play
        ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        // Passing 0 only runs due tasks, so playback has started but the clock has not moved into
        // the segment.
        waitFor(activity, PlayStatus.State.PLAYING, 0);
        assertEquals("Boss guide", VideoActivity.getTitleBar(activity).titleView.getText().toString());
        // The duration shown is 3000 ms, one fragment's length, formatted as 0:03.
        assertEquals("0:03", VideoActivity.getControllerView(activity).durationView.getText().toString());
        assertEquals(0, VideoActivity.getPlaylist(activity).cursor.childIndex);

        // the first segment ends, the second plays, then the video is done
        waitFor(activity, PlayStatus.State.COMPLETED, 500);
        // The cursor moved to the second fragment, so completion came only after both fragments
        // played.
        assertEquals(1, VideoActivity.getPlaylist(activity).cursor.childIndex);
        assertEquals(app.getString(R.string.video_replay),
                ((TextView) activity.findViewById(R.id.video_state_text)).getText().toString());
    }

    /** Another resolution picked while the second segment plays goes on in the second segment. */
    @Test
    public void otherResolutionGoesOnInTheSegmentPlayed() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(PAGE), "video/*");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        waitFor(activity, PlayStatus.State.PLAYING, 0);
        VideoView view = (VideoView) VideoActivity.getVideoView(activity);
        // The first fragment's player; a different object below means the view moved on to the
        // second fragment.
        Object first = view.getMediaPlayer();
        long end = System.currentTimeMillis() + 60000;
        // Both conditions are required: the player changes before the second fragment has been
        // prepared, so PLAYING must be seen again on the new player.
        while (view.getMediaPlayer() == first || VideoActivity.getPlayStatus(activity).state != PlayStatus.State.PLAYING) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        assertEquals(1, VideoActivity.getPlaylist(activity).cursor.childIndex);

        activity.findViewById(R.id.video_btn_resolution).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.resolution_list);
        // Position 1 is the second listed resolution, "high", in the order the record gave.
        list.performItemClick(null, 1, 1);
        waitFor(activity, PlayStatus.State.PLAYING, 0);
        assertEquals("high", VideoActivity.getCurrentResolution(activity));
        // The cursor stays at 1, so switching resolution resumes in the same fragment instead of
        // restarting at the first.
        assertEquals(1, VideoActivity.getPlaylist(activity).cursor.childIndex);
    }

    @Test
    public void pageTheServerDoesNotKnowShowsThePlayError() throws Exception {
        // This page has no record in the store, so loading it ends in the ERROR state.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse("http://v.youku.com/v_show/id_unknown.html"), "video/*");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.scripture_confirm_dialog_confirmBt).performClick();
        waitFor(activity, PlayStatus.State.ERROR, 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_error),
                ((TextView) activity.findViewById(R.id.video_state_text)).getText().toString());
    }
}
