/*
 * Shows the one-key login page. It inflates its layout once and reapplies the saved layout params
 * when the view is reused. It makes itself the login view's listener, sets up the bottom buttons
 * and records a statistics event each time the view is created. The page is non-persistent and
 * closes by finishing the host activity.
 */
package cn.brivovia.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.BaseAccountFragment;
import cn.brivovia.account.pages.view.AccountBottomLayout;
import cn.brivovia.account.pages.view.OneKeyLoginView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.AccountPageListenerHost;
import unnamed.StatisticsTracker;

public class AccountOneKeyLoginFragment extends BaseAccountFragment implements AccountPageListenerHost.OneKeyLoginListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.account_page_one_key_login, container, false);
            // Params captured at first inflation are set again on the retained rootView each time
            // it is reused.
            layoutParams = rootView.getLayoutParams();
        } else {
            if (layoutParams != null) {
                rootView.setLayoutParams(layoutParams);
            }
        }
        SubToolBar titleBar = (SubToolBar) findView(R.id.title_bar);
        titleBar.setTitle(resources.getString(R.string.quick_game));
        ((OneKeyLoginView) findView(R.id.one_key_login)).loginListener = this;
        ((AccountBottomLayout) findView(R.id.bottom_layout)).updateButtons(3, 2, false);
        // Tracked on every onCreateView call, including calls that reuse the retained view.
        StatisticsTracker.getInstance()
                .track("btn_accountdlg",  "all_all", "zc");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final boolean isPersistent() {
        return false;
    }


    @Override
    public final void closeAccountPage() {
        // Finishes the whole host activity, not just this page.
        getActivity().finish();
    }

}
