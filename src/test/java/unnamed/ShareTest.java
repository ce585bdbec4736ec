package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.brivovia.share.core.ShareParameter;

import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A share to Sina Weibo reaches the Weibo stand-in with the text and link the code builds, and completes. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void sinaShareReachesWeiboAndCompletes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareParameter p = new ShareParameter();
        p.put("title", "Game Centre");
        p.put("content", "Come and play");
        p.put("shareUrl", "http://share.example/g/7");
        p.put("from", "self");
        final List<Object> completed = new ArrayList<>();
        ShareHandler handler = ShareChannelFactory.create(activity, p, "sina", ShareChannel.ChannelMode.MODE_DEFAULT);
        assertTrue(handler.share(new ShareCallback<Object>() {
            @Override
            public void onComplete(Object o) {
                completed.add(o);
            }

            @Override
            public void onFailed(Object o) {
            }
        }));
        for (int i = 0; i < 500 && WeiboShareSDK.sentRequests.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SendMessageToWeiboRequest sent = WeiboShareSDK.sentRequests.get(0);
        assertEquals("Game Centre ,Come and play ,http://share.example/g/7", sent.message.text);
        assertEquals("http://share.example/g/7", sent.message.actionUrl);

        // The Weibo app returns to the activity with its answer.
        SinaShare.onActivityResult(0, Activity.RESULT_OK, WeiboShareSDK.lastResponse);
        assertEquals(1, completed.size());
        assertTrue(StatisticsTracker.getInstance().getRecorded().toString().contains("btn_sharesend`fxfsy_all_all_xlwb"));
    }
}
