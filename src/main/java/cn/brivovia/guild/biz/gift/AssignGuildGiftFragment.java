/*
 * Lets a guild manager pick guild members for a gift identified by the sceneId argument, with
 * assign_type 3 switching to a separate set of dialog and toast texts. submitMembers gathers the
 * picked members' ucIds into a JSON array and shows a confirmation dialog whose positive callback
 * gets that array. The static assign and unassign send it through CaptchaService, with this
 * fragment as the listener. onRequestFinished passes the reply bundle back to the caller, shows a
 * toast or a failure list, lowers the selection limit and reloads members, while onRequestError
 * shows a message and restores the limit.
 */
package cn.brivovia.guild.biz.gift;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftFailureInfo;
import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.AssignGuildGiftCallback;
import unnamed.AssignGuildGiftEmptyCallback;
import unnamed.BaseListAdapter;
import unnamed.CaptchaService;
import unnamed.CustomDialog;
import unnamed.ErrorMessageResolver;
import unnamed.GuildMemberListAdapter;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.StringListAdapter;
import unnamed.ToastUtil3;

/**
 * 分配礼包
 */
public class AssignGuildGiftFragment extends MemberListBaseFragment<GuildMemberListAdapter> implements RequestManager.RequestListener {

    /**
     * Read from the arguments and passed with every assign or unassign call.
     */
    private String sceneId;
    private String giftName;

    /**
     * 分配礼包/撤回礼包
     */
    private int assignType;
    /**
     * Size of the last submitted selection. The 60007 reply subtracts it from pickRemainCount, so
     * submitMembers must run before that reply arrives.
     */
    private int memberCount;

    /**
     * Exposes assignType to code outside the class.
     */
    public static int getAssignType(AssignGuildGiftFragment fragment) {
        return fragment.assignType;
    }

    /**
     * 分配礼包
     */
    public static void assign(AssignGuildGiftFragment fragment, JSONArray gameUids) {
        // CaptchaService.init runs before every call. The reply reaches this fragment's
        // onRequestFinished or onRequestError.
        CaptchaService.init();
        CaptchaService.assign(fragment.sceneId, gameUids.toString(), fragment);
    }

    /**
     * 回收礼包
     */
    public static void unassign(AssignGuildGiftFragment fragment, JSONArray gameUids) {
        // Same flow as assign, with the member ids sent through CaptchaService.unassign.
        CaptchaService.init();
        CaptchaService.unassign(fragment.sceneId, gameUids.toString(), fragment);
    }

    /**
     * 检查网络是否可用
     */
    public static boolean isNetworkAvailable() {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        // Every network state other than UNAVAILABLE counts as available. The toast is shown only
        // in the unavailable case.
        boolean isNetAvailable = NetworkUtil.getNetworkState(application) != NetworkState.UNAVAILABLE;
        if (!isNetAvailable) {
            ToastUtil3.showToast(R.string.account_request_failed);
        }
        return isNetAvailable;
    }

    @Override
    protected final GuildMemberListAdapter createPresenter(Context context) {
        return new GuildMemberListAdapter(context);
    }

    @Override
    protected final BaseListAdapter createAdapter(Context context) {
        // Builds a new GuildMemberListAdapter through createPresenter.
        return createPresenter(context);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContent(inflater, container, savedInstanceState);

        // Read after the base content is created; submitMembers and validateSelection depend on
        // these values.
        Bundle bundle = getBundleArguments();
        sceneId = bundle.getString("sceneId");
        giftName = bundle.getString("giftName");
        assignType = bundle.getInt("assign_type");
    }

    @Override
    protected final boolean isMultiSelect() {
        // The picker runs in single-selection mode.
        return false;
    }

