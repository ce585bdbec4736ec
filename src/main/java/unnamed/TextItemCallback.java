/*
 * Handles a choice from a dialog of actions on a piece of text, switching on the clicked position:
 * 0 passes the text to AppUtils.handleDownloadUrl, 1 opens the common search page with the text as
 * keyword, and 2 opens a group info page for the group id the text holds. The dialog is dismissed
 * afterwards for every position.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;

import org.json.JSONObject;

public final class TextItemCallback implements ListDialogs.ItemCallback {
    final ChatFragment.ViewsCallback parent;
    final String text;

    public TextItemCallback(ChatFragment.ViewsCallback viewsCallback, String str) {
        this.parent = viewsCallback;
        this.text = str;
    }

    @Override
    public final void onItemSelected(Dialog dialog, int i, int i2, Object obj) {
        Bundle bundle;
        // Switches on the row position i, unlike ChatMenuActionListener, which switches on the
        // item id.
        switch (i) {
            case 0:
                AppUtils.handleDownloadUrl(this.text);
                break;
            case 1:
                JSONObject jSONObject = new JSONObject();
                ToastUtil3.putJson(jSONObject, "keyword", (Object) this.text);
                AppUtils.openPage("common", jSONObject, "/guild/base/search.html");
                break;
            case 2:
                // Empty text opens nothing; non-empty text must parse as a long, or Long.valueOf
                // throws NumberFormatException.
                if (!TextUtils.isEmpty(this.text)) {
                    bundle = new Bundle();
                    bundle.putLong("groupId", Long.valueOf(this.text).longValue());
                    bundle.putInt("type", 1);
                    bundle.putLong("guildId", 0);
                    this.parent.fragment.startFragment(GroupInfoSimpleFragment.class, bundle);
                    break;
                }
                break;
        }
        dialog.dismiss();
    }
}
