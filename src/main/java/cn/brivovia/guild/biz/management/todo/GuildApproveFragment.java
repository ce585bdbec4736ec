/*
 * Shows a paged list of guild join applications, gated on the "privilege" argument holding a
 * privilege whose code equals the member node type string; without it the title-bar stub shows a
 * no-access text and the list is hidden. A load runs from the privilege check to a
 * "guild_info_get_id" message, then to JoinGuildRequester for one page, and on to callback
 * wrappers that pass the result Bundle to onListLoaded. onListLoaded keeps adapter.joinApproveList
 * as the shown rows, clearing it for page 1 and appending later pages, and stores pageInfo for
 * loadNextPage. Notifications with approve_page_type 0 open the batch screen with the shown rows
 * or report an approval result.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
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
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.ApproveDialogs;
import unnamed.GuildApproveClickListener;
import unnamed.GuildApproveActionCallback;
import unnamed.JoinGuildApproveActionAdapter;
import unnamed.JoinGuildConfirmAction;
import unnamed.GuildApproveLoadCallback;
import unnamed.JoinGuildRequester;
import unnamed.ViewHelper;
import unnamed.ToastUtil3;

/**
 * The gift page listens for the same ids; only data carrying approve_page_type 0 is acted on here.
 */
@RegisterNotifications({"guild_approve_join_guild_success", "guild_approve_batch_mode"})
public class GuildApproveFragment extends GuildBaseFragment implements View.OnClickListener, INotify {

	/** 点击后重新加载 */
	private View refreshView;

	/** 列表 */
	private BottomLoadListView listView;
	/** 数据列表 */
	private List<JoinGuildApproveInfo> dataList = Collections.emptyList();

	private JoinGuildApproveActionAdapter adapter;

	/** 分页信息 */
	PageInfo pageInfo;
	/** 页码 */
	int pageIndex = 1;

