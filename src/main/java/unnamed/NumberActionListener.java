/*
 * Runs the chosen dialog action against the number captured at construction. It uses the dialog's
 * owning activity as its context when there is one, and the application context otherwise.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.brivovia.im.biz.chat.ChatFragment;

/**
 * The actions offered for a number tapped in a chat message (chat_actions_for_number): 0 dials
 * it, 1 copies it.
 */
public final class NumberActionListener implements ListDialogs.ItemCallback {
    final ChatFragment.ViewsCallback parent;
    final String number;

    public NumberActionListener(ChatFragment.ViewsCallback viewsCallback, String number) {
        this.parent = viewsCallback;
        this.number = number;
    }

    @Override
    public final void onItemSelected(Dialog dialog, int index, int value, Object extra) {
        Activity activity = dialog != null ? dialog.getOwnerActivity() : null;
        // The application context is used when the dialog is null or has no owner activity; that
        // is why the dial intent carries FLAG_ACTIVITY_NEW_TASK.
        Context context = activity != null ? activity : cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().getApplicationContext();
        // Any index other than 0 or 1 does nothing.
        if (index == 0) {
            // ACTION_DIAL with a tel: URI only fills the number into the dialer; it does not place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (index == 1) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label, and its text is the raw number.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, this.number));
            ToastUtil3.showRes(R.string.toast_copy_success);
        }
    }
}
