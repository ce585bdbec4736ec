/*
 * Toolbar handler for the message list. Back goes through onBackPressed, a title tap scrolls the
 * list to the top, and the right-hand text option opens a confirmation dialog for clearing all
 * messages. The dialog uses the dialog_normal_msg layout. Its cancel, close and confirm buttons
 * get ForumMsgCancelListener, ForumMsgCloseListener and ForumMsgClearConfirmListener, and each
 * listener holds this same dialog so it can dismiss it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;

public final class ForumMsgOptionsListener extends ToolbarCallback {
    final ForumMsgListFragment fragment;

    public ForumMsgOptionsListener(ForumMsgListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        this.fragment.scrollToTop();
    }

    @Override
    public final void onOptionTextRightClick() {
        ForumMsgListFragment fragment = this.fragment;
        FragmentActivity activity = this.fragment.getActivity();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_normal_msg, (ViewGroup) null);
        Dialog inputDialog = new AlertDialog.Builder(activity).create();
        // The custom layout is set only after show(), because an AlertDialog installs its own
        // content when it is first shown and would replace a layout set earlier. The findViewById
        // lookups below depend on this layout being in place.
        inputDialog.show();
        inputDialog.getWindow().setContentView(contentView);
        TextView titleView = (TextView) inputDialog.getWindow().findViewById(R.id.normal_dialog_title);
        titleView.setText(R.string.dialog_tip_title);
        ((TextView) inputDialog.getWindow().findViewById(R.id.normal_dialog_tip)).setText(R.string.forum_msg_clear_confirm);
        Button cancelButton = (Button) inputDialog.getWindow().findViewById(R.id.normal_dialog_btn_left);
        cancelButton.setText(R.string.forum_msg_clear_cancel);
        cancelButton.setOnClickListener(new ForumMsgCancelListener(fragment, inputDialog));
        inputDialog.getWindow().findViewById(R.id.normal_dialog_btn_close).setOnClickListener(new ForumMsgCloseListener(fragment, inputDialog));
        Button confirmButton = (Button) inputDialog.getWindow().findViewById(R.id.normal_dialog_btn_right);
        confirmButton.setText(R.string.forum_msg_clear);
        confirmButton.setOnClickListener(new ForumMsgClearConfirmListener(fragment, inputDialog));
    }
}
