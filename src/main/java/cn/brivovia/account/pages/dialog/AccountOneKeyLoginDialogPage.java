/*
 * Presents the one-key login dialog: it inflates the layout once, wires the close button and the
 * login view's listener back to this page, sets up the bottom buttons and records a tracking
 * event. Closing finishes the host activity and back presses are swallowed.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.account.pages.view.OneKeyLoginView;

import unnamed.StatisticsTracker;
import unnamed.AccountPageListenerHost;

/**
 * 一键登录
 */
public class AccountOneKeyLoginDialogPage extends BaseAccountDialogFragment implements AccountPageListenerHost.OneKeyLoginListener {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化content layout
        if (contentView == null) {
            // Inflation happens once; later view creations reuse contentView and reapply the
            // layout params saved the first time.
            contentView = inflater.inflate(R.layout.account_dialog_onekey_login, container, false);
            layoutParams = contentView.getLayoutParams();
        } else {
            if (layoutParams != null) {
                contentView.setLayoutParams(layoutParams);
            }
        }
        
        ((TextView) findViewInContent(R.id.title_text_view)).setText(R.string.account_onekey_login_title);
        findViewInContent(R.id.close_button).setOnClickListener(this);
        ((OneKeyLoginView) findViewInContent(R.id.account_onekey_login_view)).loginListener = this;
        ((AccountBottomLayout) findViewInContent(R.id.account_bottom_layout)).updateButtons(3, 2, true);
        
        // Records "zc", the same value the phone register page uses, whereas the SMS login page
        // records "dl".
        StatisticsTracker.getInstance().track("btn_accountdlg", "all_all", "zc");
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public final void onClose() {
        // The null check covers calls that arrive after the fragment has detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
    
    /**
     * 拦截返回（不可返回）
     */
    @Override
    public final boolean consumeBack() {
        return true;
    }
}
