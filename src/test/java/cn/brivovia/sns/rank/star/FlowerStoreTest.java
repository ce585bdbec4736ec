package cn.brivovia.sns.rank.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.brivovia.gamemanager.R;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

import unnamed.AccountUtil;

/**
 * The flower store: buying is a purchase. Without a balance the stand-in answers unpaid and the
 * store says so and stays open; with a balance the test's own store record gives, the flowers are
 * paid and added.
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

    private void buyOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFlowerInfo info = new UserFlowerInfo();
        info.setFlowerPrice(10);
        FlowerStoreFragment store = new FlowerStoreFragment();
        Bundle args = new Bundle();
        args.putParcelable("bundle_data", info);
        store.setBundleArguments(args);
        store.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) store.getView().findViewById(R.id.listView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.layer_text_buy).performClick();
        long end = System.currentTimeMillis() + 10000;
        while ((server.calls().isEmpty() || FlowerStoreFragment.isPurchasing(store)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseWithoutBalanceIsRefusedAsUnpaid() throws Exception {
        buyOne();
        // The page shows the stand-in's message with its code after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("余额不足，未支付"));
        assertNull(server.store().find("sns_wallets", "ucid", 10002L));
    }

    @Test
    public void purchaseWithBalanceIsPaid() throws Exception {
        server.store().add("sns_wallets", new JSONObject().put("ucid", 10002L).put("goldCoin", 100).put("flowerCount", 0));
        buyOne();
        JSONObject wallet = server.store().find("sns_wallets", "ucid", 10002L);
        assertEquals(90, wallet.optInt("goldCoin"));
        assertEquals(1, wallet.optInt("flowerCount"));
    }
}