	private Privilege privilege;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the list only on the first call, while contentView is null, so later calls reuse
		// the loaded rows.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.guild_gift_approve, container, false);
			listView = ((BottomLoadListView) contentView.findViewById(android.R.id.list));
			listView.setFooterEnabled(true);
			listView.autoLoad = true;
			listView.keepFooterWhenNoMore = true;
			listView.noMoreText = getString(R.string.game_calendar_empty);
			listView.setFooterClickListener(new GuildApproveClickListener(this));
			refreshView = findViewInContent(R.id.refreshView);
			refreshView.setOnClickListener(this);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			dataList = new ArrayList();
			adapter = new JoinGuildApproveActionAdapter(getActivity(), getEnvironment(), 1);
			adapter.joinApproveList = dataList;
			listView.setAdapter(adapter);
			// checkPrivilege turns hasMore back on at once.
			listView.hasMore = false;
			checkPrivilege();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// 加载下一页
	public static void loadNextPage(final GuildApproveFragment fragment) {
		// No stored page means there is nothing to advance from.
		if(fragment.pageInfo != null) {
			fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {

				@Override
				public void onResult(Bundle result) {
					if (null != result) {
						Long result1 = result.getLong("guildId");
						// The boxed id unboxes for the compare; getLong gives 0 if the key is
						// missing, and -1 marks an id that cannot be used.
						if (-1 == result1) {
							ToastUtil3.showToastRes(R.string.guild_id_unavailable);
						} else {
							// Asks for the page after the last one received, e.g. currPage 1
							// requests page 2.
							JoinGuildRequester.getInstance().requestJoinGuildList(result1, fragment.pageInfo.currPage + 1,
									new GuildApproveLoadCallback(new GuildApproveNextPage(fragment)));
						}
					}

				}
			});
		}
	}

	public static View getRefreshView(GuildApproveFragment guildApproveFragment) {
		return guildApproveFragment.refreshView;
	}
	
	public static void refresh(GuildApproveFragment guildApproveFragment) {
		guildApproveFragment.checkPrivilege();
	}

	private void checkPrivilege() {
		listView.hasMore = true;
		listView.keepFooterWhenNoMore = false;
		Bundle arguments = getBundleArguments();
		// Re-read from the arguments on every call, so each refresh checks the same privilege
		// bundle.
		privilege = arguments.getParcelable("privilege");
		// A missing or empty privilege list goes straight to the no-access view.
		if (privilege != null && privilege.privilegeInfoList != null && privilege.privilegeInfoList.size() > 0) {
			String privilegeCode = getString(R.string.node_type_member);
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
							// The refresh view is set off when the id arrives and back on just
							// before the request, so a -1 id leaves it off with only a toast.
							ViewHelper.toggleEmptyView(getRefreshView(GuildApproveFragment.this), false);
							if (-1 == result1) {
								ToastUtil3.showToastRes(R.string.guild_id_unavailable);
							} else {
								ViewHelper.toggleEmptyView(getRefreshView(GuildApproveFragment.this), true);
								// Always starts from pageIndex, which this class never changes
								// from 1.
								JoinGuildRequester.getInstance().requestJoinGuildList(result1, pageIndex, new GuildApproveActionCallback(new GuildApproveFirstPage(GuildApproveFragment.this)));
							}

						}
					}
				});
				return;
			}
		}
		// Inflates the stub only while it is still found, so the no-access view is built once.
		ViewStub titleBarStub = (ViewStub) findViewInContent(R.id.guild_title_bar_stub_2);
		View titleBarView = null;
		if (titleBarStub != null) {
			titleBarView = titleBarStub.inflate();
			titleBarView.setVisibility(View.VISIBLE);
			((TextView) titleBarView.findViewById(R.id.tv_empty_text)).setText(R.string.guild_guild_approve_text);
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
		Bundle data = notification.mBundleData;
		if (data != null && isAdded()) {
			String id = notification.mId;
			if("guild_approve_join_guild_success".equals(id)) {
				int approvePageType = data.getInt("approve_page_type");
				if(approvePageType == 0) {
					boolean result = data.getBoolean("result");
					// On success a dialog for the opinion appears only for join type 1, and the
					// list reloads either way.
					if(result) {
						int opinion = data.getInt("approve_join_guild_type");
						if(opinion == 1) {
							ApproveDialogs.showApproveError(getActivity(), data.getInt("approve_opinion"));
						}
						checkPrivilege();
					} else {
						int errCode = data.getInt("result_failed_error_code");
						String errInfo = data.getString("result_failed_error_msg");
						int opinion = data.getInt("approve_join_guild_type");
						if (opinion == 1) {
							ApproveDialogs.handleApproveError(getActivity(), errCode, errInfo, new JoinGuildConfirmAction(this));
						}
					}
				}
			} else if ("guild_approve_batch_mode".equals(id)) {
				int approvePageType = data.getInt("approve_page_type");
				if(approvePageType == 0) {
					// Hands the rows currently shown to the batch screen; the adapter list is an
					// ArrayList from onCreateView or onListLoaded, so the cast holds.
					data.putParcelableArrayList("approve_batch_data", (ArrayList) adapter.joinApproveList);
					startFragmentForResult(JoinGuildApproveBatchListFragment.class, data, new IResultListener() {

						@Override
						public void onResult(Bundle resultData) {
						}
					});
				}
			}
		}
	}

	// Applies a page Bundle: "page" is the PageInfo and "dataList" the rows, which also replace
	// the fragment's dataList field.
	public static void onListLoaded(GuildApproveFragment thiz, Bundle data) {
		PageInfo pageInfo = data.getParcelable("page");
		thiz.dataList = data.getParcelableArrayList("dataList");
		// Only when both rows and page info are missing is the empty stub shown, with the layout's
		// own text.
		if (thiz.dataList == null && pageInfo == null) {
			ViewStub titleBarStub = (ViewStub) thiz.findViewInContent(R.id.guild_title_bar_stub_2);
			View titleBarView = null;
			if (titleBarStub != null) {
				titleBarView = titleBarStub.inflate();
				titleBarView.setVisibility(View.VISIBLE);
				thiz.findViewInContent(R.id.guild_list_divider).setVisibility(View.GONE);
				thiz.listView.setVisibility(View.GONE);
			}
			return;
		}
		List<JoinGuildApproveInfo> dataList = thiz.dataList;
		boolean handled = false;
		if (pageInfo != null) {
			thiz.pageInfo = pageInfo;
			// nextPage -1 is the last page: any rows are appended below, while an empty one clears
			// pageInfo and leaves the shown rows as they are, even on page 1.
			if (-1 == pageInfo.nextPage) {
				thiz.listView.hasMore = false;
				if(dataList != null && dataList.size() != 0) {
					thiz.listView.keepFooterWhenNoMore = false;
				} else {
					thiz.pageInfo = null;
					// handled stays false, so this always clears the footer flag.
					thiz.listView.keepFooterWhenNoMore = handled;
					thiz.listView.finishLoading();
					return;
				}
			}
		}

		if (thiz.adapter.joinApproveList == null) {
			thiz.adapter.joinApproveList = new ArrayList();
		}
		// Page 1 replaces the shown rows and later pages append: currPage 1 with 8 rows shows 8,
		// then currPage 2 with 4 rows shows 12.
		if (pageInfo != null) {
			if (1 == pageInfo.currPage) {
				thiz.adapter.joinApproveList.clear();
			}
		}
		thiz.adapter.joinApproveList.addAll(dataList);
		thiz.adapter.notifyDataSetChanged();
		thiz.pageInfo = pageInfo;
		thiz.listView.finishLoading();
	}
}
