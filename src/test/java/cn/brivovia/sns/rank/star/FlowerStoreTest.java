package cn.brivovia.sns.rank.star;

import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivovia.gamemanager.R;
import cn.brivovia.sns.SnsScreens;

import unnamed.AccountUtil;

/**
 * The flower store, opened from the star rank's flower panel: buying is a purchase. Without a
 * balance the stand-in answers unpaid and the store says so and stays open; with a balance the
 * test's own store record gives, the flowers are paid and added.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerStoreTest {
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

    /** From the star rank's flower panel: the store it opens, its first offer bought. */
    private void buyOne() throws Exception {
        Activity rank = SnsScreens.openDiscoveryEntry("明星榜");
        // the panel opens the store once the user's flowers are known
        waitFor(() -> {
            if (ShadowDialog.getLatestDialog() == null) {
                rank.findViewById(R.id.btn_send).performClick();
                return false;
            }
            return ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null;
        });
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.layer_text_buy).performClick();
    }

    @Test
    public void purchaseWithoutBalanceIsRefusedAsUnpaid() throws Exception {
        buyOne();
        // The page shows the stand-in's message with its code after it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("余额不足，未支付"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.store().find("sns_wallets", "ucid", 10002L));
    }

    @Test
    public void purchaseWithBalanceIsPaid() throws Exception {
        server.store().add("sns_wallets", new JSONObject().put("ucid", 10002L).put("goldCoin", 100).put("flowerCount", 0));
        buyOne();
        JSONObject wallet = server.store().find("sns_wallets", "ucid", 10002L);
        waitFor(() -> wallet.optInt("flowerCount") == 1);
        assertEquals(90, wallet.optInt("goldCoin"));
        assertEquals(1, wallet.optInt("flowerCount"));
    }
}
