/*
 * Manages the home's tab bar and switches the visible page inside the host fragment. Each of the
 * four tab buttons calls onClick, which maps the view id to a type string and calls switchTo;
 * applyLaunchBundle, selectTab and onNotify also end in switchTo. switchTo works on the host's
 * child FragmentManager, where each page is tagged by its type, and then records the current type,
 * page and class name and marks the selected button. host and environment must be set before the
 * first switch. The static recommendIndex is shared by every instance and survives until
 * clearState.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.ArrayList;
import java.util.Random;

/**
 * The home's tab bar and the page of the selected tab: "main" (IndexFragment), "rank"
 * (CategoryRankFragment), "discovery" (DiscoveryFragment) and "mygame" (UserCenterFragment). The
 * pages are children of the host fragment; a page once made is kept and shown again.
 */
public final class HomeTabLayout extends LinearLayout implements INotify, View.OnClickListener {

    /** A tab page whose search box shows a hint. */
    public interface SearchHintHost {
        void setHint(CharSequence hint);

        /** Restyles the page's title bar after a theme change. */
        default void applyTheme() {
        }

        default String getTitle() {
            return null;
        }

        /** Shows the page's interlayer (the picture behind a long pull). */
        default void showInterlayer() {
        }

        /** Redraws the page's tool bar (its theme). */
        default void refreshToolBar() {
        }
    }

    /**
     * These type strings also serve as fragment tags in the child manager, so switchTo finds an
     * earlier page again by its type.
     */
    public static final String PAGE_MAIN = "main";
    public static final String PAGE_RANK = "rank";
    public static final String PAGE_DISCOVERY = "discovery";
    public static final String PAGE_MY_GAME = "mygame";

    /** The index of the recommended search keyword picked for the home search box. */
    public static int recommendIndex = -1;

    /**
     * switchTo calls host.getChildFragmentManager(), so any switch before host is set throws a
     * NullPointerException; environment is handed to each new page and read in onNotify.
     */
    public BaseFragmentWrapper host;
    public Environment environment;
    public Activity activity;
    public String pageClassName;
    public View tabBar;
    public TextView homeTab;
    public TextView rankingTab;
    public TextView discoveryTab;
    public TextView profilesTab;

    /**
     * Both stay null until the first switchTo.
     */
    private String currentType;
    private BaseFragmentWrapper currentPage;
    private TabSwitchCallback tabSwitchCallback;

