/*
 * Confirms a birthday picked in the inherited date picker and sends a changed date as a user-info
 * update. The constructor builds a loading dialog and sets the title. In onClick the right button
 * closes the dialog and the title-bar title confirms. Confirming shows the loading dialog and
 * formats the date. A date equal to the stored birthday closes everything. Any other date sends an
 * edited copy along with a BirthdayChangeResultListener bound to this dialog, and the loading
 * dialog stays shown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.homepage.widget.BirthdayChangeResultListener;

/**
 * 用户信息中选择生日时弹出的dialog.
 */
public final class BirthdayPickerDialog extends BaseDatePickDialog
        implements View.OnClickListener {
    /**
     * Source of the stored birthday for the unchanged check; if null, the first confirm replaces
     * it with an empty UserInfo.
     */
    private UserInfo userInfo;

    /**
     * Static accessor that hands the private loading dialog to code outside the class; it is set
     * once construction finishes.
     */
    public static LoadingDialog getLoadingDialog(BirthdayPickerDialog birthdayPickerDialog) {
        return birthdayPickerDialog.loadingDialog;
    }

    private LoadingDialog loadingDialog;

    public BirthdayPickerDialog(Context context, UserInfo userInfo,
                                BaseDatePickDialog.DateCallback
                                        dateCallback) {
        this(context);
        this.userInfo = userInfo;
        this.dateCallback = dateCallback;
    }

    /**
     * Shared setup that the public constructor chains to before it stores userInfo and the
     * callback; titleView comes from the superclass, so it is set only after super(context).
     */
    private BirthdayPickerDialog(Context context) {
        super(context);
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        this.loadingDialog = UiHelper.createLoadingDialog(application, application.getString(R.string.loading_msg));
        titleView.setText(getContext().getString(R.string.select_user_birthday));
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_right:
                dismiss();
                break;
            case R.id.title_bar_title:
                // With no date picker the click does nothing, not even showing the loading dialog.
                if (datePicker != null) {
                    UiHelper.showDialogSafely(loadingDialog);
                    // The month is incremented and no part is zero-padded, so year 1990, month 4,
                    // day 7 becomes "1990-5-7"; the check below compares this exact text.
                    String birthday = datePicker.getYear()
                            + "-"
                            + (1 + datePicker.getMonth())
                            + "-"
                            + datePicker.getDay();
                    if(userInfo == null){
                        userInfo = new UserInfo();
                    }
                    // An unchanged date sends no request: it closes the loading dialog and the picker.
                    // The tracking value records "n" for unchanged and "y" for changed.
                    if(birthday.equals(userInfo.birthday)){
                        StatisticsTracker.getInstance().track("btn_cfmbirthday", "bjzl_jbzl", "n");
                        UiHelper.dismissDialogSafely(loadingDialog);
                        dismiss();
                    }else{
                        StatisticsTracker.getInstance().track("btn_cfmbirthday", "bjzl_jbzl", "y");
                        Bundle arguments = new Bundle();
                        // A copy carries the new date, so the UserInfo passed to the constructor
                        // keeps the saved one if the update is rejected.
                        UserInfo editedInfo = UserInfoEditFragment.copyUserInfo(userInfo);
                        editedInfo.birthday = birthday;
                        arguments.putParcelable("base_info", editedInfo);
                        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("update_user_basic_info_request", arguments,
                                new BirthdayChangeResultListener(BirthdayPickerDialog.this));
                    }
                }
                break;
            default:
                break;
        }
    }
}
