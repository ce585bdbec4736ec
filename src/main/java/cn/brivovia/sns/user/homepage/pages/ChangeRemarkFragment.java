/*
 * Dialog for setting a remark name on another user. onCreateView reads remark, nick_name,
 * targetUcid and relation from the arguments. Both the confirm button and an editor action
 * listener lead to submitRemark, which checks the width and sends a RemarkSetTask. The outcome
 * goes to a ChangeRemarkRequestListener built with this fragment and the remark, and static
 * accessors expose the private state and submitRemark outside the class.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import unnamed.AppUtils;
import unnamed.ChangeRemarkEditorActionListener;
import unnamed.ChangeRemarkKeyboardRunnable;
import unnamed.ChangeRemarkRequestListener;
import unnamed.Logger;
import unnamed.LoadingDialog;
import unnamed.RemarkSetTask;
import unnamed.RequestSender;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil;
import unnamed.UiHelper;

/**
 * 好友备注名输入页面
 *
 */
public class ChangeRemarkFragment extends BaseDialogFragment implements View.OnClickListener {

	private BrivoViaClientApplication app;

	private View rootView;
	private TextView titleView;
	private TextView nickNameLabel;
	private ClearEditText remarkEdit;
	private TextView cancelButton;
	private TextView confirmButton;
	private LoadingDialog loadingDialog;

	private String originalRemark;
	private String nickName;
	private String remarkText="";

	/**
	 * Id of the user the remark is for; it stays 0 when there are no arguments or the key is
	 * absent, since Bundle.getLong defaults to 0.
	 */
	private long targetUcid;
	/**
	 * Passed to the statistics event on confirm; null when not supplied.
	 */
	private String relation;

	public static String getRelation(ChangeRemarkFragment fragment) {
		return fragment.relation;
	}

	/**
	 * Runs the same width check and request as the confirm button, but without the statistics
	 * event.
	 */
	public static void performSubmit(ChangeRemarkFragment fragment) {
		fragment.submitRemark();
	}

	public static ClearEditText getRemarkEdit(ChangeRemarkFragment fragment) {
		return fragment.remarkEdit;
	}

	public static LoadingDialog getLoadingDialog(ChangeRemarkFragment fragment) {
		return fragment.loadingDialog;
	}

	public static String getNickName(ChangeRemarkFragment fragment) {
		return fragment.nickName;
	}

	public static long getTargetUcid(ChangeRemarkFragment fragment) {
		return fragment.targetUcid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		app = BrivoViaClientApplication.getInstance();

		rootView = inflater.inflate(R.layout.change_remark_dialog, container,
				false);

		titleView = (TextView) rootView.findViewById(R.id.tv_title);

		nickNameLabel = (TextView) rootView.findViewById(R.id.change_remark_nickname_label);
		remarkEdit = (ClearEditText) rootView.findViewById(R.id.change_remark_edittext);
		remarkEdit.setOnEditorActionListener(new ChangeRemarkEditorActionListener(this));

		confirmButton = (TextView) rootView.findViewById(R.id.tv_ok);
		confirmButton.setOnClickListener(this);

		cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
		cancelButton.setOnClickListener(this);

		titleView.setText(app.getString(R.string.change_remark_title));

		// 加载提示
		loadingDialog = UiHelper.createLoadingDialog(getActivity(),
				app.getString(R.string.account_wait_loading));


		// The posted runnable gets this fragment and runs on the main thread after onCreateView
		// returns.
		rootView.post(new ChangeRemarkKeyboardRunnable(this));

    	Bundle arguments = getBundleArguments();

		if (arguments != null) {
			originalRemark = arguments.getString("remark");
			// An empty or missing remark leaves the input blank.
			if (TextUtils.isEmpty(originalRemark) == false) {
				remarkEdit.setText(originalRemark);
				remarkEdit.setSelection(originalRemark.length());
			}
			nickName = arguments.getString("nick_name");
			nickNameLabel.setText(app.getString(R.string.change_remark_nickname_label) + nickName);

			targetUcid = arguments.getLong("targetUcid");
			relation = arguments.getString("relation");
		}
        
		return rootView;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
			case R.id.tv_cancel:
				UiHelper.hideKeyboard(remarkEdit);
				dismiss();
				break;

			case R.id.tv_ok:
				// Recorded before submitRemark, so a remark rejected as too long is still counted.
				StatisticsTracker.getInstance().trackEventWithArg("btn_cfmremark", "grzy_all", relation);
				submitRemark();
				break;

			default:
				break;
		}
	}

	@Override
	public void dismiss() {
		// Exceptions from the base dismiss are logged and swallowed.
		try {
			super.dismiss();
		} catch (Exception e) {
			Logger.logWarning();
		}
	}

	private void submitRemark() {
		// The trimmed text is checked and sent. An empty remark passes the check, and a width over
		// 16 shows a warning without sending anything.
		String remark = remarkEdit.getText().toString().trim();
		if (AppUtils.getStringWidth(remark) > 16) {
			ToastUtil.show(getString(R.string.change_remark_error_too_long), ToastUtil.ToastType.WARNING);
			return;
		}
		// The loading dialog is shown here and is not closed by this class; it stays reachable
		// through getLoadingDialog.
		UiHelper.showDialogSafely(loadingDialog);
		RequestSender.getInstance().sendRequest(new RemarkSetTask(targetUcid, remark), new ChangeRemarkRequestListener(this, remark));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
