/*
 * Seeds one visit to user 10002 by user 10001, opens the user centre and signs in as 10002 from
 * its check-in button. It then waits for the visitor count to read 1, opens the visitor list and
 * waits for the visitor's name. Each wait polls the views through SnsScreens.waitFor, since both
 * the count and the list arrive from the server after sign-in.
 */
package cn.brivovia.sns.user.homepage.pages;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.sns.SnsScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;

/**
 * The user centre's visitor block: it counts who opened the user's home page, as the stand-in kept
 * it, and opens the list of those visitors.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestListTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = SnsScreens.startSignedOut();
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    @Test
    public void visitorBlockOpensTheVisitors() throws Exception {
        // The visit must be stored before the centre opens, so that the count loaded after sign-in
        // includes it.
        server.store().add("sns_visits", new JSONObject().put("ucid", 10002L).put("visitorUcid", 10001L).put("visitTime", 1700000000000L));
        Activity home = SnsScreens.openUserCentre();
        SnsScreens.signIn(home.findViewById(R.id.checkin_btn), 10002L, "secret02");
        TextView count = home.findViewById(R.id.guest_count_text);
        // contentEquals compares the CharSequence the view holds without turning it into a String
        // first.
        waitFor(() -> "1".contentEquals(count.getText()));
        home.findViewById(R.id.visitor_block).performClick();
        // SnsScreens.next() gives the activity started by the visitor block's click.
        Activity guests = SnsScreens.next();
        View root = guests.getWindow().getDecorView();
        waitFor(() -> findText(root, "会长小星") != null);
    }
}
