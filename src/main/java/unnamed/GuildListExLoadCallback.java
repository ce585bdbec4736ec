/*
 * Handles the outcome of a paged guild-list load for the extended fragment wrapper, reading page
 * info from the data provider's latest result. Both outcomes first switch the state view to
 * content. Success appends the page, updates the paging helper, runs the empty check on the last
 * page and notifies the wrapper. Failure shows the paging error and ends the load with onPostLoad.
 */
package unnamed;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapperEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

public final class GuildListExLoadCallback implements DataCallbackWithExtra {
    final GuildListFragmentWrapperEx wrapper;

    public GuildListExLoadCallback(GuildListFragmentWrapperEx host) {
        this.wrapper = host;
    }

    public final void onSuccess(Object data, Object obj) {
        List list = (List) data;
        this.wrapper.showState(NGStateView.State.CONTENT, null, 0);
        PageInfo pageInfo = GuildListFragmentWrapperEx.getDataProvider(this.wrapper).getResult().pageInfo;
        // For page 0 the paging helper is updated up front, so this happens even when the page is
        // then dropped as empty.
        if (pageInfo != null && pageInfo.currPage == 0) {
            GuildListFragmentWrapperEx.getPageHelper(this.wrapper).update(GuildListFragmentWrapperEx.getDataProvider(this.wrapper).getResult().pageInfo);
        }
        // An empty page counts as no data only when the adapter is also empty. With rows already
        // shown, it still takes the append path, so the end of paging is detected and the rows
        // stay.
        if ((list != null && list.size() != 0) || GuildListFragmentWrapperEx.getAdapter(this.wrapper).getCount() != 0) {
            GuildListFragmentWrapperEx.getAdapter(this.wrapper).addItems(list);
            GuildListFragmentWrapperEx.getPageHelper(this.wrapper).update(GuildListFragmentWrapperEx.getDataProvider(this.wrapper).getResult().pageInfo);
            if (!PageInfo.hasNext(GuildListFragmentWrapperEx.getDataProvider(this.wrapper).getResult().pageInfo)) {
                GuildListFragmentWrapperEx.getDataProvider(this.wrapper).getResult().getStatus();
                this.wrapper.checkEmpty();
            }
            this.wrapper.onResultReceived();
        } else {
            this.wrapper.onDestroyData();
        }
    }

    public final void onFailure(int errorCode, String msg) {
        this.wrapper.showState(NGStateView.State.CONTENT, null, 0);
        PageHelper pageHelper = GuildListFragmentWrapperEx.getPageHelper(this.wrapper);
        GuildListFragmentWrapperEx.getDataProvider(this.wrapper).getResult();
        pageHelper.showError();
        GuildListFragmentWrapperEx.getDataProvider(this.wrapper).getResult().getStatus();
        this.wrapper.onPostLoad();
    }
}
