/*
 * Shows a paged list of gift applications awaiting approval, but only when the "privilege"
 * argument holds a privilege whose code equals the gift node type string; otherwise the title-bar
 * stub is inflated with a no-access text and the list is hidden. A load runs from the privilege
 * check to a "guild_info_get_id" message for the guild id, then to ApplyGiftListRequester for one
 * page, whose callback wrappers pass the result Bundle to onListLoaded. The adapter's approveList
 * holds the rows on screen: onListLoaded clears it for page 1, appends later pages, and stores
 * pageInfo, whose currPage drives loadNextPage. Notifications tagged with approve_page_type 1
 * either open the batch screen with the current rows or report an approval result and reload.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.ApplyGiftListRequester;
import unnamed.ApproveDialogs;
import unnamed.CustomDialog;
import unnamed.ErrorMessageResolver;
import unnamed.GiftApproveActionCallback;
import unnamed.GiftApproveAdapter;
import unnamed.GiftApproveClickListener;
import unnamed.GiftApproveConfirmAction;
import unnamed.GiftApproveLoadCallback;
import unnamed.StringListAdapter;
import unnamed.ToastUtil3;
import unnamed.ViewHelper;

/**
 * Both ids arrive in onNotify; the guild join page listens for the same ids, and this page acts
 * only on those carrying approve_page_type 1.
 */
@RegisterNotifications({"guild_approve_batch_mode", "guild_approve_join_guild_success"})
public class GiftApproveFragment extends GuildBaseFragment implements View.OnClickListener, INotify {

	/** 点击后重新加载 */
	private View refreshView;

	/** 列表 */
	private BottomLoadListView listView;
	/** 数据列表 */
	private List<GiftApproveInfo> dataList = Collections.emptyList();

	private GiftApproveAdapter adapter;

	/** 分页信息 */
	PageInfo pageInfo;
	/** 页码 */
	int pageIndex = 1;

	private Privilege privilege;
	
	// Static entry that takes the fragment and re-runs the privilege check, which reloads from
	// page pageIndex.
	public static void refresh(GiftApproveFragment giftApproveFragment) {
		giftApproveFragment.checkPrivilege();
	}

