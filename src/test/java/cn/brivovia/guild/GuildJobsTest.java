package cn.brivovia.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;
import unnamed.BaseRequest;
import unnamed.CaptchaService;
import unnamed.JoinGuildRequester;
import unnamed.LoadCallback;
import unnamed.PositionSaveRequest;
import unnamed.RequestFactory;
import unnamed.RequestSender;


/**
 * The guild's jobs against the backend stand-in, signed in as the president of the seeded guild
 * 1001 (ucid 10001), through the requests the guild pages send: a position saved for a member
 * shows on the member list; a join request approved makes the applicant a member, a refused one
 * does not; a gift handed to a member leaves the storage; a published notice shows first on the
 * notice list and an empty one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildJobsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        AccountUtil.saveSession(new JSONObject().put("ucid", 10001).put("sid", "sid-10001").put("nickname", "会长小星"));
    }

    @After
    public void tearDown() {
        AccountUtil.clearSession();
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private JSONObject member(long ucid) {
        return server.store().find("guild_members", "ucid", ucid);
    }

    @Test
    public void approvedJoinRequestAddsTheMemberRefusedOneDoesNot() throws Exception {
        JSONObject request = server.store().find("guild_join_requests", "ucid", 10004L);
        AtomicReference<Object> answer = new AtomicReference<>();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onCompleted(Object o) {
                answer.set(o);
            }

            @Override
            public void onFailed(int code, String message) {
                answer.set(code);
            }
        };
        // Refused (result 1): the request is closed and nobody joins.
        JSONObject second = server.store().add("guild_join_requests", new JSONObject().put("guildId", 1001)
                .put("ucid", 10005).put("userName", "路人").put("status", 0));
        JoinGuildRequester.getInstance().requestJoinGuildApproval(1001, "[" + second.getLong("id") + "]", 1, 0, callback);
        waitFor(() -> answer.get() != null);
        assertNull(member(10005));

        answer.set(null);
        JoinGuildRequester.getInstance().requestJoinGuildApproval(1001, "[" + request.getLong("id") + "]", 2, 0, callback);
        waitFor(() -> answer.get() != null);
        assertNotNull("the applicant is a member", member(10004));
        assertEquals(1001, member(10004).getLong("guildId"));
    }

    @Test
    public void giftHandedToAMemberLeavesTheStorage() throws Exception {
        AtomicReference<Bundle> result = new AtomicReference<>();
        CaptchaService.init();
        CaptchaService.assign("s-1", "[10002]", new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle data) {
                result.set(data);
            }

            @Override
            public void onRequestError(Request request, Bundle data, int code, int type, String message) {
                result.set(new Bundle());
            }
        });
        waitFor(() -> result.get() != null);
        assertEquals(9, server.store().find("guild_gifts", "sceneId", "s-1").getInt("remainCount"));
        assertEquals("s-1", server.store().find("guild_gift_assigns", "ucid", 10002L).getString("sceneId"));
    }

    private Bundle send(Request request) throws InterruptedException {
        AtomicReference<Bundle> answer = new AtomicReference<>();
        RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request r, Bundle data) {
                answer.set(data);
            }

            @Override
            public void onRequestError(Request r, Bundle data, int code, int type, String message) {
                Bundle failed = new Bundle();
                failed.putInt("errorCode", code);
                failed.putString("errorMessage", message);
                answer.set(failed);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void publishedNoticeShowsFirstOnTheNoticeListAnEmptyOneIsRefused() throws Exception {
        // The requests the notice editor and the notice list send (NoticeSubmitListener, NoticeListLoader).
        Request publish = new Request(50007);
        publish.setRequestPath("/api/guild.notice.publish");
        publish.put("guildId", 1001L);
        publish.put("content", "周日晚八点攻城");
        assertFalse(send(publish).containsKey("errorCode"));

        Request empty = new Request(50007);
        empty.setRequestPath("/api/guild.notice.publish");
        empty.put("guildId", 1001L);
        empty.put("content", "  ");
        assertEquals("公告内容不能为空", send(empty).getString("errorMessage"));

        Request list = new Request(50008);
        list.setRequestPath("/api/guild.notice.list");
        list.put("guildId", 1001L);
        Bundle notices = send(list);
        notices.setClassLoader(NoticeListInfo.class.getClassLoader());
        ArrayList<NoticeListInfo> shown = notices.getParcelableArrayList("dataList");
        assertEquals(2, shown.size());
        assertEquals("周日晚八点攻城", shown.get(0).content);
    }

    @Test
    public void positionSavedForAMemberShowsOnTheMemberList() throws Exception {
        // What the position dialog saves (PositionSaveResultListener), then the list the member
        // management page asks for.
        AtomicReference<Boolean> saved = new AtomicReference<>();
        new PositionSaveRequest(1001L, 2, "10002").execute(new BaseRequest.RequestCallback() {
            @Override
            public void onFinish(Request request, android.os.Parcelable result) {
                saved.set(true);
            }

            @Override
            public void onError(Request request, long code, int errorType, String message) {
                saved.set(false);
            }
        });
        waitFor(() -> saved.get() != null);
        assertTrue(saved.get());
        Bundle list = send(RequestFactory.buildMemberListRequest(1001, 0, true, "joinTime:desc", 1));
        list.setClassLoader(GuildMemberInfo.class.getClassLoader());
        GuildMemberInfo promoted = null;
        for (Object o : list.getParcelableArrayList("managementList")) {
            if (((GuildMemberInfo) o).ucId == 10002) {
                promoted = (GuildMemberInfo) o;
            }
        }
        assertNotNull("the member is listed among the managers", promoted);
        assertEquals("长老", promoted.titles[0]);
    }
}
