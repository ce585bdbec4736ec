/*
 * Drives the floating icon's windows inside FloatWindowService by dispatching MotionEvents to the
 * icon's AttachedWindow, then checks which windows windowContext holds.
 * FloatIconTouchTest.gameInFront supplies a running service with the icon shown. drag presses at
 * the icon's centre, moves through a midpoint to the target, requires the close strip to be shown,
 * moves once more and releases; where it lets go decides whether the icon stays or closes into the
 * edge tab. Each touch idles the main looper and sleeps 20 ms so work posted by the window runs
 * before the next event. waitFor polls for up to 60 s, then idles once more.
 */
package cn.brivovia.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.AttachedWindow;
import unnamed.FloatCloseWindow;
import unnamed.FloatEntryWindow;
import unnamed.FloatMenuWindow;
import unnamed.NavigateWindow;
import unnamed.RippleWindowView;

/**
 * The floating icon dragged: the close strip shows at the top; dropped beside it the icon stays,
 * dropped on it the icon closes and leaves the tab at the screen's edge, whose tap brings it back;
 * the icon brought back opens the game's menu and, after back, records on a long press as before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatCloseWindowTest {
    private BackendServer server;
    /**
     * Set by the test through gameInFront; drag and the assertions read the service's windows from
     * it.
     */
    private FloatWindowService service;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The extra idle runs tasks posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(AttachedWindow icon, int action, float rawX, float rawY) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is 0; only the action and coordinates
        // vary between calls.
        MotionEvent event = MotionEvent.obtain(t, t, action, rawX, rawY, 0);
        icon.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /** Drags the icon so that its centre ends at (x, y), then lets go. */
    private void drag(int x, int y) throws Exception {
        // Windows are looked up by their class's hashCode.
        AttachedWindow icon = service.windowContext.getAttachedWindow(NavigateWindow.class.hashCode());
        // The centre is the window's x and y plus half its width and height.
        float fromX = icon.getWindowParams().x + icon.getWindowParams().width / 2f;
        float fromY = icon.getWindowParams().y + icon.getWindowParams().height / 2f;
        touch(icon, MotionEvent.ACTION_DOWN, fromX, fromY);
        // A move to the midpoint first, so the icon travels before reaching the target.
        touch(icon, MotionEvent.ACTION_MOVE, (fromX + x) / 2, (fromY + y) / 2);
        touch(icon, MotionEvent.ACTION_MOVE, x, y);
        // The close strip must already show while dragging, before the release.
        assertTrue(service.windowContext.containsWindow(FloatCloseWindow.class));
        // the strip spans the screen's width
        assertEquals(0, service.windowContext.getAttachedWindow(FloatCloseWindow.class.hashCode()).getWindowParams().x);
        FloatIconTouchTest.picture(service, "float_close_strip");
        // The final position is sent a second time before the release.
        touch(icon, MotionEvent.ACTION_MOVE, x, y);
        touch(icon, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void iconDroppedOnCloseStripClosesAndItsTabBringsItBack() throws Exception {
        service = FloatIconTouchTest.gameInFront(server);
        int screenWidth = service.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = service.getResources().getDisplayMetrics().heightPixels;

        // Dropped at the screen's centre, away from the strip: the icon stays and the strip goes.
        drag(screenWidth / 2, screenHeight / 2);
        assertTrue(service.windowContext.containsWindow(NavigateWindow.class));
        assertFalse(service.windowContext.containsWindow(FloatCloseWindow.class));

        // y = 20 lands on the strip at the top; the icon is replaced by the entry tab, which
        // appears later, hence the wait.
        drag(screenWidth / 2, 20);
        waitFor(() -> service.windowContext.containsWindow(FloatEntryWindow.class));
        assertFalse(service.windowContext.containsWindow(NavigateWindow.class));
        assertTrue(service.windowContext.containsWindow(FloatEntryWindow.class));

        // Tapping the tab's first child brings the icon back and removes the tab.
        service.windowContext.getAttachedWindow(FloatEntryWindow.class.hashCode()).getChildAt(0).performClick();
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        assertTrue(service.windowContext.containsWindow(NavigateWindow.class));
        assertFalse(service.windowContext.containsWindow(FloatEntryWindow.class));

        // brought back, a tap opens the game's menu; after back it records on a long press and, let
        // go, goes back to its side
        AttachedWindow icon = service.windowContext.getAttachedWindow(NavigateWindow.class.hashCode());
        // The icon returns at the tab's height, screenHeight / 5; for example 384 on a
        // 1920-pixel-high screen.
        assertEquals(screenHeight / 5, icon.getWindowParams().y); // where the tab was
        // A quick down and up at the same point is a tap, which opens the game's menu.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class));
        ViewGroup menu = service.windowContext.getWindow(FloatMenuWindow.class).container;
        assertEquals("聊天", ((TextView) menu.getChildAt(0)).getText().toString());
        FloatIconTouchTest.picture(service, "float_menu_from_brought_back_icon");
        // A back key-up dispatched to the menu window closes it and shows the icon again.
        service.windowContext.getAttachedWindow(FloatMenuWindow.class.hashCode())
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        ShadowChoreographer.setPaused(true); // the ripple repeats while recording: frames follow the test's clock
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // Advancing the clock 100 ms past the long-press timeout with the finger still down starts
        // recording, which shows the ripple window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L));
        assertTrue(service.windowContext.containsWindow(RippleWindowView.class));
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        // One second after release the ripple is gone and the icon sits at x = 0, the left edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(service.windowContext.containsWindow(RippleWindowView.class));
        assertEquals(0, icon.getWindowParams().x);
    }
}
