/*
 * Checks the web content window that the floating icon's web menu entries open. openWebWindow
 * stores one type-1 entry per URL for game 12, shows the icon, taps it and clicks the first entry.
 * findWebView pulls the WebView out of the window's view tree, so Robolectric's shadow can report
 * the loaded URL or call the WebViewClient directly. The other tests turn the screen, hide the
 * service and show it again, or fail the first page and then open the second entry.
 */
package cn.brivovia.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import backend.BackendServer;

import cn.brivovia.gamemanager.R;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AttachedWindow;
import unnamed.FloatMenuWindow;
import unnamed.NavigateWindow;
import unnamed.ServiceFactory;
import unnamed.WebContentWindow;

/**
 * Over a game, a web menu entry of the floating icon opens its page in the web content window, which
 * follows the screen when it turns, and which comes back with the menu when the game, left without back,
 * comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWebContentWindowTest {
    /**
     * Started before each test; openWebWindow stores the game's web entries in it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Calls idle(), which runs only work already due without moving the looper clock; the sleep
     * gives other threads real time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first in child order and returns the view itself if it is a WebView, else the
     * first WebView among its descendants, else null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the page of the first of the menu's web entries, one for each URL. */
    private FloatWindowService openWebWindow(String... urls) throws Exception {
        JSONArray configList = new JSONArray();
        // Entries get ids from 1 and all share the same name and type 1, so they differ only by
        // URL and by their position in the menu.
        for (int i = 0; i < urls.length; i++) {
            configList.put(new JSONObject().put("id", i + 1).put("name", "攻略").put("type", 1).put("url", urls[i]));
        }
        server.store().add("float_window_configs", new JSONObject().put("gameId", 12)
                .put("pkgName", "com.example.game").put("isBlack", 0).put("expiredTime", "2030-01-01 00:00:00")
                .put("configList", configList));
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class).create().get();
        // The show intent is sent without waiting; the next line waits for the icon.
        gameToTheFront(service);
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        tapTheIcon(service);
        // Child 0 is the entry for the first URL.
        service.windowContext.getWindow(FloatMenuWindow.class).container.getChildAt(0).performClick();
        waitFor(() -> service.windowContext.containsWindow(WebContentWindow.class));
        assertTrue(service.windowContext.containsWindow(WebContentWindow.class));
        return service;
    }

    /** The floating icon tapped: its menu opens. */
    private static void tapTheIcon(FloatWindowService service) throws InterruptedException {
        View icon = service.windowContext.getAttachedWindow(NavigateWindow.class.hashCode());
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class));
    }

    /** What the foreground-app monitor starts the service with when the game comes to the front. */
    private static void gameToTheFront(FloatWindowService service) {
        service.onStartCommand(new Intent(service, FloatWindowService.class)
                .setAction("action_check_game_to_show_float_window").putExtra("cur_game_id", "12")
                .putExtra("cur_pkg_name", "com.example.game").putExtra("cur_game_name", "Example"), 0, 1);
    }

    @Test
    public void webMenuEntryOpensItsPage() throws Exception {
        String url = ServiceFactory.getBackendUrl() + "/float/strategy.html?gameId=12";
        FloatWindowService service = openWebWindow(url);
        WebView web = findWebView(service.windowContext.getAttachedWindow(WebContentWindow.class.hashCode()));
        // getLastLoadedUrl is the last URL passed to load on that WebView; the entry's URL must
        // arrive unchanged, query included.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** The screen turned (FloatWindowConfigReceiver): the stored size follows and the page window is laid out again. */
    @Test
    public void turnedScreenLaysThePageWindowOutAgain() throws Exception {
        FloatWindowService service = openWebWindow(ServiceFactory.getBackendUrl() + "/float/strategy.html");
        AttachedWindow page = service.windowContext.getAttachedWindow(WebContentWindow.class.hashCode());
        // The page window's width in portrait, before the turn.
        int portraitWidth = page.getWindowParams().width;
        // "+land" switches the Robolectric configuration to landscape, so the display becomes
        // wider than it is tall, as asserted below.
        RuntimeEnvironment.setQualifiers("+land");
        // The service reacts to the configuration-change broadcast; idle() runs that handling
        // before the checks.
        service.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        int screenWidth = service.getResources().getDisplayMetrics().widthPixels;
        // The service's stored screen width must follow the new display width.
        assertEquals(screenWidth, FloatWindowService.getScreenWidth());
        assertTrue(screenWidth > service.getResources().getDisplayMetrics().heightPixels);
        // The page window must be laid out again: its width changes and stays narrower than the
        // screen.
        assertNotEquals(portraitWidth, page.getWindowParams().width);
        assertTrue(page.getWindowParams().width < screenWidth);
    }

    /** The game left without back (the monitor's hide) and come back to: the menu comes back with the page. */
    @Test
    public void aPageLeftOpenComesBackWithTheMenu() throws Exception {
        FloatWindowService service = openWebWindow(ServiceFactory.getBackendUrl() + "/float/strategy.html");
        // Uses startId 2; the hide action must take the page window away with the rest.
        service.onStartCommand(new Intent(service, FloatWindowService.class).setAction("action_hide_window"), 0, 2);
        waitFor(() -> !service.windowContext.containsWindow(WebContentWindow.class));
        gameToTheFront(service);
        // Both the menu and the page must return, because the page was left open when the game was
        // left.
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class) && service.windowContext.containsWindow(WebContentWindow.class));
    }

    /** The page closed by back, the menu opened alone, the game left and come back to: the menu comes back without the page. */
    @Test
    public void aPageClosedByBackDoesNotComeBack() throws Exception {
        FloatWindowService service = openWebWindow(ServiceFactory.getBackendUrl() + "/float/strategy.html");
        // Back on the page closes it and leaves only the icon.
        service.windowContext.getAttachedWindow(WebContentWindow.class.hashCode()).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> service.windowContext.containsWindow(NavigateWindow.class));
        // The menu is opened again, this time without a page, before the game is left.
        tapTheIcon(service);
        service.onStartCommand(new Intent(service, FloatWindowService.class).setAction("action_hide_window"), 0, 2);
        waitFor(() -> !service.windowContext.containsWindow(FloatMenuWindow.class));
        gameToTheFront(service);
        waitFor(() -> service.windowContext.containsWindow(FloatMenuWindow.class));
        // Only the menu returns; the page closed by back is not restored.
        assertFalse(service.windowContext.containsWindow(WebContentWindow.class));
    }

    /** A page that could not load, then another web entry tapped: its page shows once loaded, not the first page's error. */
    @Test
    public void anotherEntryAfterAFailedPageShowsItsPage() throws Exception {
        String url = ServiceFactory.getBackendUrl() + "/float/gift.html";
        // Two entries: the first page fails to load, and the second, gift.html, is the page that
        // must show.
        FloatWindowService service = openWebWindow(ServiceFactory.getBackendUrl() + "/float/strategy.html", url);
        View page = service.windowContext.getAttachedWindow(WebContentWindow.class.hashCode());
        WebView first = findWebView(page);
        // Calls the first WebView's client directly as if host lookup had failed for its loaded
        // URL, which must reveal the error panel.
        shadowOf(first).getWebViewClient().onReceivedError(first, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", shadowOf(first).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_panel).getVisibility());
        // The menu stays up beside the page, so child 1, the second entry, can be clicked.
        service.windowContext.getWindow(FloatMenuWindow.class).container.getChildAt(1).performClick();
        // The window must put a new WebView in place for the second page; waiting for a different
        // instance confirms this.
        waitFor(() -> findWebView(page) != null && findWebView(page) != first);
        WebView second = findWebView(page);
        assertEquals(url, shadowOf(second).getLastLoadedUrl());
        // Finishing the second page must hide the error panel left by the first page's failure.
        shadowOf(second).getWebViewClient().onPageFinished(second, url);
        assertEquals(View.GONE, page.findViewById(R.id.error_panel).getVisibility());
    }
}
