/*
 * Shows a list of gift applications passed in the fragment arguments and lets the user check
 * several, at most 100, then approve or reject them in one request. Checked state lives in the
 * ListView's multiple-choice positions, while selectedCount mirrors how many are checked and
 * drives the count badge and the enabled state of the approve and reject buttons. Approve or
 * reject opens a confirmation dialog whose listener is built with the collected ids and the
 * operation type; sendApprove posts a guild_approve message whose result removes handled entries,
 * resets the selection and reports failures. resultChanged records that a request returned, so
 * leaving the page sets a result bundle.
 */
package cn.brivovia.guild.biz.management.todo;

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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildFragmentWrapper;
import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ApproveDialogs;
import unnamed.CustomDialog;
import unnamed.ErrorMessageResolver;
import unnamed.GiftApproveBatchConfirmAction;
import unnamed.GiftApproveBatchNoOpAction;
import unnamed.GiftApproveListAdapter;
import unnamed.LayoutListAdapter;
import unnamed.StringListAdapter;
import unnamed.ToastUtil3;

/** 批量审批页面
 * 
 */
public class GiftApproveBatchListFragment extends GuildFragmentWrapper implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	
	ListView listView;
	/**
	 * Replaced in onCreateContent by the list from the arguments; sendApprove later removes
	 * handled entries from it in place.
	 */
	List<GiftApproveInfo> dataList = Collections.EMPTY_LIST;
	public LayoutListAdapter adapter;
	private LayoutInflater inflater;
	
	private LinearLayout bottomBar;
	private TextView selectAllButton;
	private TextView selectedCountText;
	private TextView approveButton;
	private TextView rejectButton;
	
	private boolean allSelected = false;
	/**
	 * Set as soon as any approve request returns; goBack and onPrepare then call
	 * setResultBundle(null) before leaving.
	 */
	boolean resultChanged = false;
	/**
	 * Number of checked rows, kept in step with the ListView by onItemClick, checkRange,
	 * checkCount and updateSelectAll, and compared against the batch limit of 100.
	 */
	int selectedCount = 0;
	
	/**
	 * Ids of the rows checked at the last collectSelectedIds call, in list order; sendApprove uses
	 * them to remove handled entries.
	 */
	JSONArray selectedIds;
	View footerView;
	
	@Override
	public final int getContentLayoutId() {
		return R.layout.fragment_approve_list_gift;
	}

	@Override
	public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		dataList = new ArrayList<GiftApproveInfo>();
		// The list comes from the arguments under approve_batch_data; isEmpty is called on it
		// below, so the caller has to supply it.
		dataList = getBundleArguments().getParcelableArrayList("approve_batch_data");
		selectAllButton = (TextView) findViewInContent(R.id.tv_all_select);
		selectAllButton.setOnClickListener(this);
		bottomBar = (LinearLayout) findViewInContent(R.id.llAllSelect);
		bottomBar.setVisibility(View.VISIBLE);
		
		//批量操作，列表需多选
		listView = (ListView) contentView.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// Multiple-choice mode makes the ListView itself keep the checked positions that every
		// selection method reads and writes.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		approveButton = (TextView) findViewInContent(R.id.tv_approve);
		approveButton.setOnClickListener(this);
		rejectButton = (TextView) findViewInContent(R.id.tv_reject);
		rejectButton.setOnClickListener(this);
		
		selectedCountText = (TextView) contentView.findViewById(R.id.tv_select_count);
		// Alpha 178 of 255 makes the badge background about 70% opaque.
		selectedCountText.getBackground().setAlpha(178);
		
		// With no data the empty view replaces the list; otherwise a single footer is added, the
		// null check on footerView keeping it from being added twice.
		if (dataList.isEmpty()) {
			showEmptyState();
		}else if(footerView==null){
			footerView=this.inflater.inflate(R.layout.list_item_approve_footer, listView, false);
			listView.addFooterView(footerView);
		}
		
		adapter = new GiftApproveListAdapter(this, getActivity(), dataList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void initToolBar() {
		super.initToolBar();
		toolBar.setTitle(application.getString(R.string.mgr_titlebar_title_batch_apply_gift));
		toolBar.setOptionText(application.getString(R.string.bt_invite_text));
		toolBar.setOptionTextVisible(true);
	}
	
	final void showEmptyState(){
		// Works only while the stub is found; a ViewStub removes itself from the layout when it is
		// inflated.
		ViewStub stub = (ViewStub) findViewInContent(R.id.vs_emptyView);
		if (stub != null) {
			View inflated = stub.inflate();
			inflated.setVisibility(View.VISIBLE);
			TextView textV1 = (TextView) inflated.findViewById(R.id.tips_txt1);
			textV1.setText(R.string.tip_sub_approve_empty_batch_no_gift);
			TextView textV2 = (TextView) inflated.findViewById(R.id.tips_txt2);
			textV2.setVisibility(View.VISIBLE);
			textV2.setText(R.string.tip_sub_approve_empty_desc_batch_no_gift);
			findViewInContent(R.id.llAllSelect).setVisibility(View.GONE);
			findViewInContent(R.id.rlBottomActions).setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPrepare() {
		if(resultChanged){
			setResultBundle(null);
		}
		onBackPressed();
	}
	
	/**
	 * 全选，全不选设置
	 * */
	private void updateSelectAll(boolean isAll) {
		int count=adapter.getCount();
		// Selecting all checks the first min(count, 100) rows: with 150 items the badge shows 100,
		// checkCount clears every current check, checkRange checks rows 0 to 99, and selectedCount
		// is recounted from the ListView.
		if (isAll) {
			if(count<=100){
				selectedCount = count;
			}else{
				selectedCount = 100;
			}
			selectAllButton.setText(R.string.toolbar_btn_cancel_select_all);
			selectedCountText.setVisibility(View.VISIBLE);
			selectedCountText.setText(String.format(application.getString(R.string.gift_selected_count_tip,selectedCount)));
			int limitCount=selectedCount;
			checkCount(getCheckedCount(), false);
			checkRange(limitCount, isAll);
			selectedCount = getCheckedCount();
			approveButton.setEnabled(true);
			rejectButton.setEnabled(true);
			listView.smoothScrollToPosition(0);
		} else {
			// Clearing unchecks up to selectedCount checked rows from the top, then hides the
			// badge and disables both action buttons.
			checkCount(selectedCount, isAll);
			selectAllButton.setText(R.string.toolbar_btn_select_all);
			selectedCountText.setVisibility(View.GONE);
			selectedCount = 0;
			approveButton.setEnabled(false);
			rejectButton.setEnabled(false);
		}
	}
	
	/**
	 * 按照给出的数量范围选择
	 * 
	 * @param range
	 *            : 总范围
	 * @param flag
	 *            : 勾选或取消
	 */
	final void checkRange(int range, boolean flag) {
		// Sets rows 0 to range-1 to flag, skipping rows already in that state, then recounts
		// selectedCount from the ListView and redraws the rows. The early return happens when the
		// choice mode is none, where the ListView keeps no checked-position array.
		SparseBooleanArray states = listView.getCheckedItemPositions();
		if (states == null) {
			return;
		}
		for (int i = 0; i < range; i++) {
			if (states.get(i) == flag) {
				continue;
			}
			listView.setItemChecked(i, flag);
		}
		selectedCount = getCheckedCount();
		notifyAdapterChanged();
	}
	
	/**
	 * 获得选择的数目
	 */
	private int getCheckedCount() {
		int count=0;
		// getCheckedItemCount exists from API 11; on older versions the checked-position array is
		// scanned and only true entries are counted, because it can also hold false entries for
		// rows that were unchecked.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			count=listView.getCheckedItemCount();
		}else{
			SparseBooleanArray states = listView.getCheckedItemPositions();
			int length = states.size();
			for (int i = 0; i < length; i++) {
				if (states.valueAt(i)) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * 按照选择的数量
	 */
	final void checkCount(int count, boolean flag) {
		// Walks rows from the top and flips each row not already equal to flag, stopping after
		// count flips: checkCount(3, false) with rows 1, 4, 5 and 8 checked unchecks 1, 4 and 5
		// and leaves 8. With count 0, c is never 0 after the first flip, so every differing row is
		// flipped.
		SparseBooleanArray states = listView.getCheckedItemPositions();
		if (states == null) {
			return;
		}
		int c = 0;
		int length = adapter.getCount();
		for (int i = 0; i < length; i++) {
			if (states.get(i) == flag) {
				continue;
			}
			listView.setItemChecked(i, flag);

			c++;
			if (c == count) {
				break;
			}
		}
		selectedCount = getCheckedCount();
		notifyAdapterChanged();
	}
	
	/**
	 * 通知更新
	 */
	private void notifyAdapterChanged() {
		if (adapter != null) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
	
	/**
	 * 批量操作：显示通过/不通过对话框
	 */
	private void showApproveDialog(final int operationType) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		View approveDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_batch_pass, null);
		builder.setContentView(approveDialogView);
		// 设置提示
		TextView tips2Dialog = (TextView) approveDialogView.findViewById(R.id.title_text);
		// The Pair holds the first non-empty user name among the checked rows and the JSON array
		// of their ids; the name starts the dialog text.
		Pair<String, JSONArray> first=collectSelectedIds();
		StringBuffer tipsBuffer = new StringBuffer(first.first);
		// A single id uses the one-item wording; more ids use the wording formatted with
		// selectedCount.
		if (first.second.length() == 1) {
			tipsBuffer.append(String.format(application.getString(R.string.batch_gift_approve_and_j)));
		} else {
			tipsBuffer.append(String.format(application.getString(R.string.batch_gift_approve_wait_j), selectedCount));
		}
		 String tipsStr = tipsBuffer.toString();
		if (operationType == 1) {
			tips2Dialog.setText(getString(R.string.batch_approve_pass_title) + tipsStr);
		} else if (operationType == 2) {
			tips2Dialog.setText(getString(R.string.batch_approve_reject_title) + tipsStr);
		}
		// With nothing checked only a toast is shown and the text built above goes unused.
		if(first.second.length()==0){
			ToastUtil3.showToast(R.string.batch_gift_approve_check_none);
		}else{
			builder.setTitle(application.getString(R.string.title_dialog_tips)).setCancelable(true)
			.setNegativeText(application.getString(R.string.btn_cancel_title)).setTwoButtons()
			.setPositiveText(application.getString(R.string.btn_ok_title))
			.setListener(new GiftApproveBatchConfirmAction(this,first,operationType))
			.create().show();
		}
	}
	
	/**获取选中的申请ID*/
	private Pair<String, JSONArray> collectSelectedIds() {
		String key="";
		// Rebuilt on each call and kept in the field, so sendApprove sees the ids of the most
		// recent dialog.
		selectedIds = new JSONArray();
		int size = adapter!=null?adapter.getCount(): 0;
		try {
			int j = 0;
			for (int i = 0; i < size; i++) {
				GiftApproveInfo data = (GiftApproveInfo) adapter.getItem(i);
				if (listView.isItemChecked(i)) {
					// j counts only checked rows, so the array is filled densely: checked rows 2
					// and 5 land at indexes 0 and 1. JSONArray.put(int, Object) declares
					// JSONException, which the catch below absorbs.
					selectedIds.put(j,data.id);
					if(!TextUtils.isEmpty(data.userName)){
						if(TextUtils.isEmpty(key)){
							key=data.userName;
						}
					}
					j++;
				}
			}
		} catch (JSONException e) {
		}
		return Pair.create(key, selectedIds);
	}
	
	@Override
	public void scrollToTop() {
		listView.smoothScrollToPosition(0);
	}
	
	/**
	 * 更新全选状态
	 */
	final void updateAllSelectedState() {
		// Counts checked rows from the top, stopping after a checked row at position 100 is
		// counted. allSelected becomes true when the count is 100 or equals the item count, so the
		// next select-all tap, which toggles it, clears instead of selecting.
		SparseBooleanArray states = listView.getCheckedItemPositions();
		int checkedCount = 0;
		if (states == null) {
			checkedCount = 0;
		} else {
			int length = adapter.getCount();
			for (int i = 0; i < length; i++) {
				if (states.get(i)) {
					checkedCount++;
					if(i==100){
						break;
					}
				}
			}
		}
		if(100 == checkedCount || adapter.getCount() == checkedCount){
			allSelected = true;
		} else {
			allSelected = false;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_all_select: // 全选和全不选按钮点击事件
			// The toggle starts from the stored state, so allSelected has to be kept current by
			// updateAllSelectedState after single-row taps.
			allSelected = !allSelected;
			updateSelectAll(allSelected);
		    break;
		case R.id.tv_approve:
			// 1 and 2 are the operation types showApproveDialog uses to choose the approve or
			// reject title.
			showApproveDialog(1);
			break;
			
		case R.id.tv_reject:
			showApproveDialog(2);
			break;
		}
	}

	/**
	 * 发送审批请求
	 * @param requestId 申请ID
	 */
	public static void sendApprove(final GiftApproveBatchListFragment fragement, final String requestId, final int actionType) {
		// Sends a guild_approve message with the request id and action type; the listener gets the
		// result Bundle, and a null Bundle leaves only resultChanged set.
		Bundle bundle= new Bundle();
		bundle.putInt("approve_page_type", 1);
		bundle.putString("approveId", requestId);
		bundle.putInt("approveType", actionType);
		fragement.sendMessageForResult("guild_approve", bundle, new IResultListener() {
			@Override
            public void onResult(Bundle bundle) {
				fragement.resultChanged=true;
				if(bundle!=null){
					boolean success=bundle.getBoolean("result");
					if(success){
						Bundle data = bundle.getBundle("bundle_data");
						// Every row is unchecked before handled entries are removed, so checked
						// positions do not carry over to rows that shift up.
						fragement.checkRange(fragement.adapter.getCount(), false);
						if (fragement.isAdded()) {
							// The returned list is shown as the applications that were not
							// approved; an empty one, like none, means all were handled.
							ArrayList<ApplyGiftApproveInfo> list = data.getParcelableArrayList("dataList");
							int length = fragement.selectedIds!=null?fragement.selectedIds.length():0;
							try {
								// Each selected id is compared by equals with gift.id and its
								// first match removed; the break right after remove stops the
								// inner loop before it would iterate the changed list.
								for (int i = 0; i < length; i++) {
									for (GiftApproveInfo gift : fragement.dataList) {
										if (fragement.selectedIds.get(i).equals(gift.id)) {
											fragement.dataList.remove(gift);
											break;
										}
									}
								}
							} catch (JSONException e) {
							}
							fragement.adapter.setItems(fragement.dataList);
							fragement.adapter.notifyDataSetChanged();
							// Once every entry is gone the empty view replaces the list and the
							// footer is taken off.
							if (fragement.dataList!=null && fragement.dataList.size() == 0) {
								fragement.showEmptyState();
								fragement.listView.removeFooterView(fragement.footerView);
							}
							if (list == null || list.isEmpty()) {
								ApproveDialogs.showApproveError(fragement.getActivity(), actionType);
							} else {
								int max = list.size();
								List<String> userNames = new ArrayList<String>();
								for (int i=0;i<max;i++) {
									userNames.add((list.get(i)).userName);
								}
								CustomDialog.Builder builder = new CustomDialog.Builder(fragement.getActivity());
								View dlgApproveView = LayoutInflater.from(fragement.getActivity()).inflate(R.layout.dlg_batch_approve_result_confirm, null);
								builder.setContentView(dlgApproveView);
								// 设置提示
								TextView titleTextView = (TextView) dlgApproveView.findViewById(R.id.title_text);
								// delt is the number of ids sent minus the names returned: 5 sent
								// and 2 returned formats batch_approve_max_tips with 3 and 2,
								// while a single sent id uses the one-name wording with that name.
								int delt = fragement.selectedIds.length() - max;
								String tipsStr = fragement.selectedIds.length()==1 
										? String.format(fragement.application.getString(R.string.batch_approve_max_tips_an), list.get(0).userName)
												: String.format(fragement.application.getString(R.string.batch_approve_max_tips), delt, max);
								titleTextView.setText(tipsStr);
								// 未成功审批列表
								TextView titleText2TextView = (TextView) dlgApproveView.findViewById(R.id.title2_text);
								titleText2TextView.setVisibility(View.VISIBLE);
								titleText2TextView.setText(fragement.application.getString(R.string.batch_approve_fail_list_title));
								ListView unChecks = (ListView) dlgApproveView.findViewById(R.id.content_list);
								StringListAdapter adapter = new StringListAdapter(fragement.getActivity());
								adapter.items = userNames;
								unChecks.setAdapter(adapter);
								builder.setTitle(fragement.application.getString(R.string.confirm_dialog_title)).setCancelable(true)
										.setSingleButton().setPositiveText(fragement.application.getString(R.string.global_knew_title))
										.setListener(new GiftApproveBatchNoOpAction(fragement)).create().show();
							}
						}
						// On success the selection UI is reset to nothing selected whether or not
						// the fragment is still added.
						fragement.updateSelectAll(false);
					}else{
						// On failure the checks are cleared, the select-all state recomputed, and
						// the toast prefers the resolved server message, falling back to a generic
						// network text when that is empty.
						fragement.checkCount(fragement.selectedCount, false);
						fragement.updateSelectAll(false);
						fragement.updateAllSelectedState();
						int errorCode=bundle.getInt("result_failed_error_code");
						String errorMessage=bundle.getString("result_failed_error_msg");
						String toastStr=ErrorMessageResolver.resolve(errorCode, errorMessage);
						if (!TextUtils.isEmpty(toastStr)) {
							ToastUtil3.showToastMessage(toastStr);
						}else{
							ToastUtil3.showToast(R.string.tip_network_error_wait_and_try);
						}
					}
				}
			}
		});		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**设置成功审批后的返回结果*/
	@Override
	public boolean goBack() {
		if(resultChanged){
			setResultBundle(null);
		}
		return super.goBack();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In multiple-choice mode the ListView has already toggled the row when this runs, so flag
		// is its new checked state.
		boolean flag=listView.isItemChecked(position);
		// A new check past the limit of 100 is undone: with flag true the expression yields false,
		// so the row is unchecked and selectedCount stays at 100.
		if(selectedCount>=100 && flag){
			listView.setItemChecked(position, !flag?true:false);
			ToastUtil3.showToast(R.string.batch_apply_max_tips_another);
		}else{
			if(flag){
				selectedCount++;
				selectedCountText.setVisibility(View.VISIBLE);
				selectedCountText.setText(String.format(application.getString(R.string.gift_selected_count_tip,selectedCount)));
				approveButton.setEnabled(true);
				rejectButton.setEnabled(true);
			}else{
				selectedCount--;
				if(selectedCount==0){
					selectedCountText.setVisibility(View.GONE);
					approveButton.setEnabled(false);
					rejectButton.setEnabled(false);
				}else{
					selectedCountText.setVisibility(View.VISIBLE);
					selectedCountText.setText(String.format(application.getString(R.string.gift_selected_count_tip,selectedCount)));
				}
			}
			
			// The select-all label compares selectedCount with the full list size, while
			// updateAllSelectedState below decides what the next select-all tap does.
			if (selectedCount == dataList.size()) {
				selectAllButton.setText(application.getString(R.string.toolbar_btn_cancel_select_all));
			} else {
				selectAllButton.setText(application.getString(R.string.toolbar_btn_select_all));
			}
			listView.setItemChecked(position, flag);
			updateAllSelectedState();
		}
	}
}
