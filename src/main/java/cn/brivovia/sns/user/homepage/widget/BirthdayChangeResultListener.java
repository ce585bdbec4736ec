package cn.brivovia.sns.user.homepage.widget;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.model.ResultState;
import unnamed.ApiResponse;
import unnamed.BirthdayPickerDialog;
import unnamed.UiHelper;

/**
 * The answer to a birthday change: on success the chosen date goes to the dialog's callback and
 * the dialog closes; on failure (the controller has shown why) the dialog stays open.
 */
public final class BirthdayChangeResultListener extends IResultListener {
    final BirthdayPickerDialog dialog;

    public BirthdayChangeResultListener(BirthdayPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(Bundle bundle) {
        UiHelper.dismissDialogSafely(BirthdayPickerDialog.getLoadingDialog(dialog));
        bundle.setClassLoader(ResultState.class.getClassLoader());
        ResultState state = bundle.getParcelable("result_state_info");
        if (state != null && ApiResponse.isSuccess(state.code)) {
            if (dialog.dateCallback != null) {
                dialog.dateCallback.onDateSelected(dialog.datePicker.getYear(), dialog.datePicker.getMonth() + 1, dialog.datePicker.getDay());
            }
            dialog.dismiss();
        }
    }
}
