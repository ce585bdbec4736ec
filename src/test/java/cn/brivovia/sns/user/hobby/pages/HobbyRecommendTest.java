package cn.brivovia.sns.user.hobby.pages;

import static cn.brivovia.sns.SnsScreens.findText;
import static cn.brivovia.sns.SnsScreens.waitFor;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import backend.BackendServer;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.SnsScreens;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;

/**
 * A hobby tag tapped on a home page (as OtherHomeTagClickListener opens it): the users who share
 * the tag come as cards; a tag nobody else has says so, and "casual look" deals random users.
 */
@RunWith(RobolectricTestRunner.class)
public class HobbyRecommendTest {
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

    private static Activity open(String tagText) throws Exception {
        UserHobbyTag tag = new UserHobbyTag();
        tag.tag = tagText;
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_hobby_tag", tag);
        bundle.putInt("type", 23);
        FrameworkFacade.getInstance().getEnvironment().startFragment(HobbyRecommendFragment.class.getName(), bundle);
        return SnsScreens.next();
    }

    @Test
    public void tagBringsTheUsersWhoShareIt() throws Exception {
        Activity page = open("阴阳师");
        View root = page.getWindow().getDecorView();
        waitFor(() -> findText(root, "喜欢阴阳师") != null && findText(root, "会长小星") != null);
        assertNull(findText(root, "阿木"));
    }

    @Test
    public void tagNobodySharesOffersACasualLook() throws Exception {
        Activity page = open("围棋");
        View root = page.getWindow().getDecorView();
        waitFor(() -> findText(root, "还没有找到喜欢围棋的人") != null);
        page.findViewById(R.id.hobby_recommend_casual_button).performClick();
        waitFor(() -> findText(root, "推荐给你的人") != null && findText(root, "会长小星") != null);
    }
}
