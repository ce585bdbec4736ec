/*
 * Hosts two pager tabs: position 0 holds PkgsFragment and position 1 holds PacketManagerFragment,
 * with titles taken from string resources in the same order. Selecting a tab records a statistics
 * event, and selecting the packet tab also broadcasts the start-scanning notification that
 * PacketManagerFragment handles. Pressing back on the first tab during its scan stops the scan
 * instead of leaving the screen.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

import unnamed.StatisticsTracker;

public class SpaceManagerFragment extends BaseViewPagerFragmentWrapper {

	@Override
	protected final BaseFragment createFragment(int position) {
		BrivoviaBizFragment fragment = null;
		switch (position) {
		case 0:
			fragment = new PkgsFragment();
			break;
		case 1:
			fragment = new PacketManagerFragment();
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of the titles must match the positions in createFragment.
		tabTitles = new String[] { clientApp.getString(R.string.pkgs_title), clientApp.getString(R.string.packet_title) };
	}
	
	@Override
    protected final void initViews(LinearLayout rootView) {
        super.initViews(rootView);
        headerBar.setTitle(getString(R.string.pkgs_title));
        headerBar.setMoreVisible(false);
    }

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		super.onTabSelected(tab);
		if (tab.position == 0) {
			headerBar.setMoreVisible(false);
			StatisticsTracker.getInstance().record("tab_apkmng", "azbgl");
		} else if (tab.position == 1) {
			headerBar.setMoreVisible(false);
			StatisticsTracker.getInstance().record("tab_dataapkmng", "sjbgl");
			FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_start_scanning_packet"));
		}
	};

	@Override
	public boolean goBack() {
		// Pressing back while the first tab's scan is running sends the stop notification and
		// consumes the event, so the screen stays open.
		if (mViewPager.currentItem == 0) {
			PkgsFragment fragment = (PkgsFragment) mViewPager.adapter.instantiateItem(mViewPager, 0);
			if (fragment.scanning) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("stop_scanning_external_storage", true);
				sendNotification("base_biz_stop_scanning_external_storage", bundle);
				return true;
			}
		}
		return super.goBack();
	}

	@Override
	public Class getHostActivity() {
		return BrivoviaBizActivity.class;
	}

}
