/*
 * Handles the recommended-groups response for ContentWindowD. A null bundle, a missing list and an
 * empty list are treated alike. With back navigation the empty view is shown; otherwise
 * ChatListWindow is pushed if the window is still shown. A non-empty list fills the adapter, sets
 * the title and records one tracking event.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.floating.FloatWindowService;

final class RecommendBundleCallback implements Callback<Bundle> {
    final ContentWindowD owner;

    RecommendBundleCallback(ContentWindowD owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(Bundle bundle) {
        // The loader is hidden before any branch runs, including those that return early.
        ViewHelper.toggleEmptyView(owner.loadingView, false);
        AttachedWindow window;
        if (bundle != null) {
            // getParcelableArrayList returns null when the key is absent, and that null is stored
            // in owner.recommendGroups.
            owner.recommendGroups = bundle.getParcelableArrayList("list");
            if (owner.recommendGroups != null) {
                if (owner.recommendGroups.size() == 0) {
                    if (owner.backNavigation) {
                        owner.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        window = owner.getWindowManager().findWindow(owner.windowId);
                        if (window == null || !window.isShown()) {
                            return;
                        }

                        ContentWindowManager.getInstance().pushWindow(owner.holderService, owner.windowIndex, ChatListWindow.class);
                    }
                } else {
                    owner.adapter.setItems(owner.recommendGroups);
                    owner.titleView.setText(FloatWindowService.lastConfigKey + "群");
                    // The label is chosen by checking fromChatList first, then backNavigation. For
                    // example, 3 groups with fromChatList false and backNavigation true record
                    // "xgj_lt-qlb" with gameId and "3".
                    if (owner.fromChatList) {
                        StatisticsTracker.getInstance().trackEvent("list_recomdimgrp", "xgj_lt-xxlb", owner.gameId + "", owner.recommendGroups.size() + "");
                    } else if (!owner.backNavigation) {
                        StatisticsTracker.getInstance().trackEvent("list_recomdimgrp", "xgj_lt-mr", owner.gameId + "", owner.recommendGroups.size() + "");
                    } else {
                        StatisticsTracker.getInstance().trackEvent("list_recomdimgrp", "xgj_lt-qlb", owner.gameId + "", owner.recommendGroups.size() + "");
                    }
                }
            } else if (owner.backNavigation) {
                owner.emptyView.setVisibility(View.VISIBLE);
            } else {
                window = owner.getWindowManager().findWindow(owner.windowId);
                if (window == null || !window.isShown()) {
                    return;
                }

                ContentWindowManager.getInstance().pushWindow(owner.holderService, owner.windowIndex, ChatListWindow.class);
            }
        } else if (owner.backNavigation) {
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            window = owner.getWindowManager().findWindow(owner.windowId);
            if (window == null || !window.isShown()) {
                return;
            }

            ContentWindowManager.getInstance().pushWindow(owner.holderService, owner.windowIndex, ChatListWindow.class);
        }

    }
}
