/*
 * Drives the floating icon's touch handling under Robolectric. Each test starts a backend server,
 * stores a float-window config for game 12, creates FloatWindowService and sends it the show
 * intent. It then feeds raw MotionEvents to the icon's attached window and moves time forward by
 * idling the paused main looper. A press held past ViewConfiguration's long-press timeout becomes
 * a recording, while a down/up with no time between them is a tap. waitFor polls conditions on the
 * service's windowContext, and picture renders the shown windows to PNG files; gameInFront,
 * waitFor and picture are static and not private, so other tests can reuse them.
 */
package cn.brivovia.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import unnamed.AttachedWindow;
import unnamed.ContentWindowD;
import unnamed.FloatMenuWindow;
import unnamed.NavigateWindow;
import unnamed.RippleWindowView;

/**
 * The floating icon over a game: a tap opens its menu and records nothing; a press held past the
 * long-press time starts recording (toast and ripple), and letting go ends it (the ripple comes to
 * rest); a tap after that, and again after back from the menu, opens the game's menu; after back
 * from a page the game left and come back to shows the icon, not the menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatIconTouchTest {
    /**
     * Started fresh before each test and stopped after it; gameInFront adds the config row the
     * icon depends on to its store.
     */
    private BackendServer server;
    /**
     * The service under test, already showing the icon when each test body begins.
     */
    private FloatWindowService service;

    @Before
    public void setUp() throws Exception {
        // The ripple's rings repeat for as long as a recording lasts: frames follow the test's clock only.
        ShadowChoreographer.setPaused(true);
        // Must be running before the service is created, because gameInFront stores the config in
        // it and then waits for the icon to appear.
        server = BackendServer.start();
        service = gameInFront(server);
    }

    /** The game (with the chat menu) comes to the front: the service shows its floating icon. */
    static FloatWindowService gameInFront(BackendServer server) throws Exception {
        // One config for game 12 and com.example.game with a single menu entry (id 1, type 4); its
        // name is the text tapForMenu returns from the menu's first child.
        server.store().add("float_window_configs", new JSONObject().put("gameId", 12)
                .put("pkgName", "com.example.game").put("isBlack", 0).put("expiredTime", "2030-01-01 00:00:00")
                .put("configList", new JSONArray().put(new JSONObject().put("id", 1).put("name", "聊天").put("type", 4))));
        // create() only runs onCreate; no icon exists until the start command below.
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        backToTheGame(service);
        return service;
    }

    /** What the foreground-app monitor starts the service with when the game comes to the front. */
    private static void backToTheGame(FloatWindowService service) throws Exception {
        // Uses startId 1; the game id extra is the string "12" and the package matches the stored
        // pkgName.
        service.onStartCommand(new Intent(service, FloatWindowService.class)
                .setAction("action_check_game_to_show_float_window").putExtra("cur_game_id", "12")
                .putExtra("cur_pkg_name", "com.example.game").putExtra("cur_game_name", "Example"), 0, 1);
        // Returns only once NavigateWindow, the icon, is in the window context, so callers can
        // touch it straight away.
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 60 s of wall time. Each round lets 10 ms of looper time pass and sleeps 10
     * ms of real time, so delayed main-thread posts and work on other threads both get to
     * progress.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" instead of looping forever when the condition never
            // holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the paused looper clock and runs the delayed messages whose time
            // has come; plain idle() would leave them waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A final idle runs whatever the condition's change posted, so the assertions that follow
        // see the settled state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Attached windows are looked up by the window class's hashCode, the same key every test in
     * these files uses.
     */
    private AttachedWindow icon() {
        return service.windowContext.getAttachedWindow(NavigateWindow.class.hashCode());
    }

    /**
     * downTime and eventTime are both the current uptime, so the length of a press is set by the
     * looper time the test lets pass between calls, not by the events' timestamps.
     */
    private static void touch(AttachedWindow window, int action) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    /** Draws the shown floating windows where they lie on the screen into target/NAME.png. */
    public static void picture(FloatWindowService service, String name) throws Exception {
        // Lets 50 ms of posted work run before anything is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The canvas is fixed at 320x470; any part of a window beyond it is clipped.
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xff446688);
        // in the order the windows lie on the screen
        for (View shown : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Draws only AttachedWindows that are shown and skips every other root view.
            if (shown instanceof AttachedWindow && ((AttachedWindow) shown).isShown()) {
                AttachedWindow view = (AttachedWindow) shown;
                canvas.save();
                // Each window is drawn at its layout params' x and y, its position on the screen.
                canvas.translate(view.getWindowParams().x, view.getWindowParams().y);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Writes under target/, which must already exist; a name reused by another test overwrites
        // the earlier picture.
        try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tapOpensTheMenuAndRecordsNothing() throws Exception {
        // A down and an up with no looper time between them stay far inside the long-press
        // timeout, so they form a tap.
        touch(icon(), MotionEvent.ACTION_DOWN);
        touch(icon(), MotionEvent.ACTION_UP);
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class));
        assertTrue(service.windowContext.containsWindow(FloatMenuWindow.class));
        // Lets twice the long-press timeout pass after the up, so any long-press callback the tap
        // left pending would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        assertFalse(service.windowContext.containsWindow(RippleWindowView.class));
        assertNotEquals("正在录音，松开发送", ShadowToast.getTextOfLatestToast());
        picture(service, "float_icon_tap");
    }

    @Test
    public void longPressRecordsUntilLetGo() throws Exception {
        touch(icon(), MotionEvent.ACTION_DOWN);
        // Holding the press 100 ms past the long-press timeout makes the long press fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L));
        waitFor(() -> service.windowContext.containsWindow(RippleWindowView.class));
        assertEquals("正在录音，松开发送", ShadowToast.getTextOfLatestToast());
        assertTrue(service.windowContext.containsWindow(RippleWindowView.class));
        picture(service, "float_icon_long_press");
        // Letting go must remove the ripple without opening the menu.
        touch(icon(), MotionEvent.ACTION_UP);
        waitFor(() -> !service.windowContext.containsWindow(RippleWindowView.class));
        assertFalse(service.windowContext.containsWindow(RippleWindowView.class));
        assertFalse(service.windowContext.containsWindow(FloatMenuWindow.class));
    }

    @Test
    public void theRippleComesToRestOnceLetGo() throws Exception {
        touch(icon(), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L));
        waitFor(() -> service.windowContext.containsWindow(RippleWindowView.class));
        // The first child of the ripple's background layout is a ring whose scale the animation
        // changes; it is kept so it can be read after the window is gone.
        View ring = ((ViewGroup) service.windowContext.getWindow(RippleWindowView.class).container
                .findViewById(R.id.layout_float_window_ripple_bg)).getChildAt(0);
        touch(icon(), MotionEvent.ACTION_UP);
        waitFor(() -> !service.windowContext.containsWindow(RippleWindowView.class));
        // the removed ripple's rings stop: the first holds still through a whole period (1.5 s)
        waitFor(() -> {
            float scale = ring.getScaleX();
            // Fifteen 100 ms steps cover the whole 1.5 s period. Any scale change returns false,
            // and waitFor then tries again until the ring holds still.
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (ring.getScaleX() != scale) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The menu's entries after a tap, once the menu is up. */
    private String tapForMenu() throws Exception {
        // Three seconds of looper time pass first, so anything the previous step posted has run
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(icon(), MotionEvent.ACTION_DOWN);
        touch(icon(), MotionEvent.ACTION_UP);
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class));
        ViewGroup menu = service.windowContext.getWindow(FloatMenuWindow.class).container;
        // An empty menu yields "", so the caller's assertEquals fails with a message instead of a
        // NullPointerException.
        return menu.getChildCount() == 0 ? "" : ((TextView) menu.getChildAt(0)).getText().toString();
    }

    @Test
    public void tapAfterARecordingAndAfterBackShowsTheGamesMenu() throws Exception {
        touch(icon(), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L));
        waitFor(() -> service.windowContext.containsWindow(RippleWindowView.class));
        touch(icon(), MotionEvent.ACTION_UP);
        // Right after letting go of a recording, the next down/up must still count as a tap and
        // open the game's menu.
        assertEquals("聊天", tapForMenu());
        picture(service, "float_menu_after_recording");

        // Back is sent as a key-up to the menu window; the icon must come back, and a tap must
        // again show the game's entry.
        service.windowContext.getAttachedWindow(FloatMenuWindow.class.hashCode())
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        assertEquals("聊天", tapForMenu());
    }

    @Test
    public void afterBackFromAPageTheGameComesBackWithTheIconNotTheMenu() throws Exception {
        // Only opens the menu; its entry text is not checked here.
        tapForMenu();
        // Clicking the first entry opens a ContentWindowD page.
        service.windowContext.getWindow(FloatMenuWindow.class).container.getChildAt(0).performClick();
        waitFor(() -> service.windowContext.containsWindow(ContentWindowD.class));
        service.windowContext.getAttachedWindow(FloatMenuWindow.class.hashCode())
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        // the game left (the monitor's hide) and come back to
        service.onStartCommand(new Intent(service, FloatWindowService.class).setAction("action_hide_window"), 0, 2);
        waitFor(() -> !service.windowContext.containsWindow(NavigateWindow.class));
        // Coming back must restore only the icon, not the menu that was open before back.
        backToTheGame(service);
        assertTrue(service.windowContext.containsWindow(NavigateWindow.class));
        assertFalse(service.windowContext.containsWindow(FloatMenuWindow.class));
        picture(service, "float_icon_after_back_and_return");
    }
}
