/*
 * Pull-to-refresh handler for the main feed list. Refreshing is allowed only while the list is
 * scrolled to its top. When a refresh starts, it logs a generic refresh stat, registers the
 * fragment's order listener, then fetches the location or reloads at once. Last it logs a second
 * stat whose suffix names the fragment's feed tab.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;
import cn.brivovia.sns.feed.topiclist.LocationResultListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FeedRefreshHandler extends ListPtrRefreshHandler {
    final FeedListSubFragment fragment;

    public FeedRefreshHandler(FeedListSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanRefresh(View view) {
        // Asks the list view that the fragment holds. Pulling to refresh is refused while the list
        // is scrolled down.
        return ListUtil.isAtTop(FeedListSubFragment.getListView(this.fragment));
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        String str;
        FeedListSubFragment feedListSubFragment = this.fragment;
        // This stat is logged before any loading starts, so a pull is counted even if the fetch
        // fails.
        StatisticsTracker.getInstance().addStat("btn_refresh", "all_dt");
        feedListSubFragment.registerOrderListener();
        // With any network state, the location is requested first and LocationResultListener
        // handles the reply. With none, the list reloads at once with an empty location.
        if (NetworkUtil.getNetworkState() != NetworkState.UNAVAILABLE) {
            feedListSubFragment.sendMessageForResult("initiative_fetch_location_msg", null, new LocationResultListener(feedListSubFragment));
        } else {
            feedListSubFragment.listLoader.reloadWithLocation("");
        }
        // Feed types 0 to 3 map to the tab tags "qb", "gz", "ghq" and "fj". Any other value leaves
        // str as null, and string concatenation then gives "all_dt-null". For example, type 2
        // gives "all_dt-ghq".
        switch (FeedListSubFragment.getFeedType(this.fragment)) {
            case 0:
                str = "qb";
                break;
            case 1:
                str = "gz";
                break;
            case 2:
                str = "ghq";
                break;
            case 3:
                str = "fj";
                break;
            default:
                str = null;
                break;
        }
        StatisticsTracker.getInstance().addStat("btn_refresh", "all_dt-" + str);
    }
}
