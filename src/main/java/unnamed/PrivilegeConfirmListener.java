/*
 * When the expel dialog is confirmed, it wraps the single member id in a list, shows loading and
 * sends the expel request for the handler's guild with the dialog's boolean passed through. The
 * handler receives the result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class PrivilegeConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final MemberActionHandler owner;
    final long ucId;

    PrivilegeConfirmListener(MemberActionHandler memberActionHandler, long j) {
        owner = memberActionHandler;
        ucId = j;
    }

    @Override
    public final void onConfirm(boolean z) {
        List<Long> arrayList = new ArrayList<>(1);
        arrayList.add(Long.valueOf(ucId));
        owner.showLoading(R.string.guild_privilege_confirm_loading);
        RequestSender.getInstance().sendRequest(RequestFactory.buildExpelRequest(owner.guildId, arrayList, z), owner);
    }

    @Override
    public final void onCancel(boolean check) {
    }
}
