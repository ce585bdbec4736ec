package unnamed;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/**
 * A member action that succeeded reloads the members and tells the other guild pages; a failed
 * one shows its message.
 */
public final class OperationResultListener implements MemberActionHandler.MemberActionCallback {
    final MemberManagementFragment fragment;

    public OperationResultListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        MemberManagementFragment.reload(fragment);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_member_manage_event"));
    }

    @Override
    public void onFailure(int code, String message) {
        String text = ErrorMessageResolver.resolve(code, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil3.showToast(text);
        }
    }
}
