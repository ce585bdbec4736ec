/*
 * Hosts the to-do approval screen. On the first onCreateView it builds, in code, a vertical layout
 * holding a toolbar, a search header, a tab strip and a view pager, with two tabs for join-guild
 * and gift applications. getTabFragment creates the tab fragments only when first needed and
 * caches them in tabFragments, giving each this fragment's environment and arguments.
 * onActivityCreated can open the gift tab at start and stores the guild id fetched by message.
 * onTabSelected keeps currentTab in step with the chosen tab.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import unnamed.TabChangeListener;
import unnamed.ToDoListToolbarCallback;
import unnamed.ToDoPageChangeListener;
import unnamed.ToDoSearchClick;
import unnamed.ToastUtil3;

/**
 * 代办事项列表
 */
public class ToDoListFragment extends GuildBaseFragment implements  TabLayout.OnTabSelectedListener {
	/**
	 * Sized from tabTitles in onCreate, so onCreate must run before getTabFragment stores
	 * fragments in it.
	 */
	private GuildBaseFragment[] tabFragments;
	public String[] tabTitles;
	protected TabLayout tabLayout;
	protected ViewPager viewPager;
	private SubToolBar toolBar;
	private View headerView;
	/**
	 * 0 for the join-guild tab and 1 for the gift tab; only onTabSelected changes it.
	 */
	public int currentTab = 0;
	/**
	 * Stays 0 until the id reply arrives; a failed lookup stores -1 here as well.
	 */
	public long guildId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabTitles = new String[]{application.getString(R.string.tag_title_guild_apply),
				application.getString(R.string.tag_title_gift_apply)
		};
		int tabCount = tabTitles.length;
		tabFragments = new GuildBaseFragment[tabCount];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is built only once; later calls return the existing contentView through the
		// superclass.
		if (contentView == null) {
			LinearLayout parent = new LinearLayout(getActivity());
			parent.setOrientation(LinearLayout.VERTICAL);
			// 1、获取toolbar
			toolBar = (SubToolBar) getActivity().getLayoutInflater().inflate(R.layout.guild_sub_navigation_bar, parent, false);
			LinearLayout.LayoutParams toolbarLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			parent.addView(toolBar, toolbarLp);
			toolBar.listener = new ToDoListToolbarCallback(this);
			toolBar.setTitle(application.getString(R.string.todo_list_title));
			toolBar.setOptionText(application.getString(R.string.choose_resign_time));
			toolBar.setOptionTextVisible(true);
			// 2、获取搜索框（搜索代办事项）
			headerView = getActivity().getLayoutInflater().inflate(R.layout.header_approve_todo_list, parent, false);
			LinearLayout.LayoutParams searchBoxLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					application.getResources().getDimensionPixelSize(R.dimen.guild_action_bar_height)
					);
			parent.addView(headerView, searchBoxLP);
			headerView.setVisibility(View.VISIBLE);
			View searchButton = headerView.findViewById(R.id.btn_search);
			searchButton.setOnClickListener(new ToDoSearchClick(this));
			// 3、创建TabLayout
			tabLayout = (TabLayout) inflater.inflate(R.layout.guild_tab_layout, null);
			tabLayout.setId(ViewIdGenerator.generateViewId());
			LinearLayout.LayoutParams tabLayoutLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.tool_bar_height));
			parent.addView(tabLayout, tabLayoutLP);
			// 4、创建ViewPager
			viewPager = (ViewPager) LayoutInflater.from(getActivity()).inflate(
					R.layout.guild_home_view_pager_guild, null);
			LinearLayout.LayoutParams ViewPagerLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			parent.addView(viewPager, ViewPagerLP);
			// 5、配置ViewPager和TabLayout
			int tabCount = tabTitles == null ? 0 : tabTitles.length;
			// The limit equals the tab count (2 here), so the pager keeps both tab pages once they
			// are created.
			viewPager.setOffscreenPageLimit(tabCount);
			// The pager adapter uses the child fragment manager, so the tab fragments belong to
			// this fragment.
			viewPager.setAdapter(new ToDoPageChangeListener(this, getChildFragmentManager()));
			if (tabLayout != null) {
				tabLayout.setupWithViewPager(viewPager);
				tabLayout.tabListener = new TabChangeListener(this);
			}
			contentView = parent;
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Returns the cached fragment for position 0 or 1 and creates it on first use. Environment and
	 * arguments are applied again on every call, and any other position returns null.
	 */
	public static Fragment getTabFragment(ToDoListFragment toDoListFragment, int position) {
		Fragment fragment = null;
		switch (position) {
			case 0:
				if (toDoListFragment.tabFragments[0] == null) {
					toDoListFragment.tabFragments[0] = new GuildApproveFragment();
				}
				fragment = toDoListFragment.tabFragments[0];
				((GuildBaseFragment) fragment).setEnvironment(toDoListFragment.getEnvironment());
				((GuildBaseFragment) fragment).setBundleArguments(toDoListFragment.getBundleArguments());
				break;
			case 1:
				if (toDoListFragment.tabFragments[1] == null) {
					toDoListFragment.tabFragments[1] = new GiftApproveFragment();
				}
				fragment = toDoListFragment.tabFragments[1];
				((GuildBaseFragment) fragment).setEnvironment(toDoListFragment.getEnvironment());
				((GuildBaseFragment) fragment).setBundleArguments(toDoListFragment.getBundleArguments());
				break;
		}
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getBundleArguments();
		// A "gift_approve_type" of 1 opens the gift tab (index 1). viewPager already exists here
		// because onCreateView runs before onActivityCreated.
		if (args.getInt("gift_approve_type") == 1) {
			viewPager.setCurrentItem(1);
		}
        // 获取公会ID
		sendMessageForResult("guild_info_get_id", null, new IResultListener() {

            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                	ToDoListFragment.this.guildId = bundle.getLong("guildId");
                    // On -1 only a toast is shown, and -1 stays in guildId.
                    if (-1L == guildId) {
                        ToastUtil3.showTextRes(R.string.guild_info_get_id_failed);
                        return;
                    }
                }
            }
        });
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Selecting the join tab also sends the "base_biz_start_scanning_packet" notification
		// through the global environment; the gift tab only updates currentTab.
		if(tab.position == 0){
			this.currentTab = 0;
			FrameworkFacade.getInstance().getEnvironment()
					.sendNotification(Notification.obtain("base_biz_start_scanning_packet"));
		}else if(tab.position == 1){
			this.currentTab = 1;
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
