/*
 * Handles both outcomes of the create-group request: each first dismisses the loading dialog, then
 * either shows a failure toast or builds the success page's arguments from the response bundle,
 * announces the new group, asks for the group list again and swaps pages.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.CreateGroupFragment;
import cn.brivovia.im.biz.group.fragment.CreateGroupSuccessFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * The answer to creating a group: the new group opens on the success page in place of the create
 * page, and the group lists are told to reload; a refusal shows the server's reason.
 */
public final class CreateGroupResultListener implements RequestManager.RequestListener {
    final CreateGroupFragment fragment;
    final LoadingDialog dialog;
    final String name;
    final String gameName;

    public CreateGroupResultListener(CreateGroupFragment fragment, LoadingDialog dialog, String name, String gameName) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.name = name;
        this.gameName = gameName;
    }

    /**
     * Reads a numeric value of any boxed type, so an int or a long stored under the key both work;
     * a missing or non-numeric value gives 0.
     */
    static long number(Bundle bundle, String key) {
        Object value = bundle.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.dialog.dismissWithAnimation();
        // Any code other than 2000000 counts as a refusal; when the bundle has no msg, no toast is
        // shown.
        if (bundle.getLong("code") != 2000000) {
            String msg = bundle.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil3.showWithIcon(msg, R.drawable.toast_icon_failure);
            }
            return;
        }
        // Prefers groupId when it is positive, otherwise id: with groupId missing and id 88, the
        // group id is 88.
        long groupId = number(bundle, "groupId") > 0 ? number(bundle, "groupId") : number(bundle, "id");
        Bundle args = new Bundle();
        args.putLong("id", groupId);
        // Falls back to the name typed on the create page when the response has no groupName.
        args.putString("name", TextUtils.isEmpty(bundle.getString("groupName")) ? this.name : bundle.getString("groupName"));
        args.putString("logo_url", bundle.getString("groupLogoUrl"));
        args.putInt("memberLimit", (int) number(bundle, "memberLimit"));
        args.putBoolean("is_pull_up", CreateGroupFragment.isPullUpMode(this.fragment));
        args.putString("game_name", this.gameName);
        args.putString("bundle_group_summary", CreateGroupFragment.getGroupSummary(this.fragment));
        Bundle created = new Bundle();
        created.putLong("group_id", groupId);
        // Sent before the pages change, while this fragment is still current.
        this.fragment.sendNotification("im_group_created", created);
        Bundle reload = new Bundle();
        reload.putBoolean("force_fetch", true);
        reload.putBoolean("send_broadcast", true);
        this.fragment.sendMessage("im_group_request_load_group_list", reload);
        // Popping first and then starting puts the success page in the create page's place.
        this.fragment.popCurrentFragment();
        this.fragment.startFragment(CreateGroupSuccessFragment.class, args);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.dialog.dismissWithAnimation();
        // ErrorMessageResolver turns the error code and message into the toast text.
        ToastUtil3.showWithIcon(ErrorMessageResolver.resolve(errorCode, errorMessage), R.drawable.toast_icon_failure);
    }
}
