/*
 * Shows the join applications handed in through the arguments as a multiple-choice list. The user
 * checks up to 100 rows, one at a time or with the select-all button, then approves or rejects all
 * checked rows through one confirm dialog. The ListView's checked positions are the real
 * selection, and the checkedCount field is kept in step with them after every click, toggle and
 * request result; that field drives the count label, button enabling and the 100-row limit.
 * showApproveDialog builds selectedUserIds and the comma-joined application ids, and
 * sendApproveRequest sends the "guild_approve" message and, on success, removes the rows of those
 * users, so the dialog must have run before the result arrives. Any result sets dataChanged, which
 * makes going back publish a result bundle.
 */
package cn.brivovia.guild.biz.management.todo;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApproveDialogs;
import unnamed.CustomDialog;
import unnamed.JoinApproveCheckCallback;
import unnamed.JoinGuildApproveAdapter;
import unnamed.LayoutListAdapter;
import unnamed.ToastUtil3;

/**
 * 批量审批新成员入会申请
 */
public class JoinGuildApproveBatchListFragment extends GuildFragmentWrapper implements View.OnClickListener
        , AdapterView.OnItemClickListener {

    /**
     * Upper bound on rows checked at once, applied by select-all and updateSelectAllState;
     * onItemClick enforces the same number as a literal 100.
     */
    private static final int MAX_APPROVAL_SIZE = 100;

    private TextView selectAllButton;

    private TextView countText;

    private LinearLayout bottomLayout;

    ListView listView;
    private LayoutInflater layoutInflater;
    View footerView;
    public LayoutListAdapter adapter;

    private TextView rejectButton;
    private TextView approveButton;

    /**
     * Holds the immutable shared empty list until onCreateContent replaces it with the list from
     * the arguments; sendApproveRequest later removes entries from that replacement.
     */
    List<JoinGuildApproveInfo> approveInfos = Collections.EMPTY_LIST;

    /**
     * 选中的用户ID列表
     */
    List<Long> selectedUserIds = Collections.emptyList();

    /**
     * 是否全选
     */
    private boolean allSelected = false;

    /**
     * 是否需要刷新页面数据
     */
    boolean dataChanged = false;

    /**
     * 当前选中的数量
     */
    int checkedCount = 0;

    @Override
    public final int getContentLayoutId() {
        return R.layout.sns_guild_approve_batch_fragment;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept so the footer can later be inflated against the list.
        layoutInflater = inflater;
        approveInfos = new ArrayList<JoinGuildApproveInfo>();
        // The list arrives as a parcelable ArrayList under "approve_batch_data", replacing the
        // list created on the line before.
        approveInfos = getBundleArguments().getParcelableArrayList("approve_batch_data");

        selectAllButton = (TextView) findViewInContent(R.id.btn_select_all);
        selectAllButton.setOnClickListener(this);

        bottomLayout = (LinearLayout) findViewInContent(R.id.bottom_layout);
        bottomLayout.setVisibility(View.VISIBLE);

        listView = (ListView) contentView.findViewById(android.R.id.list);
        listView.setOnItemClickListener(this);
        // In multiple-choice mode the ListView itself records and toggles each row's checked
        // state, which the rest of this class reads back through getCheckedItemPositions.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        rejectButton = (TextView) findViewInContent(R.id.reject_text);
        rejectButton.setOnClickListener(this);
        approveButton = (TextView) findViewInContent(R.id.approve_text);
        approveButton.setOnClickListener(this);

        countText = (TextView) contentView.findViewById(R.id.count_text);
        // setAlpha takes 0 to 255, so 178 leaves the count label's background about 70 percent
        // opaque.
        countText.getBackground().setAlpha(178);

        if (approveInfos.isEmpty()) {
            showEmptyView();
        } else {
            // The null check keeps the footer from being added a second time if the content is
            // created again for the same fragment.
            if (footerView == null) {
                footerView = layoutInflater.inflate(R.layout.guild_footer_view, listView, false);
                listView.addFooterView(footerView);
            }
        }

        // The adapter is created even for an empty list, so later calls on adapter never meet
        // null.
        adapter = new JoinGuildApproveAdapter(this, getActivity(), approveInfos);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置ToolBar
     */
    @Override
    public final void initToolBar() {
        super.initToolBar();
        toolBar.setTitle(application.getString(R.string.apply_approve));
        toolBar.setOptionText(application.getString(R.string.approve_all));
        toolBar.setOptionTextVisible(true);
    }

    /**
     * 空View
     */
    final void showEmptyView() {
        // After the first inflate the stub is replaced in the view tree and no longer found, so
        // later calls skip the whole block and the empty view is set up only once.
        ViewStub stub = (ViewStub) findViewInContent(R.id.empty_stub);
        View stubView = null;
        if (stub != null) {
            stubView = stub.inflate();
            stubView.setVisibility(View.VISIBLE);
            TextView emptyTitle = (TextView) stubView.findViewById(R.id.empty_title);
            emptyTitle.setText(R.string.approve_batch_empty);
            TextView emptyTips = (TextView) stubView.findViewById(R.id.empty_tips);
            emptyTips.setVisibility(View.VISIBLE);
            emptyTips.setText(R.string.approve_batch_empty_tip);

            // 隐藏不需要的View
            findViewInContent(R.id.bottom_layout).setVisibility(View.GONE);
            findViewInContent(R.id.header).setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    // 返回事件
    @Override
    public final void onPrepare() {
        // The result bundle is set only after a request result has arrived, so a plain visit
        // publishes nothing.
        if (dataChanged) {
            setResultBundle(null);
        }
        onBackPressed();
    }

    @Override
    public void scrollToTop() {
        listView.smoothScrollToPosition(0);
    }

    private void toggleSelectAll(boolean isSelected) {
        // Rows are counted from the adapter, not from approveInfos.
        int totalCount = adapter.getCount();
        if (isSelected) {
            // Example: with 150 rows checkedCount becomes 100; with 40 rows it becomes 40.
            if (totalCount > MAX_APPROVAL_SIZE) {
                checkedCount = MAX_APPROVAL_SIZE;
            } else {
                // 不足上限，取全部数量
                checkedCount = totalCount;
            }
            selectAllButton.setText(R.string.cancel_selected_all);
            countText.setVisibility(View.VISIBLE);
            countText.setText(String.format(application.getString(R.string.user_count_selected, checkedCount)));
            // Every currently checked row is unchecked first, and only then are the first
            // limitCount rows checked, so a selection scattered past row 100 ends up as rows 0 to
            // 99. Example: 150 rows with rows 120 and 130 checked gives two unchecks, then rows 0
            // to 99 checked and a final count of 100.
            int limitCount = checkedCount;
            setCheckedLimit(getCheckedCount(), false);
            setCheckedFirst(limitCount, isSelected);
            // Re-read from the ListView so the field matches what is really checked.
            checkedCount = getCheckedCount();
            rejectButton.setEnabled(true);
            approveButton.setEnabled(true);
            listView.smoothScrollToPosition(0);
        } else {
            // Unchecks up to checkedCount checked rows; when checkedCount is 0 the break is never
            // reached and every row is still visited, so nothing stays checked.
            setCheckedLimit(checkedCount, isSelected);
            selectAllButton.setText(R.string.select_all);
            countText.setVisibility(View.GONE);
            checkedCount = 0;
            rejectButton.setEnabled(false);
            approveButton.setEnabled(false);
        }
    }

    /**
     * 选中前limitCount数量的条目
     *
     * @param limitCount 数量限制
     * @param isChecked  是否选中
     */
    final void setCheckedFirst(int limitCount, boolean isChecked) {
        // Only positions 0 to limitCount-1 are touched, and only those whose state differs are
        // changed; a null array, which a ListView without a choice mode returns, leaves everything
        // as is.
        SparseBooleanArray sbArray = listView.getCheckedItemPositions();
        if (sbArray != null) {
            for (int i = 0; i < limitCount; i++) {
                if (sbArray.get(i) != isChecked) {
                    listView.setItemChecked(i, isChecked);
                }
            }
            // After the loop the field is recounted and the rows are redrawn to show the new
            // state.
            checkedCount = getCheckedCount();
            refreshAdapter();
        }
    }

    /**
     * 获取当前的CheckedItem
     *
     * @return 返回选中的条目数量
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int getCheckedCount() {

        int count = 0;

        // On API 11 and later the ListView counts for itself; on older versions the sparse array
        // is walked, counting only true values, because it can also hold false entries for rows
        // that were unchecked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            count = listView.getCheckedItemCount();
        } else {
            SparseBooleanArray sbArray = listView.getCheckedItemPositions();
            for (int i = 0, len = sbArray.size(); i < len; ++i) {
                if (sbArray.valueAt(i)) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Flips rows whose state differs from isChecked, in position order, and stops after limitCount
     * flips; a limitCount of 0 or less never hits the break and flips every differing row.
     * Example: with rows 2, 5 and 8 checked, setCheckedLimit(2, false) unchecks 2 and 5 and leaves
     * 8 checked.
     */
    final void setCheckedLimit(int limitCount, boolean isChecked) {
        SparseBooleanArray sbArray = listView.getCheckedItemPositions();
        if (sbArray != null) {
            int checkedNum = 0;
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                if (sbArray.get(i) != isChecked) {
                    listView.setItemChecked(i, isChecked);
                    ++checkedNum;
                    if (checkedNum == limitCount) {
                        break;
                    }
                }
            }
            checkedCount = getCheckedCount();
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 审批Dialog
     */
    private void showApproveDialog(final int approveType) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.sns_feedback_desc, null);

        builder.setView(layout);
        final TextView titleMessage = (TextView) layout.findViewById(R.id.tv_dialogTitle);
        final CheckBox addBlacklistBox = (CheckBox) layout.findViewById(R.id.black_list_button);
        String applicationName = "";
        String chatUIds = "";
        // Rebuilt on every dialog so it holds only the rows checked now; the request result later
        // uses it to remove rows.
        selectedUserIds = new ArrayList<>();
        int size = adapter != null ? adapter.getCount() : 0;
        // For each checked row the loop collects the user id, appends the application id to the
        // comma list and keeps the first non-empty user name for the title. Example: checked rows
        // with ids 5 and 9 give chatUIds "5,9".
        for (int position = 0; position < size; position++) {
            JoinGuildApproveInfo joinAppInfo = (JoinGuildApproveInfo) adapter.getItem(position);
            if (listView.isItemChecked(position)) {
                selectedUserIds.add(joinAppInfo.userId);
                if (TextUtils.isEmpty(chatUIds)) {
                    chatUIds += joinAppInfo.id;
                } else {
                    chatUIds += "," + joinAppInfo.id;
                }
                if (!TextUtils.isEmpty(joinAppInfo.userName) && TextUtils.isEmpty(applicationName)) {
                    applicationName = joinAppInfo.userName;
                }
            }
        }

        final Pair<String, String> pair = Pair.create(applicationName, chatUIds);

        StringBuffer sb = new StringBuffer();
        sb.append(pair.first);
        // One id picks the single-user hint, and several ids pick the hint that includes
        // checkedCount. An empty chatUIds also splits into one element, but the empty check below
        // then stops the dialog.
        String[] selectedUIds = pair.second.split(",");
        if (selectedUIds.length == 1) {
            sb.append(String.format(getResources().getString(R.string.add_black_list_hint)));
        } else {
            sb.append(String.format(getResources().getString(R.string.add_black_list_count_hint), checkedCount));
        }
        String detailInfo = sb.toString();

        // Type 1 is approve and type 2 is reject, matching onClick; only rejection shows the
        // blacklist check box.
        if (approveType == 1) {
            titleMessage.setText(getString(R.string.add_approval_group_msg) + detailInfo);
        } else if (approveType == 2) {
            titleMessage.setText(getString(R.string.reject_add_approval_group_msg) + detailInfo);
            addBlacklistBox.setVisibility(View.VISIBLE);
            addBlacklistBox.setText(getString(R.string.add_black_list));
        }

        // With no row checked only a toast appears, and no request can start.
        if (pair.second.length() == 0) {
            //审批id集合为空
            ToastUtil3.showToast(R.string.approval_id_empty);
        } else {

            // The confirm listener gets the check box, the name/ids pair and the type, so the
            // blacklist choice is read when the user confirms.
            builder.setTitle(getString(R.string.tip)).setCancelable(true).setNegativeButton(getString(R.string.cancel))
                    .setButtonsVisible().setPositiveButton(getString(R.string.confirm)).setOnConfirmListener(
                    new JoinApproveCheckCallback(this, addBlacklistBox, pair, approveType)).create().show();
        }

    }

    // 拦截返回事件
    @Override
    public boolean goBack() {
        // Same rule as onPrepare: a result is published only once a request result has come back.
        if (dataChanged) {
            setResultBundle(null);
        }
        return super.goBack();
    }

    /**
     * 判断全选按钮是否为选中状态
     */
    final void updateSelectAllState() {
        // Counts checked rows in a local variable, leaving the checkedCount field untouched; the
        // break at position 100 limits the scan to rows 0 to 100 once that position is checked.
        SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
        int checkedCount = 0;
        if (sparseBooleanArray != null) {
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                if (sparseBooleanArray.get(i)) {
                    ++checkedCount;
                    if (i == MAX_APPROVAL_SIZE) {
                        break;
                    }
                }
            }
        }
        // allSelected becomes true when the count reaches the cap or equals the row count, so the
        // next select-all tap clears instead of selects. Example: 30 rows all checked gives 30 and
        // true; 150 rows with rows 0 to 99 checked gives 100 and true.
        if (MAX_APPROVAL_SIZE == checkedCount || adapter.getCount() == checkedCount) {
            allSelected = true;
        } else {
            allSelected = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_all:
                // 切换全选状态
                allSelected = !allSelected;
                toggleSelectAll(allSelected);
                break;
            case R.id.reject_text:
                showApproveDialog(2);
                break;
            case R.id.approve_text:
                showApproveDialog(1);
                break;
            default:
                break;
        }
    }

    /**
     * 批量审批条目点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // By the time this listener runs the ListView has already toggled the row, so this is its
        // new state.
        boolean isItemChecked = listView.isItemChecked(position);

        // Checking a 101st row is undone at once and a toast explains the limit; unchecking is
        // always allowed.
        if (checkedCount >= 100 && isItemChecked) {
            listView.setItemChecked(position, !isItemChecked);
            ToastUtil3.showToast(R.string.most_approve);
        } else {
            // isItemChecked为true  选中条目  isItemChecked为false 取消选中
            if (isItemChecked) {
                checkedCount++;
                countText.setVisibility(View.VISIBLE);
                countText.setText(String.format(application.getString(R.string.user_count_selected, checkedCount)));
                rejectButton.setEnabled(true);
                approveButton.setEnabled(true);
            } else {
                checkedCount--;
                if (0 == checkedCount) {
                    countText.setVisibility(View.GONE);
                    rejectButton.setEnabled(false);
                    approveButton.setEnabled(false);
                } else {
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(String.format(application.getString(R.string.user_count_selected, checkedCount)));
                }
            }
            // The select-all label shows the cancel text only when the count equals the number of
            // rows in approveInfos.
            if (checkedCount == approveInfos.size()) {
                selectAllButton.setText(application.getString(R.string.cancel_selected_all));
            } else {
                selectAllButton.setText(application.getString(R.string.select_all));
            }

            // Re-applies the state the ListView already holds before the select-all flag is
            // recomputed.
            listView.setItemChecked(position, isItemChecked);
            updateSelectAllState();
        }
    }

    /**
     * Sends the batch decision as a "guild_approve" message: approveId is the comma-joined
     * application ids, approveType is 1 or 2, isBlack is the blacklist flag, and approve_page_type
     * is fixed at 0.
     */
    public static void sendApproveRequest(final JoinGuildApproveBatchListFragment fragment,
                                          String ids, int isBlack, final int approveType) {

        Bundle bundle = new Bundle();
        bundle.putInt("approve_page_type", 0);
        bundle.putString("approveId", ids);
        bundle.putInt("approveType", approveType);
        bundle.putInt("isBlack", isBlack);
        fragment.sendMessageForResult("guild_approve", bundle, new IResultListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Bundle resultData) {
                // Set before the null check, so even an empty answer makes going back publish a
                // result.
                fragment.dataChanged = true;
                if (resultData != null) {
                    final boolean isSuccess = resultData.getBoolean("result");
                    if (isSuccess) {

                        // On success every row is unchecked, then the first approveInfos entry for
                        // each user in selectedUserIds is dropped; the break right after each
                        // removal means the list is never changed while it is still being
                        // iterated. Example: selected users 7 and 12 remove one row each.
                        fragment.setCheckedFirst(fragment.adapter.getCount(), false);
                        List<Long> selectedUserIds = fragment.selectedUserIds;
                        int checkedUserIdCount = 0;

                        if (selectedUserIds != null) {
                            checkedUserIdCount = selectedUserIds.size();
                        }

                        for (int j = 0; j < checkedUserIdCount; j++) {
                            for (JoinGuildApproveInfo guildApproveInfo : fragment.approveInfos) {
                                if (guildApproveInfo.userId == selectedUserIds.get(j)) {
                                    fragment.approveInfos.remove(guildApproveInfo);
                                    break;
                                }
                            }

                        }
                        // The shrunk list is rebound; once nothing is left, the empty view
                        // replaces the list and the footer is removed.
                        fragment.adapter.setItems(fragment.approveInfos);
                        fragment.adapter.notifyDataSetChanged();

                        if (fragment.approveInfos != null && fragment.approveInfos.size() == 0) {
                            fragment.showEmptyView();
                            fragment.listView.removeFooterView(fragment.footerView);
                        }

                        // Success and failure both end with the selection cleared, the count label
                        // hidden and both buttons disabled.
                        fragment.updateSelectAllState();
                        fragment.toggleSelectAll(false);
                        ApproveDialogs.showApproveError(fragment.getActivity(),
                                approveType);
                    } else {

                        // Failure keeps the rows and only unchecks them, then passes the returned
                        // error code and message to ApproveDialogs.handleApproveError.
                        fragment.setCheckedLimit(fragment.checkedCount, false);
                        fragment.toggleSelectAll(false);
                        fragment.updateSelectAllState();

                        int errorCode = resultData.getInt("result_failed_error_code");
                        String errorMsg = resultData.getString("result_failed_error_msg");
                        ApproveDialogs.handleApproveError(fragment.getActivity(), errorCode, errorMsg,
                                null);
                    }
                }
            }
        });
    }

}
