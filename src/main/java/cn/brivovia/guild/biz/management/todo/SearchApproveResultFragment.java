/*
 * Shows search results for pending approvals, either join-guild requests (search type 1) or gift
 * applications (search type 2), chosen by the "search_type" and "keyword" arguments read on every
 * onCreateView. After the view is set up, the guild id is requested by message. Only when a reply
 * arrives with an id other than -1 is a paging loader created for that type and the first page
 * loaded through loadApproveList, so dataSource is null before the first good reply. Approval
 * outcomes arrive as "guild_approve_join_guild_success" notifications, which onNotify turns into
 * dialogs, toasts and list refreshes. The public static methods give other classes access to
 * private fields and private methods.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApproveDataSource;
import unnamed.ApproveDialogs;
import unnamed.DataLoader;
import unnamed.CustomDialog;
import unnamed.ErrorMessageResolver;
import unnamed.GiftApproveAdapter;
import unnamed.JoinGuildApproveActionAdapter;
import unnamed.JoinGuildRequester;
import unnamed.ListController;
import unnamed.SearchResultBackClick;
import unnamed.SearchResultFirstOptionCallback;
import unnamed.SearchResultListCallback;
import unnamed.SearchResultOptionClick;
import unnamed.SearchResultPagingCallback;
import unnamed.SearchResultSecondOptionCallback;
import unnamed.SearchResultSecondaryListCallback;
import unnamed.SearchResultTabClick;
import unnamed.StatisticsTracker;
import unnamed.StringListAdapter;
import unnamed.ToastUtil3;

@RegisterNotifications({"guild_approve_join_guild_success"})
public class SearchApproveResultFragment extends GuildBaseFragment {
    // Given to the gift adapter when the search type is 2; the adapter gets this same list object,
    // not a copy, so this list is what it shows.
    private List<GiftApproveInfo> giftApproveList = new ArrayList();
    private GiftApproveAdapter giftAdapter;
    private String keyword;
    // Given by reference to the join adapter when the search type is 1, in the same way as
    // giftApproveList.
    private List<JoinGuildApproveInfo> joinApproveList = new ArrayList();
    private JoinGuildApproveActionAdapter joinAdapter;
    private ListController listController;
    // Assigned only in the guild id callback; loadApproveList, refreshList and reloadList call
    // methods on it, so they depend on that callback having run.
    DataLoader dataSource;
    private ListView listView;
    private View progressView;
    // 1 selects join-guild approvals and 2 gift approvals; any other value creates no adapter and
    // no loader.
    private int searchType;
    private SubToolBar toolBar;
    private TextView titleView;

    // This and the following static methods only forward to a private member, with no logic of
    // their own.
    public static void doRequestGuildId(SearchApproveResultFragment fragment) {
        fragment.requestGuildId();
    }

    public static int getSearchType(SearchApproveResultFragment fragment) {
        return fragment.searchType;
    }

    public static JoinGuildApproveActionAdapter getJoinAdapter(SearchApproveResultFragment fragment) {
        return fragment.joinAdapter;
    }

    public static GiftApproveAdapter getGiftAdapter(SearchApproveResultFragment fragment) {
        return fragment.giftAdapter;
    }

    public static ListView getListView(SearchApproveResultFragment fragment) {
        return fragment.listView;
    }

    public static String getKeyword(SearchApproveResultFragment fragment) {
        return fragment.keyword;
    }

    public static DataLoader getDataSource(SearchApproveResultFragment fragment) {
        return fragment.dataSource;
    }

    public static ListController getListController(SearchApproveResultFragment fragment) {
        return fragment.listController;
    }

    public static BrivoViaClientApplication getApplicationOf(SearchApproveResultFragment fragment) {
        return fragment.application;
    }

    public static TextView getTitleView(SearchApproveResultFragment fragment) {
        return fragment.titleView;
    }

    // Sends the search keyword under an event id picked by search type; for types other than 1 and
    // 2 nothing is sent.
    public static void trackSearch(SearchApproveResultFragment fragment) {
        if (fragment.searchType == 1) {
            StatisticsTracker.getInstance().track("btn_searchguildapplication", "swgl_ss", fragment.keyword, "0");
        } else if (fragment.searchType == 2) {
            StatisticsTracker.getInstance().track("btn_searchgiftapplication", "swgl_ss", fragment.keyword, "0");
        }
    }

    public static BrivoViaClientApplication getAppOf(SearchApproveResultFragment fragment) {
        return fragment.application;
    }

    public static BrivoViaClientApplication getClientApplicationOf(SearchApproveResultFragment fragment) {
        return fragment.application;
    }

    public static void doRefreshList(SearchApproveResultFragment fragment) {
        fragment.refreshList();
    }

    public static void doReloadList(SearchApproveResultFragment fragment) {
        fragment.reloadList();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewGroup, Bundle bundle) {
        // Views, the state view listeners and the list controller are built only while contentView
        // is null; later calls reuse them but still re-read the arguments and build a new adapter
        // below.
        if (contentView == null) {
            contentView = layoutInflater.inflate(R.layout.fragment_search_approve_result, null);
            listView = (ListView) findViewInContent(R.id.approve_list);
            progressView = findViewInContent(R.id.progress);
            NGStateView stateView = (NGStateView) findViewInContent(R.id.state_view);
            stateView.setListener(new SearchResultBackClick(this));
            setStateView(stateView);
            toolBar = (SubToolBar) findViewInContent(R.id.tool_bar);
            toolBar.listener = new SearchResultOptionClick(this);
            toolBar.setTitle(application.getString(R.string.approve_search_result_title));
            ((TextView) findViewInContent(R.id.back_txt)).setText(R.string.go_back);
            titleView = (TextView) findViewInContent(R.id.title_view);
            listController = new ListController(listView);
            listController.setListener(new SearchResultTabClick(this));
        }
        // Re-read on each call so that new arguments take effect; the choice of adapter below
        // depends on searchType.
        Bundle bundleArguments = getBundleArguments();
        keyword = bundleArguments.getString("keyword");
        searchType = bundleArguments.getInt("search_type");
        if (searchType == 1) {
            List joinList = joinApproveList;
            // Both adapters get 2 as the third constructor argument; the list field is assigned
            // afterwards so the adapter shares the fragment's list.
            joinAdapter = new JoinGuildApproveActionAdapter(getActivity(), getEnvironment(), 2);
            joinAdapter.joinApproveList = joinList;
            listView.setAdapter(joinAdapter);
        } else if (searchType == 2) {
            List giftList = giftApproveList;
            giftAdapter = new GiftApproveAdapter(getActivity(), getEnvironment(), 2);
            giftAdapter.approveList = giftList;
            listView.setAdapter(giftAdapter);
        }
        // The list cannot load yet, because the loader needs the guild id, which arrives only in
        // this request's callback.
        requestGuildId();
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    private void requestGuildId() {
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A null reply is ignored, so no loader is created and no loading state is shown.
                if (bundle != null) {
                    long guildId = bundle.getLong("guildId");
                    // -1 means the id lookup failed: a toast is shown and the fragment keeps no
                    // loader.
                    if (-1L == guildId) {
                        ToastUtil3.showTextRes(R.string.guild_info_get_id_failed);
                        return;
                    }
                    if (searchType == 1) {
                        dataSource = JoinGuildRequester.newJoinGuildApproveLoader(guildId, keyword);
                        loadApproveList(SearchApproveResultFragment.this, joinAdapter);
                    } else if (searchType == 2) {
                        dataSource = JoinGuildRequester.newApplyGiftApproveLoader(guildId, keyword);
                        loadApproveList(SearchApproveResultFragment.this, giftAdapter);
                    }
                }
            }
        });
    }

    public static void loadApproveList(SearchApproveResultFragment fragment, ApproveDataSource adapter) {
        // The full loading state is shown only when the current page is 0 or less, that is for the
        // first load; later pages load without replacing the list.
        if (fragment.dataSource.getPageInfo().getCurrentPage() <= 0) {
            fragment.showLoading();
        }
        // The callback gets the adapter for the current search type, so the loaded page goes to
        // the matching list.
        fragment.dataSource.loadNext(new SearchResultPagingCallback(fragment, adapter));
    }

    // Besides switching to the loading state, this hides progressView.
    private void showLoading() {
        showState(NGStateView.State.LOADING, null, 0);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onNotify(Notification notification) {
        // count stays 0 when "dataList" is missing, which sends control to the empty-list branch
        // below.
        int count = 0;
        Bundle bundleData = notification.mBundleData;
        if (bundleData != null && "guild_approve_join_guild_success".equals(notification.mId)) {
            // Page type 1 carries gift approval outcomes and page type 0 join-guild outcomes; any
            // other value is ignored.
            if (bundleData.getInt("approve_page_type") == 1) {
                boolean success = bundleData.getBoolean("result");
                Bundle bundle = bundleData.getBundle("bundle_data");
                if (success) {
                    int giftType = bundleData.getInt("approve_gift_type");
                    int opinion = bundleData.getInt("approve_opinion");
                    List parcelableArrayList = bundle.getParcelableArrayList("dataList");
                    if (parcelableArrayList != null) {
                        count = parcelableArrayList.size();
                    }
                    // With no entries, gift type 2 first shows the opinion error dialog; the list
                    // is refreshed for every gift type.
                    if (count == 0) {
                        if (giftType == 2) {
                            ApproveDialogs.showApproveError(getActivity(), opinion);
                        }
                        refreshList();
                        return;
                    } else if (giftType == 2) {
                        int size = parcelableArrayList.size();
                        List<String> userNames = new ArrayList();
                        for (int index = 0; index < size; index++) {
                            userNames.add(((ApplyGiftApproveInfo) parcelableArrayList.get(index)).userName);
                        }
                        // The dialog needs the activity, so it is built only while the fragment is
                        // attached; otherwise nothing is shown.
                        if (isAdded()) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_plain_custom_list, null);
                            builder.setView(dialogView);
                            ((TextView) dialogView.findViewById(R.id.body_title)).setText(
                                    String.format(application.getString(R.string.approve_person_toast),
                                            ((ApplyGiftApproveInfo) parcelableArrayList.get(0)).userName));
                            TextView textView = (TextView) dialogView.findViewById(R.id.body_subtitle);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(application.getString(R.string.please_choose_one));
                            ListView listView = (ListView) dialogView.findViewById(R.id.custom_body);
                            StringListAdapter GiftLinkAdapter = new StringListAdapter(getActivity());
                            GiftLinkAdapter.items = userNames;
                            listView.setAdapter(GiftLinkAdapter);
                            builder.setTitle(application.getString(R.string.account_tip_title)).setCancelable(true).setSingleButton()
                                    .setPositiveText(application.getString(R.string.confirm))
                                    .setListener(new SearchResultFirstOptionCallback(this)).create().show();
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                // On failure, a resolved message is shown as a toast and the list is refreshed; if
                // no message resolves, only the generic failure toast appears and the list stays
                // as it is.
                String message = ErrorMessageResolver.getErrorMessage(bundleData.getInt("result_failed_error_code"), bundleData.getString("result_failed_error_msg"));
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil3.showText(message);
                    refreshList();
                    return;
                }
                ToastUtil3.showTextRes(R.string.approve_fail);
            } else if (bundleData.getInt("approve_page_type") != 0) {
            } else {
                // On success the list is always reloaded first; join type 2 then also shows the
                // opinion dialog.
                if (bundleData.getBoolean("result")) {
                    reloadList();
                    if (bundleData.getInt("approve_join_guild_type") == 2) {
                        ApproveDialogs.showApproveError(getActivity(), bundleData.getInt("approve_opinion"));
                        return;
                    }
                } else if (bundleData.getInt("approve_join_guild_type") == 2) {
                    int errorCode = bundleData.getInt("result_failed_error_code");
                    String string = bundleData.getString("result_failed_error_msg");
                    switch (errorCode) {
                        case 5002702:
                        case 5002703:
                        case 5002704:
                        case 5002705:
                            showErrorDialog(string);
                            return;
                        default:
                            String message = ErrorMessageResolver.getErrorMessage(errorCode, string);
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtil3.showText(message);
                                return;
                            }
                            return;
                    }
                }
            }
        }
    }

    // Both refresh methods show loading first and differ only in the callback; both need
    // dataSource to be set already.
    private void refreshList() {
        showLoading();
        dataSource.refresh(new SearchResultListCallback(this), false);
    }

    private void reloadList() {
        showLoading();
        dataSource.refresh(new SearchResultSecondaryListCallback(this), false);
    }

    // The dialog title comes from the "know" string, and the message is the error text passed in,
    // unchanged.
    private void showErrorDialog(String str) {
        new CustomDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.know)).setCancelable(true).setMessage(str).setSingleButton().setPositiveText(getString(R.string.confirm_ok)).setListener(new SearchResultSecondOptionCallback(this)).create().show();
    }

    // progressView is opposite in the two outcomes: visible with content, gone with the error
    // state.
    public static void updateContentState(SearchApproveResultFragment fragment, boolean success) {
        if (success) {
            fragment.showState(NGStateView.State.CONTENT, null, 0);
            fragment.progressView.setVisibility(View.VISIBLE);
            return;
        }
        fragment.showState(NGStateView.State.ERROR, null, 0);
        fragment.progressView.setVisibility(View.GONE);
    }

    // Unlike the success case of updateContentState, this shows the content with progressView
    // hidden.
    public static void showContentState(SearchApproveResultFragment fragment) {
        fragment.showState(NGStateView.State.CONTENT, null, 0);
        fragment.progressView.setVisibility(View.GONE);
    }
}
