/*
 * Handles a tap on the post page's location control, and does nothing unless the fragment can
 * locate. It updates the coordinate mask and the location icon, asks for location permission when
 * the service is off, and shows a toast when locating failed and no mask is visible. It flips the
 * location flag only when a location is known.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class CoordinateMaskClickListener implements View.OnClickListener {

    final TopicPostFragment fragment;

    public CoordinateMaskClickListener(TopicPostFragment topicPostFragment) {
        this.fragment = topicPostFragment;
    }

    @Override
    public final void onClick(View view) {
        boolean z = false;
        if (TopicPostFragment.canLocate(this.fragment)) {
            // While location is on, the mask is shown under its close preference key.
            if (TopicPostFragment.isLocationOn(this.fragment)) {
                TopicPostFragment.showCoordinateMask(this.fragment, "prefs_has_close_coordinate_mask", R.drawable.sns_coordinate_mask_click);
                TopicPostFragment.getLocationIcon(this.fragment).setImageResource(R.drawable.sns_coordinate_mask_click_2);
            } else {
                // Once the user has closed the mask, or it has been shown before, it stays hidden.
                if (SettingsManager.getInstance().getPreferences().getBoolean("prefs_has_close_coordinate_mask", false) || SettingsManager.getInstance().getPreferences().getBoolean("prefs_has_shown_coordinate_mask", false)) {
                    TopicPostFragment.getCoordinateMask(this.fragment).setVisibility(View.GONE);
                }
                // The icon image depends on whether a location is already known.
                if (TopicPostFragment.hasLocation(this.fragment)) {
                    TopicPostFragment.getLocationIcon(this.fragment).setImageResource(R.drawable.sns_coordinate_mask_click_3);
                } else {
                    TopicPostFragment.getLocationIcon(this.fragment).setImageResource(R.drawable.sns_coordinate_mask_click_2);
                }
            }
            if (TopicPostFragment.isLocationServiceOff(this.fragment)) {
                LocationUtil.requestLocationPermission(this.fragment.getActivity(), R.string.sns_coordinate_mask_click_text);
            }
            if (!TopicPostFragment.getCoordinateMask(this.fragment).isShown() && TopicPostFragment.isLocateFailed(this.fragment)) {
                ToastUtil3.showTextToast(this.fragment.getActivity().getString(R.string.sns_coordinate_mask_click_toast));
            }
            if (TopicPostFragment.hasLocation(this.fragment)) {
                // z is false, so this sets the flag to the negation of isLocationOn.
                TopicPostFragment.setLocationOn(this.fragment, !TopicPostFragment.isLocationOn(this.fragment) ? true : z);
            }
        }
    }
}
