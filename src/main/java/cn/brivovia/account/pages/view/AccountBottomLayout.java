/*
 * Builds a bottom bar of two text buttons on an account page, using a left and a right view looked
 * up once inflation finishes. updateButtons sets each button's text, icon and click handler from
 * the state and mode numbers. For state 1 it also looks at the stored user id and the
 * phone-verified flag, and the quickSignup flag is passed to every click handler it creates. setup
 * only forwards to updateButtons, and both must run after onFinishInflate, because the binders
 * wrap the views found there.
 */
package cn.brivovia.account.pages.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AccountSession;
import unnamed.AccountStore;
import unnamed.LeftButtonBinder;
import unnamed.LeftLoginClick;
import unnamed.RegisterClick;
import unnamed.RightAltClick;
import unnamed.RightButtonBinder;
import unnamed.RightClick;
import unnamed.RightPasswordClick;

public class AccountBottomLayout extends RelativeLayout {
	private TextView leftTextView;
	private TextView rightTextView;

	public AccountBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountBottomLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.leftTextView = (TextView) findViewById(R.id.btn_go_bottom_left);
		this.rightTextView = (TextView) findViewById(R.id.btn_go_bottom_right);
	}

	public final void updateButtons(int state, int mode, boolean quickSignup) {
		int clickType;
		LeftButtonBinder leftBinder = new LeftButtonBinder(this.leftTextView);
		switch (state) {
		case 1: {
			// In state 1 with mode 2, showLoginAction sets up the left button and the break skips
			// the register setup below.
			if (mode == 2) {
				leftBinder.showLoginAction(quickSignup);
				break;
			}

			// A positive user id gives click type 3, otherwise a verified phone gives 8, otherwise
			// 9; LeftLoginClick receives the chosen value.
			if (AccountStore.getInstance().getUserId() > 0) {
				clickType = 3;
			}
			else if (AccountSession.isPhoneVerified()) {
				clickType = 8;
			}
			else {
				clickType = 9;
			}

			leftBinder.view.setText(R.string.account_register);
			leftBinder.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_icon_register, 0, 0, 0);
			leftBinder.view.setOnClickListener(new LeftLoginClick(leftBinder, clickType, quickSignup));
			break;
		}
		case 2:
		case 3: {
			if (AccountSession.getLoginType() == 3) {
				leftBinder.view.setText(R.string.account_register);
				leftBinder.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_icon_register, 0, 0, 0);
				leftBinder.view.setOnClickListener(new RegisterClick(leftBinder, quickSignup));
			}
			else {
				leftBinder.showLoginAction(quickSignup);
			}

			// These run after either branch in states 2 and 3, so the text and icon chosen above
			// are always replaced by the other-login ones; the click listener is not touched here.
			leftBinder.view.setText(R.string.account_other_login);
			leftBinder.view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_icon_other_login, 0, 0, 0);
			break;
		}
		// For any state other than 1, 2 or 3 the left view keeps whatever it showed before.
		default:
			break;
		}

		RightButtonBinder rightBinder = new RightButtonBinder(this.rightTextView);
		// States 1 and 3 share one right-button setup, state 2 depends on mode, and any other
		// state leaves the right view unchanged.
		switch (state) {
		case 1:
		case 3: {
			rightBinder.view.setText(R.string.account_repwd);
			rightBinder.view.setOnClickListener(new RightClick(rightBinder, quickSignup));
			break;
		}
		case 2: {
			// In state 2 only mode 1 gets RightPasswordClick; every other mode falls through to
			// the forgotten-password text and RightAltClick.
			if (mode == 1) {
				rightBinder.view.setText(R.string.account_how_login);
				rightBinder.view.setOnClickListener(new RightPasswordClick(rightBinder, quickSignup));
				break;
			}

			rightBinder.view.setText(R.string.account_forget_psw);
			rightBinder.view.setOnClickListener(new RightAltClick(rightBinder, quickSignup));
			break;
		}
		default:
			break;
		}
	}

	public final void setup(int state, int mode, boolean quickSignup) {
		updateButtons(state, mode, quickSignup);
	}
}
