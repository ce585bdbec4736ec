/*
 * Title bar actions on another user's home page: back, a "more" menu and share. The "more" menu is
 * rebuilt on every click from the page's current view state and relation info, with the page
 * itself set as menu listener. Share forwards the viewed user's basic info as a message.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment;

public final class OtherHomeTitleBarListener extends TitleBarListener
{

    @Override
    public final void onBackClick()
    {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick()
    {
        OtherHomePageFragment homePage = fragment;
        // The menu is built only while the fragment is added, because it needs the activity. The
        // "btn_more" event is tracked either way.
        if(homePage.isAdded())
        {
            homePage.menuDialog = new MenuPopupWindow(homePage.getActivity());
            // Item 0 appears only when the state view is showing content.
            if(homePage.stateView != null && homePage.stateView.getState() == NGStateView.ContentState.CONTENT)
                homePage.menuDialog.addMenuItem(0, homePage.application.getString(R.string.sns_other_home_title_bar_text), R.drawable.sns_other_home_title_bar_2);
            // Item 1 needs relation info whose blacklist status is not 9. Its title switches when
            // the page's own blacklistStatus is 1 or 3.
            if(homePage.homePageInfo != null && homePage.homePageInfo.userRelationInfo != null && homePage.homePageInfo.userRelationInfo.blacklistStatus != 9)
            {
                String defaultTitle = homePage.application.getString(R.string.sns_other_home_title_bar_title);
                String title = homePage.blacklistStatus == 1 || homePage.blacklistStatus == 3 ? homePage.application.getString(R.string.sns_other_home_title_bar_title_2) : defaultTitle;
                homePage.menuDialog.addMenuItem(1, title, R.drawable.sns_other_home_title_bar);
            }
            // Item 2 is added on every build.
            homePage.menuDialog.addMenuItem(2, homePage.application.getString(R.string.sns_other_home_title_bar_text_2), R.drawable.menu_icon_report);
            homePage.menuDialog.menuListener = homePage;
            homePage.menuDialog.showAsDropDown(homePage.toolBar.moreButton, 0, 0);
        }
        StatisticsTracker.getInstance().trackEventWithValues("btn_more", "grzy_all", "", "");
    }

    @Override
    public final void onShareIconClick()
    {
        String ucid = fragment.selfUcid;
        // Share needs a non-empty self ucid that parses to a positive long, a positive other ucid,
        // and loaded basic info. Long.valueOf throws NumberFormatException for a non-numeric ucid.
        if(!TextUtils.isEmpty(ucid) && Long.valueOf(ucid).longValue() > 0L && fragment.otherUcid > 0L && OtherHomePageFragment.getHomePageInfo(fragment) != null && OtherHomePageFragment.getHomePageInfo(fragment).userBasicInfo != null)
        {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", fragment.otherUcid);
            bundle.putString("title", OtherHomePageFragment.getHomePageInfo(fragment).userBasicInfo.userName);
            bundle.putString("content", OtherHomePageFragment.getHomePageInfo(fragment).userBasicInfo.sign);
            bundle.putString("logoUrl", OtherHomePageFragment.getHomePageInfo(fragment).userBasicInfo.customAvatar);
            fragment.sendMessage("sns_relationship_share_home_page", bundle);
            StatisticsTracker.getInstance().trackEventWithValues("btn_share", "grzy_all", null, null);
        }
    }

    final OtherHomePageFragment fragment;

    public OtherHomeTitleBarListener(OtherHomePageFragment otherhomepagefragment)
    {
        fragment = otherhomepagefragment;
    }
}
