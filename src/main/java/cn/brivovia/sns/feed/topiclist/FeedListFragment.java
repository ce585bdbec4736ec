/*
 * Hosts the feed as tabs in a non-swipeable view pager, with one sub-list fragment per feed type,
 * built here for types 0, 1 and 3. onCreateView runs its setup once: it reads the starting type
 * from H5 JSON parameters or from the "feed_type" argument, and it wires the refresh, post and
 * back buttons. The tip layout shows post progress, driven by the three registered notifications,
 * and a successful post jumps to a tab and reloads it. feedTypes maps each pager position to a
 * feed type and is shared by tab selection, posting and statistics. A FeedUidCallback holding the
 * sub-fragment map and the adapter is registered with EventCenter during creation.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.sns.publish.TopicPostFragment;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.EventCenter;
import unnamed.EmptyViewUpdateTask;
import unnamed.FeedPagerAdapter;
import unnamed.FeedPositionTask;
import unnamed.FeedUidCallback;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.PageAnnotation;
import unnamed.ReloadAware;
import unnamed.SettingsManager;
import unnamed.StatisticsTracker;
import unnamed.TabChangeListener;
import unnamed.ToastUtil3;
import unnamed.TopicDraftPublisher;

@PageAnnotation(
		value="feed"
)
@RegisterNotifications({ "guild_topic_post_success", "guild_topic_single_photo_post_success",
		"guild_topic_post_failed" })
public class FeedListFragment extends BaseFragmentWrapper implements View.OnClickListener, INotify,
		TabLayout.OnTabSelectedListener {
	private TabLayout tabLayout;
	private FeedPagerAdapter pagerAdapter;
	private CustomViewPager viewPager;
	private View tipLayout;
	private FeedUidCallback uidCallback;

	/** 是否从H5页面跳转到动态频道 */
	private boolean fromH5 = false;
	/** 要显示的类别 */
	private int feedType = 0;
	/**
	 * 每个tab对应的动态类别。
	 */
	private int[] feedTypes;

	// 发帖按钮
	ImageButton postButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view hierarchy and all listeners are built only on the first call; later calls reuse
		// contentView.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_feed_tab, container, false);
			container.getContext();
			// 处理页面参数
			Bundle params = getBundleArguments();
			if (params != null) {
				JSONObject obj = ToastUtil3.parseJson(params.getString("h5Params"));
				// The H5 path is taken only when the JSON parses and the network is not reported
				// unavailable; otherwise the type comes from "feed_type". The H5 path resets the
				// per-user, per-type timestamp pref, whose key is "<uid>_<type>", for example
				// "42_2" for user 42 and type 2.
				if (obj == null || NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.UNAVAILABLE) {
					// 非H5跳转
					fromH5 = false;
					feedType = params.getInt("feed_type", 0);
					StatisticsTracker.getInstance().track("list_moving", "fx_dt");
				} else {
					fromH5 = true;
					feedType = obj.optInt("type", 0);
					AccountManager.getInstance().getCurrentAccount();
					String key = String.format("%s_%d", String.valueOf(AccountUtil.getUserId()), feedType);
					SettingsManager.getInstance().getPrefs().putLong(key, 0L);
				}
			}

			ViewGroup titleBar = (ViewGroup) findViewInContent(R.id.header_container);

			// 标题栏已有子View时先清空
			if (titleBar.getChildCount() > 0) {
				titleBar.removeAllViews();
			}

			View toolbar = LayoutInflater.from(getActivity()).inflate(R.layout.action_bar_moving_title,
					(ViewGroup) findViewInContent(R.id.header_container));

			toolbar.findViewById(R.id.refresh).setOnClickListener(this);
			// 写动态按钮
			postButton = (ImageButton) toolbar.findViewById(R.id.postbtn);
			postButton.setOnClickListener(this);

			findViewInContent(R.id.back).setOnClickListener(this);

			// 新消息提示
			tipLayout = contentView.findViewById(R.id.tip_layout);
			// 发布状态下，显示tip布局
			TopicDraftPublisher.getInstance();
			// If a publish is still running when the page is built, the tip shows the upload
			// percent and posting stays disabled.
			if(TopicDraftPublisher.isPublishing()) {
				tipLayout.setVisibility(View.VISIBLE);
				postButton.setEnabled(false);
				showPostProgress(String.format(BrivoViaClientApplication.getInstance().getString(R.string.sns_feed_list_text), Integer.valueOf(TopicDraftPublisher.getUploadPercent())));
			} else {
				tipLayout.setVisibility(View.GONE);
				postButton.setEnabled(true);
			}

			viewPager = (CustomViewPager) findViewInContent(R.id.sub_fragment_pager);
			viewPager.setInterceptLocked(false);
			// 不允许滑动页面，只能用TabHost切页
			viewPager.swipeAllowed = false;
			tabLayout = (TabLayout) findViewInContent(R.id.gentabLayout);
			tabLayout.tabSelectedListener = new TabChangeListener(FeedListFragment.this);
			pagerAdapter = new FeedPagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			final FeedPagerAdapter adapter = pagerAdapter;
			// Only types 0, 1 and 3 get tabs. A requested type that is not among them, such as 2,
			// makes createSubFragments select position 0.
			final SparseArray<FeedListSubFragment> fragmentSparseArray = createSubFragments(null, new int[] {
					0, 1, 3 }, pagerAdapter);
			tabLayout.setupWithViewPager(viewPager); // 关联viewpager和tablayout

			// 账号变化，获取不同的动态列表
			uidCallback = new FeedUidCallback(this, fragmentSparseArray, adapter);
			EventCenter.getInstance().addListener(uidCallback);

			if (feedType == 0) {
				StatisticsTracker.getInstance().track("tab_moving", "qb");
			}
			// The result is ignored here.
			sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
				@Override
				public void onResult(Bundle resultData) {
				}
			});
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private SparseArray<FeedListSubFragment> createSubFragments(SparseArray<FeedListSubFragment> sources,
			int[] dataTypes, FeedPagerAdapter adapter) {
		// Fragments are reused from sources by type, or created with a "feed_type" argument and a
		// back-reference to this fragment. The adapter is updated only when at least one type is
		// given, but feedTypes is replaced in every case, and the current feedType is then
		// selected. If a type appears twice, the map keeps the later fragment while both stay in
		// the pager.
		final int length = dataTypes.length;
		final FeedListSubFragment[] fragments = new FeedListSubFragment[length];

		SparseArray<FeedListSubFragment> typeFragments = new SparseArray<FeedListSubFragment>();
		String[] tabs = new String[length];
		for (int i = 0; i < length; i++) {
			// 如果之前有传入sources，则尝试利用
			if (sources != null) {
				fragments[i] = sources.get(dataTypes[i]);
			}
			// 否则或者之前的列表中没找到，则新建一个
			if (fragments[i] == null) {
				FeedListSubFragment fragment = new FeedListSubFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("feed_type", dataTypes[i]);
				fragment.setBundleArguments(bundle);
				fragment.topicFragment = this;
				fragments[i] = fragment;
			}
			tabs[i] = getTabName(dataTypes[i]);
			typeFragments.put(dataTypes[i], fragments[i]);
		}
		if (length > 0) {
			adapter.titles = tabs;
			adapter.fragments = fragments;
			adapter.notifyDataSetChanged();
		}
		feedTypes = dataTypes;

		// 选中恰当的界面
		selectFeedType(this.feedType);
		return typeFragments;
	}

	private String getTabName(int componentId) {
		// Any unknown type gets the type 0 title.
		switch (componentId) {
			case 0:
				return application.getString(R.string.topic_title_type0);

			case 1:
				return application.getString(R.string.topic_title_type1);
			case 2:
				return application.getString(R.string.topic_title_type2);
			case 3:
				return application.getString(R.string.topic_title_type3);
			default:
				return application.getString(R.string.topic_title_type0);
		}
	}

	@Override
	public Class getHostActivity() {
		return BrivoviaBizActivity.class;
	}

	@Override
	public void onDestroy() {
		EventCenter.getInstance().removeLoginListener(uidCallback);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.refresh:
				// Only a current page that implements ReloadAware is reloaded; other pages ignore
				// refresh.
				Fragment f = pagerAdapter.getItem(viewPager.getCurrentItem());
				if(f instanceof ReloadAware) {
					((ReloadAware) f).requestReload(true);
				}
				break;
			case R.id.back:
				// The notification is sent before the page is left.
				FrameworkFacade.getInstance().getEnvironment().sendNotification(new Notification("guild_topic_detail_changed"));
				onBackPressed();
				break;
			case R.id.postbtn:
				openPostTopic();
				break;
		}
		super.onClick(view);
	}

	public final void openPostTopic() {
		Bundle data = new Bundle();
		// 记录当前子界面类型
		int type = getCurrentFeedType();
		data.putInt("from", type);
		startFragmentForResult(TopicPostFragment.class, data, new IResultListener() {
			@Override
			public void onResult(Bundle resultData) {
				if (resultData != null) {
					// 禁止发帖按钮。
					postButton.setEnabled(false);
					// 发图片时显示进度tip。
					if(resultData != null && resultData.getBoolean("is_post_photo")) {
						getTipLayout(FeedListFragment.this).setVisibility(View.VISIBLE);
					} else {
						getTipLayout(FeedListFragment.this).setVisibility(View.GONE);
					}
				}
			}
		});

		// 发帖按钮点击量统计
		String labelKey = null;
		// Types outside 0 to 3 leave labelKey null, so the event name becomes "all_dt-null".
		if (type == 0) {
			labelKey = "qb";
		} else if (type == 1) {
			labelKey = "gz";
		} else if (type == 2) {
			labelKey = "ghq";
		}else if(type == 3){
			labelKey = "fj";
		}
		StatisticsTracker.getInstance().track("btn_writemoving", "all_dt-" + labelKey, labelKey);
	}

	/**
	 * 选择指定类别的界面，返回该界面的下标
	 */
	private int selectFeedType(int desiredType) {
		// The last match wins and the default is 0. The selection runs later, through a task
		// posted to the pager, but the position is returned at once. With feedTypes {0,1,3},
		// desiredType 3 gives 2.
		final int length = feedTypes != null ? feedTypes.length : 0;
		int selectPosition = 0;
		for (int i = 0; i < length; i++) {
			if (desiredType == feedTypes[i]) {
				selectPosition = i;
			}
		}
		viewPager.post(new FeedPositionTask(this, selectPosition));
		return selectPosition;
	}

	@Override
	public void onNotify(Notification notification) {
		if ("guild_topic_post_success".equals(notification.mId)) {
			// 帖子发表成功。
			Bundle bundle = notification.mBundleData;
			// Only result code -1 is handled; other codes leave the tip and the button unchanged.
			int callBackResultCode = bundle.getInt("callBackResultCode");
			if (callBackResultCode == -1) {
				postButton.setEnabled(true);
				getTipLayout(this).setVisibility(View.VISIBLE);
				TextView tip = (TextView) getTipLayout(this).findViewById(R.id.label);
				ImageView icon = (ImageView) getTipLayout(this).findViewById(R.id.icon);
				tip.setText(R.string.new_msg_tip);
				icon.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.new_message_tip);
				// The update task is delayed by the animation's duration, so it runs once the tip
				// animation has finished.
				getTipLayout(this).postDelayed(new EmptyViewUpdateTask(this, tip, icon), anim.getDuration());
				getTipLayout(this).startAnimation(anim);

				// 跳转到发布帖子所在的tab
				int targetType = bundle.getBoolean("is_send_guild") ? 2 : 0;
				int position = selectFeedType(targetType);

				AccountManager.getInstance().getCurrentAccount();
				String key = String.format("%s_%d", String.valueOf(AccountUtil.getUserId()), targetType);
				long timeline = System.currentTimeMillis();
				// Stores the current time under the same "<uid>_<type>" key that the H5 path
				// resets to 0.
				SettingsManager.getInstance().getPrefs().putLong(key, timeline);

				// 加载指定界面中的数据
				FeedListSubFragment fragment = (FeedListSubFragment) pagerAdapter.getItem(position);
				fragment.loadTopicList();
			}

		} else if ("guild_topic_single_photo_post_success".equals(notification.mId)) {
			Bundle data = notification.mBundleData;
			String percent = data.getString("post_photo_percent");
			showPostProgress(percent);
		} else if ("guild_topic_post_failed".equals(notification.mId)) {
			// On failure, the button text is passed as the percent argument of the sending
			// message, and the tip is then hidden.
			showPostProgress(application.getString(R.string.btn_more));
			getTipLayout(this).setVisibility(View.GONE);
			postButton.setEnabled(true);
			ToastUtil3.showToast(R.string.new_topic_send_fail);
		}

	}

	/**
	 * 在tip布局中显示图片上传进度，并隐藏图标。
	 */
	private void showPostProgress(String percent) {
		tipLayout.setVisibility(View.VISIBLE);
		TextView tip = (TextView) tipLayout.findViewById(R.id.label);
		ImageView icon = (ImageView) tipLayout.findViewById(R.id.icon);
		icon.setVisibility(View.GONE);
		// percent is placed into the localized "sending" format string.
		tip.setText(String.format(application.getString(R.string.new_topic_sending_with_percent), percent));
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		String label = null;
		// Types outside 0 to 3 leave label null when it is tracked.
		switch (getCurrentFeedType()) {
			case 0:
				label = "qb";
				break;
			case 1:
				label = "gz";
				break;
			case 2:
				label = "ghq";
				break;
			case 3:
				label = "fj";
				break;
		}
		StatisticsTracker.getInstance().track("tab_moving", label);
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	private int getCurrentFeedType() {
		// Requires feedTypes to be set and the current pager item to be within its length.
		int position = viewPager.getCurrentItem();
		return feedTypes[position];
	}

	// These static accessors expose private fields and createSubFragments to any class holding
	// this fragment.
	public static TabLayout getTabLayout(FeedListFragment fragment) {
		return fragment.tabLayout;
	}

	public static SparseArray<FeedListSubFragment> buildSubFragments(FeedListFragment fragment,
			SparseArray<FeedListSubFragment> sources, int[] dataTypes, FeedPagerAdapter adapter) {
		return fragment.createSubFragments(sources, dataTypes, adapter);
	}

	public static View getTipLayout(FeedListFragment fragment) {
		return fragment.tipLayout;
	}

	public static CustomViewPager getViewPager(FeedListFragment fragment) {
		return fragment.viewPager;
	}
}
