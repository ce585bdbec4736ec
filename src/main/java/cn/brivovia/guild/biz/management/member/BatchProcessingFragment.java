/*
 * Shows a checkable list of guild members, blacklisted members or members awaiting activation,
 * chosen by the page_type argument, and applies one batch action to the checked rows. Each network
 * call first asks for the guild id through the guild_info_get_id message, and sends its request
 * only when a bundle comes back. Responses arrive in onRequestFinished or onRequestError, which
 * feed bindPageData and updateTitle. Row clicks and the select-all button change the adapter's
 * check state, and onCheckedChanged keeps both buttons in step. Confirming the action dialog sends
 * an expel or blacklist-removal request, after which the list reloads from its first page and
 * other screens are notified.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.AlertDialogBuilder;
import unnamed.BatchProcessingFirstClickListener;
import unnamed.BatchProcessingSecondClickListener;
import unnamed.ConfirmDialog;
import unnamed.DialogManager;
import unnamed.ListController;
import unnamed.MemberListAdapter;
import unnamed.RequestFactory;
import unnamed.RequestSender;
import unnamed.StringUtil;
import unnamed.ToastUtil3;
import unnamed.BatchProcessingToolBarListener;

/**
 * The fragment is subscribed to this notification id, and onNotify reloads the list when it
 * arrives.
 */
@RegisterNotifications({ "group_member_list_changed" })
public class BatchProcessingFragment extends GuildBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MemberListAdapter.CheckChangeListener, INotify, RequestManager.RequestListener, ConfirmDialog.ConfirmDialogListener {

    // Created by bindPageData on the first bind that is not an append, so it stays null until the
    // first list is bound; the select-all branch of onClick checks for that.
    private MemberListAdapter adapter;

    private ListView listView;
    // Tracks paging for listView: bindPageData hands it each received PageInfo and asks it whether
    // a response continues the shown list.
    private ListController pageController;

    private View emptyView;
    // Sort value read from the arguments and sent with every member-list request.
    String sort;
    // Last page bound by bindPageData; loadNextPage builds its next page number from it.
    PageInfo page;
    // Its label doubles as the toggle state: onClick compares the text with select_all to decide
    // whether to check or uncheck every row.
    private TextView selectAllButton;
    private TextView actionButton;

    // 1: members, 2: blacklist, 3: members awaiting activation
    private int pageType;
    private SubToolBar toolBar;

