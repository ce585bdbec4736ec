/*
 * Exercises the game detail page and the comment dialog and comment list it leads to. Each page is
 * started through FrameworkFacade and hosted in an activity that openedPage() builds from the next
 * started intent. setUp clears both session holders, starts a BackendServer and builds
 * MainActivity; every host controller built later is kept in hosts so tearDown can destroy it
 * before the next test. Assertions read the page's rendered texts through shown(), which flattens
 * every TextView in the view tree into one pipe-separated string, and check the records the server
 * store kept after a follow or a comment.
 */
package cn.brivovia.gamemanager.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentDialogPage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentListPage;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageJobsTest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.AccountApiResponse;
import unnamed.AsyncRequestListener;
import unnamed.GameDetailPanelView;
import unnamed.GameRequest;
import unnamed.RequestDispatcher;
import unnamed.StatBundleHelper;

/**
 * A game's detail page opened with its game id, as the lists open it, shows the game the stand-in
 * serves and its tabs, and a signed-in user follows the game from it; the score-comment dialog
 * refuses a post without stars and keeps a scored comment in the stand-in's store; its comment list
 * opens with the title its page gives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailPageTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AccountUtil.clearSession();
        AccountSession.clearSession();
        server = BackendServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // the framework keeps the current activity: pages of the next test must not land in these
        for (ActivityController<? extends Activity> controller : hosts) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Controller of the host that openedPage() built most recently; the scored-comment test
     * destroys it to complete the dialog activity's finish.
     */
    private ActivityController<? extends Activity> host;
    private final List<ActivityController<? extends Activity>> hosts = new ArrayList<ActivityController<? extends Activity>>();

    /**
     * Expects an activity start to be pending: the next started intent names the host class, which
     * is built with that same intent so it can show the page the intent carries, and a second idle
     * lets its fragment transaction run before the top fragment is read.
     */
    private Fragment openedPage() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent toHost = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        host = Robolectric.buildActivity(Class.forName(toHost.getComponent().getClassName()).asSubclass(Activity.class), toHost).setup();
        hosts.add(host);
        BaseActivity activity = (BaseActivity) host.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getCurrentFragment();
    }

    @Test
    public void detailPageShowsTheServedGameAndItsTabs() throws Exception {
        // StatBundleHelper.ofGame(101) builds page arguments carrying the game id, which the page
        // reads to request game 101.
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofGame(101));
        final GameDetailNativePage page = (GameDetailNativePage) openedPage();
        final TextView name = (TextView) page.getView().findViewById(R.id.name_text);
        // The name is only set once the server's response arrives, so the test waits for it rather
        // than reading it right after opening.
        waitFor(() -> "星海远征".equals(name.getText().toString()));
        assertEquals("策略", ((TextView) page.getView().findViewById(R.id.category_text)).getText().toString());
        // the related information at the foot of the details, scrolled to as a user does
        waitFor(() -> {
            ((GameDetailPanelView) page.tabs.get(0)).recyclerView.scrollBy(0, 50);
            // Scrolling 50 px on each poll brings the rows at the foot of the details into view,
            // and the check passes once the version, update time and system texts appear next to
            // each other in that order.
            return shown(page).contains("|版本：1.2.0|更新时间：2024-11-20|支持系统：Android API 16+|");
        });
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < page.tabLayout.getTabCount(); i++) {
            // The titles are read from each tab's text field in tab order, giving the three labels
            // compared below.
            titles.add(String.valueOf(page.tabLayout.getTabAt(i).text));
        }
        assertEquals("[详情, 礼包, 论坛]", titles.toString());

        // tapping the gift tab turns the pager to it and starts loading that tab's page
        page.tabLayout.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.viewPager.getCurrentItem());
        // urlLoaded on the gift tab's web view shows that the tab started loading its page once it
        // was selected.
        assertTrue(((GameDetailNativePage.WebStateView) page.tabs.get(1)).webView.urlLoaded);
    }

    @Test
    public void longDescriptionOpensInFullAndCloses() throws Exception {
        StringBuilder text = new StringBuilder();
        // Twelve numbered lines, far more than the three lines the collapsed description shows, so
        // the expand indicator has to appear.
        for (int i = 0; i < 12; i++) {
            text.append("第").append(i + 1).append("段：舰队在星海之间扩张领地。\n");
        }
        // Replaces game 101's detail in the store before the page opens, so the page's first load
        // brings the long description.
        server.store().update("games", "id", 101, new JSONObject().put("detail", new JSONObject().put("description", text.toString())));
        GameDetailNativePage page = openGame(101);
        // the description is among the details that the served game fills in
        final View[] description = new View[1];
        // The assignment inside the condition keeps the found view for the lines below; the view
        // exists only once the served details have been laid out.
        waitFor(() -> (description[0] = page.getView().findViewById(R.id.game_description)) != null);
        final TextView indicator = (TextView) description[0].findViewById(R.id.expand_indicator_text);
        final TextView content = (TextView) description[0].findViewById(R.id.textView);
        // The collapsed state: indicator visible with its expand label and the text capped at 3
        // lines.
        waitFor(() -> indicator.getVisibility() == View.VISIBLE && "展开全文".equals(indicator.getText().toString())
                && content.getMaxLines() == 3);
        indicator.performClick();
        // After the tap the text is allowed 1000 lines and the indicator switches to its collapse
        // label.
        waitFor(() -> content.getMaxLines() == 1000);
        assertEquals("收起", indicator.getText().toString());
    }

    private void signIn() throws Exception {
        // The nickname "fan" stored here is the name the comment list puts before the posted
        // comment at the end of the scored-comment test.
        server.store().add("accounts", new JSONObject().put("ucid", 100000009).put("name", "100000009")
                .put("phone", "13800000009").put("password", "secret99").put("nickname", "fan").put("token", "t99"));
        final AccountApiResponse[] answer = new AccountApiResponse[1];
        GameRequest request = new GameRequest();
        request.account = "100000009";
        request.password = "secret99";
        RequestDispatcher.sendGameRequest(request, new AsyncRequestListener<AccountApiResponse, GameRequest>() {
            @Override
            public void callback(AccountApiResponse data, GameRequest load) {
                answer[0] = data;
            }

            @Override
            public void willCallback() {
            }

            @Override
            public void willRequest() {
            }
        });
        // This helper only waits for an answer and does not check answer[0].success, so a refused
        // sign-in shows up later as a missing follow or comment.
        waitFor(() -> answer[0] != null);
    }

    private GameDetailNativePage openGame(int gameId) throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofGame(gameId));
        return (GameDetailNativePage) openedPage();
    }

    @Test
    public void signedInUserFollowsTheGameFromItsPage() throws Exception {
        signIn();
        GameDetailNativePage page = openGame(101);
        final Button follow = (Button) page.getView().findViewById(R.id.follow_button);
        // The button becomes visible only after the page has loaded, and its label then reads the
        // not-yet-followed text.
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals("订阅", follow.getText().toString());
        follow.performClick();
        // The label switching shows that the page handled the response; the store lookup then
        // confirms the server recorded the follow under this account's ucid.
        waitFor(() -> "取消订阅".equals(follow.getText().toString()));
        assertEquals(101, server.store().find("game_follows", "ucid", 100000009).optInt("gameId"));
    }

    @Test
    public void scoredCommentIsKeptAndShownOnTheGamesPage() throws Exception {
        signIn();
        GameDetailNativePage page = openGame(101);
        // Waits for the existing comment from the server, which is why the later count reads 2
        // once the new comment is added.
        waitFor(() -> shown(page).contains("|老玩家|12-01 10:00|画面很好看|"));
        page.getView().findViewById(R.id.game_comment_score_button).performClick();
        // The score button starts another host activity for the dialog, which openedPage() builds
        // and returns the dialog from.
        Fragment dialog = openedPage();
        EditText edit = (EditText) dialog.getView().findViewById(R.id.dialog_comment_edit);
        TextView send = (TextView) dialog.getView().findViewById(R.id.dialog_comment_send);
        edit.setText("画面和音乐都很棒");
        send.performClick();
        // Without a rating the send is refused and a toast asks for a score, checked right after
        // the click.
        assertEquals("先打分再发布哦~", ShadowToast.getTextOfLatestToast());

        ((RatingBar) dialog.getView().findViewById(R.id.rating_bar)).setRating(4);
        send.performClick();
        waitFor(() -> "评分评论发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = server.store().find("game_comments", "content", "画面和音乐都很棒");
        assertEquals(101, kept.optInt("gameId"));
        assertEquals(4, kept.optInt("score"));
        // A successful post finishes the dialog's activity; destroying its host explicitly
        // completes that finish, since Robolectric does not run the destroy steps of a finishing
        // activity on its own.
        assertTrue(dialog.getActivity().isFinishing());
        host.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // the dialog leaves and the page puts the new comment first in its comment section
        assertTrue(shown(page), shown(page).contains("|查看全部2条评论|我|刚刚|画面和音乐都很棒|"));
        // its comment list names the poster before the comment
        page.getView().findViewById(R.id.game_comment_more_button).performClick();
        // The more button starts MainActivity with an intent; building it from that intent and
        // adding it to hosts makes sure tearDown destroys it.
        hosts.add(Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup());
        android.webkit.WebView core = (android.webkit.WebView) ((CommentListPage) openedPage()).webView.getCoreView();
        // WebPageJobsTest.load returns the page content the web view received, in which the
        // poster's nickname comes before the comment text.
        assertTrue(WebPageJobsTest.load(core).contains("<p>fan：画面和音乐都很棒</p>"));
    }

    /** "查看全部N条评论" on a game's page opens its comment list (by name, through the launcher). */
    @Test
    public void allCommentsLinkOpensTheCommentList() throws Exception {
        GameDetailNativePage page = openGame(101);
        final TextView more = (TextView) page.getView().findViewById(R.id.game_comment_more_button);
        // The link's count reflects the comments the server holds for game 101, one before
        // anything is posted.
        waitFor(() -> "查看全部1条评论".equals(more.getText().toString()));
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap starts the launcher activity by name, and building it from that intent lets the
        // comment list open through it.
        Intent toLauncher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        hosts.add(Robolectric.buildActivity(MainActivity.class, toLauncher).setup());
        CommentListPage list = (CommentListPage) openedPage();
        // The floating score button must actually be on screen, which isShown checks up the whole
        // view hierarchy.
        assertTrue(list.getView().findViewById(R.id.float_btn_score).isShown());
        android.webkit.WebView core = (android.webkit.WebView) list.webView.getCoreView();
        assertEquals(server.baseUrl() + "/game/comment.html?gameId=101", shadowOf(core).getLastLoadedUrl());
        // the page names itself in the title bar through the bridge
        for (String call : WebPageJobsTest.calls(WebPageJobsTest.load(core))) {
            // Each bridge call found in the loaded content is fed to the web view as a prompt, as
            // the page's script would send it, and the idle afterwards lets the title update run.
            WebPageJobsTest.prompt(core, call);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("全部评论", CommentListPage.getToolBar(list).titleView.getText().toString());
        // The state view must have switched to showing content rather than a loading or error
        // state.
        assertEquals(NGStateView.ContentState.CONTENT, CommentListPage.getStateView(list).getState());
    }

    /**
     * Starts with a pipe and ends every text with one, so neighbouring texts can be matched as
     * |a|b| with exact boundaries, for example |版本：1.2.0|更新时间：...|.
     */
    private static String shown(GameDetailNativePage page) {
        StringBuilder out = new StringBuilder("|");
        collect(page.getView(), out);
        return out.toString();
    }

    /**
     * Walks the tree depth first in child order, so texts follow the layout order; buttons and
     * edit fields are TextViews too, so their labels are included.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
