package cn.brivovia.gamemanager.home.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

import unnamed.PageNameProvider;

/**
 * A page shown inside a home tab. It keeps the view it built (rootView) and reuses it when the
 * tab is shown again.
 */
public abstract class PanelFragment extends BaseFragmentWrapper implements PageNameProvider {
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public final View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** The statistics name of this panel. */
    public String getPageName() {
        return null;
    }

    @Override
    public String getTitle() {
        return getPageName();
    }

    /** Shows the layer between the pull header and the list; nothing by default. */
    public void showInterlayer() {
    }
}
