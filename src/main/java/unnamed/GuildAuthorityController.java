package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.guild.biz.management.authority.controllers.MyPrivilegeLoader;

@RegisterMessages({"guild_get_my_privilege"})
public class GuildAuthorityController extends BaseController {

    @Override
    public void handleMessage(String message, Bundle data, final IResultListener listener) {
        // Only this message is handled. The guild-id lookup result goes to
        // MyPrivilegeLoader together with the caller's listener.
        if ("guild_get_my_privilege".equals(message)) {
            getEnvironment().sendMessageForResult("guild_info_get_id", null,
                    new MyPrivilegeLoader(this, listener));
        }
    }
}
