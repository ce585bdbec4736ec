/*
 * Handles the sns_share_url_base_object message by opening the topic post page in share mode. If
 * the refreshed account is signed in, it publishes at once. Otherwise it registers a
 * ShareCheckCallback that opens the page after login. openPublish trims the title and summary,
 * writes the values into the incoming bundle and starts TopicPostFragment.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.publish.TopicPostFragment;

/**
 * 发帖页面跳转控制器
 *
 */
@RegisterMessages("sns_share_url_base_object")
public class ShareUrlController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener listener) {
        if ("sns_share_url_base_object".equals(msgId)) {
            String thumbUrlTemp = bundle.getString("thumb_url");
            final String finalThumbUrl = thumbUrlTemp;
            final String finalUrl = bundle.getString("url");

            AccountManager.getInstance().refresh();
            if (AccountUtil.isLoggedIn()) {
                openPublish(bundle, finalThumbUrl, finalUrl);
            } else {
                // 未登录时先登录，成功后再打开发帖页
                LoginRequest loginRequest = new LoginRequest(1);
                loginRequest.source = "floatview";
                final ShareCheckCallback callback = new ShareCheckCallback(this, loginRequest,
                        bundle, finalThumbUrl, finalUrl);
                LoginManager.getInstance().setCallback(callback);
            }
        }
    }

    public final void openPublish(Bundle bundle, String thumbUrlTemp, String urlTemp) {
        String titleTemp = bundle.getString("title");
        // The title keeps at most 30 characters and the summary at most 50. For example, a
        // 45-character title becomes its first 30 characters, while null or shorter values pass
        // through unchanged.
        String contentTemp = bundle.getString("summary");

        // 如果长度超过显示长度，就截取
        String finalTitle = (titleTemp != null && titleTemp.length() > 30) ? titleTemp.substring(
                0, 30) : titleTemp;
        String finalContent = (contentTemp != null && contentTemp.length() > 50) ? contentTemp
                .substring(0, 50) : contentTemp;

        // The caller's bundle is modified in place and handed to the new fragment, so its original
        // title and summary are overwritten.
        bundle.putString("title", finalTitle);
        bundle.putString("summary", finalContent);
        bundle.putString("thumb_url", thumbUrlTemp);
        bundle.putString("url", urlTemp);
        bundle.putInt("feed_publish_type", PublishType.PUBLISH_TYPE_SHARE_INFO.value);
        StatisticsTracker.getInstance().trackEvent("btn_writemoving", "fx_dt");
        startFragment(TopicPostFragment.class, bundle);
    }

}
