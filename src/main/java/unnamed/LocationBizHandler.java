/*
 * Applies loading results to the location fragment, keyed by msg.what. Message 1 installs an
 * adapter over the location list, shows the content and the first level, and records an event. It
 * then falls into the loading-finished step that message 2 runs alone. Every message ends in
 * Handler's default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.user.homepage.widget.LocationBizFragment;

/**
 * 地区选择handler.
 */
public final class LocationBizHandler extends Handler {
    final LocationBizFragment fragment;

    /**
     * 构造器.
     */
    public LocationBizHandler(LocationBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Each message 1 builds a new adapter that replaces the earlier one.
                LocationBizFragment.setAdapter(fragment, this.fragment.new LocationAdapter(fragment.getActivity(), LocationBizFragment.getLocationList(fragment)));
                LocationBizFragment.getListView(fragment).setAdapter(LocationBizFragment.getAdapter(fragment));
                LocationBizFragment.getAdapter(fragment).notifyDataSetChanged();
                this.fragment.showState(NGStateView.ViewState.CONTENT, null, 0);
                LocationBizFragment.getLocationLayout(fragment).setVisibility(View.VISIBLE);
                LocationBizFragment.getLevelIndicator(fragment).setLevel(LocationLevel.FIRST);
                StatisticsTracker.getInstance().track("arearequest", "bjzl_szd");
                // fall through
            case 2:
                LocationBizFragment.finishLoading(fragment);
            default:
                super.handleMessage(msg);
        }
    }
}
