/*
 * Carries out a member-management action chosen for a guild member: opening the member's card
 * page, fetching privileges before setting a position, confirming position cancellation, editing a
 * designation, or confirming expulsion. Requests go through the shared sender with this object as
 * listener, so onRequestFinished and onRequestError close the loading dialog and pass the result
 * on to the listener given at construction. The guildId field must be set before any action that
 * builds a request. The callback field, when set, receives the outcome of position cancellation
 * through the helper listener classes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class MemberActionHandler implements RequestManager.RequestListener {
    /**
     * Created on the first showLoading call and reused afterwards; only its message changes
     * between actions.
     */
    private LoadingDialog loadingDialog;
    private Resources resources;
    private DialogManager dialogHelper;
    private LayoutInflater inflater;
    private BrivoViaClientApplication application;
    /**
     * Set to true when a privilege fetch starts and not reset in this class; onRequestFinished
     * copies it into the result bundle as isFirstSet.
     */
    private boolean fetchingPrivilege;

    /**
     * Package-visible so the dialog listeners can hide the keyboard and build dialogs with it.
     */
    Context context;
    /**
     * Guild targeted by every request built here; callers assign it before calling handleAction.
     */
    public long guildId;
    /**
     * Optional receiver for the success or failure of position cancellation; it is skipped when
     * null.
     */
    public MemberActionCallback callback;
    /**
     * Receives every request result after this handler has dismissed its loading dialog.
     */
    private RequestManager.RequestListener requestListener;

    /**
     * Used by DesignationConfirmListener. It picks the loading message by whether the designation
     * is empty, then sends request type 50027 with this handler as listener, so the dialog closes
     * when the response or error arrives.
     */
    static void setDesignation(MemberActionHandler handler, long currentGuildId, long ucId, String designation) {
        if (TextUtils.isEmpty(designation)) {
            handler.showLoading(R.string.guild_member_action_handler_loading);
        } else {
            handler.showLoading(R.string.guild_member_action_handler_loading_2);
        }
        RequestSender sender = RequestSender.getInstance();
        Request request = new Request(50027);
        request.setRequestPath("/api/guild.member.mng.setDesignation");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", currentGuildId);
        request.put("ucid", ucId);
        request.put("designation", designation);
        sender.sendRequest(request, handler);
    }

    /**
     * The context must be non-null here, because resources and the inflater are resolved from it
     * once and reused by every action.
     */
    public MemberActionHandler(Context context, RequestManager.RequestListener handlerListener) {
        this.context = context;
        this.requestListener = handlerListener;
        resources = this.context.getResources();
        application = BrivoViaClientApplication.getInstance();
        dialogHelper = new DialogManager();
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Compares actionType with each action integer resource in turn, so an id that matches none of
     * them does nothing. If two resources share a value, the earlier branch wins.
     */
    public final void handleAction(GuildMemberInfo memberInfo, int actionType) {
        if (actionType == resources.getInteger(R.integer.member_action_card)) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", memberInfo.ucId);
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        } else if (actionType == resources.getInteger(R.integer.member_action_set_position)) {
            // Recorded before the request is sent, so the flag is already set when
            // onRequestFinished adds it to the bundle.
            fetchingPrivilege = true;
            showLoading(R.string.guild_gift_storage_management_loading);
            RequestSender sender = RequestSender.getInstance();
            long currentGuildId = guildId;
            long ucId = memberInfo.ucId;
            // Setting a position first asks the server for this member's privileges (type 50002);
            // the outer listener handles the response.
            Request request = new Request(50002);
            request.setRequestPath("/api/guild.member.listOthersPrivilege");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", currentGuildId);
            request.put("ucid", ucId);
            sender.sendRequest(request, this);
        } else if (actionType == resources.getInteger(R.integer.member_action_cancel_position)) {
            // Logs the cancel tap with the guild id before the confirmation dialog is shown.
            StatisticsTracker.getInstance().addEvent("btn_cancelpost", "cygl_ptcy", String.valueOf(guildId));
            String userName = memberInfo.userName;
            long ucId = memberInfo.ucId;
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            // Only the positive button is wired, to PostCancelConfirmListener, which checks the
            // network and sends the actual request.
            builder.setTitle(context.getString(R.string.guild_member_action_handler_title)).setCancelable(false).setMessage(application.getString(R.string.guild_member_action_handler_title_2)).centerMessage().setNegativeText(context.getString(R.string.account_cancel)).setPositiveText(context.getString(R.string.forum_dialog_ok)).setOnConfirmListener(new PostCancelConfirmListener(this, ucId)).create().show();
        } else if (actionType == resources.getInteger(R.integer.member_action_designation)) {
            long ucId = memberInfo.ucId;
            String designation = memberInfo.designation;
            CustomDialog.Builder builder2 = new CustomDialog.Builder(context);
            View inflate = inflater.inflate(R.layout.guild_edit_army_group, null);
            builder2.setContentView(inflate);
            ((TextView) inflate.findViewById(R.id.im_menu_item_title)).setText(R.string.guild_member_action_handler_text_5);
            EditText editText = (EditText) inflate.findViewById(R.id.edit_text);
            editText.setHint(R.string.guild_member_action_handler_hint);
            // An existing designation is prefilled with the cursor placed after its last
            // character.
            if (!StringUtil.isEmpty(designation)) {
                editText.setText(designation);
                editText.setSelection(editText.length());
            }
            // Both buttons hide the keyboard; only confirm sends the trimmed text for this member.
            builder2.setTitle(context.getString(R.string.guild_member_action_handler_title_3)).setNegativeText(context.getString(R.string.account_cancel)).setPositiveText(context.getString(R.string.forum_dialog_ok)).setOnCancelListener(new DesignationCancelListener(this, editText)).setOnConfirmListener(new DesignationConfirmListener(this, editText, ucId)).create().show();
        } else {
            // Expulsion uses the separate dialog manager. Its confirm callback passes a boolean to
            // PrivilegeConfirmListener, which builds the expel request for this single member.
            if (actionType == resources.getInteger(R.integer.member_action_expel)) {
                long ucId = memberInfo.ucId;
                String userName = memberInfo.userName;
                String title = application.getString(R.string.guild_member_action_handler_text_4);
                String message = application.getString(R.string.guild_member_action_handler_text_3, userName);
                String confirmText = application.getString(R.string.guild_member_action_handler_text_2);
                String cancelText = application.getString(R.string.guild_member_action_handler_text);
                dialogHelper.showConfirmDialog(context, new PrivilegeConfirmListener(this, ucId), title, message, confirmText, cancelText);
            }
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        dismissLoading();
        // Privilege responses get a class loader that can unparcel Privilege objects, plus the
        // isFirstSet flag, before they are forwarded; other request types are forwarded unchanged.
        if (request.getRequestType() == 50002) {
            bundle.setClassLoader(Privilege.class.getClassLoader());
            bundle.putBoolean("isFirstSet", fetchingPrivilege);
        }
        requestListener.onRequestFinished(request, bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        // The dialog is dismissed before forwarding, so the outer listener may show its own UI
        // without the loading dialog on top.
        dismissLoading();
        requestListener.onRequestError(request, bundle, i, i2, str);
    }

    /**
     * Does nothing without a context. Called while a dialog already exists, it swaps the message
     * and shows the same dialog again.
     */
    public final void showLoading(int resId) {
        if (context != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context, resId);
            } else {
                loadingDialog.setMessageResId(resId);
            }
            loadingDialog.showWithAnimation();
        }
    }

    final void dismissLoading() {
        // Dismisses only a dialog that exists and is showing, so calling this twice, or before any
        // showLoading, has no effect.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissWithAnimation();
        }
    }

    /**
     * Outcome hooks for position cancellation; onFailure receives the error code narrowed to int
     * and the server message.
     */
    public static interface MemberActionCallback {
        public void onSuccess();

        public void onFailure(int i, String str);
    }
}