    // Reloads the first page: a member-list request for types 1 and 3, a blacklist request for
    // type 2. Any other type sends nothing but still shows the loading state. The state view
    // switches to loading at once, before the guild id callback or the response arrives.
    private void requestList() {
        switch (pageType) {
            case 1:
            case 3: {
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            long guildId = bundle.getLong("guildId");
                            RequestSender.getInstance().sendRequest(RequestFactory.buildMemberListRequest(guildId, 2, true, sort, 1), BatchProcessingFragment.this);
                        }
                    }
                });
            }
            break;
            case 2: {
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            long guildId = bundle.getLong("guildId");
                            RequestSender.getInstance().sendRequest(RequestFactory.buildBlacklistRequest(guildId, 1), BatchProcessingFragment.this);
                        }
                    }
                });
            }
            break;
        }
        showState(NGStateView.ContentState.LOADING, null, 0);
    }

    // Binds one response. When the controller reports a load-more page and rows are already shown,
    // the new rows are appended. Otherwise the list is replaced, the adapter is made on first use,
    // and the empty view and its tip text are set for the page type. Afterwards the select-all
    // label is reset, the action button recounts checked rows, and the page is stored for the next
    // loadNextPage.
    private void bindPageData(PageInfo page, List<GuildMemberInfo> memberList) {

        if (pageController.isLoadingMore(page)) {
            // An append with no rows shown yet, or with a null batch, adds nothing.
            if (adapter.members != null && adapter.members.size() > 0 && memberList != null) {
                adapter.members.addAll(memberList);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter == null) {
                adapter = new MemberListAdapter(getActivity(), this, pageType);
                listView.setAdapter(adapter);
            }
            adapter.members = memberList;
            // Select-all stays disabled while the list is empty.
            selectAllButton.setEnabled(adapter.getCount() > 0);
            boolean emptyListVisible = adapter.getCount() == 0;
            emptyView.setVisibility(emptyListVisible ? View.VISIBLE : View.GONE);
            switch (pageType) {
                case 1:
                    ((TextView) emptyView.findViewById(R.id.tv_empty_tips)).setText(R.string.tips_no_member);
                    break;
                case 2:
                    ((TextView) emptyView.findViewById(R.id.tv_empty_tips)).setText(R.string.tips_no_black_member);
                    break;
                case 3:
                    ((TextView) emptyView.findViewById(R.id.tv_empty_tips)).setText(R.string.tips_no_need_activation);
                    break;
            }
        }
        // Reset on every bind, appended pages included.
        selectAllButton.setText(R.string.select_all);
        updateActionButton(adapter.getCheckedCount());
        pageController.setPageInfo(page);
        adapter.notifyDataSetChanged();
        this.page = page;
    }

    // These static helpers reach private state through a passed instance; refresh reloads from the
    // first page.
    public static void refresh(BatchProcessingFragment fragment) {
        fragment.requestList();
    }

    // Requests the page after the last bound one; for example, currPage 2 gives page 3.
    // bindPageData then appends it when the controller treats it as a load-more page. Needs page
    // to have been set by an earlier bind.
    public static void loadNextPage(final BatchProcessingFragment fragment) {
        switch (fragment.pageType) {
            case 1:
            case 3:
                fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            long guildId = bundle.getLong("guildId");
                            RequestSender.getInstance().sendRequest(RequestFactory.buildMemberListRequest(guildId, 2, true, fragment.sort, fragment.page.currPage + 1), fragment);
                        }
                    }
                });
                break;
            case 2:
                fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            long guildId = bundle.getLong("guildId");
                            RequestSender.getInstance().sendRequest(RequestFactory.buildBlacklistRequest(guildId, fragment.page.currPage + 1), fragment);
                        }
                    }
                });
                break;
        }
    }

    // Accessors for the adapter and list view of a given instance.
    public static MemberListAdapter getAdapter(BatchProcessingFragment fragment) {
        return fragment.adapter;
    }

    public static ListView getListView(BatchProcessingFragment fragment) {
        return fragment.listView;
    }

    // Builds the view tree once and keeps it in contentView, so later calls reuse it without
    // reloading. Page types 1 and 2 load from the network after fetching the guild id. Type 3
    // binds the list and page passed in the arguments, with no request.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_guild_member_batch, null);
            NGStateView stateView = (NGStateView) findViewInContent(R.id.stateView);
            stateView.setRetryListener(new BatchProcessingFirstClickListener(BatchProcessingFragment.this));
            setStateView(stateView);
            emptyView = findViewInContent(R.id.ll_empty);
            listView = (ListView) contentView.findViewById(R.id.lv_member_list);
            listView.setOnItemClickListener(BatchProcessingFragment.this);
            pageController = new ListController(listView);
            pageController.setListener(new BatchProcessingSecondClickListener(BatchProcessingFragment.this));
            selectAllButton = (TextView) findViewInContent(R.id.select_all);
            selectAllButton.setOnClickListener(BatchProcessingFragment.this);
            selectAllButton.setText(R.string.select_all);
            actionButton = (TextView) contentView.findViewById(R.id.action_button);
            actionButton.setOnClickListener(BatchProcessingFragment.this);
            // Starts disabled with the bare label, and the title shows 0, since nothing is checked
            // or loaded yet.
            updateActionButton(0);
            updateTitle(0);
            toolBar = (SubToolBar) findViewInContent(R.id.guild_toolbar);
            toolBar.listener = new BatchProcessingToolBarListener(this);
            toolBar.setOptionText(application.getString(R.string.all));
            toolBar.setOptionTextVisible(true);
            // Loading is shown before page_type is read, so type 3 switches it straight to content
            // below.
            showState(NGStateView.ContentState.LOADING, null, 0);
            Bundle bundle = getBundleArguments();
            if (bundle != null) {
                pageType = bundle.getInt("page_type");
                sort = bundle.getString("sort");
                switch (pageType) {
                    case 1:
                        // isAdded keeps an unattached fragment from reading strings or starting
                        // requests.
                        if (isAdded()) {
                            toolBar.setTitle(application.getString(R.string.member_manager));
                            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    if (bundle != null) {
                                        long guildId = bundle.getLong("guildId");
                                        RequestSender.getInstance().sendRequest(RequestFactory.buildMemberListRequest(guildId, 2, true, sort, 1), BatchProcessingFragment.this);
                                    }
                                }
                            });
                        }
                        break;
                    case 2:
                        if (isAdded()) {
                            toolBar.setTitle(application.getString(R.string.black_member));
                            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    if (bundle != null) {
                                        long guildId = bundle.getLong("guildId");
                                        RequestSender.getInstance().sendRequest(RequestFactory.buildBlacklistRequest(guildId, 1), BatchProcessingFragment.this);
                                    }
                                }
                            });
                        }
                        break;
                    case 3:
                        if (isAdded()) {
                            toolBar.setTitle(application.getString(R.string.awaiting_activation));
                            showState(NGStateView.ContentState.CONTENT, null, 0);
                            // The list from the arguments goes to bindPageData as is; a missing
                            // page gives a title count of 0.
                            ArrayList commonUserList = BatchProcessingFragment.this.getBundleArguments().getParcelableArrayList("commonUserList");
                            page = BatchProcessingFragment.this.getBundleArguments().getParcelable("page");
                            bindPageData(page, commonUserList);
                            updateTitle(page == null ? 0 : page.total);
                        }
                        break;
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // The title is the page-type prefix followed by total_num formatted with num. For example,
    // type 2 with 12 gives the total_member_black text followed by total_num filled with 12. An
    // unknown type leaves only the count part.
    private void updateTitle(int num) {
        StringBuilder prefixStringBuilder = new StringBuilder();
        switch (pageType) {
            case 1:
                prefixStringBuilder.append(application.getString(R.string.total_member));
                break;
            case 2:
                prefixStringBuilder.append(application.getString(R.string.total_member_black));
                break;
            case 3:
                prefixStringBuilder.append(application.getString(R.string.awaiting_activation));
                break;
        }
        prefixStringBuilder.append(String.format(application.getString(R.string.total_num), num));
        TextView titleView = (TextView) findViewInContent(R.id.tv_member_title);
        titleView.setText(prefixStringBuilder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all:
                if (adapter != null) {
                    // Text equal to select_all means this press checks every row; any other text
                    // unchecks them all.
                    if (StringUtil.isEqual(getString(R.string.select_all), selectAllButton.getText().toString())) {
                        adapter.selectAll();
                        updateActionButton(adapter.getCheckedCount());
                        selectAllButton.setText(R.string.un_select_all);
                    } else {
                        adapter.deselectAll();
                        // 0 is passed directly, since every row was just unchecked.
                        updateActionButton(0);
                        selectAllButton.setText(R.string.select_all);
                    }
                }
                break;
            case R.id.action_button: {
                // The button is enabled only when at least one row is checked (see
                // updateActionButton), which needs a bound adapter.
                List<GuildMemberInfo> list = adapter.getCheckedMembers();
                final List<String> nameList = new ArrayList<String>(list.size());
                for (GuildMemberInfo member : list) {
                    nameList.add(member.userName);
                }
                DialogManager dialogManager = new DialogManager();
                // Types 1 and 3 confirm through DialogManager, passing this fragment as listener
                // so the choice comes back to onConfirm or onCancel.
                if ((pageType == 1) || (pageType == 3)) {
                    String dialogMessage = null;
                    // The message depends on the count: 0 gives no_member_selected, 1 names the
                    // member, and more give the first name and the count. For example, 4 checked
                    // rows give the first user name and 4.
                    if (nameList.size() <= 0) {
                        dialogMessage = application.getString(R.string.no_member_selected);
                    } else if (nameList.size() == 1) {
                        dialogMessage = application.getString(R.string.tips_group_delete_one_member, nameList.get(0));
                    } else {
                        dialogMessage = application.getString(R.string.tips_group_delete_multi_member, nameList.get(0), nameList.size());
                    }
                    // Styled message that highlights the first selected name.
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity())
                            .append(dialogMessage)
                            .setColor(R.drawable.account_logo)
                            .highlight(nameList.get(0));
                    // With an empty name list, the plain message is passed instead of the styled
                    // text.
                    dialogManager.showDownloading(getActivity(), this,
                            application.getString(R.string.black_list_put),
                            nameList.size() == 0 ? dialogMessage : dialogBuilder.text,
                            application.getString(R.string.black_list_speech),
                            application.getString(R.string.yes));
                } else if (pageType == 2) {
                    // Type 2 builds the same count-based message from the blacklist strings and
                    // shows a ConfirmDialog directly, with this fragment as its listener.
                    CharSequence dialogMessage = null;
                    if (nameList.size() <= 0) {
                        dialogMessage = application.getString(R.string.no_black_member_selected);
                    } else if (nameList.size() == 1) {
                        dialogMessage = application.getString(R.string.tips_group_delete_one_member_black, nameList.get(0));
                    } else {
                        dialogMessage = application.getString(R.string.tips_group_delete_multi_member_black, nameList.get(0), nameList.size());
                    }
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity())
                            .append(dialogMessage)
                            .setColor(R.drawable.account_logo)
                            .highlight(nameList.get(0));
                    dialogMessage = nameList.size() == 0 ? dialogMessage
                            : dialogBuilder.text;
                    if (dialogManager.alertDialog == null) {
                        dialogManager.alertDialog = new ConfirmDialog(getActivity());
                    }
                    dialogManager.alertDialog.setTitle("解除黑名单");
                    dialogManager.alertDialog.setMessage(dialogMessage);
                    dialogManager.alertDialog.setCancelText("取消");
                    dialogManager.alertDialog.setConfirmText("确定");
                    {
                        dialogManager.alertDialog.setCancelable(true);
                        dialogManager.alertDialog.listener = this;
                        dialogManager.alertDialog.showWithOptions(true, false);
                    }
                }
            }
            break;
        }
    }

    // The label is the action word for the page type. When num is above 0, the
    // button_action_detail suffix formatted with num is appended through AlertDialogBuilder; for
    // example, 3 gives the prefix followed by that suffix filled with 3. The button is enabled
    // only when num is above 0.
    private void updateActionButton(int num) {
        CharSequence buttonPrefix = "";
        switch (pageType) {
            case 1:
            case 3:
                buttonPrefix = application.getString(R.string.black_list_put_action);
                break;
            case 2:
                buttonPrefix = application.getString(R.string.cancel_black_list);
                break;
        }
        if (num > 0) {
            String buttonSuffix = application.getString(R.string.button_action_detail);
            CharSequence spanCharSequence = new AlertDialogBuilder(getActivity())
                    .append(buttonPrefix)
                    .setColor(R.drawable.homebox_red_box)
                    .append(String.format(buttonSuffix, num)).text;
            buttonPrefix = spanCharSequence;
        }
        actionButton.setText(buttonPrefix);
        actionButton.setEnabled(num > 0);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // isAdded drops responses that arrive after the fragment has left its activity, since
        // every branch touches views or resources.
        if (isAdded()) {
            switch (request.getRequestType()) {
                // For list responses, the class loader is set before reading, so the bundle can
                // rebuild the Parcelable page and GuildMemberInfo rows.
                case 50010:
                    showState(NGStateView.ContentState.CONTENT, null, 0);
                    resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
                    PageInfo page = resultData.getParcelable("page");
                    ArrayList memberList = resultData.getParcelableArrayList("member_list");
                    bindPageData(page, memberList);
                    updateTitle(page == null ? 0 : page.total);
                    break;
                // This is the type of the blacklist-removal request built in onConfirm. On
                // success, the list reloads from page 1 and guild_member_blacklist_delete is sent.
                case 50011:
                    hideLoading();
                    ToastUtil3.showToast(R.string.black_list_cancel_success);
                    requestList();
                    sendNotification("guild_member_blacklist_delete", null);
                    break;
                // After a blacklist put, the list reloads. Type 1 and type 3 each send their own
                // notification; type 2 sends none.
                case 50012:
                    hideLoading();
                    ToastUtil3.showToast(R.string.black_list_put_success);
                    requestList();
                    switch (pageType) {
                        case 1:
                            sendNotification("guild_member_refresh_member_list", null);
                            break;
                        case 3:
                            sendNotification("guild_member_unactivated_member_delete", null);
                            break;
                    }
                    break;
                // Bound like the list case above, but the rows come under commonUserList.
                case 50014:
                    showState(NGStateView.ContentState.CONTENT, null, 0);
                    resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
                    PageInfo page1 = resultData.getParcelable("page");
                    ArrayList commonUserList1 = resultData.getParcelableArrayList("commonUserList");
                    bindPageData(page1, commonUserList1);
                    updateTitle(page1 == null ? 0 : page1.total);
                    break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int status, String message) {
        // List failures switch to the error state, whose retry listener was set in onCreateView.
        // Action failures close the loading dialog and show a toast.
        if (isAdded()) {
            switch (request.getRequestType()) {
                case 50010:
                    showState(NGStateView.ContentState.ERROR, null, 0);
                    break;
                case 50011:
                    hideLoading();
                    ToastUtil3.showToast(R.string.black_list_cancel_failed);
                    break;

                case 50012:
                    hideLoading();
                    ToastUtil3.showToast(R.string.black_list_put_failed);
                    break;
                case 50014:
                    showState(NGStateView.ContentState.ERROR, null, 0);
                    break;
            }
        }
    }

    // Runs when the dialog is confirmed. It collects the ucIds of the checked rows, fetches the
    // guild id and sends the action, showing a loading message meanwhile. isCheck is the dialog's
    // option flag, forwarded to the expel request for types 1 and 3.
    @Override
    public void onConfirm(final boolean isCheck) {
        // Scrolls to the top before a successful action reloads the list.
        listView.setSelection(0);
        List<GuildMemberInfo> list = adapter.getCheckedMembers();
        final List<Long> ucIdList = new ArrayList<Long>(list.size());
        for (GuildMemberInfo member : list) {
            ucIdList.add(member.ucId);
        }
        if ((pageType == 1) || (pageType == 3)) {
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        long guildId = bundle.getLong("guildId");
                        RequestSender.getInstance().sendRequest(RequestFactory.buildExpelRequest(guildId, ucIdList, isCheck), BatchProcessingFragment.this);
                    }
                }
            });
            showLoadingMessage(R.string.put_list_loading);
        } else if (pageType == 2) {
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    if (bundle != null) {
                        long guildId = bundle.getLong("guildId");
                        RequestSender sender = RequestSender.getInstance();
                        // The type-2 removal request is built inline. The ucIds go as a JSON array
                        // string, for example [101,102], under ucidList, and both caches are
                        // turned off for this call.
                        Request request = new Request(50011);
                        request.setRequestPath("/api/guild.member.mng.delBlacklist");
                        request.put("guildId", String.valueOf(guildId));
                        JSONArray array = new JSONArray();
                        for (Long ucId : ucIdList) {
                            array.put(ucId);
                        }
                        request.put("ucidList", array.toString());
                        request.setMemoryCacheEnabled(false);
                        request.setDataCacheEnabled(false);
                        sender.sendRequest(request, BatchProcessingFragment.this);
                    }
                }
            });
            showLoadingMessage(R.string.cancel_black_list_loading);
        }
    }

    // Cancelling keeps the current checks.
    @Override
    public void onCancel(boolean isCheck) {
    }

    // Recounts checked rows for the action button. The select-all label becomes un_select_all only
    // when every row is checked (for example, 5 of 5), and otherwise stays select_all.
    @Override
    public final void onCheckedChanged() {
        updateActionButton(adapter.getCheckedCount());
        if ((adapter == null) || (adapter.getCount() != adapter.getCheckedCount())) {
            selectAllButton.setText(R.string.select_all);
        } else {
            selectAllButton.setText(R.string.un_select_all);
        }
    }

    // A row click toggles that row's checkbox view and copies the new state into the member model,
    // so getCheckedMembers sees it, then resyncs the buttons.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_member_status);
        checkBox.setChecked(!checkBox.isChecked());
        adapter.getMember(position).isChecked = checkBox.isChecked();
        onCheckedChanged();
    }

    @Override
    public void onNotify(Notification notification) {
        // Any other notification id is ignored.
        if ("group_member_list_changed".equals(notification.mId)) {
            requestList();
        }
    }
}
