/*
 * Handles the result of saving the played games list for the edit screen. Both callbacks dismiss
 * the loading dialog, then act only while the fragment has an activity and is added.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

import java.util.ArrayList;

public final class PlayGameRequestListener implements RequestManager.RequestListener {
    final UserInfoEditFragment editFragment;

    public PlayGameRequestListener(UserInfoEditFragment fragment) {
        this.editFragment = fragment;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        UiHelper.dismissDialogSafely(UserInfoEditFragment.getLoadingDialog(this.editFragment));
        if (this.editFragment.getActivity() != null && this.editFragment.isAdded()) {
            // No network gets its own toast; other errors show the generic request failure text.
            // The games list is reloaded in both cases.
            if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
                ToastUtil3.showToast(R.string.status_no_network);
            } else {
                ToastUtil3.showToastText(this.editFragment.getString(R.string.sns_nick_name_request_toast_2));
            }
            UserInfoEditFragment.reloadGames(this.editFragment);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        UiHelper.dismissDialogSafely(UserInfoEditFragment.getLoadingDialog(this.editFragment));
        if (this.editFragment.getActivity() != null && this.editFragment.isAdded()) {
            if (bundle != null) {
                // A non-null bundle counts as success. The stored list becomes a new ArrayList
                // copied from the adapter's games, so later adds or removes on the adapter's list
                // do not change the saved info.
                UserInfoEditFragment.getHomePageInfo(this.editFragment).userPlayGameInfo.userPlayGameList = new ArrayList<>(UserInfoEditFragment.getGameAdapter(this.editFragment).getGames());
                UserInfoEditFragment.sendEditInfoNotification(this.editFragment);
                return;
            }
            // A null bundle is treated as a failure, and the games list is reloaded.
            ToastUtil3.showToastText(this.editFragment.getString(R.string.sns_nick_name_request_toast));
            UserInfoEditFragment.reloadGames(this.editFragment);
        }
    }
}
