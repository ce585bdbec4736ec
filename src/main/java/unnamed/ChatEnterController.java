/*
 * Turns an "im_chat_enter_chat" message into the argument bundle of the chat fragment and starts
 * that fragment through the controller's environment. The asynchronous and synchronous entry
 * points do the same work, and neither one hands back a result.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

/**
 * Opens a chat ("im_chat_enter_chat": biz_type, target_id, refer, and content to put in the input
 * box) on the chat page.
 */
@RegisterMessages("im_chat_enter_chat")
public class ChatEnterController extends BaseController {

    @Override
    public void handleMessage(String msgId, Bundle bundle, IResultListener listener) {
        // The listener is not called: the asynchronous path only runs the synchronous one and
        // drops its result.
        handleMessageSync(msgId, bundle);
    }

    @Override
    public Bundle handleMessageSync(String msgId, Bundle bundle) {
        // Any other message id, or a null bundle, is ignored, so no page opens.
        if ("im_chat_enter_chat".equals(msgId) && bundle != null) {
            Bundle args = new Bundle();
            // A missing biz_type falls back to the single chat value. The enum itself is stored,
            // so the chat page reads it with getSerializable.
            args.putSerializable("extra_args_target_type", ChatConstants.ChatType.fromValue(bundle.getInt("biz_type", ChatConstants.ChatType.SingleChat.value)));
            args.putLong("extra_args_target_id", bundle.getLong("target_id"));
            args.putString("extra_args_stat_refer", bundle.getString("refer"));
            String content = bundle.getString("content");
            // Null or empty content leaves the key out entirely, so the chat page finds no edit
            // content.
            if (content != null && content.length() > 0) {
                args.putString("extra_args_edit_content", content);
            }
            getEnvironment().startFragment("cn.brivovia.im.biz.chat.ChatFragment", args);
        }
        // Null for every message, handled or not.
        return null;
    }
}
