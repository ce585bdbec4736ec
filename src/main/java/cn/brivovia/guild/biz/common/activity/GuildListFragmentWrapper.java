/*
 * Runs a list page fed by a DataProvider. onCreateContent wraps the ListView in a ListController,
 * and onActivityCreated creates the adapter once and starts the first load. refreshData clears the
 * adapter, shows the loading state and hands dataCallback to the provider, so results come back
 * through that callback. reload and the controller's refresh listener both reach this path, and a
 * load only happens once setDataProvider has supplied a provider. The static getters expose the
 * private fields to code outside the class.
 */
package cn.brivovia.guild.biz.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DataProvider;
import unnamed.GuildListLoadCallback;
import unnamed.GuildListRefreshClickListener;
import unnamed.ListController;
import unnamed.LoadCallback;

public abstract class GuildListFragmentWrapper<T> extends GuildFragmentWrapper implements View.OnClickListener {
    protected ListView listView;
    public DataProvider<List<T>> dataProvider;
    private ListController pageHelper;
    /**
     * Made with the page, so one callback instance serves every load of this page.
     */
    public LoadCallback<List<T>> dataCallback = new GuildListLoadCallback(this);

    private BaseListAdapter<T> adapter;


    protected abstract BaseListAdapter<T> createAdapter(Context context);

    @Override
    public void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        listView = (ListView) findViewInContent(R.id.guild_home_list_view);

        // The content layout must hold a ListView with id guild_home_list_view, or page setup
        // stops here.
        if (listView == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'R.id.listview'");
        }
        pageHelper = new ListController(listView);
        pageHelper.setOnRefreshClickListener(new GuildListRefreshClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Once the adapter exists, a later onActivityCreated neither replaces it nor starts
        // another load.
        if (adapter == null) {
            adapter = createAdapter(getActivity());
            listView.setAdapter(adapter);
            refreshData();
        }
    }

    public void onStateChanged(int before, int now, String reason) {
    }

    public final void checkEmpty() {
        // Null items and an empty list both count as empty; a non-empty list leaves the current
        // state alone. This call may itself create the adapter and start a load.
        if (getOrCreateAdapter().items == null || getOrCreateAdapter().items.size() == 0) {
            pageHelper.showEmpty();
        }
    }

    public void onPostLoad() {
    }

    public final void setDataProvider(DataProvider<List<T>> dataProvider, boolean isRefresh) {
        this.dataProvider = dataProvider;
        // With false only the provider is swapped and paging is kept; true resets the controller
        // and takes the new provider's page info.
        if (isRefresh) {
            this.pageHelper.reset();
            this.pageHelper.setPageInfo(dataProvider.getPageInfo());
        }
    }

    public final BaseListAdapter<T> getOrCreateAdapter() {
        // Same lazy path as onActivityCreated for callers that come before it; listView must
        // already be set by onCreateContent.
        if (adapter == null) {
            adapter = createAdapter(getActivity());
            listView.setAdapter(adapter);
            refreshData();
        }

        return adapter;
    }

    public final void refreshData() {
        // The adapter must exist; with no provider the list is still emptied but no loading state
        // or load follows.
        adapter.clear();
        if (dataProvider != null) {
            // Show loading state
            showState(NGStateView.State.LOADING, null, 0);

            dataProvider.loadData(dataCallback);
        }
    }

    @Override
    public final void reload() {
        refreshData();
    }

    @Override
    public void scrollToTop() {
        // Position 0 is the first row, so a header title tap returns the list to its start.
        listView.setSelection(0);
    }

    public void onDestroyData() {
    }

    public static DataProvider getDataProvider(GuildListFragmentWrapper wrapper) {
        return wrapper.dataProvider;
    }

    public static ListController getPageHelper(GuildListFragmentWrapper wrapper) {
        return wrapper.pageHelper;
    }

    public static BaseListAdapter getAdapter(GuildListFragmentWrapper wrapper) {
        return wrapper.adapter;
    }
}
