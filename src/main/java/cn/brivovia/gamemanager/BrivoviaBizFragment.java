package cn.brivovia.gamemanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * A page of the game centre that opens in BrivoviaBizActivity. A page builds its view into
 * mRootView (or rootView) in its onCreateView and then calls this one, which keeps it as the
 * page's content view; findViewById (or findView) looks views up in it. mApp, clientApp and app
 * all name the application.
 */
public abstract class BrivoviaBizFragment extends BaseFragmentWrapper {
    protected View mRootView;
    protected View rootView;
    protected BrivoViaClientApplication mApp;
    protected BrivoViaClientApplication clientApp;
    protected BrivoViaClientApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = BrivoViaClientApplication.getInstance();
        clientApp = mApp;
        app = mApp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = mRootView != null ? mRootView : rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** A view of the page's content; null before the page has built it. */
    public View findViewById(int id) {
        View root = contentView != null ? contentView : (mRootView != null ? mRootView : rootView);
        return root == null ? null : root.findViewById(id);
    }

    /** The same lookup as findViewById, under the name some pages use. */
    public View findView(int id) {
        return findViewById(id);
    }

    /** Shows the state view in that state, with that text or text resource. */
    public void switchState(NGStateView.State state, String text, int resId) {
        showState(state, text, resId);
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
