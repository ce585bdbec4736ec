package cn.brivovia.library.uilib.adapter.webFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import backend.BackendServer;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;
import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;
import cn.brivovia.gamemanager.activity.WebDialogActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.settings.about.AboutFragment;
import cn.brivovia.gamemanager.settings.feedback.FeedbackWebFragment;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AccountUtil;
import unnamed.AppInfoHelper;
import unnamed.AppUtils;

/**
 * The web pages, each opened as the app opens it, loading from the stand-in's web host (the code's
 * fixed address moved there by the backend setting): the about page's "join us" page shows its
 * title and its bridge call (getAccountInfo) is answered with the signed-in account; its bridge
 * opens a web dialog page, which gets client info, sends a text message and answers its opener on
 * closing; a page opened by name (special page) and the browser page its link opens; the tabbed
 * article page and the gallery its pictures open; the feedback page with the user's id, whose data
 * request (DataApi) gets the service's answer; a page the
 * host does not have shows the error state, whose retry loads it again. Robolectric's web view runs
 * no engine: the test does the engine's part (fetch the page, report progress, title, finish or
 * error, and the page's prompt() calls).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002").put("nickname", "阿木"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    private ActivityController<? extends Activity> hostController;
    private Activity host;

    /**
     * The page that the last start opened: in a new activity (through the launcher for a page
     * opened by name), or over the last page in its own.
     */
    private <T extends Fragment> T next(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            hostController = Robolectric.buildActivity(hostClass(next), next).setup();
            host = hostController.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Settings, then one of its rows (about, feedback). */
    private void openFromSettings(int row) {
        FrameworkFacade.getInstance().getEnvironment().startFragment(SettingsFragment.class.getName(), null);
        next(SettingsFragment.class).getView().findViewById(row).performClick();
    }

    private RemotePage open(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppInfoHelper.getBaseUrl(RuntimeEnvironment.getApplication()) + path);
        bundle.putString("title", "");
        FrameworkFacade.getInstance().getEnvironment().startFragment(RemotePage.class.getName(), bundle);
        return next(RemotePage.class);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> hostClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The engine's part: fetches what the web view was asked to load and reports it (start, progress, title, finish or error) to the page's clients. */
    public static String load(android.webkit.WebView core) throws Exception {
        ShadowWebView shadow = shadowOf(core);
        String url = shadow.getLastLoadedUrl();
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(core, url, null);
        shadow.getWebChromeClient().onProgressChanged(core, 10);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            client.onReceivedError(core, WebViewClient.ERROR_FILE_NOT_FOUND, "Not Found", url);
            client.onPageFinished(core, url);
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        String html = out.toString(StandardCharsets.UTF_8.name());
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (title.find()) {
            shadow.getWebChromeClient().onReceivedTitle(core, title.group(1));
        }
        shadow.getWebChromeClient().onProgressChanged(core, 100);
        client.onPageFinished(core, url);
        return html;
    }

    /** The page's script: its prompt('...') calls in order, each the text its string literal gives. */
    public static List<String> calls(String html) {
        List<String> calls = new ArrayList<>();
        Matcher call = Pattern.compile("prompt\\('(.*?)'\\)").matcher(html);
        while (call.find()) {
            calls.add(call.group(1).replace("\\\\", "\\"));
        }
        return calls;
    }

    /** The engine's part of a prompt(): hands it to the page's chrome client and gives the answer back. */
    public static String prompt(android.webkit.WebView core, String message) {
        AtomicReference<String> answer = new AtomicReference<>();
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer.set(((JsPromptResult) r).getStringResult());
            }
        });
        WebChromeClient chrome = shadowOf(core).getWebChromeClient();
        assertTrue(chrome.onJsPrompt(core, core.getUrl(), message, "", result));
        return answer.get();
    }

    /** Settings, about, "join us". */
    private RemotePage openRecruitPage() {
        openFromSettings(R.id.about_brivovia_layout);
        next(AboutFragment.class).getView().findViewById(R.id.recruit_layout).performClick();
        return next(RemotePage.class);
    }

    @Test
    public void pageFromTheWebHostShowsItsTitleAndItsBridgeCallIsAnswered() throws Exception {
        RemotePage page = openRecruitPage();
        android.webkit.WebView core = (android.webkit.WebView) page.webView.getCoreView();
        String html = load(core);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加入我们", page.toolBar.titleView.getText().toString());
        assertEquals(NGStateView.ContentState.CONTENT, page.stateView.getState());

        // prompt('{"method":"getAccountInfo"}')
        JSONObject account = new JSONObject(prompt(core, calls(html).get(0))).getJSONObject("data");
        assertEquals(10002, account.getInt("ucid"));
        assertEquals("阿木", account.getString("nickName"));
    }

    @Test
    public void bridgeOpensADialogPageThatAnswersTheOpener() throws Exception {
        RemotePage page = openRecruitPage();
        android.webkit.WebView core = (android.webkit.WebView) page.webView.getCoreView();
        // openWindow, target "blank": the job page opens as a web dialog over the recruit page.
        prompt(core, calls(load(core)).get(1));
        WebDialogPage dialog = next(WebDialogPage.class);
        assertTrue(host instanceof WebDialogActivity);
        android.webkit.WebView dialogCore = (android.webkit.WebView) dialog.webView.getCoreView();
        List<String> jobCalls = calls(load(dialogCore));

        // Client info: the API server the app talks to is the stand-in.
        assertEquals(server.baseUrl(), prompt(dialogCore, jobCalls.get(0)));
        // A text message to the number the page gives, with its text.
        prompt(dialogCore, jobCalls.get(1));
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10690000", sms.getDataString());
        assertEquals("应聘客户端工程师", sms.getStringExtra("sms_body"));
        // closeWindow: the recruit page gets the dialog's answer under its callback id.
        prompt(dialogCore, jobCalls.get(2));
        assertTrue(host.isFinishing());
        hostController.pause().stop().destroy();
        assertEquals("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(\"apply\",{\"applied\":true})",
                shadowOf(core).getLastEvaluatedJavascript());
    }

    /** A page's openWindow with target "blank" and no options: the dialog page opens at its default size. */
    @Test
    public void blankWindowWithoutOptionsOpensTheDialogPage() throws Exception {
        RemotePage page = openRecruitPage();
        android.webkit.WebView core = (android.webkit.WebView) page.webView.getCoreView();
        load(core);
        prompt(core, "{\"method\":\"openWindow\",\"params\":{\"url\":\"" + server.baseUrl() + "/pages/job.html\",\"target\":\"blank\"}}");
        WebDialogPage dialog = next(WebDialogPage.class);
        assertEquals(server.baseUrl() + "/pages/job.html",
                shadowOf((android.webkit.WebView) dialog.webView.getCoreView()).getLastLoadedUrl());
    }

    @Test
    public void guildSearchPageLoadsAndItsLinkOpensInTheBrowserPage() throws Exception {
        // As a chat text's "search guilds" opens it (TextItemCallback): the "common" page, by name.
        AppUtils.openPage("common", new JSONObject().put("keyword", "龙"), "/guild/base/search.html");
        SpecialPage search = next(SpecialPage.class);
        android.webkit.WebView core = (android.webkit.WebView) search.webView.getCoreView();
        assertTrue(shadowOf(core).getLastLoadedUrl().startsWith(server.baseUrl() + "/guild/base/search.html?keyword="));
        String html = load(core);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.CONTENT, SpecialPage.getStateView(search).getState());

        // The page's link (openWindow, no target): the browser page, which shows the linked page's title.
        prompt(core, calls(html).get(0));
        ForumWebPageFragment browser = next(ForumWebPageFragment.class);
        load((android.webkit.WebView) browser.webView.getCoreView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("公会公告", ForumWebPageFragment.getToolBar(browser).titleView.getText().toString());
        assertEquals(NGStateView.ContentState.CONTENT, browser.stateView.getState());
    }

    @Test
    public void articleTabsLoadTheirPagesFromTheStandIn() throws Exception {
        // As a game's news block opens its article tags (MoreTagsClickListener): the tabbed page, by name.
        JSONArray tags = new JSONArray().put(new JSONObject().put("name", "新闻").put("url", "/article/list-news.html"))
                .put(new JSONObject().put("name", "攻略").put("url", "/article/list-guide.html"));
        AppUtils.openWindow("tab_custom", 0, "/article/listType.html", new JSONObject().put("gameId", 7).put("tabs", tags));
        AbstractMultiWebPage page = next(AbstractMultiWebPage.class);
        assertEquals("新闻", page.tabLayout.getTab(0).view.getText().toString());
        assertEquals("攻略", page.tabLayout.getTab(1).view.getText().toString());
        android.webkit.WebView news = (android.webkit.WebView) page.webPages[0].getWebView().getCoreView();
        assertEquals(server.baseUrl() + "/article/list-news.html?gameId=7", shadowOf(news).getLastLoadedUrl());
        load(news);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.CONTENT, page.webPages[0].getState());

        // The second tab's page is loaded when its tab is tapped; the stand-in has none, so its error state shows.
        android.webkit.WebView guide = (android.webkit.WebView) page.webPages[1].getWebView().getCoreView();
        assertEquals(null, shadowOf(guide).getLastLoadedUrl());
        page.tabLayout.getTab(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.baseUrl() + "/article/list-guide.html?gameId=7", shadowOf(guide).getLastLoadedUrl());
        load(guide);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.ERROR, page.webPages[1].getState());
    }

    /** The guild search's link when the notice is not served: the browser page's 重试, once it is, shows the notice. */
    @Test
    public void browserPagesRetryShowsThePageOnceItIsServed() throws Exception {
        AppUtils.openPage("common", new JSONObject().put("keyword", "龙"), "/guild/base/search.html");
        android.webkit.WebView search = (android.webkit.WebView) next(SpecialPage.class).webView.getCoreView();
        String html = load(search);
        JSONObject notice = server.store().find("web_pages", "path", "/pages/guild-notice.html");
        server.store().remove("web_pages", "path", "/pages/guild-notice.html");
        prompt(search, calls(html).get(0));
        ForumWebPageFragment browser = next(ForumWebPageFragment.class);
        android.webkit.WebView core = (android.webkit.WebView) browser.webView.getCoreView();
        load(core);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.ERROR, browser.stateView.getState());

        server.store().add("web_pages", notice);
        browser.stateView.getErrorView().findViewById(R.id.btn_ng_state_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        load(core);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.CONTENT, browser.stateView.getState());
        assertTrue(core.isShown());
    }

    /** Opens a game's article window, as the app's pages do, with its one 新闻 tab. */
    private AbstractMultiWebPage openNewsTab() throws Exception {
        AppUtils.openWindow("tab_custom", 0, "/article/listType.html", new JSONObject().put("gameId", 7)
                .put("tabs", new JSONArray().put(new JSONObject().put("name", "新闻").put("url", "/article/list-news.html"))));
        return next(AbstractMultiWebPage.class);
    }

    /** The article's showSlideShow call: the gallery opens with its two pictures, on the second. */
    private GalleryFragment openArticleGallery(AbstractMultiWebPage page) throws Exception {
        android.webkit.WebView news = (android.webkit.WebView) page.webPages[0].getWebView().getCoreView();
        prompt(news, calls(load(news)).get(0));
        GalleryFragment gallery = next(GalleryFragment.class);
        assertEquals("2/2", GalleryFragment.getGalleryView(gallery).pageCountText.getText().toString());
        return gallery;
    }

    @Test
    public void articlesPicturesOpenInTheGallery() throws Exception {
        PageScalableGalleryView pictures = GalleryFragment.getGalleryView(openArticleGallery(openNewsTab()));
        ImageView shown = (ImageView) ((PageScalableGalleryView.ImagePagerAdapter) pictures.viewPager.getAdapter())
                .primaryView.findViewById(R.id.children_mid);
        long end = System.currentTimeMillis() + 60000;
        while (!(shown.getDrawable() instanceof BitmapDrawable)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(48, bitmap.getWidth());
        assertEquals(48, bitmap.getHeight());
    }

    /** Back on the gallery while its pictures show closes it, back to the article page. */
    @Test
    public void backClosesTheGalleryOverTheArticle() throws Exception {
        AbstractMultiWebPage page = openNewsTab();
        GalleryFragment gallery = openArticleGallery(page);
        host.onBackPressed();
        assertTrue(host.isFinishing());
        hostController.pause().stop().destroy();
        assertTrue(gallery.isDetached() || !gallery.isAdded());
        assertTrue(page.isAdded());
    }

    /** A game's 新闻 tab when its page is not served: the tab's 重试, once it is, loads the tab afresh and shows it. */
    @Test
    public void articleTabsRetryShowsTheTabOnceItIsServed() throws Exception {
        JSONObject news = server.store().find("web_pages", "path", "/article/list-news.html");
        server.store().remove("web_pages", "path", "/article/list-news.html");
        AbstractMultiWebPage page = openNewsTab();
        android.webkit.WebView core = (android.webkit.WebView) page.webPages[0].getWebView().getCoreView();
        load(core);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.ERROR, page.webPages[0].getState());

        server.store().add("web_pages", news);
        page.webPages[0].getErrorView().findViewById(R.id.btn_ng_state_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        load(core);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.CONTENT, page.webPages[0].getState());
        assertTrue(core.isShown());
    }

    @Test
    public void feedbackPageLoadsFromTheWebHostForTheSignedInUser() throws Exception {
        openFromSettings(R.id.feedback_layout);
        FeedbackWebFragment page = next(FeedbackWebFragment.class);
        android.webkit.WebView core = (android.webkit.WebView) FeedbackWebFragment.getWebView(page).getCoreView();
        String url = shadowOf(core).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/pages/feedback.html?"));
        assertTrue(url, url.contains("10002"));
        load(core);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("意见反馈", ((TextView) page.getView().findViewById(R.id.bar_txt_title)).getText().toString());
        assertEquals(NGStateView.ContentState.CONTENT, page.stateView.getState());
    }

    @Test
    public void pagesDataRequestGetsTheServicesAnswer() throws Exception {
        openFromSettings(R.id.feedback_layout);
        android.webkit.WebView core = (android.webkit.WebView) FeedbackWebFragment.getWebView(next(FeedbackWebFragment.class)).getCoreView();
        // DataApi: the writer's info from the service the page names, handed back as the service answered.
        prompt(core, calls(load(core)).get(0));
        String prefix = "if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(\"writer\",";
        long end = System.currentTimeMillis() + 60000;
        while (!String.valueOf(shadowOf(core).getLastEvaluatedJavascript()).startsWith(prefix)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String js = shadowOf(core).getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(js.substring(prefix.length(), js.length() - 1));
        assertEquals(2000000, answer.getJSONObject("state").getInt("code"));
        assertEquals("阿木", answer.getJSONObject("data").getJSONObject("user").getString("userName"));
    }

    @Test
    public void missingPageShowsTheErrorStateWhoseRetryLoadsAgain() throws Exception {
        RemotePage page = open("/pages/gone.html");
        android.webkit.WebView core = (android.webkit.WebView) page.webView.getCoreView();
        load(core);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NGStateView.ContentState.ERROR, page.stateView.getState());
        int reloads = shadowOf(core).getReloadInvocations();
        page.stateView.getErrorView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reloads + 1, shadowOf(core).getReloadInvocations());
    }
}
