/*
 * Shows a member's quit request for the guild named in the arguments. It loads the quit history
 * for the user_id argument, lists it, and offers approve and reject buttons that each open a
 * confirm dialog with an optional blacklist check box. Loading goes through JoinGuildRequester
 * with a QuitHistoryRequestCallback, and bindData fills the logo and the list from a result
 * bundle. sendQuitRequest works in two steps: it asks for the current guild id with the
 * "guild_info_get_id" message and only then sends the approval through requestJoinGuildApproval.
 * The static getters hand fields to helper classes outside this fragment.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.CustomDialog;
import unnamed.JoinApproveSuccessCallback;
import unnamed.JoinGuildRequester;
import unnamed.PopupMenuHelper;
import unnamed.QuitGuildAdapter;
import unnamed.QuitGuildListener;
import unnamed.QuitHistoryCheckCallback;
import unnamed.QuitHistoryRequestCallback;
import unnamed.QuitHistoryToolbarCallback;
import unnamed.ToastUtil3;
import unnamed.ViewHelper;

/**
 * 会员退会处理
 **/
public class QuitGuildHistoryFragment extends GuildBaseFragment implements View.OnClickListener {

    private SubToolBar toolBar;
    private NGImageView logoView;
    private TextView nameView;
    private ListView listView;

    private String guildName;
    private long userId;
    private long giftId;
    private View reloadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are inflated and wired only once per fragment, but loadHistory runs on every
        // onCreateView, so the history is reloaded each time the view is rebuilt.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_member_quit_history_fragment, container, false);

            guildName = getBundleArguments().getString("name");
            giftId = getBundleArguments().getLong("gift_id");
            // A missing user_id reads as 0, which makes loadHistory skip the request.
            userId = getBundleArguments().getLong("user_id");
            logoView = (NGImageView) findViewInContent(R.id.logoView);
            nameView = (TextView) findViewInContent(R.id.nameView);
            nameView.setText(guildName);

            PopupMenuHelper.showMenu(nameView);

            listView = (ListView) findViewInContent(R.id.lv_list);

            reloadView = findViewInContent(R.id.reload_network_layout);
            // Tapping the reload view retries loadHistory.
            reloadView.setOnClickListener(this);

            // Bottom button
            findViewInContent(R.id.btn_reject).setOnClickListener(this);
            findViewInContent(R.id.btn_agree).setOnClickListener(this);

            // Toolbar
            toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            toolBar.listener = new QuitHistoryToolbarCallback(this);
            toolBar.setTitle(application.getString(R.string.guild_quit_handle));
            toolBar.setMoreVisible(true);
        }
        loadHistory();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 请求退会历史记录
     */
    private void loadHistory() {
        // The reload view is toggled before the request; when userId is 0 or less, no request is
        // sent at all.
        ViewHelper.toggleEmptyView(reloadView, true);
        final JoinGuildRequester requester = JoinGuildRequester.getInstance();
        long userId = this.userId;
        QuitHistoryRequestCallback callback = new QuitHistoryRequestCallback(this);
        if (userId > 0L) {
            JoinGuildRequester.requestQuitList(userId, new QuitGuildListener(requester, callback));
        }
    }

    /**
     * 创建退会请求Dialog
     */
    private void showConfirmDialog(final int approveType) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.sns_feedback_desc, null);

        builder.setView(layout);
        final TextView titleMessage = (TextView) layout.findViewById(R.id.tv_dialogTitle);
        final CheckBox addBlacklistBox = (CheckBox) layout.findViewById(R.id.black_list_button);

        StringBuffer sb = new StringBuffer(guildName);
        // Both dialog titles use the guild name plus the single-user blacklist hint. Type 1
        // prefixes "您将批准" (you will approve), and type 2 prefixes "您将拒绝" (you will reject) and
        // also shows the blacklist check box.
        String detailInfo = sb.append(String.format(getResources().getString(R.string.add_black_list_hint))).toString();
        if (approveType == 1) {
            titleMessage.setText("您将批准" + detailInfo);
        } else if (approveType == 2) {
            titleMessage.setText("您将拒绝" + detailInfo);
            addBlacklistBox.setVisibility(View.VISIBLE);
            addBlacklistBox.setText(getString(R.string.add_black_list));
        }

        // The check box and the type go to QuitHistoryCheckCallback, so the blacklist choice is
        // read on confirm.
        builder.setTitle(getString(R.string.tip)).setCancelable(true).setNegativeButton(getString(R.string.cancel))
                .setButtonsVisible().setPositiveButton(getString(R.string.confirm)).setOnConfirmListener(
                new QuitHistoryCheckCallback(this, addBlacklistBox, approveType)).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_network_layout:
                loadHistory();
                break;
            case R.id.btn_reject:
                // 拒绝
                showConfirmDialog(2);
                break;
            case R.id.btn_agree:
                // 同意
                showConfirmDialog(1);
                break;
            default:
                break;
        }
    }

    /**
     * Reads "logoUrl" and "dataList" from the result; each call sets a new QuitGuildAdapter,
     * replacing earlier rows.
     */
    public static void bindData(final QuitGuildHistoryFragment fragment, Bundle resultData) {
        final String logoUrl = resultData.getString("logoUrl");
        fragment.logoView.loadImage(logoUrl, null, null);

        QuitGuildAdapter adapter = new QuitGuildAdapter(fragment.getActivity());
        adapter.quitGuildList = resultData.getParcelableArrayList("dataList");
        fragment.listView.setAdapter(adapter);
    }

    public static void sendQuitRequest(final QuitGuildHistoryFragment fragment, String ids, int isBlack, final int approveType) {
        // The approval cannot be sent until the guild id is known, so it is sent from inside the
        // reply to the id lookup.
        fragment.sendMessageForResult("guild_info_get_id", null, new ApproveAction(fragment) {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    // The guild id comes back under "guildId"; -1 marks a failed lookup and only
                    // shows a toast, and a null reply does nothing.
                    Long currGuildId = bundle.getLong("guildId");

                    // 获取公会ID失败
                    if (-1L == currGuildId) {
                        ToastUtil3.showToast(R.string.guild_info_empty);
                    } else {
                        // JoinApproveSuccessCallback receives this ApproveAction, which carries
                        // the fragment, so the answer can reach the page.
                        JoinGuildRequester.getInstance().requestJoinGuildApproval(currGuildId,
                                ids, approveType,
                                isBlack, new JoinApproveSuccessCallback(this));
                    }
                }
            }
        });
    }

    public static long getGiftId(QuitGuildHistoryFragment fragment) {
        return fragment.giftId;
    }

    public static SubToolBar getToolBar(QuitGuildHistoryFragment fragment) {
        return fragment.toolBar;
    }

    public static View getContentView(QuitGuildHistoryFragment fragment) {
        // Returns the reload view, not the inflated content root.
        return fragment.reloadView;
    }

    /** The approval sent for this page once the guild id is known; its answer returns to the page. */
    public abstract static class ApproveAction extends IResultListener {
        /**
         * Set once in the constructor; it is the listener's only link back to the page.
         */
        public final QuitGuildHistoryFragment fragment;

        ApproveAction(QuitGuildHistoryFragment fragment) {
            this.fragment = fragment;
        }
    }
}
