/*
 * Framework controller registered for the "star_open_detail_fragment" message. When that message
 * arrives, it starts StarHomeFragment with the message's argument bundle as given.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.user.star.StarHomeFragment;

@RegisterMessages(
        value = {"star_open_detail_fragment"}
)
public class StarOpenDetailController extends BaseController {

    @Override
    public void handleMessage(String message, Bundle args, IResultListener cb) {
        // Any other message falls through and does nothing.
        if ("star_open_detail_fragment".equals(message)) {
            FrameworkFacade.getInstance().getEnvironment().startFragment(StarHomeFragment.class.getName(), args, false, 2);
        }
    }
}
