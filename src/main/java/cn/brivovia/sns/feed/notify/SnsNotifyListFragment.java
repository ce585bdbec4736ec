/*
 * Shows the feed notification list, either the newest notifications or the history list, depending
 * on the "view_history" argument. onInitView builds the toolbar, the footer and the empty views,
 * attaches the adapter and a header, picks a data loader and starts the first load. onDataLoaded
 * and reloadData then set the footer, empty and error states from the adapter count and from
 * whether the history loader is the current one. Tapping the footer or the empty area calls
 * loadMore, which on first use switches the presenter from the new list to a history loader that
 * starts at the id of the last shown item. Static accessors take the fragment as an argument and
 * return or act on its private fields.
 */
package cn.brivovia.sns.feed.notify;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.template.ListDataFragment;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.notify.pojo.SnsNotifyInfo;

import java.util.Arrays;
import java.util.List;

import unnamed.AlertDialogFactory;
import unnamed.BaseListAdapter;
import unnamed.CleanNotifyRequest;
import unnamed.CommonViewUtils;
import unnamed.DataLoader;
import unnamed.DialogFactory;
import unnamed.NotifyFooterHideTask;
import unnamed.NotifyDataProvider;
import unnamed.NotifyListAdapter;
import unnamed.NotifyListRequestListener;
import unnamed.NotifyMenuClickListener;
import unnamed.NotifyTitleBarListener;
import unnamed.PageState;
import unnamed.PrivilegeHelper;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;

