/*
 * Feeds one page of guests into the guest list page. A result holding both page info and a list
 * updates the paging fields, appends the guests and refreshes the adapter. A missing piece or a
 * request error goes to onLoadFailed.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.GuestListFragment;

import java.util.ArrayList;

public final class GuestListRequestListener
    implements RequestManager.RequestListener
{

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int j, String s)
    {
        GuestListFragment.onLoadFailed(fragment);
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle)
    {
        PageInfo pageinfo = (PageInfo)bundle.getParcelable("result_page");
        ArrayList arraylist = bundle.getParcelableArrayList("result_list");
        // Both keys must be present; a bundle lacking either one counts as a failed load.
        if(pageinfo != null && arraylist != null)
        {
            GuestListFragment.setPageInfo(fragment, pageinfo);
            // The paging fields are copied from the page info just stored, so they match the last
            // successful response.
            GuestListFragment.setCurrentPage(fragment, GuestListFragment.getPageInfo(fragment).currPage);
            GuestListFragment.setTotalPages(fragment, GuestListFragment.getPageInfo(fragment).totalPage);
            GuestListFragment.setNextPage(fragment, GuestListFragment.getPageInfo(fragment).nextPage);
            // Guests are appended rather than replaced, so earlier pages stay in the list.
            // notifyDataSetChanged must follow for the adapter to show them.
            GuestListFragment.getGuests(fragment).addAll(arraylist);
            GuestListFragment.getAdapter(fragment).notifyDataSetChanged();
            GuestListFragment.updateLoadState(fragment);
        } else
        {
            GuestListFragment.onLoadFailed(fragment);
        }
    }

    final GuestListFragment fragment;

    public GuestListRequestListener(GuestListFragment guestlistfragment)
    {
        fragment = guestlistfragment;
    }
}
