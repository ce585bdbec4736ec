/*
 * After inflation, the layout points its quick-signup button's clicks back to itself. When a
 * listener is set, a tap logs a statistics event, shows a loading dialog and runs a LoginTask
 * through TaskExecutor, passing it the dialog, the context, the listener and the quick-signup
 * flag. With no listener set, the tap does nothing.
 */
package cn.brivovia.account.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import unnamed.AccountPageListenerHost;
import unnamed.LoginTask;
import unnamed.LoadingDialog;
import unnamed.StatisticsTracker;
import unnamed.TaskExecutor;
import unnamed.UiHelper;

public class OneKeyLoginView extends RelativeLayout implements View.OnClickListener {
	public AccountPageListenerHost.OneKeyLoginListener loginListener;

	public OneKeyLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OneKeyLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		((Button) findViewById(R.id.btn_quicksignup)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_quicksignup:  // 快速注册
			if (loginListener != null) {
				Context context = v.getContext();
				boolean flag = loginListener.isQuickSignup();
				// The listener and flag are copied into locals at tap time, so the task keeps the
				// listener that was set at that moment even if the field is reassigned later.
				AccountPageListenerHost.OneKeyLoginListener l = loginListener;
				StatisticsTracker.getInstance().trackEvent("btn_quicksignup", "all_all");
				LoadingDialog task = UiHelper.createLoadingDialog(context, "正在验证手机号...");
				UiHelper.showDialogSafely(task);
				TaskExecutor.execute(new LoginTask(task, context, l, flag));
			}
			break;
		}
	}
}