	// 加载下一页
	public static void loadNextPage(final GiftApproveFragment giftApproveFragment) {
		// Without a stored page there is nothing to advance from, so no request is sent.
		if (giftApproveFragment.pageInfo != null) {
			giftApproveFragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {

				@Override
				public void onResult(Bundle result) {
					if (null != result) {
						// Bundle.getLong yields 0 when the key is absent; -1 marks a guild id that
						// cannot be used and only brings a toast.
						Long result1 = result.getLong("guildId");
						if (-1 == result1.longValue()) {
							ToastUtil3.showToastRes(R.string.guild_id_unavailable);
						} else {
							// Requests the page after the last one received, e.g. currPage 2 asks
							// for page 3; GiftApproveNextPage carries the fragment through to the
							// result handling.
							ApplyGiftListRequester.getInstance().requestApplyGiftList(result1.longValue(),
									giftApproveFragment.pageInfo.currPage + 1, new GiftApproveLoadCallback(new GiftApproveNextPage(giftApproveFragment)));
						}
					}

				}
			});
		}
	}

	public static View getRefreshView(GiftApproveFragment giftApproveFragment) {
		return giftApproveFragment.refreshView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup runs only while contentView is null, so a recreated view keeps the same list,
		// adapter and loaded rows.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.guild_gift_approve, container, false);
			listView = (BottomLoadListView) findViewInContent(android.R.id.list);
			listView.setFooterEnabled(true);
			listView.autoLoad = true;
			listView.keepFooterWhenNoMore = true;
			listView.noMoreText = application.getString(R.string.game_calendar_empty);
			listView.setFooterClickListener(new GiftApproveClickListener(this));
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// The adapter gets this same list object, so both start out empty and shared.
			dataList = new ArrayList<GiftApproveInfo>();
			refreshView = findViewInContent(R.id.refreshView);
			refreshView.setOnClickListener(this);
			adapter = new GiftApproveAdapter(getActivity(), getEnvironment(), 1);
			adapter.approveList = dataList;
			listView.setAdapter(adapter);
			// checkPrivilege just below sets hasMore back to true before it loads.
			listView.hasMore = false;
			checkPrivilege();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	// Swaps the list for the empty-state stub with its two messages; once inflated the stub is no
	// longer found, so this acts at most once.
	private void showEmptyState() {
		ViewStub titleBarStub = (ViewStub) findViewInContent(R.id.guild_title_bar_stub_2);
		View titleBarView = null;
		if (titleBarStub != null) {
			titleBarView = titleBarStub.inflate();
			titleBarView.setVisibility(View.VISIBLE);
			((TextView) findViewInContent(R.id.tv_empty_text)).setText(application.getString(R.string.guild_gift_approve_text_4));
			((TextView) findViewInContent(R.id.tv_empty_text_hint)).setText(application.getString(R.string.guild_gift_approve_text_3));
			findViewInContent(R.id.guild_list_divider).setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	private void checkPrivilege() {
		// Re-enables loading more and drops the no-more footer before each fresh load.
		listView.hasMore = true;
		listView.keepFooterWhenNoMore = false;
		Bundle arguments = getBundleArguments();
		privilege = arguments.getParcelable("privilege");
		// Only a non-empty privilege list can grant access; a missing or empty one falls through
		// to the no-access view.
		if (privilege != null && privilege.privilegeInfoList != null && privilege.privilegeInfoList.size() > 0) {
			String privilegeCode = application.getString(R.string.node_type_gift);
			boolean hasPrivilege = false;
			Iterator<PrivilegeInfo> iterator = privilege.privilegeInfoList.iterator();
			while (iterator.hasNext()) {
				if (privilegeCode.equals(iterator.next().code)) {
					hasPrivilege = true;
					break;
				}
			}
			if (hasPrivilege) {
				ViewHelper.toggleEmptyView(refreshView, true);
				sendMessageForResult("guild_info_get_id", null, new IResultListener() {
					@Override
					public void onResult(Bundle result) {
						if (null != result) {
							Long result1 = result.getLong("guildId");
							// The refresh view is switched off as soon as an id arrives and on
							// again only just before the list request, so a -1 id leaves it off
							// with just a toast.
							ViewHelper.toggleEmptyView(GiftApproveFragment.this.getRefreshView(GiftApproveFragment.this), false);
							if (-1 == result1.longValue()) {
								ToastUtil3.showToastRes(R.string.guild_id_unavailable);
							} else {
								ViewHelper.toggleEmptyView(getRefreshView(GiftApproveFragment.this), true);
								ApplyGiftListRequester.getInstance().requestApplyGiftList(result1.longValue(),
										pageIndex, new GiftApproveActionCallback(new GiftApproveFirstPage(GiftApproveFragment.this)));
							}

						}
					}
				});
				// Skips the no-access view below.
				return;
			}
		}
		// Reached when the privilege is absent or lacks the gift code; the stub is inflated once
		// with the gift storage text, and the hint, divider and list are hidden.
		ViewStub titleBarStub = (ViewStub) findViewInContent(R.id.guild_title_bar_stub_2);
		View titleBarView = null;
		if (titleBarStub != null) {
			titleBarView = titleBarStub.inflate();
			titleBarView.setVisibility(View.VISIBLE);
			((TextView) titleBarView.findViewById(R.id.tv_empty_text)).setText(R.string.guild_gift_storage_management_text);
			titleBarView.findViewById(R.id.tv_empty_text_hint).setVisibility(View.GONE);
			findViewInContent(R.id.guild_list_divider).setVisibility(View.GONE);
			listView.setVisibility(View.GONE); 
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.refreshView:
			checkPrivilege();
			break;
		default:
			break;
		}

	}

	@Override
	public void onNotify(Notification notification) {
		if (!isAdded()) {
			return;
		}
		// Notifications without bundle data are ignored.
		Bundle data = notification.mBundleData;
		if (data != null && isAdded()) {
			String id = notification.mId;
			if ("guild_approve_batch_mode".equals(id)) {
				int approvePageType = data.getInt("approve_page_type");
				if (approvePageType == 1) {
					// The adapter list is always an ArrayList (made in onCreateView or
					// onListLoaded), so the cast holds; the batch screen receives the rows
					// currently shown.
					data.putParcelableArrayList("approve_batch_data", (ArrayList) adapter.approveList);
					startFragmentForResult(GiftApproveBatchListFragment.class, data, new IResultListener() {

						@Override
						public void onResult(Bundle resultData) {
						}
					});
				}
			} else if ("guild_approve_join_guild_success".equals(id)) {
				int approvePageType = data.getInt("approve_page_type");
				if (approvePageType == 1) {
					boolean result = data.getBoolean("result");
					Bundle bundleData = data.getBundle("bundle_data");
					if (result) {
						// approve_gift_type 1 selects the dialogs below; other types get no
						// dialog.
						int approveType = data.getInt("approve_opinion");
						int type = data.getInt("approve_gift_type");
						ArrayList<ApplyGiftApproveInfo> arrayList = bundleData.getParcelableArrayList("dataList");
						// No returned rows: the opinion is reported in a dialog when the type is
						// 1, and the list reloads from page 1 in either case.
						if (null == arrayList) {
							if (type == 1) {
								ApproveDialogs.showApproveError(getActivity(), approveType);
							}
							checkPrivilege();
						} else if (type == 1) {
							List<String> list = new ArrayList<String>();
							// Only the first returned user's name is used, both in the dialog
							// title and as the single row of its sub-list.
							list.add(arrayList.get(0).userName);
							CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
							View view = LayoutInflater.from(getActivity()).inflate(R.layout.guild_assign_guild_gift_2, null);
							builder.setContentView(view);
							((TextView) view.findViewById(R.id.title_text)).setText(String.format(application
									.getString(R.string.guild_gift_approve_text), arrayList.get(0).userName));

							TextView tipText = (TextView) view.findViewById(R.id.title_text_sub);
							tipText.setVisibility(View.VISIBLE);
							tipText.setText(application.getString(R.string.guild_gift_approve_text_2));
							ListView sublistView = (ListView) view.findViewById(R.id.list_listview);
							StringListAdapter subadapter = new StringListAdapter(getActivity());
							subadapter.items = list;
							sublistView.setAdapter(subadapter);
							builder.setLeftButtonText(application.getString(R.string.account_tip_title)).setCancelable(true).showRightButton()
									.setRightButtonText(application.getString(R.string.message_box_know))
									.setOnButtonClickListener(new GiftApproveConfirmAction(this)).create().show();
						}

					} else {
						int errorCode = data.getInt("result_failed_error_code");
						String errorMessage = data.getString("result_failed_error_msg");
						// A non-empty resolved message is toasted and the list reloaded; otherwise
						// a generic failure toast shows and the list stays as it is.
						String tip = ErrorMessageResolver.resolve(errorCode, errorMessage);
						if (!TextUtils.isEmpty(tip)) {
							ToastUtil3.showToast(tip);
							checkPrivilege();
						} else {
							ToastUtil3.showToastRes(R.string.guild_assign_guild_gift_toast_2);
						}
					}
				}
			}
		}
	}



	// Applies a loaded page Bundle: "page" holds the PageInfo and "dataList" the rows, which also
	// replace the fragment's dataList field.
	public static void onListLoaded(GiftApproveFragment thiz, Bundle data) {
		PageInfo pageInfo = data.getParcelable("page");
		thiz.dataList = data.getParcelableArrayList("dataList");
		// No rows: the empty state appears only for page 1 or an unknown page, and a later page
		// with no rows just returns.
		if (null == thiz.dataList) {
			if (pageInfo == null) {
				thiz.showEmptyState();
				
			} else {
				if (pageInfo.currPage == 1) {
					thiz.showEmptyState();
					
				}
			}
			return;
		}
		List<GiftApproveInfo> dataList = thiz.dataList;
		boolean handled = false;
		if (pageInfo != null) {
			thiz.pageInfo = pageInfo;
			// nextPage -1 marks the last page, so loading more stops.
			if (-1 == pageInfo.nextPage) {
				thiz.listView.hasMore = false;
				if (dataList != null && dataList.size() != 0) {
					thiz.listView.keepFooterWhenNoMore = false;
				} else {
					// An empty last page that is also page 1 means there are no applications at
					// all, so the shown rows are emptied.
					if (1 == pageInfo.currPage && thiz.adapter.approveList != null) {
						thiz.adapter.approveList.clear();
						thiz.adapter.notifyDataSetChanged();
					}
					thiz.pageInfo = null;
					// handled is never set to true, so this always clears the footer flag.
					thiz.listView.keepFooterWhenNoMore = handled;
					thiz.listView.finishLoading();
					return;
				}
			}
		}

		if (thiz.adapter.approveList == null) {
			thiz.adapter.approveList = new ArrayList<GiftApproveInfo>();
		}
		// Page 1 replaces what is shown and later pages append, e.g. currPage 1 with 10 rows
		// leaves 10, then currPage 2 with 5 rows leaves 15.
		if (pageInfo != null) {
			if (1 == pageInfo.currPage) {
				thiz.adapter.approveList.clear();
			}
		}
		thiz.adapter.approveList.addAll(dataList);
		thiz.adapter.notifyDataSetChanged();
		thiz.pageInfo = pageInfo;
		thiz.listView.finishLoading();
	}

}
