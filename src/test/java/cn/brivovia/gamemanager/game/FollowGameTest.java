/*
 * Drives FollowManager's follow and unfollow against a BackendServer started fresh for each test,
 * with one account seeded in its store. Every call goes through follow(), which clears the shared
 * result field, starts the request with the PageChangeListener, and pumps the main looper until a
 * callback writes the outcome. The single test must run in order: it follows as a guest first,
 * then signs in and follows, then unfollows. After each step it compares FollowManager.isFollowed
 * with the game_follows records in the server's store.
 */
package cn.brivovia.gamemanager.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.AccountApiResponse;
import unnamed.AsyncRequestListener;
import unnamed.FollowManager;
import unnamed.GameRequest;
import unnamed.PageChangeListener;
import unnamed.RequestDispatcher;

/**
 * Following a game, as the detail page's follow button does (FollowManager, which the page and its
 * GameBookCallback use): a guest is asked to sign in (5000014); once signed in the follow reaches
 * the stand-in and the game counts as followed; unfollowing removes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowGameTest {
    private BackendServer server;
    private Integer result;

    @Before
    public void setUp() throws Exception {
        // Both session holders are cleared before the server starts, so the first follow in the
        // test runs as a guest whatever an earlier test left signed in.
        AccountUtil.clearSession();
        AccountSession.clearSession();
        server = BackendServer.start();
        // The only account in the store; signIn() sends this same name and password, so changing
        // one side without the other makes its success assertion fail.
        server.store().add("accounts", new JSONObject().put("ucid", 100000008).put("name", "100000008")
                .put("phone", "13800000008").put("password", "secret88").put("nickname", "follower").put("token", "t88"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the condition and idles Robolectric's paused main looper between checks so that posted
     * callbacks get to run; the 60000 ms wall-clock limit turns a response that never arrives into
     * a failed assertion instead of a hang.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Folds both callbacks into the one result field: a selection stores its code as is and a
     * dismissal stores it negated, so the guest follow returning -5000014 means onPageDismissed
     * received 5000014.
     */
    private final PageChangeListener listener = new PageChangeListener() {
        @Override
        public void onPageSelected(int code) {
            result = code;
        }

        @Override
        public void onPageDismissed(int code) {
            result = -code;
        }
    };

    private int follow(boolean follow, int gameId) throws Exception {
        // Reset first so the wait below ends only on this call's callback, not on the value the
        // previous call left behind.
        result = null;
        if (follow) {
            InterestedGame game = new InterestedGame();
            game.gameId = gameId;
            game.gameName = "星海远征";
            game.packageName = "com.example.starsea";
            FollowManager.getInstance().follow(game, listener);
        } else {
            FollowManager.getInstance().unfollow(RuntimeEnvironment.getApplication(), gameId, listener);
        }
        waitFor(() -> result != null);
        // Unboxing is safe here because the wait above only returns once result is non-null.
        return result;
    }

    private void signIn() throws Exception {
        // A one-element array lets the anonymous listener hand the response back to this method,
        // since a local captured by the listener and the lambda must be effectively final.
        final AccountApiResponse[] answer = new AccountApiResponse[1];
        GameRequest request = new GameRequest();
        request.account = "100000008";
        request.password = "secret88";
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
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0].success);
    }

    @Test
    public void followNeedsSignInThenReachesTheServerAndCanBeUndone() throws Exception {
        // The guest attempt must end in a dismissal and leave game 101 unfollowed locally.
        assertEquals(-5000014, follow(true, 101));
        assertFalse(FollowManager.getInstance().isFollowed(101));

        signIn();
        assertEquals(2000000, follow(true, 101));
        assertTrue(FollowManager.getInstance().isFollowed(101));
        // find looks up the record by this account's ucid, which shows the follow reached the
        // server and not only FollowManager's own state.
        assertEquals(101, server.store().find("game_follows", "ucid", 100000008).optInt("gameId"));

        assertEquals(2000000, follow(false, 101));
        assertFalse(FollowManager.getInstance().isFollowed(101));
        // Unfollowing has to delete the record: the whole game_follows collection must be empty
        // afterwards.
        assertTrue(server.store().all("game_follows").isEmpty());
    }
}
