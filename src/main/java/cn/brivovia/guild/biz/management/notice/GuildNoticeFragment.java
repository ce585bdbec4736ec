/*
 * Shows the guild notice list to members who hold the manage-notice privilege. The privilege comes
 * from the "myPrivilege" argument or, when absent, from PrivilegeLoader. checkPermission then
 * loads the list through NoticeListLoader or shows a no-permission error. Server replies return to
 * onRequestFinished and are told apart by request type: 50008 for the list and 50065 for a delete
 * sent by NoticeDeleteListener. Results from GuildEditNoticeFragment arrive as a
 * "guild_notice_send_success" notification, which either patches the first row in place or reloads
 * the list.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.notice.model.NoticeListInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuildNoticeRefreshListener;
import unnamed.GuildNoticeTitleBarListener;
import unnamed.LayoutListAdapter;
import unnamed.MenuConfig;
import unnamed.NoticeListAdapter;
import unnamed.ToastUtil3;
import unnamed.ErrorMessageResolver;

/**
 * Subscribes onNotify to the editor's success notification.
 */
@RegisterNotifications({"guild_notice_send_success"})
public class GuildNoticeFragment extends GuildBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, INotify, RequestManager.RequestListener {

    // Bundle keys shared with GuildEditNoticeFragment's success notification. The editor stores
    // its text under sendTimeKey and its edit flag under sendContentKey.
    public static String sendTimeKey = "send_time";
    public static String sendContentKey = "send_content";

    // Null until supplied by the arguments or PrivilegeLoader; checkPermission treats null as no
    // permission.
    Privilege privilege;
    private LayoutListAdapter adapter;
    private ListView listView;
    // Row removed when a 50065 delete succeeds, so it must point at the deleted row before the
    // delete request is sent.
    private int selectedPosition;
    private List<NoticeListInfo> noticeList = new ArrayList();
    private View emptyView;
    private TextView addButton;
    private SubToolBar toolBar;

