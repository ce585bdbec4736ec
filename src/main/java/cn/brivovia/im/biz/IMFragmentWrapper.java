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
    protected Context context;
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
        return super.onCreateView(inflater, container, savedInstanceState);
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
        return headerBar != null ? headerBar.findViewById(id) : findViewById(id);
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

    @Override
    public void onHeaderTitleClick() {
        scrollToTop();
    }

    /**
     * The header bar's right button; pages with one override it.
     */
    protected void onRightButtonClick() {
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
    public void onRefresh() {
    }
}
