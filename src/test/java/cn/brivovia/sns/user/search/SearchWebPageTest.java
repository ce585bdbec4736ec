/*
 * Checks the IM home's find-friends entry and the search page it opens. With user 10002 signed in,
 * the test opens IMHomeFragment and calls onMenuSelected directly with a menu item carrying the
 * entry's title. This replaces the current fragment with SearchWebPageFragment in the same
 * activity. It checks the input's hint and the toast shown for an empty keyword. After a keyword
 * is typed and searched, it reads the URL the web view last loaded and fetches that URL itself
 * from the test server to check the returned HTML.
 */
package cn.brivovia.sns.user.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.sns.SnsScreens;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountUtil;
import unnamed.MenuPopupWindow;

/**
 * The IM home's "find friends" entry opens the search page: an empty keyword is refused with the
 * code's message; a name typed and searched loads the stand-in's search page for it, which lists
 * the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWebPageTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void searchedNameListsTheUser() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(IMHomeFragment.class.getName(), new Bundle());
        // The menu item is passed with a null view, so the fragment's handling here cannot depend
        // on the tapped view.
        BaseActivity im = (BaseActivity) SnsScreens.next();
        ((IMHomeFragment) im.getCurrentFragment()).onMenuSelected(null, new MenuPopupWindow.MenuItem(0, 0, "找朋友"));
        // Idling lets the fragment change finish before getCurrentFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The search page lives in the IM activity, so views are looked up through the same
        // activity.
        Activity page = im;
        SearchWebPageFragment search = (SearchWebPageFragment) im.getCurrentFragment();
        assertEquals("输入昵称或账号", String.valueOf(((EditText) page.findViewById(R.id.et_search_input)).getHint()));

        page.findViewById(R.id.btn_search).performClick();
        // An empty keyword yields only this toast; the page shows no sign of a load before text is
        // typed.
        assertEquals("搜索关键字不能为空.", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_search_input)).setText("小星");
        page.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's shadow web view records loaded URLs without rendering them, so the page
        // content is fetched separately below.
        String url = shadowOf((android.webkit.WebView) search.webView.getCoreView()).getLastLoadedUrl();
        assertTrue(url, url.contains("/user/im/search.html?keyword="));
        // The URL points at the running test server, so a plain HTTP read returns the page the web
        // view would have shown; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("会长小星"));
        }
    }
}
