/*
 * Handles the location result for a FeedListSubFragment and stores the coordinates on it. It logs
 * success or failure statistics for types 3 and 0, then reloads the list with rebuilt params. When
 * the result carries no location, it falls back to LocationHelper's last location. On type 3 it
 * first asks for location permission if the fragment is still attached.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.model.NGLocationInfo;

import unnamed.LocationHelper;
import unnamed.LocationUtil;
import unnamed.StatisticsTracker;

public class LocationResultListener extends IResultListener {
    final FeedListSubFragment fragment;

    public LocationResultListener(FeedListSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Read once. Only types 3 and 0 produce statistics.
        int i = FeedListSubFragment.getFeedType(this.fragment);
        NGLocationInfo nGLocationInfo = (NGLocationInfo) bundle.getParcelable("location_info");
        String str;
        if (nGLocationInfo != null) {
            this.fragment.longitude = nGLocationInfo.longitude;
            this.fragment.latitude = nGLocationInfo.latitude;
        } else {
            // The permission prompt needs a live activity, so it is skipped when the fragment is
            // detached.
            if (i == 3 && this.fragment.isAdded() && this.fragment.getActivity() != null) {
                LocationUtil.requestLocationPermission(this.fragment.getActivity(), R.string.sns_feed_list_sub_fragment_3_text);
            }
            nGLocationInfo = LocationHelper.getInstance().getLastLocation();
            if (nGLocationInfo != null) {
                this.fragment.longitude = nGLocationInfo.longitude;
                this.fragment.latitude = nGLocationInfo.latitude;
                str = "long:" + this.fragment.longitude + ":lat:" + this.fragment.latitude;
                if (i == 3) {
                    StatisticsTracker.getInstance().trackEvent("lbsrequestsuccess", "all_dt-fj", "sc", str);
                } else if (i == 0) {
                    StatisticsTracker.getInstance().trackEvent("lbsrequestsuccess", "all_dt-qb", "sc", str);
                }
            }
        }
        // A state code marks failure and is logged even when a fallback location was found.
        // Without a code, any location, passed in or fallback, is logged as "dq". So a result with
        // no location and no code, but a known last location, logs both an "sc" and a "dq"
        // success.
        if (bundle.containsKey("location_state_code")) {
            str = String.valueOf(bundle.getInt("location_state_code", 0));
            if (i == 3) {
                StatisticsTracker.getInstance().trackEvent("lbsrequestfail", "all_dt-fj", str);
            } else if (i == 0) {
                StatisticsTracker.getInstance().trackEvent("lbsrequestfail", "all_dt-qb", str);
            }
        } else if (nGLocationInfo != null) {
            str = "long:" + nGLocationInfo.longitude + ":lat:" + nGLocationInfo.latitude;
            if (i == 3) {
                StatisticsTracker.getInstance().trackEvent("lbsrequestsuccess", "all_dt-fj", "dq", str);
            } else if (i == 0) {
                StatisticsTracker.getInstance().trackEvent("lbsrequestsuccess", "all_dt-qb", "dq", str);
            }
        }
        // If no location was found, the fragment's coordinates keep their earlier values, possibly
        // the 100000.0 sentinel. refresh then reloads the list with these params.
        this.fragment.request.params = FeedListSubFragment.buildQueryParams(this.fragment.latitude, this.fragment.longitude, FeedListSubFragment.getFeedType(this.fragment));
        FeedListSubFragment.getListLoader(this.fragment).setDataLoader(FeedListSubFragment.getPageLoader(this.fragment));
        FeedListSubFragment.getListLoader(this.fragment).refresh(true);
    }
}
