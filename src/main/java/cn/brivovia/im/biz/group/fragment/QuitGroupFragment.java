/*
 * Shows the screen for leaving or dismissing a group: a member count, up to six member avatars, an
 * optional tip and one action button. onCreateView reads the group from the fragment arguments,
 * wires the views and starts requestMembers. requestMembers is guarded by the loading flag and
 * either sends a member-list request directly or runs a MemberListTask. bindGroupInfo and
 * showMemberAvatars then fill the views from groupInfo and members. Tapping the button opens a
 * confirm dialog; fetchGroupDetail and quitGroup send their requests behind a LoadingDialog, and
 * onQuitSuccess closes the chat, removes the conversation and broadcasts the change through
 * framework messages.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.ChatConstants;
import unnamed.ChatDataHub;
import unnamed.CustomDialog;
import unnamed.EventCenter;
import unnamed.GroupRequestBuilder;
import unnamed.GroupInfoTask;
import unnamed.ImageDisplayHelper;
import unnamed.LoadingDialog;
import unnamed.MemberComparator;
import unnamed.MemberListResponseListener;
import unnamed.MemberListTask;
import unnamed.QuitDialogListener;
import unnamed.RequestDisbandListener;
import unnamed.RequestFactory;
import unnamed.RequestQuitListener;
import unnamed.RequestResultListener;
import unnamed.RequestSender;
import unnamed.QuitGroupRetryListener;

public class QuitGroupFragment extends IMFragmentWrapper {

    /**
     * Parcelable read from the "baseGroupInfo" argument; it must be non-null before bindGroupInfo,
     * the guild branch of loadMemberList and onQuitSuccess run, while onClick alone tolerates null
     * by showing no dialog.
     */
    private BaseGroupInfo groupInfo;
    private long groupId;
    private long guildId; // 行会ID
    /**
     * Selects the request path throughout: value 1 uses requests keyed by groupId, any other value
     * uses guild-based requests or tasks.
     */
    private int groupType;
    private TextView tipText;
    private LinearLayout memberLayout;
    private Button quitButton;
    private TextView memberCountText;

    /**
     * Starts as an empty immutable list so size() and the avatar loop work before any load; it is
     * replaced wholesale through setMembers rather than mutated.
     */
    private List<GroupMemberInfo> members = Collections.emptyList();
    /**
     * Page size passed to the four-argument member-list request in loadMemberList.
     */
    private int pageSize = 12;
    /**
     * Caps the avatars shown: with 20 members the loop in showMemberAvatars stops at i = 6, with 4
     * members it stops at 4.
     */
    private int avatarCount = 6;
    /**
     * Set by requestMembers and cleared only by resetLoading; while it is true, further
     * requestMembers calls, including those through reloadMembers, return without sending
     * anything.
     */
    private boolean loading = false;

    /**
     * Built with this fragment and handed out through getMemberComparator.
     */
    private Comparator<GroupMemberInfo> memberComparator = new MemberComparator(this);

    public static long setGuildId(QuitGroupFragment fragment, long guildId) {
        fragment.guildId = guildId;
        return guildId;
    }

    public static BaseGroupInfo setGroupInfo(QuitGroupFragment fragment, BaseGroupInfo groupInfo) {
        fragment.groupInfo = groupInfo;
        return groupInfo;
    }

    /**
     * Raw List parameter; whatever is passed becomes the list that bindGroupInfo counts and
     * showMemberAvatars reads.
     */
    public static List setMembers(QuitGroupFragment fragment, List members) {
        fragment.members = members;
        return members;
    }

    /**
     * Goes through requestMembers, so it does nothing until resetLoading has cleared the loading
     * flag.
     */
    public static void reloadMembers(QuitGroupFragment fragment) {
        fragment.requestMembers();
    }

    public static void sendRequest(QuitGroupFragment fragment, Request request) {
        fragment.executeRequest(request);
    }

    /**
     * updateState, changeState and switchState behave identically: each shows the given state and
     * message with no icon (0).
     */
    public static void updateState(QuitGroupFragment fragment, NGStateView.ContentState state, String message) {
        fragment.showState(state, message, 0);
    }

    public static void changeState(QuitGroupFragment fragment, NGStateView.ContentState state, String message) {
        fragment.showState(state, message, 0);
    }

    public static void switchState(QuitGroupFragment fragment, NGStateView.ContentState state, String message) {
        fragment.showState(state, message, 0);
    }

    /**
     * Picks one of three paths: groupType 1 sends a group-member request for groupId at 0;
     * otherwise a guildId below 1, such as the 0 that a missing Bundle argument yields, runs
     * GroupInfoTask first; otherwise, with guildId 5, it sends buildMemberListRequest(5,
     * groupInfo.groupId, 0, 12). Replies to both direct requests go to RequestResultListener
     * through executeRequest.
     */
    public static void loadMemberList(QuitGroupFragment fragment) {
        if (fragment.groupType == 1) {
            fragment.executeRequest(RequestFactory.createGroupMemberRequest(fragment.groupId, 0));
        } else if (fragment.guildId < 1L) {
            // guild id not known yet, look it up first
            EventCenter.getInstance().execute(new GroupInfoTask(fragment));
        } else {
            fragment.executeRequest(RequestFactory.buildMemberListRequest(fragment.guildId,
                    fragment.groupInfo.groupId, 0, fragment.pageSize));
        }
    }

    /**
     * Always returns false; clearing the flag lets the next requestMembers call go through.
     */
    public static boolean resetLoading(QuitGroupFragment fragment) {
        fragment.loading = false;
        return false;
    }

    public static long getGroupId(QuitGroupFragment fragment) {
        return fragment.groupId;
    }

    public static int getGroupType(QuitGroupFragment fragment) {
        return fragment.groupType;
    }

    public static long getGuildId(QuitGroupFragment fragment) {
        return fragment.guildId;
    }

    public static BaseGroupInfo getGroupInfo(QuitGroupFragment fragment) {
        return fragment.groupInfo;
    }

    public static int getPageSize(QuitGroupFragment fragment) {
        return fragment.pageSize;
    }

    public static List getMembers(QuitGroupFragment fragment) {
        return fragment.members;
    }

    public static Comparator getMemberComparator(QuitGroupFragment fragment) {
        return fragment.memberComparator;
    }

    /**
     * Runs only while the fragment is attached, since inflation needs getActivity; views are
     * appended to memberLayout without removing its existing children.
     */
    public static void showMemberAvatars(QuitGroupFragment fragment) {
        if (fragment.isAdded()) {
            for (int i = 0; i < fragment.members.size() && i < fragment.avatarCount; i++) {
                GroupMemberInfo info = fragment.members.get(i);
                // Inflated with a null parent, so the item root's layout attributes are dropped
                // and addView supplies the LinearLayout's default layout params.
                View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.im_quit_group_member, null);
                ImageDisplayHelper.displayImage((ImageView) view.findViewById(R.id.im_quit_member_avatar), info.logoUrl);
                fragment.memberLayout.addView(view);
            }
        }
    }

    /**
     * Runs only while attached; the count shows members.size(), and the title depends on isGroup.
     * For the button and tip, a group owner gets the dismiss text and the tip made visible; an
     * army-group member gets the army quit text, and an army-group owner also gets the owner tip
     * text shown; any other case leaves button text and tip as laid out.
     */
    public static void bindGroupInfo(QuitGroupFragment fragment) {
        if (fragment.isAdded()) {
            fragment.memberCountText.setText(fragment.getString(R.string.im_quit_member_count, Integer.valueOf(fragment.members.size())));
            if (fragment.groupInfo.isGroup()) {
                fragment.setTitle(fragment.getString(R.string.im_group_quit));
            } else {
                fragment.setTitle(fragment.getString(R.string.im_army_group_quit));
            }
            fragment.quitButton.setOnClickListener(fragment);
            if (fragment.groupInfo.isGroup() && fragment.groupInfo.isOwner()) {
                fragment.quitButton.setText(fragment.getString(R.string.im_dismiss_group));
                fragment.tipText.setVisibility(View.VISIBLE);
            } else if (fragment.groupInfo.isArmyGroup()) {
                fragment.quitButton.setText(fragment.getString(R.string.im_army_group_quit));
                if (fragment.groupInfo.isOwner()) {
                    fragment.tipText.setText(fragment.getString(R.string.im_army_owner_quit_tip));
                    fragment.tipText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so arguments, views and the first member
        // request are set up only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.im_quit_group,
                    null);

            setupHeaderBar(R.id.im_header_bar, null);

            // Missing numeric keys read as 0 from the Bundle, and groupInfo is null if
            // "baseGroupInfo" is absent.
            Bundle data = getBundleArguments();
            groupInfo = data.getParcelable("baseGroupInfo");
            groupId = data.getLong("groupId");
            guildId = data.getLong("guildId");
            groupType = data.getInt("type");

            /**
             * 初始化
             */
            final NGStateView ns2 = (NGStateView) findViewById(R.id.state_view);
            ns2.setOnRetryListener(new QuitGroupRetryListener(this));
            setStateView(ns2);

            memberCountText = (TextView) findView(R.id.im_quit_member_count);
            tipText = (TextView) findView(R.id.im_quit_tip);
            memberLayout = (LinearLayout) findView(R.id.im_quit_members);
            quitButton = (Button) findView(R.id.im_quit_button);
            // Clicks route to onClick below, which handles only this button itself.
            quitButton.setOnClickListener(this);

            requestMembers();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * LOADING is shown before the path is chosen; when groupType is 1 the request carries the
     * current user's ucid and page 1 and replies go to MemberListResponseListener, otherwise
     * MemberListTask is run on EventCenter.
     */
    private void requestMembers() {
        if (loading) {
            return;
        }
        loading = true;

        showState(NGStateView.ContentState.LOADING, null, 0);

        Request request;
        Bundle data = getBundleArguments();
        AccountManager.getInstance().getAccount();
        long ucId = AccountUtil.getUcid();
        // Re-read from the arguments; it equals the groupId field set in onCreateView.
        long groupId = data.getLong("groupId");
        if (groupType == 1) {
            request = RequestFactory.buildMemberListRequest(ucId, groupId, 1);
            RequestSender.getInstance().sendRequest(request, new MemberListResponseListener(this));
        } else {
            EventCenter.getInstance().execute(new MemberListTask(this));
        }
    }

    /**
     * Every request sent through here reports to a new RequestResultListener bound to this
     * fragment.
     */
    private void executeRequest(Request request) {
        RequestSender.getInstance().sendRequest(request, new RequestResultListener(this));
    }

    /**
     * The dialog wording follows three cases: the owner of a group gets the dismiss wording, a
     * non-owner in a group gets the quit-group wording, and anything where isGroup is false, owner
     * or not, gets the army quit wording. The choice goes to QuitDialogListener; other ids fall to
     * the parent's onClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_quit_button:
                if (groupInfo != null) {
                    String title;
                    String actionStr;
                    if (groupInfo.isOwner() && groupInfo.isGroup()) {
                        title = getString(R.string.im_dismiss_group_confirm);
                        actionStr = getString(R.string.im_dismiss_group);
                    } else if (groupInfo.isGroup()) {
                        title = getString(R.string.im_quit_group_confirm);
                        actionStr = getString(R.string.im_group_quit);
                    } else {
                        title = getString(R.string.im_quit_army_confirm);
                        actionStr = getString(R.string.im_army_group_quit);
                    }
                    new CustomDialog.Builder(getActivity())
                            .withoutIcon().setTitle(title).setCancelable(true).withoutMessage()
                            .setNegativeText(getString(R.string.account_cancel)).setPositiveText(actionStr).highlightPositive()
                            .setListener(new QuitDialogListener(this))
                            .build().show();
                }
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Shows a cancelable loading dialog and hands it to RequestQuitListener along with the
     * fragment; groupType 1 asks for the group detail by groupId, other types send the guild-group
     * request built from groupId and guildId.
     */
    public static void fetchGroupDetail(QuitGroupFragment fragment) {
        LoadingDialog d = new LoadingDialog(fragment.getActivity(), null, true);
        d.showWithAnimation();

        Request request = fragment.groupType == 1
                ? GroupRequestBuilder.buildGroupDetailRequest(fragment.groupId)
                : GroupRequestBuilder.buildGuildGroupRequest(fragment.groupId, fragment.guildId);
        RequestSender.getInstance().sendRequest(request, new RequestQuitListener(fragment, d));
    }

    /**
     * Does nothing once the fragment has no activity; otherwise it mirrors fetchGroupDetail, but
     * groupType 1 sends the quit request and replies go to RequestDisbandListener.
     */
    public static void quitGroup(QuitGroupFragment fragment) {
        FragmentActivity fa = fragment.getActivity();
        if (fa != null) {
            LoadingDialog d = new LoadingDialog(fa, null, true);
            d.showWithAnimation();

            Request request = fragment.groupType == 1
                    ? GroupRequestBuilder.buildQuitGroupRequest(fragment.groupId)
                    : GroupRequestBuilder.buildGuildGroupRequest(fragment.groupId, fragment.guildId);
            RequestSender.getInstance().sendRequest(request, new RequestDisbandListener(fragment, d));
        }
    }

    /**
     * The chat screen is closed before its conversation is removed, then three framework messages
     * follow: a quit-success notification with the group id, a forced group-list reload with
     * broadcast, and a member-info cache clear. All group ids here come from groupInfo rather than
     * the groupId field, so groupInfo must be set.
     */
    public static void onQuitSuccess(QuitGroupFragment fragment) {
        // clean up
        fragment.closeFragment(ChatFragment.class);
        ChatDataHub chatDataHub = ((ChatDataHub.Factory) null).create();
        chatDataHub.removeConversation(ChatConstants.ChatType.GroupChat.value,
                fragment.groupInfo.groupId);

        Bundle bundle = new Bundle();
        bundle.putLong("group_id", fragment.groupInfo.groupId);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_quit_group_success", bundle));

        bundle = new Bundle();
        bundle.putBoolean("force_fetch", true);
        bundle.putBoolean("send_broadcast", true);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_request_load_group_list", bundle);

        AccountManager.getInstance().getAccount();
        long ucId = AccountUtil.getUcid();

        // clean up
        bundle = new Bundle();
        // The cache-clear key combines the current ucid with groupInfo's own groupType, read
        // separately from the fragment's "type" argument.
        bundle.putLong("ucid", ucId);
        bundle.putInt("group_type", fragment.groupInfo.groupType);
        bundle.putLong("group_id", fragment.groupInfo.groupId);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_member_info_cache_clear", bundle);
    }
}