public class SnsNotifyListFragment extends ListDataFragment<SnsNotifyInfo, NotifyListAdapter>
		implements NotifyListAdapter.ItemActionListener {

	// 是否显示历史消息列表
	private boolean viewHistory = false;

	private SubToolBar subToolBar;
	private TextView emptyText;
	private View emptyView;
	private TextView footerText;
	private View footerView;

	private LayoutInflater inflater;

	/**
	 * Added as a list header in onInitView and kept disabled until loadMore first switches to the
	 * history loader.
	 */
	private PrivilegeHelper statusAdapter;

	/**
	 * Set only when the fragment opens on the new list.
	 */
	private DataLoader latestSource;
	/**
	 * Set in onInitView for history mode, or lazily by loadMore; while it is null, loadMore knows
	 * no switch has happened yet, and isHistorySource compares against it by identity.
	 */
	private DataLoader historySource;

	// 弹出清空消息的确认对话框
	public static void showClearDialog(SnsNotifyListFragment fragment) {
		// The positive button is tagged with R.id.menu_erase_all, and dialog clicks go to a
		// NotifyMenuClickListener bound to this fragment.
		NotifyMenuClickListener listener = new NotifyMenuClickListener(fragment);
		AlertDialogFactory.Builder contentBuilder = new AlertDialogFactory.Builder(fragment.getActivity());
		contentBuilder.setTitle(fragment.application.getString(R.string.account_tip_title))
				.setMessage(fragment.application.getString(R.string.sns_sns_notify_list_message)).setNegativeVisible(true)
				.setNegativeText(fragment.application.getString(R.string.sns_sns_notify_list_ok)).setPositiveVisible(true)
				.setPositiveText(fragment.application.getString(R.string.edit)).setPositiveId(R.id.menu_erase_all);
		DialogFactory.Builder dialogBuilder = new DialogFactory.Builder<>(fragment.getActivity());
		dialogBuilder.content = contentBuilder.build();
		dialogBuilder.cancelable = true;
		dialogBuilder.listener = listener;
		dialogBuilder.style = DialogFactory.Style.CONFIRM;
		dialogBuilder.build().show();
	}

	public static void showStateFor(SnsNotifyListFragment fragment, NGStateView.State state, String text) {
		// Passes 0 as the third argument of showState.
		fragment.showState(state, text, 0);
	}

	public static TextView getFooterText(SnsNotifyListFragment fragment) {
		return fragment.footerText;
	}

	// 发送清空消息的请求
	public static void clearNotifications(SnsNotifyListFragment fragment) {
		StatisticsTracker.getInstance().track("btn_cfmdeletemovingtips", "all_xdttx");
		// The response is delivered to a NotifyListRequestListener that holds this fragment.
		new CleanNotifyRequest().send(new NotifyListRequestListener(fragment));
	}

	public static SubToolBar getSubToolBar(SnsNotifyListFragment fragment) {
		return fragment.subToolBar;
	}

	public static BrivoViaClientApplication getApplication(SnsNotifyListFragment fragment) {
		return fragment.application;
	}

	public static BrivoViaClientApplication getClientApplication(SnsNotifyListFragment fragment) {
		return fragment.application;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_notify_list;
	}

	@Override
	public final void onInitView(LayoutInflater inflater, ViewGroup container) {
		super.onInitView(inflater, container);
		this.inflater = inflater;

		// Assumes the fragment has bundle arguments; if the key is missing, getBoolean returns
		// false and the new list is shown.
		viewHistory = getBundleArguments().getBoolean("view_history");

		Context context = container.getContext();

		// 入参Bundle中的view_history为true时显示历史消息列表，否则显示新消息列表。
		subToolBar = new SubToolBar(context);
		addToolBar(subToolBar);
		subToolBar.setTitle(viewHistory ? application.getString(R.string.movingmessage_history)
				: application.getString(R.string.movingmessage_recive));
		subToolBar.setOptionText(application.getString(R.string.edit));
		// Hidden until onDataLoaded finds at least one item.
		subToolBar.setOptionTextVisible(false);
		subToolBar.listener = new NotifyTitleBarListener(this);

		// 设置列表的空页面
		View listEmpty = findViewInContent(R.id.empty);
		getListView().setEmptyView(listEmpty);
		// 新建并设置自己的footer和empty
		if (footerView == null) {
			ListView listView = getListView();
			footerView = inflater.inflate(R.layout.list_item_page, listView, false);
			footerText = (TextView) footerView.findViewById(R.id.title);
			footerText.setText(R.string.movingmessage_loadmore_tip);
			// Starts hidden; onDataLoaded shows it once the new list reports no further page.
			footerText.setVisibility(View.GONE);
			listView.addFooterView(footerView);
			footerView.setOnClickListener(this);
		}
		emptyView = findViewInContent(R.id.empty_container);
		emptyView.setOnClickListener(this);
		emptyText = (TextView) emptyView.findViewById(R.id.title);
		emptyText.setText(R.string.movingmessage_loadmore_tip);

		NotifyListAdapter adapter = new NotifyListAdapter(getActivity());
		adapter.listener = this;
		presenter.setAdapter(adapter);

		statusAdapter = new PrivilegeHelper(context);
		presenter.addHeader(statusAdapter, statusAdapter);
		statusAdapter.enabled = false;
		// roleInfo is filled asynchronously, so onShare passes whatever it holds at click time,
		// which is null if no reply has arrived yet.
		sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
			@Override
			public void onResult(Bundle resultData) {
				roleInfo = resultData.getIntArray("roleInfo");
			}
		});

		// 初始化后直接开始加载数据
		if (viewHistory) {
			historySource = NotifyDataProvider.getInstance().getHistoryList(0L);
			presenter.setDataLoader(historySource);
		} else {
			latestSource = NotifyDataProvider.getInstance().getNewList();
			presenter.setDataLoader(latestSource);
		}
		presenter.load(true, true);
	}

	@Override
	public void onClick(View view) {
		// Both handled cases show the loading text, disable the text so it reads as busy, and call
		// loadMore; super.onClick still runs for every view.
		switch (view.getId()) {
		case R.id.empty_container:
			emptyText.setText(R.string.loading_wait);
			emptyText.setEnabled(false);
			loadMore();
			break;
		case R.id.footer:
			footerText.setText(R.string.loading_wait);
			footerText.setEnabled(false);
			loadMore();
			StatisticsTracker.getInstance().track("btn_getmoremovingtips", "all_xdttx");
			break;
		}
		super.onClick(view);
	}

	@Override
	public final void reloadData() {
		// Resets to content first. The list counts as normal when the history loader is active on
		// a fragment opened for new messages, or when there is at least one item. Example: opened
		// with viewHistory=false, switched to history, count 0: normal branch, and because count
		// <= 1 both texts become an enabled "tap to next page". With viewHistory=true and count 0,
		// the error state is shown instead.
		showState(NGStateView.State.CONTENT, null, 0);
		int count = presenter.adapter.getCount();
		if ((isHistorySource() && !viewHistory) || count > 0) {
			// 正常的情况
			if (isHistorySource() && presenter.adapter.getCount() <= 1) {
				emptyText.setText(R.string.tap_to_nextpage);
				emptyText.setEnabled(true);
				footerText.setText(R.string.tap_to_nextpage);
				footerText.setEnabled(true);
			}
		} else {
			// 错误的情况，无论对于历史列表还是最新消息列表
			showState(NGStateView.State.ERROR, null, 0);
		}
	}

	@Override
	public final void onDataLoaded(List<SnsNotifyInfo> data, Bundle args, boolean appended) {
		showState(NGStateView.State.CONTENT, null, 0);

		BaseListAdapter adapter = presenter.adapter;
		int count = adapter.getCount();
		// The edit option appears only when the adapter holds items.
		subToolBar.setOptionTextVisible(count > 0);

		// On the history list, a visible footer is hidden after 2000 ms by a posted task when this
		// load returned nothing, and hidden at once otherwise; an empty adapter then shows the "no
		// record" empty state.
		if (isHistorySource()) {
			// 当前列表为历史列表
			if (footerText.getVisibility() == View.VISIBLE) {
				// footer提示已显示，此时需要检查数据
				if ((data != null ? data.size() : 0) == 0) {
					// 又加载到0条数据
					TaskRunner.postDelayed(2000L, new NotifyFooterHideTask(this));
				} else {
					footerText.setVisibility(View.GONE);
				}
			}

			if (count == 0) {
				showState(NGStateView.State.EMPTY, application.getString(R.string.movingmessage_norecord), 0);
			}
		}

		// On the new list, once the loader's page info reports no next page, the footer is shown
		// so the user can tap through to history.
		if (!PageInfo.hasNext(getDataList().pageInfo) && !isHistorySource()) {
			footerText.setVisibility(View.VISIBLE);
		}
	}

	private PageState getDataList() {
		// Returns the page state of whichever loader is current, new or history.
		return presenter.loader.current.getPageState();
	}

	private boolean isHistorySource() {
		// Identity check; it is false whenever historySource is still null.
		return presenter.loader.current == historySource;
	}

	/**
	 * The first call creates the history loader from the id of the last adapter item (with 5
	 * items, that is item 4's id, or 0L when empty), makes it current, refreshes with the loading
	 * and empty states, and enables the header. Every call, including the first, then reloads the
	 * current loader.
	 */
	private void loadMore() {
		if (historySource == null) {
			BaseListAdapter adapter = presenter.adapter;
			int count = adapter.getCount();
			long maxId = count > 0 ? ((SnsNotifyInfo) adapter.getItem(count - 1)).id : 0L;
			historySource = NotifyDataProvider.getInstance().getHistoryList(maxId);
			presenter.loader.setCurrent(historySource);
			presenter.refresh(presenter.loadingState, presenter.emptyState);
			statusAdapter.enabled = true;
		}
		presenter.loader.reload();
	}

	@Override
	public final void onPhotosClick(String[] topicPhotos) {
		// A null array is ignored; otherwise the gallery opens at index 0.
		if (topicPhotos != null) {
			CommonViewUtils.openImageGallery(Arrays.asList(topicPhotos), 0, 0);
		}
	}

	@Override
	public final void onShare(SnsNotifyInfo info) {
		// The event is tracked in both branches, but only non-null info opens the topic detail,
		// carrying the topic id and roleInfo.
		if (info != null) {
			StatisticsTracker.getInstance().track("detail_moving", "all_xdttx", info.topicId);
			Bundle bundle = new Bundle();
			bundle.putString("topicId", info.topicId);
			bundle.putIntArray("roleInfo", roleInfo);
			startFragment(TopicDetailFragment.class, bundle);
		} else {
			StatisticsTracker.getInstance().track("detail_moving", "all_xdttx", null);
		}

	}

	/**
	 * Package-private; written by the privilege callback registered in onInitView.
	 */
	int[] roleInfo;

	@Override
	public Class getHostActivity() {
		return BrivoviaBizActivity.class;
	}
}