    public HomeTabLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true puts the tab bar inside this layout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.ng_home_tab_layout, this, true);
        tabBar = findViewById(R.id.tab_bar);
        homeTab = (TextView) findViewById(R.id.tab_btn_home);
        rankingTab = (TextView) findViewById(R.id.tab_btn_ranking);
        discoveryTab = (TextView) findViewById(R.id.tab_btn_discovery);
        profilesTab = (TextView) findViewById(R.id.tab_btn_profiles);
        homeTab.setOnClickListener(this);
        rankingTab.setOnClickListener(this);
        discoveryTab.setOnClickListener(this);
        profilesTab.setOnClickListener(this);
    }

    /** Forgets the picked search keyword, so that the next resume picks one again. */
    public static void clearState() {
        recommendIndex = -1;
    }

    public void setTabSwitchCallback(TabSwitchCallback callback) {
        this.tabSwitchCallback = callback;
    }

    public BaseFragmentWrapper getCurrentPage() {
        return currentPage;
    }

    public String getCurrentType() {
        return currentType;
    }

    /**
     * Opens the tab a launch bundle asks for: "launchPageType", or the my-games tab when
     * "launchmygamespage" is set, else the home tab. "params" and the rest go to the page.
     */
    public void applyLaunchBundle(Bundle bundle) {
        String type = null;
        if (bundle != null) {
            type = bundle.getString("launchPageType");
            // This flag overrides launchPageType: a bundle with "rank" and the flag set opens
            // "mygame". An unknown type string still loads IndexFragment (the pageClass fallback)
            // but under that string's tag, with no tab button selected.
            if (bundle.getBoolean("launchmygamespage", false)) {
                type = PAGE_MY_GAME;
            }
        }
        if (type == null) {
            type = PAGE_MAIN;
        }
        switchTo(type, bundle);
    }

    /**
     * Unlike onClick, this switch does not call tabSwitchCallback; ids that are not tab buttons
     * are ignored.
     */
    public void selectTab(int id) {
        String type = typeOf(id);
        if (type != null) {
            switchTo(type, null);
        }
    }

    private static String typeOf(int id) {
        if (id == R.id.tab_btn_home) {
            return PAGE_MAIN;
        } else if (id == R.id.tab_btn_ranking) {
            return PAGE_RANK;
        } else if (id == R.id.tab_btn_discovery) {
            return PAGE_DISCOVERY;
        } else if (id == R.id.tab_btn_profiles) {
            return PAGE_MY_GAME;
        }
        return null;
    }

    /**
     * Every type except the three below, including "main" and null, maps to IndexFragment.
     */
    private static Class<? extends BaseFragmentWrapper> pageClass(String type) {
        if (PAGE_RANK.equals(type)) {
            return CategoryRankFragment.class;
        } else if (PAGE_DISCOVERY.equals(type)) {
            return DiscoveryFragment.class;
        } else if (PAGE_MY_GAME.equals(type)) {
            return UserCenterFragment.class;
        }
        return IndexFragment.class;
    }

    @Override
    public void onClick(View v) {
        String type = typeOf(v.getId());
        if (type != null) {
            switchTo(type, null);
            // Only a user's tap reports the switch; launch bundles, selectTab and notifications do
            // not.
            if (tabSwitchCallback != null) {
                tabSwitchCallback.onTabSwitched(type);
            }
        }
    }

    private void switchTo(String type, Bundle arguments) {
        Class<? extends BaseFragmentWrapper> cls = pageClass(type);
        FragmentManager fm = host.getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        BaseFragmentWrapper page = (BaseFragmentWrapper) fm.findFragmentByTag(type);
        if (page == null) {
            try {
                // newInstance needs a public no-argument constructor; any failure becomes an
                // unchecked IllegalStateException.
                page = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + cls.getName(), e);
            }
            page.setEnvironment(environment);
            // A new page always gets a Bundle, an empty one when the caller passed null.
            page.setBundleArguments(arguments != null ? arguments : new Bundle());
            transaction.add(R.id.tab_content, page, type);
        } else {
            // A tab tap passes null, so a reused page keeps the arguments it already has; only
            // launch bundles and the my-games notification replace them.
            if (arguments != null) {
                page.setBundleArguments(arguments);
            }
            transaction.show(page);
        }
        // Every visible child except the target is hidden, not just the previous page. The null
        // check is there because getFragments can contain null entries.
        for (Fragment other : fm.getFragments()) {
            if (other != null && other != page && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        // commitAllowingStateLoss lets a switch go through after the host has saved its state
        // instead of throwing; the change may then be lost on restore. The commit runs later, so
        // currentPage can be set before the page is attached.
        transaction.commitAllowingStateLoss();
        currentType = type;
        currentPage = page;
        pageClassName = cls.getName();
        // For the four known types exactly one button ends up selected.
        homeTab.setSelected(PAGE_MAIN.equals(type));
        rankingTab.setSelected(PAGE_RANK.equals(type));
        discoveryTab.setSelected(PAGE_DISCOVERY.equals(type));
        profilesTab.setSelected(PAGE_MY_GAME.equals(type));
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_jump_to_my_games_all_games_page".equals(notification.mId)) {
            // The notification's bundle becomes the page's arguments; a null bundle keeps the
            // existing ones.
            switchTo(PAGE_MY_GAME, notification.mBundleData);
        } else if ("base_biz_refresh_cate_key_word".equals(notification.mId)) {
            // The category tab's box shows the recommended word the home picked, or one picked now.
            Fragment page = host.getChildFragmentManager().findFragmentByTag(PAGE_RANK);
            ArrayList<RecommendKeywordInfo> words = environment.sendMessageSync("search_get_recommend_keyword")
                    .getParcelableArrayList("search_recommend_keyword");
            if (page instanceof SearchHintHost && words != null && !words.isEmpty()) {
                // The picked index is kept across notifications and only re-picked when it is
                // unset or out of range for the current list. Example: with 5 words and index -1 a
                // random 0 to 4 is picked; if the list later holds 3 and the index is 4, it is
                // picked again.
                if (recommendIndex < 0 || recommendIndex >= words.size()) {
                    recommendIndex = new Random().nextInt(words.size());
                }
                ((SearchHintHost) page).setHint(words.get(recommendIndex).adWord);
            }
        }
    }
}