    @Override
    protected final void submitMembers(List<GuildMemberInfo> members) {
        memberCount = members.size();
        JSONArray gameUids = new JSONArray();
        String title, message;
        // Starts empty so that the loop keeps the first member whose name is non-empty.
        String userName = "";
        int size = members.size();
        for (GuildMemberInfo member : members) {
            gameUids.put(member.ucId);
            // Example: names "", "Li" and "Wu" give userName "Li". If every name is empty, the
            // message uses an empty string.
            if (TextUtils.isEmpty(userName)) {
                userName = member.userName;
            }
        }
        // assignType 3 uses texts 9 to 11, and any other value uses texts 3 to 5. A single member
        // gets the short form with gift and name; for example, three members get the form that
        // also carries the count 3.
        if (assignType == 3) {
            title = application.getString(R.string.guild_assign_guild_gift_text_9);
            if (size == 1) {
                message = String.format(application.getString(R.string.guild_assign_guild_gift_text_11), giftName, userName);
            } else {
                message = String.format(application.getString(R.string.guild_assign_guild_gift_text_10), giftName, userName, size);
            }
        } else {
            title = application.getString(R.string.guild_assign_guild_gift_text_3);
            if (size == 1) {
                message = String.format(application.getString(R.string.guild_assign_guild_gift_text_5), giftName, userName);
            } else {
                message = String.format(application.getString(R.string.guild_assign_guild_gift_text_4), giftName, userName, size);
            }
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(title)
                .setCancelable(true)
                .setMessage(message)
                .setNegativeButton(application.getString(R.string.account_cancel))
                .hideButtonDivider()
                .setPositiveButton(application.getString(R.string.forum_dialog_ok))
                .setPositiveListener(new AssignGuildGiftCallback(this, gameUids))
                .create()
                .show();

    }

    @Override
    protected final String getEmptyHint() {
        return application.getString(R.string.guild_assign_guild_gift_text_6);
    }

    @Override
    protected final String buildConfirmText(int selectedCount, int limitCount) {
        // Only the selected count goes into the text; limitCount is not used.
        return String.format(application.getString(R.string.guild_assign_guild_gift_text), selectedCount);
    }

    @Override
    protected final void applyButtonState(int selectedCount, int limitCount, Button btnConfirm) {

    }

    @Override
    public final boolean validateSelection(int selectedCount, int limitCount, Button btnConfirm) {
        // Example: with limit 5, 6 selected and type 3, text_12 is shown and false is returned.
        // With limit 25 and 30 selected, text_8 is shown for either type. Within the limit, true
        // is returned with no toast.
        if (selectedCount > limitCount) {
            int forum_guild_pick_hint;
            if (limitCount < 20) {
                forum_guild_pick_hint = assignType == 3 ? R.string.guild_assign_guild_gift_text_12 : R.string.guild_assign_guild_gift_text_7;
            } else {
                forum_guild_pick_hint = R.string.guild_assign_guild_gift_text_8;
            }
            ToastUtil3.showToast(forum_guild_pick_hint);
        }
        return selectedCount <= limitCount;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The loading indicator is hidden before any branch, including request types not handled
        // below.
        hideLoading();
        switch (request.getRequestType()) {
            case 60003:
                // The class loader is set so the bundle can unparcel AssignGiftInfo, whether it is
                // read here or by the result listener.
                resultData.setClassLoader(AssignGiftInfo.class.getClassLoader());
                setResultBundle(resultData);
                // The caller receives the full reply bundle before this screen updates itself.
                getResultListener().performOnResult();

                // The rest touches views, so it is skipped once the fragment is detached, even
                // though the result was already delivered.
                if (isAdded()) {
                    AssignGiftInfo assignGiftInfo = resultData.getParcelable("failureList");
                    if (assignGiftInfo != null) {
                        // A zero failure count shows the success toast. Otherwise a dialog lists
                        // each failed member name under a tip carrying the total failure count.
                        if (assignGiftInfo.failureTotalCount == 0) {
                            ToastUtil3.showToast(application.getString(R.string.guild_assign_guild_gift_toast));
                        } else {
                            List<AssignGiftFailureInfo> failureList = assignGiftInfo.failureList;
                            int listSize = failureList.size();
                            List<String> showList = new ArrayList<>();
                            int failureTotalCount = assignGiftInfo.failureTotalCount;
                            for (int i = 0; i < listSize; i++) {
                                AssignGiftFailureInfo failureInfo = failureList.get(i);
                                showList.add(failureInfo.name);
                            }
                            FragmentActivity activity = getActivity();
                            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                            View contentView = LayoutInflater.from(activity)
                                    .inflate(R.layout.guild_assign_guild_gift_2, null);
                            builder.setView(contentView);
                            ((TextView) contentView.findViewById(R.id.tv_failed_tips))
                                    .setText(String.format(application.getString(R.string.guild_assign_guild_gift_text_2), failureTotalCount));
                            ListView list = (ListView) contentView.findViewById(R.id.lv_failed_name_list);
                            StringListAdapter adapter = new StringListAdapter(activity);
                            adapter.items = showList;
                            list.setAdapter(adapter);
                            builder.setTitle(application.getString(R.string.dialog_tip_title)).setCancelable(true)
                                    .setTitleVisible()
                                    .setPositiveButton(application.getString(R.string.message_box_know))
                                    .setPositiveListener(new AssignGuildGiftEmptyCallback(this))
                                    .create()
                                    .show();
                        }
                        // The new limit comes from the reply's remainCount, whether or not some
                        // members failed.
                        presenter.setMaxSelection(assignGiftInfo.remainCount);
                    }
                    // Members are reloaded even when the reply has no AssignGiftInfo.
                    loadMembers();
                }
                break;
            case 60007:
                resultData.setClassLoader(AssignGiftInfo.class.getClassLoader());
                setResultBundle(resultData);
                getResultListener().performOnResult();

                // No per-member result is read here: the limit drops by the whole submitted count.
                // For example, 10 remaining with 3 submitted gives 7.
                pickRemainCount -= memberCount;
                presenter.setMaxSelection(pickRemainCount);
                loadMembers();
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int resultCode, int errorType, String msg) {
        hideLoading();
        // Result code 5000029 opens the account check dialog instead of showing a toast.
        if (resultCode == 5000029) {
            BrivoViaClientJSBridge.openAccountCheckDialog(null, null);
        } else {
            String errorMsg = ErrorMessageResolver.resolve(resultCode, msg);
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil3.showToast(errorMsg);
            } else {
                // Falls back to a fixed toast when the resolver gives no text.
                ToastUtil3.showToast(R.string.guild_assign_guild_gift_toast_2);
            }
        }

        // After any error, the picker limit is set back to pickRemainCount, the last known
        // remaining count.
        presenter.setMaxSelection(pickRemainCount);
    }
}
