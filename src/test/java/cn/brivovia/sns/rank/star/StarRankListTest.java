/*
 * Checks the star rank page opened from the discovery entry "明星榜", against a fresh BackendServer.
 * In it, 10002 is signed in with a wallet of one flower and no gold. One test sends that flower
 * from a star's row, then checks the rank-beyond dialog and both store records. The other leaves
 * the page, ends its activity by hand, and opens the rank again from the home screen.
 */
package cn.brivovia.sns.rank.star;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.sns.SnsScreens;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AccountUtil;

/**
 * The discovery tab's star rank: the stars by the flowers given this week; a flower sent from the
 * user's wallet moves a star past another, which the rank-beyond dialog announces.
 */
@RunWith(RobolectricTestRunner.class)
public class StarRankListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10002).put("sid", "sid-10002"));
        // Exactly one flower, so a single send empties the wallet, as the last assert checks.
        server.store().add("sns_wallets", new JSONObject().put("ucid", 10002L).put("goldCoin", 0).put("flowerCount", 1));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void sentFlowerMovesTheStarUp() throws Exception {
        Activity rank = SnsScreens.openDiscoveryEntry("明星榜");
        View root = rank.getWindow().getDecorView();
        waitFor(() -> findText(root, "跑跑主播") != null && findText(root, "星光歌手") != null);
        View row = findText(root, "跑跑主播");
        // Climbs to the ancestor that holds a send button, which is this star's row.
        while (row.findViewById(R.id.star_rank_send) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.star_rank_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog beyond = ShadowDialog.getLatestDialog();
        TextView name = beyond.findViewById(R.id.name_text);
        assertEquals("跑跑主播的排名上升了！", String.valueOf(name.getText()));
        // Both sides are read from the store: the star record under ucid 20002, and the wallet,
        // whose count drops from setUp's 1 to 0.
        assertEquals(121, server.store().find("sns_stars", "ucid", 20002L).optInt("flowerCount"));
        assertEquals(0, server.store().find("sns_wallets", "ucid", 10002L).optInt("flowerCount"));
    }

    /** Left and opened again (its list kept for the next visit): the stars show again. */
    @Test
    public void starsShowAgainOnTheNextVisit() throws Exception {
        Activity rank = SnsScreens.openDiscoveryEntry("明星榜");
        waitFor(() -> findText(rank.getWindow().getDecorView(), "跑跑主播") != null);
        // Back, then pause, stop and destroy through Instrumentation, so the first activity has
        // fully ended before the second visit.
        rank.onBackPressed();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(rank);
        instrumentation.callActivityOnStop(rank);
        instrumentation.callActivityOnDestroy(rank);
        Activity again = SnsScreens.openDiscoveryEntry(SnsScreens.home, "明星榜");
        View root = again.getWindow().getDecorView();
        waitFor(() -> findText(root, "跑跑主播") != null && findText(root, "星光歌手") != null);
    }
}
