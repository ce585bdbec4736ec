/*
 * Full-screen editor for the user's personal signature, with a save option in the toolbar.
 * onCreateView builds the view once, fills the input from the source_sign argument and keeps the
 * user_homepage_info argument as the saved state. isSignChanged compares the trimmed input with
 * that saved sign, and both the length check and the back-button confirmation depend on it.
 * saveSign submits through UpdateSignTask, and static accessors expose private state and methods
 * outside the class.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import unnamed.AlertDialogFactory;
import unnamed.AppUtils;
import unnamed.ChangeSignKeyboardRunnable;
import unnamed.ChangeSignOperationListener;
import unnamed.ChangeSignRequestListener;
import unnamed.ChangeSignTextWatcher;
import unnamed.ChangeSignTitleBarListener;
import unnamed.DialogFactory;
import unnamed.LoadingDialog;
import unnamed.StatisticsTracker;
import unnamed.UiHelper;
import unnamed.UpdateSignTask;

/**
 * 修改个性签名主对话框
 *
 */
public class ChangeSignFragment extends BrivoviaBizFragment {
	private SubToolBar toolBar;
	private View rootView;
	private EditText signEdit;
	private LoadingDialog loadingDialog;
	/**
	 * Holds the saved sign used as the baseline for change detection; it is not null after the
	 * first onCreateView.
	 */
	private UserHomePageInfo homePageInfo;

	public static boolean checkSignLength(ChangeSignFragment fragment) {
		return fragment.isSignLengthValid();
	}

	public static SubToolBar getToolBar(ChangeSignFragment fragment) {
		return fragment.toolBar;
	}

	public static EditText getSignEdit(ChangeSignFragment fragment) {
		return fragment.signEdit;
	}

	public static boolean tryConfirmBack(ChangeSignFragment fragment) {
		return fragment.confirmBack();
	}

	public static boolean checkSignChanged(ChangeSignFragment fragment) {
		return fragment.isSignChanged();
	}

	/**
	 * 提交个性签名，长度超出限制时只关闭加载提示
	 */
	public static void saveSign(ChangeSignFragment fragment) {
		// The loading dialog is shown before validation and closed again at once when the length
		// check fails; no message is shown in that case.
		UiHelper.showDialogSafely(fragment.loadingDialog);
		if (fragment.isSignLengthValid()) {
			// The listener receives the fragment, and the text sent is the trimmed input.
			new UpdateSignTask(fragment.getSignText()).execute(new ChangeSignRequestListener(fragment));
		} else {
			UiHelper.dismissDialogSafely(fragment.loadingDialog);
		}
	}

	public static LoadingDialog getLoadingDialog(ChangeSignFragment fragment) {
		return fragment.loadingDialog;
	}

	public static BrivoViaClientApplication getApp(ChangeSignFragment fragment) {
		return fragment.app;
	}

	public static String getInputSign(ChangeSignFragment fragment) {
		return fragment.getSignText();
	}

	public static BrivoViaClientApplication getAppInstance(ChangeSignFragment fragment) {
		return fragment.app;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused when onCreateView runs again, so listeners and
		// arguments are applied only the first time.
		if (rootView == null) {
			app = BrivoViaClientApplication.getInstance();
			rootView = inflater.inflate(R.layout.change_sign_main_dialog,
					container, false);
			toolBar = (SubToolBar) rootView.findViewById(R.id.toolbar_bottom);
			toolBar.setTitle(app
					.getString(R.string.change_sign_title));
			toolBar.setOptionTextVisible(true);
			toolBar.setOptionText(app
					.getString(R.string.im_save));
			toolBar.listener = new ChangeSignTitleBarListener(this);
			signEdit = (EditText) rootView.findViewById(R.id.change_sign_edit);
			signEdit.addTextChangedListener(new ChangeSignTextWatcher(this));
			// 加载提示
			loadingDialog = UiHelper.createLoadingDialog(getActivity(),
					app.getString(R.string.account_wait_loading));

			Bundle arguments = getBundleArguments();
			
			if (arguments != null) {
				String sign = arguments
						.getString("source_sign");
				if (!TextUtils.isEmpty(sign)) {
					signEdit.setText(sign);
					signEdit.setSelection(sign.length());
				}

				homePageInfo = arguments
						.getParcelable("user_homepage_info");
			}

			// Defaults to an empty info object so isSignChanged never meets a null homePageInfo.
			if (homePageInfo == null) {
				homePageInfo = new UserHomePageInfo();
			}

			rootView.post(new ChangeSignKeyboardRunnable(this));
		}
		return rootView;
	}

	/**
	 * 签名有改动时弹出确认对话框并返回true；否则返回false
	 */
	private boolean confirmBack() {
		// 统计
		StatisticsTracker.getInstance().trackEvent("btn_back", "bjzl_all");
		// The btn_back event above is recorded on every call; without a change, false lets the
		// caller go back normally.
		if (!isSignChanged()) {
			return false;
		} else {
			StatisticsTracker.getInstance().trackEvent("dlg_back", "bjzl_all");

			ChangeSignOperationListener listener = new ChangeSignOperationListener(this);

			AlertDialogFactory.AlertDialogBuilder builder = new AlertDialogFactory.AlertDialogBuilder(
					getActivity());
			builder.setTitle(app.getString(R.string.dialog_title));
			builder.setMessage(getString(R.string.change_sign_message));
			builder.setCancelVisible(true);
			builder.setCancelText(getString(R.string.cancel));
			builder.setConfirmVisible(true);
			builder.setConfirmText(getString(R.string.dialog_ok));

			DialogFactory.DialogBuilder dialogBuilder = new DialogFactory.DialogBuilder<>(
					getActivity());

			dialogBuilder.alertParams = builder.build();
			dialogBuilder.cancelable = true;
			dialogBuilder.clickListener = listener;
			dialogBuilder.dialogType = DialogFactory.AlertDialogType.CONFIRM;

			// Returning true tells goBack that the back press is handled; what the dialog's
			// buttons do is left to ChangeSignOperationListener.
			dialogBuilder.create().show();
			return true;
		}
	}

	@Override
	public boolean goBack() {
		// A shown confirmation consumes the back press; otherwise the base class decides.
		if (confirmBack()) {
			return true;
		} else {
			return super.goBack();
		}
	}

	/**
	 * 编辑框内容是否未超过最大长度限制
	 */
	private boolean isSignLengthValid() {
		// 判断签名字节长度是否超出限制
		if (isSignChanged() && AppUtils.getStringWidth(getSignText()) > 500) {

			// Text fails only when it both differs from the saved sign and has a width over 500;
			// an unchanged sign passes whatever its length.
			return false;
		}
		return true;
	}

	/**
	 * 从编辑框中获取输入个性签名字符串
	 */
	private String getSignText() {
		// Trimmed, so leading or trailing spaces alone never count as a change.
		return signEdit.getText().toString().trim();
	}

	/**
	 * 签名内容是否有改变
	 */
	private boolean isSignChanged() {
		boolean result = false;
		// Reports no change when homePageInfo or its userBasicInfo is null. Example: saved "hi"
		// with input " hi " is unchanged after trimming, while saved "hi" with input "hey" is
		// changed.
		if (homePageInfo != null && homePageInfo.userBasicInfo != null) {
			String signStr = getSignText();
			if (TextUtils.isEmpty(homePageInfo.userBasicInfo.sign)
					&& signStr.length() > 0) {
				result = true;
			} else if (!signStr.equals(homePageInfo.userBasicInfo.sign)) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
