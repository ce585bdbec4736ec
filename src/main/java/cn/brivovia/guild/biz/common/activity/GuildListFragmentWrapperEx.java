/*
 * Runs a list page fed by a DataLoader, whose callback also receives a Bundle with each result.
 * onCreateContent wraps the ListView in a ListController, and onActivityCreated creates the
 * adapter once, turns off the footer of a BottomLoadListView and starts the first load.
 * refreshData clears the adapter, shows the loading state while showLoadingState is true, and
 * calls the loader with dataCallback and false. Unlike GuildListFragmentWrapper, the adapter
 * lookup and refresh are private, createAdapter takes no Context and reload may be overridden. The
 * static getters expose the private fields to code outside the class.
 */
package cn.brivovia.guild.biz.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.HeaderBar;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DataCallbackWithExtra;
import unnamed.DataLoader;
import unnamed.GuildListExLoadCallback;
import unnamed.GuildListExRefreshClickListener;
import unnamed.ListController;

public abstract class GuildListFragmentWrapperEx<T> extends GuildFragmentWrapper
    implements View.OnClickListener, HeaderBar.HeaderActionListener {
    protected ListView listView;
    public DataLoader<List<T>> dataProvider;
    private ListController pageHelper;
    /**
     * Read only by refreshData; while true, each load that has a loader first shows the loading
     * state.
     */
    private boolean showLoadingState = true;

    /**
     * Made with the page, so one callback instance receives every result and its Bundle extra.
     */
    public DataCallbackWithExtra<List<T>, Bundle> dataCallback = new GuildListExLoadCallback(this);

    private BaseListAdapter<T> adapter;


    protected abstract BaseListAdapter<T> createAdapter();

    @Override
    public void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        listView = (ListView) findViewInContent(R.id.guild_home_list_view);

        if (listView == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'R.id.listview'");
        }
        pageHelper = new ListController(listView);
        pageHelper.setOnRefreshClickListener(new GuildListExRefreshClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Once the adapter exists, a later onActivityCreated neither replaces it nor starts
        // another load.
        if (adapter == null) {
            getActivity();
            adapter = createAdapter();
            listView.setAdapter(adapter);
            // Plain ListViews skip this; a BottomLoadListView starts with its footer disabled.
            if (listView instanceof BottomLoadListView) {
                ((BottomLoadListView) listView).setFooterEnabled(false);
            }
            refreshData();
        }

    }

    public final void checkEmpty() {
        // Null items and an empty list both count as empty; this call may itself create the
        // adapter and start a load.
        if (getOrCreateAdapter().items == null || getOrCreateAdapter().items.size() == 0) {
            pageHelper.showEmpty();
        }
    }

    public void onPostLoad() {
    }

    /**
     * Private, so only checkEmpty in this class reaches the lazy creation and first load.
     */
    private BaseListAdapter<T> getOrCreateAdapter() {
        if (adapter == null) {
            getActivity();
            adapter = createAdapter();
            listView.setAdapter(adapter);
            refreshData();
        }

        return adapter;
    }


    public void onResultReceived() {

    }

    private void refreshData() {
        // The adapter must exist; with no loader the list is emptied and nothing else happens.
        adapter.clear();
        if (dataProvider != null) {
            if (showLoadingState) {
                showState(NGStateView.State.LOADING, null, 0);
            }
            // Every load from this class passes false; its effect lies with the DataLoader.
            dataProvider.loadData(dataCallback, false);
        }
    }

    @Override
    public void reload() {
        refreshData();
    }

    public void onDestroyData() {
    }

    @Override
    public void scrollToTop() {
        listView.setSelection(0);
    }

    public static DataLoader getDataProvider(GuildListFragmentWrapperEx wrapper) {
        return wrapper.dataProvider;
    }

    public static ListController getPageHelper(GuildListFragmentWrapperEx wrapper) {
        return wrapper.pageHelper;
    }

    public static BaseListAdapter getAdapter(GuildListFragmentWrapperEx wrapper) {
        return wrapper.adapter;
    }
}
