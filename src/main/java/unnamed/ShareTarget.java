package unnamed;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/**
 * Mentions in a group chat: a long press on a member's message puts "@name " into the input at
 * the cursor, so that the message goes to that member. One's own messages are not mentioned.
 */
public class ShareTarget {
    public static void shareWithTarget(Context context, EditText input, String nickname, long uid, long currentUid) {
        if (input == null || nickname == null || nickname.length() == 0 || uid == currentUid) {
            return;
        }
        String mention = "@" + nickname + " ";
        Editable text = input.getText();
        int start = Math.max(0, input.getSelectionStart());
        int end = Math.max(start, input.getSelectionEnd());
        text.replace(start, end, mention);
        input.setSelection(start + mention.length());
    }
}
