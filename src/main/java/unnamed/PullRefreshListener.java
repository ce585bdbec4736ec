package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Follows a pull-to-refresh frame's states; the position is told as the last and current offsets
 * and how far (0..1 of the refresh distance) the pull was and is.
 */
public interface PullRefreshListener extends PtrUIHandler {

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int lastPos, int currentPos,
            float lastPercent, float currentPercent);

    @Override
    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        int offsetToRefresh = Math.max(indicator.getOffsetToRefresh(), 1);
        onUIPositionChange(frame, isUnderTouch, status, indicator.getLastPosY(), indicator.getCurrentPosY(),
                indicator.getLastPosY() / (float) offsetToRefresh, indicator.getCurrentPosY() / (float) offsetToRefresh);
    }

    @Override
    default void onUIRefreshBegin(PtrFrameLayout frame) {
        onRefreshBegin(frame);
    }

    default void onRefreshBegin(PtrFrameLayout frame) {
    }
}