    // Static helpers let package classes reach private state and methods.
    public static int setSelectedPosition(GuildNoticeFragment fragment, int selectedPosition) {
        fragment.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    public static void deleteNotice(GuildNoticeFragment fragment, long noticeId) {
        fragment.sendMessageForResult("guild_info_get_id", null, new NoticeDeleteListener(fragment, noticeId));
    }

    static void showPageState(GuildNoticeFragment fragment, NGStateView.State state, String message) {
        fragment.showState(state, message, 0);
    }

    public static void requestPrivilege(GuildNoticeFragment fragment) {
        fragment.loadPrivilege();
    }

    public static ListView getListView(GuildNoticeFragment fragment) {
        return fragment.listView;
    }

    public static SubToolBar getToolBar(GuildNoticeFragment fragment) {
        return fragment.toolBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The one-time setup also starts the privilege check, so a reused view does not reload on
        // its own.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.guild_notice_list_layout, null);
            this.toolBar = (SubToolBar) findViewInContent(R.id.title_bar);
            this.toolBar.listener = new GuildNoticeTitleBarListener(this);
            this.toolBar.setTitle(this.application.getString(R.string.guild_edit_notice_title));
            this.toolBar.setMoreVisible(true);
            this.emptyView = findViewInContent(R.id.notice_empty);
            this.addButton = (TextView) findViewInContent(R.id.add_new_notice);
            this.addButton.setOnClickListener(this);
            this.contentView.findViewById(R.id.add_new_btn).setOnClickListener(this);
            NGStateView stateView = (NGStateView) findViewInContent(R.id.common_state_view);
            stateView.setOnRefreshListener(new GuildNoticeRefreshListener(this));
            setStateView(stateView);
            this.cache = new MenuConfig();
            this.listView = (ListView) findViewInContent(R.id.notice_list_view);
            this.listView.setOnItemClickListener(this);
            Bundle bundleArguments = getBundleArguments();
            // When the privilege is missing from the arguments, loadPrivilege fetches it.
            this.privilege = (Privilege) bundleArguments.getParcelable("myPrivilege");
            loadPrivilege();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadNotices() {
        showState(NGStateView.State.LOADING, null, 0);
        // The guild id is fetched first, and NoticeListLoader then sends the list request.
        sendMessageForResult("guild_info_get_id", null, new NoticeListLoader(this));
    }

    private void loadPrivilege() {
        if (this.privilege == null) {
            showState(NGStateView.State.LOADING, null, 0);
            sendMessageForResult("guild_get_my_privilege", null, new PrivilegeLoader(this));
            return;
        }
        checkPermission();
    }

    final void checkPermission() {
        // The manage-notice node name comes from a string resource. Without the privilege, the
        // error text names the notice page.
        if (this.privilege != null && this.privilege.hasPrivilege(this.application.getString(R.string.node_type_manage_notice))) {
            loadNotices();
        } else {
            showState(NGStateView.State.ERROR, this.application.getString(R.string.guild_no_permission_see, this.application.getString(R.string.guild_edit_notice_title)), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_notice:
            case R.id.add_new_btn:
                // Both add controls open the editor with no arguments, so it runs in create mode
                // and uses any saved draft.
                startFragment(GuildEditNoticeFragment.class);
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 50008:
                // Replies can arrive after detach, so the list is applied only while the fragment
                // is added.
                if (isAdded()) {
                    showState(NGStateView.State.CONTENT, null, 0);
                    bundle.setClassLoader(NoticeListInfo.class.getClassLoader());
                    // Each load replaces both the list and the adapter instead of updating the old
                    // ones.
                    this.noticeList = bundle.getParcelableArrayList("dataList");
                    List<NoticeListInfo> list = this.noticeList;
                    this.adapter = new NoticeListAdapter(this, getActivity(), list);
                    this.listView.setAdapter(this.adapter);
                    this.adapter.notifyDataSetChanged();
                    // A null list shows the empty hint with its second line hidden; otherwise the
                    // empty view is hidden.
                    if (list == null) {
                        this.emptyView.setVisibility(View.VISIBLE);
                        ((TextView) this.emptyView.findViewById(R.id.empty_tips1)).setText(R.string.guild_notice_empty_notify);
                        this.emptyView.findViewById(R.id.empty_tips2).setVisibility(View.GONE);
                    } else {
                        this.emptyView.setVisibility(View.GONE);
                    }
                    this.listView.setSelection(0);
                    return;
                }
                return;
            case 50065:
                ToastUtil3.showToast(R.string.notice_delete_success);
                // Removes the row recorded in selectedPosition from the list the adapter was built
                // on.
                this.noticeList.remove(this.selectedPosition);
                this.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorSubcode, String errorMessage) {
        String errorCodeMessage = ErrorMessageResolver.resolve(errorCode, errorMessage);
        if (TextUtils.isEmpty(errorCodeMessage)) {
            showState(NGStateView.State.ERROR, null, 0);
        } else {
            ToastUtil3.showToastMessage(errorCodeMessage);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        boolean isSuccess;
        String content;
        // The flag under sendContentKey is the editor's edit mode, not a success result.
        if ("guild_notice_send_success".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            isSuccess = bundle.getBoolean(sendContentKey);
            content = bundle.getString(sendTimeKey);
            // An edit patches the first notice in place with the new text and the current time, so
            // noticeList must hold at least one item. A new notice triggers a full reload instead.
            if (isSuccess) {
                this.noticeList.get(0).content = content;
                this.noticeList.get(0).noticeTime = System.currentTimeMillis();
                this.noticeList.set(0, this.noticeList.get(0));
            } else {
                loadNotices();
            }
            // Redraws at once; after a reload, the 50008 reply builds a new adapter anyway.
            this.adapter.notifyDataSetChanged();
            // A false flag means a new notice was created.
            if (!isSuccess) {
                ToastUtil3.showToast(R.string.notice_create_success);
            } else {
                ToastUtil3.showToast(R.string.edit_notice_success);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first row is editable. It opens the editor with edit mode on and the same keys
        // the editor reads in onActivityCreated.
        if (position == 0) {
            long noticeId = this.noticeList.get(0).noticeId;
            String noticeContent = this.noticeList.get(0).content;
            Bundle bundle = new Bundle();
            bundle.putLong("noticeId", noticeId);
            bundle.putString("content", noticeContent);
            bundle.putBoolean("is_edit_model", true);
            startFragment(GuildEditNoticeFragment.class, bundle);
        }
    }
}
