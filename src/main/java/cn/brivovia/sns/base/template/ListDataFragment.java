package cn.brivovia.sns.base.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DataLoader;
import unnamed.ListPresenter;
import unnamed.MenuConfig;

/**
 * A page whose content is one paged list: the page's layout (getLayoutId) holds the list
 * (sns_list_view), its state view (sns_state_view) and, when it can be pulled to refresh, the
 * refresh frame (sns_refresh_frame). The list presenter loads the pages; the page is told what
 * came (onDataLoaded), that nothing came (reloadData) and that loading failed (onError).
 */
public abstract class ListDataFragment<T, A extends BaseListAdapter<T>> extends BaseFragmentWrapper implements View.OnClickListener {
    /** The presenter of the list, under the names the pages use. */
    public ListPresenter<T, A> listPresenter;
    public ListPresenter<T, A> presenter;
    public ListPresenter<T, A> listController;
    public ListPresenter<T, A> feedFragment;
    public MenuConfig menuConfig;
    public PtrFrameLayout refreshFrame;
    private ListView listView;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            setStateView((NGStateView) contentView.findViewById(R.id.sns_state_view));
            listView = (ListView) contentView.findViewById(R.id.sns_list_view);
            if (listView == null) {
                // The topic page's comment holder looks its list up as ptr_list_view.
                listView = (ListView) contentView.findViewById(R.id.ptr_list_view);
            }
            refreshFrame = (PtrFrameLayout) contentView.findViewById(R.id.sns_refresh_frame);
            listPresenter = new ListPresenter<>(this, listView);
            presenter = listPresenter;
            listController = listPresenter;
            feedFragment = listPresenter;
            onInitView(inflater, container);
            if (refreshFrame != null && listPresenter.scrollHandler != null) {
                refreshFrame.setPtrHandler(listPresenter.scrollHandler);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the page's views; the list and its presenter exist already. A loader given before
     * this runs loads its first page.
     */
    public void onInitView(LayoutInflater inflater, ViewGroup container) {
        if (listPresenter.loader.current != null) {
            listPresenter.refresh(true, true);
        }
    }

    public ListView getListView() {
        return listView;
    }

    public NGStateView getStateView() {
        return stateView;
    }

    public ListPresenter.PageBar getPageBar() {
        return listPresenter.pageBar;
    }

    public ListPresenter.LoaderHolder getLoader() {
        return listPresenter.loader;
    }

    /** Puts the page's tool bar above its content. */
    public void addToolBar(SubToolBar toolBar) {
        if (contentView instanceof LinearLayout) {
            ((LinearLayout) contentView).addView(toolBar, 0);
        } else if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).addView(toolBar);
        }
    }

    /** A page of the list came; appended when it follows the rows already shown. */
    public void onDataLoaded(List<T> data, Bundle args, boolean appended) {
    }

    /** The list is empty after a load. */
    public void reloadData() {
        showState(NGStateView.State.EMPTY, null, 0);
    }

    public void onError(int code, String message) {
        showState(NGStateView.State.ERROR, message, 0);
    }

    /** A pull started a refresh. */
    public void onRefresh() {
    }

    public MenuConfig createConfig() {
        if (menuConfig == null) {
            menuConfig = new MenuConfig();
        }
        return menuConfig;
    }

    @Override
    public void onClick(View view) {
    }
}
