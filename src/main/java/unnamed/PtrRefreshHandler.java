package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * What a pull-to-refresh frame asks of its screen: whether its content may be pulled down (each
 * screen answers through one of the checks below, the others agree by default) and what to do when
 * a refresh begins. Added to the frame as a UI handler as well, it is told the pull's offset and
 * state as they change.
 */
public interface PtrRefreshHandler extends PtrHandler, PtrUIHandler {

    default boolean checkCanRefresh(View content) {
        return true;
    }

    default boolean canRefresh(View content) {
        return true;
    }

    default boolean checkCanDoRefresh(View content) {
        return true;
    }

    default boolean canRefreshContent(View content) {
        return true;
    }

    default boolean isAtTop(View content) {
        return true;
    }

    @Override
    default boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkCanRefresh(content) && canRefresh(content) && checkCanDoRefresh(content)
                && canRefreshContent(content) && isAtTop(content);
    }

    default void onRefresh(PtrFrameLayout frame) {
    }

    default void onRefreshStarted(PtrFrameLayout frame) {
    }

    @Override
    default void onRefreshBegin(PtrFrameLayout frame) {
        onRefresh(frame);
        onRefreshStarted(frame);
    }

    default void onPositionChanged(int offset) {
    }

    default void onOffsetChanged(int offset) {
    }

    default void onPageScrolled(int offset) {
    }

    default void onStateChanged(int state) {
    }

    @Override
    default void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    default void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    default void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    default void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        int offset = indicator.getCurrentPosY();
        onPositionChanged(offset);
        onOffsetChanged(offset);
        onPageScrolled(offset);
        onStateChanged(status);
    }
}
