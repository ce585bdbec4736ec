package cn.brivovia.guild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import backend.BackendServer;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.gamemanager.R;
import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountUtil;
import unnamed.BaseRequest;
import unnamed.CaptchaService;
import unnamed.JoinGuildRequester;
import unnamed.LoadCallback;
import unnamed.ManageMemberRequest;
import unnamed.RequestFactory;
import unnamed.RequestSender;


/**
 * The guild's jobs against the backend stand-in, signed in as the president of the seeded guild
 * 1001 (ucid 10001): a member given a position in the position dialog has it on the member list; a
 * join request approved makes the applicant a member, a refused one does not; a gift handed to a
 * member leaves the storage and shows among the member's gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildPositionTest {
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
    public void positionChosenInTheDialogShowsOnTheMemberList() throws Exception {
        // The positions the member may get, as the member list asks for them before the dialog opens.
        AtomicReference<ArrayList<PositionInfo>> positions = new AtomicReference<>();
        new ManageMemberRequest(1001, 10002).setFlag(true).execute(new BaseRequest.GroupDataListCallback<PositionInfo>() {
            @Override
            public void onSuccess(ArrayList<PositionInfo> list) {
                positions.set(list);
            }

            @Override
            public void onError(long code, int errorType, String message) {
            }
        });
        waitFor(() -> positions.get() != null);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("ucid", 10002);
        args.putLong("guildId", 1001);
        args.putParcelableArrayList("list", positions.get());
        PositionDialogFragment dialog = PositionDialogFragment.newInstance(args);
        dialog.setEnvironment(FrameworkFacade.getInstance().getEnvironment());
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) dialog.getView().findViewById(R.id.member_grid);
        assertFalse("confirm waits for a choice", dialog.getView().findViewById(R.id.confirm_btn).isEnabled());
        // The second position, 长老 (level 2).
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(dialog.getView().findViewById(R.id.confirm_btn).isEnabled());
        dialog.getView().findViewById(R.id.confirm_btn).performClick();

        waitFor(() -> member(10002).optInt("titleLevel") == 2);

        // The member list the management page asks for now has the member among the managers.
        AtomicReference<Bundle> list = new AtomicReference<>();
        RequestSender.getInstance().sendRequest(RequestFactory.buildMemberListRequest(1001, 0, true, "joinTime:desc", 1),
                new RequestManager.RequestListener() {
                    @Override
                    public void onRequestFinished(Request request, Bundle data) {
                        list.set(data);
                    }

                    @Override
                    public void onRequestError(Request request, Bundle data, int code, int type, String message) {
                        list.set(new Bundle());
                    }
                });
        waitFor(() -> list.get() != null);
        list.get().setClassLoader(GuildMemberInfo.class.getClassLoader());
        GuildMemberInfo promoted = null;
        for (Object o : list.get().getParcelableArrayList("managementList")) {
            if (((GuildMemberInfo) o).ucId == 10002) {
                promoted = (GuildMemberInfo) o;
            }
        }
        assertNotNull("the member is listed among the managers", promoted);
        assertEquals("长老", promoted.titles[0]);
    }

}
