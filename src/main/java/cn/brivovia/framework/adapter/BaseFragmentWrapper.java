/*
 * Abstract base for the app's fragments, adding shared page plumbing on top of BaseFragment. Each
 * view creation records the page's class name in a bounded page history and posts a page event. It
 * can also hand back the view kept in contentView instead of building a new one. Beyond that it
 * owns a lazily built loading dialog, extras bundle and menu cache, a more-menu item list tied to
 * a header button, and login-gated actions through LoginManager. It also drives an optional
 * NGStateView through its error, empty and general states.
 */
package cn.brivovia.framework.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.share.core.ShareParameter;

import com.uc.webview.export.WebView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountUtil;
import unnamed.BaseFragmentCallback;
import unnamed.BitmapFileWriter;
import unnamed.Closable;
import unnamed.DensityUtil;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.LoginRequest;
import unnamed.MenuConfig;
import unnamed.MoreMenuItem;
import unnamed.NetworkState;
import unnamed.NetworkUtil;
import unnamed.PageEventDispatcher;
import unnamed.PageEventTask;
import unnamed.PageHistory;
import unnamed.StateHelper;
import unnamed.ToastUtil3;

public abstract class BaseFragmentWrapper extends BaseFragment implements Closable, View.OnClickListener {

    /**
     * Lazily created by getExtras; read it through that method to avoid null.
     */
    protected Bundle extras;

    /** Clicks a page hands on with super.onClick after its own; the base has nothing to do for them. */
    @Override
    public void onClick(View v) {
    }

    /**
     * Items for the header more button; setItems stores them and also updates the button.
     */
    protected ArrayList<MoreMenuItem> items;

    public MenuConfig cache;

    public ShareParameter shareParameter;

    /**
     * Shared by every loading method below and kept after hiding, so the same dialog is shown
     * again later.
     */
    protected LoadingDialog loadingDialog;

    public BrivoViaClientApplication application;
    public NGStateView stateView;
    private StateHelper stateHelper;
    /**
     * When set, onCreateView returns this view instead of asking the superclass for a new one.
     */
    public View contentView;

    {
        // Runs at construction, before any lifecycle call: it turns animation off and configures
        // four slide transitions.
        setUseAnim(false);
        setCustomAnimations(R.anim.fragment_slide_right_in, R.anim.fragment_slide_left_out, R.anim.fragment_slide_left_in, R.anim.fragment_slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global environment is attached before super.onCreate runs, and only when none was
        // set already.
        if (getEnvironment() == null) {
            setEnvironment(FrameworkFacade.getInstance().getEnvironment());
        }

        super.onCreate(savedInstanceState);

        this.application = BrivoViaClientApplication.getInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        Logger.debug("BaseFragment# onCreateView " + getName());

        // 页面历史 -----------------------
        PageHistory pageHistory = PageHistory.getInstance();
        String simpleName = getClass().getSimpleName();
        // Nothing is recorded when the buffer is absent or the class has no simple name, as with
        // an anonymous subclass.
        if (pageHistory.buffer != null && !TextUtils.isEmpty(simpleName)) {
            PageHistory.PageHistoryBuffer buffer = pageHistory.buffer;
            // The buffer keeps at most maxSize names, oldest first. With maxSize 3 holding A, B,
            // C, opening D drops A and leaves B, C, D.
            if (buffer.names.size() >= buffer.maxSize) {
                buffer.names.poll();
            }
            buffer.names.add(simpleName);
        }

        // 页面事件 -----------------------
        PageEventDispatcher dispatcher = PageEventDispatcher.getInstance();
        // The event runs later on the dispatcher's handler, not inside view creation.
        Class pageClass = getClass();
        dispatcher.handler.post(new PageEventTask(dispatcher, pageClass));

        // A view must have no parent before it is returned, so the old container is emptied first.
        // This removes all of that container's children, not just this view.
        if (this.contentView != null) {
            ViewGroup parent = (ViewGroup) this.contentView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            return this.contentView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void scrollToTop() {
    }

    public String getPageTitle2() {
        return null;
    }

    public final void showLoading(int messageResId, boolean cancelable) {
        final Activity activity = getActivity();
        if (activity != null) {
            // The first call fixes cancelable; later calls change only the message.
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(activity, activity.getString(messageResId), cancelable);
            } else {
                this.loadingDialog.setMessageResId(messageResId);
            }
            // Showing is skipped while the dialog is already up, so repeated calls do not replay
            // the animation.
            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.showWithAnimation();
            }
        }
    }

    public final void showDefaultLoading() {
        final Activity attachedActivity = getActivity();
        if (attachedActivity != null) {
            // Uses the default loading text. A dialog built earlier keeps its old cancelable
            // setting.
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(attachedActivity, attachedActivity.getString(R.string.loading_default));
            } else {
                this.loadingDialog.setMessageResId(R.string.loading_default);
            }

            if (!this.loadingDialog.isShowing()) {
                this.loadingDialog.showWithAnimation();
            }
        }
    }

