/*
 * Game version of the public account profile. loadInfo reads the account id from the launch
 * arguments, fetches the account through a framework message, and passes the parcel to showInfo.
 * showInfo fills the shared views, then binds the toolbar and no-disturb state through the base
 * class. The action button opens the chat when subscribed and subscribes otherwise, and every
 * click then falls through to the base handler.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import unnamed.ImageDisplayHelper;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;

public class GamePublicAccountInfoFragment extends BasePublicAccountInfoFragment {

    @Override
    public final void loadInfo() {
        setViewState(NGStateView.ViewState.LOADING, null, 0);

        // Without arguments nothing is sent and the loading state stays. A missing id reads from
        // the bundle as 0.
        Bundle args = getBundleArguments();
        if (args != null) {
            currentPaId = args.getLong("key_public_account_id");
            statReferer = args.getString("extra_args_stat_refer");
            // The extra entry event is tracked only when an a1 argument is present.
            if (args.getString("a1") != null) {
                StatisticsTracker.getInstance().track("pg_publicidx", "dtyx_wgzd", "" + currentPaId);
            }

            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_fetch_public_account_info",
                    buildArgs(currentPaId), new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            if (isActive()) {
                                if (resultData != null) {
                                    long code = resultData.getLong("code");
                                    String msg = resultData.getString("msg");
                                    // Only code 2000000 takes accountInfo from key_bundle_result
                                    // and shows it. Other codes show the server message in a toast
                                    // and in the error state.
                                    if (code == 2000000) {
                                        setViewState(NGStateView.ViewState.CONTENT, null, 0);

                                        accountInfo = resultData.getParcelable("key_bundle_result");
                                        showInfo(accountInfo);
                                    } else {
                                        ToastUtil3.showToastMessage(msg);
                                        setViewState(NGStateView.ViewState.ERROR, msg, 0);
                                    }
                                } else {
                                    ToastUtil3.showToast(R.string.request_failed_tip);
                                    setViewState(NGStateView.ViewState.ERROR, null, 0);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected final void showInfo(PublicAccountInfo data) {
        if (isActive()) {
            // subscribed must be set before bindToolbar and refreshDisturbState below, because
            // both read it.
            subscribed = data.isSubscribed;
            authenticated = data.isAuthenticated;
            infoContainer.setVisibility(View.VISIBLE);

            // The title reads accountInfo, which is the same object as data when this is called
            // from loadInfo.
            setTitle(accountInfo.name);
            ImageDisplayHelper.displayImageResource(logoView, data.logoUrl, R.drawable.ic_publicaccount_default_g);
            nameView.setText(data.name);
            // The auth block is shown only for an authenticated account with a non-empty
            // authentication name. Otherwise it is hidden.
            if (authenticated && !TextUtils.isEmpty(data.authenticationName)) {
                authContainer.setVisibility(View.VISIBLE);
                authNameView.setText(data.authenticationName);
            } else {
                authContainer.setVisibility(View.GONE);
            }
            // A platform value of 3 shows the badge. Any other value hides it.
            if (3 == data.platform) {
                platformBadge.setVisibility(View.VISIBLE);
            } else {
                platformBadge.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(data.summary)) {
                summaryView.setText(getString(R.string.public_account_empty_summary));
            } else {
                summaryView.setText(data.summary);
            }

            bindToolbar();
            if (subscribed) {
                actionButton.setText(getString(R.string.public_account_open_chat));
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setText(getString(R.string.public_account_episode_subscribe));
                actionButton.setVisibility(View.VISIBLE);
            }

            // Runs last because it needs accountInfo and the final subscribed value. It resets the
            // toggle without sending an update.
            refreshDisturbState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_account_action_subscribe: {
                // A subscribed account tracks and opens the chat. Otherwise the click tracks and
                // subscribes to currentPaId.
                if (subscribed == true) {
                    StatisticsTracker.getInstance().track("detail_chat", "gzhzly_all", "gzh", "" + currentPaId);
                    openChat();
                } else {
                    StatisticsTracker.getInstance().track("btn_subscribepa", "gzhzly_all", ""+currentPaId);
                    subscribe(currentPaId);
                }
                break;
            }
        }
        // Every click also reaches the base handler, which takes the no-disturb row and the
        // history link and ignores this button.
        super.onClick(v);
    }

}
