package cn.brivovia.framework.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import unnamed.ViewPagerTitleListener;

/**
 * A page of tabbed sub-pages: tool bar, an optional header, the tab strip and a pager of the pages
 * that createFragment (or getTabFragment, or getPageView) gives for each title of tabTitles (or
 * titles). The layout is built once, in initViews, from the steps that subclasses extend.
 */
public abstract class BaseViewPagerFragmentWrapper extends BaseFragmentWrapper
        implements TabLayout.OnTabSelectedListener {

    protected String[] tabTitles;
    protected String[] titles;

    protected Context context;
    protected BrivoViaClientApplication clientApp;

    /** The tool bar; titleBar and headerBar are other names of it. */
    protected SubToolBar toolBar;
    protected SubToolBar titleBar;
    protected SubToolBar headerBar;
    /** The button at the right of the tool bar; a click goes to onAddClicked. */
    protected TopBarButton topBarButton;
    protected TabLayout tabLayout;
    protected TabViewPager mViewPager;
    protected PagerAdapter adapter;
    protected int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.clientApp = BrivoViaClientApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.contentView == null) {
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            initViews(root);
            this.contentView = root;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Builds the page top to bottom: tool bar (with its button), header, tab strip, pager. */
    protected void initViews(LinearLayout rootView) {
        initToolBar(rootView);
        setupTabBar(rootView);
        initHeader(rootView);
        initTabIndicator(rootView, LayoutInflater.from(getActivity()));
        initViewPager(rootView);
    }

    protected void initToolBar(LinearLayout rootView) {
        this.toolBar = new SubToolBar(getActivity());
        this.titleBar = this.toolBar;
        this.headerBar = this.toolBar;
        this.toolBar.listener = new ViewPagerTitleListener(this);
        rootView.addView(this.toolBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void setupTabBar(LinearLayout rootView) {
        this.topBarButton = new TopBarButton(getActivity());
        this.topBarButton.setVisibility(View.GONE);
        this.topBarButton.getButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddClicked();
            }
        });
        this.toolBar.addView(this.topBarButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /** Room for a header under the tool bar; none by default. */
    protected void initHeader(LinearLayout header) {
    }

    protected void initTabIndicator(LinearLayout rootView, LayoutInflater inflater) {
        this.tabLayout = new TabLayout(getActivity());
        this.tabLayout.setId(ViewIdGenerator.generateViewId());
        this.tabLayout.tabListener = this;
        rootView.addView(this.tabLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void initViewPager(LinearLayout rootView) {
        this.mViewPager = new TabViewPager(getActivity());
        this.mViewPager.setId(ViewIdGenerator.generateViewId());
        this.adapter = new PagesAdapter(getChildFragmentManager());
        this.mViewPager.setAdapter(this.adapter);
        this.mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }
        });
        rootView.addView(this.mViewPager, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F));
        if (this.tabLayout != null) {
            this.tabLayout.setupWithViewPager(this.mViewPager);
        }
    }

    /** The titles of the pages: tabTitles, else titles. */
    protected String[] getPageTitles() {
        return this.tabTitles != null ? this.tabTitles : (this.titles != null ? this.titles : new String[0]);
    }

    /** The page at a position; subclasses give it here or in getTabFragment or getPageView. */
    protected BaseFragment createFragment(int position) {
        return getTabFragment(position);
    }

    protected BaseFragment getTabFragment(int position) {
        return getPageView(position);
    }

    protected BaseFragment getPageView(int position) {
        return null;
    }

    /** The title bar's title was clicked. */
    public void onTitleBarTitleClick() {
    }

    /** The title bar's right button (more, option text or icon) was clicked: the page's add action or its menu. */
    public void onTitleBarRightClick() {
        onAddClicked();
        showMoreMenu();
    }

    /** The tool bar's right button was clicked. */
    public void onAddClicked() {
    }

    /** The tool bar's more button was clicked. */
    public void showMoreMenu() {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private final class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment page = createFragment(position);
            if (page != null && page.getEnvironment() == null) {
                page.setEnvironment(getEnvironment());
            }
            return page;
        }

        @Override
        public int getCount() {
            return getPageTitles().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getPageTitles()[position];
        }
    }

    /**
     * The pager: currentItem (also currentPage) and adapter tell its state; switchToPage shows a page
     * and a(listener) adds a page change listener.
     */
    public static class TabViewPager extends ViewPager {
        public int currentItem;
        public int currentPage;
        public PagerAdapter adapter;

        public TabViewPager(Context context) {
            this(context, null);
        }

        public TabViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentItem = position;
                    currentPage = position;
                }
            });
        }

        @Override
        public void setAdapter(PagerAdapter pagerAdapter) {
            super.setAdapter(pagerAdapter);
            this.adapter = pagerAdapter;
            this.currentItem = getCurrentItem();
            this.currentPage = this.currentItem;
        }

        public void switchToPage(int page) {
            setCurrentItem(page);
            this.currentItem = getCurrentItem();
            this.currentPage = this.currentItem;
        }
    }

    /** A text button that can show an icon in place of its label; shown once given one. */
    public static class TopBarButton extends FrameLayout {
        private final TextView button;
        private String label;
        private int iconRes;
        private boolean iconShown;

        public TopBarButton(Context context) {
            super(context);
            this.button = new TextView(context);
            this.button.setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            this.button.setPadding(padding, 0, padding, 0);
            addView(this.button, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void setLabel(String label) {
            this.label = label;
            refresh();
        }

        public void setIcon(int iconRes) {
            this.iconRes = iconRes;
            refresh();
        }

        public void showIcon(boolean show) {
            this.iconShown = show;
            refresh();
        }

        public View getButtonView() {
            return this.button;
        }

        private void refresh() {
            boolean icon = this.iconShown && this.iconRes != 0;
            this.button.setText(icon ? null : this.label);
            this.button.setContentDescription(this.label);
            this.button.setCompoundDrawablesWithIntrinsicBounds(icon ? this.iconRes : 0, 0, 0, 0);
            this.button.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }
}
