/*
 * Edits a single complaint text. The screen opens with the text passed in the "content" argument
 * and enables submit only while the text differs from that starting value. On submit it broadcasts
 * the new text as an "im_complain_content_changed" notification and closes. Both back paths are
 * held while edits are unsubmitted: they show a discard dialog instead of leaving, and the
 * confirmed flag lets the submit path close without it.
 */
package cn.brivovia.im.biz.complain;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.gamemanager.R;
import cn.brivovia.im.biz.IMFragmentWrapper;

import unnamed.ComplainEditCallback;
import unnamed.CustomDialog;
import unnamed.KeyboardUtil;
import unnamed.LoadingDialog;

public class ComplainEditFragment extends IMFragmentWrapper implements TextWatcher {
	private EditText contentInput;
	/**
	 * Starting text and the baseline that onTextChanged and hasUnsavedChanges compare against; it
	 * is set from the arguments before the text is put in the input.
	 */
	private String originalContent = "";
	private boolean confirmed ;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if(!isAdded())
			return;
		
		contentInput = (EditText)findView(R.id.im_complain_edit_input);
		setTitleText(getString(R.string.im_save));

		// The listener is attached before setText, so the setText below already runs
		// onTextChanged; because originalContent is assigned first, that call sees equal text and
		// disables submit.
		contentInput.addTextChangedListener(this);
		contentInput.requestFocus();
		KeyboardUtil.showKeyboard(getActivity(), contentInput);
		originalContent = getBundleArguments().getString("content") == null ? "" : getBundleArguments().getString("content");
		contentInput.setText(originalContent);
		// Empty or whitespace-only text keeps submit disabled; otherwise the cursor moves to the
		// end, e.g. after "abc" the selection is 3.
		if (contentInput.getText().toString().trim().length() == 0) {
			setSubmitEnabled(false);
		} else {
			contentInput.setSelection(contentInput.getText().length());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.im_complain_edit, null);
			setHeaderTitle(R.id.im_header_bar, null);
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected final void onRightButtonClick() {
		LoadingDialog loadingDialog = new LoadingDialog(getActivity(), null, false);
		loadingDialog.showWithAnimation();
		Bundle bundle = new Bundle();
		bundle.putString("content", contentInput.getText().toString());
		sendNotification("im_complain_content_changed", bundle);
		loadingDialog.dismissWithAnimation();
		// This must be set before onBackPressed, so that hasUnsavedChanges returns false and back
		// is not blocked.
		confirmed = true;
		onBackPressed();
	}
	
	@Override
	protected final void handleBack() {
	    if (!hasUnsavedChanges()) {
	        super.handleBack();
	    }
	}

	@Override
	public boolean goBack() {
        // Returning true reports the back as handled while the discard dialog is showing.
        return hasUnsavedChanges() ? true : super.goBack();
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideKeyboard();
	}

	// Shows a confirm dialog and returns true when edited text has not been submitted yet.
	private boolean hasUnsavedChanges() {
		if (!confirmed && !contentInput.getText().toString().equals(originalContent)) {
			new CustomDialog.Builder(getActivity()).hideTitle().setMessage(getString(R.string.im_complain_edit_discard)).setCancelable(true).showCancelButton().setCancelText(getString(R.string.account_cancel))
					.setConfirmText(getString(R.string.im_discard)).showConfirmButton().setListener(new ComplainEditCallback(this)).create().show();

			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This compares on every change: typing "abcd" over "abc" enables submit, and deleting
		// back to "abc" disables it again.
		setSubmitEnabled(!contentInput.getText().toString().equals(originalContent));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	
}
