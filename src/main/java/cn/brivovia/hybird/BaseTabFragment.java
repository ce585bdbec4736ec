/*
 * A fragment that holds an ordered list of DetailPage tabs shown through a TabLayout and a
 * CustomViewPager. Pages are loaded lazily: loadTab builds a page's view and marks its TabLayout
 * tab by setting its tag. selectTab and selectTabByLabel go through loadTab and fall back to a
 * plain page switch when nothing new is loaded. Scroll queries are passed to the page at the
 * pager's current index. tabLayout and viewPager are public fields, and the loading methods read
 * them once they have been assigned.
 */
package cn.brivovia.hybird;

import android.text.TextUtils;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScrollAware;
import unnamed.DetailPage;
import unnamed.VisibilityListener;

public class BaseTabFragment extends BaseFragmentWrapper implements ScrollAware {

    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public SubToolBar toolBar;

    /**
     * Index in this list is the same index used for the TabLayout tab and the pager page.
     */
    public ArrayList<DetailPage> tabs = new ArrayList<DetailPage>();

    /** Hears a page of this fragment ask to show or hide the host's content (OwnerFragmentNotifier). */
    public VisibilityListener visibilityListener;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    public final void addTab(DetailPage tab) {
        // Every page is bound to this fragment as its owner before it is stored.
        tab.setOwerFragment(this);
        tabs.add(tab);
    }

    public final void setTabs(List<DetailPage> paramTabs) {
        // Replaces the whole list, and each new page passes through addTab so it gets its owner
        // set.
        tabs.clear();
        for (DetailPage t : paramTabs) {
            addTab(t);
        }
    }

    /**
     * Out-of-range indexes return null instead of throwing.
     */
    public final DetailPage getTab(int viewIndex) {
        if (viewIndex >= 0 && viewIndex < tabs.size()) {
            return tabs.get(viewIndex);
        }
        return null;
    }

    public void setTabTitle(int viewIndex, String title) {
        if (viewIndex >= 0 && viewIndex < tabs.size()) {
            tabs.get(viewIndex).setTitle(title);
        }
    }

    public final ArrayList<String> getTabTitles() {
        ArrayList<String> titles = new ArrayList<String>();
        for (DetailPage detailPage : tabs) {
            titles.add(detailPage.getTitle());
        }
        return titles;
    }

    public void setTitle(String title) {
        if (toolBar != null) {
            toolBar.setTitle(title);
        }
    }

    public void scrollTabToTop(DetailPage detailPage) {
        if (detailPage != null) {
            detailPage.scrollToTop();
        }
    }

    /**
     * 加载view，已加载过的tab除非forceLoad否则不再加载
     *
     * @param viewIndex
     * @param forceLoad
     * @return true - 加载了新的view; false - 已加载过或者没有对应的view
     */
    public boolean loadTab(int viewIndex, boolean forceLoad) {
        DetailPage detailPage;
        if (viewIndex >= 0 && viewIndex < tabs.size()) {
            // A non-null tag on the TabLayout tab marks the page as already loaded, so it is
            // skipped unless forceLoad is set.
            if (!forceLoad && tabLayout.getTabAt(viewIndex).tag != null) {
                return false;
            }
            if (viewPager != null) {
                detailPage = tabs.get(viewIndex);

                detailPage.loadView();

                // Marks the tab loaded so later calls without forceLoad only switch pages.
                tabLayout.getTabAt(viewIndex).tag = true;
                viewPager.setCurrentItem(viewIndex, true);
                return true;
            }
            // Without a pager nothing is loaded or marked.
            return false;
        }
        return false;
    }

    public final void selectTab(int viewIndex) {
        if (viewPager != null) {
            // forceLoad is true only when the index is already current, so tapping the current tab
            // reloads it. For another index, an unloaded page is loaded and shown, and a loaded
            // page is only switched to. For example, with current 1, selecting 1 reloads, while
            // selecting a loaded 2 just moves the pager.
            if (!loadTab(viewIndex, viewPager.currentItem == viewIndex)) {
                viewPager.setCurrentItem(viewIndex, true);
            }
        }
    }

    public final void selectTabByLabel(String tabLabel) {
        if (!TextUtils.isEmpty(tabLabel)) {
            // Defaults to 0, so a label that matches no tab selects the first tab. An empty or
            // null label selects nothing.
            int position = 0;
            for (int i = 0; i < tabs.size(); i++) {
                String tagLabel = tabs.get(i).getTagLabel();
                if (tabLabel.equals(tagLabel)) {
                    position = i;
                    break;
                }
            }
            selectTab(position);
        }
    }

    @Override
    public void scrollToTop() {
        // With no pager, index 0 is used.
        int currentIndex = viewPager != null ? viewPager.currentItem : 0;
        scrollTabToTop(tabs.get(currentIndex));
    }

    @Override

    public boolean isScroll() {
        int index = viewPager != null ? viewPager.currentItem : 0;
        DetailPage detailPage = null;
        // An index beyond the list leaves detailPage null, and the method then reports false.
        if (index < tabs.size()) {
            detailPage = tabs.get(index);
        }
        if (detailPage != null) {
            return detailPage.isScroll();
        } else {
            return false;
        }
    }
}
