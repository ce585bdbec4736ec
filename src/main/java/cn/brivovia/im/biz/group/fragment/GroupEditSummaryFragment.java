/*
 * Edits a group's summary and saves it with a single request built from groupInfo.groupId, the
 * same for every group type. The group arrives as the "baseGroupInfo" argument and is cloned into
 * editedGroupInfo. SummarySaveCallback and SummaryDiscardCallback reach the edit text, the edited
 * copy and the contentChanged flag through the static accessors. onDestroyView broadcasts the
 * edited copy under "im_group_update_info" when it differs from the original, and back presses
 * pass through confirmDiscardChanges first.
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

import unnamed.CustomDialog;
import unnamed.GroupRequestBuilder;
import unnamed.KeyboardUtil;
import unnamed.LoadingDialog;
import unnamed.RequestSender;
import unnamed.SummaryDiscardCallback;
import unnamed.SummarySaveCallback;
import unnamed.Utils;

public class GroupEditSummaryFragment extends IMFragmentWrapper implements TextWatcher {
    /**
     * The summary the screen opened with; onTextChanged and confirmDiscardChanges compare the
     * field against it.
     */
    private BaseGroupInfo groupInfo;
    private EditText contentEdit;
    /**
     * Clone of groupInfo; nothing here modifies it, and onDestroyView publishes it once it differs
     * from groupInfo.
     */
    private BaseGroupInfo editedGroupInfo;
    /**
     * Set only through setContentChanged; when true, leaving never asks for confirmation.
     */
    private boolean contentChanged;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!this.isAdded()) {
            return;
        }
        this.setHeaderTitle(this.getString(R.string.im_group_summary_title));
        this.contentEdit = (EditText) this.findView(R.id.im_group_summary_input);
        // The listener is attached before setText, so filling in the summary fires onTextChanged
        // once, and the save button starts disabled because the text equals the original.
        this.contentEdit.addTextChangedListener(this);
        this.contentEdit.setText(this.groupInfo.summary);
        this.contentEdit.setSelection(this.contentEdit.getText().length());
        this.contentEdit.requestFocus();
        KeyboardUtil.showKeyboard(this.getActivity(), this.contentEdit);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.im_group_edit_summary, null);
            this.initHeaderBar(R.id.im_header_bar, null);
            this.setRightButtonText(this.getString(R.string.im_save));
            final Bundle bundle = this.getBundleArguments();
            this.groupInfo = (BaseGroupInfo) bundle.getParcelable("baseGroupInfo");
            // With no group argument a toast is shown and the fragment finishes, leaving
            // editedGroupInfo null.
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
        // The loading dialog is shown before sending and goes to SummarySaveCallback along with
        // this fragment.
        final LoadingDialog loadingDialog = new LoadingDialog(activity, null, false);
        loadingDialog.showLoading();
        final String content = this.contentEdit.getText().toString();
        RequestSender.getInstance().sendRequest(GroupRequestBuilder.buildUpdateSummaryRequest(this.groupInfo.groupId, content), new SummarySaveCallback(this, loadingDialog));
    }

    @Override
    protected final void onBackButtonClick() {
        // A shown discard dialog takes the place of the base back handling.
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
        // Skips publishing when the argument was absent; otherwise publishes only if the edited
        // copy no longer equals the original.
        if (this.groupInfo != null && !this.groupInfo.equals(this.editedGroupInfo)) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("baseGroupInfo", this.editedGroupInfo);
            this.sendNotification("im_group_update_info", bundle);
        }
        this.hideKeyboard();
    }

    private boolean confirmDiscardChanges() {
        final String content = this.contentEdit.getText().toString();
        final boolean equals = content.equals(this.groupInfo.summary);
        // Example: summary "" and field "hi" with contentChanged false give true and a dialog; a
        // field of "" gives false and the screen closes normally.
        final boolean shouldConfirm = !equals && !this.contentChanged;
        if (shouldConfirm) {
            final CustomDialog dialog = new CustomDialog.Builder(this.getActivity()).hideTitle().setMessage(this.getString(R.string.im_summary_discard)).setMessageCentered(true).showNegativeButton().setNegativeText(this.getString(R.string.account_cancel)).setPositiveText(this.getString(R.string.im_discard)).showPositiveButton().setOnButtonClickListener(new SummaryDiscardCallback(this)).create();
            if (this.isAdded()) {
                dialog.show();
            }
        }
        return shouldConfirm;
    }

    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Save stays enabled only while the field differs from the original summary.
        this.setRightButtonEnabled(!this.contentEdit.getText().toString().equals(this.groupInfo.summary));
    }

    public void afterTextChanged(final Editable s) {
    }

    // Accessors used by the save and discard callbacks.
    public static boolean setContentChanged(final GroupEditSummaryFragment fragment) {
        fragment.contentChanged = true;
        return true;
    }

    public static BaseGroupInfo getEditedGroupInfo(final GroupEditSummaryFragment fragment) {
        return fragment.editedGroupInfo;
    }

    public static EditText getContentEdit(final GroupEditSummaryFragment fragment) {
        return fragment.contentEdit;
    }
}
