/*
 * Collects the reason for a request to join a group or a guild/army group and passes it on as a
 * message. The view opens with the 30-character reason field focused and the keyboard raised. The
 * top-bar right-button handler refuses an empty reason. Otherwise it hides the keyboard, chooses
 * the message name and group id from a parcelled group info (or, failing that, from plain
 * arguments), sends the message and closes the page.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import unnamed.KeyboardUtil;
import unnamed.ToastUtil3;

public class GroupJoinVerificationFragment extends IMFragmentWrapper {

    private ClearEditText reasonInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the reason-field lookup run only while rootView is null, so they happen
        // once per fragment instance even if the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_group_join_verification, container, false);
            setTopBarButtonText(cn.brivovia.library.R.id.ng_top_bar_left_button, getString(R.string.im_join_verification_title));
            setTitle(getString(R.string.im_submit));
            reasonInput = (ClearEditText) findView(R.id.reason_input);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reasonInput.requestFocus();
        // The reason is limited to 30 characters but may span several lines.
        reasonInput.setMaxLength(30);
        reasonInput.setSingleLine(false);
        reasonInput.setHint("");
        KeyboardUtil.showKeyboard((Context) getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Hides the keyboard on teardown only when the reason field was built and an activity is
        // still attached.
        if (reasonInput != null && getActivity() != null) {
            KeyboardUtil.hideKeyboard(getActivity(), rootView.getWindowToken());
        }
    }

    @Override
    protected final void onTopBarRightButtonClick() {
        // TextUtils.isEmpty is true for null or zero-length text, so a reason made only of spaces
        // still passes.
        if (TextUtils.isEmpty(reasonInput.getText())) {
            ToastUtil3.showToast(R.string.im_join_reason_empty);
        } else {
            KeyboardUtil.hideKeyboard(getActivity(), rootView.getWindowToken());

            Bundle args = getBundleArguments();
            BaseGroupInfo baseGroupInfo = args.getParcelable("baseGroupInfo");
            String reason = reasonInput.getText().toString();

            // The parcelled baseGroupInfo wins when present. Without it, the "groupId" and "type"
            // arguments are used, with type 1 meaning a plain group; for example, type 3 sends the
            // guild_or_army message.
            if (baseGroupInfo != null) {
                if (baseGroupInfo.isGroup()) {
                    Bundle params = new Bundle();
                    params.putLong("group_id", baseGroupInfo.groupId);
                    params.putString("reason", reason);
                    sendMessage("im_group_request_apply_join_group", params);
                } else {
                    Bundle params = new Bundle();
                    params.putString("reason", reason);
                    params.putLong("group_id", baseGroupInfo.groupId);
                    sendMessage("im_group_request_apply_join_guild_or_army_group", params);
                }
            } else {
                long groupId = getBundleArguments().getLong("groupId");
                if (getBundleArguments().getInt("type") == 1) {
                    Bundle params = new Bundle();
                    params.putLong("group_id", groupId);
                    params.putString("reason", reason);
                    sendMessage("im_group_request_apply_join_group", params);
                } else {
                    Bundle params = new Bundle();
                    params.putString("reason", reason);
                    params.putLong("group_id", groupId);
                    sendMessage("im_group_request_apply_join_guild_or_army_group", params);
                }
            }

            // The page closes right after the message is sent; it stays open only when the reason
            // was empty.
            closePage();
        }
    }
}
