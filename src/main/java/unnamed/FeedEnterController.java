package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

/**
 * Opens a user's feed (the "moving" row of a home page): the arguments carry the user's "ucid".
 */
@RegisterMessages({"sns_feed_enter_user_feed_list_fragment"})
public class FeedEnterController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener listener) {
        if ("sns_feed_enter_user_feed_list_fragment".equals(msgId)) {
            FrameworkFacade.getInstance().getEnvironment().startFragment(UserFeedListFragment.class.getName(), bundle);
        }
    }
}
