/*
 * Receives the outcome of a location request for the user home page. On success it copies the
 * fragment's province, city and their ids into the loaded user's basic info, and redraws the info
 * only while the mask layout is GONE. On error it hides the location view. The copied values are
 * read from the fragment, not from resultData, so the fragment must already hold them when the
 * request finishes.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;

public final class LocationRequestListener implements RequestManager.RequestListener {
    final UserHomePageFragment fragment;

    public LocationRequestListener(UserHomePageFragment userHomePageFragment) {
        this.fragment = userHomePageFragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // If either the user info or its basic info is still null, the result is dropped and
        // nothing is logged.
        if (!(UserHomePageFragment.getUserInfo(this.fragment) == null || UserHomePageFragment.getUserInfo(this.fragment).userBasicInfo == null)) {
            UserHomePageFragment.getUserInfo(this.fragment).userBasicInfo.province = UserHomePageFragment.getProvince(this.fragment);
            UserHomePageFragment.getUserInfo(this.fragment).userBasicInfo.city = UserHomePageFragment.getCity(this.fragment);
            UserHomePageFragment.getUserInfo(this.fragment).userBasicInfo.provinceId = UserHomePageFragment.getProvinceId(this.fragment);
            UserHomePageFragment.getUserInfo(this.fragment).userBasicInfo.cityId = UserHomePageFragment.getCityId(this.fragment);
            Logger.log("UserHomePage# %s, %s", UserHomePageFragment.getProvince(this.fragment), UserHomePageFragment.getCity(this.fragment));
            // When the mask is VISIBLE or INVISIBLE, only the stored fields change and the info is
            // not redrawn here.
            if (UserHomePageFragment.getMaskLayout(this.fragment).getVisibility() == View.GONE) {
                UserHomePageFragment.refreshInfo(this.fragment, UserHomePageFragment.getUserInfo(this.fragment));
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errType, int errCode, String msg) {
        // There is no retry; the location view is hidden whatever the error type, code or message.
        UserHomePageFragment.getLocationView(this.fragment).setVisibility(View.GONE);
        Logger.log("UserHomePage# location error", new Object[0]);
    }
}
