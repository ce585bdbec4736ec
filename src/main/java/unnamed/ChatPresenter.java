package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * The presenter of ChatFragment (chats with users and groups). In a group chat a member picked
 * from the member list (a bundle with "at_target_name" and "uc_id") is mentioned in the input:
 * "@name " goes in at the cursor, and the mention is kept for the message that is sent next.
 */
public class ChatPresenter extends ChatMainFragment {

    public final AtMsgHandler atMsgHandler = new AtMsgHandler();

    public ChatPresenter(IMFragmentWrapper wrapper) {
        super(wrapper);
    }

    public static void insertAtTarget(ChatPresenter fragment, Bundle bundle) {
        if (bundle == null || fragment.inputEditText == null) {
            return;
        }
        String name = bundle.getString("at_target_name");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Editable text = fragment.inputEditText.getText();
        int cursor = Math.max(fragment.inputEditText.getSelectionStart(), 0);
        text.insert(cursor, "@" + name + " ");
        fragment.atMsgHandler.targets++;
        fragment.atMsgHandler.lastTarget = bundle.getLong("uc_id");
        fragment.inputEditText.requestFocus();
        fragment.showKeyboard();
    }

    @Override
    public void sendChatMessage(ChatMessage message) {
        if (atMsgHandler.targets > 0) {
            message.setAtMsgFlag(true);
            atMsgHandler.targets = 0;
        }
        super.sendChatMessage(message);
    }

    /**
     * The mentions typed into the next message.
     */
    public static final class AtMsgHandler {
        int targets;
        long lastTarget;

        /**
         * The statistics field of a visit from the chat: "at" while a mention is pending.
         */
        public String getStatExtra() {
            return targets > 0 ? "at" : "";
        }
    }
}
