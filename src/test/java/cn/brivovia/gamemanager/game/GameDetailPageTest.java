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
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentParameter;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.ui.BaseActivity;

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
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.ApiResponse2;
import unnamed.AsyncRequestListener;
import unnamed.GameRequest;
import unnamed.RequestDispatcher;
import unnamed.StatBundleHelper;

/**
 * A game's detail page opened with its game id, as the lists open it, shows the game the stand-in
 * serves and its tabs, and a signed-in user follows the game from it; the score-comment dialog
 * refuses a post without stars and keeps a scored comment in the stand-in's store.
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
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Fragment openedPage() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent toHost = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> host = Class.forName(toHost.getComponent().getClassName()).asSubclass(Activity.class);
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(host, toHost).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getCurrentFragment();
    }

    @Test
    public void detailPageShowsTheServedGameAndItsTabs() throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofGame(101));
        final GameDetailNativePage page = (GameDetailNativePage) openedPage();
        final TextView name = (TextView) page.getView().findViewById(R.id.name_text);
        waitFor(() -> "星海远征".equals(name.getText().toString()));
        assertEquals("策略", ((TextView) page.getView().findViewById(R.id.category_text)).getText().toString());
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < page.tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(page.tabLayout.getTabAt(i).text));
        }
        assertEquals("[详情, 礼包, 论坛]", titles.toString());

        // tapping the gift tab turns the pager to it and starts loading that tab's page
        page.tabLayout.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.viewPager.getCurrentItem());
        assertTrue(((GameDetailNativePage.WebStateView) page.tabs.get(1)).webView.urlLoaded);
    }

    @Test
    public void signedInUserFollowsTheGameFromItsPage() throws Exception {
        server.store().add("accounts", new JSONObject().put("ucid", 100000009).put("name", "100000009")
                .put("phone", "13800000009").put("password", "secret99").put("nickname", "fan").put("token", "t99"));
        final ApiResponse2[] answer = new ApiResponse2[1];
        GameRequest request = new GameRequest();
        request.account = "100000009";
        request.password = "secret99";
        RequestDispatcher.sendGameRequest(request, new AsyncRequestListener<ApiResponse2, GameRequest>() {
            @Override
            public void callback(ApiResponse2 data, GameRequest load) {
                answer[0] = data;
            }

            @Override
            public void willCallback() {
            }

            @Override
            public void willRequest() {
            }
        });
        waitFor(() -> answer[0] != null);

        FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), StatBundleHelper.ofGame(101));
        GameDetailNativePage page = (GameDetailNativePage) openedPage();
        final Button follow = (Button) page.getView().findViewById(R.id.follow_button);
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals("订阅", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "取消订阅".equals(follow.getText().toString()));
        assertEquals(101, server.store().find("game_follows", "ucid", 100000009).optInt("gameId"));
    }

    @Test
    public void scoreCommentNeedsStarsAndIsKeptOnceScored() throws Exception {
        CommentParameter parameter = new CommentParameter();
        parameter.gameId = "101";
        parameter.gameVersion = "1.2.0";
        Bundle args = new Bundle();
        args.putParcelable("parameter", parameter);
        FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(CommentDialogPage.class.getName(), args,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                    }
                }, false, false);
        Fragment dialog = openedPage();
        EditText edit = (EditText) dialog.getView().findViewById(R.id.dialog_comment_edit);
        TextView send = (TextView) dialog.getView().findViewById(R.id.dialog_comment_send);
        edit.setText("画面和音乐都很棒");
        send.performClick();
        assertEquals("先打分再发布哦~", ShadowToast.getTextOfLatestToast());

        ((RatingBar) dialog.getView().findViewById(R.id.rating_bar)).setRating(4);
        send.performClick();
        waitFor(() -> "评分评论发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = server.store().find("game_comments", "content", "画面和音乐都很棒");
        assertEquals(101, kept.optInt("gameId"));
        assertEquals(4, kept.optInt("score"));
    }
}