    public void showLoadingMessage(int resID) {
        Activity attachedActivity = getActivity();
        if (attachedActivity != null) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(getActivity(), resID);
            } else {
                this.loadingDialog.setMessageResId(resID);
            }

            // Unlike the two methods above, this shows without first checking isShowing.
            this.loadingDialog.showWithAnimation();
        }
    }

    public void hideLoading() {
        // Does nothing when no dialog was ever created or the dialog is already hidden.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismissWithAnimation();
        }
    }

    public final Bundle getExtras() {
        // Never returns null; the same bundle comes back on every later call.
        if (this.extras == null) {
            this.extras = new Bundle();
        }
        return this.extras;
    }

    public MenuConfig getCache() {
        if (this.cache == null) {
            this.cache = new MenuConfig();
        }
        return this.cache;
    }

    public final ArrayList<MoreMenuItem> getItems() {
        return this.items;
    }

    public final void setItems(ArrayList<MoreMenuItem> items) {
        this.items = items;

        // 根据菜单项数量显示或隐藏菜单容器
        int count = this.items.size();
        // items must not be null, because its size is read first. The button shows for one or more
        // items and hides for zero. Nothing changes when there is no content view or no such
        // button.
        if (this.contentView != null) {
            View parent = this.contentView.findViewById(R.id.header_more_button);
            if (parent != null) {
                parent.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
            }
        }
    }

    public String getPageType() {
        return "browser";
    }

    public interface ReadyCallback {
        public void onReady();
    }

    public static void showToast(String failMsg) {
        // Null or empty text falls back to the generic failed-retry string resource.
        if (TextUtils.isEmpty(failMsg)) {
            ToastUtil3.show(R.string.operation_failed_retry);
        } else {
            ToastUtil3.showText(failMsg);
        }
    }

    public final View findViewInContent(int id) {
        return this.contentView == null ? null : this.contentView.findViewById(id);
    }

    public final void popSelf() {
        // Pops only while the host is a BaseActivityWrapper in the foreground and not finishing. A
        // detached fragment has no activity, so nothing happens.
        if (getActivity() instanceof BaseActivityWrapper
                && ((BaseActivityWrapper) getActivity()).isForeground()) {
            if (!getActivity().isFinishing()) {
                ((BaseActivityWrapper) getActivity()).popCurrentFragment();
            }
        }
    }

    @Override
    public void share() {
    }

    /**
     * 已登录时直接执行动作，否则在登录后执行
     *
     * @param action
     * @param dataSource
     * @param actionRule
     * @param extension
     * @param statPage
     */
    public final void runWhenReady(ReadyCallback action, String dataSource, String actionRule,
                                   String extension, String statPage) {
        // When logged in, the action runs at once on the calling thread. Otherwise it is handed to
        // a callback registered on LoginManager.
        AccountManager.getInstance().ensureInitialized();

        // 登录状态
        final boolean isLogon = AccountUtil.isLoggedIn();
        // When logged in, the action runs synchronously and no callback is registered.
        if (isLogon) {
            // 已经登录，直接触发动作
            action.onReady();
            return;
        }

        // 未登录，登录后执行
        LoginRequest loginRequest = buildRequest(dataSource, actionRule, extension, statPage);
        // 注册回调
        BaseFragmentCallback callback = new BaseFragmentCallback(this, loginRequest, action);
        // The callback holds this fragment, the login request and the action.
        LoginManager.getInstance().setCallback(callback);
    }

    public static LoginRequest buildRequest(String dataSource, String actionRule, String extension,
                                            String statPage) {
        // The constructor argument is passed as is. dataSource, actionRule and extension are
        // copied straight, and statPage becomes the a1 field of a fresh StatInfo.
        LoginRequest request = new LoginRequest(1);
        request.dataSource = dataSource;
        request.actionRule = actionRule;
        request.extension = extension;
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = statPage;
        request.statInfo = statInfo;
        return request;
    }

    // -------------------- 状态中心扩展 --------------------------------

    public final void setStateView(NGStateView stateView) {
        // Each call creates a new StateHelper. Passing null clears the view, which turns showState
        // and handleWebError into no-ops.
        this.stateView = stateView;
        this.stateHelper = new StateHelper();
    }

    /**
     * 对WebView错误进行更新展现
     *
     * @param webView
     * @param state
     * @param errorMessage
     * @return true表示设置过，否则表示没有设置StateView
     */
    public boolean handleWebError(WebView webView, NGStateView.State state,String errorMessage) {
        // errorMessage replaces the title only when non-empty, so an empty one keeps the previous
        // title.
        if (this.stateView != null) {
            this.stateView.setState(state);
            if (!TextUtils.isEmpty(errorMessage)) {
                this.stateView.setErrorTitle(errorMessage);
            }
            return true;
        } else {
            return false;
        }
    }

    /** The same for the other state enums that callers pass (ContentState, ViewState, StateType): mapped by name. */
    public final void showState(Enum<?> state, String text, int resID) {
        // valueOf throws IllegalArgumentException when the enum's constant name has no match in
        // NGStateView.State.
        showState(NGStateView.State.valueOf(state.name()), text, resID);
    }

    /**
     * view state 状态展现
     *
     * @param state
     */
    public final void showState(NGStateView.State state, String text, int resID) {
        // With no state view attached, nothing happens.
        if (this.stateView == null) {
            return;
        }

        // For ERROR, the network state picks the path. With no connection, showErrorState(true) is
        // used and the method returns at once, skipping text and image. Otherwise
        // showErrorState(false) is used and the updates continue.
        if (NGStateView.State.ERROR.equals(state)) {
            final NetworkState netState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
            if (netState == NetworkState.UNAVAILABLE) {
                this.stateView.showErrorState(true);
                return;
            } else {
                this.stateView.showErrorState(false);
            }
        } else {
            this.stateView.setState(state);
        }
        // 更新标题
        if (!TextUtils.isEmpty(null)) {
            switch (state) {
                case ERROR:
                    this.stateView.setErrorTitle((String) null);
                    break;
                case EMPTY:
                    if (this.stateView.emptyTitleView != null && !TextUtils.isEmpty(null)) {
                        this.stateView.emptyTitleView.setText(null);
                    }
                    break;
                case GENERAL:
                    this.stateView.config.generalTitleString = null;
                    if (this.stateView.generalView != null) {
                        TextView titleView = (TextView) this.stateView.generalView.findViewById(R.id.state_general_title);
                        if (titleView != null) {
                            titleView.setText(null);
                        }
                    }
                    break;
            }
        }
        // 更新文案
        if (!TextUtils.isEmpty(text)) {
            // Text is applied only when non-empty, and only for ERROR, EMPTY and GENERAL; other
            // states ignore it.
            switch (state) {
                case ERROR:
                    this.stateView.setErrorMessage(text);
                    break;
                case EMPTY:
                    this.stateView.setEmptyMessage(text);
                    break;
                case GENERAL:
                    this.stateView.setGeneralMessage(text);
                    break;
            }
        }
        // 更新图片
        if (resID != 0) {
            // resID 0 means no image. For EMPTY the resource is decoded here into a square sized
            // from 150 via DensityUtil.dip2px, and the image stays unchanged if decoding yields
            // null.
            switch (state) {
                case ERROR:
                    this.stateView.setErrorImage(resID);
                    break;
                case EMPTY:
                    if (this.stateView.emptyImageView != null) {
                        int size = DensityUtil.dip2px(this.stateView.getContext(), 150.0F);
                        Bitmap bitmap = BitmapFileWriter.decodeBitmap(this.stateView.getResources(), resID, size, size);
                        if (bitmap != null) {
                            this.stateView.emptyImageView.setImageBitmap(bitmap);
                        }
                    }
                    break;
                case GENERAL:
                    this.stateView.setGeneralImage(resID);
                    break;
            }
        }
    }
}
