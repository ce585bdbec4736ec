/*
 * Edits a group's announcement, using the group title for a GroupInfo and the army title and hint
 * for any other BaseGroupInfo. The group comes from the "baseGroupInfo" argument and is cloned
 * into editedGroupInfo. The save and discard callbacks reach both copies, the edit text and the
 * contentChanged flag through the static accessors. When the view is destroyed, any difference
 * between the original and the edited copy is broadcast as "im_group_update_info", and back
 * presses pass through confirmDiscardChanges, which may show a discard dialog instead of leaving.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.AnnounceDiscardCallback;
import unnamed.AnnounceSaveCallback;
import unnamed.CustomDialog;
import unnamed.GroupRequestBuilder;
import unnamed.KeyboardUtil;
import unnamed.LoadingDialog;
import unnamed.RequestSender;
import unnamed.Utils;

public class GroupEditAnnounceFragment extends IMFragmentWrapper implements TextWatcher {
    /**
     * The announcement as received; both the save button state and the discard check compare the
     * field against this, never against the edited copy.
     */
    private BaseGroupInfo groupInfo;
    private EditText contentEdit;
    private long groupId;
    /**
     * Clone of groupInfo made in onCreateView; nothing in this class changes it,
     * getEditedGroupInfo hands it to the callbacks, and onDestroyView publishes it once it no
     * longer equals groupInfo.
     */
    private BaseGroupInfo editedGroupInfo;
    /**
     * Set only through setContentChanged; once true, confirmDiscardChanges stops asking even when
     * the text differs.
     */
    private boolean contentChanged;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips all view setup when the fragment is not attached to an activity.
        if (!this.isAdded()) {
            return;
        }
        this.contentEdit = (EditText) this.findView(R.id.im_group_announce_input);
        if (this.groupInfo instanceof GroupInfo) {
            this.setHeaderTitle(this.getString(R.string.im_group_announce_title));
        } else {
            this.setHeaderTitle(this.getString(R.string.im_army_announce_title));
            this.contentEdit.setHint(R.string.im_army_announce_hint);
        }
        // The listener is added before setText, so loading the announcement fires onTextChanged
        // once; with announcement "hello" the field then equals "hello", and the save button
        // starts disabled.
        this.contentEdit.addTextChangedListener(this);
        this.contentEdit.setText(this.groupInfo.announcement);
        // Puts the cursor after the last character before focusing the field and opening the
        // keyboard.
        this.contentEdit.setSelection(this.contentEdit.getText().length());
        this.contentEdit.requestFocus();
        KeyboardUtil.showKeyboard(this.getActivity(), this.contentEdit);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.im_group_edit_announce, null);
            this.initHeaderBar(R.id.im_header_bar, null);
            this.setRightButtonText(this.getString(R.string.im_save));
            Bundle bundle = this.getBundleArguments();
            // Separate from groupInfo.groupId; only the non-GroupInfo save path sends it.
            this.groupId = bundle.getLong("group_id");
            this.groupInfo = (BaseGroupInfo) bundle.getParcelable("baseGroupInfo");
            // Without group info there is nothing to edit, so a toast is shown and the fragment
            // finishes; editedGroupInfo then stays null.
            if (this.groupInfo == null) {
                Utils.showToast(R.string.im_group_info_missing);
                this.finishFragment();
            } else {
                this.editedGroupInfo = this.groupInfo.clone();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void onRightButtonClick() {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        // The loading dialog is shown before the request is sent and is handed to
        // AnnounceSaveCallback together with this fragment.
        final LoadingDialog loadingDialog = new LoadingDialog(activity, null, false);
        loadingDialog.showLoading();
        final String content = this.contentEdit.getText().toString();
        Request request;
        // A GroupInfo is saved with the group call that needs only its id; other types use
        // updateAnnouncement with both groupInfo.groupId and the "group_id" argument.
        if (this.groupInfo instanceof GroupInfo) {
            request = GroupRequestBuilder.updateGroupAnnouncement(this.groupInfo.groupId, content);
        } else {
            request = GroupRequestBuilder.updateAnnouncement(this.groupInfo.groupId, this.groupId, content);
        }
        RequestSender.getInstance().sendRequest(request, new AnnounceSaveCallback(this, loadingDialog));
    }

    @Override
    protected final void onBackButtonClick() {
        // When the discard dialog is shown, the base back handling is skipped and the dialog
        // decides what happens next.
        if (!this.confirmDiscardChanges()) {
            super.onBackButtonClick();
        }
    }

    @Override
    public boolean goBack() {
        return this.confirmDiscardChanges();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // groupInfo is null when the argument was absent, and then nothing is published; otherwise
        // equals decides whether the edited copy was changed.
        if (this.groupInfo != null && !this.groupInfo.equals(this.editedGroupInfo)) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", this.editedGroupInfo);
            this.sendNotification("im_group_update_info", bundle);
        }
        this.hideKeyboard();
    }

    private boolean confirmDiscardChanges() {
        final String content = this.contentEdit.getText().toString();
        final boolean equals = content.equals(this.groupInfo.announcement);
        // Example: original "abc", field "abcd" and contentChanged false give true and a dialog; a
        // field of "abc", or contentChanged true, gives false and no dialog.
        final boolean shouldConfirm = !equals && !this.contentChanged;
        if (shouldConfirm) {
            final CustomDialog dialog = new CustomDialog.Builder(this.getActivity()).hideTitle().setMessage(this.getString(R.string.im_announce_discard)).setMessageCentered(true).showNegativeButton().setNegativeText(this.getString(R.string.account_cancel)).setPositiveText(this.getString(R.string.im_discard)).showPositiveButton().setOnButtonClickListener(new AnnounceDiscardCallback(this)).create();
            // The dialog is only shown while attached, yet the method still returns true when
            // detached.
            if (this.isAdded()) {
                dialog.show();
            }
        }
        return shouldConfirm;
    }

    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Save is enabled only while the text differs from the original; typing back to exactly
        // the original disables it again.
        this.setRightButtonEnabled(!this.contentEdit.getText().toString().equals(this.groupInfo.announcement));
    }

    public void afterTextChanged(final Editable s) {
    }

    // Accessors used by the save and discard callbacks.
    public static boolean setContentChanged(final GroupEditAnnounceFragment fragment) {
        fragment.contentChanged = true;
        return true;
    }

    public static BaseGroupInfo getGroupInfo(final GroupEditAnnounceFragment fragment) {
        return fragment.groupInfo;
    }

    public static BaseGroupInfo getEditedGroupInfo(final GroupEditAnnounceFragment fragment) {
        return fragment.editedGroupInfo;
    }

    public static EditText getContentEdit(final GroupEditAnnounceFragment fragment) {
        return fragment.contentEdit;
    }
}
