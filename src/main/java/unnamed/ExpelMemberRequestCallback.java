/*
 * Handles the expel request result for ExpelMemberConfirmListener, reaching the business card
 * fragment through that listener's field.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ExpelMemberRequestCallback implements RequestManager.RequestListener {
    final ExpelMemberConfirmListener parent;

    ExpelMemberRequestCallback(ExpelMemberConfirmListener expelMemberConfirmListener) {
        this.parent = expelMemberConfirmListener;
    }

    /**
     * On finish, the loading indicator is hidden and the server's msg is toasted. A member list
     * change notification is then sent with an empty bundle, and finally the card closes itself.
     */
    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        bundle.setClassLoader(ClassLoader.getSystemClassLoader());
        this.parent.fragment.hideLoading();
        ToastUtil3.showToast(bundle.getString("msg"));
        this.parent.fragment.sendNotification("group_member_list_changed", Bundle.EMPTY);
        this.parent.fragment.popSelf();
    }

    /**
     * Unlike the finish path, the card is not closed on error, so it stays on screen.
     */
    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int msgCode, String errorMsg) {
        // The loading dialog is hidden and the error text is shown.
        this.parent.fragment.hideLoading();
        ToastUtil3.showToast(errorMsg);
    }
}
