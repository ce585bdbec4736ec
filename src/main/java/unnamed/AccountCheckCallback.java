/*
 * Resumes a flower gift after an account check: on success it resends the parent callback's saved
 * request bundle with its needRefresh flag and listener through the controller; otherwise it shows
 * a toast.
 */
package unnamed;

import org.json.JSONObject;

final class AccountCheckCallback implements PhoneBindResultListener {
    final HandselFlowerCallback parent;

    AccountCheckCallback(HandselFlowerCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onCheckResult(boolean success, String msg, JSONObject data) {
        if (success) {
            parent.controller.handselFlower(parent.requestBundle, parent.needRefresh, parent.listener);
        } else {
            ForumToastUtils.showResource(R.string.account_has_not_safe);
        }
    }
}
