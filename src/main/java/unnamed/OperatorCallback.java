package unnamed;

import android.text.TextUtils;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;

/** After an action on a found member: the search runs again, or the failure is shown. */
public final class OperatorCallback implements MemberActionHandler.MemberActionCallback {
    final MemberSearchFragment fragment;

    public OperatorCallback(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        MemberSearchFragment.sendMemberManageEvent();
        MemberSearchFragment.doSearch(fragment);
    }

    @Override
    public void onFailure(int code, String message) {
        String text = ErrorMessageResolver.resolve(code, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil3.showToast(text);
        }
    }
}
