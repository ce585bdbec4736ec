package cn.brivovia.sns.user.star;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.SnsScreens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;

/**
 * A star's home page (the star_open_detail_fragment message): the star's name, place in the week's
 * rank and fans, with the page's tabs; its follow button follows the star at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StarHomeTest {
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
    public void starHomeShowsTheStarAndFollows() throws Exception {
        Bundle args = new Bundle();
        args.putLong("ucid", 20003L);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("star_open_detail_fragment", args);
        Activity page = SnsScreens.next();
        View root = page.getWindow().getDecorView();
        waitFor(() -> findText(root, "周榜第3名") != null);
        waitFor(() -> findText(root, "电竞小将") != null && findText(root, "0粉丝") != null && findText(root, "排行榜") != null);

        Button follow = page.findViewById(R.id.btn_sidebar_concern);
        org.junit.Assert.assertEquals("关注", String.valueOf(follow.getText()));
        follow.performClick();
        waitFor(() -> server.store().find("sns_follows", "targetUcid", 20003L) != null);
        waitFor(() -> "已关注".equals(String.valueOf(follow.getText())));
    }
}
