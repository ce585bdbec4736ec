/*
 * Handles the guild_approve message. It reads the approval values from the bundle, then asks for
 * guild_info_get_id and hands those values, together with the caller's result listener, to a
 * GuildApproveSubmitListener.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.guild.biz.management.todo.biz.GuildApproveSubmitListener;

@RegisterMessages({"guild_approve"})
public class GuildApproveController extends BaseController {
    @Override
    public void handleMessage(String messageName, Bundle bundle, IResultListener resultListener) {
        if ("guild_approve".equals(messageName)) {
            String approveId = bundle.getString("approveId");
            int approveType = bundle.getInt("approveType");
            // Bundle.getInt returns 0 for an absent key, so gift approvals, which leave isBlack
            // out, pass 0.
            int isBlack = bundle.getInt("isBlack");
            int pageType = bundle.getInt("approve_page_type");
            sendMessageForResult("guild_info_get_id", null, new GuildApproveSubmitListener(this, pageType, approveId, approveType, isBlack, resultListener));
        }
    }
}
