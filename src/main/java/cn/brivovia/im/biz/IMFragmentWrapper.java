package cn.brivovia.im.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.HeaderBar;

/**
 * Base of the IM pages. A page inflates its layout into rootView in onCreateView before calling
 * super (which shows it), puts the layout's HeaderBar up with initHeaderBar (or one of the other
 * names the pages use for it) and shows loading, content, empty and error states on its state
 * view with setViewState. Back on the header bar leaves the page.
 */
public abstract class IMFragmentWrapper extends BaseFragmentWrapper implements View.OnClickListener,
        HeaderBar.HeaderActionListener {

    protected View rootView;
    protected Context appContext;
    public Context context;
    protected NGStateView ngStateView;
    public HeaderBar headerBar;
    /** Cleared by pages that rebuild their views. */
    protected Object stateHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            context = activity;
            appContext = activity.getApplicationContext();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = rootView;
        } else if (rootView == null) {
            rootView = contentView;
        }
        takeHeaderBar();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** A page that puts up no header bar itself gets its layout's im_header_bar, if it has one. */
    private void takeHeaderBar() {
        if (headerBar == null) {
            initHeaderBar(R.id.im_header_bar, null);
        }
    }

    // ---- views ----

    public View findViewById(int id) {
        View root = rootView != null ? rootView : contentView;
        return root != null ? root.findViewById(id) : null;
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public View findContentView(int id) {
        return findViewById(id);
    }

    public View findViewInToolBar(int id) {
        View view = headerBar != null ? headerBar.findViewById(id) : null;
        return view != null ? view : findViewById(id);
    }

    // ---- header bar ----

    /**
     * Takes the HeaderBar with this id from the page's layout, routes its clicks here and shows
     * title (null keeps the bar's own).
     */
    public void initHeaderBar(int headerBarId, String title) {
        View view = findViewById(headerBarId);
        if (!(view instanceof HeaderBar)) {
            return;
        }
        headerBar = (HeaderBar) view;
        headerBar.listener = this;
        // The bar's buttons, by the ids its onClick routes.
        headerBar.backView = headerBar.findViewById(R.id.back);
        headerBar.titleView = (TextView) headerBar.findViewById(R.id.header_title);
        headerBar.rightView = headerBar.findViewById(R.id.actionbar_right_btn);
        if (headerBar.backView != null) {
            headerBar.backView.setOnClickListener(headerBar);
        }
        if (headerBar.rightView != null) {
            headerBar.rightView.setOnClickListener(headerBar);
        }
        if (headerBar.titleView != null) {
            headerBar.titleView.setOnClickListener(headerBar);
        }
        if (title != null) {
            setTitle(title);
        }
    }

    public void setupTitleBar(int headerBarId, String title) {
        initHeaderBar(headerBarId, title);
    }

    public void setupToolBar(int headerBarId, String title) {
        initHeaderBar(headerBarId, title);
    }

    public void setupHeaderBar(int headerBarId, String title) {
        initHeaderBar(headerBarId, title);
    }

    public void setHeaderTitle(int headerBarId, String title) {
        initHeaderBar(headerBarId, title);
    }

    public void setHeaderTitle(String title) {
        setTitle(title);
    }

    public void setTitle(String title) {
        takeHeaderBar();
        if (headerBar != null && headerBar.titleView != null) {
            headerBar.titleView.setText(title);
        }
    }

    /**
     * The text of the header bar's right button.
     */
    public void setTitleText(String text) {
        setRightButtonText(text);
    }

    public void setRightButtonText(String text) {
        if (headerBar != null && headerBar.rightView instanceof TextView) {
            headerBar.rightView.setVisibility(View.VISIBLE);
            ((TextView) headerBar.rightView).setText(text);
        }
    }

    public void setRightIcon(int resId) {
        if (headerBar != null && headerBar.rightView != null) {
            headerBar.rightView.setVisibility(View.VISIBLE);
            if (headerBar.rightView instanceof ImageView) {
                ((ImageView) headerBar.rightView).setImageResource(resId);
            } else {
                headerBar.rightView.setBackgroundResource(resId);
            }
        }
    }

    public void setMenuIcon(int resId) {
        setRightIcon(resId);
    }

    public void setSubmitEnabled(boolean enabled) {
        if (headerBar != null && headerBar.rightView != null) {
            headerBar.rightView.setEnabled(enabled);
        }
    }

    @Override
    public void onHeaderBackClick() {
        onBackButtonClick();
    }

    @Override
    public void onHeaderRightBtnClick() {
        onRightButtonClick();
    }

    /** The title: back to the top; on a chat page, whose title carries the target's icon, its settings. */
    @Override
    public void onHeaderTitleClick() {
        scrollToTop();
        onOpenChatSetting();
    }

    /**
     * The header bar's right button; pages with one override it.
     */
    protected void onRightButtonClick() {
        onTopBarRightButtonClick();
    }

    protected void onTopBarRightButtonClick() {
        showMoreMenu();
    }

    /** The header bar's more menu; pages with one override it. */
    protected void showMoreMenu() {
        createGroup();
        openManage();
        onMenuClick();
    }

    /** The header bar's menu button of the list pages; pages with one override it. */
    protected void onMenuClick() {
    }

    public View getMenuAnchor() {
        return getMoreMenuAnchor();
    }

    public java.util.ArrayList<unnamed.MoreMenuItem> getMenuParams() {
        return getItems();
    }

    /** The header bar's manage button of the group pages; pages with one override it. */
    protected void openManage() {
    }

    public void setActionButtonText(String text) {
        setRightButtonText(text);
    }

    /** The header bar's create button of the group lists; pages with one override it. */
    protected void createGroup() {
    }

    public void enableDefaultRightToolbarButton(boolean enabled) {
        if (headerBar != null && headerBar.rightView != null) {
            headerBar.rightView.setVisibility(enabled ? View.VISIBLE : View.GONE);
            headerBar.rightView.setEnabled(enabled);
        }
    }

    public View getMoreMenuAnchor() {
        return headerBar != null ? headerBar.rightView : null;
    }

    public java.util.ArrayList<unnamed.MoreMenuItem> getMenuCallback() {
        return getItems();
    }

    @Override
    public void onClick(View v) {
    }

    // ---- states ----

    public final void bindStateView(NGStateView view) {
        ngStateView = view;
        setStateView(view);
    }

    /**
     * Shows a state (any of NGStateView's state enums) on the page's state view; text, when
     * given, is the state's title.
     */
    public void setViewState(Enum<?> state, String text, int resId) {
        NGStateView view = ngStateView != null ? ngStateView : stateView;
        if (view == null || state == null) {
            return;
        }
        view.setState(state);
        if (text != null && "ERROR".equals(state.name())) {
            view.setErrorTitle(text);
        } else if (text != null && "EMPTY".equals(state.name()) && view.emptyTitleView != null) {
            view.emptyTitleView.setText(text);
        }
    }

    public void switchState(Enum<?> state, String text, int resId) {
        setViewState(state, text, resId);
    }

    // ---- leaving ----

    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Pops pages until one of pageClass is on top (or none is left).
     */
    public void popBackTo(Class<?> pageClass) {
        Activity activity = getActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        BaseActivity host = (BaseActivity) activity;
        int guard = host.getSupportFragmentManager().getBackStackEntryCount() + 1;
        Fragment top = host.getCurrentFragment();
        while (guard-- > 0 && top != null && !pageClass.isInstance(top)) {
            host.popCurrentFragment();
            host.getSupportFragmentManager().executePendingTransactions();
            top = host.getCurrentFragment();
        }
    }

    public void popFragment() {
        popCurrentFragment();
    }

    /**
     * Called before the page comes back on top with new arguments.
     */
    public void beforePopBackStackTo(Bundle arguments) {
    }

    protected void onBackButtonClick() {
        hideKeyboard();
        popCurrentFragment();
    }

    protected void onLeftButtonClick() {
        onBackButtonClick();
    }

    protected void onExit() {
        popCurrentFragment();
    }

    protected void onExitPage() {
        popCurrentFragment();
    }

    protected void handleBack() {
        popCurrentFragment();
    }

    /**
     * The page keeps the back key from then on (its goBack answers).
     */
    protected void lockBackKey() {
    }

    /**
     * The IM pages have no share menu.
     */
    @Override
    public void share() {
    }

    /**
     * Pull-to-refresh; pages with a list override it.
     */
    protected void onRefresh() {
    }

    // ---- forms the pages call ----

    public void setupTopBar(int headerBarId, String title) {
        initHeaderBar(headerBarId, title);
    }

    public void initTitleBar(int headerBarId, String title) {
        initHeaderBar(headerBarId, title);
    }

    public void setNavigationTitle(int headerBarId, String title) {
        initHeaderBar(headerBarId, title);
    }

    public void setPageTitle(String title) {
        setTitle(title);
    }

    /** The header bar's title with an icon at its right. */
    public void setHeaderIcon(int resId) {
        if (headerBar != null && headerBar.titleView instanceof TextView) {
            headerBar.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    public void setTitleIcon(int resId) {
        setHeaderIcon(resId);
    }

    public void setViewText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTopBarButtonText(int id, String text) {
        View view = findViewInToolBar(id);
        if (view instanceof TextView) {
            view.setVisibility(View.VISIBLE);
            ((TextView) view).setText(text);
        }
    }

    public void setRightButtonEnabled(boolean enabled) {
        setSubmitEnabled(enabled);
    }

    public View lookupView(int id) {
        return findViewById(id);
    }

    public View findChildView(int id) {
        return findViewById(id);
    }

    public void startFragmentWithFlag(Class<?> fragmentClass, Bundle bundle, boolean useAnim, int launchMode) {
        startFragment(fragmentClass, bundle, useAnim, launchMode);
    }

    public void closePage() {
        popCurrentFragment();
    }

    public void close() {
        popCurrentFragment();
    }

    public void finishFragment() {
        popCurrentFragment();
    }

    public void finishCurrent() {
        popCurrentFragment();
    }

    public void closeWithError() {
        popCurrentFragment();
    }

    /** Removes every page of pageClass from the host's pages, this one included when it is one. */
    public void closeFragment(Class<?> pageClass) {
        Activity activity = getActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        android.support.v4.app.FragmentManager manager = ((BaseActivity) activity).getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
        boolean found = false;
        for (Fragment fragment : manager.getFragments()) {
            if (pageClass.isInstance(fragment)) {
                transaction.remove(fragment);
                found = true;
            }
        }
        if (found) {
            transaction.commitAllowingStateLoss();
        }
    }

    public void finish(Class<?> pageClass) {
        closeFragment(pageClass);
    }

    public void popFragment(Class<?> pageClass) {
        closeFragment(pageClass);
    }

    /** The chat pages' settings: the target's detail page. */
    public void onOpenChatSetting() {
    }

    public void openTargetDetail() {
        onOpenChatSetting();
    }

    /** A guild group member's business card. */
    public void showGuildMemberCard(long ucid, long groupId, int type, cn.brivovia.im.biz.group.pojo.GroupMemberInfo memberInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        bundle.putLong("groupId", groupId);
        bundle.putInt("type", type);
        bundle.putParcelable("groupMemberInfo", memberInfo);
        getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment", bundle);
    }

    public void showMemberInfo(long ucid, long groupId, int type, cn.brivovia.im.biz.group.pojo.GroupMemberInfo memberInfo) {
        showGuildMemberCard(ucid, groupId, type, memberInfo);
    }

    /** Pages pulled up over a game go back to it: the host closes. */
    public void backToFloatWindow() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void exitPullUpMode() {
        backToFloatWindow();
    }

    /** The quit page of a group; owners choose there what becomes of the group. */
    public void quitGroup(long groupId, long guildId, int type) {
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        bundle.putLong("guildId", guildId);
        bundle.putInt("type", type);
        getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.QuitGroupFragment", bundle);
    }

    public void quitGroupAsOwner(long groupId, long guildId, int type) {
        quitGroup(groupId, guildId, type);
    }

    /** A dialog's action that leaves the page. */
    public void performAction() {
        popCurrentFragment();
    }

    /** The home page of a group's owner. */
    public void openOwnerProfile(long ucid, long groupId, int groupType, Bundle extras) {
        Bundle bundle = extras != null ? extras : new Bundle();
        bundle.putLong("other_ucid", ucid);
        bundle.putInt("type", 4);
        getEnvironment().startFragment("cn.brivovia.sns.user.homepage.pages.OtherHomePageFragment", bundle);
    }

    /** The page of a group found by its number. */
    public void startLocateGroupPage(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        bundle.putInt("type", 1);
        getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment", bundle);
    }

    /** Shows the page's content again (after a search or a join). */
    public void refreshView() {
        setViewState(NGStateView.ContentState.CONTENT, null, 0);
    }

    /** The page's name in the statistics lines. */
    public String getStatPageName() {
        return getClass().getSimpleName();
    }

    /** The page's own view (the one it built in onCreateView). */
    public View getContentView() {
        return contentView;
    }
}
