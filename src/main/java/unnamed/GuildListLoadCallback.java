package unnamed;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.common.activity.GuildListFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

public final class GuildListLoadCallback implements LoadCallback {
    final GuildListFragmentWrapper wrapper;

    public GuildListLoadCallback(GuildListFragmentWrapper host) {
        this.wrapper = host;
    }

    public final void onCompleted(Object obj) {
        List list = (List) obj;
        // A null or empty page with no items shown clears the data and only refreshes paging; the
        // content state and onPostLoad are skipped. With items shown it takes the append path, so
        // the last page is detected and the items stay.
        if ((list == null || list.size() == 0) && GuildListFragmentWrapper.getAdapter(this.wrapper).getCount() == 0) {
            this.wrapper.onDestroyData();
            GuildListFragmentWrapper.getPageHelper(this.wrapper).update(GuildListFragmentWrapper.getDataProvider(this.wrapper).getPageInfo());
            return;
        }
        // Content is shown before the items are appended, then paging follows the provider's page
        // info.
        this.wrapper.showState(NGStateView.State.CONTENT, null, 0);
        GuildListFragmentWrapper.getAdapter(this.wrapper).addItems(list);
        GuildListFragmentWrapper.getPageHelper(this.wrapper).update(GuildListFragmentWrapper.getDataProvider(this.wrapper).getPageInfo());
        // On the last page, the wrapper checks whether the list is empty overall.
        if (!PageInfo.hasNext(GuildListFragmentWrapper.getDataProvider(this.wrapper).pageInfo)) {
            GuildListFragmentWrapper.getDataProvider(this.wrapper).getStatus();
            this.wrapper.checkEmpty();
        }
        this.wrapper.onPostLoad();
    }

    public final void onFailed(int errorCode, String msg) {
        // A failure still shows the content state; the page helper displays the error instead.
        this.wrapper.showState(NGStateView.State.CONTENT, null, 0);
        PageHelper pageHelper = GuildListFragmentWrapper.getPageHelper(this.wrapper);
        GuildListFragmentWrapper.getDataProvider(this.wrapper).getPageInfo();
        pageHelper.showError();
        this.wrapper.onStateChanged(GuildListFragmentWrapper.getDataProvider(this.wrapper).getStatus(), errorCode, msg);
    }
}
