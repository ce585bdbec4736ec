/*
 * Resumes group creation after the phone-binding step. A successful result opens
 * CreateGroupFragment with the arguments stored on the parent GroupCreateRequestListener plus the
 * saved summary, while a failed one only shows a toast.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;

import org.json.JSONObject;

final class GroupCreateCallback implements PhoneBindResultListener {
    final GroupCreateRequestListener parent;
    final String groupSummary;

    GroupCreateCallback(GroupCreateRequestListener groupCreateRequestListener, String groupSummary) {
        this.parent = groupCreateRequestListener;
        this.groupSummary = groupSummary;
    }

    @Override
    public final void onAuthResult(boolean success, String message, JSONObject data) {
        if (success) {
            // The keys match the bundle the parent builds for code 2000000, so the fragment
            // receives the same arguments whichever path led here.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_pull_up", this.parent.pullUp);
            bundle.putInt("game_id", this.parent.gameId);
            bundle.putLong("im_subject_id", this.parent.subjectId);
            bundle.putString("game_name", this.parent.gameName);
            bundle.putString("bundle_group_summary", this.groupSummary);
            GroupImManager.openFragment(CreateGroupFragment.class, bundle);
            return;
        }
        ToastUtil3.showRes(R.string.create_group_failed_no_bind);
    }
}
